package com.valsaren.components;

public interface RangeListener {
	/**
	 * Called with the first and last index of the changed range
	 */
	public void rangeChanged(int firstIndex, int lastIndex);
}
