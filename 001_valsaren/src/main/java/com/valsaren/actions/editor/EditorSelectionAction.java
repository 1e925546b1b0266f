/*
 * Base for actions that need selected text. All instances share one static selected flag;
 * setTextSelected and newComponentAssigned set it, and isEnabled reports it only while the current
 * component is an editor.
 */
package com.valsaren.actions.editor;

import com.valsaren.actions.ComponentAction;
import com.valsaren.actions.EditorAction;
import com.valsaren.components.text.FieldInterface;

import javax.swing.Icon;

public abstract class EditorSelectionAction extends EditorAction
  {
  /**
   * Static, so one value is shared by every subclass, table actions included.
   */
  protected static boolean selected = false;

  public EditorSelectionAction(String p_Name, Icon p_Icon)
    {
    super(p_Name, p_Icon);
    }

  /**
   * Update all selection actions.
   */
  public static void setTextSelected(boolean p_Selected)
    {
    // The flag is stored even when no editor is current; instances are only re-enabled when one
    // is.
    selected = p_Selected;

    if (EditorAction.isEditor())
      {
      for (int i = 0; i < actionList.size(); i++)
        {
        ComponentAction comp = (ComponentAction) actionList.elementAt(i);
        if (comp != null && comp instanceof EditorSelectionAction)
          {
          comp.setEnabled(selected);
          }
        }
      }
    }

  public void newComponentAssigned()
    {
    if (EditorAction.isEditor())
      {
      FieldInterface editor = (FieldInterface) currentComponent;
      // A selection exists only when end exceeds start; a bare caret at 3..3 gives false.
      selected = editor.getSelectionEnd() > editor.getSelectionStart();
      setEnabled(editor == null ? false : editor instanceof FieldInterface ? selected : false);
      }
    }

  public boolean isEnabled()
    {
    // Without a current editor the action is disabled whatever the flag says.
    return isEditor() ? selected : false;
    }
  }
