/*
 * Adds nothing to StatementBuilder: build, the parameter handling and the plain column load are
 * all inherited unchanged.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;

public class PlainStatementBuilder extends StatementBuilder {

	public PlainStatementBuilder(int mode, String sql, int[] primaryParams, 
			int[] secondaryParams, AbstractDBVisualiser valueResolver) {
		super(mode, sql, primaryParams, secondaryParams, valueResolver);
	}

}
