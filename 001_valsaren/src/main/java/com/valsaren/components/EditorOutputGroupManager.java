/*
 * Builds and tracks the SQL editor tabs. Each tab panel is mapped to an EditorOutputGroup that
 * holds an editor, a result table, a text output area and the connection and catalog menus, and
 * almost every per-tab action first resolves the selected tab's group through getGroup.
 * newSqlEditorEditor assembles a tab's components and toolbars and registers the group in
 * editorGroups; the close methods remove groups only after save has allowed it, then open a
 * default editor when no group is left selected. Background execution goes through start, which
 * makes a copy of this manager that shares the same group table and tab pane, and run then
 * dispatches on the stored command number. One static list of output check boxes is shared by
 * every group and kept in step.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.ComponentAction;
import com.valsaren.actions.DefaultAction;
import com.valsaren.actions.editorgroupmanager.EditorGroupManagerAction;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.SchemaCatalogPopulator;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.components.text.LineLimitDocumentListener;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;
import com.valsaren.utils.LoginManager;
import com.valsaren.utils.ThreadTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Manages the editor groups, each holding an editor, a result table and an
 * output text area, shown as tabs in the tabbed pane
 */

public class EditorOutputGroupManager extends ThreadTask implements PopupMenuHandler, TableSelectionListener {
    /**
     * Set by either constructor when setAsManager is true, so the most recently built such manager
     * wins; the background copies made in start pass false and leave it alone. The toolbar
     * listeners built in addEditorToolBar go through this field rather than through the manager
     * that built them.
     */
    public static EditorOutputGroupManager managerInstance = null;
    private static Logging logger = Logging.getLogger(EditorOutputGroupManager.class);

    /**
     * Maps each tab's StandardPanel, the same object given to tabPanel.addTab, to its
     * EditorOutputGroup, so looking up the selected tab component finds its group; a copy made by
     * the second constructor shares this very table.
     */
    protected Hashtable editorGroups = new Hashtable();
    /**
     * Must be set through setTabbedPanel before any editor is created, because newSqlEditorEditor
     * reads its tab count and adds tabs to it.
     */
    protected ClosableTabbedPane tabPanel = null;
    /**
     * Command number read by run: 1 runs the single statement and 2 runs the whole editor; start
     * stores it before the copy is made so the copy inherits it.
     */
    protected int backgroundCommand = 0;

    /**
     * Next number given to a new editor; it starts at 1 and is post-incremented, so the first
     * editor gets 1 and the counter then holds 2.
     */
    protected int newEditorNumber = 1;

    /**
     * Static, so every manager and every editor group share one list. Checkboxes are added here
     * and removed when their editor closes.
     */
    protected static Vector otherOutputCheckboxes = new Vector();

    /**
     * Starts with no tab pane and an empty group table; setTabbedPanel has to be called before
     * editors can be added.
     */
    public EditorOutputGroupManager(boolean setAsManager) {
        super();
        tabPanel = null;

        editorGroups = new Hashtable();

        if (setAsManager == true) {
            managerInstance = this;
        }
    }

    /**
     * Builds a working copy for background execution: the group table and tab pane are the same
     * objects as the original's, so groups seen or removed through either are visible to both,
     * while the two counters are copied by value.
     */
    public EditorOutputGroupManager(EditorOutputGroupManager originalManager, boolean setAsManager) {
        super();

        editorGroups = originalManager.editorGroups;
        tabPanel = originalManager.tabPanel;
        backgroundCommand = originalManager.backgroundCommand;
        newEditorNumber = originalManager.newEditorNumber;

        if (setAsManager == true) {
            managerInstance = this;
        }
    }

    /**
     * Links the pane back to this manager and registers tabChanged, so each change of the selected
     * tab moves focus to that tab's editor.
     */
    public void setTabbedPanel(final ClosableTabbedPane tabbedPanel) {
        tabPanel = tabbedPanel;

        // assign the listeners here
        if (tabbedPanel instanceof ClosableTabbedPane) {
            tabPanel.setEditorGroupManager(this);
        }

        tabPanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                tabChanged(event);
            }
        });
    }

    /**
     * Counts registered groups, not the pane's tabs; the two match as long as tabs are only added
     * and removed through this class.
     */
    public int getTabCount() {
        return editorGroups.size();
    }

    /**
     * Called from the pane's change listener; the event itself is not used.
     */
    public void tabChanged(ChangeEvent changeEvent) {
        focusEditor();
    }

    /**
     * opens the given file in a new editor tab
     *
     * @param aFile File
     */
    public void openFileInEditor(File aFile) {
        try {
            CodeEditorPane anEditor = new ExecutableEditor();

            // Any failure while loading or building the tab ends in the error dialog, and then no
            // tab is added and no file name is recorded.
            anEditor.loadText(aFile, true, false);
            newSqlEditorEditor(anEditor);

            ApplicationProperties.addFileName(anEditor.getFileDetails());
            EditorGroupManagerAction.groupManagerStateChanged();
            anEditor.requestFocus();
        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e, Messages.getString("EditorOutputGroupManager.ERROR_UnableToCreateNewEditor"));
        }
    }

    public void openFileInEditor() {
        try {
            CodeEditorPane anEditor = new ExecutableEditor();

            // When loadTextFrom reports false, no tab is created and nothing is recorded.
            if (anEditor.loadTextFrom() == true) {

                newSqlEditorEditor(anEditor);

                ApplicationProperties.addFileName(anEditor.getFileDetails());
                EditorGroupManagerAction.groupManagerStateChanged();
                anEditor.requestFocus();
            }

        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e, Messages.getString("EditorOutputGroupManager.ERROR_UnableToCreateNewEditor"));
        }
    }

    /**
     * Opens the file by name; the tab gains focus through newSqlEditorEditor, which always
     * requests focus for the new editor.
     */
    public void reopenFileInEditor(String fileName) {
        try {
            CodeEditorPane anEditor = new ExecutableEditor();

            anEditor.loadText(new File(fileName));

            newSqlEditorEditor(anEditor);

            ApplicationProperties.addFileName(anEditor.getFileDetails());
            EditorGroupManagerAction.groupManagerStateChanged();
        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e, Messages.getString("EditorOutputGroupManager.ERROR_UnableToCreateNewEditor"));
        }
    }

    /**
     * Uses a fresh ExecutableEditor on the given visualiser identification.
     */
    public void newSqlEditorEditor(final VisualiserIdentification visualiserIdentification) throws Exception {
        newSqlEditorEditor(new ExecutableEditor(), visualiserIdentification);
    }

    /**
     * Uses the last available connection from LoginDialog to make the visualiser identification
     * for the given editor.
     */
    public void newSqlEditorEditor(CodeEditorPane anEditor) throws Exception {
        newSqlEditorEditor(anEditor, VisualiserIdentification.newVisualisation(LoginDialog.getLastAvailableConnection()));
    }

    /**
     * Assembles one tab: the editor and a results TabbedPane (query result table plus text output)
     * are split top to bottom, toolbars are added above, and the group is registered in
     * editorGroups and added to tabPanel. The editor passed in must be an ExecutableEditor,
     * because it is cast to one when the group is built.
     */
    public void newSqlEditorEditor(CodeEditorPane anEditor, final VisualiserIdentification visualiserIdentification) {
        // create the output panels for this editor
        final StandardPanel editorOutputGroupPanel = new StandardPanel();
        final ScrollPane editorScroll = new ScrollPane(anEditor);
        SplitPane split;

        // Registers the new tab panel as an owner of the data source; closeEditor and closeAll
        // remove the same panel again when the tab goes.
        visualiserIdentification.getVisualiser().getDataSource().addSourceOwner(editorOutputGroupPanel);

        final DatabaseVisualiser visualiser = visualiserIdentification.getVisualiser();
        final String otherOutputFieldName = visualiser.getOtherOutputTerm(); // null if doesn't have other output

        anEditor.setVisualiserIdentification(visualiserIdentification);
        String fileName = anEditor.getFileName();

        final TextArea textArea = new TextArea();
        ScrollPane resultScroll = new ScrollPane();
        StandardPanel textPanel = new StandardPanel();
        // The check box exists only when the visualiser reports an other output term; otherwise it
        // stays null, and every later use of it is guarded by that null test.
        final EditorGroupCheckBox otherOutputCheckbox = otherOutputFieldName == null ? null : new EditorGroupCheckBox();
        TabbedPane resultsPanel = new TabbedPane();
        DataTable dataTable = new UpdatableDataTable(visualiserIdentification, null, this, 1);

        ScrollPane tableScroll = new ScrollPane();
        StandardPanel result = new StandardPanel();
        JToolBar tableToolbar = new JToolBar();
        JToolBar resultToolbar = new JToolBar();

        // The split is given no file name for an editor that has none yet.
        split = new SplitPane(anEditor.getFileName() == null ? null : fileName, 0.7f, editorScroll, resultsPanel, false);

        textArea.getDocument().addDocumentListener(new LineLimitDocumentListener(2000));

        // Read before addTab, so it equals the index the appended tab receives: with 3 tabs
        // already open, the new tab is at index 3.
        final int tabNumber = tabPanel.getTabCount();
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // double clicking a row views or edits the record
        dataTable.setDoubleClickAction(ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.TableRecordViewEditSqlEditorAction.class));

        resultScroll.addToViewport(textArea);

        // setup the text panel to hold the output
        textPanel.setLayout(new GridBagLayout());
        textPanel.add(resultToolbar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        textPanel.add(resultScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // configure the text toolbar
        resultToolbar.setLayout(new GridBagLayout());
        resultToolbar.setFloatable(false);
        resultToolbar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.ClearTextOutputAction.class), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        if (otherOutputFieldName != null) {
            otherOutputCheckbox.setText(Messages.getString("EditorOutputGroupManager.EnableDBMS_OUTPUT"));
            resultToolbar.add(otherOutputCheckbox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            otherOutputCheckbox.setSelected(visualiser.isOtherOutputEnabled());

            // The box goes into the static list shared by all groups; removeOtherOutputCheckbox
            // takes it out again by matching its group, which is only set further down.
            otherOutputCheckboxes.add(otherOutputCheckbox);

            otherOutputCheckbox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // The group is taken from the box that fired, so each box switches its own
                    // group's visualiser.
                    EditorGroupCheckBox eventSource = (EditorGroupCheckBox) event.getSource();
                    boolean selected = eventSource.isSelected();

                    if (selected == true) {
                        eventSource.getGroup().getVisualiser().enableOtherOutput();
                    } else {
                        eventSource.getGroup().getVisualiser().disableOtherOutput();
                    }

                    // keep all the other output checkboxes in step

                    for (int aCtr = 0; aCtr < otherOutputCheckboxes.size(); aCtr++) {
                        // setSelected fires no action event, so only the clicked box's visualiser
                        // is enabled or disabled, and the other boxes only change what they show.
                        if (((JCheckBox) otherOutputCheckboxes.elementAt(aCtr)).isSelected() != selected) {
                            ((JCheckBox) otherOutputCheckboxes.elementAt(aCtr)).setSelected(selected);
                        }
                    }
                }
            });
        }

        // configure the table panel
        // configure the toolbar
        result.setLayout(new BorderLayout());
        tableToolbar
                .add(new ToolButton(com.valsaren.actions.NonBrowserTableSelectModeAction.class));

        tableToolbar.add(new ToolButton(
                com.valsaren.actions.CopyTableRowAction.class));
        tableToolbar.add(new ToolButton(
                com.valsaren.actions.CopyTableCellAction.class));
        tableToolbar.add(new ToolButton(
                com.valsaren.actions.editorgroupmanager.SaveEditorResultAction.class));

        tableToolbar.add(new ToolButton(
                com.valsaren.actions.editorgroupmanager.TableRecordViewEditSqlEditorAction.class));

        tableToolbar
                .add(new ToolButton(com.valsaren.actions.editorgroupmanager.AddRecordSqlEditorAction.class));

        tableToolbar
                .add(new ToolButton(com.valsaren.actions.editorgroupmanager.DeleteRecordSqlEditorAction.class));
        tableToolbar
                .add(new ToolButton(com.valsaren.actions.editorgroupmanager.SaveRecordSqlEditorAction.class));
        tableToolbar
                .add(new ToolButton(com.valsaren.actions.editorgroupmanager.RevertRecordsSqlEditorAction.class));

        tableToolbar.setFloatable(false);

        result.add(tableToolbar, BorderLayout.NORTH);
        result.add(tableScroll, BorderLayout.CENTER);

        // The query result tab is added first and the output tab second; focusTableTextArea relies
        // on the result panel being the direct child of this TabbedPane.
        resultsPanel.addTab(Messages.getString("EditorOutputGroupManager.QueryResult"), result);
        resultsPanel.addTab(Messages.getString("EditorOutputGroupManager.Output"), textPanel);

        tableScroll.addToViewport(dataTable);

        // add the popup menu handler
        dataTable.setPopupMenuHandler(this);

        // setup the form
        editorOutputGroupPanel.setLayout(new BorderLayout());
        editorOutputGroupPanel.add(split, BorderLayout.CENTER);

        // The number is fixed before the group is built from the editor's name.
        anEditor.setEditorNumber(newEditorNumber++);
        EditorOutputGroup editorGroup = new EditorOutputGroup(visualiserIdentification, (ExecutableEditor) anEditor, dataTable, textArea, anEditor
                .getEditorName(), editorOutputGroupPanel);

        // The identification and the group point at each other; the connection change in
        // addEditorToolBar sets this link again for the new identification.
        visualiserIdentification.setEditorGroup(editorGroup);
        // The Output tab's check box acts on this group's visualiser.
        if (otherOutputCheckbox != null) otherOutputCheckbox.group = editorGroup;

        anEditor.setPopupMenuHandler(this);
        anEditor.setEditorPanel(editorOutputGroupPanel);
        anEditor.setEditorOutputGroupManager(this);
        anEditor.setPropertyName("command_editor");
        anEditor.setEditorGroup(editorGroup);

        // The panel is put in the map before addTab, so getGroup already resolves it once
        // setSelectedIndex below fires the pane's change listener.
        editorGroups.put(editorOutputGroupPanel, editorGroup);
        tabPanel.addTab(anEditor.getEditorName(), null, editorOutputGroupPanel, anEditor.getFileAndDirectoryName());
        // Selecting the new tab fires tabChanged, which focuses the editor through getGroup.
        tabPanel.setSelectedIndex(tabNumber);

        anEditor.setVisible(true);
        tabPanel.setVisible(true);
        editorScroll.setVisible(true);
        split.setVisible(true);
        split.setPinSlider(3);

        // repaint without allowing keystrokes to be sent
        // so focus the tabbed pane to reset it
        tabPanel.setVisible(false);
        tabPanel.setVisible(true);

        // focus the component
        ComponentAction.setComponent(anEditor);
        anEditor.requestFocus();
        // A second focus request is queued until the events produced by the tab and visibility
        // changes above have been handled.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        anEditor.requestFocusInWindow();
                    }
                });

        // setup the toolbar
        JToolBar commonToolbar = addEditorToolBar(visualiserIdentification, editorGroup, visualiser.getDataSource());

        editorGroup.updateNewVisualiserIdentification(visualiserIdentification);

        StandardPanel toolbarPanel = new StandardPanel();
        toolbarPanel.setLayout(new BorderLayout());
        toolbarPanel.add(commonToolbar, BorderLayout.WEST);

        editorOutputGroupPanel.add(toolbarPanel, BorderLayout.NORTH);

        final JToolBar closingToolbar = new JToolBar();
        closingToolbar.setFloatable(false);

        // The close button sits on its own toolbar on the east side of the panel, apart from the
        // common toolbar on the west.
        closingToolbar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.CloseSqlEditorAction.class));

        toolbarPanel.add(closingToolbar, BorderLayout.EAST);
    }

    /**
     * creates the toolbar for the sql editor which is above the scroll portions
     * of the toolbar
     *
     * @param visualiserIdentification the visualiser and data source for this
     *                                 editor
     * @return the toolbar
     */
    public JToolBar addEditorToolBar(VisualiserIdentification visualiserIdentification, final EditorOutputGroup editorGroup, final DataSourceContainer dataSourceContainer) {
        // Builds the connection menu, the action buttons and the catalog menu shown above one
        // editor, and hands both menus to the group passed in.
        final MenuComboBox sourceSelect = new MenuComboBox(new MenuComboBoxPopulater() {
            public Array getMenuComboData(MenuComboBox menuComboBox) {
                Array returnValue = LoginDialog.getLoginManager().getAvailableConnectionsAsTreeComboArray(true, false, true, true);
                return returnValue;
            }
        }, new MenuComboBoxActionListener() {
            // Acts on the group selected in the static manager's pane, not on the editorGroup
            // parameter, which this local variable hides; since the toolbar is only visible in its
            // own tab, that is normally the same group.
            public void itemSelected(MenuComboBox comboBox, Object selection) {
                if (selection instanceof DataSourceContainer || selection instanceof AvailableConnection) {
                    try {
                        EditorOutputGroup editorGroup = managerInstance.getGroup();
                        // LoginManager.changeConnection returns the identification the group uses
                        // from now on; the back link to the group and the group's dependent state
                        // are then updated from it before the catalog setup is checked.
                        editorGroup.visualiserIdentification = LoginManager.changeConnection(editorGroup.getPanel(), editorGroup.visualiserIdentification, selection);
                        editorGroup.visualiserIdentification.setEditorGroup(editorGroup);
                        editorGroup.updateNewVisualiserIdentification(editorGroup.visualiserIdentification);

                        editorGroup.checkCatalogSetup();

                        comboBox.repaint();
                        editorGroup.getEditor().repaint();
                    } catch (Exception e) {
                        ApplicationProperties.displayErrorDialog(e);
                    }
                }
            }
        });
        // The initial selection is set without running the listener above, so building the toolbar
        // never triggers a connection change.
        sourceSelect.setSelectedItemIgnoreListeners(dataSourceContainer);

        // Size used for the spacing on both sides of each vertical separator.
        Dimension multiply = new Dimension(1, 2);

        JToolBar commonToolBar = new JToolBar();

        commonToolBar.setFloatable(false);

        // The menu part of this button lists connections with different flags from the connection
        // menu; choosing one opens a new editor tab on that connection through the static manager.
        commonToolBar.add(new MenuButton(ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.NewSqlEditorAction.class), Messages.getString("EditorOutputGroupManager.OtherEditorConnectionTypes"), false, new MenuComboBoxPopulater() {
            public Array getMenuComboData(MenuComboBox menuComboBox) {
                Array menuData = LoginDialog.getLoginManager().getAvailableConnectionsAsTreeComboArray(true, true, false, true);

                return menuData;
            }
        }, new MenuComboBoxActionListener() {
            public void itemSelected(MenuComboBox comboBox, Object selection) {
                if (selection instanceof DataSourceContainer || selection instanceof AvailableConnection) {
                    try {
                        // create the new table and its data
                        VisualiserIdentification visualiserIdentification = VisualiserIdentification.newVisualisation(selection);
                        managerInstance.newSqlEditorEditor(new ExecutableEditor(), visualiserIdentification);
                    } catch (Exception e) {
                        ApplicationProperties.displayErrorDialog(e);
                    }
                }
            }
        }), null);

        commonToolBar.addSeparator(multiply);
        commonToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        commonToolBar.addSeparator(multiply);

        commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.OpenTabbedEditorGroupAction.class));
        commonToolBar.add(new ToolButton(com.valsaren.actions.editor.codeeditor.SaveEditorAction.class));
        commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.SaveAllEditorGroupAction.class));

        commonToolBar.addSeparator(multiply);
        commonToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        commonToolBar.addSeparator(multiply);

        commonToolBar.add(new ToolButton(com.valsaren.actions.CopyTextAction.class));
        commonToolBar.add(new ToolButton(com.valsaren.actions.editor.CutTextAction.class));
        commonToolBar.add(new ToolButton(com.valsaren.actions.PasteTextAction.class));

        commonToolBar.addSeparator(multiply);
        commonToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        commonToolBar.addSeparator(multiply);

        commonToolBar.add(new ToolButton(com.valsaren.actions.CommitDatabaseAction.class));
        commonToolBar.add(new ToolButton(com.valsaren.actions.RollbackDatabaseAction.class));

        commonToolBar.addSeparator(multiply);
        commonToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        commonToolBar.addSeparator(multiply);

        // A user property picks the button pair: a value of YES, in any case, gives the background
        // execute actions, and any other value gives the foreground ones.
        if (ApplicationProperties.getDefaultedUserProperty("sql_editor.default_execute_in_background").equalsIgnoreCase("YES")) {
            commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.ExecuteEditorStatementBackgroundAction.class));
            commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.ExecuteEditorAllBackgroundAction.class));
        } else {
            commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.ExecuteEditorStatementAction.class));
            commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.ExecuteEditorAllAction.class));

        }

        commonToolBar.addSeparator(multiply);
        commonToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        commonToolBar.addSeparator(multiply);

        commonToolBar.add(new ToolButton(com.valsaren.actions.editorgroupmanager.CountEditorGroupRecords.class));

        commonToolBar.add(new ToolButton(com.valsaren.actions.editor.codeeditor.DescribeAction.class));
        commonToolBar.add(new ToolButton(com.valsaren.actions.editor.codeeditor.SqlHistoryEditorAction.class));

        // create a custom cancel button and add a tool tip to it
        DefaultAction cancelAction = ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.CancelBackgroundExecuteAction.class);
        // The cancel action gets a plain Button with a tool tip, a fixed 51 by 24 preferred size
        // and no margins, instead of a ToolButton.
        Button cancelButton = new Button(cancelAction);
        cancelButton.setToolTipText(Messages.getString("EditorOutputGroupManager.CancelJob"));
        cancelButton.setPreferredSize(new Dimension(51, 24));
        cancelButton.setMargin(new Insets(0, 0, 0, 0));

        commonToolBar.add(cancelButton, null);

        commonToolBar.addSeparator(multiply);
        commonToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        commonToolBar.addSeparator(multiply);

        commonToolBar.add(new JLabel(Messages.getString("EditorOutputGroupManager.Connection")));
        commonToolBar.add(sourceSelect);
        final JLabel catalogLabel = new JLabel();
        commonToolBar.add(catalogLabel);

        SchemaCatalogPopulator catalogPopulator = new SchemaCatalogPopulator(
                visualiserIdentification, false) {
            public void setCatalog(MenuComboBox comboBox, String catalogName) {
                // Does nothing for a null name or for the catalog already selected, so
                // re-selecting the same entry neither resets the catalog nor clears any tables.
                if (catalogName == null || catalogName.equals(visualiserIdentification.getVisualiser().getCurrentlySelectedCatalog())) {
                    return;
                }

                // Changes the catalog on the visualiser this toolbar was built for.
                visualiserIdentification.getVisualiser().setCatalog(catalogName);
                // get all the data sets and remove their table data from
                // being displayed
                Iterator iterator = editorGroups.keySet().iterator();
                Object key;
                EditorOutputGroup possibleGroup;
                // The current group is the one in the selected tab; groups are matched against it
                // by data source identity.
                EditorOutputGroup currentGroup = EditorOutputGroupManager.this.getGroup();

                while (iterator.hasNext()) {
                    key = iterator.next();
                    possibleGroup = (EditorOutputGroup) editorGroups.get(key);

                    // Every group on the same data source object, the current one included, gets
                    // its table emptied, and its catalog menu is moved to the new name so all of
                    // them show the same catalog.
                    if (currentGroup.getVisualiser().getDataSource() == possibleGroup.getVisualiser().getDataSource()) {
                        possibleGroup.emptyGroupsTableView();

                        // keep the catalog menus of the same data source in step
                        if (possibleGroup.getCatalogConnectionMenu() != null) {
                            possibleGroup.getCatalogConnectionMenu().setSelectedItem(catalogName);
                            possibleGroup.getCatalogConnectionMenu().repaint();
                        }
                    }
                }
            }
        };

        // The populator both fills the menu and handles its selections, through setCatalog above.
        MenuComboBox catalogMenu = new MenuComboBox(catalogPopulator, catalogPopulator);

        // make the catalog menu narrower
        catalogMenu.setPreferredWidth(catalogMenu.getPreferredWidth() - 30);
        catalogMenu.setSelectedItem(visualiserIdentification.getVisualiser().getCurrentlySelectedCatalog());
        editorGroup.setCatalogConnectionMenu(catalogLabel, catalogMenu);
        editorGroup.setConnectionMenu(sourceSelect);

        commonToolBar.add(catalogMenu);

        // The catalog label and menu are always added to the toolbar but are shown only when the
        // visualiser supports catalogs.
        if (visualiserIdentification.getVisualiser().supportsCatalogs() == true) {
            editorGroup.setCatalogLabel();

            catalogLabel.setVisible(true);
            catalogMenu.setVisible(true);
        } else {
            catalogLabel.setVisible(false);
            catalogMenu.setVisible(false);
        }

        return commonToolBar;
    }

    /**
     * Requires a selected tab; getGroup returns null when none is selected.
     */
    public ExecutableEditor getCurrentEditor() {
        return getGroup().editor;
    }

    public DataTable getCurrentTable() {
        return getGroup().table;
    }

    /**
     * Returns null for a panel that is not a key in editorGroups.
     */
    public TextArea getTextArea(StandardPanel anEditorPanel) {
        TextArea textArea = null;
        EditorOutputGroup anEditorGroup = (EditorOutputGroup) editorGroups.get(anEditorPanel);

        if (anEditorGroup != null) {
            textArea = anEditorGroup.getScriptOutput();
        }

        return textArea;
    }

    /**
     * Does nothing when no group is selected.
     */
    public void clearTextOutput() {
        EditorOutputGroup anEditorGroup = getGroup();

        if (anEditorGroup != null) {
            anEditorGroup.getScriptOutput().setText("");
        }
    }

    /**
     * Returns null when no tab is selected, and also when the selected component is not a
     * registered panel.
     */
    public EditorOutputGroup getGroup() {
        StandardPanel anEditorPanel = (StandardPanel) tabPanel.getSelectedComponent();

        return anEditorPanel == null ? null : (EditorOutputGroup) editorGroups.get(anEditorPanel);
    }

    public void focusEditor() {
        EditorOutputGroup editorGroup = getGroup();

        if (editorGroup != null) {
            logger.debug("Focus in Editor");
            editorGroup.getEditor().requestFocusInWindow();
        }
    }

    /**
     * focuses the result table if its tab is selected, otherwise the output
     * text area
     */
    public void focusTableTextArea() {
        EditorOutputGroup editorGroup = getGroup();
        // Walks up from the table: its parent's parent is its ScrollPane, and that pane's parent
        // is the query result panel, whose own parent is the results TabbedPane built in
        // newSqlEditorEditor.
        ScrollPane theScrollPane = (ScrollPane) editorGroup.getTable().getParent().getParent();
        TabbedPane theTabbedPane = (TabbedPane) theScrollPane.getParent().getParent();

        // If the query result tab is selected the table gets focus; otherwise the output text area
        // does.
        if (theTabbedPane.getSelectedComponent() == theScrollPane.getParent()) {
            editorGroup.getTable().requestFocusInWindow();
        } else {
            editorGroup.getScriptOutput().requestFocusInWindow();
        }
    }

    /**
     * Runs the current statement of the selected group in the calling thread; an SQLException
     * propagates, and then the action state is not refreshed.
     */
    public void executeSingleSaveButton() throws SQLException {

        EditorOutputGroup anEditorGroup = getGroup();
        anEditorGroup.getEditor().executeSingleAndSaveCursor(anEditorGroup.getEditor(), anEditorGroup.getTable());

        EditorGroupManagerAction.groupManagerStateChanged();
    }

    /**
     * Same as executeSingleSaveButton but runs the whole editor content.
     */
    public void executeMultiSaveButton() throws SQLException {

        EditorOutputGroup anEditorGroup = getGroup();

        anEditorGroup.getEditor().executeMultiAndSaveCursor(anEditorGroup.getEditor(), anEditorGroup.getTable());

        EditorGroupManagerAction.groupManagerStateChanged();
    }

    /**
     * Saves the selected group's cursor and then refreshes the action state.
     */
    public void saveResultButton() {
        EditorOutputGroup anEditorGroup = getGroup();

        anEditorGroup.getEditor().saveCursor(anEditorGroup.getEditor(), anEditorGroup.getTable());
        EditorGroupManagerAction.groupManagerStateChanged();
    }

    // Thread Function ----------------------------------------
    //
    public void start(int backgroundExecuteCommand) {
        // The command is stored first so the copy made next inherits it.
        backgroundCommand = backgroundExecuteCommand;

        // The copy shares editorGroups and tabPanel, so when its run calls getGroup it resolves
        // whichever tab is selected at that moment.
        EditorOutputGroupManager clone = new EditorOutputGroupManager(this, false);

        EditorOutputGroup currentGroup = getGroup();
        // The copy is recorded on the selected group before it is started.
        currentGroup.addThread(clone);

        clone.start();
    }

    /**
     * Command 1 runs executeSingleButton, 2 runs executeMultiButton, and any other value does
     * nothing.
     */
    public void run() {
        switch (backgroundCommand) {
            case 1:
                executeSingleButton();
                break;
            case 2:
                executeMultiButton();
                break;
        }
    }

    public void executeSingleButton() {

        EditorOutputGroup anEditorGroup = getGroup();

        try {
            // On success the task is marked as starting, registered as a process and described by
            // the group name, then the statement runs and the task is marked as ending.
            threadIsStarting();
            ApplicationProperties.addProcess(this);
            setThreadDescription(anEditorGroup.getName());

            anEditorGroup.getEditor().executeSingleAsCursor(anEditorGroup.getEditor(), anEditorGroup.getTable(), anEditorGroup.getScriptOutput(), this);
            EditorGroupManagerAction.groupManagerStateChanged();
            threadIsEnding();
        } catch (Exception e) {
            // On failure the task records the message and is flagged as unsuccessful;
            // threadIsEnding is not called on this path.
            setThreadErrorMessage(e.getMessage());
            setFinishedSuccessfully(false);
            // A message containing this code is shown as cancelled without a dialog; any other
            // failure is shown as an error with a dialog.
            if (e.getMessage() != null && e.getMessage().indexOf("ORA-01013") != -1) {
                setThreadProgressString(Messages.getString("EditorOutputGroupManager.Cancelled"));
            } else {
                setThreadProgressString(Messages.getString("EditorOutputGroupManager.Error"));
                ApplicationProperties.displayErrorDialog(e);
            }

            // Whether the failure was a cancel or an error, the visualiser's other output is
            // written to the selected tab's panel.
            anEditorGroup.getVisualiser().dumpOtherOutput(this, (StandardPanel) tabPanel.getSelectedComponent());
        }
    }

    /**
     * Same flow as executeSingleButton, but runs the whole editor instead of one statement.
     */
    public void executeMultiButton() {
        EditorOutputGroup anEditorGroup = getGroup();

        try {
            threadIsStarting();
            ApplicationProperties.addProcess(this);
            setThreadDescription(anEditorGroup.getName());

            anEditorGroup.getEditor().executeMultiAsCursor(anEditorGroup.getEditor(), anEditorGroup.getTable(), anEditorGroup.getScriptOutput(), this);
            EditorGroupManagerAction.groupManagerStateChanged();
            threadIsEnding();
        } catch (Exception e) {
            setThreadErrorMessage(e.getMessage());
            setFinishedSuccessfully(false);

            if (e.getMessage() != null && e.getMessage().indexOf("ORA-01013") != -1) {
                setThreadProgressString(Messages.getString("EditorOutputGroupManager.Cancelled"));
            } else {
                setThreadProgressString(Messages.getString("EditorOutputGroupManager.Error"));
                ApplicationProperties.displayErrorDialog(e);
            }

            anEditorGroup.getVisualiser().dumpOtherOutput(this, (StandardPanel) tabPanel.getSelectedComponent());
        }
    }

    // ----------------------------------------------------------------------------

    public void executeButton(String theCommand) throws SqlException, SQLException {
        // Runs the given command text in the selected group; unlike the thread methods it only
        // registers the process and does not mark the task as starting or ending.
        ApplicationProperties.addProcess(this);

        EditorOutputGroup anEditorGroup = getGroup();

        anEditorGroup.getEditor().executeAsCursor(theCommand, anEditorGroup.getEditor(), anEditorGroup.getTable(), anEditorGroup.getScriptOutput(), this);

        EditorGroupManagerAction.groupManagerStateChanged();
    }

    /**
     * Follows the selected group's table to its current cursor and that cursor's statement.
     */
    public Statement getSqlStatement() {
        return getGroup().getTable().getCurrentCursor().getSqlStatement();
    }

    public void cancel() {
        // The task is cancelled first. Then the statement of this thread's cursor is cancelled,
        // followed by the statement of the selected table's current cursor. Exceptions are logged,
        // and closeDatabaseCursor is still called.
        super.cancel();

        try {
            // cancel the unsaved current cursor for the saved cursor
            if (getDatabaseCursor() != null) {
                getDatabaseCursor().getSqlStatement().cancel();
            }
            // The cursor is tested first because getSqlStatement reads the statement from it; both
            // cancels share one try, so an exception in the first skips the second.
            if (getGroup().getTable().getCurrentCursor() != null && getSqlStatement() != null) {
                getSqlStatement().cancel();
            }
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
        try {
            closeDatabaseCursor();
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
    }

    /**
     * Closes the selected tab, subject to the same save check as closeEditor.
     */
    public void closeCurrentEditor() {
        closeEditor(tabPanel.getSelectedComponent());
    }

    /**
     * Opens an editor on the last offline data source and focuses it; a failure to create the
     * editor is shown as a dialog, and focusEditor then does nothing if no group exists.
     */
    protected void openDefaultEditor() {
        try {
            // open an editor on the last offline data source
            newSqlEditorEditor(new ExecutableEditor(),
                    VisualiserIdentification.newVisualisation(LoginDialog.getLastOfflineDataSource()));
        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }

        // Give focus to the editor window
        focusEditor();
    }

    /**
     * Returns false and keeps the tab when save declines (Cancel, a closed dialog, a failed or
     * cancelled save as); otherwise it removes the tab and returns true.
     */
    public boolean closeEditor(Component theTab) {
        boolean returnValue = false;

        // try to save the editor
        if (save() == true) {
            // The data source owner, the output check box, the map entry and the tab are all
            // removed, so nothing registered for this panel is left behind.
            returnValue = true;

            ((EditorOutputGroup) editorGroups.get(theTab)).getVisualiser().getDataSource()
                    .removeSourceOwner(theTab);

            removeOtherOutputCheckbox(editorGroups.get(theTab));
            editorGroups.remove(theTab);
            tabPanel.remove(theTab);
            EditorGroupManagerAction.groupManagerStateChanged();

            // When no group is selected after the removal, a default editor is opened so the pane
            // does not stay empty.
            if (getGroup() == null) {
                openDefaultEditor();
            }
        }

        return returnValue;
    }

    /**
     * Removes every check box belonging to the given group from the shared list.
     */
    private void removeOtherOutputCheckbox(Object group) {
        // The list is walked from the end so a removal never shifts an index not yet visited: with
        // matches at 1 and 2, index 2 goes first and then 1, and index 0 is untouched.
        for (int aCtr = otherOutputCheckboxes.size() - 1; aCtr >= 0; aCtr--) {
            if (((EditorGroupCheckBox) otherOutputCheckboxes.elementAt(aCtr)).getGroup() == group) {
                otherOutputCheckboxes.removeElementAt(aCtr);
            }
        }
    }

    /**
     * clears the result table of every editor group
     */
    public void emptyAllTableViews() {
        Enumeration values = editorGroups.elements();

        while (values.hasMoreElements()) {
            EditorOutputGroup anEditorGroup = (EditorOutputGroup) values.nextElement();

            // An empty DefaultTableModel replaces each table's model, leaving every result table
            // blank.
            anEditorGroup.getTable().setModel(new DefaultTableModel());
        }
    }

    /**
     * Saves every group first; if saveAll stops on a Cancel or a failed save, nothing is closed
     * and false is returned.
     */
    public boolean closeAll() {
        boolean returnValue = false;

        // try to save all
        if (saveAll(true) == true) {
            // A snapshot of the values fixes the number of passes at the group count when the loop
            // starts; the values themselves are not used.
            Enumeration values = new Vector(editorGroups.values()).elements();
            Component selectedTab;

            while (values.hasMoreElements()) {
                values.nextElement();

                // Each pass removes whichever tab is selected, relying on the pane to select
                // another one after each removal; with 3 groups there are 3 passes.
                selectedTab = tabPanel.getSelectedComponent();
                if (selectedTab != null) {
                    ((EditorOutputGroup) editorGroups.get(selectedTab)).getVisualiser().getDataSource()
                            .removeSourceOwner(selectedTab);
                    removeOtherOutputCheckbox(editorGroups.get(selectedTab));
                    editorGroups.remove(selectedTab);
                    tabPanel.remove(tabPanel.getSelectedComponent());
                }

                EditorGroupManagerAction.groupManagerStateChanged();
            }

            // As in closeEditor, a default editor replaces the closed tabs when no group is left
            // selected.
            if (getGroup() == null) {
                openDefaultEditor();
            }

            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Hashtable enumeration order is unspecified, so groups are visited and prompted in no fixed
     * order.
     */
    public boolean saveAll(boolean promptUser) {
        boolean returnValue = true;
        Enumeration values = editorGroups.elements();

        // With no groups the result is true; the first Cancel or failed save stops it.
        while (returnValue && values.hasMoreElements()) {
            returnValue = save((EditorOutputGroup) values.nextElement(), promptUser);
        }

        return returnValue;
    }

    /**
     * Saves the selected group, always allowing a prompt.
     */
    public boolean save() {
        return save(getGroup(), true);
    }


    public void setSelectedTab(int editorNumber) {

        // Only indexes below the pane's tab count are used; larger numbers are ignored.
        if (tabPanel.getTabCount() > editorNumber) {
            tabPanel.setSelectedIndex(editorNumber);
        }

    }


    /**
     * Returns true when the caller may go on (nothing to save, answered No, or saved) and false on
     * Cancel, a closed dialog, a cancelled save as or an exception.
     */
    public boolean save(EditorOutputGroup anEditorGroup, boolean promptUser) {
        boolean returnValue = false;
        CodeEditorPane anEditor = anEditorGroup.getEditor();

        // When this property is not YES, an editor without a file is closed without asking, as if
        // No had been chosen.
        boolean saveForNewSQL = ApplicationProperties.getDefaultedUserProperty("sql_editor.prompt_to_save_new_editor").equalsIgnoreCase("YES");

        File anEditorFile = anEditor.getFile();

        // An editor with a file and no changes skips every dialog and returns true.
        if (anEditorFile == null || anEditor.isModified() == true) {
            int saveDialogValue = -1;

            if (anEditorFile == null && saveForNewSQL == false) {
                saveDialogValue = JOptionPane.NO_OPTION;
            } else if (anEditorFile == null && saveForNewSQL == true) {
                // For an editor without a file the prompt is shown even when promptUser is false;
                // the chosen index 0, 1 or 2 lines up with YES_OPTION, NO_OPTION and
                // CANCEL_OPTION, and closing the dialog returns CLOSED_OPTION.
                Object options[] = {
                        Messages.getString("EditorOutputGroupManager.Yes"), Messages.getString("EditorOutputGroupManager.No"),
                        Messages.getString("EditorOutputGroupManager.Cancel"),
                        Messages.getString("EditorOutputGroupManager.AlwaysNoForNew")};

                tabPanel.setSelectedComponent(anEditorGroup.getEditor().getEditorPanel());
                saveDialogValue = JOptionPane.showOptionDialog(
                        ApplicationProperties.getMainFrame(), new StringBuffer(
                        Messages.getString("EditorOutputGroupManager.SaveChangesTo")).append(anEditorGroup.getEditor().getEditorName()).append("?").toString(),
                        Messages.getString("EditorOutputGroupManager.Warning"), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, // no custom
                        // icon
                        options, // the titles of buttons
                        options[0]);

                // The fourth choice, index 3, counts as No and turns the property off, so later
                // editors without a file are no longer asked.
                if (saveDialogValue == 3) {
                    saveDialogValue = JOptionPane.NO_OPTION;
                    ApplicationProperties.setUserProperty("sql_editor.prompt_to_save_new_editor", "NO");
                }
            } else if (promptUser == true) {
                // The editor's tab is selected first so the dialog refers to the editor the user
                // can see.
                tabPanel.setSelectedComponent(anEditorGroup.getEditor().getEditorPanel());
                // ask the user whether to save the changes

                saveDialogValue = JOptionPane.showConfirmDialog(
                        ApplicationProperties.getMainFrame(), new StringBuffer(
                        Messages.getString("EditorOutputGroupManager.SaveChangesTo_")).append(anEditor.getEditorName()).append("?").toString(),
                        Messages.getString("EditorOutputGroupManager.Save"), JOptionPane.YES_NO_CANCEL_OPTION);
            } else {
                // save without prompting when promptUser is false
                saveDialogValue = JOptionPane.YES_OPTION;
            }

            // Cancel and a closed dialog leave returnValue false, which stops saveAll and the
            // close methods.
            if (saveDialogValue != JOptionPane.CANCEL_OPTION
                    && saveDialogValue != JOptionPane.CLOSED_OPTION) {
                try {
                    // cancelling or closing the dialog does nothing, as
                    // handled by the above if statement
                    if (saveDialogValue == JOptionPane.YES_OPTION) {
                        // save for the new editor, they see a dialog
                        if (anEditorFile == null) {
                            // For an editor without a file, a Yes goes through saveTextAs, whose
                            // false result becomes the return value.
                            returnValue = anEditor.saveTextAs();
                            if (returnValue == true) {
                                ApplicationProperties.addFileName(anEditor.getFileDetails());
                            }
                        }// force a save for every other situation
                        else {
                            anEditor.saveText(null, true);
                            ApplicationProperties.addFileName(anEditor.getFileDetails());
                            returnValue = true;
                        }
                    }
                    // answered no, nothing is saved
                    else {
                        // A No answer saves nothing but still returns true.
                        returnValue = true; // allow the operation to
                        // continue
                    }
                } catch (Exception e) {
                    ApplicationProperties.displayErrorDialog(e);
                }
            }
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * replaces each sequence.nextval reference with the constant 1, so the
     * statement can be wrapped in a count query
     *
     * @param sequence String
     * @return String
     */
    public String removeSequences(String sequence) {
        // Replaces each sequence reference followed by .nextval, in any letter case, with the
        // constant 1, so the statement can be used as a subquery in countRecordsButton.
        int charCtr;
        StringBuffer newSequence = new StringBuffer(sequence);
        int sequenceLength = sequence.length();

        int quote = 0;
        boolean doubleQuote = false;
        boolean comment = false;

        boolean cleaned;

        // The last start checked is 8 before the end because ".nextval" is 8 characters and
        // substring(charCtr, charCtr + 8) must stay in range. Example: in "select seq.nextval from
        // dual" the dot is at 10 and the identifier starts at 7. Indices 7 to 17 are replaced,
        // giving "select 1 from dual".
        for (charCtr = 0; charCtr <= sequenceLength - 8; charCtr++) {
            // Neither flag is ever set in this method, so quote stays 0 and every position is
            // checked.
            quote += doubleQuote ? 1 : 0;
            quote += comment ? 1 : 0;
            cleaned = quote == 0;

            // locate the characters before .nextval if they represent word
            // characters go back to the next character that is not
            // or is at position 0, then assume all the characters from then on
            // are the identifier backwards
            if (cleaned == true && quote == 0 && charCtr > 0 && charCtr <= sequenceLength - 8 && Character.isJavaIdentifierPart(newSequence.charAt(charCtr - 1)) == true
                    && newSequence.substring(charCtr, charCtr + 8)
                    .equalsIgnoreCase(".nextval")) {
                int backCtr;

                // Steps back over the identifier characters before the one already checked,
                // stopping at the first other character or below 0.
                for (backCtr = charCtr - 2; backCtr >= 0
                        && Character.isJavaIdentifierPart(newSequence
                        .charAt(backCtr)); backCtr--) {

                }
                // step forward to the first identifier character
                if (backCtr < 0) {
                    backCtr = 0;
                } else {
                    backCtr++;
                }

                // The replacement only happens when the first character found is an identifier
                // start, so a run that begins with a digit, as in 9x.nextval, is left as it is.
                if (Character.isJavaIdentifierStart(newSequence.charAt(backCtr)) == true) {
                    newSequence.replace(backCtr, charCtr + 8, "1"); // replace sequence.nextval with the constant 1
                    // The loop's increment then lands on the inserted 1, and the scan goes on over
                    // the shortened text.
                    charCtr = backCtr - 1; // continue from the replacement
                    sequenceLength = newSequence.length(); // reset the
                    // length as we've
                    // shortened it
                }
            }
        }

        return newSequence.toString();
    }

    /**
     * Reports how many rows the selected group's query returns, either from the loaded model or by
     * running a count query.
     */
    public void countRecordsButton() {
        EditorOutputGroup anEditorGroup = getGroup();

        TableModel atableModel = anEditorGroup.getTable().getModel();

        // if all the records are loaded, then no count is required
        if (atableModel instanceof SqlTableModel
                && ((SqlTableModel) atableModel).isAllDataLoaded() == true) {
            // A model that holds every row already answers with its row count, and no query is
            // run.
            ApplicationProperties.displayMessageFlash(new StringBuffer(
                    Messages.getString("EditorOutputGroupManager.QueryReturns")).append(((SqlTableModel) atableModel).getRowCount()).append(
                    Messages.getString("EditorOutputGroupManager.Records")).toString());
        } else {
            DatabaseCursor currentCursor = anEditorGroup.getTable().getCurrentCursor();

            DatabaseCursor countCursor = null;

            try {
                // No cursor or an empty SQL text is reported as zero rows.
                if (currentCursor == null || currentCursor.getSQL().length() == 0) {
                    ApplicationProperties.displayMessageFlash(Messages.getString("EditorOutputGroupManager.QueryReturns0Records"));
                } else {
                    countCursor = new DatabaseCursor(anEditorGroup.getVisualiser());
                    // The query is cleaned before it is wrapped, because a trailing line comment
                    // would hide the closing parenthesis and a trailing semicolon would sit inside
                    // it. For "select seq.nextval from dual; -- note" the count query becomes
                    // "SELECT COUNT(*) FROM (select 1 from dual) AS x", or ends in ") x" for
                    // Oracle; the original bound numbers and values are reused.
                    countCursor.setSQL(new StringBuffer("SELECT COUNT(*) FROM (").append(removeLineComments(removeSequences(currentCursor.getSQL()))).append(") ").append(
                            anEditorGroup.getVisualiser().isOracle() ? "x" : "AS x").toString(), currentCursor.getBoundNumbers(), currentCursor.getBoundValues());

                    // The single row's first value is the count shown in the message.
                    countCursor.executeQuery();
                    countCursor.fetchNext();

                    ApplicationProperties.displayMessageFlash(new StringBuffer(
                            Messages.getString("EditorOutputGroupManager.QueryReturns")).append(countCursor.getObject())
                            .append(Messages.getString("EditorOutputGroupManager.31")).toString());

                }
            } catch (Exception e) {
                ApplicationProperties.displayErrorDialog(e);
            } finally {
                // The count cursor is closed whether the query worked or not; it stays null when
                // no query was needed.
                if (countCursor != null) {
                    countCursor.close();
                }
            }
        }
    }

    /**
     * Removes each line comment from the command, trims it and drops a single trailing semicolon;
     * a null command is returned as null.
     */
    protected String removeLineComments(String aCommand) {
        int byteCtr;

        String modifiedCommand = aCommand;

        if (modifiedCommand != null) {
            // Quoted strings, quoted identifiers and block comments are stepped over so that
            // dashes inside them are not taken for a line comment.
            char bytes[] = modifiedCommand.toCharArray();

            for (byteCtr = 0; byteCtr < bytes.length; byteCtr++) {
                // go to the closing '
                if (bytes[byteCtr] == '\'') {
                    // A doubled quote inside a string is skipped as an escaped quote, so 'it''s'
                    // is read as one string.
                    for (byteCtr++; byteCtr < bytes.length; byteCtr++) {
                        // bypass the closing
                        if (bytes[byteCtr] == '\'') {
                            if (byteCtr < bytes.length - 1
                                    && bytes[byteCtr + 1] == '\'') {
                                byteCtr++;
                                continue;
                            }

                            break;
                        }
                    }
                } else if (bytes[byteCtr] == '\"') {
                    for (byteCtr++; byteCtr < bytes.length; byteCtr++) {
                        // bypass the closing
                        if (bytes[byteCtr] == '\"') {
                            if (byteCtr < bytes.length - 1
                                    && bytes[byteCtr + 1] == '\"') {
                                byteCtr++;
                                continue;
                            }

                            break;
                        }
                    }
                } else if (bytes[byteCtr] == '/') {
                    if (byteCtr < bytes.length - 1 && bytes[byteCtr + 1] == '*') {
                        // Stops on the star of the closing pair; the step below and the outer
                        // increment then move past the slash.
                        for (byteCtr += 2; byteCtr < bytes.length - 1; byteCtr++) {
                            if (bytes[byteCtr] == '*'
                                    && bytes[byteCtr + 1] == '/') {
                                break;
                            }
                        }

                        if (byteCtr < bytes.length && bytes[byteCtr] == '*') {
                            byteCtr++;
                        }
                    }
                } else if (bytes[byteCtr] == '-') {
                    if (byteCtr < bytes.length - 1 && bytes[byteCtr + 1] == '-') {
                        int returnCtr;

                        // Finds the end of the comment's line, then also skips every line break
                        // that follows it.
                        for (returnCtr = byteCtr + 2; returnCtr < bytes.length; returnCtr++) {
                            if (bytes[returnCtr] == '\n'
                                    || bytes[returnCtr] == '\r') {
                                break;
                            }
                        }

                        for (; returnCtr < bytes.length; returnCtr++) {
                            if (bytes[returnCtr] != '\n'
                                    && bytes[returnCtr] != '\r') {
                                break;
                            }
                        }

                        // The comment and its line breaks become one space: "a -- c\nb" becomes "a
                        // b". A comment that runs to the end of the text is simply cut off.
                        modifiedCommand = new StringBuffer(modifiedCommand
                                .substring(0, byteCtr)).append(
                                returnCtr < bytes.length ? new StringBuffer(
                                        " ").append(modifiedCommand
                                        .substring(returnCtr)).toString() : "")
                                .toString();
                        // set the counter to the previous position as
                        // this is where the new command starts
                        byteCtr--;
                        // the command has changed, so refresh its bytes
                        bytes = modifiedCommand.toCharArray();
                    }
                }
            }
        }

        // remove the trailing semicolon
        if (modifiedCommand != null) {
            // Trimming first means a semicolon followed only by spaces or line breaks is still
            // found and removed.
            modifiedCommand = modifiedCommand.trim();

            if (modifiedCommand.endsWith(";")) {
                modifiedCommand = modifiedCommand.substring(0, modifiedCommand
                        .length() - 1);
            }
        }

        return modifiedCommand;
    }

    /**
     * The selected group's table gets the count and save result actions; any other component, the
     * editor, gets commit, describe, the three execute actions and rollback. A group must be
     * selected.
     */
    public Object[] getMenuDescriptions(PopupMenuComponent popupComponent) {
        Action actions[];

        if (popupComponent == getGroup().getTable()) {
            actions = new Action[2];

            actions[0] = ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.CountEditorGroupRecords.class);
            actions[1] = ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.SaveEditorResultAction.class);
        } else {
            actions = new Action[6];

            actions[0] = ActionArchive.getAction(com.valsaren.actions.CommitDatabaseAction.class);
            actions[1] = ActionArchive.getAction(com.valsaren.actions.editor.codeeditor.DescribeAction.class);
            actions[2] = ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.ExecuteSaveEditorStatementAction.class);
            actions[3] = ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.ExecuteEditorAllAction.class);
            actions[4] = ActionArchive.getAction(com.valsaren.actions.editorgroupmanager.ExecuteEditorStatementBackgroundAction.class);
            actions[5] = ActionArchive.getAction(com.valsaren.actions.RollbackDatabaseAction.class);
        }

        return actions;
    }

    /**
     * Returning null leaves the menu item states unset by this handler.
     */
    public boolean[] getMenuStates(PopupMenuComponent popupComponent) {
        return null;
    }

    public void popupMenuItemSelected(PopupMenuComponent component, String menuDescription) {

    }

    public static EditorOutputGroupManager getManagerInstance() {
        return managerInstance;
    }

    /**
     * Any row selection refreshes the enabled state of the editor group actions.
     */
    public void tableRowSelected(DataTable aTable, int aRow) {
        EditorGroupManagerAction.groupManagerStateChanged();
    }
}
