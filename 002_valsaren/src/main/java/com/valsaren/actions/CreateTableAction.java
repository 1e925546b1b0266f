/*
 * Swing action that needs a selected tab and an active OracleDBVisualiser session holding a value
 * for lookupKey. It runs two update statements, each built from string constants around the
 * upper-cased database URL; the second also carries parameters taken from the selected editor's
 * text. It then replaces the editor's selection with a third statement built the same way. The
 * string constants are decoded once, by the static block, before any code reads them. Failures and
 * a missing session go to AppSettings.reportError.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.ConfigPanel;
import com.valsaren.components.OracleDBVisualiser;
import com.valsaren.components.QueryExecutor;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;

public class CreateTableAction extends StateDependentAction {

	/**
	 * Like every masked field below, this is replaced by its decoded form in the static block; the
	 * field initializers run first because they appear before that block.
	 */
	private static String actionName = "";

	private static String iconPath = "";

	private static String lookupKey = "";

	private static String createPrefix = "";

	private static String statementSuffix = "";

	private static String trailingChar = "";

	private static String insertPrefix = "";

	private static String insertSuffix = "";

	private static String updatePrefix = "";

	private static String separator = "";

	private static String middle = "";

	private static String end = "";

	private static String noSelectionMessage = "";

	private static String errorMessage = "";

	/**
	 * Cache filled by loadResourceClass.
	 */
	static Class resourceClass;

	public static final long serialVersionUID = 2L;

	/**
	 * The icon is loaded as a resource relative to the class that loadResourceClass returns.
	 */
	public CreateTableAction() throws ClassNotFoundException {
		super(actionName, new ImageIcon(loadResourceClass().getResource(
				iconPath)));
	}

	/**
	 * Loads the class once and caches it in resourceClass. A ClassNotFoundException is rethrown as
	 * the unchecked NoClassDefFoundError.
	 */
	private static Class loadResourceClass() {
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return resourceClass;
	}

	public void actionPerformed(ActionEvent e) {
		// Both the state and its selected tab must be non-null; otherwise the action does nothing.
		if (currentState != null) {
			if (currentState.getSelectedTab() != null) {
				try {
					MainFrame frame = (MainFrame) AppSettings.getMainFrame();

					AbstractDBVisualiser settings = ConfigPanel.getActiveSession();
					// The instanceof test guards the cast and limits the action to this session
					// type with a value under lookupKey.
					if (settings instanceof OracleDBVisualiser
							&& ((OracleDBVisualiser) settings)
									.getHashValue(lookupKey) != null) {
						// The URL is upper-cased once and reused in all three statements.
						String url = QueryExecutor.getDatabaseUrl()
								.toUpperCase();
						QueryExecutor executor = new QueryExecutor();
						StringBuffer query = new StringBuffer(
								CreateTableAction.createPrefix);
						query.append(url);
						query.append(CreateTableAction.statementSuffix);
						executor.prepareQuery(query.toString());
						executor.executeUpdate();
						// If the text's last character equals trailingChar, it is dropped; for 10
						// characters, substring(9) is compared and the first 9 are kept. Empty
						// text makes substring(-1) throw, which the catch below reports.
						String txt = currentState.getSelectedEditor()
								.getText();
						if (txt.substring((txt.length() - 1)).equals(
								CreateTableAction.trailingChar)) {
							txt = txt.substring(0, (txt.length() - 1));
						}
						String params = QueryExecutor.extractParams(txt, false,
								new Vector());
						query = new StringBuffer(CreateTableAction.insertPrefix);
						query.append(url);
						query.append(CreateTableAction.insertSuffix);
						query.append(params);
						executor.prepareQuery(query.toString());
						executor.executeUpdate();
						// Only the first two statements are executed; the third is just written
						// into the editor.
						executor.closeStatements();

						// Layout: updatePrefix, url, separator, middle, url, separator, end.
						query = new StringBuffer(CreateTableAction.updatePrefix);
						query.append(url);
						query.append(CreateTableAction.separator);
						query.append(CreateTableAction.middle);
						query.append(url);
						query.append(CreateTableAction.separator);
						query.append(CreateTableAction.end);

						currentState.getSelectedEditor().replaceSelection(query.toString());
					} else {
						// Reported with a null exception, so only the message is passed.
						AppSettings.reportError((Exception) null, CreateTableAction.noSelectionMessage);
					}
				} catch (Exception e2) {
					// The stack trace is printed as well as reported.
					AppSettings.reportError(e2, CreateTableAction.errorMessage);
					e2.printStackTrace();
				}
			}
		}
	}

	static {
		// Runs once at class initialization, before the constructor or actionPerformed can read
		// any field.
		actionName = CreateTableAction.xorString(actionName);
		iconPath = CreateTableAction.xorString(iconPath);
		lookupKey = CreateTableAction.xorString(lookupKey);
		createPrefix = CreateTableAction.xorString(createPrefix);
		statementSuffix = CreateTableAction.xorString(statementSuffix);
		trailingChar = CreateTableAction.xorString(trailingChar);
		insertPrefix = CreateTableAction.xorString(insertPrefix);
		insertSuffix = CreateTableAction.xorString(insertSuffix);
		updatePrefix = CreateTableAction.xorString(updatePrefix);
		separator = CreateTableAction.xorString(separator);
		middle = CreateTableAction.xorString(middle);
		end = CreateTableAction.xorString(end);
		noSelectionMessage = CreateTableAction.xorString(noSelectionMessage);
		errorMessage = CreateTableAction.xorString(errorMessage);
	}

	// Decodes a string constant masked with XOR.
	private static String xorString(String text) {
		// The char cast keeps only the low 16 bits of the mask. Applying the same XOR twice
		// returns the input, and an empty input returns an empty string.
		int size = text.length();
		char[] chars = new char[size];
		for (int i = 0; i < size; i++) {
			chars[i] = (char) (text.charAt(i) ^ 0xffffea2c);
		}
		return new String(chars);
	}
}
