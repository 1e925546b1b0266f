package com.valsaren.components.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A special class that sets a centred renderer instead of the left default
 */
 public class RenderedTableColumn extends TableColumn
{
	public static final long serialVersionUID = 1;

    /**
     * Creates the centred header renderer.
     */
	@Override
    public TableCellRenderer createDefaultHeaderRenderer()
	{
		DefaultTableCellRenderer tableCellRenderer = new ColumnHeaderCellRenderer(this);
		tableCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		return tableCellRenderer;
	}

    /**
     * Standard constructor
     */
    public RenderedTableColumn(int i)
    {
        super(i, 75, null, null);
    }

    /**
     * Standard constructor
     */
    public RenderedTableColumn(int i, int j)
    {
        super(i, j, null, null);
    }
}
