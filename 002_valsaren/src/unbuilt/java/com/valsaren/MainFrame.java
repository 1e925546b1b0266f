/*
 * Builds the application's main window: a tabbed pane of five panels above a five-cell status bar,
 * with File, Tools, Data, Edit and Help menus whose entries are actions fetched from
 * ActionRegistry by Class. Field initializers create the panels in declaration order. The
 * constructor then registers the frame with AppSettings, attaches the frame as its own window and
 * focus listener, calls buildUi and pushes a WatchdogEventQueue, logging any Exception instead of
 * throwing it. The selectedTab field, kept in step by setSelectedTab and onTabChanged, decides
 * when the results panel is refreshed. Menu texts, tab titles, resource paths, layout constraints
 * and title pieces come from static strings that the class initializer runs through unscramble
 * before any instance exists.
 */
package com.valsaren;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.StateDependentAction;
import com.valsaren.actions.QueryTabActions;
import com.valsaren.components.AppSettings;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.ConfigPanel;
import com.valsaren.components.NoFocusTabbedPane;
import com.valsaren.help.HelpPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

/**
 * The frame is registered as its own window, window-focus, window-state and focus listener, but
 * only windowActivated and windowGainedFocus do any work. Closing is handled by processWindowEvent
 * instead of by the listener callbacks.
 */
public class MainFrame extends JFrame implements
        WindowFocusListener, WindowStateListener, WindowListener, FocusListener {
    public static final long VERSION = 2;

    /**
     * Read once from ConfigPanel when the frame is built. It must stay declared above resultsPanel
     * and editorPanel, because field initializers run in textual order and both of those panels
     * receive this value in their constructors.
     */
    protected AbstractDBVisualiser settings = ConfigPanel.getActiveSession();

    /**
     * Declared before editorPanel, which is built with it. buildUi asks it to focus the editor as
     * its last step.
     */
    protected QueryTabActions actionSet = new QueryTabActions(true);
    protected JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Shown as tab index 1. refreshSelectedTab calls refresh(null) on it each time that tab
     * becomes the selected one.
     */
    protected EditorComponent resultsPanel = new EditorComponent(this, settings);
    /**
     * Shown as tab index 0. Its actions field is used to move focus into the editor whenever this
     * tab is chosen, from code or from the pane.
     */
    protected ToolbarPanel editorPanel = new ToolbarPanel(this, actionSet, settings);

    protected JPanel contentPanel;
    /**
     * Shown as tab index 2 in the pane.
     */
    protected DefaultsDialog historyPanel = new DefaultsDialog();
    protected ImageIcon icon;
    protected JMenuBar menuBar = new JMenuBar();
    protected JMenu fileMenu = new JMenu();
    protected JMenuItem aboutItem = new JMenuItem();
    protected JMenu editMenu = new JMenu();
    protected JMenu toolsMenu = new JMenu();
    protected JMenu dataMenu = new JMenu();
    protected JMenuItem preferencesItem = new JMenuItem();
    protected JMenu helpMenu = new JMenu();
    protected JMenuItem extraItem = new JMenuItem();

    /**
     * Built with openMenuTitle after the static initializer has already replaced it with
     * unscramble's output, because class initialization completes before any instance field
     * initializer runs.
     */
    protected JMenu openMenu = new JMenu(openMenuTitle);
    protected NoFocusTabbedPane tabbedPane = new NoFocusTabbedPane();
    protected JLabel statusLabel = new JLabel();
    protected JLabel nameLabel = new JLabel();
    protected JLabel modeLabel = new JLabel();
    protected JLabel stateLabel = new JLabel();
    protected JLabel countLabel = new JLabel();
    /**
     * Holds the five status cells in one GridBag row. The layout is set up in buildUi.
     */
    protected FocuslessPanel statusBar = new FocuslessPanel();
    protected HelpPanel helpPanel = new HelpPanel();
    protected FocuslessPanel statusCell1 = new FocuslessPanel();
    protected FocuslessPanel statusCell2 = new FocuslessPanel();
    protected FocuslessPanel statusCell3 = new FocuslessPanel();
    protected FocuslessPanel statusCell4 = new FocuslessPanel();
    protected FocuslessPanel statusCell5 = new FocuslessPanel();
    protected DualTablePanel dataPanel = new DualTablePanel();
    /**
     * These indices must match the order of the addTab calls in buildUi, because onTabChanged
     * compares the pane's selected index directly against them. Reordering the tabs without
     * renumbering would send focus and refresh work to the wrong panel.
     */
    public static final int TAB_EDITOR = 0;
    public static final int TAB_RESULTS = 1;
    public static final int TAB_HISTORY = 2;
    public static final int TAB_DATA = 3;
    public static final int TAB_HELP = 4;

    /**
     * Counts focus gains that come from outside this program's windows, as decided in
     * windowGainedFocus. The getter and setter let other code read it or reset it.
     */
    protected long focusGainCount = 0;
    /**
     * The last tab index this frame acted on. setSelectedTab and onTabChanged both compare against
     * it, so they act only when the tab really changes.
     */
    protected int selectedTab = TAB_EDITOR;
    protected Object userObject;

    public int getSelectedTab() {
        return selectedTab;
    }

    public AbstractDBVisualiser getSettings() {
        return settings;
    }

    /**
     * Selects the panel for a TAB_ constant, focuses the editor for index 0, stores the index and
     * refreshes. Passing the index already stored does nothing. An index outside 0 to 4 selects
     * the component already shown, yet the index is still written to selectedTab.
     */
    public void setSelectedTab(int index) {
        if (index != selectedTab) {
            tabbedPane.setSelectedComponent(index == TAB_EDITOR ? editorPanel :
                    index == TAB_RESULTS ? resultsPanel :
                            index == TAB_HISTORY ? historyPanel :
                                    index == TAB_DATA ? dataPanel :
                                            index == TAB_HELP ? helpPanel :
                                                    tabbedPane.getSelectedComponent());
            // Only the editor tab gets focus moved into it explicitly. Other tabs keep whatever
            // focus the pane gives them.
            if (index == TAB_EDITOR) {
                editorPanel.actions.focusEditor();
            }

            // Stored before refreshSelectedTab runs, because that method decides what to do from
            // selectedTab alone.
            selectedTab = index;
            refreshSelectedTab();
        }
    }

    //construct the frame
    public MainFrame() {
        // Registered first, so the frame is already stored in AppSettings while buildUi and the
        // listeners below are being set up.
        AppSettings.setMainFrame(this);

        // Enables window-event delivery, so processWindowEvent is invoked for this frame.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            addFocusListener(this);
            addWindowStateListener(this);
            addWindowFocusListener(this);
            addWindowListener(this);
            // buildUi runs only after the listeners are attached. A failed action lookup throws
            // NoClassDefFoundError, which is an Error and not an Exception, so it passes through
            // the catch below and out of the constructor.
            buildUi();
            // Pushed only after the UI exists. From then on, events posted to the system queue are
            // dispatched through this queue, which receives the frame and the value 500.
            WatchdogEventQueue queue = new WatchdogEventQueue(this, 500);
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
        } catch (Exception e) {
            // Any Exception during setup is logged and swallowed, so the constructor can return a
            // frame whose UI is only partly built.
            AppSettings.logError(e);
        }
    }

    //component initialization
    private void buildUi() {
        // Builds the whole window in one pass: content layout, menus, tabs, status bar, then size,
        // title and focus hooks. Later steps depend on the earlier ones, for example the tab
        // indices depend on the addTab order.
        Toolkit kit = Toolkit.getDefaultToolkit();
        // Class.getResource resolves iconResourcePath relative to MainFrame's own package unless
        // the path starts with a slash.
        setIconImage(kit.createImage(MainFrame.class.getResource(iconResourcePath)));
        // In the content pane's BorderLayout, the tabs are placed with layoutConstraint and the
        // status bar with statusBarConstraint.
        contentPanel = (JPanel) getContentPane();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(tabbedPane, layoutConstraint);
        contentPanel.add(statusBar, statusBarConstraint);

        // Menus appear in the bar in the order they are added here: file, tools, data, edit, help.
        menuBar.add(fileMenu);
        menuBar.add(toolsMenu);
        menuBar.add(dataMenu);
        menuBar.add(editMenu);
        menuBar.add(helpMenu);
        // Only the file, data and edit menus get their titles here. The tools and help titles are
        // set after their items are added.
        fileMenu.setText(fileMenuTitle);
        dataMenu.setText(dataMenuTitle);
        editMenu.setText(editMenuTitle);

        aboutItem.addActionListener(new ShowAboutListener(this));
        aboutItem.setText(aboutItemText);

        // The icon is loaded relative to the class returned by iconActionClass. The preferences
        // item further down loads the same icon path from the same class.
        openMenu.setIcon(new ImageIcon(iconActionClass().getResource(actionIconPath)));

        // ActionRegistry.getInstance is given a Class, and JMenu.add wraps each returned action in
        // a menu item. Besides the first group, the undo, redo, copy and paste lookups also go
        // into the file menu.
        fileMenu.add(ActionRegistry.getInstance(fileActionClass()));
        fileMenu.add(ActionRegistry.getInstance(newActionClass()));
        fileMenu.add(openMenu);
        fileMenu.add(ActionRegistry.getInstance(openActionClass()));
        fileMenu.addSeparator();
        fileMenu.add(ActionRegistry.getInstance(saveActionClass()));
        fileMenu.add(ActionRegistry.getInstance(exitActionClass()));

        // These entries follow directly after the exit entry in the same file menu, before the
        // next separator.
        fileMenu.add(ActionRegistry.getInstance(undoActionClass()));
        fileMenu.addSeparator();
        fileMenu.add(ActionRegistry.getInstance(redoActionClass()));

        fileMenu.add(ActionRegistry.getInstance(copyActionClass()));
        fileMenu.add(ActionRegistry.getInstance(pasteActionClass()));

        fileMenu.addSeparator();
        fileMenu.add(aboutItem);

        // LookupWordAction is notified on every change to which menu of the bar is selected,
        // including when a menu opens or closes.
        menuBar.getSelectionModel().addChangeListener(new LookupWordAction(this));
        // The data menu holds four registry actions, then two more, each set apart by a separator.
        dataMenu.add(ActionRegistry.getInstance(findActionClass()));
        dataMenu.add(ActionRegistry.getInstance(replaceActionClass()));
        dataMenu.add(ActionRegistry.getInstance(runActionClass()));
        dataMenu.add(ActionRegistry.getInstance(stopActionClass()));

        dataMenu.addSeparator();
        dataMenu.add(ActionRegistry.getInstance(dataActionClass1()));

        dataMenu.addSeparator();
        dataMenu.add(ActionRegistry.getInstance(dataActionClass2()));

        // The edit menu holds three registry actions split by separators, then the entry from
        // iconActionClass, so that lookup is shared by two icons and one menu item.
        editMenu.add(ActionRegistry.getInstance(editActionClass1()));
        editMenu.addSeparator();
        editMenu.add(ActionRegistry.getInstance(editActionClass2()));
        editMenu.add(ActionRegistry.getInstance(editActionClass3()));

        editMenu.addSeparator();
        editMenu.add(ActionRegistry.getInstance(iconActionClass()));

        // The tools menu holds fifteen registry actions in separated groups, followed by a
        // separator and the preferences item.
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass1()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass2()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass3()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass4()));

        toolsMenu.addSeparator();
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass5()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass6()));

        toolsMenu.addSeparator();
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass7()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass8()));

        toolsMenu.addSeparator();
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass9()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass10()));

        toolsMenu.addSeparator();
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass11()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass12()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass13()));
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass14()));

        toolsMenu.addSeparator();
        toolsMenu.add(ActionRegistry.getInstance(toolsActionClass15()));
        toolsMenu.addSeparator();

        // The preferences item is added before its listener, text and icon are set. A JMenuItem
        // picks up those changes after it has been added.
        toolsMenu.add(preferencesItem);
        toolsMenu.setText(toolsMenuTitle);

        // Preferences uses its own item with an ActionForwarder on this frame, not an action from
        // the registry.
        preferencesItem.addActionListener(new ActionForwarder(this));
        preferencesItem.setText(preferencesItemText);
        preferencesItem.setIcon(new ImageIcon(iconActionClass().getResource(actionIconPath)));

        helpMenu.add(ActionRegistry.getInstance(helpActionClass1()));
        helpMenu.addSeparator();
        helpMenu.add(ActionRegistry.getInstance(helpActionClass2()));

        helpMenu.setText(helpMenuTitle);

        // The order of these calls defines the TAB_ indices: editor 0, results 1, history 2, data
        // 3, help 4. The history tab reuses fileMenuTitle as its label and the help tab reuses
        // helpMenuTitle.
        tabbedPane.addTab(editorTabTitle, editorPanel);
        tabbedPane.addTab(resultsTabTitle, resultsPanel);
        tabbedPane.addTab(fileMenuTitle, historyPanel);
        tabbedPane.addTab(dataTabTitle, dataPanel);
        tabbedPane.addTab(helpMenuTitle, helpPanel);
        // Added after all tabs exist, so the five addTab calls above do not reach the listener.
        TabChangeListener listener = new TabChangeListener(this);
        tabbedPane.addChangeListener(listener);

        // One GridBag row of five cells. Only the first cell has weightx 1.0 and HORIZONTAL fill,
        // so it takes all spare width, while cells two to five keep their labels' preferred sizes.
        statusBar.setLayout(new GridBagLayout());
        statusBar.add(statusCell1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        statusBar.add(statusCell2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        statusBar.add(statusCell3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        statusBar.add(statusCell4, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        statusBar.add(statusCell5, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The four right-hand labels are fixed at widths of 150, 120, 90 and 40 pixels, all 21
        // high. Together they take 400 pixels, and the status label in cell one gets whatever the
        // row has left.
        nameLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        nameLabel.setPreferredSize(new Dimension(150, 21));
        modeLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        modeLabel.setPreferredSize(new Dimension(120, 21));
        stateLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        stateLabel.setPreferredSize(new Dimension(90, 21));
        countLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        countLabel.setPreferredSize(new Dimension(40, 21));
        statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        // Keeps the status label's current preferred width and fixes only its height at 21. Its
        // actual width comes from the first cell's horizontal fill.
        statusLabel.setPreferredSize(new Dimension(statusLabel.getPreferredSize().width, 21));
        statusCell1.setLayout(new BorderLayout());
        statusCell2.setLayout(new BorderLayout());
        statusCell3.setLayout(new BorderLayout());
        statusCell4.setLayout(new BorderLayout());
        statusCell5.setLayout(new BorderLayout());
        // Each label fills its cell's BorderLayout under the same layoutConstraint used for the
        // tabs.
        statusCell1.add(statusLabel, layoutConstraint);
        statusCell2.add(nameLabel, layoutConstraint);
        statusCell3.add(modeLabel, layoutConstraint);
        statusCell4.add(stateLabel, layoutConstraint);
        statusCell5.add(countLabel, layoutConstraint);
        // Labels are handed to AppSettings by cell position, not by field name. Cell two's label
        // becomes the progress label, cell three's the count label, cell four's the hint label,
        // cell five's the info label and cell one's the status label.
        AppSettings.setProgressLabel(nameLabel);
        AppSettings.setCountLabel(modeLabel);
        AppSettings.setHintLabel(stateLabel);
        AppSettings.setInfoLabel(countLabel);
        AppSettings.setStatusLabel(statusLabel);

        AppSettings.notifyHandler(dataPanel);

        // The menu bar is attached only once every menu and item is filled in.
        setJMenuBar(menuBar);
        // Sets the starting window size in pixels, including the frame decorations.
        setSize(new Dimension(799, 646));

        // Sets the first window title from the current settings and connection values.
        updateTitle();

        // The listener receives property changes from the current keyboard focus manager, which
        // covers focus moves in every window that manager tracks, not just this frame.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addPropertyChangeListener(new PropertyChangeFilter(this));

        // Gives the editor focus as the final setup step, after every panel is in place.
        if (actionSet != null) {
            actionSet.focusEditor();
        }
    }

    /**
     * The title is titlePrefix, the database URL, a middle part, titleEnd, then the schema, or the
     * URL again when getDatabaseSchema returns null. The middle part is titleDefault when the
     * chosen label equals the URL ignoring case, otherwise titleSeparatorPrefix plus the label
     * plus titleSuffix. For example, a label DB1 with URL db1 takes titleDefault.
     * settings.hasDisplayColumn picks getTitle as the label.
     */
    public void updateTitle() {
        if (settings.hasDisplayColumn()) {
            setTitle(new StringBuffer(titlePrefix).append(QueryExecutor.getDatabaseUrl())
                    .append(AppSettings.getTitle().equalsIgnoreCase(QueryExecutor.getDatabaseUrl()) ?
                            titleDefault : new StringBuffer(titleSeparatorPrefix).append(AppSettings.getTitle()).append(titleSuffix).toString())
                    .append(titleEnd).append(QueryExecutor.getDatabaseSchema() == null ? QueryExecutor.getDatabaseUrl() : QueryExecutor.getDatabaseSchema())
                    .toString());
        } else {
            // Same layout as the branch above, with AppSettings.getSubtitle as the label compared
            // against the URL.
            setTitle(new StringBuffer(titlePrefix).append(QueryExecutor.getDatabaseUrl())
                    .append(AppSettings.getSubtitle().equalsIgnoreCase(QueryExecutor.getDatabaseUrl()) ? titleDefault : new StringBuffer(titleSeparatorPrefix).append(AppSettings.getSubtitle()).append(titleSuffix).toString())
                    .append(titleEnd).append(QueryExecutor.getDatabaseSchema() == null ? QueryExecutor.getDatabaseUrl() : QueryExecutor.getDatabaseSchema())
                    .toString());
        }
    }

    /**
     * Creates and shows a new PropertyFormDialog on every call. The event argument is not read.
     */
    public void showAbout(ActionEvent e) {
        PropertyFormDialog dialog = new PropertyFormDialog();
        dialog.setVisible(true);
    }

    /**
     * Only WINDOW_CLOSING is acted on, by saving and exiting through AppSettings. Every other
     * window event id passes through this method with no effect.
     */
    protected void processWindowEvent(WindowEvent e) {
        switch (e.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                AppSettings.saveAndExit();
                break;
        }
    }

    //File | Exit action performed
    public void exitApplication(ActionEvent e) {
        // Uses the same AppSettings.saveAndExit call as the window-closing path, so the exit menu
        // action and closing the window end the program the same way.
        AppSettings.saveAndExit();
    }

    /**
     * Works like setSelectedTab, except the index comes from the pane rather than from a caller.
     * Only when it differs from selectedTab does it focus the editor for index 0, store the index
     * and refresh.
     */
    void onTabChanged(ChangeEvent e) {
        int index = tabbedPane.getSelectedIndex();
        if (index != selectedTab) {
            if (index == TAB_EDITOR) {
                editorPanel.actions.focusEditor();
            }
            selectedTab = index;
            refreshSelectedTab();
        }
    }

    /**
     * Only the results tab has refresh work: resultsPanel.refresh(null) runs each time that tab
     * becomes selected. The editor and every other tab need nothing here.
     */
    void refreshSelectedTab() {
        if (selectedTab != TAB_EDITOR) {
            if (selectedTab == TAB_RESULTS) {
                resultsPanel.refresh(null);
            }
        }
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * When the frame is activated with the editor tab showing, focus returns to the editor. This
     * happens only if StateDependentAction has a state holding at least one tab, so a null or
     * empty state is left alone.
     */
    public void windowActivated(WindowEvent e) {
        if (tabbedPane.getSelectedIndex() == TAB_EDITOR) {
            if (StateDependentAction.getState() != null && StateDependentAction.getState().tabCount() > 0) {
                StateDependentAction.getState().focusEditor();
            }
        }
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * getOppositeWindow is null when focus arrives from a native application, from another Java VM
     * or context, or from no window at all. Only those gains are counted, so moving focus between
     * this program's own windows leaves the count unchanged.
     */
    public void windowGainedFocus(WindowEvent e) {
        if (e.getOppositeWindow() == null) {
            focusGainCount++;
        }
    }

    public void windowLostFocus(WindowEvent e) {
    }

    public void windowStateChanged(WindowEvent e) {
    }

    /**
     * Closing work happens in processWindowEvent, so this callback has nothing to do.
     */
    public void windowClosing(WindowEvent e) {

    }

    public void focusGained(FocusEvent e) {
        // No action required
    }

    public void focusLost(FocusEvent e) {
        // No action required
    }


    public long getFocusGainCount() {
        return focusGainCount;
    }

    /**
     * Lets callers overwrite the counter, for example setting it back to 0 after reading it.
     */
    public void setFocusGainCount(long focusGainCount) {
        this.focusGainCount = focusGainCount;
    }

    public HelpPanel getHelpPanel() {
        return helpPanel;
    }

    /**
     * Cache for iconActionClass(), null until the first lookup succeeds. The other static Class
     * fields below cache their lookups the same way.
     */
    static Class iconActionClass;

    /**
     * Loads the class by name with Class.forName on first use and stores it, so later calls skip
     * the lookup. A ClassNotFoundException becomes a NoClassDefFoundError carrying the same
     * message. buildUi calls this three times: for two icons and one edit menu entry.
     */
    private Class iconActionClass() {
        Class cls = iconActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.x");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            iconActionClass = cls;
        }
        return cls;
    }

    static Class fileActionClass;

    /**
     * Same cached lookup, for the first file menu entry.
     */
    private Class fileActionClass() {
        Class cls = fileActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.v");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            fileActionClass = cls;
        }
        return cls;
    }

    static Class newActionClass;

    /**
     * Supplies the second file menu entry, placed just before the openMenu submenu.
     */
    private Class newActionClass() {
        Class cls = newActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ba");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            newActionClass = cls;
        }
        return cls;
    }

    static Class openActionClass;

    /**
     * Supplies the entry added right after the openMenu submenu.
     */
    private Class openActionClass() {
        Class cls = openActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.av");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            openActionClass = cls;
        }
        return cls;
    }

    static Class saveActionClass;

    /**
     * Supplies the first entry after the file menu's first separator.
     */
    private Class saveActionClass() {
        Class cls = saveActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ak");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            saveActionClass = cls;
        }
        return cls;
    }

    static Class exitActionClass;

    /**
     * Supplies the entry after the save entry, directly followed by the undo entry.
     */
    private Class exitActionClass() {
        Class cls = exitActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.p");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            exitActionClass = cls;
        }
        return cls;
    }

    static Class undoActionClass;

    /**
     * Supplies the entry placed just before the file menu's second separator.
     */
    private Class undoActionClass() {
        Class cls = undoActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ci");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            undoActionClass = cls;
        }
        return cls;
    }

    static Class redoActionClass;

    /**
     * Supplies the entry right after that second separator.
     */
    private Class redoActionClass() {
        Class cls = redoActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bl");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            redoActionClass = cls;
        }
        return cls;
    }

    static Class copyActionClass;

    /**
     * Supplies one of the two entries between the redo entry and the file menu's last separator.
     */
    private Class copyActionClass() {
        Class cls = copyActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ap");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            copyActionClass = cls;
        }
        return cls;
    }

    static Class pasteActionClass;

    /**
     * Supplies the other of those two entries, placed after the copy entry.
     */
    private Class pasteActionClass() {
        Class cls = pasteActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.al");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            pasteActionClass = cls;
        }
        return cls;
    }

    static Class findActionClass;

    /**
     * Supplies the first data menu entry.
     */
    private Class findActionClass() {
        Class cls = findActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.af");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            findActionClass = cls;
        }
        return cls;
    }

    static Class replaceActionClass;

    /**
     * Supplies the second data menu entry.
     */
    private Class replaceActionClass() {
        Class cls = replaceActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.cc");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            replaceActionClass = cls;
        }
        return cls;
    }

    static Class runActionClass;

    /**
     * Supplies the third data menu entry.
     */
    private Class runActionClass() {
        Class cls = runActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bz");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            runActionClass = cls;
        }
        return cls;
    }

    static Class stopActionClass;

    /**
     * Supplies the fourth data menu entry, the last one before the first separator.
     */
    private Class stopActionClass() {
        Class cls = stopActionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ab");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            stopActionClass = cls;
        }
        return cls;
    }

    static Class dataActionClass1;

    /**
     * Supplies the entry that sits alone between the data menu's two separators.
     */
    private Class dataActionClass1() {
        Class cls = dataActionClass1;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ax");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            dataActionClass1 = cls;
        }
        return cls;
    }

    static Class dataActionClass2;

    /**
     * Supplies the last data menu entry.
     */
    private Class dataActionClass2() {
        Class cls = dataActionClass2;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.aa");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            dataActionClass2 = cls;
        }
        return cls;
    }

    static Class editActionClass1;

    /**
     * Supplies the first edit menu entry, above that menu's first separator.
     */
    private Class editActionClass1() {
        Class cls = editActionClass1;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.az");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            editActionClass1 = cls;
        }
        return cls;
    }

    static Class editActionClass2;

    /**
     * Supplies the first of the two edit menu entries between its separators.
     */
    private Class editActionClass2() {
        Class cls = editActionClass2;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.co");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            editActionClass2 = cls;
        }
        return cls;
    }

    static Class editActionClass3;

    /**
     * Supplies the second of those two edit menu entries.
     */
    private Class editActionClass3() {
        Class cls = editActionClass3;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ay");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            editActionClass3 = cls;
        }
        return cls;
    }

    static Class toolsActionClass1;

    /**
     * Supplies the first entry of the tools menu's first group of four.
     */
    private Class toolsActionClass1() {
        Class cls = toolsActionClass1;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ag");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass1 = cls;
        }
        return cls;
    }

    static Class toolsActionClass2;

    /**
     * Supplies the second entry of that group.
     */
    private Class toolsActionClass2() {
        Class cls = toolsActionClass2;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ck");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass2 = cls;
        }
        return cls;
    }

    static Class toolsActionClass3;

    /**
     * Supplies the third entry of that group.
     */
    private Class toolsActionClass3() {
        Class cls = toolsActionClass3;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bd");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass3 = cls;
        }
        return cls;
    }

    static Class toolsActionClass4;

    /**
     * Supplies the fourth and last entry of the tools menu's first group.
     */
    private Class toolsActionClass4() {
        Class cls = toolsActionClass4;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.cg");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass4 = cls;
        }
        return cls;
    }

    static Class toolsActionClass5;

    /**
     * Supplies the first entry of the tools menu's second group.
     */
    private Class toolsActionClass5() {
        Class cls = toolsActionClass5;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bv");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass5 = cls;
        }
        return cls;
    }

    static Class toolsActionClass6;

    /**
     * Supplies the second entry of the tools menu's second group.
     */
    private Class toolsActionClass6() {
        Class cls = toolsActionClass6;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bh");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass6 = cls;
        }
        return cls;
    }

    static Class toolsActionClass7;

    /**
     * Supplies the first entry of the tools menu's third group.
     */
    private Class toolsActionClass7() {
        Class cls = toolsActionClass7;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bj");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass7 = cls;
        }
        return cls;
    }

    static Class toolsActionClass8;

    /**
     * Supplies the second entry of the tools menu's third group.
     */
    private Class toolsActionClass8() {
        Class cls = toolsActionClass8;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.cq");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass8 = cls;
        }
        return cls;
    }

    static Class toolsActionClass9;

    /**
     * Supplies the first entry of the tools menu's fourth group.
     */
    private Class toolsActionClass9() {
        Class cls = toolsActionClass9;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ad");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass9 = cls;
        }
        return cls;
    }

    static Class toolsActionClass10;

    /**
     * Supplies the second entry of the tools menu's fourth group.
     */
    private Class toolsActionClass10() {
        Class cls = toolsActionClass10;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bs");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass10 = cls;
        }
        return cls;
    }

    static Class toolsActionClass11;

    /**
     * Supplies the first entry of the tools menu's group of four.
     */
    private Class toolsActionClass11() {
        Class cls = toolsActionClass11;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ai");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass11 = cls;
        }
        return cls;
    }

    static Class toolsActionClass12;

    /**
     * Supplies the second entry of that group of four.
     */
    private Class toolsActionClass12() {
        Class cls = toolsActionClass12;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.ca");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass12 = cls;
        }
        return cls;
    }

    static Class toolsActionClass13;

    /**
     * Supplies the third entry of that group of four.
     */
    private Class toolsActionClass13() {
        Class cls = toolsActionClass13;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.aw");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass13 = cls;
        }
        return cls;
    }

    static Class toolsActionClass14;

    /**
     * Supplies the last entry of that group of four.
     */
    private Class toolsActionClass14() {
        Class cls = toolsActionClass14;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bn");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass14 = cls;
        }
        return cls;
    }

    static Class toolsActionClass15;

    /**
     * Supplies the single registry entry placed just above the preferences item.
     */
    private Class toolsActionClass15() {
        Class cls = toolsActionClass15;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.bm");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            toolsActionClass15 = cls;
        }
        return cls;
    }

    static Class helpActionClass1;

    /**
     * Supplies the first help menu entry, placed above its separator.
     */
    private Class helpActionClass1() {
        Class cls = helpActionClass1;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.i");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            helpActionClass1 = cls;
        }
        return cls;
    }

    static Class helpActionClass2;

    /**
     * Supplies the help menu entry placed below its separator.
     */
    private Class helpActionClass2() {
        Class cls = helpActionClass2;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.as");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            helpActionClass2 = cls;
        }
        return cls;
    }


    /**
     * Each of these strings is replaced by unscramble's output in the static block below before
     * any instance uses it. The declarations must stay above that block, because static
     * initializers run in textual order.
     */
    private static String openMenuTitle = "";
    private static String iconResourcePath = "";
    private static String layoutConstraint = "";
    private static String statusBarConstraint = "";
    private static String fileMenuTitle = "";
    private static String dataMenuTitle = "";
    private static String editMenuTitle = "";
    private static String aboutItemText = "";
    private static String actionIconPath = "";
    private static String toolsMenuTitle = "";
    private static String preferencesItemText = "";
    private static String helpMenuTitle = "";
    private static String editorTabTitle = "";
    private static String resultsTabTitle = "";
    private static String dataTabTitle = "";
    private static String titlePrefix = "";
    private static String titleDefault = "";
    private static String titleSeparatorPrefix = "";
    private static String titleSuffix = "";
    private static String titleEnd = "";

    static {
        // Runs once, when the class is initialized, which is before any MainFrame field
        // initializer or constructor. Each string is reassigned to its unscrambled form.
        openMenuTitle = unscramble(openMenuTitle);
        iconResourcePath = unscramble(iconResourcePath);
        layoutConstraint = unscramble(layoutConstraint);
        statusBarConstraint = unscramble(statusBarConstraint);
        fileMenuTitle = unscramble(fileMenuTitle);
        dataMenuTitle = unscramble(dataMenuTitle);
        editMenuTitle = unscramble(editMenuTitle);
        aboutItemText = unscramble(aboutItemText);
        actionIconPath = unscramble(actionIconPath);
        toolsMenuTitle = unscramble(toolsMenuTitle);
        preferencesItemText = unscramble(preferencesItemText);
        helpMenuTitle = unscramble(helpMenuTitle);
        editorTabTitle = unscramble(editorTabTitle);
        resultsTabTitle = unscramble(resultsTabTitle);
        dataTabTitle = unscramble(dataTabTitle);
        titlePrefix = unscramble(titlePrefix);
        titleDefault = unscramble(titleDefault);
        titleSeparatorPrefix = unscramble(titleSeparatorPrefix);
        titleSuffix = unscramble(titleSuffix);
        titleEnd = unscramble(titleEnd);
    }

    /**
     * Each character is XORed with the constant and cast back to char, which keeps only the low 16
     * bits. The output therefore has the same length as the input. Calling it twice returns the
     * original string, since XOR with a fixed value undoes itself. A null input throws
     * NullPointerException at input.length().
     */
    private static String unscramble(String input) {
        final int magic = 0xfffe7cb4;
        char[] output = new char[input.length()];
        for (int i = 0; i < output.length; i++) {
            output[i] = (char) (input.charAt(i) ^ magic);
        }
        return new String(output);
    }

}
