package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.RunnableTask;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table model which models the state of Threads.
 *
 */
public class ActiveProcessTableModel extends AbstractDataTableModel implements
                                                                    AdjustingTableModel {


  // The list to display on the screen
  protected List processList = null;
  /**
   * Table whose graphics, font and column model setColumnWidths reads and resizes.
   */
  protected DataTable parentTable = null;
  /**
   * Sizing mode from the last setColumnWidths call, reapplied on every data change. It starts at
   * 0, which resizes nothing.
   */
  protected int lastColumnSizing = 0;


  /**
   *  Constructor
   *
   *@param  p_ParentTable  table that displays this model
   *@param  p_ProcessList  list of tasks to display
   */
  public ActiveProcessTableModel(DataTable p_ParentTable, List p_ProcessList) {
    parentTable = p_ParentTable;
    processList = p_ProcessList;
  }

  public int getColumnCount() {
    // Fixed at four columns: status, description, progress and time, in the order getValueAt and
    // getColumnName use.
    return 4;
  }

   /**
   *  Obtain the processTask found at the specified row location in table.
   *
   *@param  row
   *@return The {@link com.valsaren.components.RunnableTask} object at the
   *        specified location
   */
  public RunnableTask getRunnableObject(int row) {
    // Rows outside 0 to size-1 return null rather than throwing, so a selection index of -1 is
    // accepted.
    return (row < 0 || row >= processList.size()) ? null : (RunnableTask) processList.get(row);
  }

  /**
   *  Obtains the value from the table at the specified location.
   *
   *@param  p_Row     The row number of the value required.
   *@param  p_Column  The column number of the value required.
   *@return           Value of the object at the specified location.
   */
  public Object getValueAt(int p_Row, int p_Column) {

	// A null list, or a row at or past the list size, yields a null task here instead of an
	// exception.
	RunnableTask runnableTask = (processList == null) ? null : (processList.size() - 1 < p_Row) ? null : (RunnableTask) processList.get(p_Row);
    
    // Column 0 shows a localized active or inactive label. Column 3 and any higher index fall
    // through to the execution time.
    return (processList == null || runnableTask == null || processList.size() <= p_Row) ? null : (p_Column == 0) ? (runnableTask.isThreadRunning() ? Messages.getString("ActiveProcessTableModel.Active") : Messages.getString("ActiveProcessTableModel.InActive")) : (p_Column == 1) ? runnableTask.getThreadDescription() : (p_Column == 2) ? runnableTask.getThreadProgressString() : runnableTask.getThreadExecutionTime();
  }

  /**
   *  Obtains the number of rows in the table.
   *
   *@return    Number of rows in the table.
   */
  public int getRowCount() {
    return processList.size();
  }

  /**
   *  Obtains the name of the column requested.
   *
   *@param  p_Column  The number of the column to obtain the name.
   *@return           Name of the column.
   */
  public String getColumnName(int p_Column) {
    // Any index above 2 gets the Time heading, matching the fallthrough in getValueAt.
    return p_Column == 0 ? Messages.getString("ActiveProcessTableModel.Active_") : p_Column == 1 ? Messages.getString("ActiveProcessTableModel.Description") : p_Column == 2 ? Messages.getString("ActiveProcessTableModel.Progress") : Messages.getString("ActiveProcessTableModel.Time");
  }

  /**
   *  Updates the value in the supplied table.
   *
   *@param  p_Value   Value to update in the table.
   *@param  p_Row     Row to put the information in.
   *@param  p_Column  Column to put the information in.
   */
  public void setValueAt(Object p_Value, int p_Row, int p_Column) {
  }

  /**
   *  Method to fire the table data changed event to the table to ensure the
   *  data is redisplayed. This also triggers a call to the setColumnWidths()
   *  method to ensure the widths are correctly calculated.
   */
  public void fireTableDataChanged() {
    // The data change is announced before resizing, so the width pass measures the new rows.
    super.fireTableDataChanged();
    setColumnWidths(lastColumnSizing);
  }

  /**
   *  Sets the widths of the columns so that they fit their data completely.
   *
   *@param  p_ColumnSizing
   */
  public void setColumnWidths(int p_ColumnSizing) {

    // Stored before any measuring, so a later data change repeats this mode even if this pass
    // fails.
    lastColumnSizing = p_ColumnSizing;
    
    // Any failure leaves the widths as they were and is not reported. For example, getGraphics
    // gives null before the table is displayable.
    try {
		  Graphics g = parentTable.getGraphics();
		  FontMetrics fm = g.getFontMetrics(parentTable.getFont());
		  g.dispose();
		  // The status column is sized from the inactive label alone, not from its header or
		  // cells.
		  int column1Width = fm.stringWidth(Messages.getString("ActiveProcessTableModel.Inactive"));


	  int columns = 0;
      // Mode 2 fits every column to its header and to all of its cell values.
      if (p_ColumnSizing == 2) {
        columns = getColumnCount();
        for (int col = 0; col < columns; col++) {
          int maxWidth = 20;
          TableColumn column = parentTable.getColumnModel().getColumn(col);
          if (col != 0) {
            // Relies on each column having its own header renderer set.
            Component comp = column.getHeaderRenderer(
                                    ).getTableCellRendererComponent(
                                          null,
                                          column.getHeaderValue(),
                                          false,
                                          false,
                                          0,
                                          0);
	            maxWidth = comp.getPreferredSize().width;
	    
            // Check contents of value in table
            TableCellRenderer renderer = parentTable.getDefaultRenderer(getColumnClass(col));
            // If the header component is the reusable renderer class, it is replaced with a data
            // cell component, which the row loop then refills through setValue.
            if (comp instanceof StandardDefaultTableCellRenderer && getRowCount() > 0) {
              comp = renderer.getTableCellRendererComponent(
                             parentTable,
                             getValueAt(0, 0),
                             false,
                             false,
                             0,
                             0);
            }


            int rows = getRowCount();
            for (int row = 0; row < rows; row++) {

              // Reuse the Component where possible because creating new ones is too slow
              if (comp instanceof StandardDefaultTableCellRenderer) {
                ((StandardDefaultTableCellRenderer)comp).setValue(getValueAt(row, col));
              }
              else {
                comp = renderer.getTableCellRendererComponent(
                               parentTable,
                               getValueAt(row, col),
                               false,
                               false,
                               row,
                               col);
              }
              maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
            }
          }else{
            maxWidth = column1Width;
          }
          // Width is the content width plus 20 pixels of padding, capped at 200. For example, 150
          // gives 170 and 190 gives 200.
          column.setPreferredWidth(Math.min(200, maxWidth + 20));
        }

      }
      else if (p_ColumnSizing == 1) {
        // Mode 1 sizes only the first three columns, from their headers alone. Column 3 keeps its
        // current width.
        columns = 3;
        for (int col = 0; col < columns; col++) {
          TableColumn column = parentTable.getColumnModel().getColumn(col);
          if(col == 0){
        	  // The status column gets the inactive label width plus the same 20 pixel padding.
        	  parentTable.getColumnModel().getColumn(col).setPreferredWidth(column1Width + 20);
          }else{
	          int maxWidth = 20;
	         Component comp = column.getHeaderRenderer(
	                                    ).getTableCellRendererComponent(
	                                          null,
	                                          column.getHeaderValue(),
	                                          false,
	                                          false,
	                                          0,
	                                          0);
	         maxWidth = comp.getPreferredSize().width; 
	          
	          column.setPreferredWidth(Math.min(200, maxWidth + 20));
          }
        }
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * Return the class name of the column
   * @param column column number (0 based)
   * @return column class name
   */
  public String getColumnClassName(int column){
		return String.class.getName();
  }
  
  /**
   * Return the precision of the column
   * @param column column number (0 based)
   * @return column precision
   */
  public int getColumnPrecision(int column){
	  return 0;
  }
  
  /**
   * Return the scale of the column
   * @param column column number (0 based)
   * @return column scale
   */
  public int getColumnScale(int column){
	  return 0;
  }
  
  /**
   * Return the column width in characters of the column
   * @param column column number (0 based)
   * @return column width
   */
  public int getColumnWidthInChars(int column){
	  return 0;
  }

  public boolean isColumnEditable(int column) {
    return false;
  }
  
  public boolean isColumnNullable(int column) {
    return true;
  }
  
}
