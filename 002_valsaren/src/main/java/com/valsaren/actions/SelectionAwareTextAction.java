package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * A base class for extensions of the TextAction class that will perform their
 * functions even if a selection is active.
 */
public class SelectionAwareTextAction extends TextAction {

	public static final long serialVersionUID = 1L;
	protected JTextComponent  textComponent;
	private Hashtable         actionMap      = new Hashtable();
	protected String          actionName;
	private static String     caretLeftActionName     = "";
	private static String     caretLeftWordActionName = "";
	private static String     nameKey      = "";

	static {
		caretLeftActionName = decrypt(caretLeftActionName);
		caretLeftWordActionName = decrypt(caretLeftWordActionName);
		nameKey = decrypt(nameKey);
	}

	/**
	 * Creates the action with the specified name.
	 * 
	 * @param s the action's name.
	 */
	public SelectionAwareTextAction(String s) {
		super(s);
		actionName = s;
	}

	public void actionPerformed(ActionEvent actionevent) {
		performOnSelection(actionevent);
	}

	/**
	 * Moves the caret inside an active selection next to its edge, then runs the
	 * text component's action that has this action's name.
	 * 
	 * @param actionevent the event that triggered this call.
	 */
	public void performOnSelection(ActionEvent actionevent) {
		textComponent = getTextComponent(actionevent);
		collectActions();
		if (textComponent == null || actionevent == null)
			return;
		int i = textComponent.getCaret().getMark();
		int j = textComponent.getCaret().getDot();
		int k;
		int l;
		if (i < j) {
			k = i;
			l = j;
		} else {
			k = j;
			l = i;
		}
		if (i != j) {
			if (actionName == caretLeftActionName | actionName == caretLeftWordActionName)
				textComponent.setCaretPosition(k + 1);
			else
				textComponent.setCaretPosition(l - 1);
		}
		findAction(actionName).actionPerformed(null);
		textComponent.getCaret().setVisible(true);
	}

	/**
	 * Stores all of the text component's actions into the action map so that
	 * they can be retrieved by name.
	 */
	protected void collectActions() {
		Action aaction[] = textComponent.getActions();
		for (int i = 0; i < aaction.length; i++) {
			String s = (String) aaction[i].getValue(nameKey);
			actionMap.put(s, aaction[i]);
		}

	}

	/**
	 * Gets a collected action by name.
	 * 
	 * @param s the name to search for.
	 */
	protected Action findAction(String s) {
		return (Action) actionMap.get(s);
	}

	private static String decrypt(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0xffff46cf);

		return new String(ac);
	}

}
