package com.valsaren.utils;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * This class allows you to read through a stream in a circular buffer.
 */
public class VariableBufferedInput {
	
	protected int size = 0;
	protected int halfSize = 0;
	protected byte[] array = null;
	protected int currentPosition = -1;
	protected int length = 0;
	protected int rollbackPosition = -1;
	protected BufferedInputStream in = null;
	
	/**
	 * Constructor: sets the buffer size, rounded up to an even number, and fills the buffer.
	 */
	public VariableBufferedInput(BufferedInputStream in, int size) throws IOException {
		this.size = size;
		// An odd size is bumped so both halves are equal: 7 becomes 8, halfSize 4.
		if ((float) size / 2.0f != (float) (size / 2)) {
			this.size++;
		}
		this.halfSize = this.size / 2;
		this.array = new byte[this.size];
		this.in = in;
		length = fill(0, this.size);
	}
	
	/**
	 * Reads until the given region of the array is full or the stream ends.
	 */
	private int fill(int off, int len) throws IOException {
		int total = 0;
		while (total < len) {
			int n = in.read(array, off + total, len - total);
			if (n < 0) {
				break;
			}
			total += n;
		}
		return total;
	}
	
	
	/**
	 * Reads one byte at a time from the stream, as 0 to 255, or -1 at its end.
	 */
	public int read() throws IOException {
		currentPosition++;
		if (currentPosition >= length) {
			// a buffer that was not filled completely means the stream is exhausted.
			if (currentPosition < size) {
				return -1;
			}
			// move the second half of the array to the beginning of the array.
			System.arraycopy(array, halfSize, array, 0, halfSize);
			currentPosition = halfSize;
			// Shifts the marker by the same amount so it still points at the same byte after the
			// halves move.
			rollbackPosition -= halfSize;
			// read in another array, the next increment.
			length = halfSize + fill(halfSize, halfSize);
			if (length <= halfSize) {
				// nothing more to read.
				return -1;
			}
		}
		return array[currentPosition] & 0xFF;
	}
	
	/**
	 * Sets a marker that you can then use to later undo a read() operation.
	 */
	public void setRollbackPosition() {
		this.rollbackPosition = currentPosition;
	}
	
	/**
	 * Rolls back your reading process.
	 */
	public void rollback() {
		currentPosition = rollbackPosition;
	}
	
	/*
	 * Gets characters and converts them to a string for the given offset.
	 */
	public String getString(int start, int end) {
		// Both ends are inclusive and relative to the current position: start 0, end 2 gives 3
		// bytes. Bytes are decoded with the platform default charset.
		return new String(array, currentPosition+start, (currentPosition + end) - (currentPosition + start) + 1);
	}
	
	/**
	 * Closes any underlying resources.
	 */
	public void close() throws IOException {
		if (this.in != null) {
			this.in.close();
		}
	}
	
	/**
	 * Gets the byte at a relative offset. Note: since this is a circular buffer
	 * the return value could be for a different location than you want. Offsets
	 * larger than half the buffer size return -1.
	 */
	public int getAtOffset(int offset) {
		int returnValue = -1;
		// Offsets farther than halfSize return -1.
		if (Math.abs(offset) <= halfSize) {
			int offsetPosition = currentPosition + offset;
			// Negative positions wrap to the end only when the buffer is full.
			if ((length == size) && (offsetPosition < 0)) {
				offsetPosition += size;
			}
			if ((offsetPosition >= 0) && (offsetPosition < size)) {
				returnValue = array[offsetPosition];
			}
		}
		return returnValue;
	}
	
	/**
	 * Gets the number of bytes in the array buffer.
	 */
	public int getLength() {
		return length;
	}
	
	/**
	 * Gets the current offset in the array buffer.
	 */
	public int getCurrentOffset() {
		return currentPosition;
	}
}
