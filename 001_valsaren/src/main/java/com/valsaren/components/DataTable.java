/*
 * A Swing table that runs SQL queries through SQL-backed table models and shows the results,
 * optionally wrapped in a sorting model. Each executeQuery variant builds a fresh model, runs the
 * statement, and installs it via setModel. setModel closes the previous SqlTableModel, applies
 * column sizing and sorts. Column-class renderers come from one static map shared by every
 * instance. The table itself listens to its own mouse and key events to drive a right-click popup
 * menu, double-click actions, Ctrl+End full loading and type-ahead row search, and it handles
 * clipboard copy and paste as tab-separated text.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.CopyTableCellAction;
import com.valsaren.actions.CopyTableRowAction;
import com.valsaren.actions.DefaultAction;
import com.valsaren.actions.NonBrowserTableSelectModeAction;
import com.valsaren.actions.PasteTextAction;
import com.valsaren.actions.editor.CutTextAction;
import com.valsaren.actions.editor.TableEditorSelectionAction;
import com.valsaren.components.builders.ComponentBuilder;
import com.valsaren.components.builders.TableBuilder;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.database.VisualiserPopupMenuComponent;
import com.valsaren.components.table.AbstractDataTableModel;
import com.valsaren.components.table.AdjustingTableModel;
import com.valsaren.components.table.BinaryRenderer;
import com.valsaren.components.table.ColumnsListTableModel;
import com.valsaren.components.table.DefaultColorTableCellRenderer;
import com.valsaren.components.table.MetaSqlTableModel;
import com.valsaren.components.table.RenderedTableColumn;
import com.valsaren.components.table.RenderedTableHeader;
import com.valsaren.components.table.SortableTableModel;
import com.valsaren.components.table.SortedTableModel;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.components.table.StandardDefaultTableCellRenderer;
import com.valsaren.components.table.TableModelSortInterface;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Date;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *
 * Create and repaint the table
 */
public class DataTable extends JTable implements VisualiserPopupMenuComponent, KeyListener, MouseListener {
	private Logging logger = Logging.getLogger(DataTable.class);
	
	/**
	 * Optional per-column start widths read by createDefaultColumnsFromModel; each element must be
	 * an Integer, and columns past its size get the default width.
	 */
	protected Vector widths;
	protected TableSelectionListener handler;
	/**
	 * Passed to AdjustingTableModel.setColumnWidths when a model is installed; 0 means setModel
	 * leaves widths alone.
	 */
	protected int columnSizing = 0;
	protected int displayNumber = -1;
	/**
	 * Kept here so that each new SqlTableModel built by executeQuery gets the same filter.
	 */
	protected String filterName = null;
	protected boolean loadAllData = false;

	/**
	 * When true, executeQuery wraps the query model in a sort model and forces it to load all
	 * rows; sorted picks SortedTableModel over SortableTableModel.
	 */
	protected boolean sortable = false;
	protected boolean sorted = false;

	/**
	 * Letters typed within three seconds of each other, used by selectTypedLine to find a row in
	 * the sorted column.
	 */
	protected com.valsaren.utils.StringBuilder typeAheadBuffer = new com.valsaren.utils.StringBuilder();
	protected long lastKeyTime = 0;

	protected DefaultAction doubleClickAction = null;

	protected VisualiserIdentification visualiserIdentification = null;
	protected CellEditorManager cellEditorManager = null;
	protected PopupMenuComponent oldMenuComponent = null;
	protected boolean allowMultiSelectChanges = true;

	/**
	 * The four date/time renderers differ only by their constructor argument; the static block
	 * below decides which column classes use each one.
	 */
	protected static DateTimeRenderer timeRenderer = new DateTimeRenderer(0);
	protected static DateTimeRenderer dateRenderer = new DateTimeRenderer(1);
	protected static DateTimeRenderer datetimeRenderer = new DateTimeRenderer(2);
	protected static DateTimeRenderer timestampRenderer = new DateTimeRenderer(3);
	protected static StandardDefaultTableCellRenderer defaultRenderer = new StandardDefaultTableCellRenderer();
	protected static DefaultColorTableCellRenderer colorCellRenderer = new DefaultColorTableCellRenderer();
	protected static BinaryRenderer binaryRenderer = new BinaryRenderer();

	// Renderers looked up by the name of the column class.
	protected static HashMap rendererMap = new HashMap();

	static {
		rendererMap.put("java.sql.Clob", defaultRenderer);
		rendererMap.put("oracle.sql.CHAR", defaultRenderer);
		rendererMap.put("java.lang.String", defaultRenderer);
		rendererMap.put("java.lang.Number", defaultRenderer);
		rendererMap.put("java.sql.Date", dateRenderer);
		rendererMap.put("java.util.Date", datetimeRenderer);
		rendererMap.put("java.sql.Time", timeRenderer);
		rendererMap.put("java.sql.Timestamp", datetimeRenderer);
		rendererMap.put("com.valsaren.components.table.OracleTimestamp", timestampRenderer);
		rendererMap.put("com.valsaren.components.table.CellColor", colorCellRenderer);
		rendererMap.put("java.lang.Object", defaultRenderer);
		// "[B" is the JVM class name of byte[], so raw byte columns share the Blob renderer.
		rendererMap.put("[B", binaryRenderer);
		rendererMap.put("java.sql.Blob", binaryRenderer);
		// A throwaway JTable supplies Swing's stock Integer and Boolean renderers.
		rendererMap.put("java.lang.Integer", (new JTable()).getDefaultRenderer(Integer.class));
		rendererMap.put("java.lang.Boolean", (new JTable()).getDefaultRenderer(Boolean.class));
	}

	protected PopupMenuHandler popupHandler = null;
	protected Action selectionModeAction = ActionArchive.getAction(NonBrowserTableSelectModeAction.class);

	public DataTable(VisualiserIdentification visualiserIdentification, TableModel dm, TableSelectionListener handler, int columnSizing) {
		// JTable's constructor calls the overridden setModel and createDefaultColumnsFromModel
		// before this class's fields are initialised, so during that call columnSizing is 0 and
		// widths is null; a null dm makes JTable use createDefaultDataModel, which here gives a
		// ColumnsListTableModel.
		super(dm, null, null);

		this.visualiserIdentification = visualiserIdentification;

		this.handler = handler;
		this.columnSizing = columnSizing;

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Creating the adapter is enough: its constructor registers the Ctrl+C, Ctrl+Shift+C and
		// Ctrl+V bindings on this table.
		new CopyPasteAdapter(this);

		// Starts in single-row selection; allowMultiSelectChanges is already true here because
		// field initialisers have run.
		setMultiSelection(false);
		addMouseListener(this);
		addKeyListener(this);
		
		if(visualiserIdentification != null) visualiserIdentification.setColors(this);
	}

	public boolean getScrollableTracksViewportHeight() {
		// Reporting true when the rows are shorter than the enclosing viewport makes the table
		// stretch to the viewport's full height instead of leaving an area below the rows that
		// belongs to the viewport.
		if ((getParent() instanceof JViewport) && (getPreferredSize().height < getParent().getHeight())) {
			return true;
		} else {
			return false;
		}
	}

	public DataTable(VisualiserIdentification visualiserIdentification) {
		this(visualiserIdentification, null, null, 0);
	}

	public void setAllowMultiSelectChanges(boolean allowMultiSelectChanges) {
		this.allowMultiSelectChanges = allowMultiSelectChanges;
	}

	/**
	 * Does nothing once allowMultiSelectChanges is false. On gives multiple-interval cell
	 * selection; off gives single selection of whole rows.
	 */
	public void setMultiSelection(boolean on) {
		if (allowMultiSelectChanges == true) {
			setSelectionMode(on ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);

			if (on) {
				this.setCellSelectionEnabled(true);
			} else {
				this.setRowSelectionAllowed(true);
				this.setColumnSelectionAllowed(false);
			}
		}
	}

	/**
	 * Looks up the renderer by exact class name first, then by
	 * ApplicationProperties.getClassObject over the same map; a hit from the second lookup is
	 * cached under the class name, and a miss falls back to defaultRenderer. A null class returns
	 * null instead of the default.
	 */
	public TableCellRenderer getDefaultRenderer(Class columnClass) {

		TableCellRenderer renderer = defaultRenderer;

		if (columnClass == null) {
			return null;
		} else {

			String columnClassName = columnClass.getName();

			renderer = (TableCellRenderer) rendererMap.get(columnClassName);

			if (renderer == null) {
				renderer = (TableCellRenderer) ApplicationProperties.getClassObject(rendererMap, columnClass);

				if (renderer != null) {
					// Caching into the static map means later lookups for this class skip
					// getClassObject in every table.
					rendererMap.put(columnClassName, renderer);
				} else {
					renderer = defaultRenderer;
				}
			}

			return renderer;
		}

	}

	/**
	 * Also pushes the name into the current model when it is a SqlTableModel directly; a model
	 * wrapped by a sort model is not updated here, but the next executeQuery applies it.
	 */
	public void setFilterName(String filterName) {

		this.filterName = filterName;

		if (getModel() instanceof SqlTableModel) {
			((SqlTableModel) getModel()).setFilterName(filterName);
		}
	}
	
	public void setSortable(boolean sortable){
		this.sortable = sortable;
	}
	
	public void setAlwaysSorted(boolean sorted) {
		this.sorted = sorted;
	}

	/**
	 * When a manager is set it receives JTable's own editor for the cell and decides which editor
	 * to return.
	 */
	public TableCellEditor getCellEditor(int row, int col) {
		if (cellEditorManager == null) {
			return super.getCellEditor(row, col);
		} else {
			return cellEditorManager.getCellEditor(row, col, super.getCellEditor(row, col));
		}
	}

	/**
	 * Tooltips show the full cell text so truncated values can be read; single-column tables get
	 * JTable's default tip, and null or empty cells get none.
	 */
	public String getToolTipText(MouseEvent e) {
		// only make tip if there's more than 1 column
		// otherwise just use default one
		if (getModel().getColumnCount() > 1) {
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());

			if (row != -1 && col != -1) {

				Object value = getValueAt(row, col);

				if (value == null)
					return null;
				else if (value.toString().equals(""))
					return null;
				else
					return value.toString();

			} else
				return null;
		} else
			return null;
	}

	/**
	 * Places the tooltip over the cell's top-left corner, moved 1 pixel left and 2 up, so the tip
	 * text lies over the cell text; points outside the cells or cells with empty values give null,
	 * leaving the placement to Swing.
	 */
	public Point getToolTipLocation(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());

		int colCount = getColumnCount();
		int rowCount = getRowCount();

		if (rowCount > 0 && row >= 0 && row < rowCount && colCount > 0 && col >= 0 && col < colCount) {
			
			Object value = getValueAt(row, col);
			
			if (value == null)
				return null;
			else if (value.toString().equals(""))
				return null;
			else {
				Rectangle r = getCellRect(row, col, true);
				Point p = r.getLocation();
	
				p.translate(-1, -2);
	
				return p;
			}
		} else
			return null;
	}

	public void setColumnSizing(int columnSizing) {
		this.columnSizing = columnSizing;
	}

	/**
	 * Each builder is cast to TableBuilder; any exception, including a failed cast, is shown in an
	 * error dialog and stops the remaining builders.
	 */
	public void createContainer(ComponentBuilder[] containers) {
		try {
			for (int i = 0; i < containers.length; i++) {
				((TableBuilder) containers[i]).build(this);
			}

		} catch (Exception ioexception) {
			ApplicationProperties.displayErrorDialog(ioexception);
		}
	}

	/**
	 * Variant for plain statements with a dirty form and a cursor type; the binds variants below
	 * pass a null dirty statement and cursor type -1.
	 */
	public boolean executeQuery(String stmt, String dirtyStmt, int columnWidth, int cursorType) throws SQLException, SqlException, FetchingNonSelectStmtException {
		return executeQuery(stmt, dirtyStmt, null, columnWidth, cursorType, false);
	}

	public boolean executeQuery(String stmt, String binds[], int columnWidth) throws SQLException, SqlException, FetchingNonSelectStmtException {
		return executeQuery(stmt, null, binds, columnWidth, -1, false);
	}

	public boolean executeQuery(String stmt, String binds[], int columnWidth, boolean loadAllData) throws SQLException, SqlException, FetchingNonSelectStmtException {
		return executeQuery(stmt, null, binds, columnWidth, -1, loadAllData);
	}

	/**
	 * Builds the model, applies the filter, runs the query, then optionally wraps the model for
	 * sorting before installing it. columnSizing must be set before setModel, because setModel
	 * reads it to size the new columns. The returned flag is whatever SqlTableModel.executeQuery
	 * reports.
	 */
	public boolean executeQuery(String stmt, String dirtyStmt, String binds[], int columnWidth, int cursorType, boolean loadAllData) throws SQLException, SqlException, FetchingNonSelectStmtException {

		boolean ret = false;
		this.loadAllData = loadAllData;

		// createTableModel must return a SqlTableModel or subclass, because the next lines cast to
		// it.
		AbstractDataTableModel model = createTableModel();

		//handle filtering and sorting
		((SqlTableModel) model).setFilterName(filterName);
		ret = ((SqlTableModel) model).executeQuery(stmt, dirtyStmt, binds, cursorType);
		if (sortable)
			model = sorted ? new SortedTableModel((TableModelSortInterface) model, null) : new SortableTableModel((TableModelSortInterface) model, null);

		this.columnSizing = columnWidth;

		setModel(model);
		// Scrolls back to the top-left corner so a new result does not open at the old scroll
		// position.
		scrollRectToVisible(new Rectangle(0, 0, 10, 10));
		invalidate();
		repaint();

		return ret;
	}

	/**
	 * A sortable table always asks the model to load every row, whatever loadAllData says.
	 */
	protected AbstractDataTableModel createTableModel() {
		return new SqlTableModel(visualiserIdentification, this, true, sortable ? true : loadAllData);
	}

	/**
	 * Same flow as the SQL-text variant, but the MetaSqlTableModel builds its statement from
	 * metaId and the meta SQL arrays and binds. No filter name is applied on this path.
	 */
	public boolean executeQuery(int metaId, String[] metaSqls,String[] metaSelectFromTables, boolean bindConstraints, boolean bindSearch, boolean bindSearchText, int columnWidth, boolean loadAllData, Array binds) throws SQLException, SqlException, FetchingNonSelectStmtException {
		boolean ret = false;
		this.loadAllData = loadAllData;

		logger.debug("ExeQ - MetaId = " + metaId + ", BindC = " + bindConstraints + ", BindS = " + bindSearch + ", BindSearh = " + bindSearchText);
		
		AbstractDataTableModel model = new MetaSqlTableModel(visualiserIdentification, this, true, metaSqls, metaSelectFromTables, sortable ? true : loadAllData);

		ret = ((MetaSqlTableModel) model).executeQuery(metaId, bindConstraints, bindSearch, bindSearchText, binds);

		if (sortable)
			model = sorted ? new SortedTableModel((TableModelSortInterface) model, null) : new SortableTableModel((TableModelSortInterface) model, null);

		this.columnSizing = columnWidth;

		setModel(model);
		scrollRectToVisible(new Rectangle(0, 0, 10, 10));
		invalidate();
		repaint();

		return ret;
	}

	/**
	 * Timing values are only available from a bare SqlTableModel; any other model, including a
	 * sort wrapper, yields 0.
	 */
	public long getExecuteQueryTime() {
		if (getModel() instanceof SqlTableModel)
			return ((SqlTableModel) getModel()).getExecuteQueryTime();
		else
			return 0;
	}

	public long getExecutionStartTime() {
		if (getModel() instanceof SqlTableModel)
			return ((SqlTableModel) getModel()).getExecutionStartTime();
		else
			return 0;
	}

	public long getExecutionEndTime() {
		if (getModel() instanceof SqlTableModel)
			return ((SqlTableModel) getModel()).getExecutionEndTime();
		else
			return 0;
	}

	/**
	 * Null when there is no model or the model is not a SqlTableModel, such as a sort wrapper.
	 */
	public DatabaseCursor getCurrentCursor() {
		TableModel model = getModel();

		if (model == null)
			return null;
		else if (model instanceof SqlTableModel)
			return ((SqlTableModel) model).getCursor();
		else
			return null;
	}

	/**
	 * Closes the outgoing SqlTableModel before replacing it, ignoring close failures so the new
	 * model is still installed. Width adjustment and the initial sort run right after
	 * installation.
	 */
	public void setModel(TableModel dataModel) {
		TableModel oldModel = super.getModel();

		if (oldModel != null && oldModel instanceof SqlTableModel) {
			try {
				((SqlTableModel) oldModel).close();
			} catch (SQLException ex) {
			}
		}
		super.setModel(dataModel);

		if (dataModel instanceof AdjustingTableModel && columnSizing != 0) {
			((AdjustingTableModel) dataModel).setColumnWidths(columnSizing);
		}

		// SortedTableModel is tested first, so a model matching both checks is sorted through that
		// type.
		if (dataModel instanceof SortedTableModel) {
			((SortedTableModel) dataModel).sort();
		} else if (dataModel instanceof SortableTableModel) {
			((SortableTableModel) dataModel).sort();
		}
	}

	public void setDisplayNumber(int num) {
		displayNumber = num;
	}

	protected TableModel createDefaultDataModel() {
		return new ColumnsListTableModel();
	}

	protected JTableHeader createDefaultTableHeader() {
		return new RenderedTableHeader(columnModel);
	}

	/**
	 * Rebuilds every column from the model, replacing JTable's columns with RenderedTableColumn
	 * instances so the custom header renderer is used. Widths come from widths by index where
	 * present; a column without its own header value takes the model's column name.
	 */
	public void createDefaultColumnsFromModel() {

		TableModel m = getModel();
		if (m != null) {
			
			TableColumnModel columns = getColumnModel();
			// Removing index 0 repeatedly empties the column model regardless of its size.
			while (columns.getColumnCount() > 0) {
				columns.removeColumn(columns.getColumn(0));
			}

			// Create new columns from the data model info
			int widthSize = 0;

			if (widths != null) {
				widthSize = widths.size();
			}

			for (int i = 0; i < m.getColumnCount(); i++) {

				RenderedTableColumn newColumn = null;

				if (i < widthSize) {
					newColumn = new RenderedTableColumn(i, ((Integer) widths.elementAt(i)).intValue());
				} else {
					newColumn = new RenderedTableColumn(i);
				}

				if (newColumn.getHeaderValue() == null)
					newColumn.setHeaderValue(m.getColumnName(i));
				getColumnModel().addColumn(newColumn);
				TableCellRenderer crenderer = newColumn.getHeaderRenderer();
				if (crenderer == null) {
					crenderer = newColumn.createDefaultHeaderRenderer();
					newColumn.setHeaderRenderer(crenderer);
				}
			}
		}
	}

	/**
	 * Ignores in-between events while the user is still dragging a selection. Only a non-empty
	 * selection is reported; getSelectedRow gives the lowest selected row, which goes to the
	 * handler when one is set.
	 */
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);

		if (e.getValueIsAdjusting())
			return;

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (!lsm.isSelectionEmpty()) {
			TableEditorSelectionAction.setTableSelected(getSelectedRow() != -1);

			if (handler != null) {
				handler.tableRowSelected(this, getSelectedRow());
			}
		}
	}

	public void setPopupMenuHandler(PopupMenuHandler popupMenuHandler) {
		popupHandler = popupMenuHandler;
	}

	public void mouseClicked(MouseEvent e) {
		// Only an unconsumed double click with the left button runs the action, and it receives a
		// null event.
		if (doubleClickAction != null && e.getClickCount() == 2 && !e.isConsumed() && e.getButton() == MouseEvent.BUTTON1) {
			doubleClickAction.actionPerformed(null);
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * A right click on a row outside the current selection first selects just that row, so the
	 * popup's actions work on the clicked row; a click inside a multi-row selection keeps it. The
	 * popup opens at the click position with the current popup handler.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			Point p = e.getPoint();
			int rowNumber = rowAtPoint(p);
			ListSelectionModel selection = getSelectionModel();

			int[] selections = getSelectedRows();
			boolean inSelection = false;
			for (int i = 0; i < selections.length; i++) {
				if (selections[i] == rowNumber) {
					inSelection = true;
				}
			}
			if (inSelection == false) {
				selection.setSelectionInterval(rowNumber, rowNumber);
			}

			new PopupMenu(this, popupHandler, e.getX(), e.getY());
		}
	}

	/**
	 * Six slots: copy row, copy cell, cut, paste, slot 4 left null, and the selection-mode action,
	 * which setSelectionModeAction can replace.
	 */
	public Object[] getMenuDescriptions(PopupMenuComponent menuHandler) {
		Action[] menuDescriptions = new Action[6];

		menuDescriptions[0] = ActionArchive.getAction(CopyTableRowAction.class);
		menuDescriptions[1] = ActionArchive.getAction(CopyTableCellAction.class);
		menuDescriptions[2] = ActionArchive.getAction(CutTextAction.class);
		menuDescriptions[3] = ActionArchive.getAction(PasteTextAction.class);

		menuDescriptions[5] = selectionModeAction;

		return menuDescriptions;

	}

	public boolean[] getMenuStates(PopupMenuComponent menuHandler) {
		return null;
	}

	public void copy() {
		copy(false);
	}

	public void copyCell() {
		copy(true);
	}

	/**
	 * Builds tab-separated text, one line per row and no trailing newline, and puts it on the
	 * system clipboard. For example, rows {2,3} and columns {0,1} holding a,b and c,d give
	 * "a\tb\nc\td". In cell-only mode the first selected row and column are used; with nothing
	 * selected both are -1 and the resulting failure goes to the error dialog.
	 */
	public void copy(boolean cellOnly) {
		try {
			StringBuffer b = new StringBuffer();
			int[] rows;
			int[] cols;

			if (cellOnly) {
				rows = new int[1];
				cols = new int[1];

				rows[0] = getSelectedRow();
				cols[0] = getSelectedColumn();
			} else {
				rows = getSelectedRows();

				// Whole rows are copied when selection is single or cell selection is off;
				// otherwise only the selected columns are copied.
				if (getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION || getCellSelectionEnabled() == false) {
					cols = new int[getModel().getColumnCount()];

					for (int i = 0; i < cols.length; i++) {
						cols[i] = i;
					}
				} else {
					cols = getSelectedColumns();
				}

			}

			ApplicationProperties.dumpToFile(null, "TABLE COPY - Rows = " + rows.length + ", Cols = " + cols.length + ", CountRows = " + getSelectedRowCount() + ", CountCols = " + getSelectedColumnCount() + " " + "\n");

			int i, j, h;
			Object o;
			for (i = 0, h = rows.length; i < h; i++) {
				for (j = 0; j < cols.length; j++) {

					o = getValueAt(rows[i], cols[j]);

					// java.sql.Date values are formatted by the visualiser; other nulls become
					// empty text and the rest use toString.
					if (o instanceof Date) {
						b.append(visualiserIdentification.getVisualiser().convertToCopyString((Date)o));
					} else {
						b.append((o == null) ? "" : o.toString());
					}

					if (j < cols.length - 1) {
						b.append('\t');
					}
				}
				if (i < h - 1) {
					b.append("\n");
				}
			}

			StringSelection stringSelection = new StringSelection(b.toString());
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, stringSelection);
		} catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Pasting starts at the first selected row and column. Without a selected row and column,
	 * nothing is pasted.
	 */
	public void paste() {
		// The selected cell at the top-left is the anchor; clipboard rows go down and
		// tab-separated values go right from it.
		if (getSelectedRowCount() == 0 || getSelectedColumnCount() == 0) return;
		int r = getSelectedRows()[0];
		int c = getSelectedColumns()[0];

		try {
			Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);

			String tempString = (String) content.getTransferData(DataFlavor.stringFlavor);
			// StringTokenizer skips empty tokens, so blank lines are dropped and an empty value
			// between two tabs shifts later values one column left. For example, "x\ty\nz" pasted
			// at row 1, column 2 sets (1,2)=x, (1,3)=y and (2,2)=z.
			StringTokenizer t = new StringTokenizer(tempString, "\n");
			int i = 0;

			while (t.hasMoreTokens()) {
				String temprow = t.nextToken();
				StringTokenizer t1 = new StringTokenizer(temprow, "\t");
				int j = 0;

				while (t1.hasMoreTokens()) {
					String tempWord = t1.nextToken();
					// Values that would land past the last row or column are silently dropped.
					if (r + i < getRowCount() && c + j < getColumnCount()) {
						setValueAt(tempWord, r + i, c + j);
					}
					j++;
				}
				i++;
			}

		}

		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Registers its bindings on the enclosing table, effective while the table has focus, and
	 * dispatches on the action command string.
	 */
	protected class CopyPasteAdapter implements ActionListener {

		public CopyPasteAdapter(DataTable table) {
			registerKeyboardAction(this, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);

			registerKeyboardAction(this, "Copy Current Cell", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false), JComponent.WHEN_FOCUSED);

			registerKeyboardAction(this, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
		}

		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().compareTo("Copy") == 0) {
				copy();
			}

			if (e.getActionCommand().compareTo("Copy Current Cell") == 0) {
				copyCell();
			}

			if (e.getActionCommand().compareTo("Paste") == 0) {
				paste();
			}
		}
	}

	public DatabaseVisualiser getVisualiser() {
		return visualiserIdentification.getVisualiser();
	}

	public void setVisualiserIdentification(VisualiserIdentification visualiserIdentification) {	
		this.visualiserIdentification = visualiserIdentification;

		if(visualiserIdentification != null)visualiserIdentification.setColors(this);
	}

	public void setSelectionModeAction(Action typeSelectionAction) {
		this.selectionModeAction = typeSelectionAction;
	}

	public void setTableSelectionListener(TableSelectionListener _handler) {
		this.handler = _handler;
	}

	/**
	 * Ctrl+End, with exactly Ctrl held, loads every remaining row of a bare SqlTableModel and
	 * scrolls toward the end. An unmodified letter extends the type-ahead search, and Backspace
	 * shortens it.
	 */
	public void keyPressed(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.VK_END && event.getModifiers() == KeyEvent.CTRL_MASK) {

			TableModel model = getModel();
			if (model instanceof SqlTableModel) {
				FloatingMessageDialog.showMessage(Messages.getString("DataTable.LoadingData")); //$NON-NLS-1$
				((SqlTableModel) model).loadAllData();
				((SqlTableModel) model).fireTableDataChanged();
				// The row index equals the row count, one past the last row, so the scroll goes to
				// the bottom of the table.
				scrollRectToVisible(getCellRect(model.getRowCount(), 0, true));
				FloatingMessageDialog.hideMessage();
			}
			// Any Ctrl+End resets type-ahead, which also selects the first row.
			resetTypeAheadBuffer();
		} else if (event.getModifiers() == 0 && Character.isLetter(event.getKeyChar())) {
			addTypeAheadChar(event.getKeyChar());
		} else if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			removeTypeAheadChar();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Backspace after more than three seconds of no typing clears the search. Otherwise it drops
	 * one character and searches again. Reaching an empty buffer resets the selection to the first
	 * row.
	 */
	protected void removeTypeAheadChar() {
		long t = System.currentTimeMillis();

		// after three seconds without typing, the search starts over
		if (t - lastKeyTime > 3000) {
			resetTypeAheadBuffer();
		} else {
			if(typeAheadBuffer.length() > 0)	{
				typeAheadBuffer.setLength(typeAheadBuffer.length() - 1);
			}
		}

		lastKeyTime = t;
		
		if(typeAheadBuffer.length() == 0){
			resetTypeAheadBuffer();
		} else {
			selectTypedLine();
		}
	}

	protected void resetTypeAheadBuffer() {
		typeAheadBuffer.setLength(0);

		TableModel model = getModel();
		if(model != null) {
			int len = model.getRowCount();
			// Selects row 0, or passes -1 when the model has no rows.
			getSelectionModel().setSelectionInterval(len == 0 ? -1 : 0, len == 0 ? -1 : 0);
		}
	}
	
	/**
	 * Searches only in a SortableTableModel with a sorted column; in any other case row stays -1.
	 * If the first row already starts with the typed text, using a case-sensitive check, it is
	 * chosen. Otherwise the rows are walked in sort order, taking the first one whose prefix
	 * compares case-insensitively at or above the typed text.
	 */
	protected void selectTypedLine() {
		int row = -1;
		String s = typeAheadBuffer.toString();
		int slen = s.length();

		TableModel model = getModel();
		if(slen > 0 && model instanceof SortableTableModel) {

			int sortcol =((SortableTableModel)model).getSortedColumn();
			if(sortcol != -1){
				Object o = getValueAt(0, sortcol);
				String editorString = o != null && o.toString() != null? o.toString() : "" ;

				if(!s.equals(editorString.substring(0, Math.min(editorString.length(), slen)))) {

					boolean colMatching = false;
					boolean sortedAsc = ((SortableTableModel)model).isColumnSortedAscending(sortcol);
					int rowCount = getRowCount()-1;

					// walk in sort order to the first row whose prefix is not below the typed text
					for (int i = (sortedAsc ? 0 : rowCount) ; !colMatching && (sortedAsc ? i <= rowCount : i >=0) ; i = i + (sortedAsc ? 1 : -1)) {
						o = getValueAt(i, sortcol);
						editorString = o != null && o.toString() != null ? o.toString() : "";
						editorString = editorString.substring(0, Math.min(editorString.length(), slen));
							
						if (editorString != null && editorString.length() >= 0 && editorString.compareToIgnoreCase(s) >= 0) {
							colMatching = true;
							row  = i;
						}
					}
				} else {
					row = 0;
				}
			}
		}

		getSelectionModel().setSelectionInterval(row, row);
		scrollRectToVisible(getCellRect(row, 0, true));
	}
	
	/**
	 * The three-second gap is measured from the previous key: 'a' at 0 ms and 'b' at 2000 ms
	 * search "ab", while 'c' at 6000 ms starts over with "c".
	 */
	protected void addTypeAheadChar(char c){
		long t = System.currentTimeMillis();

		// after three seconds without typing, the search starts over
		if (t - lastKeyTime > 3000) {
			typeAheadBuffer.setLength(0);
		}
		
		typeAheadBuffer.append((char) c);

		selectTypedLine() ;

		lastKeyTime = t;
	}

	/**
	 * Removing before the conditional add keeps the table from being registered twice. This same
	 * listener also opens the right-click popup, so setting a null action removes that too.
	 */
	public void setDoubleClickAction(DefaultAction action) {
		doubleClickAction = action;

		removeMouseListener(this);

		if (doubleClickAction != null)
			addMouseListener(this);
	}

	/**
	 * Null unless the current model is an AbstractDataTableModel; otherwise returns the table name
	 * that model reports.
	 */
	public String  getSelectFromTable(){
		TableModel model = this.getModel();
		if (model == null)
			return null;
		else if (model instanceof AbstractDataTableModel)
			return ((AbstractDataTableModel) model).getSelectFromTable();
		else
			return null;
			
	}
}
