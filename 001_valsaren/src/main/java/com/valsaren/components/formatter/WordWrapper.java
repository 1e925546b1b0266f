/*
 * Breaks lines longer than maxLineLength+2 into several lines. ForceWrapLines(String) first builds
 * token lookups from the formatter's rules, then wraps each entry of linesToCut in place and joins
 * them, with a newline after each one. Each entry can hold several physical lines, which are split
 * into pieces; calcCutWrapPoint reads the first piece to find fallback indents, and cutLine then
 * handles the pieces in order, visiting any pieces it inserts as well. The cut fields,
 * firstLineOffset and the two static flags carry state from one call to the next, and the static
 * flags are shared by every instance.
 */
package com.valsaren.components.formatter;

import com.valsaren.utils.Array;
import com.valsaren.utils.StringIterator;

import java.util.HashMap;

/**
 * Title:        SQL Formatter<p>
 */

public class WordWrapper {

	/**
	 * Holds the indent of the first piece; a proposed wrap indent equal to it gets tabSize added.
	 */
	protected int firstLineOffset = 0;
	/**
	 * Static, so every instance shares it; cutLine sets it from the last token of the line it
	 * handled.
	 */
	protected static boolean isTempIndentToken = false;
	/**
	 * Holds the value of isTempIndentToken for the previous piece, so cutLine can indent after a
	 * temp-indent token.
	 */
	protected static boolean isLastLinesTokenTempIndent = false;
	/**
	 * Column just past the last assignment operator within the first maxLineLength+2 characters of
	 * the first piece, or -1 if there is none.
	 */
	protected int cutAssignmentOperator = -1;
	/**
	 * Column after the first token that starts a comma list, or -1 if there is none.
	 */
	protected int cutCommaPos = -1;
	protected int cutIndent = 0;
	protected HashMap cutEndOfStmtList = new HashMap();
	protected HashMap cutCommaListStarts = new HashMap();
	protected HashMap cutTempIndent = new HashMap();
	/**
	 * Set from the constructor argument, so wrapping changes the caller's array.
	 */
	protected Array linesToCut = new Array();

	protected Formatter formatter = null;


	public WordWrapper( Formatter formatter, Array linesToCut ) {
		this.linesToCut = linesToCut;
		this.formatter = formatter;
	}


	protected String ForceWrapLines( String string ) {
		String ret;
		// Sized 10% above the input, because wrapping adds indentation.
		StringBuffer buf = new StringBuffer( (int)( string.length() * 1.1 ) );

		// Analyse the formatrules
		this.cutEndOfStmtList = new HashMap();
		this.cutCommaListStarts = new HashMap();
		for( int i=0; i < this.formatter.formatRules.length(); i++ ) {
			FormatRule fr = (FormatRule)this.formatter.formatRules.getElement( i );
			if( fr.endOfStatement ) {
				// Map each end of statement token to the rule's startsWith flag
				Array cutTokens = fr.tokens;
				for( int j=0; j < cutTokens.length(); j++ )
					this.cutEndOfStmtList.put( cutTokens.getElement( j ), fr.startsWith );
			}
			if( fr.commaListProcessList ) {
				Array cutTokens = fr.tokens;
				for( int j=0; j < cutTokens.length(); j++ )
					this.cutCommaListStarts.put( cutTokens.getElement( j ), cutTokens.getElement( j ) );
			}
			// Rules that force a temporary indent map their tokens to the rule, and cutLine looks
			// up line endings here.
			if( fr.increaseTempIndentToThisLevel || fr.addTempIndentAfter > 0 ) {
				// Indent is being forced to a specific indent, so add the rule's tokens to the list
				Array tokens = fr.tokens;
				for( int j=0; j < tokens.length(); j++ )
					this.cutTempIndent.put( tokens.getElement( j ), fr );
			}
		}

		// Well we can now process the lines !
		ForceWrapLines( this.linesToCut );
		// The linesToCut entries are joined here; the input string itself is not read after sizing
		// the buffer.
		for( int i=0; i < this.linesToCut.length(); i++ )
			buf.append( new StringBuffer().append( this.linesToCut.getElement(i) ).append('\n').toString() );
		ret = buf.toString();
		return ret;

	}

	protected void ForceWrapLines( Array lines ) {
		for( int i=0; i < lines.length(); i++ ) {
			String line = (String)lines.getElement( i );
			// "\r\n" is listed first so that a Windows line break counts as one break, not two.
			Array pSplit = new Array( line.split("\\r\\n|\\r|\\n") );
			// Remembered so the entry is rebuilt only when pieces were added.
			int startLines = pSplit.length();
			if( pSplit.length() > 0 ) {
				calcCutWrapPoint( pSplit );
				this.firstLineOffset = findIndentForWrap( (String)pSplit.getElement( 0 ) );

				// The bound is read on every pass, so pieces inserted by cutLine are wrapped too.
				for( int line_split=0; line_split < pSplit.length(); line_split++ ) {
					cutLine( pSplit, line_split );
					this.isLastLinesTokenTempIndent = this.isTempIndentToken;
				}
			}
			if( pSplit.length() != startLines ) {
				// We need to recreate the one line from the split
				StringBuffer buf = new StringBuffer( line.length() + line.length() );
				// Pieces are rejoined with "\n" only, so in a cut entry any "\r" breaks become
				// "\n".
				for( int j=0; j < pSplit.length(); j++ ) {
					buf.append( pSplit.getElement(j) );
					if( j < pSplit.length()-1 ) buf.append( '\n' );
				}
				lines.setElement( i, buf.toString() );
			}
		}
	}

	protected void calcCutWrapPoint( Array pSplit ) {

		String line = (String)pSplit.getElement( 0 );
		this.cutAssignmentOperator = -1;
		this.cutCommaPos = -1;
		this.cutIndent = 0;
		int cutPrevPos = 0;
		StringIterator iStringIterator = new StringIterator( line );
		iStringIterator.setIdentifierExtras( this.formatter.identifierExtras );
		iStringIterator.setOperatorTokens( this.formatter.operatorTokens );
		// Scans no further than the first maxLineLength+2 characters, or the whole line if it is
		// shorter.
		while( iStringIterator.getEndOffset() < ( line.length() > this.formatter.maxLineLength+2 ? this.formatter.maxLineLength+2 : line.length() ) ) {
			iStringIterator.hasNext();
			 String aToken = iStringIterator.nextString();
			String aTokenWorking = aToken.toLowerCase();
		// Tokens of type 1 move the column one further past the token's end.
		if(( this.cutCommaPos == -1 ) && ( this.cutCommaListStarts.get( this.formatter.ignoreCase ? aTokenWorking : aToken ) != null ))
				this.cutCommaPos = ( this.formatter.getTokenType( aTokenWorking ) == 1 ? iStringIterator.getEndOffset()+1 : iStringIterator.getEndOffset() );

			if( this.formatter.assignmentOperatorsMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken ) != null )
				this.cutAssignmentOperator = iStringIterator.getEndOffset()+1;

			// Skipping to the quote's closing text keeps operators inside a string from being
			// taken as cut points.
			String quoteEnd = (String) this.formatter.quotesMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken );
			if( quoteEnd != null ) {
				// Now move over it
				iStringIterator.getUntil( quoteEnd );
			} else {
				quoteEnd = (String) this.formatter.commentMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken );
				if( quoteEnd != null ) {
					// An empty end text marks a comment that runs to the end of the line.
					if( quoteEnd.length() == 0 )
						iStringIterator.getRemainingLineString();
					else
						iStringIterator.getUntil( quoteEnd );
				}
			}

			// Keeps the end of the last token that finishes within the limit.
			if( iStringIterator.getEndOffset() < this.formatter.maxLineLength+2 )
				cutPrevPos = iStringIterator.getEndOffset();
		}

		// cutIndent is the first non-blank column before that point, so it is the piece's own
		// leading indent.
		this.cutIndent = findIndentForWrap( line, cutPrevPos );
	}

	protected void cutLine( Array pSplit, int line_split ) {
		int wordCount = 0;
		int cutPrevPos = 0;
		int lastParameterPos = -1;
		String line = (String)pSplit.getElement( line_split );

		// First stage: wrap tokens are tried in order, and the loop stops at the first one that
		// makes a cut.
		if(( line.length() > this.formatter.maxLineLength+2 ) && ( this.formatter.lineWrapTokens.length() > 0 )) {

			// The line is longer than the maximum length,
			// so try to cut it at each of the line wrap tokens in turn

			int oldLength = pSplit.length();
			for( int j=0; ( oldLength == pSplit.length() ) && ( j < this.formatter.lineWrapTokens.length() ); j++ ) {
				String cutAtToken = (String)this.formatter.lineWrapTokens.getElement( j );
				if( this.formatter.ignoreCase )
					cutAtToken = cutAtToken.toLowerCase();

				StringIterator iStringIterator = new StringIterator( line );
				iStringIterator.setIdentifierExtras( this.formatter.identifierExtras );
				iStringIterator.setOperatorTokens( this.formatter.operatorTokens );

				int currentLine = line_split;
				int tokensOnLine = 0;

				// if there is an assignment, then the indent of this line is after the assignment
				int assignmentPos = this.formatter.findAssignmentOperator( line );
				// New pieces start at the leading indent or at the assignment position, whichever
				// is larger.
				int indentPos = Math.max( findIndentForWrap( line ), assignmentPos );

				int cutStartOnNewLine = 0;
				while( iStringIterator.hasNext() ) {
					String aToken = iStringIterator.nextString();
					String aTokenWorking = aToken.toLowerCase();

					// Set from the first token: 1 after an assignment, otherwise the token's
					// length plus 1. With an indent of 2 and "select" first, new pieces get 2+7=9
					// spaces.
					if( cutStartOnNewLine == 0 )
						cutStartOnNewLine = ( assignmentPos > 0 ? 1 : aToken.length()+1 );

					// See if the line can be cut at this token
					if(( tokensOnLine == 0 ) || !cutAtToken.equalsIgnoreCase( this.formatter.ignoreCase ? aTokenWorking : aToken )) {
						// Not a cut point, skip over quoted text and comments
						tokensOnLine++;
						String quoteEnd = (String) this.formatter.quotesMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken );
						if( quoteEnd != null ) {
							// Now move over it
							iStringIterator.getUntil( quoteEnd );
						} else {
							quoteEnd = (String) this.formatter.commentMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken );
							if( quoteEnd != null ) {
								if( quoteEnd.length() == 0 ) iStringIterator.getRemainingLineString();
								else iStringIterator.getUntil( quoteEnd );
							}
						}
					} else {
						// Split the line here:
						// 1 - Cut the line at the current position
						// 2 - Insert the rest as a new line, indented, and carry on with it

						int tPos = iStringIterator.getCurrentOffset();
						// Only reached when a wrap token is not the first token of its piece, so a
						// piece that starts with the wrap token is never cut in front of it, which
						// would leave an empty piece.
						String cut1 = line.substring( 0, tPos );
						String cut2 = new StringBuffer().append( Formatter.getSpaces( indentPos + cutStartOnNewLine ) ).append( line.substring( tPos ) ).toString();

						pSplit.setElement( currentLine++, cut1 );
						pSplit.insertAt( currentLine, cut2 );

						// The rest is scanned again from its start, so it can be cut at later
						// copies of the same token.
						line = (String)pSplit.getElement(currentLine);
						iStringIterator = new StringIterator( line );
						iStringIterator.setIdentifierExtras( this.formatter.identifierExtras );
						iStringIterator.setOperatorTokens( this.formatter.operatorTokens );
						tokensOnLine = 0;
					}
				}
			}
			// Read again, since the first stage may have shortened this piece.
			line = (String)pSplit.getElement( line_split );
		}

		// Second stage: still too long, so cut at a token boundary before the limit.
		if( line.length() > this.formatter.maxLineLength+2 ) {
			boolean dontCut = false;
			StringIterator iStringIterator = new StringIterator( line );
			iStringIterator.setIdentifierExtras( this.formatter.identifierExtras );
			iStringIterator.setOperatorTokens( this.formatter.operatorTokens );

			boolean foundComment = false;
			boolean done = false;
			// find the last position before the maximum length where the line can be cut
			while(!done && iStringIterator.getEndOffset() < this.formatter.maxLineLength+2 ) {
				iStringIterator.hasNext();
				 String aToken = iStringIterator.nextString();
				 String aTokenWorking = aToken == null ? "" : aToken.toLowerCase();

			// Records where the last string separator ends; this is the preferred cut point unless
			// the last token is a comment.
			if(( this.formatter.stringSeparatorsMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken ) != null )) lastParameterPos = iStringIterator.getEndOffset();

				// Reset on each token, so it ends up true only when the last token scanned was a
				// line comment.
				foundComment = false;
				String quoteEnd = (String) this.formatter.quotesMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken );
				if( quoteEnd != null ) {
					// Now move over it
					iStringIterator.getUntil( quoteEnd );
				} else {
				 quoteEnd = (String) this.formatter.commentMap.get( this.formatter.ignoreCase ? aTokenWorking : aToken );
					if( quoteEnd != null ) {
						if( quoteEnd.length() == 0 ) {
							iStringIterator.getRemainingLineString();
							foundComment = true;
							// A line comment with the global exclusion set turns off the
							// second-stage cut for this piece.
							if( this.formatter.globalExcludeLineCommentsFromLineWrap ) dontCut = true;
						} else {
							iStringIterator.getUntil( quoteEnd );
						}
					}
				}

				// wordCount counts the tokens that end within the limit.
				if( iStringIterator.getEndOffset() < this.formatter.maxLineLength+2 ) {
					cutPrevPos = iStringIterator.getEndOffset();
					wordCount++;
				}
			}

			// A cut that would move two characters or fewer is skipped.
			if(( line.length() - cutPrevPos ) <= 2 ) dontCut = true;

			// At least two tokens must fit, so the first piece never ends up empty.
			if(( !dontCut ) && ( wordCount > 1 )) {
				// We can cut this statement somewhere....
				// Couple of scenarios
				// 1. We are in a SQL block. So we cut at previous string.
				//    End at a string until we get a parameter seperator
				// 2. We are in a parameter list.
				if(( lastParameterPos != -1 ) && ( !foundComment )) {
					// 2
					cutPrevPos = lastParameterPos;
				}
				String cut1 = line.substring( 0, cutPrevPos );
				// move over leading spaces
				while(( cutPrevPos < line.length() ) && ( Character.isWhitespace( line.charAt( cutPrevPos ) ) ) ) cutPrevPos++;
				// Leading spaces were skipped, so the moved text starts at a token.
				String cut2 = line.substring( cutPrevPos );

				// Text after a line comment gets the piece's own indent.
				if( foundComment ) {
					pSplit.setElement( line_split, cut1 );
					pSplit.insertAt( line_split+1, new StringBuffer().append( Formatter.getSpaces( this.cutIndent ) ).append( cut2 ).toString() );
				} else {
					pSplit.setElement( line_split, cut1 );
					int forceEOSTokenSize = 0;
					int calcCutIndent = 0;
					// After a temp-indent token, unless this is the first piece and it holds an
					// assignment, the indent comes from this line; otherwise the assignment column
					// is used, then the comma column, then cutIndent.
					if(( this.isLastLinesTokenTempIndent ) && ( line_split != 0 || this.cutAssignmentOperator == -1 ) ) {
						calcCutIndent = findIndentForWrap( line, cutPrevPos );
					} else {
						if( this.cutAssignmentOperator != -1 )
							calcCutIndent = this.cutAssignmentOperator;
						else if( this.cutCommaPos != -1 )
							calcCutIndent = this.cutCommaPos;
						else {
							calcCutIndent = this.cutIndent;
						}
					}

					// If the proposed indent is the same as the first line's indent,
					// then increase the indent by tab size.
					if( calcCutIndent == this.firstLineOffset ) calcCutIndent += this.formatter.tabSize;
					// How far left the moved text shifted: a cut at 60 with an indent of 8 gives
					// 52.
					int extraChars = cutPrevPos - calcCutIndent;

					pSplit.insertAt( line_split+1, new StringBuffer().append( Formatter.getSpaces( calcCutIndent ) ).append( cut2 ).toString() );

					// Later pieces move left by the same amount, but only if the characters
					// removed are blank.
					if( extraChars > 0 ) {
						for( int j=line_split+2; j < pSplit.length(); j++ ) {
							 String nextLine = (String)pSplit.getElement( j );
							if( nextLine.length() > extraChars ) {
								if( nextLine.substring( extraChars ).trim().equals( nextLine.trim() ) )
								 pSplit.setElement( j, nextLine.substring( extraChars ) );
							}
						 }
					}
				}
			}
		}

		// Remember whether the line ends with a token that sets a temporary indent
		 StringIterator iStringIterator = new StringIterator( line );
		// Reads line, which the second stage does not update, so this is the last token of the
		// text before that cut.
		iStringIterator.setIdentifierExtras( this.formatter.identifierExtras );
		iStringIterator.setOperatorTokens( this.formatter.operatorTokens );

		 String lastToken = "";
		while( iStringIterator.hasNext() ) lastToken = iStringIterator.nextString();

		if( this.cutTempIndent.get( this.formatter.ignoreCase ? lastToken.toLowerCase() : lastToken ) != null )
			this.isTempIndentToken = true;
		else
			this.isTempIndentToken = false;

	}

	/**
	 * Returns the leading indent of the whole line.
	 */
	protected int findIndentForWrap( String line ) {
		return findIndentForWrap( line, line.length() );
	}

	/**
	 * Returns the first non-blank column before start, so "   x" gives 3; an all-blank prefix
	 * gives 0, the same as a line with no indent.
	 */
	protected int findIndentForWrap( String line, int start ) {
		int ret = -1;
		for( int i=0; ret == -1 && i < start; i++ ) {
			if( !Character.isWhitespace( line.charAt( i ) ) ) ret = i;
		}
		return ret == -1 ? 0 : ret;
	}
}
