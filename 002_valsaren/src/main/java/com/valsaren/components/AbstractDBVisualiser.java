/*
 * Base class for views of a database selection, leaving data access and display to subclasses. It
 * answers table, schema, label and setting-key queries by forwarding to a shared
 * SelectionController supplied at construction. It also runs confirmed SQL updates through
 * QueryExecutor and persists per-selection settings through AppSettings. Its message and key
 * strings are decoded once when the class loads, before any instance can use them.
 */
package com.valsaren.components;

import java.sql.SQLException;
import java.util.Map;

import javax.swing.JOptionPane;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.components.table.CellActionHandler;

public abstract class AbstractDBVisualiser {
    
    protected String title = null;
    protected String subtitle = null;
    
    protected static final int TYPE_ROW = 0;
    protected static final int TYPE_COLUMN = 1;
    
    public static final int STATE_NEW = 0;
    public static final int STATE_EDITING = 1;
    public static final int STATE_SAVED = 2;
    public static final int STATE_DELETED = 3;
    
    /**
     * Of these action codes, only ACTION_INSERT leads to any work in confirmAndDelete; every other
     * code makes it return false.
     */
    public static final int ACTION_INSERT = 1;
    public static final int ACTION_UPDATE = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_REFRESH = 4;
    public static final int ACTION_EXPORT = 5;
    public static final int ACTION_PRINT = 6;
    public static final int ACTION_FILTER = 7;
    public static final int ACTION_SORT = 8;
    public static final int ACTION_SEARCH = 9;
    public static final int ACTION_COPY = 10;
    public static final int ACTION_PASTE = 11;
    
    /**
     * Almost every public helper below calls through this field, so a null controller passed to
     * the constructor makes those calls throw NullPointerException.
     */
    protected SelectionController delegate = null;

    /**
     * These fields start as literals and are replaced by their decoded text in the static block,
     * so code must never read them before class initialisation finishes.
     */
    private static String confirmMessagePrefix = "";
    private static String confirmMessageSuffix = "";
    private static String confirmTitle = "";
    private static String statementPrefix = "";
    private static String qualifierSeparator = "";
    private static String emptyLabel = "";
    private static String nameSeparator = "";
    private static String cancelOption = "";
    private static String settingKeyPrefix = "";
    private static String settingKeySeparator = "";
    static { decodeStrings(); }
    private static void decodeStrings() {
    	confirmMessagePrefix = decode(confirmMessagePrefix);
    	confirmMessageSuffix = decode(confirmMessageSuffix);
    	confirmTitle = decode(confirmTitle);
    	statementPrefix = decode(statementPrefix);
    	qualifierSeparator = decode(qualifierSeparator);
    	emptyLabel = decode(emptyLabel);
    	nameSeparator = decode(nameSeparator);
    	cancelOption = decode(cancelOption);
    	settingKeyPrefix = decode(settingKeyPrefix);
    	settingKeySeparator = decode(settingKeySeparator);
    }
    
    public AbstractDBVisualiser(SelectionController selectionHandler) {
        delegate = selectionHandler;
    }
    
    public abstract boolean isEditable();
    public abstract boolean hasDisplayColumn();
    public abstract boolean isValidName(String newName);
    public abstract void refresh();
    public abstract void reload();
    public abstract void fireChanged();
    public abstract void save();
    public abstract int getRowCount();
    public abstract String getValueAt(int i);
    public abstract int getColumnCount();
    public abstract int getColumnWidth(int i);
    public abstract void clear();
    public abstract void close();
    public abstract String getCellValue(int i, int j);
    public abstract QueryExecutor getConnection();
    public abstract QueryExecutor getStatement();
    public abstract void addField(UndoEditor editor, DataGrid t, String name, int data);
    
    public void setTitle(String title) {
        this.title = title;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void b(String name) {
        setTitle(name);
    }
    /**
     * Returns the same selection label as getSelectionLabel and getLabel(2).
     */
    public String getTable() {
        return delegate.getSelectionLabel();
    }
    public String getSchemaName() {
        return delegate.getCurrentKey();
    }
    public String getSchemaAt(int ndx) {
        return delegate.getCurrentValue(ndx);
    }
    public String getSelectionLabel() {
        return delegate.getSelectionLabel();
    }
    public void addChangeListener(NoFocusTabbedPane t) {
        delegate.setMasterTabs(t);
    }
    public void removeChangeListener(NoFocusTabbedPane t) {
        delegate.setDetailTabs(t);
    }
    public void setCatalog2(String name) {
        try {
            QueryExecutor.getConnection2().setCatalog(name);
        } catch (SQLException sqx) {
        }
    }
    public boolean addEntry(DataGrid t) {
        return delegate.isSelectedTable(t);
    }
    public boolean removeEntry(DataGrid t) {
        return delegate.isExcludedTable(t);
    }
    /**
     * Passes null as nameField, which confirmAndDelete never reads.
     */
    public boolean confirmAction(int action) {
        return confirmAndDelete(action, null);
    }
    /**
     * Labels 0 to 3 come from getLabel: subtitle, title, selection label and current key. A null
     * or empty key skips the dialog and returns false with no side effects. Otherwise the result
     * is true only when the user presses OK and executeUpdate succeeds.
     */
    public boolean confirmAndDelete(int action, String nameField) {
        boolean ok = false;
        String sub = getLabel(0);
        String title = getLabel(1);
        String table = getLabel(2);
        String value = getLabel(3);
        switch (action) {
            case ACTION_INSERT: {
                if (value != null && value.length() > 0) {
                    int choice = JOptionPane.showConfirmDialog(AppSettings.getMainFrame(), confirmMessagePrefix+value.toLowerCase()+confirmMessageSuffix, confirmTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                    if (choice == JOptionPane.OK_OPTION) {
                        // The qualifier is title plus separator when a display column exists, else
                        // subtitle plus separator when editable, else emptyLabel. save() runs
                        // after OK whether or not the update succeeded.
                        ok = executeUpdate(statementPrefix+(hasDisplayColumn()? (title+qualifierSeparator): (isEditable()? (sub+qualifierSeparator): emptyLabel))+table+nameSeparator+value);
                        save();
                    }
                }
            }
        }
        return ok;
    }
    /**
     * Answer 0 is the first option, the caller's name button. Cancel gives 1 and closing the
     * window gives CLOSED_OPTION (-1), so both return false.
     */
    protected boolean confirm(String name, String msg) {
        boolean ok = false;
        Object[] options = {name, cancelOption};
        int answer = JOptionPane.showOptionDialog(AppSettings.getMainFrame(), msg, confirmTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
        if (answer == 0) {
            ok = true;
        }
        return ok;
    }
    /**
     * The SQL runs only after the user confirms; declining returns false without touching the
     * database.
     */
    protected boolean confirmAndRun(String name, String msg, String sql) {
        boolean ok = false;
        if (confirm(name, msg)) {
            ok = executeUpdate(sql);
        }
        return ok;
    }
    /**
     * Each call uses a fresh QueryExecutor. Any exception is logged and yields false, and the
     * statements are closed on both the success and failure paths.
     */
    protected boolean executeUpdate(String sql) {
        boolean ok = false;
        QueryExecutor stmtHolder = null;
        try {
            stmtHolder = new QueryExecutor();
            stmtHolder.prepareQuery(sql);
            stmtHolder.executeUpdate();
            stmtHolder.closeStatements();
            ok = true;
        } catch (Exception sqx) {
            AppSettings.logError(sqx);
            if (stmtHolder != null) {
                stmtHolder.closeStatements();
            }
        }
        return ok;
    }

    public abstract Map getForeignKeys(String key, String col);
    public abstract SqlWrapperException createColumn(String schema, String code, UndoEditor handler, int index);
    public abstract void bindAction(QueryTabActions e, FocuslessPanel n);
    public abstract boolean execute(QueryExecutor stmtHolder);
    public abstract boolean isDirty();
    public abstract Converter getModel();
    public abstract String[] getColumnNames(int dataType);
    public abstract void init();
    public abstract void dispose();

    public boolean isFiltered() {
        return false;
    }
    public String getSchema() {
        return null;
    }
    /**
     * The value is stored first so that listeners reacting to fireChanged already see it through
     * getSetting.
     */
    public void saveSetting(String value) {
        AppSettings.setSetting(getSettingKey(), value);
        fireChanged();
    }
    public String getSetting() {
        return AppSettings.getSetting(getSettingKey());
    }
    /**
     * Each master index and table pair gets its own key. For example, master index 2 and table T
     * give prefix + "2" + separator + "T".
     */
    public String getSettingKey() {
        return settingKeyPrefix+delegate.getMasterIndex()+settingKeySeparator+getTable();
    }
    /**
     * A null title or subtitle falls back to the application-wide value from AppSettings. Any
     * index outside 0 to 3 yields emptyLabel.
     */
    public String getLabel(int index) {
        String st = "";
        if (index == 0) {
            st = subtitle == null? AppSettings.getSubtitle(): subtitle;
        } else if (index == 1) {
            st = title == null? AppSettings.getTitle(): title;
        } else if (index == 2) {
            st = delegate.getSelectionLabel();
        } else if (index == 3) {
            st = delegate.getCurrentKey();
        } else {
            st = emptyLabel;
        }
        return st;
    }
    public void setCurrentRow(int ndx) {
        delegate.setMasterRow(ndx);
    }
    public void setPageSize(int ndx) {
        delegate.initMaster(ndx);
    }
    public void setCurrentColumn(int ndx) {
        delegate.setDetailRow(ndx);
    }
    /**
     * The controller's indexes are turned into 1-based cell coordinates. For example, master 0 and
     * detail 2 read getCellValue(1, 3).
     */
    public String getRange() {
        return getCellValue(delegate.getMasterIndex()+1, delegate.getDetailIndex()+1);
    }
    /**
     * Only the row is shifted by one; n is passed unchanged as the column.
     */
    public String getRangeUpTo(int n) {
        return getCellValue(delegate.getMasterIndex()+1, n);
    }
    public void addFilter(RangeListener l) {
        delegate.addListener(l);
    }
    public void addTableListener(CellActionHandler l) {
        delegate.addRowListener(l);
    }
    public void removeTableListener(CellActionHandler l) {
        delegate.addCellListener(l);
    }
    public Object getValue() {
        return delegate.getFocusedComponent();
    }
    public Object getCurrentValue() {
        return delegate.getCurrentDetail();
    }
    
    /**
     * XORs every char with a fixed key, keeping the length. The (char) cast keeps the low 16 bits,
     * and applying the same XOR again restores the input.
     */
    private static String decode(String st) {
		int len = st.length();
		char[] ch = new char[len];
		for (int i = 0; i < len; i++) {
			ch[i] = (char) (st.charAt(i) ^ 23172);
		}
		return new String(ch);
	}
}
