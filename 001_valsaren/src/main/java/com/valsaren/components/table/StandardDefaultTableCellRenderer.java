/*
 * Cell renderer that records the cell it was last asked to render and then paints extra marks over
 * the standard rendering. It draws a dashed horizontal line through null values when
 * ApplicationProperties.markNullColumnsWithLine is set, and a black frame around a cell that is
 * both selected and focused.
 */
package com.valsaren.components.table;

import com.valsaren.utils.ApplicationProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StandardDefaultTableCellRenderer extends DefaultTableCellRenderer
{
	protected Object value = null;
	protected int visibleRow;
	protected int visibleCol;
	protected JTable table;
	protected boolean isSelected = false;
	protected boolean isFocus = false;

	public StandardDefaultTableCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(JTable p_Table, Object p_Value, boolean p_IsSelected, boolean p_HasFocus, int p_Row, int p_Column)
	{
		super.getTableCellRendererComponent(p_Table,p_Value,p_IsSelected,p_HasFocus,p_Row,p_Column);
		visibleRow = p_Row;
		visibleCol = p_Column;

		table = p_Table;
		isSelected = p_IsSelected;
		isFocus = p_HasFocus;

		if (p_IsSelected && p_HasFocus)
			setBorder(BorderFactory.createLineBorder(Color.black));

		return this;
	}

    public void setValue(Object value)
    {
    	// The raw value is kept because paintComponent needs to know whether it was null, not what
    	// text is shown.
    	this.value = value;
    	super.setValue(value);
    }

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Color oldColor = g.getColor();

		Rectangle rect = table.getCellRect(visibleRow, visibleCol, true);

		// Shifts drawing so the rectangle, which is in table coordinates, lands at the component's
		// origin; the vertical shift is the row index times the table's row height.
		g.translate(-rect.x, - (visibleRow * table.getRowHeight()));
		if (value == null && ApplicationProperties.markNullColumnsWithLine)
		{
		    g.setColor(isSelected ? Color.white : Color.cyan);
		    Graphics2D g2d = (Graphics2D)g;
		    Stroke oldStroke = g2d.getStroke();
		    // Dash pattern of 1 pixel on, 2 off, 1 on and 3 off.
		    Stroke drawingStroke = new BasicStroke(1.0f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {1.0f, 2.0f, 1.0f, 3.0f}, 0.0f);
		    g2d.setStroke(drawingStroke);
			// The line runs through the vertical middle of the cell, inset 5 pixels from the left
			// edge and 6 from the right.
			g.drawLine(rect.x+5, rect.y+rect.height/2, rect.x+rect.width-6, rect.y+rect.height/2);
		    g2d.setStroke(oldStroke);
		}

		if (isSelected && isFocus)
		{
			g.setColor(Color.black);
			g.drawRect(rect.x, rect.y, rect.width-1, rect.height-1);
		}
		g.setColor(oldColor);
	}
}
