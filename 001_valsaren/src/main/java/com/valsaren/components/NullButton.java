/*
 * A package-private button with the tooltip "Null" that paints a dark gray cross over the button
 * face and takes no focus.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;

class NullButton extends JButton 
{
    public NullButton()
    {
        super();
        
        setRequestFocusEnabled(false);
        setToolTipText("Null");
    }
    
	public void paintComponent(Graphics g)
	{
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D)g;
            Rectangle rect = g2.getClipBounds();

            g2.setColor(Color.darkGray);
            int pt1 = 3;
            // Both ends come from the width alone, so the cross assumes a square button: at width
            // 13 it runs from 3 to 8 on each axis.
            int pt2 = getWidth() - 5;
            g2.drawLine(pt1, pt1, pt2, pt2);
            // Each stroke is drawn twice, one pixel lower, so it is two pixels thick.
            g2.drawLine(pt1, pt1 + 1, pt2, pt2 + 1);

            g2.drawLine(pt1, pt2, pt2, pt1);
            g2.drawLine(pt1, pt2 + 1, pt2, pt1 + 1);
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
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
        
    public boolean isFocusTraversable()
    {
        return false;
    }
}
