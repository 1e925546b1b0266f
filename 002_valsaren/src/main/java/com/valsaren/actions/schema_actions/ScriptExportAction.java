/*
 * Base class for actions that turn stored SQL statements into text. buildScript runs each
 * statement as a query and appends the string read from each row. buildSql runs each statement as
 * an update and appends one trimmed output parameter. Both methods bind each statement's
 * parameters from the source by index, close statements on success and on failure, and wrap any
 * failure in a RuntimeException.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.QueryExecutor;

import javax.swing.Icon;

public abstract class ScriptExportAction extends SourceAction {

	//~ Instance fields ==============================================================================================

	protected String[] statements = null;
	protected int[][] parameterIndexes = null;

	//~ Static Fields ================================================================================================

	private static String separator = "";

	static {

		// The separator is decoded once at class initialization, and buildScript appends it after
		// every statement.
		separator = xorString(separator);
	}

	//~ Constructors =================================================================================================

	//-----------------------------------------------------------
	public ScriptExportAction(
	    String[] statements, int[][] parameterIndexes, String name, Icon icon, AbstractDBVisualiser source) {

		super(name, icon, source);
		this.statements = statements;
		this.parameterIndexes = parameterIndexes;
	}

	//~ Methods ======================================================================================================

	protected String buildScript() {

		StringBuffer script = new StringBuffer(5000);
		QueryExecutor q = new QueryExecutor();
		try {

			// parameterIndexes needs an entry for every statement; a shorter array throws
			// ArrayIndexOutOfBoundsException, which is then wrapped.
			for (int i = 0; i < statements.length; i++) {

				q.prepareQuery(statements[i]);
				// bind the selected values as parameters
				for (int k = 0; k < parameterIndexes[i].length; k++) {
					q.setStringParamCurrent(source.getSchemaAt(parameterIndexes[i][k]));
				}
				q.executeQuery();

				int count = 0;
				while (q.nextRow()) {

					// A newline goes only before a statement's first row. For example, two
					// statements, the first returning "A" and "B" and the second returning
					// nothing, give "\nAB" + separator + separator.
					if (count++ == 0) {
						script.append('\n');
					}
					script.append(q.getStringCurrent());
				}
				script.append(separator);
			}

			q.closeStatements();
		} catch (Exception e) {
			// Statements are closed before the rethrow, so a failed build does not leave them
			// open.
			q.closeStatements();
			throw new RuntimeException(e);
		}

		return script.toString();
	}

	protected String buildSql(int param) {

		StringBuffer script = new StringBuffer();
		QueryExecutor q = new QueryExecutor();
		try {

			for (int i = 0; i < statements.length; i++) {

				q.prepareQuery(statements[i]);
				// bind the selected values as parameters
				for (int k = 0; k < parameterIndexes[i].length; k++) {
					q.setStringParamCurrent(source.getSchemaAt(parameterIndexes[i][k]));
				}
				// The same index marks the output parameter to register and later to read. Each
				// trimmed result is joined to the next with nothing between them.
				q.registerOutCharAt(param);
				q.executeUpdate();
				script.append(q.getStringParam(param).trim());
			}

			q.closeStatements();
		} catch (Exception e) {
			q.closeStatements();
			throw new RuntimeException(e);
		}

		return script.toString();
	}

	// XOR-decodes a stored string constant
	private static String xorString(String s) {

		int len = s.length();
		char xor[] = new char[len];
		for (int i = 0; i < len; i++) {
			xor[i] = (char) (s.charAt(i) ^ 26170);
		}
		return new String(xor);
	}
}
