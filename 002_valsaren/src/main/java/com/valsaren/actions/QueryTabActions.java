/*
 * Manages query editor tabs. Each tab's outer FocuslessPanel is a key in the tabs map, and its
 * value is an ActionBase record that groups the editor, its DataGrid, its message area and a
 * label. getSelectedTab resolves the pane's selected component through that map, and nearly every
 * action starts there. Execution works on a copy: startRun makes a second instance that shares the
 * same map and pane, and that copy's run() calls executeCurrent. Closing goes through
 * closeTabWithPrompt, which may prompt and save. The static current instance and the static
 * checkBoxes list are shared by all instances.
 */
package com.valsaren.actions;

import com.valsaren.actions.dialogs.ConfirmDialog;
import com.valsaren.actions.dialogs.OptionDialog;
import com.valsaren.components.ActionTabbedPane;
import com.valsaren.components.AppSettings;
import com.valsaren.components.ColumnDataSource;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.ConfigPanel;
import com.valsaren.components.DataGrid;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.IconButton;
import com.valsaren.components.NoFocusTabbedPane;
import com.valsaren.components.PersistentSplitPane;
import com.valsaren.components.ProgressTask;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.QueryTextArea;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.ScriptAction;
import com.valsaren.components.SelectionTarget;
import com.valsaren.components.SqlStatementRunner;
import com.valsaren.components.SqlWrapperException;
import com.valsaren.components.UndoableTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Manages the user actions of the query editor tabs, including tab creation, closing, saving and
 * execution of the SQL in the current tab.
 */
public class QueryTabActions extends ProgressTask implements ColumnDataSource {

    /**
     * The most recently registered QueryTabActions instance.
     */
    public static QueryTabActions current = null;

    /**
     * Created in the static initializer after all text constants have been passed through
     * decodeString3.
     */
    private static Logger logger;
    /**
     * Keys are the editor panels built by addTab, and values are their ActionBase records. The
     * copy constructor shares this same map, so a removal through either instance affects both.
     * Hashtable iteration order has nothing to do with the order of tabs in the pane.
     */
    protected Hashtable tabs = new Hashtable();
    /**
     * Stays null until setTabPane is called. addTab, getSelectedTab and the close methods
     * dereference it, so setTabPane must be called before any of them.
     */
    protected NoFocusTabbedPane tabPane = null;
    /**
     * Read by run(). Only RUN_MODE (1) leads to execution, and the default 0 makes run() do
     * nothing.
     */
    protected int runMode = 0;
    /**
     * Handed to each new editor's setUntitledIndex and then incremented. The copy constructor
     * copies the value rather than sharing it, so increments made on a copy do not flow back to
     * the original.
     */
    protected int newTabCounter = 1;
    /**
     * Static, so it collects checkboxes from every instance. addTab appends each checkbox it
     * creates, and nothing in this class removes them.
     */
    protected static Vector checkBoxes = new Vector();
    public static final int RUN_MODE = 1;
    /**
     * Text constants. The static initializer replaces each one with the value decodeString3
     * returns for it.
     */
    private static String errorMessage = "";
    private static String checkBoxLabel = "";
    private static String gridTabTitle = "";
    private static String textTabTitle = "";
    private static String topPaneConstraint = "";
    private static String bottomPaneConstraint = "";
    private static String centerConstraint = "";
    private static String defaultName = "";
    private static String resetText = "";
    private static String debugMessage = "";
    private static String cancelMarker = "";
    private static String cancelledText = "";
    private static String errorText = "";
    private static String settingName = "";
    private static String promptSettingValue = "";
    private static String saveOption = "";
    private static String discardOption = "";
    private static String cancelOption = "";
    private static String discardAlwaysOption = "";
    private static String unsavedPrefix = "";
    private static String unsavedSuffix = "";
    private static String unsavedTitle = "";
    private static String closePrefix = "";
    private static String closeTitle = "";
    private static String eightCharKeyword = "";
    private static String replacementText = "";
    private static String executePrefix = "";
    private static String executeSuffix = "";
    private static String resultPrefix = "";
    private static String resultSuffix = "";
    private static String noStatementMessage = "";
    private static String commentReplacement = "";
    private static String statementEnd = "";
    /**
     * Class references filled on first use by findClass at each place they are read, then reused
     * on later calls.
     */
    static Class loggerClass;
    static Class unusedClass;
    static Class messageToolbarActionClass;
    static Class gridFirstActionClass;
    static Class gridSecondActionClass;
    static Class editorFirstActionClass;
    static Class editorSecondActionClass;
    static Class editorThirdActionClass;
    static Class editorFourthActionClass;
    static Class editorFifthActionClass;
    static Class editorSixthActionClass;

    static {
        // Every text constant must pass through decodeString3 before any instance uses it. The
        // logger is created last, after the constants are set.
        errorMessage = decodeString3(errorMessage);
        checkBoxLabel = decodeString3(checkBoxLabel);
        gridTabTitle = decodeString3(gridTabTitle);
        textTabTitle = decodeString3(textTabTitle);
        topPaneConstraint = decodeString3(topPaneConstraint);
        bottomPaneConstraint = decodeString3(bottomPaneConstraint);
        centerConstraint = decodeString3(centerConstraint);
        defaultName = decodeString3(defaultName);
        resetText = decodeString3(resetText);
        debugMessage = decodeString3(debugMessage);
        cancelMarker = decodeString3(cancelMarker);
        cancelledText = decodeString3(cancelledText);
        errorText = decodeString3(errorText);
        settingName = decodeString3(settingName);
        promptSettingValue = decodeString3(promptSettingValue);
        saveOption = decodeString3(saveOption);
        discardOption = decodeString3(discardOption);
        cancelOption = decodeString3(cancelOption);
        discardAlwaysOption = decodeString3(discardAlwaysOption);
        unsavedPrefix = decodeString3(unsavedPrefix);
        unsavedSuffix = decodeString3(unsavedSuffix);
        unsavedTitle = decodeString3(unsavedTitle);
        closePrefix = decodeString3(closePrefix);
        closeTitle = decodeString3(closeTitle);
        eightCharKeyword = decodeString3(eightCharKeyword);
        replacementText = decodeString3(replacementText);
        executePrefix = decodeString3(executePrefix);
        executeSuffix = decodeString3(executeSuffix);
        resultPrefix = decodeString3(resultPrefix);
        resultSuffix = decodeString3(resultSuffix);
        noStatementMessage = decodeString3(noStatementMessage);
        commentReplacement = decodeString3(commentReplacement);
        statementEnd = decodeString3(statementEnd);
        logger = Logger.getLogger(loggerClass == null ? (loggerClass = findClass("")) : loggerClass);
    }

    public void setRowValue(SelectionTarget dataSource, String configId) {
    }

    /**
     * Starts with no pane and an empty map. When registerCurrent is true, the instance becomes the
     * static current one and is handed to StateDependentAction.setState.
     */
    public QueryTabActions(boolean registerCurrent) {
        this.tabPane = null;
        this.tabs = new Hashtable();

        if (registerCurrent) {
            current = this;
            StateDependentAction.setState(this);
        }
    }

    /**
     * Shares the tabs map and tab pane by reference, but copies runMode and newTabCounter by
     * value. startRun passes false here, so the worker copy never replaces current.
     */
    public QueryTabActions(QueryTabActions copyMe, boolean registerCurrent) {
        this.tabs = copyMe.tabs;
        this.tabPane = copyMe.tabPane;
        this.runMode = copyMe.runMode;
        this.newTabCounter = copyMe.newTabCounter;

        if (registerCurrent) {
            current = this;
            StateDependentAction.setState(this);
        }
    }

    /**
     * sets the tab pane this action set adapter works on and adds a change listener to it, so
     * state changed events from the Swing widget are forwarded to this instance
     */
    public void setTabPane(NoFocusTabbedPane newPane) {
        this.tabPane = newPane;

        // An ActionTabbedPane also receives this instance as its action set.
        if (this.tabPane instanceof ActionTabbedPane) {
            ((ActionTabbedPane) tabPane).setActionSet(this);
        }

        // Each call adds a new forwarder. Calling setTabPane again does not remove the listener
        // from the earlier pane.
        tabPane.addChangeListener(new StateChangeForwarder(this));
    }

    /**
     * returns the number of tabs in this action set adapter
     */
    public int tabCount() {
        // Counts records in the tabs map, not components in the pane.
        return tabs.size();
    }

    /**
     * focuses the editor of the selected tab when the tab pane changes
     */
    public void stateChanged(ChangeEvent e) {
        this.focusEditor();
    }

    /**
     * opens the option dialog for this action set
     */
    public void showDialog() {
        new OptionDialog(this);
    }

    /**
     * Creates the editor through clz's no-argument constructor. If anything throws before addTab
     * runs, no tab is added and the error is reported with errorMessage. The document type is 1
     * for a SqlStatementRunner, 0 for a QueryTextArea and 2 otherwise. SqlStatementRunner is
     * tested first, so an editor that is both gets 1.
     */
    public void openFile(File file, Class clz, ImageIcon icon, int type) {
        try {
            UndoEditor editor = (UndoEditor) clz.newInstance();
            editor.readFile(file, true, false);
            this.addTab(editor, icon);
            int doctype = (editor instanceof SqlStatementRunner)
                    ? 1
                    : editor instanceof QueryTextArea
                            ? 0
                            : 2;
            AppSettings.moveToFront(doctype, editor.getFilePath());
            StateDependentAction.refreshAll();
            editor.requestFocus();
        } catch (Exception e) {
            AppSettings.reportError(e, errorMessage);
        }
    }

    /**
     * The editor chooses its own file through openFile(). When that returns false, the new editor
     * is dropped and no tab or recent-file entry is made.
     */
    public void openNewTab(Class clz, ImageIcon icon, int type) {
        try {
            UndoEditor editor = (UndoEditor) clz.newInstance();

            if (editor.openFile() == true) {
                this.addTab(editor, icon);
                int doctype = (editor instanceof SqlStatementRunner)
                        ? 1
                        : editor instanceof QueryTextArea
                                ? 0
                                : 2;
                AppSettings.moveToFront(doctype, editor.getFilePath());
                StateDependentAction.refreshAll();
                editor.requestFocus();
            }
        } catch (Exception e) {
            AppSettings.reportError(e, errorMessage);
        }
    }

    /**
     * opens the file named by fileName in a new editor tab
     */
    public void openFileWith(Class clz, String fileName, ImageIcon icon) {
        try {
            // Uses loadFile instead of readFile. Unlike openFile, this method does not request
            // focus itself afterwards, so the focus comes from addTab.
            UndoEditor editor = (UndoEditor) clz.newInstance();
            editor.loadFile(new File(fileName));
            this.addTab(editor, icon);
            int doctype = (editor instanceof SqlStatementRunner)
                    ? 1
                    : editor instanceof QueryTextArea
                            ? 0
                            : 2;
            AppSettings.moveToFront(doctype, editor.getFilePath());
            StateDependentAction.refreshAll();
        } catch (Exception e) {

            AppSettings.reportError(e, errorMessage);
        }
    }

    /**
     * opens the confirm dialog for this action set
     */
    public void showOtherDialog() {
        new ConfirmDialog(this);
    }

    /**
     * Lays out one tab. The editor sits in a scroll panel at the top of a split pane. The bottom
     * holds a tabbed pane with a grid tab and a message tab, and the message tab has a small
     * toolbar above the message area. The panel and its record are registered in tabs, and the
     * panel is added to tabPane and selected. tabPane must already be set.
     */
    public void addTab(UndoEditor tab, ImageIcon icon) {
        FocuslessPanel editorPanel = new FocuslessPanel();
        ScrollPanel topPanel = new ScrollPanel(tab);
        PersistentSplitPane splitPane = new PersistentSplitPane(null, 300, 300);
        // getActiveSession() is dereferenced directly, so an active session must exist. The filter
        // checkbox is made only when that session has a schema.
        boolean haveDatabaseConnection = ConfigPanel.getActiveSession().getSchema() != null;
        UndoableTextArea messageArea = new UndoableTextArea();
        ScrollPanel bottomPanelScroller = new ScrollPanel();
        FocuslessPanel bottomPanel = new FocuslessPanel();
        JCheckBox checkBox = (!haveDatabaseConnection)
                ? null
                : new JCheckBox(checkBoxLabel);
        NoFocusTabbedPane bottomTabs = new NoFocusTabbedPane();
        DataGrid table = new DataGrid(null, null, 1);
        ScrollPanel tableScroller = new ScrollPanel();
        FocuslessPanel topBottomPanel = new FocuslessPanel();
        JLabel topSpacerLabel = new JLabel();
        // Fixed 8 by 3 spacer that separates the toolbar button from the checkbox.
        topSpacerLabel.setPreferredSize(new Dimension(8, 3));

        String fileName = tab.getFileName();
        // Read before the tab is added, so it equals the index the new tab will get. For example,
        // with two tabs open it is 2, which setSelectedIndex uses below.
        int index = tabPane.getTabCount();

        // With auto-resize off, columns keep their own widths and wide results scroll sideways
        // instead of being squeezed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        bottomPanelScroller.setContent(messageArea);
        bottomPanel.setLayout(new GridBagLayout());
        // Row 0, the toolbar, has weighty 0 and gets no extra height. Row 1, the message scroller,
        // has weighty 1 and fill BOTH, so it takes all remaining space.
        bottomPanel
                .add(topBottomPanel,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE,
                                new Insets(0, 0, 0, 0), 0, 0));
        bottomPanel
                .add(bottomPanelScroller,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                GridBagConstraints.SOUTH,
                                GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
        topBottomPanel.setLayout(new FlowLayout());
        ((FlowLayout) topBottomPanel.getLayout()).setHgap(1);
        topBottomPanel.add(new IconButton(ActionRegistry.getInstance((
                messageToolbarActionClass == null
                ? (messageToolbarActionClass = findClass(""))
                : messageToolbarActionClass))), null);
        topBottomPanel.add(topSpacerLabel);

        // The checkbox starts from the session's isFiltered value and is added to the static list.
        // Its SelectAllListener gets this instance.
        if (haveDatabaseConnection) {
            topBottomPanel.add(checkBox, null);
            checkBox.setSelected(ConfigPanel.getActiveSession().isFiltered());
            checkBoxes.add(checkBox);
            checkBox.addActionListener(new SelectAllListener(this));
        }

        bottomTabs.addTab(gridTabTitle, tableScroller);
        bottomTabs.addTab(textTabTitle, bottomPanel);
        tableScroller.setContent(table);
        table.setPopupProvider(this);
        splitPane.setOrientation(0);
        splitPane.setResizeWeight(0.7D);
        splitPane.add(topPanel, topPaneConstraint);
        splitPane.add(bottomTabs, bottomPaneConstraint);
        // Untitled editors pass null, so no stored divider location is looked up for them. Other
        // editors pass their file name.
        splitPane.restoreLocations((tab.getFileName() == null)
                ? null
                : fileName, -1, -1);
        editorPanel.setLayout(new BorderLayout());
        editorPanel.add(splitPane, centerConstraint);
        tab.setContextMenuModel((ColumnDataSource) this);
        // Post-increment: the first tab gets 1 and the counter becomes 2.
        tab.setUntitledIndex(newTabCounter++);
        tab.setEditorPanel(editorPanel);
        tab.setActionHandler(this);
        tab.setDocumentName(defaultName);
        // The record is stored before tabPane.addTab. When the first tab is added, the pane can
        // fire a change event, and the forwarder then runs focusEditor. Storing the record first
        // means getSelectedTab already finds it.
        tabs.put(editorPanel, new ActionBase(this, (ScriptAction) tab, table, messageArea, tab.getDisplayTitle()));
        tabPane.addTab(tab.getDisplayTitle(), icon, editorPanel, tab.getAbsoluteFilePath());
        tabPane.setSelectedIndex(index);
        tab.setVisible(true);
        tabPane.setVisible(true);
        topPanel.setVisible(true);
        splitPane.setVisible(true);
        tabPane.setVisible(false);
        tabPane.setVisible(true);
        // Focus is requested now and once more through invokeLater. The second request runs after
        // the events already queued, when the new component has been laid out.
        FocusAwareAction.setFocusedComponent(tab);
        tab.requestFocus();
        SwingUtilities.invokeLater(new FocusRequester(tab));
    }

    /**
     * returns the editor of the currently-selected tab
     *
     * @return the editor of the current tab
     */
    public ScriptAction getSelectedEditor() {
        // getSelectedTab returns null when no tab is selected, so this throws a
        // NullPointerException in that case. getSelectedGrid behaves the same way.
        return getSelectedTab().target;
    }

    /**
     * returns the DataGrid instance displayed in the current tab page
     *
     * @return The currently-visible DataGrid
     */
    public DataGrid getSelectedGrid() {
        return getSelectedTab().controller;
    }

    /**
     * returns the UndoableTextArea corresponding to a given tab. It's similar to the grid, in that
     * each tab has its own.
     */
    public UndoableTextArea getTextAreaFor(FocuslessPanel tab) {
        UndoableTextArea results = null;

        // Returns null when the panel is not a key in tabs, for example after its tab was closed.
        ActionBase targets = (ActionBase) tabs.get(tab);

        if (targets != null) {
            results = targets.getDataSource();
        }

        return results;
    }

    /**
     * resets the text of the message area of the current tab
     */
    protected void clearEditor() {
        // Does nothing when no tab is selected.
        ActionBase rec = getSelectedTab();
        if (rec != null) {
            rec.getDataSource().setText(resetText);
        }
    }

    /**
     * Returns the ActionBase of the currently selected tab
     *
     * @return ActionBase instance, or null if no tab is selected
     */
    protected ActionBase getSelectedTab() {
        // The cast assumes every component in the pane is a FocuslessPanel, which holds for panels
        // added by addTab.
        FocuslessPanel panel = (FocuslessPanel) tabPane.getSelectedComponent();
        return (panel == null) ? null : (ActionBase) tabs.get(panel);
    }

    /**
     * moves the keyboard focus to the editor of the selected tab
     */
    public void focusEditor() {
        // Sets the caret to its own current position before asking for focus in the window. With
        // no tab selected, nothing happens.
        ActionBase rec = getSelectedTab();
        if (rec != null) {
            logger.debug(debugMessage);
            rec.getTarget().setCaretPosition(rec.getTarget().getCaretPosition());
            rec.getTarget().requestFocusInWindow();
        }
    }

    /**
     * Walks two parents up from the grid to reach the ScrollPanel that addTab wraps the grid in,
     * and one more to reach the bottom tabbed pane. If that nesting in addTab changes, these casts
     * fail. The grid gets focus when its tab is showing; otherwise the message area does.
     */
    public void toggleFocus() {
        ActionBase rec = getSelectedTab();
        ScrollPanel panel = (ScrollPanel) rec.getController().getParent().getParent();
        NoFocusTabbedPane ptabs = (NoFocusTabbedPane) panel.getParent();

        if (ptabs.getSelectedComponent() == panel) {
            rec.getController().requestFocusInWindow();
        } else {
            rec.getDataSource().requestFocusInWindow();
        }
    }

    /**
     * Static entry point that does nothing until some instance has registered itself as current.
     */
    public static void focusCurrent() {
        if (current != null) {
            current.focusEditor();
        }
    }

    /**
     * hands the current editor and its grid to the editor's undo handler
     */
    public void addRow() {
        // Requires a selected tab. The refresh afterwards lets state-dependent actions pick up
        // changes made by undo.
        ActionBase tc = getSelectedTab();
        tc.getTarget().undo(tc.getTarget(), tc.getController());
        StateDependentAction.refreshAll();
    }

    /**
     * hands the current editor and its grid to the editor's apply handler
     */
    public void deleteRow() {
        // Requires a selected tab, like addRow.
        ActionBase tc = getSelectedTab();
        tc.getTarget().apply(tc.getTarget(), tc.getController());
        StateDependentAction.refreshAll();
    }

    /**
     * Starts execution of the requested action in a new QueryTabActions instance which executes in
     * its own thread and shares the tab configuration of this instance.
     *
     * @param mode flag indicating what kind of action is performed, e.g. RUN_MODE
     * @link com.valsaren.actions.QueryTabActions#run()
     */
    public void startRun(int mode) {
        // runMode is set on this instance before copying, so the worker copy sees the requested
        // mode. The worker is registered with the selected tab's record before it is started, and
        // a missing selection throws before start.
        this.runMode = mode;
        QueryTabActions actions = new QueryTabActions(this, false);
        getSelectedTab().register(actions);
        actions.start();
    }

    /**
     * Executed in the thread launched by startRun(int); dispatches on the runMode flag.
     *
     * @link com.valsaren.actions.QueryTabActions#startRun(int)
     */
    public void run() {
        // Any runMode other than RUN_MODE leaves run() with nothing to do.
        switch (runMode) {
            case RUN_MODE: {
                executeCurrent();
                break;
            }
        }
    }

    /**
     * Executes the SQL code in the current tab and sends the results to the DataGrid and message
     * area of that tab.
     */
    public void executeCurrent() {
        try {
            // The success path ends with finish(). On an exception, finish() is skipped and the
            // outcome is recorded through setWarning, setSucceeded(false) and setSource. A message
            // that contains cancelMarker is marked with cancelledText and is not logged. Any other
            // exception, including one with a null message, gets errorText and is logged.
            this.begin();
            ActionBase rec = getSelectedTab();
            AppSettings.notifyHandler(this);
            this.setOutput(rec.getLabel());
            rec.getTarget().execute(rec.getTarget(), rec.getController(), rec.getDataSource(), this);
            StateDependentAction.refreshAll();
            this.finish();
        } catch (Exception ex) {
            this.setWarning(ex.getMessage());
            this.setSucceeded(false);

            if ((ex.getMessage() != null) && (ex.getMessage().indexOf(cancelMarker) != -1)) {
                this.setSource(cancelledText);
            } else {
                this.setSource(errorText);
                AppSettings.logError(ex);
            }
        }
    }

    /**
     * Runs the given statement in the selected tab through the editor's execute overload that
     * takes a statement. Unlike executeCurrent, exceptions propagate to the caller and no begin or
     * finish is called.
     */
    public void decodeString(String statement)
            throws SqlWrapperException, SQLException {
        AppSettings.notifyHandler(this);
        ActionBase rec = getSelectedTab();
        rec.getTarget().execute(statement, rec.getTarget(), rec.getController(), rec.getDataSource(), this);
        StateDependentAction.refreshAll();
    }

    /**
     * Chains through the selected record, grid and data source, and throws if any link is null.
     */
    public Statement getStatement() {
        return getSelectedTab().getController().getDataSource().getStatement();
    }

    /**
     * Calls super.close first, then tries to cancel both the current record's statement and the
     * grid's statement. Failures there are swallowed, so closeConnection still runs; its own
     * failures are swallowed as well.
     */
    public void close() {
        super.close();

        try {
            if (this.getCurrentRecord() != null) {
                this.getCurrentRecord().getStatement().cancel();
            }

            if ((getSelectedTab().getController().getDataSource() != null) && (getStatement() != null)) {
                getStatement().cancel();
            }
        } catch (Exception ex) {
        }

        try {
            this.closeConnection();
        } catch (Exception ex) {
        }
    }

    /**
     * Closes the currently-selected tab if closeTabWithPrompt allows it.
     */
    public void closeTab() {
        // The record is removed from tabs before the panel leaves the pane. Removing the map entry
        // does not change the selection, so both calls refer to the same panel. The pane then
        // selects another tab, and focusEditor focuses that tab's editor.
        if (canCloseCurrent() == true) {
            tabs.remove(tabPane.getSelectedComponent());
            tabPane.remove(tabPane.getSelectedComponent());
            StateDependentAction.refreshAll();
            this.focusEditor();
        }
    }

    /**
     * comp must be a key in tabs; otherwise tabs.get returns null and closeTabWithPrompt throws.
     * Returns true only when the tab was actually removed.
     */
    public boolean removeTab(Component comp) {
        boolean result = false;
        if (closeTabWithPrompt((ActionBase) tabs.get(comp), true) == true) {
            result = true;
            tabs.remove(comp);
            tabPane.remove(comp);
            StateDependentAction.refreshAll();
            this.focusEditor();
        }
        return result;
    }

    /**
     * Replaces each grid's model with an empty DefaultTableModel, clearing results in every tab.
     */
    public void clearTableModels() {
        Enumeration e = tabs.elements();
        while (e.hasMoreElements()) {
            ActionBase item = (ActionBase) e.nextElement();
            item.getController().setModel(new DefaultTableModel());
        }
    }

    /**
     * Nothing is removed unless canCloseAll approves every tab, and any refusal returns false with
     * all tabs kept. Each pass removes whichever tab is selected, and the pane then selects
     * another. So for three tabs, three passes empty the pane.
     */
    public boolean closeAllTabs() {
        boolean result = false;
        if (canCloseAll(true) == true) {
            // a copy, as the loop removes each tab from tabs
            Enumeration e = new Vector(tabs.values()).elements();
            while (e.hasMoreElements()) {
                e.nextElement();
                Component comp = tabPane.getSelectedComponent();
                if (comp != null) {
                    tabs.remove(comp);
                    tabPane.remove(tabPane.getSelectedComponent());
                }
                StateDependentAction.refreshAll();
            }
            result = true;
        }
        return (result);
    }

    /**
     * Asks for every tab whether it may be closed, saving where requested.
     *
     * @param confirm whether a confirmation is asked for tabs that have a file
     * @return true if all tabs may be closed
     */
    public boolean canCloseAll(boolean confirm) {
        // Uses the non-short-circuit &=, so every tab is asked even after one refuses. For
        // example, with three tabs where the second answer is Cancel, the third is still prompted
        // and the result is false. Tabs are visited in map order, not pane order.
        boolean result = true;
        Enumeration e = tabs.elements();
        while (e.hasMoreElements()) {
            result &= closeTabWithPrompt((ActionBase) e.nextElement(), confirm);
        }
        return (result);
    }

    public boolean canCloseCurrent() {
        // With no tab selected, getSelectedTab returns null and closeTabWithPrompt throws.
        return (closeTabWithPrompt(getSelectedTab(), true));
    }

    public void selectTab(int tab) {
        // Indices at or beyond the tab count are ignored.
        if (tabPane.getTabCount() > tab) {
            tabPane.setSelectedIndex(tab);
        }
    }

    /**
     * Returns true without any prompt when the editor has a file and isRequired() is false. A tab
     * without a file is discarded silently unless the stored setting equals promptSettingValue; in
     * that case a four-option dialog is shown. A tab with a file that isRequired asks
     * Yes/No/Cancel when confirm is true, and saves without asking when confirm is false. Cancel
     * or a closed dialog (-1) gives false. An exception while saving is logged and gives false.
     */
    public boolean closeTabWithPrompt(ActionBase tab, boolean confirm) {
        boolean result = false;

        UndoEditor editor = tab.getTarget();
        boolean rememberSetting = AppSettings.getSettingOrDefault(settingName).equalsIgnoreCase(promptSettingValue);
        File file = editor.getFile();

        if ((file == null) || (editor.isRequired() == true)) {
            int answer = -1;

            if ((file == null) && (rememberSetting == false)) {
                answer = JOptionPane.NO_OPTION;
            } else if ((file == null) && (rememberSetting == true)) {
                Object[] options = {
                    saveOption, discardOption, cancelOption, discardAlwaysOption
                };
                // Selects the tab first so the user sees which document the dialog refers to.
                tabPane.setSelectedComponent(tab.getTarget().getEditorPanel());
                // Options map by index onto JOptionPane results: 0 is YES_OPTION (save), 1 is
                // NO_OPTION (discard), 2 is CANCEL_OPTION, and 3 is handled below. Closing the
                // dialog returns -1.
                answer = JOptionPane.showOptionDialog(AppSettings.getMainFrame(),
                        unsavedPrefix + editor.getDisplayTitle() + unsavedSuffix,
                        unsavedTitle,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[0]);

                // the fourth option discards like the second one and stores it as the setting
                if (answer == 3) {
                    answer = JOptionPane.NO_OPTION;
                    // Stores the discardOption text under settingName.
                    AppSettings.setSetting(settingName, discardOption);
                }
            } else if (confirm == true) {
                tabPane.setSelectedComponent(tab.getTarget().getEditorPanel());
                answer = JOptionPane.showConfirmDialog(AppSettings.getMainFrame(),
                        closePrefix + editor.getDisplayTitle() + unsavedSuffix,
                        closeTitle,
                        JOptionPane.YES_NO_CANCEL_OPTION);
            } else {
                answer = JOptionPane.YES_OPTION;
            }

            // Only answers other than cancel and -1 can return true.
            if ((answer != JOptionPane.CANCEL_OPTION) && (answer != -1)) {
                try {
                    if (answer == JOptionPane.YES_OPTION) {
                        // When the setting matches promptSettingValue, saveAll decides the result,
                        // and the file moves to the front of the recent list only if the save
                        // succeeded. Otherwise writeFile(null, true) is used and the result is
                        // true.
                        if (rememberSetting == true) {
                            result = editor.saveAll();

                            if (result == true) {
                                int doctype = (editor instanceof SqlStatementRunner)
                                        ? 1
                                        : editor instanceof QueryTextArea
                                                ? 0
                                                : 2;
                                AppSettings.moveToFront(doctype, editor.getFilePath());
                            }
                        } else {
                            editor.writeFile(null, true);
                            int doctype = (editor instanceof SqlStatementRunner)
                                    ? 1
                                    : editor instanceof QueryTextArea
                                            ? 0
                                            : 2;
                            AppSettings.moveToFront(doctype, editor.getFilePath());
                            result = true;
                        }
                    } else {
                        // A No answer discards the changes and still allows the close.
                        result = true;
                    }
                } catch (Exception ex) {
                    AppSettings.logError(ex);
                }
            }
        } else {
            result = true;
        }

        return (result);
    }

    /**
     * Looks for an eight-character match of eightCharKeyword, ignoring case, that is directly
     * preceded by an identifier character. It then replaces the whole identifier-led word up to
     * the end of the match with replacementText. For example, in "x abc" followed by the match,
     * the scan finds the match at 5, walks back to 'a' at 2, and replaces positions 2 up to 13. A
     * match at index 0, or one after a space, is left alone.
     */
    public String replaceKeyword(String statement) {
        int length = statement.length();
        int index = 0;

        StringBuffer buffer = new StringBuffer(statement);

        boolean singleQuoteIsPresent = false;
        boolean commentIsActive = false;
        boolean doubleQuoteIsPresent = false;

        // index <= length - 8 keeps substring(index, index + 8) within the buffer. For an
        // 8-character statement, only index 0 is examined, and that fails the index > 0 test.
        while (index <= length - 8) {
            if (((commentIsActive ? false : true) & (doubleQuoteIsPresent ? false : true)) && (singleQuoteIsPresent == false) && (index > 0) && (index <= length - 8) && (Character.isJavaIdentifierPart(buffer.charAt(index - 1))) && (buffer.substring(index, index + 8).equalsIgnoreCase(eightCharKeyword) == true)) {
                int pos = index - 2;

                // Walks left over identifier characters, starting two before the match, since
                // index - 1 is already known to be one.
                while ((pos >= 0) && (Character.isJavaIdentifierPart(buffer.charAt(pos)))) {
                    pos--;
                }

                // pos now sits one before the word; it is moved to the word's first character, or
                // clamped to 0 when the word starts the text.
                if (pos < 0) {
                    pos = 0;
                } else {
                    pos++;
                }

                // A word that begins with a digit is not an identifier start, so nothing is
                // replaced.
                if (Character.isJavaIdentifierStart(buffer.charAt(pos)) == true) {
                    buffer.replace(pos, index + 8, replacementText);
                    // Setting index to pos - 1 makes the following index++ resume at the start of
                    // the replacement. length is recomputed because the buffer size changed.
                    index = pos - 1;
                    length = buffer.length();
                }
            }

            index++;
        }

        return (buffer.toString());
    }

    /**
     * Wraps the selected grid's last SQL in executePrefix and executeSuffix and runs it in a new
     * executor with the same bind indexes and values. It then shows the first column of the first
     * row between resultPrefix and resultSuffix. replaceKeyword runs before stripComments, so it
     * sees the SQL with comments still in it. Missing or empty SQL shows noStatementMessage.
     * Exceptions are logged, and in that case closeStatements is skipped.
     */
    public void countRecords() {
        QueryExecutor executor = getSelectedTab().getController().getDataSource();

        try {
            if ((executor != null) && (executor.getSql().length() > 0)) {
                QueryExecutor mine = new QueryExecutor();
                mine
                        .prepareWithBindings(executePrefix
                                + this.stripComments(replaceKeyword(executor.getSql())) + executeSuffix,
                                executor.getBindIndexes(),
                                executor.getBindValues());
                mine.executeQuery();
                mine.nextRow();
                AppSettings.showWarning(resultPrefix + mine.getObjectCurrent() + resultSuffix);
                mine.closeStatements();
            } else {
                AppSettings.showWarning(noStatementMessage);
            }
        } catch (Exception e) {
            AppSettings.logError(e);
        }
    }

    /**
     * Removes only line comments starting with two hyphens, and only outside quoted text and block
     * comments. Block comments are passed over but kept in the text, so a double hyphen inside one
     * is not treated as a line comment. Afterwards the text is trimmed, and one trailing character
     * is dropped when it ends with statementEnd. Null input returns null.
     */
    protected String stripComments(String sql) {
        String string = sql;

        if (string != null) {
            char[] chars = string.toCharArray();

            for (int index = 0; index < chars.length; index++) {
                // Skips ahead from an opening quote toward the matching quote, so comment markers
                // inside quoted text are not acted on.
                if (chars[index] == '\'') {
                    for (index++; ((index < chars.length) && ((chars[index] != '\'') || ((index < (chars.length - 1)) && (chars[index + 1] == '\'')))); index++) {
                        ;
                    }
                } else if (chars[index] == '\"') {
                    for (index++; ((index < chars.length) && ((chars[index] != '\"') || ((index < (chars.length - 1)) && (chars[index + 1] == '\"')))); index++) {
                        ;
                    }
                } else if ((chars[index] == '/') && (index < (chars.length - 1)) && (chars[index + 1] == '*')) {
                    // Moves past the block comment without changing the string. If the closing
                    // asterisk is found, it steps onto the slash so the outer increment moves
                    // beyond it.
                    for (index += 2; ((index < (chars.length - 1)) && ((chars[index] != '*') || (chars[index + 1] != '/'))); index++) {
                        ;
                    }

                    if ((index < chars.length) && (chars[index] == '*')) {
                        index++;
                    }
                } else if ((chars[index] == '-') && (index < (chars.length - 1)) && (chars[index + 1] == '-')) {
                    int pos = index + 2;

                    // First finds the end of the comment line, then also skips the run of line
                    // breaks after it.
                    while ((pos < chars.length) && (chars[pos] != '\n') && (chars[pos] != '\r')) {
                        pos++;
                    }

                    while ((pos < chars.length) && ((chars[pos] == '\n') || (chars[pos] == '\r'))) {
                        pos++;
                    }

                    // Splices the comment and its line breaks out. For example, "a --x\nb" becomes
                    // "a " followed by commentReplacement and then "b". A comment that runs to the
                    // end is replaced by resetText. index-- and the rebuilt array make the outer
                    // loop re-examine the spliced position.
                    string = string.substring(0, index)
                            + ((pos < chars.length)
                            ? (commentReplacement + string.substring(pos))
                            : resetText);
                    index--;
                    chars = string.toCharArray();
                }
            }
        }

        if (string != null) {
            string = string.trim();

            if (string.endsWith(statementEnd)) {
                string = string.substring(0, string.length() - 1);
            }
        }

        return (string);
    }

    /**
     * returns the actions attached to the popup menu of the given component: two for the grid of
     * the current tab, six for any other component
     */
    public Object[] getRowValues(final SelectionTarget controller) {
        Action[] results;

        // Compared by identity with the selected tab's grid, so a grid from another tab gets the
        // six editor actions. Throws when no tab is selected.
        if (controller == getSelectedTab().getController()) {
            results
                    = new Action[]{
                        ActionRegistry.getInstance((
                                        gridFirstActionClass == null
                                        ? (gridFirstActionClass = findClass(""))
                                        : gridFirstActionClass)), ActionRegistry.getInstance((
                                        gridSecondActionClass == null
                                        ? (gridSecondActionClass = findClass(""))
                                        : gridSecondActionClass))
                    };
        } else {
            results
                    = new Action[]{
                        ActionRegistry
                            .getInstance((editorFirstActionClass == null
                                            ? (editorFirstActionClass = findClass(""))
                                            : editorFirstActionClass)),
                        ActionRegistry
                            .getInstance((editorSecondActionClass == null
                                            ? (editorSecondActionClass = findClass(""))
                                            : editorSecondActionClass)), ActionRegistry
                            .getInstance((editorThirdActionClass == null
                                            ? (editorThirdActionClass = findClass(""))
                                            : editorThirdActionClass)), ActionRegistry
                            .getInstance((editorFourthActionClass == null
                                            ? (editorFourthActionClass = findClass(""))
                                            : editorFourthActionClass)), ActionRegistry
                            .getInstance((editorFifthActionClass == null
                                            ? (editorFifthActionClass = findClass(""))
                                            : editorFifthActionClass)), ActionRegistry
                            .getInstance((editorSixthActionClass == null
                                            ? (editorSixthActionClass = findClass(""))
                                            : editorSixthActionClass))
                    };
        }

        return results;
    }

    /**
     * no popup flags are provided
     */
    public boolean[] getRowFlags(SelectionTarget component) {
        // Returns null, so callers receive no flag array.
        return null;
    }

    // loads a class for the lazily filled class references
    private static Class findClass(String name) {
        // A missing class becomes a NoClassDefFoundError, which is an Error and is not caught by
        // catch (Exception) blocks such as those in openFile.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static String decodeString3(String encoded) {
        // Maps each character through an XOR with a fixed constant. The cast to char keeps only
        // the low 16 bits, and the result has the same length as the input.
        int offset = 0;
        int data = encoded.length();
        char[] decoded = new char[data];

        for (int index = offset; index < data; index++) {
            char encodedChar
                    = encoded.charAt(index);
            decoded[index]
                    = (char) (encodedChar ^ 0xffff9a7b);
        }

        return new String(decoded);
    }
}
