package com.valsaren.actions.dialogs;

import com.valsaren.actions.QueryTabActions;

/**
 * An option dialog whose first button opens a new editor tab and whose second
 * button is handled by {@link HelpListener}.
 * 
 * @see OptionDialog
 * @see QueryTextArea
 * @see HelpListener
 * @see DialogDismissListener
 * 
 */
public class ConfirmDialog extends OptionDialog {
	public static final long serialVersionUID7 = 1L;
	
	/**
	 * Builds and shows the dialog.
	 * 
	 * @param act passed on to the superclass
	 */
	public ConfirmDialog(QueryTabActions act) {
		super(act);
	}

	/**
	 * Adds the listeners for the confirm button events.
	 */
	protected void addListeners() {
		firstButton.addActionListener(
			new DialogDismissListener(this)
		);
		secondButton.addActionListener(
			new HelpListener(this)
		);
	}

	static Class aoClass2;
	static Class helperClass;
}
// End of class ConfirmDialog
