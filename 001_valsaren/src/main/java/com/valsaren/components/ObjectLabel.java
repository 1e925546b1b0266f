package com.valsaren.components;

import javax.swing.JLabel;

/**
 * A JLabel that is really an object as well and returns the toString value of the object on calls on getText.
 */
public class ObjectLabel extends JLabel {
	protected Object object = null;
	
	public ObjectLabel() {
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * @see javax.swing.JLabel#getText()
	 */
	public String getText() {
		// The text always comes from the object, so setText has no visible effect; a null object
		// shows as empty.
		return object == null ? "" : object.toString();
	}

}
