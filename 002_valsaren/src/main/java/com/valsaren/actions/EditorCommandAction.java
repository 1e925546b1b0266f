/*
 * Action bound to one AbstractDBVisualiser; invoking it calls fireChanged on that component. The
 * name and icon path are prepared at class load. The icon resource is looked up relative to
 * referenceClass, which is loaded on the first construction and cached in a static field for later
 * instances.
 */
package com.valsaren.actions;

import com.valsaren.components.AbstractDBVisualiser;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class EditorCommandAction extends DefaultAction
{
    public static final long serialVersionUID = 0x02L;
    protected AbstractDBVisualiser component = null;
    static Class referenceClass;
    private static String actionName = "";
    private static String iconPath = "";

    static {
        actionName = EditorCommandAction.xorString(EditorCommandAction.actionName);
        iconPath = EditorCommandAction.xorString(iconPath);
    }

    public EditorCommandAction(AbstractDBVisualiser dbComponent) throws ClassNotFoundException {
        // The class is loaded only when referenceClass is still null, so later constructions reuse
        // the cached Class object.
        super(EditorCommandAction.actionName, new ImageIcon((EditorCommandAction.referenceClass == null?
                (EditorCommandAction.referenceClass = EditorCommandAction.nativLoadClass("")): EditorCommandAction.referenceClass).getResource(EditorCommandAction.iconPath)));
        // Kept for the action's lifetime; every invocation notifies this same component.
        this.component = dbComponent;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        component.fireChanged();
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so a
     * lookup failure surfaces as an Error rather than the constructor's declared checked
     * exception.
     */
    private static Class nativLoadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each character with this class's own fixed key and returns a new string of equal
     * length.
     */
    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        char key = (char) 0xb828;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
