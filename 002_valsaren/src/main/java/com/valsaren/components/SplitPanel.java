/*
 * Split pane with orientation 0 and divider location 0.7, holding two empty panels, that reacts to
 * row actions from a table. handleRowAction first passes the row to the visualiser's delegate.
 * Then, when a statement and a primary editor are both set, it loads the statement into the
 * primary editor using the labels of the chosen columns. The setters and decrypt only store values
 * for that later call. The SelectionTarget methods return nothing useful and apply does nothing.
 */
package com.valsaren.components;

import com.valsaren.components.builders.SplitBuilder;
import com.valsaren.components.table.CellActionHandler;

import javax.swing.JPanel;

public class SplitPanel
  extends PersistentSplitPane
  implements SelectionTarget, CellActionHandler
{
	public static final long serialVersionUID = 2L;
	/**
	 * Stored by setRow; handleRowAction takes its row from its own argument instead.
	 */
	protected int row = -1;
	protected DataGrid primaryEditor = null;
	protected DataGrid secondaryEditor = null;
    protected String statement = null;
    protected int[] columns = null;
    protected AbstractDBVisualiser model = null;
    private static String leftPanelName = "";
    private static String rightPanelName = "";
    
    static
    {
        leftPanelName = xorDecode(leftPanelName);
        rightPanelName = xorDecode(rightPanelName);
    }
  
  public SplitPanel()
  {
	setDividerLocation(0.7D);
	setOrientation(0);
    JPanel left = new JPanel(); 
	JPanel right = new JPanel();
    add(left, leftPanelName);
    add(right, rightPanelName);
  }
  
  public void setModel(AbstractDBVisualiser source)
  {
  	this.model = source;
  }
  
  public void setRow(int trow)
  {
	this.row = trow;
  }
  
  public void setPrimaryEditor(DataGrid editor)
  {
	this.primaryEditor = editor;
  }
  
  public void setSecondaryEditor(DataGrid editor)
  {
	this.secondaryEditor = editor;
  }
  
  public DataGrid getSecondaryEditor()
  {
  	return this.secondaryEditor;
  }
  
  public void decrypt(String traz)
  {
  	// decrypt keeps its argument as is; handleRowAction later passes it to loadTableWithColumns.
  	this.statement = traz;
  }
  
  public void setColumns(int[] tcolumns)
  {
  	this.columns = tcolumns;
  }
  
  /**
   * Runs each builder on this panel in order; the first exception stops the rest and is only
   * logged.
   */
  public void applyBuilders(SplitBuilder[] sets)
  {
    try
    {
      for (int i = 0; i < sets.length; i++) {
        sets[i].build(this);
        }
    }
    catch (Exception ex)
    {
        AppSettings.logError(ex);
    }
  }
  
  public Object[] getChildren(SelectionTarget caller)
  {
    return new String[0];
  }
  
  public boolean[] getFlags(SelectionTarget caller)
  {
    return null;
  }
  
  public void apply(SelectionTarget caller, String property) {}
  
  public void handleRowAction(DataGrid tModel, int trow)
  {
  	if (this.model != null)
  	{
      // The delegate runs whether or not a statement is set; the reload below is extra.
      this.model.delegate.handleRowAction(tModel, trow);
      if (this.statement != null && this.primaryEditor != null)
      {
      	try
      	{
      		// columns must be set once a statement and primary editor exist; if it is null the
      		// NullPointerException is caught below and only logged. Labels follow the order of
      		// columns, e.g. {2, 0} gives the labels of column 2, then column 0.
      		String[] labels = new String[this.columns.length];
        	for (int i = 0; i < this.columns.length; i++)
        	{
        		labels[i] = this.model.getLabel(this.columns[i]);
        	}
      		this.primaryEditor.loadTableWithColumns(this.statement, labels, 2);
      	}
      	catch (Exception ex)
      	{
      		AppSettings.logError(ex);
      	}
      }
  	}
  }
  
  /**
   * XORs each char with the low 16 bits of the mask; same length, and two passes restore the
   * input.
   */
  private static String xorDecode(String input)
  {
      int strlen = input.length();
      char[] res = new char[strlen];
      for (int i = 0; i < strlen; i++)
      {
          res[i] = (char)(((int)input.charAt(i)) ^ 0xFFFE9130);
      }
      return new String(res);
  }
}
