package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Small button that paints its own arrow polygon instead of using an icon or text.
 */
public class ArrowButton extends JButton
{
	protected int type;
	
	// ------------ Constructors -----------------------------------------------

	/**
	 * @param p_Type SwingConstants.NORTH for an increment arrow, anything else for decrement
	 */
	public ArrowButton(int p_Type)
	{
		super();
		this.type = p_Type;
		
		setToolTipText(type == SwingConstants.NORTH ? Messages.getString("ArrowButton.Increment") : Messages.getString("ArrowButton.Descrement")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// Instance methods ---------------------

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
		// The arrow fits a 13 by 13 button as l=2, ri=10, m1=6, m2=6, t=4, b=9. The two
		// middle points meet, so the polygon is a triangle. For an even width m2 falls one pixel
		// left of m1.
		int t=r.y+4;
		int b=r.y+r.height-4;
		int l=r.x+2;
		int ri=r.x+r.width-3;
		int m1=(r.width/2)+r.x;
		int m2=ri-(m1-l);
		int[] xpArr = {l,ri,m1,m2};
		int[] ypAUp = {b,b,t,t};
		int[] ypADn = {t,t,b,b};
		g2.setColor(Color.darkGray);
		// NORTH puts the apex at t, at the top; any other type puts it at b. The outline is drawn
		// over the fill.
		g2.fillPolygon(xpArr,(type==SwingConstants.NORTH) ? ypAUp : ypADn, xpArr.length );
	    g2.drawPolygon(xpArr,(type==SwingConstants.NORTH) ? ypAUp : ypADn, xpArr.length );
	}
	/** @see javax.swing.JComponent#getPreferredSize() */
	public Dimension getPreferredSize()
	{
		return new Dimension(13,13);
	}
	/** @see javax.swing.JComponent#getMinimumSize() */
	public Dimension getMinimumSize()
	{
		return new Dimension(5,5);
	}
	/** @see javax.swing.JComponent#getMaximumSize() */
	public Dimension getMaximumSize()
	{
		return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
	}
	/** @see java.awt.Component#isFocusTraversable() */
	public boolean isFocusTraversable() { return false; }
}
