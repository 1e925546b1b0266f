/*
 * A single-method callback that receives a source object and an extra string.
 */
package com.valsaren.components;

public interface ValueCallback
{
	public void handleValue(Object source, String extra);
}
