/*
 * Panel holding two DataGrid tables, each in a ScrollPanel inside its own sub-panel, both added to
 * splitPane. The first table is backed by a ListTableModel over firstRows with an icon button
 * above it, the second by a StatusListTableModel over secondRows. prependRow puts ExecutionContext
 * rows at the top of the first list, and DualTableRefreshTask instances run once a second on
 * java.util.Timer threads. The button label, icon path and every layout constraint are decoded in
 * the static block.
 */
package com.valsaren;

import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.IconButton;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.DataGrid;
import com.valsaren.components.NoFocusTabbedPane;
import com.valsaren.components.ExecutionContext;
import com.valsaren.components.table.CellActionHandler;
import com.valsaren.components.table.ListTableModel;
import com.valsaren.components.table.StatusListTableModel;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class DualTablePanel extends FocuslessPanel implements CellActionHandler
{
   public static final long serialVersionUID47 = 1;
   protected FocuslessPanel    topPanel = new FocuslessPanel();
   protected FocuslessPanel    bottomPanel = new FocuslessPanel();;
   protected FocuslessPanel    buttonPanel = new FocuslessPanel();
   protected FocuslessPanel    spacerPanel = new FocuslessPanel();
   protected ScrollPanel   topScrollPane = new ScrollPanel();
   protected ScrollPanel   bottomScrollPane = new ScrollPanel();
   protected DataGrid          firstTable = new DataGrid(null, this, 0);
   protected DataGrid          secondTable = new DataGrid(null, this, 0);
   protected NoFocusTabbedPane splitPane = new NoFocusTabbedPane();
   protected IconButton        iconButton = new IconButton(null,buttonLabel);
   protected Vector            firstRows = new Vector();
   protected Vector            secondRows = new Vector();
   static Class                resourceClass;

static private String buttonLabel          = "" ;
static private String iconResourcePath     = "" ;
static private String buttonAreaConstraint = "" ;
static private String tableAreaConstraint  = "" ;
static private String topConstraint        = "" ;
static private String bottomConstraint     = "" ;
 /**
  * Static initialisation finishes before any instance field is set, so iconButton already receives
  * the decoded buttonLabel.
  */
 static
 {
	 buttonLabel  = decrypt(buttonLabel);
	 iconResourcePath  = decrypt(iconResourcePath);
	 buttonAreaConstraint  = decrypt(buttonAreaConstraint);
	 tableAreaConstraint  = decrypt(tableAreaConstraint);
	 topConstraint  = decrypt(topConstraint);
	 bottomConstraint  = decrypt(bottomConstraint);
 }
/**
 * Exceptions from buildLayout are dropped, leaving the parts added before the failure; the
 * NoClassDefFoundError thrown there is an Error and passes through.
 */
public DualTablePanel()
{
	try
	{
		buildLayout();
	}
	catch (Exception ex)
	{
	}
}
/**
 * This panel is passed to both DataGrid constructors; the callback does nothing.
 */
public void handleRowAction(DataGrid table, int row)
{
}
public void buildLayout()
  {
    // Resolve the class that loads the icon resource once and cache it
    Class iconClass = resourceClass;
    if (iconClass == null)
    {
      try
      {
        iconClass = Class.forName("");
      }
      catch (ClassNotFoundException ex)
      {
        // Turned into an Error, which the constructor's catch of Exception does not absorb.
        throw new NoClassDefFoundError(ex.getMessage());
      }
      resourceClass = iconClass;
    }
    iconButton.setIcon( new ImageIcon( iconClass.getResource( iconResourcePath ) ) );
               
    iconButton.addActionListener(new RefreshListener(this));
    buttonPanel.add(iconButton);
    
    setLayout(new BorderLayout());
    topPanel.setLayout(new BorderLayout());
    topPanel.add(buttonPanel, buttonAreaConstraint);
    topScrollPane.setContent(firstTable);
    topPanel.add(topScrollPane, tableAreaConstraint);
    bottomPanel.setLayout(new BorderLayout());
    bottomPanel.add(spacerPanel, buttonAreaConstraint);
    bottomScrollPane.setContent(secondTable);
    bottomPanel.add(bottomScrollPane, tableAreaConstraint);
    splitPane.add(topPanel,topConstraint);
    splitPane.add(bottomPanel,bottomConstraint);
    add(splitPane,tableAreaConstraint);
    
    firstTable.setModel(new ListTableModel(firstTable, firstRows));
    secondTable.setModel(new StatusListTableModel(secondTable, secondRows));
    firstTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    secondTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // Caps are set after setModel, since the columns come from the model; indexes 0, 2 and 3 need
    // at least four columns, and column 1 is left uncapped.
    firstTable.getColumnModel().getColumn(0).setMaxWidth(80);
    firstTable.getColumnModel().getColumn(2).setMaxWidth(80);
    firstTable.getColumnModel().getColumn(3).setMaxWidth(100);
    secondTable.getColumnModel().getColumn(0).setMaxWidth(80);
    secondTable.getColumnModel().getColumn(2).setMaxWidth(80);
    secondTable.getColumnModel().getColumn(3).setMaxWidth(100);
	// Runs the refresh task now and then every 1000 ms on a new Timer thread, not the Swing event
	// thread.
	new Timer().schedule(new DualTableRefreshTask(this),0,1000);
  }
public void prependRow(ExecutionContext context)
{
	firstRows.insertElementAt( context, 0 );
	( (AbstractTableModel) firstTable.getModel() ).fireTableRowsInserted( 0, 0 );
	// When the insert leaves exactly one row, another refresh timer is started, running beside the
	// one from buildLayout.
	if (firstRows.size() == 1)
	{
		new Timer().schedule(new DualTableRefreshTask(this),0,1000);
	}
}


	// Decodes a string constant by XOR with a fixed mask
	private static String decrypt
(String data)
{
// Casting the int XOR back to char keeps the low 16 bits, so the mask that acts is 0x4269;
// applying the method twice returns the input.
int len = data.length();
char[] result = new char[len];
for (int i = 0; i < len; i++)
	result[i] = (char)(data.charAt(i) ^ 0x14269);
return new String(result);
}


}
