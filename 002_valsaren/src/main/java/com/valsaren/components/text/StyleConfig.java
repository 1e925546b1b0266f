/*
 * Reads a per-catalog properties file into text painters, keyword-to-painter tables and a few
 * flags, and acts as the Swing view factory for the highlighted editor. The constructor does all
 * loading in one pass: it uses the user's file when it exists and otherwise a bundled resource for
 * the same catalog, then builds the fixed painters, then the numbered keyword groups and the
 * exact-match groups. The string constants that make up property keys and defaults pass through
 * decodeText in the static initializer, which runs before any instance field initializer reads
 * them. Each view made by create is handed this object, and setEmphasized can later switch case
 * transform on the plain painter and on every keyword-group painter.
 */
package com.valsaren.components.text;

import com.valsaren.components.AppSettings;
import com.valsaren.components.QueryExecutor;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * StyleConfig loads the styles, colors and keyword lists used by the syntax editor from a properties file
 * in the user data folder, or from a bundled resource when that file does not exist, and creates the views
 * of the editor.
 */

public class StyleConfig implements ViewFactory
{
    /**
     * Stays null until setRootView is called; no other code in this class assigns it.
     */
    protected HighlightedTextView rootView = null;
    
    /**
     * Set the root view used by this style config.
     * @param rootview
     */
    public void setRootView(HighlightedTextView rootview)
    {
        rootView = rootview;
    }

    /**
     * Returns root view used by this style config
     */
    public HighlightedTextView getRootView()
    {
        return rootView;
    }

	/**
	 * Fixed painters, each built in the constructor from a color, a style-flag and a background
	 * property; any that come after a failing step in the constructor stay null.
	 */
	public TextTransformPainter plainStyle = null;
    public TextTransformPainter boldStyle = null;
    public TextTransformPainter italicStyle = null;
    public TextTransformPainter underlineStyle = null;
    public TextTransformPainter strikeStyle = null;
    public TextTransformPainter headingStyle = null;
    public TextTransformPainter titleStyle = null;
    public TextTransformPainter listStyle = null;
    public TextTransformPainter quoteStyle = null;
    public TextTransformPainter codeStyle = null;
	
	/**
	 * Read before the keyword groups are loaded; when false, keyword keys are stored lower-cased,
	 * so a lookup in keywordStyles has to lower-case its text as well.
	 */
	public boolean caseSensitive = false;
	public boolean wrapEnabled = true;
	
	/**
	 * Fallbacks handed to getProperty; they get decoded text because instance initializers run
	 * only after the static block has finished.
	 */
	public String defaultColor = encodedText01;
    public String defaultSize = encodedText02;
    public String defaultBackground = encodedText02;
    public String defaultFontName = encodedText03;
    public String defaultForeground = encodedText02;
    public String defaultBorder = encodedText02;
    public String defaultHeadingColor = encodedText01;
    public String defaultTitleColor = encodedText01;
    public String defaultListColor = encodedText04;
    public String defaultQuoteColor = encodedText05;
    public String defaultLinkColor = encodedText02;
    public String defaultCodeColor = encodedText02;
    
    /**
     * Starting values that the constructor replaces from the properties, if it gets that far.
     */
    public String separatorText = encodedText02;
    public char separatorChar = '/';
    
    /**
     * When true, the constructor turns on case transform for the plain painter and for each
     * keyword-group painter as it creates them.
     */
    public boolean emphasized = false;

    public String description;
	
	/**
	 * Maps each keyword to its group's painter; exactStyles maps exact text to a painter, and
	 * listStyles holds one painter per keyword group, in group order, with exact-match painters
	 * not in it.
	 */
	public Hashtable keywordStyles = new Hashtable();
	public Hashtable exactStyles = new Hashtable();
	public Vector listStyles = new Vector();

    /**
     * Each holds text that the static block runs through decodeText exactly once; they are used as
     * pieces of property keys and as default values.
     */
    private static String encodedText01 = "";
    private static String encodedText02 = "";
    private static String encodedText03 = "";
    private static String encodedText04 = "";
    private static String encodedText05 = "";
    private static String encodedText06 = "";
    private static String encodedText07 = "";
    private static String encodedText08 = "";
    private static String encodedText09 = "";
    private static String encodedText10 = "";
    private static String encodedText11 = "";
    private static String encodedText12 = "";
    private static String encodedText13 = "";
    private static String encodedText14 = "";
    private static String encodedText15 = "";
    private static String encodedText16 = "";
    private static String encodedText17 = "";
    private static String encodedText18 = "";
    private static String encodedText19 = "";
    private static String encodedText20 = "";
    private static String encodedText21 = "";
    private static String encodedText22 = "";
    private static String encodedText23 = "";
    private static String encodedText24 = "";
    private static String encodedText25 = "";
    private static String encodedText26 = "";
    private static String encodedText27 = "";
    private static String encodedText28 = "";
    private static String encodedText29 = "";
    private static String encodedText30 = "";
    private static String encodedText31 = "";
    private static String encodedText32 = "";
    private static String encodedText33 = "";
    private static String encodedText34 = "";
    private static String encodedText35 = "";
    private static String encodedText36 = "";
    private static String encodedText37 = "";
    private static String encodedText38 = "";
    private static String encodedText39 = "";
    private static String encodedText40 = "";
    private static String encodedText41 = "";
    private static String encodedText42 = "";
    private static String encodedText43 = "";
    private static String encodedText44 = "";
    private static String encodedText45 = "";
    private static String encodedText46 = "";
    private static String encodedText47 = "";
    private static String encodedText48 = "";
    private static String encodedText49 = "";
    private static String encodedText50 = "";
    private static String encodedText51 = "";
    private static String encodedText52 = "";
    private static String encodedText53 = "";
    private static String encodedText54 = "";
    private static String encodedText55 = "";
    private static String encodedText56 = "";
    private static String encodedText57 = "";
    private static String encodedText58 = "";
    private static String encodedText59 = "";
    private static String encodedText60 = "";
    private static String encodedText61 = "";
    private static String encodedText62 = "";
    private static String encodedText63 = "";
    private static String encodedText64 = "";
    private static String encodedText65 = "";
    private static String encodedText66 = "";

    /**
     * Runs once when the class loads, replacing each constant with its decoded form before any
     * constructor can use it.
     */
    static
    {
        encodedText01 = decodeText(encodedText01);
        encodedText02 = decodeText(encodedText02);
        encodedText03 = decodeText(encodedText03);
        encodedText04 = decodeText(encodedText04);
        encodedText05 = decodeText(encodedText05);
        encodedText06 = decodeText(encodedText06);
        encodedText07 = decodeText(encodedText07);
        encodedText08 = decodeText(encodedText08);
        encodedText09 = decodeText(encodedText09);
        encodedText10 = decodeText(encodedText10);
        encodedText11 = decodeText(encodedText11);
        encodedText12 = decodeText(encodedText12);
        encodedText13 = decodeText(encodedText13);
        encodedText14 = decodeText(encodedText14);
        encodedText15 = decodeText(encodedText15);
        encodedText16 = decodeText(encodedText16);
        encodedText17 = decodeText(encodedText17);
        encodedText18 = decodeText(encodedText18);
        encodedText19 = decodeText(encodedText19);
        encodedText20 = decodeText(encodedText20);
        encodedText21 = decodeText(encodedText21);
        encodedText22 = decodeText(encodedText22);
        encodedText23 = decodeText(encodedText23);
        encodedText24 = decodeText(encodedText24);
        encodedText25 = decodeText(encodedText25);
        encodedText26 = decodeText(encodedText26);
        encodedText27 = decodeText(encodedText27);
        encodedText28 = decodeText(encodedText28);
        encodedText29 = decodeText(encodedText29);
        encodedText30 = decodeText(encodedText30);
        encodedText31 = decodeText(encodedText31);
        encodedText32 = decodeText(encodedText32);
        encodedText33 = decodeText(encodedText33);
        encodedText34 = decodeText(encodedText34);
        encodedText35 = decodeText(encodedText35);
        encodedText36 = decodeText(encodedText36);
        encodedText37 = decodeText(encodedText37);
        encodedText38 = decodeText(encodedText38);
        encodedText39 = decodeText(encodedText39);
        encodedText40 = decodeText(encodedText40);
        encodedText41 = decodeText(encodedText41);
        encodedText42 = decodeText(encodedText42);
        encodedText43 = decodeText(encodedText43);
        encodedText44 = decodeText(encodedText44);
        encodedText45 = decodeText(encodedText45);
        encodedText46 = decodeText(encodedText46);
        encodedText47 = decodeText(encodedText47);
        encodedText48 = decodeText(encodedText48);
        encodedText49 = decodeText(encodedText49);
        encodedText50 = decodeText(encodedText50);
        encodedText51 = decodeText(encodedText51);
        encodedText52 = decodeText(encodedText52);
        encodedText53 = decodeText(encodedText53);
        encodedText54 = decodeText(encodedText54);
        encodedText55 = decodeText(encodedText55);
        encodedText56 = decodeText(encodedText56);
        encodedText57 = decodeText(encodedText57);
        encodedText58 = decodeText(encodedText58);
        encodedText59 = decodeText(encodedText59);
        encodedText60 = decodeText(encodedText60);
        encodedText61 = decodeText(encodedText61);
        encodedText62 = decodeText(encodedText62);
        encodedText63 = decodeText(encodedText63);
        encodedText64 = decodeText(encodedText64);
        encodedText65 = decodeText(encodedText65);
        encodedText66 = decodeText(encodedText66);
    }

    /**
     * Sets the case transform of the plain style and of all keyword styles
     * @param yes or no
     */
    public void setEmphasized(boolean yes)
    {
        // Needs a constructor that got as far as building plainStyle, or this throws
        // NullPointerException; exact-match painters are not touched, and the emphasized field
        // keeps its old value.
        this.plainStyle.setCaseTransform(yes);
        for (int i = 0; i < listStyles.size(); i++)
        {
        	((TextTransformPainter) listStyles.elementAt(i)).setCaseTransform(yes);
        }
    }
	
	/** 
	 * Create a new configuration
	 */
	public StyleConfig()
	{
		// Any exception in the steps below is logged, and the object is still returned with
		// whatever had been assigned up to that point.
		try
		{
			Properties prop = new Properties();
			String strCatalog = QueryExecutor.getCatalogName2();
			// The user file name is the user data path, a fixed piece, the catalog name and a
			// suffix; the bundled resource uses the same catalog name and suffix, so a user file
			// replaces the bundled one for that catalog.
			File propertyFile = new File(AppSettings.getUserDataPath() + encodedText06 + strCatalog + encodedText07);
			if(propertyFile.exists())
			{
			    FileInputStream fis = new FileInputStream(propertyFile);
			    prop.load(fis);
			    fis.close();
			}
			else
			{
                // If no bundled resource exists, getResource returns null and openStream throws
                // NullPointerException, which ends up in the catch block below.
                prop.load(this.getClass().getResource(encodedText08 + strCatalog + encodedText07).openStream());
            }
			
			// Boolean.parseBoolean is true only for "true" in any case, while emphasized is true
			// only when its value equals a fixed text ignoring case.
			this.caseSensitive = Boolean.parseBoolean(prop.getProperty(encodedText09, encodedText10));
			this.emphasized = prop.getProperty(encodedText11, encodedText10).equalsIgnoreCase(encodedText12);
			this.wrapEnabled = Boolean.parseBoolean(prop.getProperty(encodedText13, encodedText12));

			// Each fixed painter reads three properties in the same order: foreground color, style
			// flags, background color, each with its own fallback.
			this.plainStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText14, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText15, this.defaultSize)), this.parseColor(prop.getProperty(encodedText16, this.defaultBackground)));
			this.boldStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText17, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText18, this.defaultSize)), this.parseColor(prop.getProperty(encodedText19, this.defaultBackground)));
			this.italicStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText20, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText21, this.defaultSize)), this.parseColor(prop.getProperty(encodedText22, this.defaultBackground)));
			this.underlineStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText23, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText24, this.defaultSize)), this.parseColor(prop.getProperty(encodedText25, this.defaultBackground)));
			this.strikeStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText26, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText27, this.defaultSize)), this.parseColor(prop.getProperty(encodedText28, this.defaultBackground)));
			this.headingStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText29, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText30, this.defaultSize)), this.parseColor(prop.getProperty(encodedText31, this.defaultBackground)));
			this.titleStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText32, this.defaultColor)), this.parseStyleFlags(prop.getProperty(encodedText33, this.defaultSize)), this.parseColor(prop.getProperty(encodedText34, this.defaultBackground)));
			this.listStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText35, this.defaultHeadingColor)), this.parseStyleFlags(prop.getProperty(encodedText36, this.defaultLinkColor)), this.parseColor(prop.getProperty(encodedText37, this.defaultListColor)));
			this.quoteStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText38, this.defaultTitleColor)), this.parseStyleFlags(prop.getProperty(encodedText39, this.defaultCodeColor)), this.parseColor(prop.getProperty(encodedText40, this.defaultQuoteColor)));
			this.codeStyle = new TextTransformPainter(this.parseColor(prop.getProperty(encodedText41, this.defaultFontName)), this.parseStyleFlags(prop.getProperty(encodedText42, this.defaultForeground)), this.parseColor(prop.getProperty(encodedText43, this.defaultBorder)));
			
			// Takes just the first character of the value; an empty property value makes charAt
			// throw, which skips every later step.
			this.separatorChar = prop.getProperty(encodedText44, encodedText45).charAt(0);
			this.separatorText = prop.getProperty(encodedText46, encodedText45);

			// Set after construction, so these two painters underline on top of whatever style
			// flags their properties gave them.
			this.listStyle.setUnderline(true);
			this.quoteStyle.setUnderline(true);
			
			// Only the plain painter and the keyword-group painters get a case mode; fixed
			// painters other than plain and the exact-match painters never do.
			this.plainStyle.setCaseMode(prop.getProperty(encodedText47, encodedText48));
			if(this.emphasized)
			{
				this.plainStyle.setCaseTransform(true);
			}
			
			// keyword styles, looked up case-insensitively unless configured otherwise
            int iSyntaxes = Integer.parseInt(prop.getProperty(encodedText49, encodedText50));
			// Groups are numbered from 1; with a group count of 2, suffixes "1" and "2" are read,
			// and a group whose keyword count is 3 then reads keyword keys with indexes 1, 2 and
			// 3. A count that is not a number throws and ends loading.
			for(int i = 1; i <= iSyntaxes; i++)
			{
				String strSuffix = Integer.toString(i);
                int iKeywords = Integer.parseInt(prop.getProperty(encodedText51 + strSuffix + encodedText52, encodedText50));
	            Color color = this.parseColor(prop.getProperty(encodedText51 + strSuffix + encodedText53, this.defaultColor));
	            int iStyle = this.parseStyleFlags(prop.getProperty(encodedText51 + strSuffix + encodedText54, this.defaultSize));
	            Color bg = this.parseColor(prop.getProperty(encodedText51 + strSuffix + encodedText55, this.defaultBackground));
	            
	            TextTransformPainter style = new TextTransformPainter(color, iStyle, bg);
	            // Added before its keywords are read, so a group with a keyword count of 0 still
	            // has a painter in listStyles and is still changed by setEmphasized.
	            this.listStyles.add(style);
	            style.setCaseMode(prop.getProperty(encodedText51 + strSuffix + encodedText56, encodedText57));
				if(this.emphasized)
				{
					style.setCaseTransform(true);
				}
				for(int y = 1; y <= iKeywords; y++)
				{
                    // Keyword keys are built from a different prefix than the group's count, color
                    // and style keys; a missing index returns null and is skipped, so gaps do not
                    // stop the loop.
                    String key = prop.getProperty(encodedText58 + strSuffix + encodedText59 + y + encodedText60);
					if(key != null)
					{
						// Hashtable.put replaces an earlier entry, so a keyword listed in two
						// groups takes the later group's painter; with caseSensitive false, two
						// keys that differ only by case become one entry.
						this.keywordStyles.put(this.caseSensitive ? key : key.toLowerCase(), style);
					}
				}
			}
			
			// styles for exact matches
			iSyntaxes = Integer.parseInt(prop.getProperty(encodedText61, encodedText50));
			// Same numbered layout as the keyword groups, but the painter gets no case mode, never
			// goes into listStyles and so ignores setEmphasized.
			for(int i = 1; i <= iSyntaxes; i++)
			{
				String strSuffix = Integer.toString(i);
                int iKeywords = Integer.parseInt(prop.getProperty(encodedText62 + strSuffix + encodedText52, encodedText50));
	            Color color = this.parseColor(prop.getProperty(encodedText62 + strSuffix + encodedText53, this.defaultColor));
                int iStyle = this.parseStyleFlags(prop.getProperty(encodedText62 + strSuffix + encodedText54, this.defaultSize));
	            Color bg = this.parseColor(prop.getProperty(encodedText62 + strSuffix + encodedText55, this.defaultBackground));

	            TextTransformPainter style = new TextTransformPainter(color, iStyle, bg);
				for(int y = 1; y <= iKeywords; y++)
				{
                    String key = prop.getProperty(encodedText63 + strSuffix + encodedText59 + y + encodedText60);
					if(key != null)
					{
						// Stored exactly as written, whatever caseSensitive says.
						this.exactStyles.put(key, style);
					}
				}
			}			
		}
		catch(Exception e)
		{
            // Logging is the only handling; nothing is rethrown, so callers cannot tell a partial
            // load from a full one.
            AppSettings.logError(e);
		}
	}
	
	/**
	 * Convert a string of RGB values into a color; missing values default to 255
	 * @param str the encoded color string
	 * @return the color, or null for an empty string
	 */
	public Color parseColor(String str)
	{
        // A null argument throws NullPointerException; tokens are split at any character of the
        // delimiter text, and tokens after the third are ignored.
        StringTokenizer tok = new StringTokenizer(str, encodedText64);
		int j = str.length();
		int[] in = new int[3];

		// Tokens that are present must parse as integers and give components from 0 to 255, or
		// parseInt or the Color constructor throws.
		if(j > 0)
			for(int i = 0; i < 3; i++)
                in[i] = tok.hasMoreTokens() ? Integer.parseInt(tok.nextToken()) : 255;
		
		// A value with only two tokens, 10 and 20, gives Color(10, 20, 255) because the missing
		// blue component falls back to 255.
		return j == 0 ? null : new Color(in[0], in[1], in[2]);
	}
	
	/**
	 * Convert a string of style flags into a single int with its flags
	 * @param str the encoded style flags string
	 * @return an int with all flags set
	 */
	public int parseStyleFlags(String str)
	{
		// Lower-cased first, so the two flag words match in any case.
		str = str.toLowerCase();
        int i = 0;
        // One flag word found adds 1, the other adds 2, and both give 3, so the result is always
        // between 0 and 3; the order or number of times a word appears makes no difference.
        i = i + (str.indexOf(encodedText65) != -1 ? 1 : 0) + (str.indexOf(encodedText66) != -1 ? 2 : 0);

        return i;
	}
	
	public View create(Element paramElement)
	{
		// Each call returns a new view for the given element, holding this configuration.
		return new HighlightedTextView(this, paramElement);
	}
	
    private static String decodeText(String str)
    {
        // Each character is XORed with the same constant, so the result has the input's length, an
        // empty input stays empty, and applying the method twice gives the input back.
        int key = 51567;
        char[] encValue = new char[str.length()];
        for(int i = 0; i < str.length(); i++)
        {
             encValue[i] = (char)(((int)str.charAt(i)) ^ key);
        }
        return new String(encValue);
    }	
}
