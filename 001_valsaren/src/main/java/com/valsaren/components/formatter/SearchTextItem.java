/*
 * Checks whether search text appears among the coming tokens of a read-ahead iterator. The text is
 * either a sequence of words, where "*" stands for any one token, or any entry of the formatter's
 * data type or keyword map. A positive forToken checks one fixed position; otherwise the first
 * word may match at any position from 1 to forNumberOfTokens, and every position counts from the
 * given offset.
 */
package com.valsaren.components.formatter;

import com.valsaren.utils.Array;
import com.valsaren.utils.ReadAheadStringIterator;

import java.util.HashMap;

/**
 * Title:        SQL Formatter<p>
 */

public class SearchTextItem {

	/**
	 * Element 0 is the word that has to match first; each later element has to match the next
	 * token in turn.
	 */
	protected Array searchStrings = new Array();
	/**
	 * Once set, textFound reads only this map and ignores searchStrings.
	 */
	protected HashMap stringMap = null;
	/**
	 * If this and forToken are both 0, the scan loops never run, so textFound returns false.
	 */
	protected int forNumberOfTokens = 0;
	protected int forToken = 0;
	protected Formatter formatter = Formatter.newInstance();

	public void addSearchString( String string ) {
		// A later "[dataTypes]" or "[keywords]" entry replaces the earlier map.
		if( "[dataTypes]".equalsIgnoreCase( string ) ) this.stringMap = this.formatter.typesMap;
		else if( "[keywords]".equalsIgnoreCase( string ) ) this.stringMap = this.formatter.keywordMap;
		else this.searchStrings.addElement( string );
	}

	/**
	 * With forToken 2 and offset 1, only the token at position 3 is checked.
	 */
	public boolean textFound( ReadAheadStringIterator i, int offset ) {
		boolean found = false;
		if( this.stringMap != null ) {
			if( this.forToken > 0 ) {
				if(( i.nextStringPlus( this.forToken+offset ) != null )
				&& ( this.stringMap.get( i.nextStringPlus( this.forToken+offset ).toLowerCase() ) != null ))
					found = true;
			} else {
				// Positions after the first stop at a token that follows a line break, so the scan
				// stays on one line: with forNumberOfTokens 3 and offset 0, it checks positions 1
				// to 3.
				for( int pos=1+offset; ( !found ) && ( pos <= this.forNumberOfTokens + offset ) && ( pos == 1+offset || !i.isTokenPlusAfterCR( pos ) ); pos++ ) {
					if(( i.nextStringPlus( pos ) != null )
							&& ( this.stringMap.get( i.nextStringPlus( pos ).toLowerCase() ) != null ))
						found = true;
				}
			}
		} else if( this.forToken > 0 ) {
			// A null token never matches, since equalsIgnoreCase returns false for null.
			if( ((String)this.searchStrings.getElement( 0 )).equalsIgnoreCase( i.nextStringPlus( this.forToken+offset ) ) ) {
				found = true;
				if( this.searchStrings.length() > 1 ) {
					// Check that all the rest of the text is OK
					int token = this.forToken+offset+1;
					int item = 1;
					while(( found ) && ( item < this.searchStrings.length() )) {
						// With "group", "*", "by" at position 1, tokens 1 and 3 must be those
						// words, and token 2 can be anything.
						if( !( "*".equals( (String)this.searchStrings.getElement( item ) ) )
							&& !((String)this.searchStrings.getElement( item )).equalsIgnoreCase( i.nextStringPlus( token ) ) )
							found = false;
						token++;
						item++;
					}
				}
			}
		} else {
			// Same line-bounded scan as in map mode; the first position where the full word
			// sequence matches ends the loop.
			for( int pos=1+offset; ( !found ) && ( pos <= this.forNumberOfTokens + offset ) && ( pos == 1+offset || !i.isTokenPlusAfterCR( pos ) ); pos++ ) {
				if( ((String)this.searchStrings.getElement( 0 )).equalsIgnoreCase( i.nextStringPlus( pos ) ) ) {
					found = true;
					if( this.searchStrings.length() > 1 ) {
						// Check that all the rest of the text is OK
						int token = pos+1;
						int item = 1;
						while(( found ) && ( item < this.searchStrings.length() )) {
							if( !( "*".equals( (String)this.searchStrings.getElement( item ) ) )
								&& !((String)this.searchStrings.getElement( item )).equalsIgnoreCase( i.nextStringPlus( token ) ) )
								found = false;
							token++;
							item++;
						}
					}
				}
			}
		}
		return found;
	}

	public String toString() {
		return new StringBuffer()
			.append( "searchString=" ).append( this.searchStrings.toString() )
			.append( ", stringMap=" ).append( String.valueOf( this.stringMap ) )
			.append( ", ForNoOfTokens=" ).append( this.forNumberOfTokens )
			.toString();
	}
}
