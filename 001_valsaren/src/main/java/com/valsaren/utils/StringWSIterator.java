/*
 * Splits text on whitespace runs with String.split. hasNext moves pos to the next part and next or
 * nextString read it without moving; hasNextAndString does both. Leading whitespace gives an empty
 * first part.
 */
package com.valsaren.utils;

import java.util.Iterator;

public class StringWSIterator implements Iterator {
	protected String[] parts;
	protected int pos = -1;
	
	public StringWSIterator(String string) {
		parts = string.split("\\s+");
	}
	
	@Override
	public boolean hasNext() {
		if (parts == null || pos+1 >= parts.length)
			return false;
		pos++;
		return true;
	}

	@Override
	public Object next() {
		return (pos == -1 ? null : parts[pos]);
	}

	@Override
	public void remove() {
	}
	
	public int length() {
		return (parts == null ? 0 : parts.length);
	}

	public String nextString() {
		return (pos == -1 ? null : parts[pos]);
	}

	public String hasNextAndString() {
		return (hasNext() ? nextString() : null);
	}

}
