package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.text.Document;
import javax.swing.text.Segment;

import com.valsaren.components.table.CellActionHandler;
import com.valsaren.components.table.DataSourceTableModel;

/**
 * This class implements a modal dialog with a list of items on the left and a text editor on the right. When a row action is fired on
 * an item of the list, its text is inserted into the editor at the current selection. Two rows of buttons above the split pane are
 * built from label lists supplied by the owning data source.
 *
 * <p>
 * To use the dialog, call the static method <code>showDialog</code>. Because the dialog is modal, the call to set the dialog to visible
 * returns only when the dialog has been dismissed, and the method then (and only then) checks to see if the dialog was confirmed or not.
 *
 * @see java.awt.KeyboardFocusManager
 * @see com.valsaren.components.AbstractDBVisualiser
 * @see Converter
 * @see ButtonCommandListener
 * @see UndoEditor
 * @see FocuslessPanel
 * @see DataGrid
 * @see PersistentSplitPane
 * @see ScrollPanel
 * @see javax.swing.text.Segment
 */
public class AutoCompleteDialog
        extends JDialog
        implements CellActionHandler {

    // Class attributes
    public final static long serialVersionUID = 1L;

    // Fields
    protected FocuslessPanel mainPanel = new FocuslessPanel();
    protected FocuslessPanel contentPanel = new FocuslessPanel();
    protected FocuslessPanel buttonPanel = new FocuslessPanel();
    protected FocuslessPanel tablePanel = new FocuslessPanel();
    protected FocuslessPanel searchPanel = new FocuslessPanel();
    protected FocuslessPanel listPanel = new FocuslessPanel();
    protected JButton okButton = new JButton(OK_LABEL);
    protected JButton cancelButton = new JButton(CANCEL_LABEL);
    protected JButton helpButton = new JButton(HELP_LABEL);
    protected ScrollPanel leftScrollPane = new ScrollPanel();
    protected ScrollPanel rightScrollPane = new ScrollPanel();
    protected UndoEditor inputField = new UndoEditor(BLANK);
    protected DataGrid table = new DataGrid(null, this, ListSelectionModel.SINGLE_SELECTION);
    protected Converter tableModel = new Converter();
    protected boolean confirmed = false;
    protected DataSourceTableModel listModel = null;
    protected PersistentSplitPane splitPane = new PersistentSplitPane(BLANK, 250, 250);
    protected String[] firstButtonLabels = null;
    protected String[] secondButtonLabels = null;
    private FocusOwnerListener focusListener = null;

    /* Owning data source */
    AbstractDBVisualiser owner = null;

    //====================================================================================
    // Static references
    //====================================================================================
    private static String OK_LABEL = "";
    private static String CANCEL_LABEL = "";
    private static String HELP_LABEL = "";
    private static String BLANK = "";
    private static String DEFAULT_TITLE = "";
    private static String CENTER = "";
    private static String NORTH = "";
    private static String SOUTH = "";
    private static String SETTINGS_KEY = "";
    private static String TITLE_TEXT = "";
    private static String KEY_WIDTH = "";
    private static String KEY_HEIGHT = "";
    private static String KEY_X = "";
    private static String KEY_Y = "";
    private static String FIRST_BUTTON_LABEL = "";
    private static String SECOND_BUTTON_LABEL = "";
    private static String SPACE_TEXT = "";
    static String PARENS_PAIR = "";
    static String QUOTES_PAIR = "";

    static {
        OK_LABEL = decodeString(OK_LABEL);
        CANCEL_LABEL = decodeString(CANCEL_LABEL);
        HELP_LABEL = decodeString(HELP_LABEL);
        BLANK = decodeString(BLANK);
        DEFAULT_TITLE = decodeString(DEFAULT_TITLE);
        CENTER = decodeString(CENTER);
        NORTH = decodeString(NORTH);
        SOUTH = decodeString(SOUTH);
        SETTINGS_KEY = decodeString(SETTINGS_KEY);
        TITLE_TEXT = decodeString(TITLE_TEXT);
        KEY_WIDTH = decodeString(KEY_WIDTH);
        KEY_HEIGHT = decodeString(KEY_HEIGHT);
        KEY_X = decodeString(KEY_X);
        KEY_Y = decodeString(KEY_Y);
        FIRST_BUTTON_LABEL = decodeString(FIRST_BUTTON_LABEL);
        SECOND_BUTTON_LABEL = decodeString(SECOND_BUTTON_LABEL);
        SPACE_TEXT = decodeString(SPACE_TEXT);
        PARENS_PAIR = decodeString(PARENS_PAIR);
        QUOTES_PAIR = decodeString(QUOTES_PAIR);

    }

    //====================================================================================
    // Static methods
    //====================================================================================

    /**
     * This static method shows a modal dialog for editing the given text. If the user confirms the dialog, the edited text is returned;
     * otherwise the method returns null back to the calling method.
     *
     * @param a_owner
     *            the owning data source
     * @param text
     *            the data to be set in the dialog text box
     * @return just the text from the dialog
     */
    public static String showDialog(AbstractDBVisualiser a_owner, String text) {
        AutoCompleteDialog dialog = new AutoCompleteDialog(a_owner, text);
        dialog.setVisible(true);
        dialog.inputField.cancelRefreshTimer();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(dialog.focusListener);
        if (dialog.isConfirmed()) {
            return dialog.getText();
        }
        else {
            return null;
        }
    } // end of showDialog

    public void handleRowAction(DataGrid source, int row) {
        String name = (String) listModel.getValueAt(row, 0);
        insertText(name);
        inputField.requestFocusInWindow();
    } // end of handleRowAction

    protected Converter createTableModel() {
        return owner.getModel();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    // Get the edited text
    public String getText() {
        return inputField.getText();
    }

    // Constructor with text
    public AutoCompleteDialog(AbstractDBVisualiser a_owner, String text, Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        owner = a_owner;

        tableModel = createTableModel();

        // Add a property change listener to the focus manager so that we can
        // determine where inserted text goes
        KeyboardFocusManager focusMgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focusListener = new FocusOwnerListener(this);
        focusMgr.addPropertyChangeListener(focusListener);

        // Get the labels of the two button rows from the owner
        firstButtonLabels = owner.getColumnNames(1);
        secondButtonLabels = owner.getColumnNames(2);

        // Build the dialog
        initComponents();

        // Update the form
        inputField.setText(text);
    } // end of AutoCompleteDialog

    // Constructor with text
    public AutoCompleteDialog(AbstractDBVisualiser a_owner, String text) {
        this(a_owner, text, AppSettings.getMainFrame(), DEFAULT_TITLE, true);
    }

    // Component initialization
    private void initComponents() {

        // Set the overall layout to be border
        mainPanel.setLayout(new BorderLayout());

        // Add the listeners
        okButton.addActionListener(new DialogCloseListener(this));
        cancelButton.addActionListener(new DismissListener(this));
        helpButton.addActionListener(new HelpListener(this));

        // Resize the buttons
        int maxButtonWidth = Math.max(okButton.getPreferredSize().width, Math.max(cancelButton.getPreferredSize().width, helpButton.getPreferredSize().width));
        okButton.setPreferredSize(new Dimension(maxButtonWidth, okButton.getPreferredSize().height));
        cancelButton.setPreferredSize(new Dimension(maxButtonWidth, cancelButton.getPreferredSize().height));
        helpButton.setPreferredSize(new Dimension(maxButtonWidth, helpButton.getPreferredSize().height));

        // Add the buttons to the panel
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(okButton, null);
        buttonPanel.add(helpButton, null);

        // Set up the table model
        listModel = new DataSourceTableModel(table, tableModel, true);
        table.setModel(listModel);

        // Add the search buttons
        if (firstButtonLabels != null) {
            addButtons(searchPanel, firstButtonLabels);
        }
        if (secondButtonLabels != null) {
            addButtons(listPanel, secondButtonLabels);
        }

        // Set the content panel layout
        contentPanel.setLayout(new BorderLayout());

        // Add the main panel to the dialog
        getContentPane().add(mainPanel);

        // Add the content items
        splitPane.setLeftComponent(leftScrollPane);
        splitPane.setRightComponent(rightScrollPane);
        contentPanel.add(splitPane, CENTER);
        contentPanel.add(tablePanel, NORTH);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(searchPanel, NORTH);
        tablePanel.add(listPanel, SOUTH);
        leftScrollPane.setContent(table);
        rightScrollPane.setContent(inputField);

        // Define the default size of the left table based on its full size
        leftScrollPane.setPreferredSize(new Dimension(table.getPreferredSize().width, leftScrollPane.getPreferredSize().height));

        // Make sure the table is set to auto-resize
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Set the layout
        mainPanel.add(contentPanel, CENTER);
        mainPanel.add(buttonPanel, SOUTH);

        // Set the cancel button to be the default
        getRootPane().setDefaultButton(cancelButton);

        // Determine the size of the window and center it
        Dimension dialogSize = Toolkit.getDefaultToolkit().getScreenSize();
        int dialogWidth = mainPanel.getPreferredSize().width + 30;
        int dialogHeight = mainPanel.getPreferredSize().height + 30;
        setBounds((dialogSize.width - dialogWidth) / 2, (dialogSize.height - dialogHeight) / 2, dialogWidth, dialogHeight);

        // Update the bounds to the user defaults
        restoreBounds(SETTINGS_KEY);

        // Set the title for the dialog
        setTitle(TITLE_TEXT);

        // Turn on auto-focusing to the text field
        inputField.requestFocusInWindow();

    } // end of initComponents

    public void saveBounds(String settingsKey) {
        Rectangle bounds = getBounds();
        AppSettings.setSetting(settingsKey + KEY_WIDTH, Integer.toString(bounds.width));
        AppSettings.setSetting(settingsKey + KEY_HEIGHT, Integer.toString(bounds.height));
        AppSettings.setSetting(settingsKey + KEY_X, Integer.toString(bounds.x));
        AppSettings.setSetting(settingsKey + KEY_Y, Integer.toString(bounds.y));
    }

    public void restoreBounds(String settingsKey) {
        int width = Integer.parseInt(AppSettings.getSettingOrDefault(settingsKey + KEY_WIDTH));
        int height = Integer.parseInt(AppSettings.getSettingOrDefault(settingsKey + KEY_HEIGHT));
        int x = Integer.parseInt(AppSettings.getSettingOrDefault(settingsKey + KEY_X));
        int y = Integer.parseInt(AppSettings.getSettingOrDefault(settingsKey + KEY_Y));
        if (x == -1) {
            // Determine the size of the window and center it
            Dimension dialogSize = Toolkit.getDefaultToolkit().getScreenSize();
            int dialogWidth = mainPanel.getPreferredSize().width + 30;
            int dialogHeight = mainPanel.getPreferredSize().height + 30;
            x = (dialogSize.width - dialogWidth) / 2;
            y = (dialogSize.height - dialogHeight) / 2;
        }
        setBounds(x, y, width, height);
    }

    // Add the designated buttons to the indicated panel
    protected void addButtons(FocuslessPanel panel, String labels[]) {
        for (int index = 0; index < labels.length; index++) {
            JButton button = new JButton(labels[index]);
            if (labels[index].equals(FIRST_BUTTON_LABEL)) {
                button.addActionListener(new FirstButtonListener(this));
            }
            else if (labels[index].equals(SECOND_BUTTON_LABEL)) {
                button.addActionListener(new SecondButtonListener(this));
            }
            else {
                button.addActionListener(new ButtonCommandListener(this));
            }
            panel.add(button);
        }
    } // end of addButtons

    // Insert the text
    protected void insertText(String text) {
        try {
            // Get the preceding character for checking
            Segment segment = new Segment();
            Document doc = inputField.getDocument();
            doc.getText(0, doc.getLength(), segment);
            int start = segment.offset + inputField.getSelectionStart();
            char prevChar = (char) 0;
            if (start != segment.offset) {
                prevChar = segment.array[start - 1];
            }
            // Get the first character of the text to be inserted
            char nextChar = text.charAt(0);
            // Determine if we need a separator
            if ( // text to insert starts with a character or string (or ')
            Character.isLetter(nextChar) || // If the character before the insert point is a character
                    Character.isLetter(prevChar) ||
                    // Or the character that we are inserting is a quote, need to separate
                    nextChar == '\'') {
                // Insert a space to separate the text
                inputField.replaceSelection(SPACE_TEXT);
            }
            // Now insert what we were sent
            inputField.replaceSelection(text);
            // If we inserted a pair for caret positioning, decrement it
            if (text.equals(PARENS_PAIR) ||
                    text.equals(QUOTES_PAIR)) {
                inputField.setCaretPosition(inputField.getCaretPosition() - 1);
            }
            inputField.grabFocus();
        }
        catch (Exception exception) {
            AppSettings.logError(exception);
        }
    } // end of insertText

    // XOR encode code{
    private static String decodeString(String s) {
        int len = s.length();
        char buffer[] = new char[len];
        for (int i = 0; i < len; i++) {
            int chr = s.charAt(i);
            int pwd = 0x12444;
            buffer[i] = (char) (chr ^ pwd);
        }
        return new String(buffer);
    } // XOR encode code}

} // end of AutoCompleteDialog

// end of source
