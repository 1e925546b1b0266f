/*
 * Copies generated SQL text to the system clipboard. Construction hands the statements and their
 * parameter indexes to ScriptExportAction, along with a title and icon decoded from static
 * strings. When triggered, fullScript selects buildScript; otherwise buildSql is called with the
 * stored sqlType as the position of the output parameter. An exception while building is logged,
 * and the clipboard is then left unchanged.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.AppSettings;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CopyToClipboardAction extends ScriptExportAction {

	public static final long serialVersionUID = 2;

	//~ Instance fields ==============================================================================================

	protected boolean fullScript = false;
	protected int sqlType = 0;

	//~ Static Fields ================================================================================================

	static Class cachedClass;
	private static String title = "";
	private static String iconPath = "";

	static {

		title = xorString(title);
		iconPath = xorString(iconPath);
	}

	//~ Constructors =================================================================================================

	//-----------------------------------------------------------
	public CopyToClipboardAction(
	    boolean fullScript, String[] statements, int[][] parameterIndexes, AbstractDBVisualiser source)
	  throws ClassNotFoundException {

		// The shorter constructor stores -1 as sqlType, and sqlType is read only when fullScript
		// is false and buildSql is reached.
		this(fullScript, -1, statements, parameterIndexes, source);
	}

	//-----------------------------------------------------------
	public CopyToClipboardAction(
	    boolean fullScript, int sqlType, String[] statements, int[][] parameterIndexes, AbstractDBVisualiser source)
	  throws ClassNotFoundException {

		super(
		    statements,
		    parameterIndexes,
		    title,
		    new ImageIcon(getCachedClass().getResource(iconPath)),
		    source);

		// These fields are assigned after super returns, and only actionPerformed reads them.
		this.fullScript = fullScript;
		this.sqlType = sqlType;
	}

	//~ Methods ======================================================================================================
	private static Class getCachedClass() throws ClassNotFoundException {

		if (cachedClass == null) {
			try {
				cachedClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cachedClass;
	}

	//-----------------------------------------------------------
	public void actionPerformed(ActionEvent e) {

		String text = null;
		try {
			if (fullScript) {
				text = buildScript();
			} else {
				text = buildSql(sqlType);
			}
		} catch (Exception ex) {
			// Returning here skips the clipboard call, so text from a failed build is not copied.
			AppSettings.logError(ex);
			return;
		}

		StringSelection ss = new StringSelection(text);
		// The same StringSelection serves as both the contents and the ClipboardOwner, because
		// StringSelection implements ClipboardOwner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
	}

	// XOR-decodes a stored string constant
	private static String xorString(String s) {

		int len = s.length();
		char xor[] = new char[len];
		for (int i = 0; i < len; i++) {
			// 90664 is larger than the char range, and the cast keeps only the low 16 bits, so the
			// effective key is 90664 - 65536 = 25128.
			xor[i] = (char) (s.charAt(i) ^ 90664);
		}
		return new String(xor);
	}
}
