/*
 * Shows the stored SQL statements of one SQL type in a read-only two-column table (statement,
 * date/user) and copies the selected statement into a preview editor in the other half of a split
 * pane. The OK button, relabelled for inserting, Enter, or a double-click puts the preview text
 * into the target editor in place of its selection. Dialog bounds are read from the properties
 * under "sql_history" before layout and saved back on cancel or when the window is closing. The
 * constructor stores the editor and type before setupJBs, because setupJBs loads the history for
 * sqlType and then calls goModal.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.SplitPane;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextArea;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class SqlHistoryDialog extends StandardDialog implements WindowListener
{
  /**
   * Table of history rows; its selection listener fills sqlEditor with the chosen statement.
   */
  protected SqlTable sqlList;
  /**
   * Preview editor holding the chosen statement; okAction inserts its text, not the table cell.
   */
  protected CodeEditorPane sqlEditor = new CodeEditorPane(null, ""); //$NON-NLS-1$
  protected ScrollPane listScroller = new ScrollPane();
  protected ScrollPane editorScroller = new ScrollPane();
  protected SplitPane splitPane = null;
  protected StandardPanel editorPanel = new StandardPanel();
  /**
   * Target editor that receives the inserted statement.
   */
  protected CodeEditorPane editor = null;
  /**
   * Passed to ApplicationProperties.getSqlHistoryStatements to choose which history is listed.
   */
  protected int sqlType = -1;
  protected VisualiserIdentification visualiserIdentification = null;

  public SqlHistoryDialog(VisualiserIdentification visualiserIdentification, boolean p_Modal, CodeEditorPane p_Editor, int p_SqlType)
  {
    this(visualiserIdentification, ApplicationProperties.getMainFrame(), p_Modal, p_Editor, p_SqlType);
  }

  public SqlHistoryDialog(VisualiserIdentification visualiserIdentification, Frame p_Owner, boolean p_Modal, CodeEditorPane p_Editor, int p_SqlType)
  {
    super(3, p_Owner, Messages.getString("SqlHistoryDialog.SqlHistory"), p_Modal); //$NON-NLS-1$
    this.visualiserIdentification = visualiserIdentification;
    this.editor = p_Editor;
    this.sqlType = p_SqlType;
    setupJBs();
  }

  /**
   * Replaces the target editor's selection with the preview text plus a newline, so repeated
   * inserts land on separate lines; super.okAction is not called here.
   */
  public void okAction()
  {
    this.editor.replaceSelection(this.sqlEditor.getText() + "\n"); //$NON-NLS-1$
  }

  public void cancelAction()
  {
    // Bounds are saved and the preview cleared before the base cancel runs.
    updatePropertiesForDialog(this, "sql_history"); //$NON-NLS-1$
    this.sqlEditor.cleanup();
    super.cancelAction();
  }

  protected void setupJBs()
  {
    addWindowListener(this);
    // Restores the saved bounds before components are added.
    getDialogBoundsFromProperties(this, "sql_history"); //$NON-NLS-1$

    splitPane = new SplitPane("sql_history_splitpane", .8f, listScroller, editorPanel, false);

    // add the main panel
    splitPane.setPinSlider(3);
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(splitPane, BorderLayout.CENTER);
    editorScroller.getViewport().add(this.sqlEditor);
    okButton.setText(Messages.getString("SqlHistoryDialog.InsertSql")); //$NON-NLS-1$
    editorPanel.setLayout(new BorderLayout());
    editorPanel.add(editorScroller, BorderLayout.CENTER);
    // No cell is editable, and every column reports String so the renderer registered for
    // String.class below draws both columns.
    final DefaultTableModel dm = new DefaultTableModel()
    {
      public boolean isCellEditable(int p_Row, int p_Column)
      {
        return false;
      }
      public Class getColumnClass(int columnIndex)
      {
        return String.class;
      }
    };
    dm.setDataVector(ApplicationProperties.getSqlHistoryStatements(this.sqlType), new Object[]{Messages.getString("SqlHistoryDialog.SqlStatement"), Messages.getString("SqlHistoryDialog.DateUser")}); //$NON-NLS-1$ //$NON-NLS-2$
    this.sqlList = new SqlTable(this, dm);
    // Rows get four times the default height so the wrapping renderer can show several lines of
    // each statement.
    this.sqlList.setRowHeight(this.sqlList.getRowHeight() * 4);
    this.sqlList.setDefaultRenderer(String.class, new MultiLineCellRenderer(this));
    listScroller.getViewport().add(this.sqlList);
    // Caps the date/user column at 140 pixels so the statement column takes the remaining width.
    this.sqlList.getColumnModel().getColumn(1).setMaxWidth(140);
    this.sqlList.getColumnModel().getColumn(1).setPreferredWidth(140);
    // Single selection lets valueChanged read exactly one row via getSelectedRow.
    this.sqlList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Enter on the table acts like the insert button.
    this.sqlList.addKeyListener(new KeyListener()
    {
      public void keyTyped(KeyEvent e)
      {
      }

      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          okAction();
        }
      }

      public void keyReleased(KeyEvent e)
      {
      }
    });
    // A double-click on a row also inserts the statement.
    this.sqlList.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          okAction();
        }
      }
    });

    goModal(this.sqlList);
  }

  public void goModal(Component p_Component)
  {
    // Clears the preview before the base class shows the dialog.
    this.sqlEditor.cleanup();
    super.goModal(p_Component);
  }

  /**
   * JTable whose selection changes feed the preview editor of the owning dialog.
   */
  protected static class SqlTable extends JTable implements PopupMenuComponent
  {
    final SqlHistoryDialog dialog;

    public SqlTable(SqlHistoryDialog dialog, DefaultTableModel p_Model)
    {
      super(p_Model);
      this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e)
    {
      super.valueChanged(e);

      // Skips intermediate events while the selection is still changing, so the preview is set
      // once the selection settles.
      if (e.getValueIsAdjusting())
      {
        return;
      }

      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      if (!lsm.isSelectionEmpty())
      {
        // move the content to the editor
        dialog.sqlEditor.setText((String) dialog.sqlList.getModel().getValueAt(getSelectedRow(), 0));
        // Puts the caret at the start and scrolls to the top-left, so a long statement is shown
        // from its beginning.
        dialog.sqlEditor.setCaretPosition(0);
        dialog.sqlEditor.scrollRectToVisible(new Rectangle(0, 0, 10, 10));
      }
    }

    /**
     * The table takes part in PopupMenuComponent but supplies null for both descriptions and
     * states.
     */
    public Object[] getMenuDescriptions(PopupMenuComponent p_Component)
    {
      return null;
    }

    public boolean[] getMenuStates(PopupMenuComponent p_Component)
    {
      return null;
    }
  }

  /**
   * One TextArea instance is reused to paint every cell, wrapping long statements at word
   * boundaries; opaque so the background colours below are painted.
   */
  public static class MultiLineCellRenderer extends TextArea implements TableCellRenderer
  {
    final SqlHistoryDialog dialog;

    public MultiLineCellRenderer(SqlHistoryDialog dialog)
    {
      this.dialog = dialog;
      setLineWrap(true);
      setWrapStyleWord(true);
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // Selected rows take the table's selection colours, other rows its normal ones.
      if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else
      {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      setFont(table.getFont());
      if (hasFocus)
      {
        setBorder(UIManager.getBorder("Table.focusCellHighlightBorder")); //$NON-NLS-1$

        // JTable asks the model, and this dialog's model marks every cell read-only, so with that
        // model these focus colours are not applied.
        if (table.isCellEditable(row, column))
        {
          setForeground(UIManager.getColor("Table.focusCellForeground")); //$NON-NLS-1$
          setBackground(UIManager.getColor("Table.focusCellBackground")); //$NON-NLS-1$
        }
      }
      else
      {
        // Unfocused cells get 1 pixel padding top and bottom and 2 pixels left and right.
        setBorder(new EmptyBorder(1, 2, 1, 2));
      }
      // A null cell value shows as empty text.
      setText((value == null) ? "" : value.toString());
      return this;
    }
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  /**
   * Saves bounds when the window frame is closed too, matching what cancelAction does.
   */
  public void windowClosing(WindowEvent e)
  {
    updatePropertiesForDialog(this, "sql_history"); //$NON-NLS-1$
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }
}
