/*
 * Exports the text of the current code editor; the export runs only when the current component is
 * a CodeEditorPane.
 */
package com.valsaren.actions.editor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Exports the text of the current code editor.
 */
public class ExportTextFromEditorAction extends EditorSelectionAction
{
    public ExportTextFromEditorAction()
    {
        super(Messages.getString("ExportTextFromEditorAction.ExportText"), SwingUtils.getImage("export.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }


	/**
	 * Enabled state comes from EditorSelectionAction, so it follows the shared text-selection
	 * flag.
	 */
	public void actionPerformed(final ActionEvent p_Event)
	{
		if (isEditor() && currentComponent instanceof CodeEditorPane)
		{
			((CodeEditorPane)currentComponent).exportTextTo();
		}
	}
}
