package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.AppSettings;
import com.valsaren.components.QueryExecutor;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * An action on the selected object. Launches a confirmation dialog and runs a
 * statement built from the object name and the source's labels if the answer
 * is affirmative.
 * 
 */
public class DropSelectedObjectAction extends SourceAction {
	public static final long serialVersionUID = 3L;
	/**
	 * The name of the object, in upper case.
	 */
	protected String objectName = null;

	/**
	 * Constructs the action with the passed name.
	 * 
	 * @param name the object name appended to the label
	 * @param source the visualiser the action listens to
	 * @throws ClassNotFoundException 
	 */
	public DropSelectedObjectAction(String name, AbstractDBVisualiser source) throws ClassNotFoundException{
		super(labelPrefix+name,
			new ImageIcon(loadIconClass().getResource(iconName)), source);
		objectName = name.toUpperCase();
	}

  public DropSelectedObjectAction(String label, Icon icon, AbstractDBVisualiser source) {
	    super(labelPrefix+label, icon, source);
  }
	
	/**
	 * Executes the action. Displays a confirmation dialog, runs the statement
	 * and then saves the source.
	 * 
	 * @param evt the action event that invoked the method
	 */
	public void actionPerformed(ActionEvent evt) {
		String statementText = "";
		QueryExecutor executor = null;
		try {
			String conStr1 = source.getLabel(0);
			String statementRoot = source.getLabel(1);
			String conStr2= source.getLabel(2);
			int result = JOptionPane.showConfirmDialog(
				AppSettings.getMainFrame(), confirmPrefix+
				objectName.toLowerCase()+confirmMiddle+
				objectName.toLowerCase()+
				separator+conStr2+confirmSuffix, confirmTitle, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.ERROR_MESSAGE
			);
			if (result == JOptionPane.YES_OPTION) {
				executor = new QueryExecutor();
				statementText =
					commandPrefix+objectName+separator+
					(source.hasDisplayColumn() ? statementRoot+connectionSuffix:
					(source.isEditable() ? conStr1 + connectionSuffix:noneText))+
					conStr2;
				executor.prepareQuery(statementText);
				executor.executeUpdate();
				executor.closeStatements();
				source.save();
			}
		} catch (Exception ex) {
			AppSettings.logError(ex);
			if (executor != null) {
				executor.closeStatements();
			}
		}
	}
	
	/**
	 * The prefix for the action label.
	 */
	private static String labelPrefix = "";
	/**
	 * The path to the icon image.
	 */
	private static String iconName = "";
    /**
     * The prefix for the confirmation dialog.
     */
	private static String confirmPrefix = "";
    /**
     * The middle section for the confirmation dialog.
     */
	private static String confirmMiddle = "";
    /**
     * The text placed between the object name and the following label.
     */
	private static String separator = "";
    /**
     * The suffix for the confirmation dialog.
     */
	private static String confirmSuffix = "";
	/**
	 * The title for the confirmation dialog.
	 */
	private static String confirmTitle = "";
	/**
	 * The beginning of the statement.
	 */
	private static String commandPrefix = "";
	/**
	 * The text appended after the chosen label.
	 */
	private static String connectionSuffix = "";
	/**
	 * The text used when neither label applies.
	 */
	private static String noneText = "";
	
	static {
		labelPrefix = xorString(labelPrefix);
		iconName = xorString(iconName);
		confirmPrefix = xorString(confirmPrefix);
		confirmMiddle = xorString(confirmMiddle);
		separator = xorString(separator);
		confirmSuffix = xorString(confirmSuffix);
		confirmTitle = xorString(confirmTitle);
		commandPrefix = xorString(commandPrefix);
		connectionSuffix = xorString(connectionSuffix);
		noneText = xorString(noneText);
	}
	
	/**
	 * Decodes an XOR-encoded string.
	 * 
	 * @param code the string to be decoded
	 * @return the decoded string
	 */
	private static String xorString(String code) {
		int len = code.length();
		char[] result = new char[len];
		for (int i=0; i<len; i++) {
			result[i] = (char) (code.charAt(i) ^ 0xffffd3a3);
		}
		return new String(result);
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
// End of class DropSelectedObjectAction
