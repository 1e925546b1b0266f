/*
 * A small button with a localized tooltip that paints three concentric rings over the normal
 * button face. It takes focus neither from clicks nor from traversal.
 */
package com.valsaren.components;

import com.valsaren.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Subclass of JButton painted with concentric circles, used to pick today.
 */
public class NowButton extends JButton 
{
	public NowButton()
	{
		super();
                setRequestFocusEnabled(false);
                setToolTipText(Messages.getString("NowButton.Today"));
        }
        
	public void paintComponent(Graphics g)
	{
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D)g;
            // Ring sizes come from the component size rather than the clip rectangle.
            Rectangle rect = new Rectangle(getWidth(), getHeight());

            g2.setColor(Color.darkGray);
            // Rings are inset 3, 4 and 5 pixels and each shrinks by 2: at the 13x13 preferred size
            // they are 6, 4 and 2 pixels across.
            g2.drawOval(3, 3, rect.width - 7, rect.height - 7);

            g2.setColor(Color.gray);
            g2.drawOval(4, 4, rect.width - 9, rect.height - 9);

            g2.setColor(Color.black);
            g2.drawOval(5, 5, rect.width - 11, rect.height - 11);
        }
        
	public Dimension getPreferredSize()
	{
		return new Dimension( 13, 13 );
	}
        
	public Dimension getMinimumSize()
	{
		return new Dimension( 5, 5 );
	}
	
	public Dimension getMaximumSize()
	{
		// An unbounded maximum lets layouts stretch the button, and the rings grow with it.
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}
        
	public boolean isFocusTraversable()
	{
		return false;
	}
}
