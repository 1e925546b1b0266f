package com.valsaren.components.text;

import com.valsaren.Messages;
import com.valsaren.components.PropertySection;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 *	Title: CodeViewSyntaxDefinition
 *
 *	Description:	Holds the syntax highlighting definitions (colors, styles,
 *					keywords and operators) loaded from a syntax file.
 */

public class CodeViewSyntaxDefinition
{
	//case sensitive keywords
	public boolean caseSensitive = false;
	//full stop should be treated as part of identifier
	public boolean fullStopAsPartOfIdentifier = false;
	//default text color
	public String defaultColorString = "0,0,0";
	//default text style
	public String defaultStyleString = "";
	//default background color
	public String defaultBgColorString = "";
	//default text bind variable color
	public String defaultBindColorString = "0,128,0";
	//default bind variables style
	public String defaultBindStyleString = "";
	//default bind variables background color
	public String defaultBindBgColorString = "";
	//default bracket next to the left
	public String defaultBracketToLeftColorString = "0,0,0";
	//default bracket next to the right
	public String defaultBracketToRightColorString = "0,0,0";
	//default bracket next to the left background color
	public String defaultBracketToLeftBgColorString = "60,255,69";
	//default bracket next to the right background color
	public String defaultBracketToRightBgColorString = "0,213,11";
	//default bracket next to the left style
	public String defaultBracketToLeftStyleString = "";
	//default bracket next to the right style
	public String defaultBracketToRightStyleString = "";
	//bind characters
	public String bindCharacters = "";
	//color for highlighting lines
	public Color highlightColor = new Color(214,237,219);
	//line comment marks
	public String lineCommentsString = "";
	//multi line comment marks
	public String multilineCommentStart = "";
	public String multilineCommentStop = "";
	//case of word for auto completion;
	public boolean autoCase = false;
	//hashtable containing all the words with special formatto be higlighted
	public Hashtable tokens = new Hashtable();
	//hashtable containing all the operators to be highlighted
	public Hashtable operators = new Hashtable();

	//attributes
	public TokenAttributes defaultAttributes;
	public TokenAttributes operatorAttributes;
	public TokenAttributes numberAttributes;
	public TokenAttributes multilineCommentAttributes;
	public TokenAttributes singleLineCommentAttributes;
	//attributes used for formatting a quote text
	public TokenAttributes quotedTextAttributes;
	//attributes used for formatting a quote character
	public TokenAttributes quotedCharAttributes;
	public TokenAttributes bracketToLeftAttribute;
	public TokenAttributes bracketToRightAttribute;
	public TokenAttributes bindVariableAttribute;

	//default colors
	protected Color defaultColor = getColorFromString(defaultColorString);
	protected Color defaultBgColor = getColorFromString(defaultBgColorString);
	//default style
	protected int defaultStyle = getStyleFromString(defaultStyleString);

	/**
	 * Every attribute set starts from the built-in default strings, and loadSyntax then overrides
	 * parts of them. An empty background string gives a null background color.
	 */
	public CodeViewSyntaxDefinition()
	{
		//create sets of attributes
		defaultAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		operatorAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		numberAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		multilineCommentAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		singleLineCommentAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		quotedTextAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		quotedCharAttributes = new TokenAttributes(
			getColorFromString(defaultColorString),
			getStyleFromString(defaultStyleString),
			getColorFromString(defaultBgColorString));
		bracketToLeftAttribute = new TokenAttributes(
			getColorFromString(defaultBracketToLeftColorString),
			getStyleFromString(defaultBracketToLeftStyleString),
			getColorFromString(defaultBracketToLeftBgColorString));
		bracketToRightAttribute = new TokenAttributes(
			getColorFromString(defaultBracketToRightColorString),
			getStyleFromString(defaultBracketToRightStyleString),
			getColorFromString(defaultBracketToRightBgColorString));
		bindVariableAttribute = new TokenAttributes(
			getColorFromString(defaultBindColorString),
			getStyleFromString(defaultBindStyleString),
			getColorFromString(defaultBindBgColorString));
		// Only the default attributes get this automatic case setting.
		defaultAttributes.setAutomaticCase("Lower");
	}

	/**
	 * loads the syntax section from the syntax file
	 * @param syntaxSection
	 */
	public void loadSyntax(PropertySection syntaxSection)
	{
		//obtain all key and value pairs from the section
		HashMap map = syntaxSection.getParameters();
		// Keys are recognised by their first character and by characters at fixed positions, so
		// only keys starting with one of the lowercase letters below can match. Run this before
		// loadKeyWords and loadOperators, which read caseSensitive and autoCase.
		Iterator it = map.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String)it.next();
			String value = (String)map.get(key);
			int length = key.length();
			// Short keys give a sentinel instead of a StringIndexOutOfBoundsException. The later
			// lookups use ' ', which pickOperation maps to 0.
			char key0 = length == 0 ? 0 : key.charAt(0);
			char key1 = length < 2 ? 0 : key.charAt(1);

			//what attributes from what field to be set
			TokenAttributes token = null;
			//indicate what part of the attributes to be set
			int part = 0;
			//indicates whether set action is performed
			boolean blnSet = false;

			// A key either sets a field directly (blnSet) or picks token plus part, where part is
			// 1 color, 2 background or 3 style, as returned by pickOperation.
			switch (key0)
			{
				case 'c':
					caseSensitive = value.equalsIgnoreCase("TRUE");
					blnSet = true;
					break;
				case 'd':
					// Character 8 is the first one after an eight-character prefix, e.g.
					// "default_color" gives 'c', part 1.
					char key8 = length > 8 ? key.charAt(8) : ' ';
					part = pickOperation(key8);
					token = defaultAttributes;
					break;
				case 'l':
					//LINE_COMMENTS_STRING
					char key13 = length > 13 ? key.charAt(13) : ' ';
					char key14 = length > 14 ? key.charAt(14) : ' ';
					char key15 = length > 15 ? key.charAt(15) : ' ';
					// Characters 13-15 spelling "str" pick the comment marker. Any other character
					// 13 picks a part of the single-line comment attributes. A null value stores
					// an empty marker.
					if (key13 == 's'
						&& key14 == 't'
						&& key15 == 'r')
					{
						lineCommentsString = value == null ? "" : value;
						blnSet = true;
					}
					else
					{
						part = pickOperation(key13);
						token = singleLineCommentAttributes;
					}
					break;
				case 'f':
					//IS the full stop as part of the identifier
					//fullStopAsPartOfIdentifier
					fullStopAsPartOfIdentifier
						= value.equalsIgnoreCase("TRUE");
					blnSet = true;
					break;
				case 'o':
					char key9 = length > 9 ? key.charAt(9) : ' ';
					part = pickOperation(key9);
					token = operatorAttributes;
					break;
				case 'n':
					char key7 = length > 7 ? key.charAt(7) : ' ';
					part = pickOperation(key7);
					token = numberAttributes;
					break;
				case 'm':
					char key18 = length > 18 ? key.charAt(18) : ' ';
					char key23 = length > 23 ? key.charAt(23) : ' ';
					char key24 = length > 24 ? key.charAt(24) : ' ';
					// Index 24 is tested before 23, so a key with 's' at both positions sets the
					// start marker. Both markers are stored as given, including null.
					if (key24 == 's')
					{
						//MULTILINE_COMMENT_START
						multilineCommentStart = value;
						blnSet = true;
					}
					else if (key23 == 's')
					{
						//MULTILINE_COMMENT_STOP
						multilineCommentStop = value;
						blnSet = true;
					}
					else
					{
						//MULTILINE_COMMENT_*
						part = pickOperation(key18);
						token = multilineCommentAttributes;
					}
					break;
				case 'q':
					char key7_ = length > 7 ? key.charAt(7) : ' ';
					char key12 = length > 12 ? key.charAt(12) : ' ';
					part = pickOperation(key12);
					// Character 7 chooses char or text quoting, and character 12 chooses the part.
					if (key7_ == 'c')
					{
						//QUOTED_CHAR_*
						token = quotedCharAttributes;
					}
					else if (key7_ == 't')
					{
						//QUOTED_TEXT_*
						token = quotedTextAttributes;
					}
					break;
				case 'a':
					char key10 = length > 10 ? key.charAt(10) : ' ';
					if (key10 == 'o')
					{
						defaultAttributes.setAutomaticCase(value);
					}
					else
					{
						autoCase = "TRUE".equalsIgnoreCase(value);
					}
					blnSet = true;
					//no break: continues with the bracket checks below
				case 'b':
					// An 'i' as second character separates bind keys from bracket keys. Character
					// 5 then selects the bind characters (when 'v') or a bind attribute part.
					if (key1 == 'i')
					{
						char key5 = length > 5 ? key.charAt(5) : ' ';
						if (key5 == 'v')
						{
							//BIND_CHARACTERS
							bindCharacters = value;
							blnSet = true;
						}
						else
						{
							//BIND_*
							token = bindVariableAttribute;
							part = pickOperation(key5);
						}
					}
					else
					{
						char key11 = length > 11 ? key.charAt(11) : ' ';
						// Character 11 picks the side. The part letter sits one position later for
						// the right side (17) than for the left (16).
						if (key11 == 'l')
						{
							char charPart11 = length > 16 ? key.charAt(16) : ' ';
							part = pickOperation(charPart11);
							token = bracketToLeftAttribute;
						}
						else if (key11 == 'r')
						{
							char charPart12 = length > 17 ? key.charAt(17) : ' ';
							part = pickOperation(charPart12);
							token = bracketToRightAttribute;
						}
					}
					break;
			}

			// Keys that picked attributes but no valid part fall through every branch and are
			// ignored. So are attribute keys with a null value, which keep their default. Only
			// keys that neither set a field nor picked anything show the error dialog.
			if (token == null
				&& part == 0)
			{
				if (blnSet == false)
				{
					ApplicationProperties.displayErrorDialog(null,
						Messages.getString("CodeViewSyntaxDefinition.ErrorParsingSyntaxFile_FailToParseToken_")
						+ key + Messages.getString("CodeViewSyntaxDefinition.AndValue_") + value);
				}
			}
			else if (part == 1
				&& value != null)
			{
				//text color
				token.setColor(
					getColorFromString(value));
			}
			else if (part == 2
				&& value != null)
			{
				//background color
				token.setBgColor(
					getColorFromString(value));
			}
			else if (part == 3
				&& value != null)
			{
				//text style
				token.setStyle(
					getStyleFromString(value));
			}
		}
	}

	//Creates a TokenAttributes object from the section parameters
	//and the default values in the SyntaxDefinition object.
	protected TokenAttributes getCSABAttribute(HashMap map)
	{
		// Starts from defaultColor, defaultStyle and defaultBgColor, which hold the built-in
		// strings, not the values loadSyntax puts into defaultAttributes. Key names must match
		// exactly, and other keys are ignored.
		Iterator it = map.keySet().iterator();
		//create the attribute by passing in the default values
		TokenAttributes attr = new TokenAttributes(
			defaultColor,
			defaultStyle,
			defaultBgColor);
		// autoCase takes effect here only if loadSyntax has already run.
		if (autoCase)
		{
			attr.enableAutoCase(true);
		}
		while (it.hasNext())
		{
			String key = (String)it.next();
			String value = (String)map.get(key);

			if (key.equals("text_color"))
			{
				if (value != null)
				{
					attr.setColor(getColorFromString(value));
				}
			}
			else if (key.equals("text_style"))
			{
				//text style
				if (value != null)
				{
					attr.setStyle(getStyleFromString(value));
				}
			}
			else if (key.equals("auto_case"))
			{
				if (value != null)
				{
					attr.setAutomaticCase(value);
				}
			}
			else if (key.equals("background_color"))
			{
				if (value != null)
				{
					attr.setBgColor(getColorFromString(value));
				}
			}
		}
		return attr;
	}

	//loads the keyword sections
	public void loadKeyWords(Array keyWordSections)
	{
		for (int index = 0; index < keyWordSections.length(); index++)
		{
			PropertySection section = (PropertySection)keyWordSections.getElement(index);
			HashMap map = section.getParameters();
			// One TokenAttributes object is shared by every keyword of the section, so changing it
			// affects all of them. A word listed again in a later section replaces the earlier
			// entry.
			TokenAttributes attr = getCSABAttribute(map);
			Array tokenArray = section.getElements();
			//put all the tokens into the hashtable which stores all
			//the keywords
			for (int index1 = 0; index1 < tokenArray.length(); index1++)
			{
				String token = (String)tokenArray.getElement(index1);
				//case sensitive key words
				tokens.put(caseSensitive ? token : token.toLowerCase(), attr);
			}
		}
	}

	//loads the operator sections
	public void loadOperators(Array operatorSections)
	{
		for (int index = 0; index < operatorSections.length(); index++)
		{
			PropertySection section = (PropertySection)operatorSections.getElement(index);
			HashMap map = section.getParameters();
			// Shared by all operators of this section. Later sections replace earlier entries for
			// the same operator.
			TokenAttributes attr = getCSABAttribute(map);
			Array tokenArray = section.getElements();
			//put all the tokens into the hashtable which stores all
			//the operators
			for (int index1 = 0; index1 < tokenArray.length(); index1++)
			{
				String token = (String)tokenArray.getElement(index1);
				//case sensitive operators
				operators.put(caseSensitive ? token : token.toLowerCase(), attr);
			}
		}
	}

	//find out whether it is text color, background color or text style.
	protected int pickOperation(char indicator)
	{
		// The numbers are the part codes tested in loadSyntax. 0 means the key selects nothing.
		switch (indicator)
		{
			case 's':
				return 3;
			case 'c':
				return 1;
			case 'b':
				return 2;
			default:
				//undefined
				return 0;
		}
	}

	public void enableAutoCase(boolean p_EnableAutoCase)
	{
		this.defaultAttributes.enableAutoCase(p_EnableAutoCase);
		// Operator attributes are not changed here.
		for (Iterator iterator1 = this.tokens.values().iterator();
			iterator1.hasNext();)
		{
			TokenAttributes tokenAttributes1 = (TokenAttributes)iterator1.next();
			tokenAttributes1.enableAutoCase(p_EnableAutoCase);
		}
	}

	//converst a string in the format of red,green,blue into a Color object
	public Color getColorFromString(String str)
	{
		// Expects "r,g,b" with no spaces, since Integer.parseInt rejects " 128", and each part
		// must be 0-255 or Color throws. Missing parts become 255, so "128" gives (128,255,255),
		// and extra parts are ignored. An empty string returns null, meaning no color.
		StringTokenizer tk = new StringTokenizer(str, ",");
		int length = str.length();
		int[] color = new int[3];
		if (length > 0)
		{
			for (int i = 0; i < 3; i++)
			{
				color[i] = 255;
				if (tk.hasMoreTokens())
				{
					color[i] = Integer.parseInt(tk.nextToken());
				}
			}
		}
		return length == 0 ? null : new Color(color[0], color[1], color[2]);
	}

	//converts a string containing italic and/or bold into a int
	//which is used for text format
	public int getStyleFromString(String str)
	{
		// Matches substrings, ignoring case: "Bold Italic" gives BOLD+ITALIC = 3, the same as OR
		// since the bits differ. An empty string gives PLAIN (0).
		String lowered = str.toLowerCase();
		return
			(lowered.indexOf("bold") != -1 ? Font.BOLD : 0)
				+ (lowered.indexOf("italic") != -1 ? Font.ITALIC : 0);
	}

	/**
	 * @return Returns the autoCase.
	 */
	public boolean isAutoCase()
	{
		return this.autoCase;
	}

	/**
	 * @return Returns the bindCharacters.
	 */
	public String getBindCharacters()
	{
		return this.bindCharacters;
	}

	/**
	 * @return Returns the bindVariableAttribute.
	 */
	public TokenAttributes getBindVariableAttribute()
	{
		return this.bindVariableAttribute;
	}

	/**
	 * @return Returns the bracketToLeftAttribute.
	 */
	public TokenAttributes getBracketToLeftAttribute()
	{
		return this.bracketToLeftAttribute;
	}

	/**
	 * @return Returns the bracketToRightAttribute.
	 */
	public TokenAttributes getBracketToRightAttribute()
	{
		return this.bracketToRightAttribute;
	}

	/**
	 * @return Returns the caseSensitive.
	 */
	public boolean isCaseSensitive()
	{
		return this.caseSensitive;
	}

	/**
	 * @return Returns the defaultAttributes.
	 */
	public TokenAttributes getDefaultAttributes()
	{
		return this.defaultAttributes;
	}

	/**
	 * @return Returns the fullStopAsPartOfIdentifier.
	 */
	public boolean isFullStopAsPartOfIdentifier()
	{
		return this.fullStopAsPartOfIdentifier;
	}

	/**
	 * @return Returns the highlightColor.
	 */
	public Color getHighlightColor()
	{
		return this.highlightColor;
	}

	/**
	 * @return Returns the lineCommentsString.
	 */
	public String getLineCommentsString()
	{
		return this.lineCommentsString;
	}

	/**
	 * @return Returns the multilineCommentAttributes.
	 */
	public TokenAttributes getMultilineCommentAttributes()
	{
		return this.multilineCommentAttributes;
	}

	/**
	 * @return Returns the numberAttributes.
	 */
	public TokenAttributes getNumberAttributes()
	{
		return this.numberAttributes;
	}

	/**
	 * @return Returns the operators.
	 */
	public Hashtable getOperators()
	{
		return this.operators;
	}

	/**
	 * @return Returns the quotedCharaAttributes.
	 */
	public TokenAttributes getQuotedCharAttributes()
	{
		return this.quotedCharAttributes;
	}

	/**
	 * @return Returns the quotedTextAttributes.
	 */
	public TokenAttributes getQuotedTextAttributes()
	{
		return this.quotedTextAttributes;
	}

	/**
	 * @return Returns the singleLineCommentAttributes.
	 */
	public TokenAttributes getSingleLineCommentAttributes()
	{
		return this.singleLineCommentAttributes;
	}

	/**
	 * @return Returns the tokens.
	 */
	public Hashtable getTokens()
	{
		return this.tokens;
	}

	/**
	 * @return Returns the multilineCommentStart.
	 */
	public String getMultilineCommentStart()
	{
		return this.multilineCommentStart;
	}

	/**
	 * @return Returns the multilineCommentStop.
	 */
	public String getMultilineCommentStop()
	{
		return this.multilineCommentStop;
	}
} // End: class CodeViewSyntaxDefinition
