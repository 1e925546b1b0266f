package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.text.Caret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Text action that moves the caret out of an existing selection toward one of its ends, then runs
 * the component's own action registered under the same name.
 */
public class ArrowAction extends TextAction {
	protected JTextComponent component;
	private Hashtable actionHash = new Hashtable();
	protected String sAction;

	public ArrowAction(String sAction) {
		super(sAction);
		this.sAction = sAction;
	}

	public void actionPerformed(ActionEvent e) {
		positionAndAffect(e);
	}

	public void positionAndAffect(ActionEvent e) {
    	/*
		 * getting the text of current component as well as its caret
		 */
		component = getTextComponent(e);
		hashDefaultActions();
		if (component == null || e == null) {
			return;
		}

		Caret caret = component.getCaret();
		int mark = caret.getMark();
		int dot = caret.getDot();
		int start;
		int end;

		// start is the lower and end the higher of mark and dot, whichever direction the selection
		// was made in.
		if (mark < dot) {
			start = mark;
			end = dot;
		} else {
			start = dot;
			end = mark;
		}

		/*
		 * checking for the mark position and if it is the same as dot
		 */
		if (mark != dot) {
			boolean isLeftOrUp = sAction == DefaultEditorKit.backwardAction
				| sAction == DefaultEditorKit.upAction;

			if (isLeftOrUp) // arrow keys left and up only (when both mark &
							// point exist)
			{
				// With a selection, left/up put the caret one past the start and right/down one
				// before the end, so the delegated move lands on that edge. For a selection of
				// 5..9, left sets 6 and the backward move ends at 5.
				component.setCaretPosition(start + 1);
			} else
			// arrow keys right and down only (when both mark & point exist)
			{
				component.setCaretPosition(end - 1);
			}

		}
	
		/*
		 * performing the action itself and ensuring the caret to be visible
		 */
		Action action = getHashedAction(sAction);
		// The delegated action gets no event and runs after the caret was repositioned above.
		action.actionPerformed(null);
		caret.setVisible(true);
	}

	/**
	 * to get actions associated with the current text component
	 */
	protected void hashDefaultActions() {
		Action[] actions = component.getActions();
		for (int i = 0; i < actions.length; i++) {
			Action action = actions[i];
			String name = (String) action.getValue(Action.NAME);
			actionHash.put(name, action);
		}
	}

	/**
	 * returns once the needed action has been retrieved
	 */
	protected Action getHashedAction(String name) {
		return (Action)actionHash.get(name);
	}
}
