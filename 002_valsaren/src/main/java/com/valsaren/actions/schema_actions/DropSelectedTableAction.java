/*
 * Asks for confirmation naming the selected object and, on OK, runs an update statement built from
 * labels 1 and 2 of the source's selection through a QueryExecutor. The action's label, icon path,
 * dialog texts and statement pieces are static strings decoded once when the class loads. The icon
 * is found as a resource of a class loaded lazily and cached by getCachedClass. Errors are logged,
 * and the executor's statements are closed whether the update succeeds or fails.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.QueryExecutor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class DropSelectedTableAction extends SourceAction {

	public static final long serialVersionUID = 2;

	//~ Static Fields ================================================================================================

	static Class cachedClass;
	/**
	 * These values are replaced by their decoded form in the static block below, which runs before
	 * any constructor can read them.
	 */
	private static String actionName = "";
	private static String iconPath = "";
	private static String confirmPrefix = "";
	private static String confirmSuffix = "";
	private static String dialogTitle = "";
	private static String sqlPrefix = "";
	private static String sqlSuffix = "";

	static {

		actionName = xorString(actionName);
		iconPath = xorString(iconPath);
		confirmPrefix = xorString(confirmPrefix);
		confirmSuffix = xorString(confirmSuffix);
		dialogTitle = xorString(dialogTitle);
		sqlPrefix = xorString(sqlPrefix);
		sqlSuffix = xorString(sqlSuffix);
	}

	//~ Constructors =================================================================================================

	public DropSelectedTableAction(AbstractDBVisualiser ds) throws ClassNotFoundException {

		// The icon path is resolved against the class from getCachedClass, so a failed class
		// lookup surfaces here as NoClassDefFoundError.
		super(actionName, new ImageIcon(getCachedClass().getResource(iconPath)), ds);
	}

	//~ Methods ======================================================================================================
	private static Class getCachedClass() throws ClassNotFoundException {

		// Loads the class on first use and keeps it in cachedClass for later calls; a
		// ClassNotFoundException is rethrown as NoClassDefFoundError.
		if (cachedClass == null) {
			try {
				cachedClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cachedClass;
	}

	public void actionPerformed(ActionEvent e) {

		QueryExecutor q = null;

		try {

			// Label 1 of the selection gives the owner and label 2 the name; the name appears in
			// both the dialog and the statement.
			String owner = source.getSchemaAt(1);
			String name = source.getSchemaAt(2);

			if (JOptionPane.showConfirmDialog(
					AppSettings.getMainFrame(),
					new StringBuffer(confirmPrefix).append(name).append(confirmSuffix).toString(),
					dialogTitle,
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION) {

				q = new QueryExecutor();
				// The statement is sqlPrefix, owner, sqlSuffix and name, joined with nothing added
				// between them.
				q.prepareQuery(new StringBuffer(sqlPrefix).append(owner).append(sqlSuffix).append(name).toString());
				q.executeUpdate();
				q.closeStatements();
			}
		} catch (Exception ex) {

			// Any failure, including one in the label lookup or the dialog, is only logged;
			// statements are closed here only if the executor had been created.
			AppSettings.logError(ex);
			if (q != null) {
				q.closeStatements();
			}
		}
	}

	// XOR-decodes a stored string constant
	private static String xorString(String s) {

		int len = s.length();
		char xor[] = new char[len];
		for (int i = 0; i < len; i++) {
			// Each character is XORed with the fixed mask and cast back to char, so the output has
			// the same length as the input.
			xor[i] = (char) (s.charAt(i) ^ 72450);
		}
		return new String(xor);
	}
}
