package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

/**
 * A typed schema action of kind 5 with an encoded label and icon.
 * 
 *
 */
public class IconAction extends TypedSchemaAction {
  public static final long serialVersionUID10 = 1L;
  
  /**
   * Constructs the action with its decoded label and icon.
   * 
   * @param source
   *            the visualiser the action listens to
   * @throws ClassNotFoundException 
   */
  public IconAction(AbstractDBVisualiser source) throws ClassNotFoundException {
    super(source, 5, label, new ImageIcon(loadIconClass().getResource(iconName)));
  }
  
  /*
   * The label for the action.
   */
  private static String label = "";
  /**
   * The path to the icon image.
   */
  private static String iconName = "";
  
  private static String xorString (String target) {
    int len = target.length();
    char[] buffer = new char[len];
    for (int i=0; i<len; i++) {
      buffer[i] = (char) (target.charAt(i) ^ 0xfffffe6e);
    }
    return new String(buffer);
  }
  
  static {
    label = xorString(label);
    iconName = xorString(iconName);
  }
  
  static Class iconClass;
  private static Class loadIconClass() {
    Class auxClass = iconClass;
    if (auxClass == null) {
      try {
        auxClass = Class.forName("");
      } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
      iconClass = auxClass;
    }
    return auxClass;
  }
}
