package com.valsaren.components.builders;

import com.valsaren.components.BaseDataSource;

public class PlainStatementBuilder extends StatementBuilder {

	public PlainStatementBuilder(int mode, String sql, int[] primaryParams, 
			int[] secondaryParams, BaseDataSource valueResolver) {
		super(mode, sql, primaryParams, secondaryParams, valueResolver);
	}

}
