/*
 * Shows the modal find-in-files dialog, and when it is approved with exactly one file and a known
 * line, opens that file in the editor and moves to that line. It stays enabled whatever component
 * is current.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.io.File;

public class FindInFilesAction extends ComponentAction
{

    public FindInFilesAction()
    {
        super(Messages.getString("FindInFilesAction.FindInFiles"),SwingUtils.getImage("find_in_files.gif"));
    }

    /**
     * Empty because the enabled state does not depend on which component is current.
     */
    public void newComponentAssigned()
    {
    }
    
    public void actionPerformed(ActionEvent e)
    {
        FindInFilesDialog _dialog = new FindInFilesDialog(ApplicationProperties.getMainFrame());    
        _dialog.goModal();
  
        // 1 means the dialog was approved
        if (_dialog.getReturnType() == 1)
        {
            File[] _file = _dialog.getSelectedFile();
            int _line = _dialog.getSelectedFilesLine();
            
            // open the file if we only found one, and goto that line
            if (_file.length == 1 && _line != -1)
            {
                EditorOutputGroupManager.managerInstance.openFileInEditor(_file[0]);
                EditorOutputGroupManager.managerInstance.getCurrentEditor().gotoLine(_line);                    
            }
        }
    }
        
    public boolean isEnabled()
    {
        return true;
    }
}
