/*
 * A Timestamp subtype built from epoch milliseconds, adding no behaviour.
 */
package com.valsaren.components.table;

import java.sql.Timestamp;

public class OracleTimestamp extends Timestamp
{
	public OracleTimestamp(long time)
	{
		super(time);
	}
}
