/*
 * Statement builder that keeps ExtendedStatementBuilder's setup but runs each statement on the
 * grid in streaming mode.
 */
package com.valsaren.components;

import com.valsaren.components.builders.ExtendedStatementBuilder;

public class ConfiguredBuilder extends ExtendedStatementBuilder {

	/**
	 * Constructor
	 */
    public ConfiguredBuilder(int index, String query, int[] toolbarIndices,
            int[] columnIndices, AbstractDBVisualiser panel) {
		super(index, query, toolbarIndices, columnIndices, panel);
	}

    /**
     * Runs the statement on the grid in streaming mode
     */
	protected void runStatement(DataGrid grid, String query, String[] params, int type) {
		// Streaming is switched on before the load so the load below runs with it; the final true
		// sets the columns flag.
		grid.setStreaming(true);
		grid.loadTableWithColumnsFlag(query, params, type, true);
    }
}
