package com.valsaren.utils;

import java.util.Iterator;

/**String iterator that has an array that looks at string past the current token (and before).  The primary focus is looking ahead.
 */public class ReadAheadStringIterator implements Iterator  {
	/** The underlying iterator. */
	protected StringIterator iterator = null;
	/** The distance (n) of records will be read ahead. */	
	protected int distanceAhead = 0;
	/** The distance (n) of records will be read behind. This should always be long enough to */	
	/** correlate to distance ahead. */	protected int distanceBehind = 0;
	/** The current position that we are at.  So far it starts at the beginning (zero(0)).*/
	protected int currentPosition = 0;
	/** The array holding the read ahead information.  Currently the array is full when hasNext is first called.*/
	protected Array readAhead = null;
	/** The character to look for when finding ide tokens.  This data loads when */
	/** you setup the ide token characters, since the get remainder and until */
	/** methods pass to this property from the string iterator. */	protected char identifierQuoteChar = 0;
	
	
	/** Simple inner class that helps to hold the iterator data so we */		/** can reset the string iterator once the time comes.  This is the data object for */		/** each value. */ 	class IteratedObject {
		/** The starting offset for the object. */		protected int startOffset = 0;
		/** The ending offset for the object, remember STILL IN JAVA INTERVAl. */		protected int endOffset = 0;
		/** The line this object occurred on. */		protected int line = 0;
		/** Whether after the look up this token was after the CR. */		protected boolean tokenAfterCR = false;		
		/** The "actual" java object value for this token. */		protected Object object = null;
		
		/**Constructs this thing and loads all the data we want.
		 * @param object The "actual" java object value for this token.
		 * @param startOffset The starting offset for the object
		 * @param endOffset The ending offset for the object, remember STILL IN JAVA INTEVAL
		 * @param line The line this object occurred on
		 * @param tokenAfterCR Whether this token was after the CR
		 */		
		public IteratedObject(Object object, int startOffset, int endOffset, int line, boolean tokenAfterCR)	{
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.line = line;
			this.tokenAfterCR = tokenAfterCR;
			
			this.object = object;
		}
		
		/**Writes out the data into a string for debugging purposes.
		 * @return String -- The string value for this iterted object.
		 */
		public String toString()	{
			return new StringBuffer("S=").append(startOffset).append(", E=").append(endOffset).append(", AfterCR=").append(tokenAfterCR).append(", O=").append(object.toString()).toString();
		}
	}

	/**Constructs this object with all of the data we want to have.
	 * @param distanceAhead The number of token we want to get ahead within this object
	 * @param distanceBehind The number of token we want to store behind.
	 * @param searchString The string we are starting with.
	 */	
	public ReadAheadStringIterator(int distanceAhead, int distanceBehind, String searchString)	{
		iterator = new StringIterator(searchString);
		setupReadAhead(distanceAhead, distanceBehind);
	}

	/**Initializes the values for the reading ahead breaking them off from a sub loader.
	 * @param distanceAhead The number of token we want to get ahead within this object
	 * @param distanceBehind The number of token we want to store behind.
	 */	
	protected void setupReadAhead(int distanceAhead, int distanceBehind)	{
		this.distanceAhead = distanceAhead;
		this.distanceBehind = distanceBehind;
		// Pre-set so that fillReadAheadArray, which adds one per inserted token, overshoots and is
		// clamped to the last index, which holds the oldest and first token. Example: ahead 2 and
		// behind 1 give 3; four inserts make 7, which is clamped to 3.
		currentPosition = distanceBehind + distanceAhead;
	}
		
	/** Fills the array with the initial array.  We should use this logic if the array is EMPTY.*/	protected void createAndFillReadAheadArray()	{
		readAhead = new Array();
		fillReadAheadArray();
	}
	
	/** Fills the array with the read ahead nodes (this assumes the array has been trimmed.) */	
	protected void fillReadAheadArray()	{
		//... Add new iterated data onto the front of the read ahead array until it is full or the data runs out.
		for(int i = readAhead.length(), length = distanceAhead + distanceBehind + 1; i < length && iterator.hasNext(); i++)	{
			// The newest token goes in at index 0, so indices run from newest to oldest and each
			// insert shifts existing entries up by one. Offsets are read after the string call, so
			// they describe the token just taken, including a quoted run.
			readAhead.insertAt(0, new IteratedObject(getNextIteratorString(), iterator.startOffset, iterator.endOffset, iterator.line, iterator.tokenAfterCR));
			// Keeps the position on the same entry while the entries shift up under it.
			currentPosition++;
		}
		
		//... Incase we ran out of data, keep whatever we have, then return back the top of the array (the last value assigned) as where we are
		if (currentPosition >= readAhead.length())	{
			// On short input the position lands on the first token. With 2 tokens and a capacity
			// of 4 it is clamped to 1. With no tokens it becomes -1 and hasNext returns false.
			currentPosition = readAhead.length() - 1;
		}
	}
	
	/**Gets the iterated object for the current node.
	 * @return IteratedObject The iterated object node we are on.
	 */
	protected IteratedObject getCurrentIteration()	{
		// A position outside the window yields null instead of an exception, so next() returns
		// null past either end.
		return (currentPosition < 0 ? null : (readAhead.length() <= currentPosition ? null : (IteratedObject)readAhead.getElement(currentPosition)));
	}
	
	/**Gets the current offset for the iterator object.
	 * @return int The offset the place we are at is AT.
	 */	
	public int getCurrentOffset()	{
		IteratedObject currentIteration = getCurrentIteration();
		// Falls back to the underlying iterator's offset when the position names no entry.
		return (currentIteration == null ? iterator.startOffset : currentIteration.startOffset);
	}
						
	/** Transfers the starting, ending and line values from the iterated object to the protected iterator.  This has a couple places to take it still (eventually 
	  * the data should stay in the iterated object and all the protected class we deal with should access the data in here, but for now we are going to transfer
	  * the data to there.*/	
	 protected void loadCurrentIteratedObject()	{
		IteratedObject currentNode = getCurrentIteration();
		// Needs a current entry (hasNext returned true), otherwise currentNode is null. Rewinds
		// the underlying iterator, which sits after the last look-ahead token, to the current
		// token so the following read starts there.
		iterator.startOffset = currentNode.startOffset;
		iterator.endOffset = currentNode.endOffset;
		iterator.line = currentNode.line;
		iterator.tokenAfterCR = currentNode.tokenAfterCR;
	}
	
	/**Removes all but the current iteration node, so the end and remainder strings (plus various others) do the right thing. */
	protected void removeAllButCurrent()	{
		// Entries below the current index are look-ahead tokens cut by the normal tokenizer. They
		// are dropped because the following read consumes past them. The current entry becomes
		// index 0 and older entries stay behind it.
		readAhead.removeFirst(currentPosition);
		currentPosition = 0;
	}
	
	/**Gets the remaining line string from the string iterator.  This is not always the best thing to pick up, but in the right situations it is. *
	 * @return String -- The remainder string we found.
	 */
	public String getRemainingLineString()	{

		// Must run before removeAllButCurrent, which resets the position that getCurrentIteration
		// reads.
		loadCurrentIteratedObject();
		
		//... Remove everything prior to current iterator position (i.e. ignore it)
		removeAllButCurrent();
		
		//... Get remainder string and assign it to the iterated object.  If you wanted more than what was found, forget about it.  
		//... Move the string iterator back to the position of the current and fill the array up again.
		String returnValue = iterator.getRemainingLineString();
		((IteratedObject)readAhead.getElement(currentPosition)).object = returnValue;
		// Refills with tokens after the consumed text. Each insert moves the position up one, so
		// it still names the entry holding returnValue.
		fillReadAheadArray();
		
		return returnValue;
	}	
	
	/**Gets the remaining string from the string iterator.  This is not always the best thing to pick up, but in the right situations it is. *
	 * @return String -- The remainder string we found.
	 */
	public String getRemainingString()	{
		
		// Same load, trim, read and refill order as getRemainingLineString.
		loadCurrentIteratedObject();
		
		//... Remove everything prior to current iterator position (i.e. ignore it)
		removeAllButCurrent();
		
		//... Get remainder string and assign it to the iterated object.  If you wanted more than what was found, forget about it.  
		//... Move the string iterator back to the position of the current and fill the array up again.
		String returnValue = iterator.getRemainingString();
		((IteratedObject)readAhead.getElement(currentPosition)).object = returnValue;
		fillReadAheadArray();
		
		return returnValue;
	}
	
	/**Gets the until string from the string iterator.  This is not always the best thing to pick up, but in the right situations it is. *
	 * @return String -- The until string we found.
	 */
	public String getUntil(char endChar)	{
		
		loadCurrentIteratedObject();
		
		//... Remove everything prior to current iterator position (i.e. ignore it)
		removeAllButCurrent();
		
		//... Get remainder string and assign it to the iterated object.  If you wanted more than what was found, forget about it.  
		//... Move the string iterator back to the position of the current and fill the array up again.
		String returnValue = iterator.getUntil(endChar);
		((IteratedObject)readAhead.getElement(currentPosition)).object = returnValue;
		fillReadAheadArray();
		
		return returnValue;
	}	

	/**Gets the single character until string from the string iterator.  This is not always the best thing to pick up, but in the right situations it is. *
	 * @return String -- The until string we found.
	 */
	public String getUntilNonEscaped(char endChar, boolean keepFollowingCR)	{
		
		loadCurrentIteratedObject();
		
		//... Remove everything prior to current iterator position (i.e. ignore it)
		removeAllButCurrent();
		
		//... Get remainder string and assign it to the iterated object.  If you wanted more than what was found, forget about it.  
		//... Move the string iterator back to the position of the current and fill the array up again.
		String returnValue = iterator.getUntilNonEscaped(endChar, keepFollowingCR);
		((IteratedObject)readAhead.getElement(currentPosition)).object = returnValue;
		fillReadAheadArray();
		
		return returnValue;
	}	
		
	/**Gets the until string from the string iterator.  This is not always the best thing to pick up, but in the right situations it is. *
	 * @return String -- The until string we found.
	 */
	public String getUntil(String endStr)	{
		
		loadCurrentIteratedObject();
		
		//... Remove everything prior to current iterator position (i.e. ignore it)
		removeAllButCurrent();
		
		//... Get remainder string and assign it to the iterated object.  If you wanted more than what was found, forget about it.  
		//... Move the string iterator back to the position of the current and fill the array up again.
		String returnValue = iterator.getUntil(endStr);
		((IteratedObject)readAhead.getElement(currentPosition)).object = returnValue;
		fillReadAheadArray();
		
		return returnValue;
	}	
	
	/** Returns back to the same token we started with the next token call.  You can only go back so many before things stop working.  No 
	 * exception will occur it is just confusing (in my opinion at least).
	 */	
	public void backupToken()	{
		// In steady state the position is distanceAhead, so one backup makes it distanceAhead + 1.
		// The next hasNext then only decrements and hands back the same token. Repeated backups go
		// further into older entries and stop at length, where next() yields null.
		if (currentPosition < readAhead.length())	{
			currentPosition++;
		}
	}
	
	/** Duplicates the functionality of the iterator hasNext method, just doing it right.*/	/** @return boolean -- whether we have more data to play with. */	
	public boolean hasNext()	{

		//... Okay there is one special case, this is the first time this has been called.  So let's start there.
		if (readAhead == null)	{
			// First call: loads the window and leaves the position on the first token without
			// advancing.
			createAndFillReadAheadArray();
		} else if (currentPosition > distanceAhead) {
			//... Okay if we are greater then the "distance ahead", that means we MUST be in the "daley zone" or 
			//... in reverse mode since that is everything but the first call (top of this if block).
			currentPosition--;
		} else {			
			//... Remove the last node in the read ahead array.  That is the first iterated token, so we try to fill the array up.
			readAhead.removeLast(1);
			
			// The oldest entry was just dropped. Inserting at 0 shifts everything up, so the
			// unchanged index now names the following token. Example: ahead 2, behind 1, position
			// 2; after the shift indices 0..3 hold t5, t4, t3, t2, and index 2 holds t3, which had
			// been at 1.
			if (iterator.hasNext())	{
				readAhead.insertAt(0, new IteratedObject(getNextIteratorString(), iterator.startOffset, iterator.endOffset, iterator.line, iterator.tokenAfterCR));
			} else {
				// Input is exhausted, so nothing shifts and the position steps down to the next
				// newer entry. Repeated calls reach -1 and hasNext returns false.
				currentPosition--;
			}
		}

		// True only while the position names an entry inside the window.
		if (currentPosition >= 0 && readAhead.length() > 0 && currentPosition < readAhead.length())	{
			return true;
		} else {
			return false;
		}
	}
	
	/**Gets the next token and if it is the quote character gets the stuff up to the next quote so that we have one token returned back.
	 * @return String - The next valid string.
	 */	protected String getNextIteratorString()	{
		String value = iterator.nextString();
		// A lone quote character is merged with the text up to the closing quote, so a quoted
		// identifier fills one window entry.
		if (value != null && value.length() == 1 && value.charAt(0) == identifierQuoteChar)	{
			value = iterator.getUntil(identifierQuoteChar);
		}
		return value;
	}
			
	/** Returns whether the current token is after the CR of whatever line is before it.
	 * @return Boolean - Whether the token stream is after a CR.
	 */	public boolean isTokenAfterCR()	{
		IteratedObject iteration = getCurrentIteration();
		return (iteration == null ? iterator.tokenAfterCR : iteration.tokenAfterCR);
	}

	/** Returns whether current token is after the CR of whatever line is before it.
	 * @param plusOffset - The amount of elements to look ahead.
	 * @return Boolean - Whether the token stream is after a CR.
	 */	public boolean isTokenPlusAfterCR(int plusOffset)	{
		// plusOffset counts toward newer entries: 1 is the token after the current one and a
		// negative value looks behind. Out of range falls back to the underlying iterator's flag.
		IteratedObject iteration = ((currentPosition - plusOffset) < 0 ? null : (readAhead.length() <= (currentPosition - plusOffset) ? null : (IteratedObject)readAhead.getElement(currentPosition - plusOffset)));
		return (iteration == null ? iterator.tokenAfterCR : iteration.tokenAfterCR);
	}
		
	/**Gets the object at the current position.
	 * @return Object - The object for the current location we are at.
	 */
	public Object next()	{
		IteratedObject currentNode = getCurrentIteration();
		return (currentNode == null ? null : currentNode.object);
	}

	/**Gets the object plus n number of positions.
	 * @return Object - The object for the current location we are at.
	 */
	public Object nextPlus(int plusOffset)	{
		// Same indexing as isTokenPlusAfterCR: plusOffset tokens ahead of the current one.
		IteratedObject currentNode = (currentPosition - plusOffset) < 0 ? null : (readAhead == null ? null : (IteratedObject)readAhead.getElement(currentPosition - plusOffset));
		return (currentNode == null ? null : currentNode.object);
	}
	
	/**Gets the next token and return it as a string.  The only difference between this and the previous one, is that eventually this might 
	 * do something with the nextString return, which to the red now is just passed to the app.
	 * @return String -- The next string of data.
	 */	
	public String nextString()	{
		return (String)next();
	}
	
	/**Gets the next token and return it as a string.  Checks the has next command and if false returns null.
	 * Don't check for the end of the array, that is hasNext's job.
	 * @return String -- The next string of data.
	 */	
	public String hasNextAndString()	{
		// Advances, then returns the new current token, or null once the window is exhausted.
		return (hasNext() ? (String)next() :  null);
	}
	
	/**Gets the string token for n number of positions.
	 * @return String - The next string of data.
	 */
	public String nextStringPlus(int plusOffset)	{
		return (String)nextPlus(plusOffset);
	}
	
	
	/** Remove Method -- Passes the call on to the underlying iterator.*/	
	public void remove()	{
		// Acts on the underlying iterator, not on the read-ahead window.
		iterator.remove();
	}

	/**Sets the operator token to something different than the already set value set in the parser.
	 * @param operatorTokens - The array with the operator tokens listed within it.
	 */
	public void setOperatorTokens(Array operatorTokens)	{
		iterator.setOperatorTokens(operatorTokens);
	}
	
	/**Adds an operator to the string iterator enabling it to pick it up as an operator not a string.
	 * @param operatorToken - The operator token to add.
	 */
	public void addOperatorToken(String operatorToken)	{
		iterator.addOperatorToken(operatorToken);
	}	

	/**Removes an operator to the string iterator enabling it to pick it up as an operator not a string.
	 * @param operatorToken - The operator token to remove.
	 */
	public void removeOperatorToken(String operatorToken)	{
		iterator.removeOperatorToken(operatorToken);
	}	
	
	/**Sets whether we return double EOL (\n\n) sessions.  If false the return this set of token combinations as one EOL NOT DOUBLE.
	 * @param returnDoubleEndOfLine - Whether to return the double EOL as two different ones.  In some situations the parser benefits from this behavior.
	 */
	public void setReturnDoubleEndOfLine(boolean returnDoubleEndOfLine)	{
		iterator.setReturnDoubleEndOfLine(returnDoubleEndOfLine);
	}
	
	/**Takes in new identifier extras (it will be picked up)which will assist us in finding things.
	 * @param identifierExtras - The extra characters to pick up in our iteration.
	 */
	public void setIdentifierExtras(char[] identifierExtras)	{
		iterator.setIdentifierExtras(identifierExtras);
	}

	/**Takes in new identifier start extras (it will be picked up)which will assist us in finding things.
	 * @param identifierStartExtras - The extra starting characters to pick up in our iteration.
	 */
	public void setIdentifierStartExtras(char[] identifierStartExtras)	{
		iterator.setIdentifierStartExtras(identifierStartExtras);
	}

	/**Writes out the current iteration into a string for debugging purposes.
	 * @return String -- The string value for this iterted object.
	 */
	public String toString()	{
		return new StringBuffer("Current=").append(readAhead == null ? null : getCurrentIteration()).append(", Array Size=").append(readAhead == null ? 0 : readAhead.length()).toString();
	}
	
	/**Whether the read ahead array is loaded.
	 * @return boolean - Whether the read ahead array is loaded.
	 */
	public boolean isReadAheadLoaded()	{
		boolean value = false;
		// The window is only created on the first hasNext call.
		if (readAhead != null)	{
			value = true;
		}
		return value;
	}		
}
