/*
 * Turns the token at the formatter's current position into the text for one parameter of a
 * declared kind: an identifier, one word from an allowed set, a data type, a free run of tokens,
 * or a keyword. setParameterType picks the kind, and addString fills the allowed set that only the
 * string kind reads. processParameter builds the text, reading more tokens through the formatter
 * for the identifier, data type and free-run kinds. canProcessParameter is a lighter check that
 * answers without reading any further tokens.
 */
package com.valsaren.components.formatter;

import java.util.HashMap;

public class ParameterPiece {

	public Formatter formatter = Formatter.newInstance();
	/**
	 * Indexed by parameterType-1, so the order must match the codes that setParameterType assigns.
	 */
	protected final static String TYPES[] = {
			"[identifier]", "[string]", "[dataTypes]", "[...]", "[keywords]"};
	protected int parameterType = 0; // 0-undefined, 1-identifer, 2-string, 3-types list, 4-..., 5-keywords
	/**
	 * Keys are lower-cased, so lookups ignore case; the value keeps the spelling added last.
	 */
	protected HashMap strings = new HashMap();

	public String toString() {
		// Code 0 prints an empty type, because TYPES[-1] would throw.
		return new StringBuffer().
			append("Type=").append(parameterType==0?"":TYPES[parameterType-1]).
			append(", Strings=").append(strings.toString()).toString();
	}

	public void setParameterType( String parameterType ) {
		// Matching ignores case, and unrecognised text leaves the previous code in place.
		if( parameterType.equalsIgnoreCase( "[identifier]" )) this.parameterType = 1; else
		if( parameterType.equalsIgnoreCase( "[string]" )) this.parameterType = 2; else
		if( parameterType.equalsIgnoreCase( "[dataTypes]" )) this.parameterType = 3; else
		if( parameterType.equalsIgnoreCase( "[...]" )) this.parameterType = 4; else
		if( parameterType.equalsIgnoreCase( "[keywords]" )) this.parameterType = 5;
	}

	public void addString( String string ) {
		this.strings.put( string.toLowerCase(), string );
	}

	public boolean isTypeHaveExtraStrings() {
		if( parameterType == 2 ) return true;
		return false;
	}

	/**
	 * Returns null for a null or empty token, for kind 0, or when the token does not suit the
	 * kind.
	 */
	public String processParameter( String token, StringBuffer result, String parameterSeparator, String parameterTerminator ) {
		String ret = null;
		if( token != null && token.length() > 0 ) {
			String checkString = token.toLowerCase();
			// For identifiers, the loop below keeps taking tokens while the next one is "(" or
			// ".", so a token a followed by ".", b and "(" grows into a.b plus the bracketed part.
			if( this.parameterType == 1 && formatter.isSqlIdentifierStart( token.charAt(0) ) ) {
				StringBuffer buf = new StringBuffer();
				buf.append( token );
				// allow function( and dotted names
				while( "(".equals( formatter.nextStringPlus(1) ) || ".".equals( formatter.nextStringPlus(1) ) ) {
					// The "(" branch passes the token over to processTokenRule, which writes into
					// buf.
					if( "(".equals( formatter.nextStringPlus(1) ) ) {
						formatter.hasNext( null );
						formatter.processTokenRule( buf, formatter.nextString() );
					} else if( ".".equals( formatter.nextStringPlus(1) ) ) {
						// Two reads take in the "." and the name after it before the next token is
						// checked again.
						buf.append( formatter.hasNextAndString( buf ) );
						buf.append( formatter.hasNextAndString( buf ) );
					}
				}
				ret = buf.toString();
			}
			else if(( this.parameterType == 2 ) && ( this.strings.get( checkString ) != null )) ret = token; else
			if(( this.parameterType == 5 ) && formatter.isSqlIdentifierStart( token.charAt(0) )) ret = token; else
			if(( this.parameterType == 3 ) && formatter.isSqlIdentifierStart( token.charAt(0) )) {
				ret = token;
				// A following "%" and the token after it are added to the type name.
				if( "%".equals( formatter.nextStringPlus(1) ) ) {
					ret = new StringBuffer().append( ret ).append( formatter.hasNextAndString( null ) ).append( formatter.hasNextAndString( null ) ).toString();
				} else if( "(".equals( formatter.nextStringPlus(1) ) ) {
					// Here ret becomes only what getUntil returns, not the type name plus that
					// text.
					ret = formatter.getUntil( ')' );
				}
			}
			else if( this.parameterType == 4 ) {

				StringBuffer buf = new StringBuffer();

				// The free-run kind stops at the separator, at the terminator, or at ";" when
				// neither of them is ";"; empty values are left out.
				HashMap terminators = new HashMap();
				if( parameterSeparator.length() > 0 )  terminators.put( parameterSeparator, parameterSeparator );
				if( parameterTerminator.length() > 0 ) terminators.put( parameterTerminator, parameterTerminator );
				// Always stop at a statement terminator
				if( !";".equals( parameterTerminator ) && !";".equals( parameterSeparator ) ) terminators.put( ";" , ";" );
				// Steps back so that processTokensUntil starts with the current token.
				formatter.iterator.backupToken();
				// The indent is the sum of the widths of the last entries in indents and
				// tempIndents.
				int indent = formatter.indents.length() > 0 ? ((String)formatter.indents.getLastElement()).length() : 0;
				indent += formatter.tempIndents.length() > 0 ? ((String)formatter.tempIndents.getLastElement()).length() : 0;
				formatter.processTokensUntil( buf, null, null, terminators );

				ret = buf.toString().trim();
				// Removes that indent after each line break: with an indent of 4, "x\n    y"
				// becomes "x\ny".
				if( ret.indexOf( '\n' ) >= 0 )
					ret = ret.replaceAll( new StringBuffer().append( '\n' ).append( Formatter.getSpaces( indent ) ).toString(), "\n" );
				// Steps back again after the run, so the token where the run stopped is read once
				// more.
				formatter.iterator.backupToken();

			}
		}
		return ret;
	}
	
	/**
	 * Only kinds 2, 3 and 5 can return true here, while processParameter also handles kinds 1 and
	 * 4.
	 */
	public boolean canProcessParameter( String token ) {
		boolean ret = false;
		if( token != null && token.length() > 0 ) {
			String checkString = token.toLowerCase();
			if(( this.parameterType == 2 ) && ( this.strings.get( checkString ) != null )) ret = true; else
			if(( this.parameterType == 3 ) && formatter.isSqlIdentifierStart( token.charAt(0) )) ret = true; else
			if(( this.parameterType == 5 ) && formatter.isSqlIdentifierStart( token.charAt(0) )) ret = true;
		}
		return ret;
	}
}
