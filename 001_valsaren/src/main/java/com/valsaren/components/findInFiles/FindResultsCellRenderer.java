package com.valsaren.components.findInFiles;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a row of the find results: the file name, its size in bytes, its last-modified date and
 * its directory.
 */
public class FindResultsCellRenderer extends DefaultTableCellRenderer
{
  protected DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
  protected NumberFormat sizeFormat = NumberFormat.getIntegerInstance();

  public FindResultsCellRenderer(FileFindResultsPanel panel)
  {
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Columns of the model: 0 file, 1 size, 2 last-modified time, 3 parent directory.
    int modelColumn = table.convertColumnIndexToModel(column);
    setHorizontalAlignment(modelColumn == 1 ? RIGHT : LEFT);
    if (value instanceof FileContainer)
    {
      setText(((FileContainer) value).getName());
    }
    else if (value instanceof Long)
    {
      setText(modelColumn == 1 ? sizeFormat.format(value) : dateFormat.format(new Date(((Long) value).longValue())));
    }
    return this;
  }
}
