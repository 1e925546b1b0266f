/*
 * Builds and runs the application's main window, with a five-tab main panel (SQL editor, browser,
 * files, jobs, help) above a five-cell status bar, and a menu bar filled with actions that
 * ActionArchive supplies for each action class. Each action class is loaded by name the first time
 * it is needed and kept in a static field. The constructor creates the three tabbed panels,
 * registers the frame with ApplicationProperties and calls setupJBs. setupJBs lays out the
 * components, hands the status labels and process panel to ApplicationProperties, restores the
 * saved bounds and window state, and then marks initialisation complete. Tab switches arrive
 * through setCurrentMainTab or the mainPanel change listener; both keep currentMainTab in step,
 * focus the editor for tab 0 and call populateMainTabDetails. A global focus listener tells
 * ComponentAction which PopupMenuComponent has focus, and closing the window goes to
 * ApplicationProperties.saveAndExit.
 */
package com.valsaren;

import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.ComponentAction;
import com.valsaren.actions.editorgroupmanager.EditorGroupManagerAction;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedPane;
import com.valsaren.components.ToolButton;
import com.valsaren.help.HelpPanel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.SwingUtils;
import com.valsaren.utils.Utilities;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The frame registers itself for its own focus, window, window focus and window state events, but
 * only windowActivated and windowGainedFocus do anything; the other listener methods are empty.
 */
public class MainFrame extends JFrame
    implements FocusListener, WindowFocusListener, WindowListener,
    WindowStateListener {
  /**
   * Passed to the SQL editor panel in the constructor and asked to focus its editor near the end
   * of setupJBs.
   */
  protected EditorOutputGroupManager editorGroupManager = new EditorOutputGroupManager(true);

  protected JPopupMenu browserMenu = new JPopupMenu();

  /**
   * Created in the constructor and added as tab index 1; populateMainTabDetails calls its
   * mainTabChange when that tab becomes current.
   */
  protected TabbedBrowserPanel browserPanels = null;

  /**
   * Created in the constructor from the program arguments and editorGroupManager, and added as tab
   * index 0.
   */
  protected TabbedSqlEditorPanel sqlEditorPanel = null;

  /**
   * Assigned in setupJBs by casting the frame's own content pane, so it is null until setupJBs
   * runs.
   */
  protected JPanel contentPane;

  /**
   * Created in the constructor and added as tab index 2; it gets mainTabChange when that tab
   * becomes current.
   */
  protected TabbedFilePanel filePanels = null;

  /**
   * The menus are added to the bar in the order File, Edit, SQL editor, Database, Help, so File is
   * at selection index 0, the index that FileChangeListener checks.
   */
  protected JMenuBar menuBar = new JMenuBar();
  protected JMenu menuFile = new JMenu();
  protected JMenuItem menuFileExit = new JMenuItem();
  protected JMenu menuDB = new JMenu();
  protected JMenu menuEdit = new JMenu();
  protected JMenu menuSE = new JMenu();
  protected JMenuItem menuEditPref = new JMenuItem();
  protected JMenu menuHelp = new JMenu();
  protected JMenuItem menuHelpAbout = new JMenuItem();
  /**
   * FileChangeListener fills this submenu again through ApplicationProperties.addFileMenuItems
   * each time the File menu is selected.
   */
  protected JMenu reopenFile = new JMenu(Messages.getString("MainFrame.ReopenFile"));

  /**
   * The order in which setupJBs adds the tabs sets the indexes that currentMainTab uses: 0 SQL
   * editor, 1 browser, 2 files, 3 jobs, 4 help.
   */
  protected TabbedPane mainPanel = new TabbedPane();
  /**
   * Registered with ApplicationProperties as the main message field; it is the only status cell
   * that widens with the frame.
   */
  protected JLabel statusLargeField = new JLabel();
  protected JLabel statusSmall1Field = new JLabel();
  protected JLabel statusSmall2Field = new JLabel();
  protected JLabel statusSmall3Field = new JLabel();
  protected JLabel statusSmall4Field = new JLabel();

  /**
   * Placed at the bottom of the content pane; a GridBagLayout holds the five status cells in one
   * row.
   */
  protected StandardPanel statusPanel = new StandardPanel();
  protected HelpPanel helpPanel = new HelpPanel();
  protected StandardPanel statusLargePanel = new StandardPanel();
  protected StandardPanel statusSmall1Panel = new StandardPanel();
  protected StandardPanel statusSmall2Panel = new StandardPanel();
  protected StandardPanel statusSmall3Panel = new StandardPanel();
  protected StandardPanel statusSmall4Panel = new StandardPanel();

  /**
   * Tab index 3, and also registered as the process handler with ApplicationProperties, so other
   * code reaches it without holding the frame.
   */
  protected ProcessPanel processPanel = new ProcessPanel();

  // used for print setup and printing
  protected PageFormat pageFormat = null;
  /**
   * getPrintAttributes returns this field itself and not a copy, so changes made by callers stay
   * on the frame for later print calls.
   */
  protected HashPrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();

  /**
   * Raised in windowGainedFocus only when focus comes from no window of this application;
   * getGainedFocusCount reads it.
   */
  protected long gainedFocusCount = 0;

  /**
   * Index of the main tab the frame last handled. It starts at 0, the index of the first tab
   * added, and both setCurrentMainTab and mainPanel_stateChanged compare against it before doing
   * any work.
   */
  protected int currentMainTab = 0;

  /**
   * The last statement of setupJBs sets this true. The constructor catches exceptions thrown by
   * setupJBs, so the flag stays false if setup fails partway.
   */
  protected boolean initialisationComplete = false;

  /*******************************************************************************
   Get the currently selected main tab
   <P>@return the currently selected main tab
   *******************************************************************************/
  public int getCurrentMainTab() {
    return currentMainTab;
  }

  /*******************************************************************************
   Set  the main tab tab
   <P>@param p_NewTab the new main tab
   *******************************************************************************/
  public void setCurrentMainTab(int p_NewTab) {

    // make changes only if the tab has changed
    if (p_NewTab != currentMainTab) {
      // Maps the tab number to its panel: 0 SQL editor, 1 browser, 2 files, 3 jobs, 4 help. Any
      // other number passes the currently selected component, so the visible selection does not
      // move.
      mainPanel.setSelectedComponent(p_NewTab == 0
          ? (Component) sqlEditorPanel : p_NewTab == 1
          ? (Component) browserPanels : p_NewTab == 2 ?
          (Component) filePanels : p_NewTab == 3 ?
          (Component) processPanel : p_NewTab == 4 ?
          (Component) helpPanel :

          mainPanel.getSelectedComponent());

      // On the SQL editor tab the keyboard focus goes straight into the current editor, so typing
      // can start without a click.
      if (p_NewTab == 0) {
        sqlEditorPanel.editorGroupManager.focusEditor();
      }

      // set the current tab
      currentMainTab = p_NewTab;

      // make changes depending on the tab selected
      populateMainTabDetails();
    }
  }

  /*******************************************************************************
   JBuilder Constructor
   *******************************************************************************/
  public MainFrame(Array args) {
    // Order matters here: the panels must exist before setupJBs adds them as tabs, and setupJBs
    // runs only after the listeners are registered.
    super();

    setTitle("Valsaren");

    // The browser and file panels are given this frame. The SQL editor panel is given the shared
    // editorGroupManager instead.
    browserPanels = new TabbedBrowserPanel(this);
    filePanels = new TabbedFilePanel(this);

    // The program arguments are used only here, by the SQL editor panel.
    sqlEditorPanel = new TabbedSqlEditorPanel(args, editorGroupManager);

    // The frame is registered before setupJBs runs, so it is already set in ApplicationProperties
    // while the components and actions are being built.
    ApplicationProperties.setMainFrame(this);

    // Turns on window event delivery to processWindowEvent, the method that converts a closing
    // request into saveAndExit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // Any Exception from listener setup or setupJBs is shown in an error dialog and not rethrown,
    // so the constructor still returns a frame that may be only partly built. Errors such as the
    // NoClassDefFoundError from classForName are not caught here.
    try {
      addFocusListener(this);
      addWindowStateListener(this);
      addWindowFocusListener(this);
      addWindowListener(this);
      setupJBs();
    } catch (Exception e) {
      // Reports the failure to the user; initialisationComplete stays false.
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  /*******************************************************************************
   This method sets up the JBuilder components
   <P>@throws Exception generically
   *******************************************************************************/
  private void setupJBs() throws Exception {
    setIconImage(SwingUtils.createImage("valsaren.gif"));

    //create and arrange the components
    contentPane = (JPanel) this.getContentPane();
    // BorderLayout lets the tabbed main panel take all the space left over after the status bar at
    // the bottom.
    contentPane.setLayout(new BorderLayout());

    contentPane.add(mainPanel, BorderLayout.CENTER);
    contentPane.add(statusPanel, BorderLayout.SOUTH);

    menuBar.add(menuFile);
    menuBar.add(menuEdit);
    menuBar.add(menuSE);
    menuBar.add(menuDB);
    menuBar.add(menuHelp);

    menuFile.setText(Messages.getString("MainFrame.File"));

    menuSE.setText(Messages.getString("MainFrame.SqlEditor"));

    menuDB.setText(Messages.getString("MainFrame.Database"));

    // Routes the Exit item to menuFileExit_actionPerformed and from there to
    // ApplicationProperties.saveAndExit, the same path a window close takes.
    menuFileExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileExit_actionPerformed(e);
      }
    });

    menuFileExit.setText(Messages.getString("MainFrame.Exit"));

    reopenFile.setIcon(SwingUtils.getImage("blank.gif"));

    // Every action entry below uses the same pattern. If the static Class field is null,
    // classForName loads the class and the field is assigned inside the expression.
    // ActionArchive.getAction then gets that Class. Because the fields are static, a second
    // MainFrame reuses the classes already loaded.
    menuFile.add(ActionArchive.getAction(newSqlEditorActionClass ==
        null ?
        newSqlEditorActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.NewSqlEditorAction") :
        newSqlEditorActionClass));
    menuFile.add(ActionArchive.getAction(openTabbedEditorGroupActionClass ==
        null ?
        openTabbedEditorGroupActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.OpenTabbedEditorGroupAction") :
        openTabbedEditorGroupActionClass));
    // The reopen submenu sits between Open and Close; it starts empty and FileChangeListener fills
    // it when the File menu is selected.
    menuFile.add(reopenFile);
    menuFile.add(ActionArchive.getAction(closeSqlEditorActionClass ==
        null ?
        closeSqlEditorActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.CloseSqlEditorAction") :
        closeSqlEditorActionClass));
    menuFile.add(ActionArchive.getAction(closeAllSqlEditorsActionClass ==
        null ?
        closeAllSqlEditorsActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.CloseAllSqlEditorsAction") :
        closeAllSqlEditorsActionClass));
    menuFile.addSeparator();
    menuFile.add(ActionArchive.getAction(saveEditorActionClass == null ?
        saveEditorActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.SaveEditorAction") :
        saveEditorActionClass));
    menuFile.add(ActionArchive.getAction(saveEditorAsActionClass == null ?
        saveEditorAsActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.SaveEditorAsAction") :
        saveEditorAsActionClass));
    menuFile.add(ActionArchive.getAction(saveAllEditorGroupActionClass ==
        null ?
        saveAllEditorGroupActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.SaveAllEditorGroupAction") :
        saveAllEditorGroupActionClass));
    menuFile.add(ActionArchive.getAction(renameEditorActionClass == null ?
        renameEditorActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.RenameEditorAction") :
        renameEditorActionClass));
    menuFile.addSeparator();
    menuFile.add(ActionArchive.getAction(printPreviewActionClass == null ?
        printPreviewActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.PrintPreviewAction") :
        printPreviewActionClass));
    menuFile.add(ActionArchive.getAction(pageSetupActionClass == null ?
        pageSetupActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.PageSetupAction") :
        pageSetupActionClass));
    menuFile.add(ActionArchive.getAction(printActionClass == null ?
        printActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.PrintAction") :
        printActionClass));
    menuFile.addSeparator();
    menuFile.add(ActionArchive.getAction(importTextIntoEditorActionClass ==
        null ?
        importTextIntoEditorActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.ImportTextIntoEditorAction") :
        importTextIntoEditorActionClass));
    menuFile.add(ActionArchive.getAction(exportTextFromEditorActionClass ==
        null ?
        exportTextFromEditorActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.ExportTextFromEditorAction") :
        exportTextFromEditorActionClass));
    menuFile.add(ActionArchive.getAction(importTextIntoClipboardActionClass ==
        null ?
        importTextIntoClipboardActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.ImportTextIntoClipboardAction") :
        importTextIntoClipboardActionClass));
    menuFile.addSeparator();
    // Exit is the last File item, after the import and export group.
    menuFile.add(menuFileExit);

    // Watches which top-level menu is selected so the reopen list can be rebuilt just before the
    // File menu appears.
    menuBar.getSelectionModel().addChangeListener(new FileChangeListener());

    // SQL editor menu: foreground and background execution of the current statement or the whole
    // editor, then save, swap and explain entries, each built with the same load-once pattern.
    menuSE.add(ActionArchive.getAction(executeEditorStatementActionClass ==
        null ?
        executeEditorStatementActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExecuteEditorStatementAction") :
        executeEditorStatementActionClass));
    menuSE.add(ActionArchive.getAction(executeEditorStatementBackgroundActionClass ==
        null ?
        executeEditorStatementBackgroundActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExecuteEditorStatementBackgroundAction") :
        executeEditorStatementBackgroundActionClass));
    menuSE.add(ActionArchive.getAction(executeEditorAllActionClass ==
        null ?
        executeEditorAllActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExecuteEditorAllAction") :
        executeEditorAllActionClass));
    menuSE.add(ActionArchive.getAction(executeEditorAllBackgroundActionClass ==
        null ?
        executeEditorAllBackgroundActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExecuteEditorAllBackgroundAction") :
        executeEditorAllBackgroundActionClass));

    menuSE.addSeparator();

    menuSE.add(ActionArchive.getAction(executeSaveStatementActionClass ==
        null ?
        executeSaveStatementActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExecuteSaveStatementAction") :
        executeSaveStatementActionClass));

    menuSE.add(ActionArchive.getAction(executeSaveEditorStatementActionClass ==
        null ?
        executeSaveEditorStatementActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExecuteSaveEditorStatementAction") :
        executeSaveEditorStatementActionClass));

    menuSE.add(ActionArchive.getAction(saveEditorResultActionClass == null ?
        saveEditorResultActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.SaveEditorResultAction") :
        saveEditorResultActionClass));

    menuSE.addSeparator();

    menuSE.add(ActionArchive.getAction(swapAreasInEditorGroupActionClass ==
        null ?
        swapAreasInEditorGroupActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.SwapAreasInEditorGroupAction") :
        swapAreasInEditorGroupActionClass));

    menuSE.addSeparator();

    menuSE.add(ActionArchive.getAction(explainMultiSqlStatementActionClass ==
        null ?
        explainMultiSqlStatementActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExplainMultiSqlStatementAction") :
        explainMultiSqlStatementActionClass));
    menuSE.add(ActionArchive.getAction(explainSingleSqlStatementActionClass ==
        null ?
        explainSingleSqlStatementActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editorgroupmanager.ExplainSingleSqlStatementAction") :
        explainSingleSqlStatementActionClass));
    // Database menu: describe, commit and rollback, cache reload, then reconnect and new
    // connection, in separator-divided groups.
    menuDB.add(ActionArchive.getAction(describeActionClass == null ?
        describeActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.DescribeAction") :
        describeActionClass));

    menuDB.addSeparator();

    menuDB.add(ActionArchive.getAction(commitDatabaseActionClass == null ?
        commitDatabaseActionClass =
            MainFrame.classForName("com.valsaren.actions.CommitDatabaseAction") :
        commitDatabaseActionClass));
    menuDB.add(ActionArchive.getAction(rollbackDatabaseActionClass == null ?
        rollbackDatabaseActionClass =
            MainFrame.classForName("com.valsaren.actions.RollbackDatabaseAction") :
        rollbackDatabaseActionClass));

    menuDB.addSeparator();

    menuDB.add(ActionArchive.getAction(reloadCacheClass == null ?
        reloadCacheClass =
            MainFrame.classForName("com.valsaren.actions.ReloadCache") :
        reloadCacheClass));

    menuDB.addSeparator();
    menuDB.add(ActionArchive.getAction(reconnectActionClass == null ?
        reconnectActionClass =
            MainFrame.classForName("com.valsaren.actions.ReconnectAction") :
        reconnectActionClass));

    menuDB.add(ActionArchive.getAction(newConnectionActionClass == null ?
        newConnectionActionClass =
            MainFrame.classForName("com.valsaren.actions.NewConnectionAction") :
        newConnectionActionClass));

    // Edit menu: clipboard entries, then undo and redo, case change, indent, find and replace,
    // selection and go-to-line, SQL formatting, and finally Preferences.
    menuEdit.add(ActionArchive.getAction(copyTextActionClass == null ?
        copyTextActionClass =
            MainFrame.classForName("com.valsaren.actions.CopyTextAction") :
        copyTextActionClass));
    menuEdit.add(ActionArchive.getAction(copyTableRowActionClass == null ?
        copyTableRowActionClass =
            MainFrame.classForName("com.valsaren.actions.CopyTableRowAction") :
        copyTableRowActionClass));
    menuEdit.add(ActionArchive.getAction(copyTableCellActionClass == null ?
        copyTableCellActionClass =
            MainFrame.classForName("com.valsaren.actions.CopyTableCellAction") :
        copyTableCellActionClass));
    menuEdit.add(ActionArchive.getAction(cutTextActionClass == null ?
        cutTextActionClass =
            MainFrame.classForName("com.valsaren.actions.editor.CutTextAction") :
        cutTextActionClass));
    menuEdit.add(ActionArchive.getAction(pasteTextActionClass == null ?
        pasteTextActionClass =
            MainFrame.classForName("com.valsaren.actions.PasteTextAction") :
        pasteTextActionClass));

    menuEdit.addSeparator();

    menuEdit.add(ActionArchive.getAction(undoActionStubClass == null ?
        undoActionStubClass =
            MainFrame.classForName("com.valsaren.actions.editor.UndoActionStub") :
        undoActionStubClass));
    menuEdit.add(ActionArchive.getAction(redoActionStubClass == null ?
        redoActionStubClass =
            MainFrame.classForName("com.valsaren.actions.editor.RedoActionStub") :
        redoActionStubClass));

    menuEdit.addSeparator();

    menuEdit.add(ActionArchive.getAction(
        changeCaseTextToLowerActionClass == null ?
        changeCaseTextToLowerActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.ChangeCaseTextToLowerAction") :
        changeCaseTextToLowerActionClass));
    menuEdit.add(ActionArchive.getAction(
        changeCaseTextToUpperActionClass == null ?
        changeCaseTextToUpperActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.ChangeCaseTextToUpperAction") :
        changeCaseTextToUpperActionClass));

    menuEdit.addSeparator();

    menuEdit.add(ActionArchive.getAction(tabActionClass == null ?
        tabActionClass =
            MainFrame.classForName("com.valsaren.actions.editor.codeeditor.TabAction") :
        tabActionClass));
    menuEdit.add(ActionArchive.getAction(shiftTabActionClass == null ?
        shiftTabActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.ShiftTabAction") :
        shiftTabActionClass));

    menuEdit.addSeparator();

    menuEdit.add(ActionArchive.getAction(
        findSelectedStringForwardActionClass == null ?
        findSelectedStringForwardActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.FindSelectedStringForwardAction") :
        findSelectedStringForwardActionClass));

    menuEdit.add(ActionArchive.getAction(
        findSelectedStringBackwardActionClass == null ?
        findSelectedStringBackwardActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.FindSelectedStringBackwardAction") :
        findSelectedStringBackwardActionClass));

    menuEdit.add(ActionArchive.getAction(findStringActionClass == null ?
        findStringActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.FindStringAction") :
        findStringActionClass));
    menuEdit.add(ActionArchive.getAction(replaceStringActionClass == null ?
        replaceStringActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.ReplaceStringAction") :
        replaceStringActionClass));

    menuEdit.add(ActionArchive.getAction(findInFilesActionClass == null ?
        findInFilesActionClass =
            MainFrame.classForName("com.valsaren.actions.FindInFilesAction") :
        findInFilesActionClass));

    menuEdit.addSeparator();

    menuEdit.add(ActionArchive.getAction(selectAllTextActionClass == null ?
        selectAllTextActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.SelectAllTextAction") :
        selectAllTextActionClass));

    menuEdit.add(ActionArchive.getAction(gotoLineNumberActionClass == null ?
        gotoLineNumberActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.GotoLineNumberAction") :
        gotoLineNumberActionClass));

    menuEdit.addSeparator();

    menuEdit.add(ActionArchive.getAction(formatSqlActionClass == null ?
        formatSqlActionClass =
            MainFrame.classForName(
                "com.valsaren.actions.editor.codeeditor.FormatSqlAction") :
        formatSqlActionClass));

    menuEdit.addSeparator();

    // Preferences is a plain menu item and not an ActionArchive action; its listener is attached
    // just below.
    menuEdit.add(menuEditPref);

    menuEdit.setText(Messages.getString("MainFrame.Edit"));
    // Opens a new PreferencesDialog through menuEditPref_actionPerformed each time the item is
    // chosen.
    menuEditPref.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuEditPref_actionPerformed(e);
      }
    });
    menuEditPref.setText(Messages.getString("MainFrame.Preferences"));

    menuEditPref.setIcon(SwingUtils.getImage("blank.gif"));

    // Help menu: the help action and the about action, with a separator between them.
    menuHelp.add(ActionArchive.getAction(helpActionClass == null ?
        helpActionClass =
            MainFrame.classForName("com.valsaren.actions.HelpAction") :
        helpActionClass));
    menuHelp.addSeparator();
    menuHelp.add(ActionArchive.getAction(aboutValsarenActionClass == null ?
        aboutValsarenActionClass =
            MainFrame.classForName("com.valsaren.actions.AboutValsarenAction") :
        aboutValsarenActionClass));

    menuHelp.setText(Messages.getString("MainFrame.Help"));

    // The same "MainFrame.File" message key labels both the File menu and the file tab. The
    // "MainFrame.SqlEditor" and "MainFrame.Help" keys are likewise shared with their menus.
    mainPanel.addTab(Messages.getString("MainFrame.SqlEditor"),
        sqlEditorPanel);
    mainPanel.addTab(Messages.getString("MainFrame.Browser"),
        browserPanels);
    mainPanel.addTab(Messages.getString("MainFrame.File"), filePanels);
    mainPanel.addTab(Messages.getString("MainFrame.Jobs"), processPanel);
    mainPanel.addTab(Messages.getString("MainFrame.Help"), helpPanel);

    // Handles tab changes made directly on mainPanel, such as mouse clicks, through
    // mainPanel_stateChanged.
    mainPanel.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        mainPanel_stateChanged(e);
      }
    });

    // Five cells sit in columns 0 to 4 of row 0. Each label sits in its own panel so that the
    // panel, not the label, carries the grid constraints.
    statusPanel.setLayout(new GridBagLayout());
    // Only statusLargePanel, holding statusLargeField, has a horizontal weight and fill, so it takes all
    // extra width. The four small fields stay at their preferred widths of 150, 120, 90 and 80,
    // together 440 pixels.
    statusPanel.add(statusLargePanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
        0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    statusPanel.add(statusSmall1Panel, new GridBagConstraints(1, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    statusPanel.add(statusSmall2Panel, new GridBagConstraints(2, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    statusPanel.add(statusSmall3Panel, new GridBagConstraints(3, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    statusPanel.add(statusSmall4Panel, new GridBagConstraints(4, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

    // All five status labels get a lowered bevel border and a preferred height of 21 pixels, so
    // the bar has a single height.
    statusSmall1Field.setBorder(BorderFactory.createLoweredBevelBorder());
    statusSmall1Field.setPreferredSize(new Dimension(150, 21));
    statusSmall2Field.setBorder(BorderFactory.createLoweredBevelBorder());
    statusSmall2Field.setPreferredSize(new Dimension(120, 21));
    statusSmall3Field.setBorder(BorderFactory.createLoweredBevelBorder());
    statusSmall3Field.setPreferredSize(new Dimension(90, 21));
    statusSmall4Field.setBorder(BorderFactory.createLoweredBevelBorder());
    statusSmall4Field.setPreferredSize(new Dimension(80, 21));
    statusLargeField.setBorder(BorderFactory.createLoweredBevelBorder());
    // Keeps the large label's own preferred width but forces its height to 21. The horizontal fill
    // on its panel then stretches it across the spare width.
    statusLargeField.setPreferredSize(new Dimension(
        statusLargeField.getPreferredSize().width, 21));

    statusLargePanel.setLayout(new BorderLayout());
    statusSmall1Panel.setLayout(new BorderLayout());
    statusSmall2Panel.setLayout(new BorderLayout());
    statusSmall3Panel.setLayout(new BorderLayout());
    statusSmall4Panel.setLayout(new BorderLayout());

    statusLargePanel.add(statusLargeField, BorderLayout.CENTER);
    statusSmall1Panel.add(statusSmall1Field, BorderLayout.CENTER);
    statusSmall2Panel.add(statusSmall2Field, BorderLayout.CENTER);
    statusSmall3Panel.add(statusSmall3Field, BorderLayout.CENTER);
    statusSmall4Panel.add(statusSmall4Field, BorderLayout.CENTER);

    // After these calls, code anywhere in the program can write status text into these labels
    // through ApplicationProperties without holding a reference to the frame.
    ApplicationProperties.setSmallMessageField1(statusSmall1Field);
    ApplicationProperties.setSmallMessageField2(statusSmall2Field);
    ApplicationProperties.setSmallMessageField3(statusSmall3Field);
    ApplicationProperties.setSmallMessageField4(statusSmall4Field);
    ApplicationProperties.setMessageField(statusLargeField);
    ApplicationProperties.setProcessHandler(processPanel);

    setJMenuBar(menuBar);

    // A default size; the setBounds call further down replaces it with the bounds stored under
    // "application".
    setSize(new Dimension(799, 646));

    // Registered on the application-wide focus manager, so FocusChangeListener sees focus changes
    // in every window, not only this frame.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().
        addPropertyChangeListener(new FocusChangeListener());

    if (editorGroupManager != null) {
      // Puts keyboard focus into the current SQL editor once the layout is in place.
      editorGroupManager.focusEditor();
    }

    // Reads the bounds that saveWindowState stores under the "application" key.
    Rectangle l_Rect = Utilities.getWindowBoundsFromProperties(
        "application");
    this.setBounds(l_Rect);
    this.setLocation(l_Rect.x, l_Rect.y);

    // Restores the state that saveWindowState writes. "NORMAL" and "MAXIMISED" match without
    // regard to case. A null or any other value leaves the extended state untouched.
    String l_WindowState = ApplicationProperties.getDefaultedUserProperty(
        "application.window_state");
    if (l_WindowState != null) {
      if (l_WindowState.equalsIgnoreCase("NORMAL")) {
        this.setExtendedState(NORMAL);
      } else if (l_WindowState.equalsIgnoreCase("MAXIMISED")) {
        this.setExtendedState(MAXIMIZED_BOTH);
      }
    }

    // Set only after every step above has finished; isInitialisationComplete exposes it.
    initialisationComplete = true;
    
  }

  /*******************************************************************************
   Get the current browser panel
   <P>@returns the current browser panel
   *******************************************************************************/
  public BrowserPanel getCurrentBrowserPanel() {
    // Delegates to the browser tab container, which decides which browser panel is current.
    return browserPanels.getCurrentBrowserPanel();
  }

  /*******************************************************************************
   Get the current file panel
   <P>@returns the current file panel
   *******************************************************************************/
  public BrowserPanel getCurrentFilePanel() {
    // Delegates to the file tab container; the result is typed as BrowserPanel.
    return filePanels.getCurrentFilePanel();
  }

  /*******************************************************************************
   Save the data about the window that is going to be closed
   *******************************************************************************/
  public void saveWindowState() {
    // Stores only "MAXIMISED" or "NORMAL", the two values setupJBs recognises when the frame is
    // built.
    ApplicationProperties.setUserProperty("application.window_state",
        getExtendedState() == MAXIMIZED_BOTH ? "MAXIMISED" : "NORMAL");

    // do not store maxamised window properties for the moment, only normal windows
    if (getExtendedState() != MAXIMIZED_BOTH) {
      // While maximised, the earlier normal bounds stay in the properties. For example, after
      // closing maximised, the next start restores the last normal rectangle and then maximises
      // over it, so un-maximising returns to that rectangle.
      Utilities.setWindowBoundsProperties("application", getBounds());
    }
  }

  /*******************************************************************************
   Perform the actions when the preferences menu item is selected
   <P>@param e the event that initiated the action
   *******************************************************************************/
  public void menuEditPref_actionPerformed(ActionEvent e) {
    // Each selection constructs a new PreferencesDialog; no reference to it is kept here.
    new PreferencesDialog();
  }

  public void menuFileExit_actionPerformed(ActionEvent e) {
    // Shares its exit path with the window-closing branch of processWindowEvent.
    ApplicationProperties.saveAndExit();
  }

  protected void processWindowEvent(WindowEvent e) {
    // A closing request goes straight to saveAndExit and is not passed to super. WindowListeners,
    // including this frame's empty windowClosing, therefore never receive WINDOW_CLOSING, and the
    // frame's default close operation is not applied.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      ApplicationProperties.saveAndExit();
    } else {
      // All other window events are passed on to super, which delivers them to the registered
      // listeners.
      super.processWindowEvent(e);
    }
  }

  // action classes for the menus, loaded by name on first use
  static Class newSqlEditorActionClass;
  static Class openTabbedEditorGroupActionClass;
  static Class closeSqlEditorActionClass;
  static Class closeAllSqlEditorsActionClass;

  static Class saveEditorActionClass;
  static Class saveEditorAsActionClass;
  static Class saveAllEditorGroupActionClass;
  static Class renameEditorActionClass;

  static Class printPreviewActionClass;
  static Class pageSetupActionClass;
  static Class printActionClass;

  static Class importTextIntoEditorActionClass;
  static Class exportTextFromEditorActionClass;
  static Class importTextIntoClipboardActionClass;

  static Class executeEditorStatementActionClass;
  static Class executeEditorStatementBackgroundActionClass;
  static Class executeEditorAllActionClass;
  static Class executeEditorAllBackgroundActionClass;
  static Class executeSaveStatementActionClass;
  static Class executeSaveEditorStatementActionClass;

  static Class saveEditorResultActionClass;

  static Class swapAreasInEditorGroupActionClass;
  static Class explainMultiSqlStatementActionClass;
  static Class explainSingleSqlStatementActionClass;

  static Class describeActionClass;

  static Class commitDatabaseActionClass;
  static Class rollbackDatabaseActionClass;

  static Class reloadCacheClass;

  static Class reconnectActionClass;
  static Class newConnectionActionClass;

  static Class copyTextActionClass;
  static Class copyTableRowActionClass;
  static Class copyTableCellActionClass;
  static Class cutTextActionClass;
  static Class pasteTextActionClass;

  static Class undoActionStubClass;
  static Class redoActionStubClass;

  static Class changeCaseTextToLowerActionClass;
  static Class changeCaseTextToUpperActionClass;

  static Class tabActionClass;
  static Class shiftTabActionClass;

  static Class findSelectedStringForwardActionClass;
  static Class findSelectedStringBackwardActionClass;
  static Class findStringActionClass;
  static Class replaceStringActionClass;
  static Class findInFilesActionClass;

  static Class selectAllTextActionClass;
  static Class gotoLineNumberActionClass;

  static Class formatSqlActionClass;

  static Class helpActionClass;
  static Class aboutValsarenActionClass;

  /**
   * Lets other code tell whether setupJBs ran to its end. It is false while the frame is being
   * built and stays false if setup threw.
   */
  public boolean isInitialisationComplete() {
    return initialisationComplete;
  }

  /**
   * Loads and initialises the named class, turning the checked ClassNotFoundException into an
   * unchecked NoClassDefFoundError with the same message. This lets setupJBs call it inside
   * expressions without try blocks. Because the result is an Error, it passes through the
   * constructor's catch of Exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  // Focus methods
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }

  // Window focus methods
  public void windowActivated(WindowEvent e) {
    // if focus moves from the main window to another window and then back again
    if (mainPanel.getSelectedIndex() == 0 &&
        EditorGroupManagerAction.getEditorGroupManager() != null &&
        EditorGroupManagerAction.getEditorGroupManager().getTabCount() > 0) {
      // Reads the editor group from the static EditorGroupManagerAction accessor rather than this
      // frame's field. It does nothing unless the SQL editor tab is selected and that group exists
      // with at least one tab.
      EditorGroupManagerAction.getEditorGroupManager().focusEditor();
    }
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowGainedFocus(WindowEvent evt) {
    // Java reports a null opposite window when focus comes from a window outside this application
    // or from no window at all.
    Window l_OppositeWindow = evt.getOppositeWindow();

    // alt-tab to the application
    if (l_OppositeWindow == null) {
      // Counts arrivals from outside the application, such as switching back from another program;
      // focus moving between this application's own windows is not counted.
      gainedFocusCount++;
    }

  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowLostFocus(WindowEvent evt) {
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowStateChanged(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
  }

  /**
   * Records which PopupMenuComponent owns the keyboard focus so that ComponentAction can act on
   * it. Focus moving to a root pane, ToolButton or TabbedPane is ignored, so pressing a tool
   * button or switching tabs leaves the previous target in place. Any other component clears the
   * target to null.
   */
  class FocusChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {

      Component c = (Component) evt.getNewValue();
      if ("focusOwner".equals(evt.getPropertyName()) &&
          (c != null) &&
          !(c instanceof JRootPane) &&
          !(c instanceof ToolButton) &&
          !(c instanceof TabbedPane)) {
        if (c instanceof PopupMenuComponent) {
          // The newly focused component becomes the target of component-level actions.
          ComponentAction.setComponent((PopupMenuComponent) c);

        } else {
          // A focused component that is not a PopupMenuComponent leaves no action target.
          ComponentAction.setComponent(null);

        }
      }

    }
  }

  /**
   * Does the same steps as setCurrentMainTab but starts from mainPanel's selected index. The
   * comparison with currentMainTab skips any work when the index has not moved.
   */
  void mainPanel_stateChanged(ChangeEvent e) {
    int tab = mainPanel.getSelectedIndex();
    if (tab != currentMainTab) {
      if (tab == 0) {
        // Entering the SQL editor tab moves focus into its current editor.
        sqlEditorPanel.editorGroupManager.focusEditor();
      }

      currentMainTab = tab;

      // Tabs 1 to 3 are told they became current; see populateMainTabDetails.
      populateMainTabDetails();

    }
  }

  /**
   * Focus events sent to the frame itself arrive here, before any FocusListener runs.
   */
  public void processFocusEvent(FocusEvent evt) {
    if (evt.getID() == FocusEvent.FOCUS_GAINED) {
      // gaining focus with the SQL Editor tab selected, pass it to the editor
      if (mainPanel.getSelectedIndex() == 0) {
        // When the frame gains focus with the SQL editor tab showing, the focus is passed on to
        // the current editor.
        sqlEditorPanel.editorGroupManager.focusEditor();
      }
    }
    // Passing the event to super keeps delivery to FocusListeners, including this frame's empty
    // focusGained and focusLost.
    super.processFocusEvent(evt);
  }

  /**
   * Only tabs 1, 2 and 3 get a mainTabChange call. For example, currentMainTab 2 calls
   * filePanels.mainTabChange, while 0 (handled by focusing the editor), 4 (help) and any other
   * value do nothing.
   */
  void populateMainTabDetails() {
    if (currentMainTab != 0) {
      if (currentMainTab == 1) {
        browserPanels.mainTabChange();
      } else if (currentMainTab == 2) {
        filePanels.mainTabChange();
      } else if (currentMainTab == 3) {
        processPanel.mainTabChange();
      }
    }
  }

  public HelpPanel getHelpPanel() {
    return helpPanel;
  }

  public PageFormat getPageFormat() {
    // Null until setPageFormat stores one, since the field starts as null.
    return pageFormat;
  }

  public void setPageFormat(PageFormat pageFormat) {
    // Keeps the page format for later print calls; null is accepted and simply stored.
    this.pageFormat = pageFormat;
  }

  public HashPrintRequestAttributeSet getPrintAttributes() {
    return printAttributes;
  }

  // monitors menu clicks on the file menu so the reopen file list can be refreshed
  protected class FileChangeListener implements ChangeListener {
    /**
     * Runs on every change of the menu bar's selection. When index 0, the File menu, is selected,
     * the reopen list is rebuilt. The index is then reset to -1 so that the next selection of File
     * changes the model again and fires this listener again. The reset fires its own change, which
     * the index check ignores.
     */
    public void stateChanged(ChangeEvent p_Event) {
      // check if the menu item File is selected
      if (menuBar.getSelectionModel().getSelectedIndex() == 0) {
        ApplicationProperties.addFileMenuItems(reopenFile);
        menuBar.getSelectionModel().setSelectedIndex(-1);
      }
    }
  }

  public long getGainedFocusCount() {
    // Number of times the frame gained focus from outside the application since it was built.
    return gainedFocusCount;
  }

  public TabbedBrowserPanel getBrowserPanels() {
    // Returns the container for the browser tabs, created in the constructor.
    return browserPanels;
  }

  public TabbedFilePanel getFilePanels() {
    // Returns the container for the file tabs, created in the constructor.
    return filePanels;
  }
}
