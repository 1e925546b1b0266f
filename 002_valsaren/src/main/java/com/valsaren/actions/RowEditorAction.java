package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.ContentDialog;
import com.valsaren.components.DataGrid;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.ScrollableConnection;
import com.valsaren.components.table.QueryTableModel3;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RowEditorAction extends DefaultAction {

  public static final long VERSION = 2L;

  protected AbstractDBVisualiser target = null;
  protected DataGrid table = null;
  protected boolean editorEnabled = true;
  static Class callerClass;

  public RowEditorAction(AbstractDBVisualiser target, DataGrid table, boolean editorEnabled)
    throws ClassNotFoundException
  {
    this(target, table, editorEnabled, "Row Editor/Viewer",
         new ImageIcon(loadCallerClass().getResource("rowset.gif")));
  }

  public RowEditorAction(AbstractDBVisualiser target, DataGrid table, boolean editorEnabled,
                         String label, Icon icon) {
    super(label, icon);
    this.target = target;
    this.table = table;
    this.editorEnabled = editorEnabled;
  }

  private static  Class loadCallerClass() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.actions.by"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz;
  }

  public void actionPerformed(ActionEvent ae) {
    if (table == null || !(table.getModel() instanceof QueryTableModel3)) { return; }

    QueryExecutor qe = ((QueryTableModel3) table.getModel()).getQuery();
    if (qe == null || !(qe instanceof ScrollableConnection)) { return; }

    if (table.getSelectedRow() == -1) {
      try { qe.moveToRow(1); } catch (Exception exc) { AppSettings.logError(exc); }
    }
    new ContentDialog(editorEnabled, (ScrollableConnection) qe);
    table.refreshModel();
  }
}
