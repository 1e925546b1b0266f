/*
 * Checked exception carrying one fixed localized message, looked up through Messages, about
 * executing a non-select statement.
 */
package com.valsaren.components;

import com.valsaren.Messages;

public class FetchingNonSelectStmtException extends java.lang.Exception {
    public FetchingNonSelectStmtException() {
	super(
		Messages
			.getString("FetchingNonSelectStmtException.ERROR_YouHaveTriedToExecuteANonSelectStatement")); //$NON-NLS-1$
    }

}
