/*
 * Holds the colour, style, case rule and background settings for one kind of text token and paints
 * runs of that token onto a Graphics. drawTabbedText is the entry point: it may first make a
 * case-converted copy through adjustCase, then splits the run at tabs and line breaks and hands
 * each piece to fillBackground and drawText. Both painters change the Graphics colour or font,
 * keep the previous value in the oldColor and oldStyle fields, and put it back before returning.
 * Selected text is painted with inverted colours, which both constructors and the colour setters
 * recompute.
 */
package com.valsaren.components.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

public class TokenAttributes
{
	/**
	 * A null colour leaves the Graphics colour unchanged when drawing; a null bgColor means
	 * drawTabbedText never fills a background.
	 */
	public Color color = null;
	public Color bgColor = null;

	/**
	 * A plain style makes drawText keep whatever font the Graphics already has.
	 */
	public int style = Font.PLAIN;

	/**
	 * Scratch fields for the Graphics state saved during one drawText or fillBackground call; an
	 * oldStyle of -1 means there is no font change to undo.
	 */
	protected int oldStyle;
	protected Color oldColor;

	/**
	 * Negatives of color and bgColor, used instead of them when painting selected text; they go
	 * stale unless recomputed whenever those colours change, as the setters do.
	 */
	protected Color invertedColor;
	protected Color invertedBgColor;

	/**
	 * Only the first character is read: U, L or M selects upper, lower or mixed case, and
	 * adjustCase accepts either letter case.
	 */
	protected String automaticCase = null;
	protected boolean autoCaseEnabled = false;
	protected boolean bracketHighlighter = false;

	/**
	 * Pixels trimmed from each side of the filled background box; not used when bracketHighlighter
	 * is set.
	 */
	protected int backgroundInsetY = 0;
	protected int backgroundInsetX = 0;

	public TokenAttributes( Color p_Color, int p_Style, Color p_BgColor)
	{
		color = p_Color;
		style = p_Style;
		bgColor = p_BgColor;	
		// Each channel is subtracted from 255, so (255, 200, 0) becomes (0, 55, 255).
		invertedColor = (color == null) ? null : new Color( 255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
		invertedBgColor = (bgColor == null) ? null : new Color( 255 - bgColor.getRed(), 255 - bgColor.getGreen(), 255 - bgColor.getBlue());
	}

  /**
   * Copies every setting from another instance, building new Color objects from the red, green and
   * blue parts and recomputing the inverted colours from them.
   */
  public TokenAttributes( TokenAttributes p_Attribute)
  {
    color = (p_Attribute.color == null) ? null : 
			new Color( p_Attribute.color.getRed(), p_Attribute.color.getGreen(), p_Attribute.color.getBlue());
    bgColor = (p_Attribute.bgColor == null) ? null : 
			new Color( p_Attribute.bgColor.getRed(), p_Attribute.bgColor.getGreen(), p_Attribute.bgColor.getBlue());
    style = p_Attribute.style;
    autoCaseEnabled = p_Attribute.autoCaseEnabled;
    automaticCase = (p_Attribute.automaticCase == null) ? null : new String( p_Attribute.automaticCase);	
    bracketHighlighter = p_Attribute.bracketHighlighter;
    backgroundInsetX = p_Attribute.backgroundInsetX;
    backgroundInsetY = p_Attribute.backgroundInsetY;
    invertedColor = (color == null) ? null : new Color( 255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
    invertedBgColor = (bgColor == null) ? null : new Color( 255 - bgColor.getRed(), 255 - bgColor.getGreen(), 255 - bgColor.getBlue());
  }

  /**
   * Also refreshes invertedColor so selected text follows the new colour.
   */
  public void setColor( Color color)
  {
	  this.color = color;
	  invertedColor = (color == null) ? null : new Color( 255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
  }

  public void setStyle( int style)
  {
	  this.style = style;
  }

  public void setBgColor( Color bgColor)
  {
	  this.bgColor = bgColor;
	  invertedBgColor = (bgColor == null) ? null : new Color( 255 - bgColor.getRed(), 255 - bgColor.getGreen(), 255 - bgColor.getBlue());
  }

	public void setBracketHighlighter( boolean p_BracketHighlighter)
	{
		bracketHighlighter = p_BracketHighlighter;
	}

  public void enableAutoCase( boolean p_EnableAutoCase)
  {
    autoCaseEnabled = p_EnableAutoCase;
  }

 /**
  * Converts the text of the segment in place when automatic case is enabled.
  */
   public void adjustCaseIfNecessay( Segment p_Segment, int p_Offset, int p_Length)
   {
     // Both the switch and a case rule are required; the returned array is ignored because this
     // path converts the segment in place.
     if (autoCaseEnabled && (automaticCase != null)) 
       adjustCase( p_Segment, p_Offset, p_Length, true);
   }

 /**
  * Applies the automatic case (upper, lower or mixed) to the text, either in place
  * or into a returned copy.
  */
  public char[] adjustCase( Segment p_Segment, int p_Offset, int p_Length, boolean p_Convert)
  {
    // Upper-casing the rule's first letter makes u, l and m act like U, L and M; a null rule gives
    // 0, which matches no branch.
    char firstChar = (automaticCase == null) ? 0 : Character.toUpperCase( automaticCase.charAt( 0)); 
    // A buffer is allocated only when copying with a recognised rule, so in-place conversion, a
    // null rule or an unknown letter all return null.
    char data[] = p_Convert ? null : 
			(automaticCase == null) ? null : 
			((firstChar == 'U') || (firstChar == 'L') || (firstChar == 'M')) ? new char[ p_Length] : null; 

    if	( automaticCase != null)
    {
      if (firstChar == 'U')
      {
        for	( int i=0; i<p_Length; i++)
          if (p_Convert)
            p_Segment.array[ p_Offset+i] = Character.toUpperCase( p_Segment.array[p_Offset + i]);
          else
            data[i] = Character.toUpperCase( p_Segment.array[p_Offset + i]);
      }
      else	if (firstChar == 'L')
      {
        for	( int i=0; i<p_Length; i++)
          if (p_Convert)
            p_Segment.array[p_Offset + i] = Character.toLowerCase( p_Segment.array[p_Offset + i]);
          else
            data[i] = Character.toLowerCase( p_Segment.array[p_Offset + i]);
      } 
      else	if (firstChar == 'M')
      {
        for	( int i=0; i<p_Length; i++)
          if (p_Convert)
            p_Segment.array[p_Offset + i] = (i == 0) ? Character.toUpperCase( p_Segment.array[p_Offset + i]) :
                              (p_Segment.array[p_Offset + i - 1] == '_') ? Character.toUpperCase( p_Segment.array[p_Offset + i]) :
                              Character.toLowerCase( p_Segment.array[p_Offset + i]);
          else
            data[i] = (i == 0) ? Character.toUpperCase( p_Segment.array[p_Offset + i]) : 
                       (p_Segment.array[p_Offset + i - 1] == '_') ? Character.toUpperCase( p_Segment.array[p_Offset + i]) : 
                       Character.toLowerCase( p_Segment.array[p_Offset + i]);
      } 
    }
    return data;
  }

  /**
   * Paints p_Length characters from p_Offset on baseline p_Y starting at p_X and returns the x
   * just past the last character, where a following token can start.
   */
  public final int drawTabbedText( int p_X, int p_Y, Graphics p_Graphics, TabExpander p_TabE, Segment p_Segment, int p_Offset, int p_Length, boolean p_Selected) 
	{
    FontMetrics metrics = p_Graphics.getFontMetrics();
    int nextX = p_X;
    char[] txt = p_Segment.array; 
    int txtOffset = p_Offset;
    int flushLen = 0;
    int flushIndex = p_Offset;
    int n = p_Offset + p_Length; 
    
    if (autoCaseEnabled && (automaticCase != null))
    {
      // When a copy is made, drawing works on it so the caller's array is not changed here; all
      // offsets are reset to index into the copy.
      char[] data = adjustCase( p_Segment, p_Offset, p_Length, false); 
      if (data != null)
      {
        p_Segment = new Segment( data, 0, data.length);
        flushIndex = txtOffset = p_Offset = 0;
        p_Length = n = data.length; 
        txt = data;
      }
    }

    for (int i = txtOffset; i < n; i++) 
		{
        if (txt[i] == '\t') 
				{
            if (p_TabE != null) 
						{
						  // The tab expander is given the position within this run, not within the
						  // segment's array.
						  nextX = (int) p_TabE.nextTabStop( nextX, i - txtOffset);
            } 
						else 
						{ 
						  // Without an expander a tab is as wide as a space.
						  nextX += metrics.charWidth( ' ');
            } 
            // nextX has already moved past the tab stop, so the flushed run's background also
            // covers the tab gap.
            if (flushLen > 0) 
						{ 
						  if (bgColor != null)
						    fillBackground( p_Graphics, p_X, nextX, p_Y, metrics, p_Selected);
							drawText( p_Graphics, p_Segment, flushIndex, flushLen, p_X, p_Y, metrics, p_Selected); 
              flushLen = 0;
            } 
						// The next run starts after the tab, which is never drawn itself.
						flushIndex = i + 1; 
						p_X = nextX;
        } 
				else if ((txt[i] == '\n') || (txt[i] == '\r')) 
				{
            // A line break adds no width; it only ends the current run.
            if (flushLen > 0) 
						{ 
              if (bgColor != null)
                fillBackground( p_Graphics, p_X, nextX, p_Y, metrics, p_Selected);
							drawText( p_Graphics, p_Segment, flushIndex, flushLen, p_X, p_Y, metrics, p_Selected); 
              flushLen = 0;
            } 
						flushIndex = i + 1; 
						p_X = nextX;
        } 
				else 
				{
            // Ordinary characters only add width here; they are drawn together when a tab, line
            // break or the end of the run is reached.
            flushLen += 1; 
						nextX += metrics.charWidth(txt[i]);
        }
    } 
		// Draws the run left after the last tab or line break.
		if (flushLen > 0) 
		{
      if (bgColor != null)
      	fillBackground( p_Graphics, p_X, nextX, p_Y, metrics, p_Selected);
			drawText( p_Graphics, p_Segment, flushIndex, flushLen, p_X, p_Y, metrics, p_Selected); 
		}
    return nextX;
	}

  protected void fillBackground( Graphics p_Graphics, int p_X, int p_NextX, int p_Y, FontMetrics p_Metrics, boolean p_Selected)
  {
	 oldColor = (bgColor == null) ? null : p_Graphics.getColor();
	 p_Graphics.setColor(  p_Selected ? invertedBgColor : bgColor);
	 // Bracket highlighting draws a 6-pixel bar whose bottom edge sits on the baseline, instead of
	 // a full-height box.
	 if (bracketHighlighter)
	   p_Graphics.fillRect( p_X, p_Y-6, p_NextX - p_X, 6);
	 else
	   p_Graphics.fillRect( p_X + backgroundInsetX, p_Y - p_Metrics.getHeight() + backgroundInsetY + p_Metrics.getDescent(), 
		  p_NextX - p_X - (2*backgroundInsetX), p_Metrics.getHeight() - (2*backgroundInsetY));
	 // The original colour is restored here, so neither drawText nor later tokens are left with the
	 // background colour.
	 if (oldColor != null)
       p_Graphics.setColor( oldColor);
  }

  /**
   * Applies upper or lower auto case in place on the segment it is given, then draws with this
   * token's style and colour and restores the Graphics font and colour.
   */
  protected void drawText( Graphics p_Graphics, Segment p_Segment, 
														int p_Offset, int p_Length, int p_X, int p_Y, FontMetrics p_Metrics, boolean p_Selected) 
	{
		if (autoCaseEnabled && (automaticCase != null))
		{
			// Only U and L are handled here; a mixed rule leaves the characters unchanged at this
			// step.
			char firstChar = automaticCase.charAt(0);
			if ((firstChar == 'U') || (firstChar == 'u'))
			{
				for	( int i=0; i<p_Length; i++)
					p_Segment.array[ p_Offset+i] = Character.toUpperCase( p_Segment.array[ p_Offset+i]);
			}
			else
				if	((firstChar == 'l') || (firstChar == 'L'))
				{
					for	( int i=0; i<p_Length; i++)
						p_Segment.array[ p_Offset+i] = Character.toLowerCase( p_Segment.array[ p_Offset+i]);
				}  
		}
		// The font is swapped only for a non-plain style the current font lacks, and the previous
		// style is kept so it can be restored after drawing.
		if (	(style != Font.PLAIN) && (style != p_Graphics.getFont().getStyle()))
		{
			oldStyle = p_Graphics.getFont().getStyle();
			p_Graphics.setFont( p_Graphics.getFont().deriveFont( style));
		}
		else
			oldStyle = -1;
		// The colour is saved only when it will be changed, so a null token colour leaves the
		// Graphics colour alone.
		oldColor = (color == null) ? null : p_Graphics.getColor();
    if (color != null)
    	p_Graphics.setColor( p_Selected ? invertedColor : color);
    p_Graphics.drawChars( p_Segment.array, p_Offset, p_Length, p_X, p_Y);
    if (oldStyle != -1)
    	p_Graphics.setFont( p_Graphics.getFont().deriveFont( oldStyle));
	  if (oldColor != null)
	    p_Graphics.setColor( oldColor);
	}	

	/**
	 * The rule takes effect only once enableAutoCase(true) has also been called.
	 */
	protected void setAutomaticCase( String p_AutomaticCase)
	{
		automaticCase = p_AutomaticCase;
	}

/**
 * Shrinks the filled background box by this many pixels at the top and at the bottom.
 */
public void setBackgroundInsetY(int backgroundInsetY)
{
	this.backgroundInsetY = backgroundInsetY;
}
}
