package com.valsaren.utils;

import com.valsaren.logging.Logging;

/**Given a string, moves through it backwards in a xml'y type fashion.
 */public class ReverseStringIterator extends StringIterator	{

	/** The logging object we are going to use. */
	private Logging logger = Logging.getLogger(ReverseStringIterator.class);
	
	/** The beginning of the string we want to process. */	protected int beginning = 0;

	/**Constructs this thing and resets the offsets.
	 * @param searchString The string we are looking down.
	 * @param startOffset The place we are starting.
	 * @param endOffset The place we are ending.
	 */
	public ReverseStringIterator(char[] searchString, int startOffset, int endOffset)	{
		super(searchString, startOffset, endOffset);
		beginning = 0;
		// Iteration runs backwards: the cursor starts at the end offset and beginning is the lower
		// limit.
		this.startOffset = endOffset;
		beginning = startOffset;
				
		//... Set the CR and LF character.
		this.cr_lf = 0;
		// The line-break character is the last \n or \r before endOffset. The character at
		// beginning is not examined.
		for (int i = endOffset - 1; cr_lf == 0 && i > beginning; i--)	{
			if (searchString[i] == '\n' || searchString[i] == '\r')	{
				cr_lf = searchString[i];
			}
		}
	}

	/**Constructs this thing.
	 */
	public ReverseStringIterator(String searchString)	{
		super(searchString);
		beginning = 0;
		
		//... Crawl through the tokens counting all the CR/LF we find
		for (int i = this.searchString.length - 1; i >= 0; i--)	{
			// Counts line breaks so line starts at the last line and hasNext counts it down.
			if (this.searchString[i] == this.cr_lf)	{
				line++;
			}
		}			
		// The cursor starts past the last character because hasNext decrements before reading.
		startOffset = stringLength;
	}
		
	/**Helps drives the hasNext method in the Iterator interface.  Get the next portion of the string returns a boolean
	 * indicating whether we hit the end of the stream.
	 */
	public boolean hasNext()	{
		startOffset--;
		if (startOffset < beginning)	{
			return false;
		}
		
		//... Skip the whitespace before the token, walking backwards
		while (startOffset > beginning && Character.isWhitespace(searchString[startOffset]))	{
			
			//... Check for the loss of a single line
			if (startOffset > beginning)	{
				// A break at the position being skipped means the cursor is moving onto an earlier
				// line.
				if (searchString[startOffset] == cr_lf)	{
					line--;
				}
			}
			startOffset--;
		}	
		
		//... So to start I MUST have a token of some sort at this, should check that now.
		endOffset = startOffset + 1;
				
		
		//... Let's set things up for the loop, we have a little non-standard stuff in here.  Identifier 
		//... is treated special since we should alow the xml namespace
		if (!Character.isJavaIdentifierPart(searchString[startOffset]))	{
			// A non-identifier character is a one-character token; the decrement is undone below.
			startOffset--;
		} else {
			// Walks left over a run of identifier characters, stopping at whitespace, at the range
			// start, or where identifier-ness changes. The end-of-string test keeps startOffset +
			// 1 in bounds, and the first pass always continues.
			while (startOffset >= beginning && !Character.isWhitespace(searchString[startOffset]) &&
				   (startOffset == (stringLength - 1) || 
				    endOffset == startOffset + 1 ||
				    Character.isJavaIdentifierPart(searchString[startOffset]) == Character.isJavaIdentifierPart(searchString[startOffset + 1])))	{
				startOffset--;
			}
		}
		// The loops stop one before the token, so this moves back onto its first character.
		startOffset++;

		if (logger.isDebugEnabled()) logger.debug(new StringBuffer("String Iterator: ").append(startOffset).append(" to ").append(endOffset).append(" on line ").append(line).toString());

		//... Stop once the token ends at the beginning of the range.
		return (endOffset != beginning);
	}
	
	/**Overloads the method to properly get the string that is bound by the endPoint and the startPoint.
	 * @return String -- The string we are surrounding.
	 */
	public String nextString()	{
		if (logger.isDebugEnabled()) logger.debug((endOffset == stringLength ? null : new String(searchString, startOffset, endOffset - startOffset)));	
		// Null once the cursor has gone below beginning.
		return (startOffset < beginning ? null : new String(searchString, startOffset, endOffset - startOffset));
	}
	
	/**Gets the offset we are at.
	 * @return int -- The offset into the String for the last position.
	 */
	public int getEndOffset()	{
		// Going backwards, the start of the latest token is the furthest point consumed.
		return startOffset;
	}
	
}
