/*
 * Password field that, after normal painting, draws a dashed horizontal line across its visible
 * area whenever its document is empty, in the application's empty-field colour.
 */
package com.valsaren.components;

import com.valsaren.utils.ApplicationProperties;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

//****************************************************
public class PasswordField extends JPasswordField
{
	// ================================================
	public PasswordField()
	{
		super();
	}

	// ================================================
	public PasswordField(int columns)
	{
		super(columns);
	}

	// ================================================
	public PasswordField(String text)
	{
		super(text);
	}

	// ================================================
	public PasswordField(String text, int columns)
	{
		super(text, columns);
	}

	// ================================================
	public PasswordField(Document doc, String txt, int columns)
	{
		super(doc, txt, columns);
	}

	// ================================================
	public void paint(Graphics g)
	{
		super.paint(g);
		Graphics2D g2 = (Graphics2D)g;

		Document doc = getDocument();
		int len = doc.getLength();

		// A single typed character is enough to make this false and hide the marker.
		if (len == 0)
		{
			Rectangle rect = getVisibleRect();
			
			g2.setColor(ApplicationProperties.EMPTY_FIELD_COLOR);
			
			// The dash array 1,2,1,3 repeats a one-pixel dash, a two-pixel gap, a one-pixel dash,
			// then a three-pixel gap.
			Stroke drawingStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{1, 2, 1, 3}, 0);
			g2.setStroke(drawingStroke);
	
			// For a visible rect at 0,0 sized 100x20, the line runs from (5,10) to (94,10).
			g2.drawLine((int)(rect.x + 5), (int)(rect.y+rect.height/2), (int)(rect.x+rect.width-6), (int)(rect.y+rect.height/2));
		}
	}
}
