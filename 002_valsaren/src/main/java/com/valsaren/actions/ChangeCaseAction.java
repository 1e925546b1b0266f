/*
 * Replaces the selected text of the focused text component with its upper- or lower-case form,
 * chosen by the mode field. The label joins one of two prefixes with a shared suffix, and the icon
 * comes from one of two resource paths; all these strings go through xorString at class
 * initialization. actionPerformed copies the whole document into a Segment, removes the selection,
 * inserts the converted copy at the same offset and then reselects that range.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class ChangeCaseAction extends SelectionAction
{
  public static final long VERSION = 1L;

  public static final int UPPER_CASE = 1;
  public static final int LOWER_CASE = 2;

  private static String upperLabel = "";
  private static String lowerLabel = "";
  private static String labelSuffix = "";
  private static String upperIconPath = "";
  private static String lowerIconPath = "";

  static {
    // decode resources
    upperLabel = xorString(upperLabel);
    lowerLabel = xorString(lowerLabel);
    labelSuffix = xorString(labelSuffix);
    upperIconPath = xorString(upperIconPath);
    lowerIconPath = xorString(lowerIconPath);
  }

  /**
   * Any value other than UPPER_CASE is treated as lower case in buildLabel, buildIcon and
   * actionPerformed.
   */
  public int mode = UPPER_CASE;
  static Class callerClass;

  public ChangeCaseAction(int mode) throws ClassNotFoundException {
    super(buildLabel(mode), buildIcon(mode));
    this.mode = mode;
  }

  /**
   * Mode 1 takes upperLabel; mode 2 or any other value takes lowerLabel; labelSuffix is appended
   * in both cases.
   */
  private static  String buildLabel(int mode) {
    return
      new StringBuffer(String.valueOf(mode == UPPER_CASE ? upperLabel : lowerLabel)).
        append(labelSuffix).toString();
  }

  /**
   * Both branches share the callerClass cache, so the class found for one mode also serves the
   * other.
   */
  private static  ImageIcon buildIcon(int mode) {
    if (mode == UPPER_CASE) {
      Class clazz = callerClass;
      if (clazz == null) {
        try { clazz = Class.forName(""); }
        catch (ClassNotFoundException cne) {
          throw new NoClassDefFoundError(cne.getMessage());
        }
        callerClass = clazz;
      }

      return new ImageIcon(clazz.getResource(upperIconPath));
    } else {
      Class clazz = callerClass;
      if (clazz == null) {
        try { clazz = Class.forName(""); }
        catch (ClassNotFoundException cne) {
          throw new NoClassDefFoundError(cne.getMessage());
        }
        callerClass = clazz;
      }

      return new ImageIcon(clazz.getResource(lowerIconPath));
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (isTextActive()) {
      try {
        ValidatingTextComponent textComponent = (ValidatingTextComponent) focusedComponent;
        Segment segment = new Segment();
        Document doc = textComponent.getDocument();
        // The Segment is filled before the removal, so its array still holds the original
        // characters when the converted copy is taken; offsets add segment.offset because the text
        // need not start at index 0 of the array.
        doc.getText(0, doc.getLength(), segment);

        int startPos =  textComponent.getSelectionStart();
        int endPos = textComponent.getSelectionEnd();
        int caretPos = textComponent.getCaretPosition();

        // With an empty selection (start equals end) nothing is removed and an empty string is
        // inserted, leaving the document as it was.
        doc.remove(startPos, endPos - startPos);

        // Example: in "abc Hello" with selection 4 to 9, "Hello" is removed and "HELLO" is
        // inserted at 4.
        doc.insertString(startPos,
          mode == UPPER_CASE ?
            new String(segment.array, segment.offset+startPos, endPos-startPos).toUpperCase() :
            new String(segment.array, segment.offset+startPos, endPos-startPos).toLowerCase(),
          null);

        // For an UndoEditor the caret is first placed at the opposite end and then moved back to
        // caretPos, so the selection keeps its old anchor and direction; other components only get
        // start and end set.
        if (textComponent instanceof UndoEditor) {
          textComponent.setCaretPosition(caretPos == startPos ? endPos : startPos);
          ((UndoEditor) textComponent).moveCaretPosition(caretPos);
        } else {
          textComponent.setSelectionStart(startPos);
          textComponent.setSelectionEnd(endPos);
        }
      } catch (Exception exc) { AppSettings.logError(exc); }
    }
  }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      // The char cast keeps the low 16 bits, so the effective mask is 0x2ad1; the method is its
      // own inverse.
      encoded[i] = (char) (s.charAt(i) ^ 0x12ad1);
    }

    return new String(encoded);
  }
}
