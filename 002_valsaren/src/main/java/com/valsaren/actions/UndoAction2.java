package com.valsaren.actions;

import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action bound to Ctrl+Z that forwards to the active text component when
 * that component allows it.
 */
public class UndoAction2 extends TextComponentAction {

	public static final long serialVersionUID   = 1L;
	static Class         	resourceClass;
	private static String	label = "";
	private static String	iconPath = "";
	private static String	acceleratorKey = "";

	static {
		label = xorString(label);
		iconPath = xorString(iconPath);
		acceleratorKey = xorString(acceleratorKey);
	}
	/**
	 * Constructs the action.
	 *
	 * @throws ClassNotFoundException internal error.
	 */
	public UndoAction2() throws ClassNotFoundException {
		super(
			label,   
			new ImageIcon(
       	 		resourceClass().getResource(iconPath)
       	 	)
		);
			
		// Sets the enabled state once at construction, so it matches the focused component before
		// any editor change is reported.
		setEnabled(isEnabled());
        putValue(acceleratorKey, 
        	KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK)
        );
       
	}

	static private Class resourceClass() {
		Class class1 = resourceClass;
		if (class1 == null) {
			try {
				resourceClass = class1 = Class.forName("");
			}
			catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception
					.getMessage());
			}
		}
		return class1;
	}
	
	/**
	 * The event is forwarded only while isEnabled holds, which also guarantees the cast is valid.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		if (isEnabled())
			((ValidatingTextComponent)focusedComponent).handleEditAction(actionevent);
	}

	/**
	 * True only when a text component is active and that component reports canRedo; otherwise
	 * false.
	 */
	public boolean isEnabled()	{
		return isTextActive()
			? ((ValidatingTextComponent)focusedComponent).canRedo()
			: false;
	}

	/**
	 * Only changes to the focused component trigger a refresh; calls for any other component are
	 * ignored.
	 */
	public void onEditorChanged(ValidatingTextComponent validatingtextcomponent) {
		if (validatingtextcomponent == focusedComponent)
			setEnabled(isEnabled());
	}
	/**
	 * XORs each character with a fixed constant, truncated to char.
	 */
	private static String xorString(String s) {
        int i = s.length();
        char ac[] = new char[i];
        for(int j = 0; j < i; j++)
                ac[j] = (char)(s.charAt(j) ^ 0xffffbf68);

        return new String(ac);
	}
}
