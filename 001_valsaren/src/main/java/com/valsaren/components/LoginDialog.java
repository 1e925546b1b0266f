/*
 * Runs the modal login window for database connections. On the left is a sortable, filterable
 * table of saved connections; on the right is a form whose rows are generated from the category
 * and type definitions held by one shared static LoginManager. The static entry points login and
 * loginOrAutoLogin show the dialog, or first try the saved auto-login connections, and return the
 * static returnVal flag. The connect, cancel, offline and third-failure paths set that flag before
 * hiding the window. A login leaves its result in static fields that callers read through the
 * static getters once login returns, so each new login flow overwrites what the previous one left.
 * A nested password prompt and a nested editor for saved entries work on the same manager.
 */
package com.valsaren.components;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.components.table.AbstractDataTableModel;
import com.valsaren.components.table.DefaultColorTableCellRenderer;
import com.valsaren.components.table.FilteredTableModel;
import com.valsaren.components.table.ObjectTableModel;
import com.valsaren.components.table.SingleObjectTableModel;
import com.valsaren.components.table.SortableTableModel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;
import com.valsaren.utils.LoginManager;
import com.valsaren.utils.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.sql.DataSource;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Modal dialog whose constructor does the whole job: setupJBs builds the layout, fills the table
 * and shows the window, so construction returns only once the window is hidden. It is also the
 * popup-menu handler for the connection table (edit, delete, login) and its mouse listener, where
 * a double-click logs in with the selected saved connection.
 */
public class LoginDialog extends JDialog implements PopupMenuHandler, MouseListener
{
    /**
     * Holds the Connect and Cancel buttons below the form rows in loginPanel.
     */
    protected StandardPanel buttonPanel = new StandardPanel();
    protected JButton cancelButton = new JButton(Messages.getString("LoginDialog.Cancel")); //$NON-NLS-1$
    protected JButton connectButton = new JButton(Messages.getString("LoginDialog.Connect")); //$NON-NLS-1$
    /**
     * Items are category names in category-number order, so the selected index + 1 is the 1-based
     * category number passed to the LoginManager calls.
     */
    protected JComboBox connectionCategoryCombo = new JComboBox();
    protected JLabel connectionCategoryLabel = new JLabel(Messages.getString("LoginDialog.ConnectTo"), SwingConstants.RIGHT); //$NON-NLS-1$

    /**
     * Items are the type names of the selected category; the selected index + 1 is the 1-based
     * type number.
     */
    protected JComboBox connectionTypeCombo = new JComboBox();
    /**
     * Holds the localized All entry first and then the sorted category names; its text filters
     * table column 6.
     */
    protected JComboBox filterConnectionToCombo = new JComboBox();

    /**
     * Holds the localized All entry and then the distinct groups of saved connections; its text
     * filters table column 0.
     */
    protected JComboBox filterGroupCombo = new JComboBox();

    protected JLabel connectionTypeLabel = new JLabel(Messages.getString("LoginDialog.ConnectionType"),
            SwingConstants.RIGHT); //$NON-NLS-1$
    protected JLabel filterConnectionToLabel = new JLabel(Messages.getString("LoginDialog.Connection")); //$NON-NLS-1$
    protected JLabel filterGroupLabel = new JLabel(Messages.getString("LoginDialog.Group_")); //$NON-NLS-1$
    protected JLabel filterFilterLabel = new JLabel(Messages.getString("LoginDialog.Filter")); //$NON-NLS-1$

    protected StandardPanel namePanel = new StandardPanel();
    /**
     * Parameter fields and labels for the selected connection type, sized by paramFields and
     * rebuilt when the category or type changes; index p - 1 holds parameter p.
     */
    protected JTextComponent[] otherFields;
    protected JLabel[] otherLabels;
    protected PasswordField passwordField = new PasswordField();
    protected JLabel passwordLabel = new JLabel(Messages.getString("LoginDialog.Password"), SwingConstants.RIGHT); //$NON-NLS-1$

    /**
     * Its text is the user name of a new connection and part "1" of its built display name.
     */
    protected TextField usernameField = new TextField();

    protected JLabel usernameLabel = new JLabel(Messages.getString("LoginDialog.UserName"), SwingConstants.RIGHT); //$NON-NLS-1$

    protected StandardPanel pastLoginsPanel = new StandardPanel();
    protected StandardPanel loginFilterPanel = new StandardPanel();
    protected StandardPanel loginPanel = new StandardPanel();

    protected DataTable table = new DataTable(null, null, null, JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    protected ScrollPane pane = new ScrollPane();

    /**
     * These buttons open a colour chooser seeded with the colour held by the matching swatch
     * field.
     */
    protected JButton foregroundColorButton = new JButton(Messages.getString("LoginDialog.TextColor")); //$NON-NLS-1$
    protected JButton backgroundColorButton = new JButton(Messages.getString("LoginDialog.BackgroundColor")); //$NON-NLS-1$
    /**
     * Group and display-user texts go onto a new connection as its group and login schema user.
     */
    protected TextField groupField = new TextField();
    protected TextField displayUserField = new TextField();
    /**
     * Its state is read from the manager at setup and written back on each login attempt.
     */
    protected JCheckBox askForPasswordCheckBox = new JCheckBox(Messages.getString("LoginDialog.AskForPasswords")); //$NON-NLS-1$
    /**
     * Plain text fields used as colour swatches: their background holds the chosen colour, which
     * is copied onto a new connection.
     */
    protected JTextField foregroundColorPanel = new JTextField();
    protected JTextField backgroundColorPanel = new JTextField();
    /**
     * Replaced in setupJBs by one button per connection type when offline buttons are requested;
     * otherwise stays empty.
     */
    protected JButton[] offLineBtns = new JButton[0];
    /**
     * Preferred size shared by the user name, group and display-user fields.
     */
    protected Dimension standardFieldSize = new Dimension(115, 20);
    /**
     * Sorting wrapper over a filtering wrapper over the connection list; null until
     * LoadPropertyTable runs, which the filter listeners have to allow for.
     */
    protected SortableTableModel connectionModel = null;
    protected boolean showOffLineButtons = false;
    /**
     * Shared by every dialog instance and by the static entry points, so connection data read or
     * saved through it is the same for all of them.
     */
    protected static LoginManager loginManager = new LoginManager();
    protected JFrame parentFrame = null;
    /**
     * Results of the last login, read by callers through the static getters after login returns.
     */
    protected static DataSourceContainer lastDataSourceContainer = null;
    protected static AvailableConnection lastAvailableConnection = null;
    /**
     * Created on the first online connect or by an offline button; a later online login keeps an
     * existing one.
     */
    protected static DataSourceContainer lastOfflineDataSource = null;
    /**
     * Result returned by login and loginOrAutoLogin; within the dialog it becomes true on a
     * successful connect or an offline button, false on cancel or the third thrown failure.
     */
    protected static boolean returnVal = false;
    /**
     * Connect attempts that threw; static, so the count carries across dialog instances, and
     * reaching 3 closes the dialog.
     */
    protected static int loginAttempts = 0;
    /**
     * Parameter count of the selected category and type; it sizes otherFields and otherLabels and
     * bounds the validation loop.
     */
    protected static int paramFields = 0;
    protected static int numberOfConnectionCategories = 0;
    protected static int numberOfConnectionTypes = 0;
    /**
     * Both selections are 1-based numbers that match combo index + 1.
     */
    protected static int connectionTypeSelected = 0;
    protected static int connectionCategorySelected = 0;
    protected static DataSource cpds = null;
    /**
     * Replaced with a fresh set before each connect and filled with the parameter properties of
     * the connection being opened.
     */
    protected static Properties connectionProperties = new Properties();

    /**
     * The same type list labels the offline buttons and names the offline container, looked up at
     * connection number - 1.
     */
    static Array getConnectionTypes()
    {
        return loginManager.getConnectionTypes();
    }

    /**
     * Modal password prompt that shows itself from its constructor; when the constructor returns,
     * getPassword tells whether OK was pressed.
     */
    public static class PasswordDialog extends JDialog
    {
        protected StandardPanel ppasswordPanel = new StandardPanel();
        protected StandardPanel pbuttonPanel = new StandardPanel();
        protected JLabel ppasswordLabel = new JLabel(Messages.getString("LoginDialog.EnterPassword")); //$NON-NLS-1$
        protected JPasswordField ppasswordField = new JPasswordField();
        protected JButton pokButton = new JButton(Messages.getString("LoginDialog.Ok")); //$NON-NLS-1$
        protected JButton pcancelButton = new JButton(Messages.getString("LoginDialog.Cancel")); //$NON-NLS-1$
        /**
         * Set true only by OK; Cancel and Escape leave it false, so getPassword returns null.
         */
        protected boolean ppasswordEntered = false;

        public PasswordDialog(JFrame parent)
        {
            super(parent, true);
            setupDialog();
        }

        public PasswordDialog(JDialog parent)
        {
            super(parent, true);
            setupDialog();
        }

        /**
         * Lays out the label and field, wires OK, Cancel and Escape, sizes and centres the window
         * and then calls setVisible(true), which blocks because the dialog is modal.
         */
        protected void setupDialog()
        {
            getContentPane().setLayout(new BorderLayout());

            getContentPane().add(ppasswordPanel, BorderLayout.CENTER);
            getContentPane().add(pbuttonPanel, BorderLayout.SOUTH);

            // Enter in the password field triggers OK.
            getRootPane().setDefaultButton(pokButton);

            ppasswordPanel.setLayout(new GridBagLayout());

            ppasswordPanel.add(ppasswordLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
            ppasswordPanel.add(ppasswordField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));

            pbuttonPanel.add(pokButton);
            pbuttonPanel.add(pcancelButton);

            pokButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ppasswordEntered = true;
                    setVisible(false);
                }
            });
            pcancelButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ppasswordEntered = false;
                    setVisible(false);
                    // Cancel also stores pending auto-login changes through the shared manager;
                    // Escape below closes the prompt the same way but without that save.
                    loginManager.saveAutoLoginChanges();
                }
            });

            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

            getRootPane().registerKeyboardAction(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    ppasswordEntered = false;
                    setVisible(false);
                }
            }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            int dWidth = 350;
            // Height is the two panels' preferred heights plus a fixed 45 pixels.
            int dHeight = 45 + ppasswordPanel.getPreferredSize().height + pbuttonPanel.getPreferredSize().height;

            // Position is centred for the computed size: on a 1920x1080 screen with width 350, pX
            // = (1920 - 350) / 2 = 785. A stored size read below changes width and height but not
            // this position.
            int pX = (size.width - dWidth) / 2;
            int pY = (size.height - dHeight) / 2;

            String dWidthStr = ApplicationProperties.getUserProperty("password_dialog.width"); //$NON-NLS-1$
            String dHeightStr = ApplicationProperties.getUserProperty("password_dialog.height"); //$NON-NLS-1$

            // A missing or empty user property keeps the computed size; any other value goes
            // through Integer.parseInt, which throws NumberFormatException if it is not a whole
            // number.
            dWidth = (dWidthStr == null || dWidthStr.length() == 0 ? dWidth : Integer.parseInt(dWidthStr));
            dHeight = (dHeightStr == null || dHeightStr.length() == 0 ? dHeight : Integer.parseInt(dHeightStr));

            setBounds(pX, pY, dWidth, dHeight);
            setVisible(true);
        }

        /**
         * Returns the typed text when OK was pressed, else null; OK on an empty field yields an
         * empty string, not null.
         */
        public String getPassword()
        {
            return (ppasswordEntered ? new String(ppasswordField.getPassword()) : null);
        }
    };

    /**
     * Blocks until the prompt closes and returns its password, or null when it was cancelled or
     * escaped.
     */
    public static String promptForPassword(JDialog parent)
    {
        PasswordDialog dialog = new PasswordDialog(parent);

        return (dialog.getPassword());
    }

    /**
     * Same as the JDialog overload, with a frame as owner.
     */
    public static String promptForPassword(JFrame parent)
    {
        PasswordDialog dialog = new PasswordDialog(parent);

        return (dialog.getPassword());
    }

    /**
     * Logs in with the selected saved connection on a double-click, or when called with null from
     * the popup's Login item. Column 9 of the model holds the AvailableConnection object itself.
     * Single clicks and other click counts do nothing.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e == null || e.getClickCount() == 2)
        {
            AvailableConnection valueAt = (AvailableConnection) connectionModel.getValueAt(table.getSelectedRow(), 9);
            String decryptedPassword = valueAt.getDecryptedPassword();

            // With ask-for-password set, saved password lines are removed and the user is prompted
            // every time; the answer is not stored on the connection.
            if (askForPasswordCheckBox.isSelected())
            {
                loginManager.removeUserLoginLineLike(".Password"); //$NON-NLS-1$
                decryptedPassword = promptForPassword(this);
            }
            else if (decryptedPassword == null)
            {
                // Without a stored password the user is prompted once, and an answer that is not
                // null is kept on the connection for later logins.
                decryptedPassword = promptForPassword(this);

                if (decryptedPassword != null)
                {
                    valueAt.setUnecryptedPassword(decryptedPassword);
                }
            }

            // The checkbox choice is stored whether or not the login goes ahead.
            loginManager.setAskForPassword(askForPasswordCheckBox.isSelected());

            // The current size is stored so the next dialog opens with the same width and height.
            Rectangle bounds = getBounds();

            ApplicationProperties.setUserProperty("login_dialog.width", Integer.toString(bounds.width));
            ApplicationProperties.setUserProperty("login_dialog.height", Integer.toString(bounds.height));

            // The last-login time is set before connecting; valueAt.save below stores it even if
            // the connect then fails.
            valueAt.setLastLogin(new Date(System.currentTimeMillis()));

            try
            {
                // A null password means the prompt was cancelled: nothing is saved or connected
                // and the dialog stays open.
                if (decryptedPassword != null)
                {
                    int propertyCount = valueAt.getPropertyCount();
                    // The saved properties are copied into the static set so later code sees those
                    // of the connection being opened.
                    connectionProperties = new Properties();

                    for (int i = 0; i < propertyCount; i++)
                    {
                        connectionProperties.put(valueAt.getPropertyName(i), valueAt.getPropertyValue(i));
                    }

                    valueAt.save();

                    // Only a successful connect closes the dialog with returnVal true; a false
                    // result leaves the dialog open for another choice.
                    if (connect(valueAt, decryptedPassword))
                    {
                        returnVal = true;
                        loginManager.saveAutoLoginChanges();
                        setVisible(false);
                    }

                    return;
                }
            }
            catch (NullPointerException npe)
            {
                // A NullPointerException is reported as corrupted login data rather than as a
                // plain error.
                ApplicationProperties.displayErrorDialog(npe, Messages
                        .getString("LoginDialog.YourLoginDataSeemsToBeCorrupted"));
            }
            catch (Exception ex)
            {
                ApplicationProperties.displayErrorDialog(ex);
            }
        }
    }

    /**
     * Re-opens an existing container and sets returnVal on success; a container whose data source
     * class name is null is skipped and returnVal is left as it was. Exceptions are shown in an
     * error dialog, not thrown.
     */
    public static void reconnect(DataSourceContainer connectionDataSource)
    {
        try
        {
            if (connectionDataSource.getDataSourceClassName() != null)
            {

                connectionDataSource.reconnect();
                returnVal = true;
            }
        }
        catch (Exception e)
        {
            ApplicationProperties.displayErrorDialog(e);
        }
    }

    /**
     * Opens the connection through connectToDb and then stores the current group,
     * connection-filter and category selections in the manager. An exception from connectToDb
     * propagates before the cursor reset and the save; performConnectButtonAction resets the
     * cursor in its catch.
     */
    protected boolean connect(AvailableConnection connection, String password) throws Exception
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        boolean connectToDb = connectToDb(connection, password);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        String groupFilter = filterGroupCombo.getSelectedItem().toString();

        // An empty group filter is stored as the "#BLANK#" marker, which LoadPropertyTable maps
        // back to the empty group entry.
        if (groupFilter != null && "".equals(groupFilter))
        {
            groupFilter = "#BLANK#"; //$NON-NLS-1$
        }

        loginManager.setSelectedGroupFilter(groupFilter);
        loginManager.setSelectedConnectionFilter(filterConnectionToCombo.getSelectedItem().toString());
        loginManager.setSelectedConnectionType(connectionCategoryCombo.getSelectedItem().toString());
        loginManager.save();

        return connectToDb;
    }

    /**
     * Asks the manager for a data source container and records it with its connection in the
     * statics; success means the container is not null.
     */
    protected static boolean connectToDb(AvailableConnection conn, String password) throws Exception
    {
        lastDataSourceContainer = loginManager.getNewConnectionDataSourceContainer(conn, password);
        lastAvailableConnection = conn;

        // The offline container is created once; its type name comes from the connection-type list
        // at connectionNumber - 1 because connection numbers start at 1, so number 2 uses element
        // 1.
        if (lastOfflineDataSource == null)
        {
            lastOfflineDataSource = new OffLineDataSourceContainer(conn.getConnectionNumber(),
                    (String) loginManager.getConnectionTypes().getElement(conn.getConnectionNumber() - 1));
        }

        return (lastDataSourceContainer != null);
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Fills autoLogins from the manager and tries each entry in order, asking for a missing stored
     * password with an ownerless prompt. Every entry is tried even after a success, so the statics
     * end up describing the last one that connected. Exceptions are swallowed per entry. If
     * returnVal is still false afterwards, or there were no auto-logins, the normal dialog is
     * shown.
     */
    public static boolean loginOrAutoLogin(Array autoLogins, boolean showOffLineButtons)
    {
        loginManager.getAutoLoginConnections(autoLogins);

        if (autoLogins.length() != 0)
        {
            for (int i = 0; i < autoLogins.length(); i++)
            {
                AvailableConnection conn = (AvailableConnection) autoLogins.getElement(i);
                String password = conn.getDecryptedPassword();

                if (password == null)
                {
                    // The cast selects the JDialog overload for a null owner.
                    password = LoginDialog.promptForPassword((JDialog) null);
                }

                try
                {
                    if (connectToDb(conn, password))
                    {
                        returnVal = true;
                        // Only connections that opened get a new last-login time and are saved.
                        conn.setLastLogin(new Date(System.currentTimeMillis()));
                        conn.save();
                    }
                }
                catch (Exception e)
                {
                }
            }

            return (returnVal ? true : login(showOffLineButtons));
        }
        else
        {
            return (login(showOffLineButtons));
        }
    }

    /**
     * Resets returnVal to false, shows the dialog under a throwaway frame and returns returnVal,
     * so closing the window by its frame button gives false.
     */
    public static boolean login(boolean showOffLineButtons)
    {
        JFrame frame = new JFrame();

        frame.setIconImage(SwingUtils.createImage("valsaren.gif")); //$NON-NLS-1$
        frame.setTitle(Messages.getString("LoginDialog.Valsaren_Connect")); //$NON-NLS-1$
        frame.setVisible(true);
        // The owner frame carries the icon and title and is shown off-screen at zero size.
        frame.setBounds(-100, -100, 0, 0);
        returnVal = false;

        // The constructor blocks until the modal dialog is hidden, so returnVal is settled when it
        // returns.
        new LoginDialog(frame, showOffLineButtons);

        frame.dispose();

        return (returnVal);
    }

    /**
     * Modal, so the call to setupJBs, which shows the window at its end, does not return until the
     * dialog is hidden.
     */
    public LoginDialog(JFrame parentFrame, boolean showOffLineButtons)
    {
        super(parentFrame, Messages.getString("LoginDialog.Connect"), true); //$NON-NLS-1$
        this.parentFrame = parentFrame;
        this.showOffLineButtons = showOffLineButtons;
        setupJBs();
    }

    /**
     * Builds the window in a fixed order: category and type combos with their listeners, buttons
     * and form fields, the content layout, optional offline buttons, default form rows, the filter
     * bar, colour pickers, parameter rows and the connection table, then sizes and shows the
     * dialog. The connection filter is applied by a manual listener call only after
     * LoadPropertyTable, because that listener uses connectionModel without a null check.
     */
    protected void setupJBs()
    {
        parentFrame.setIconImage(SwingUtils.createImage("valsaren.gif")); //$NON-NLS-1$

        table.setPopupMenuHandler(this);
        table.setDefaultRenderer(Object.class, new DefaultColorTableCellRenderer());

        // A non-numeric entry in the login properties ends the application with exit code 1 after
        // the error dialog.
        try
        {
            numberOfConnectionCategories = loginManager.getNumberOfConnectionCategories();
            // Category 1 supplies the initial list of type names.
            connectionCategorySelected = 1;
            numberOfConnectionTypes = loginManager.getNumberOfTypesForConnectionCategory(connectionCategorySelected);
        }
        catch (NumberFormatException e)
        {
            ApplicationProperties.displayErrorDialog(e, Messages.getString("LoginDialog.CorruptedLoginPropertiesFile")); //$NON-NLS-1$
            System.exit(1);
        }

        for (int i = 1; i <= numberOfConnectionCategories; i++)
        {
            connectionCategoryCombo.addItem(loginManager.getConnectionCategoryName(i));
        }

        for (int i = 1; i <= numberOfConnectionTypes; i++)
        {
            connectionTypeCombo.addItem(loginManager.getConnectionTypeName(connectionCategorySelected, i));
        }

        // The stored default category is 1-based, so default "2" selects index 1. It is set before
        // the listener is attached, so this selection triggers no rebuild.
        connectionCategorySelected = Integer.parseInt(loginManager.getDefaultConnectionCategory());
        connectionCategoryCombo.setEditable(false);
        connectionCategoryCombo.setSelectedIndex(connectionCategorySelected - 1);
        connectionCategoryCombo.addActionListener(new java.awt.event.ActionListener()
        {
            // Rebuilds the form for the new category: clears the panel, takes the category's
            // default type, refills the type combo and then recreates the default rows and the
            // parameter rows, in that order, because addDefaultFields empties the panel first.
            public void actionPerformed(ActionEvent e)
            {
                removeAdditionalFields();
                connectionCategorySelected = (connectionCategoryCombo.getSelectedIndex() + 1);
                connectionTypeSelected = Integer.parseInt(loginManager.getDefaultConnectionType(connectionCategorySelected));
                connectionTypeCombo.removeAllItems();

                numberOfConnectionTypes = loginManager.getNumberOfConnectionTypes(connectionCategorySelected);

                for (int typeIndex = 1; typeIndex <= numberOfConnectionTypes; typeIndex++)
                {
                    connectionTypeCombo.addItem(loginManager.getConnectionTypeName(connectionCategorySelected, typeIndex));
                }
                paramFields = loginManager.getConnectionTypeLoginParameterCount(connectionCategorySelected,
                        connectionTypeSelected);
                addDefaultFields();
                createAdditionalFields(namePanel);
                usernameField.requestFocusInWindow();
            }
        });

        String selectedConnectionType = loginManager.getSelectedConnectionType();

        // A remembered category name overrides the default; a name not among the items leaves the
        // selection unchanged, and the number is read back from the combo either way.
        if (selectedConnectionType != null)
        {
            connectionCategoryCombo.setSelectedItem(selectedConnectionType);
            connectionCategorySelected = (connectionCategoryCombo.getSelectedIndex() + 1);
        }

        // The type default is looked up for the category finally selected; like categories, type
        // numbers are 1-based.
        connectionTypeSelected = Integer.parseInt(loginManager.getDefaultConnectionType(connectionCategorySelected));
        connectionTypeCombo.setEditable(false);
        connectionTypeCombo.setSelectedIndex(connectionTypeSelected - 1);
        connectionTypeCombo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeAdditionalFields();
                connectionTypeSelected = (connectionTypeCombo.getSelectedIndex() + 1);
                // A combo with no selection gives index -1, so the number becomes 0 and the
                // category's default type is used instead.
                if (connectionTypeSelected == 0)
                {
                    connectionTypeSelected = Integer.parseInt(loginManager.getDefaultConnectionType(connectionCategorySelected));
                }

                paramFields = loginManager.getConnectionTypeLoginParameterCount(connectionCategorySelected,
                        connectionTypeSelected);
                addDefaultFields();
                createAdditionalFields(namePanel);
                usernameField.requestFocusInWindow();
            }
        });
        // Parameter count for the initial selection; createAdditionalFields below sizes its arrays
        // by it.
        paramFields = loginManager.getConnectionTypeLoginParameterCount(connectionCategorySelected, connectionTypeSelected);

        getContentPane().setLayout(new GridBagLayout());
        pastLoginsPanel.setLayout(new BorderLayout());
        loginPanel.setLayout(new GridBagLayout());
        cancelButton.setPreferredSize(new Dimension(85, 25));
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performCancelButtonAction();
            }
        });

        connectButton.setPreferredSize(new Dimension(85, 25));
        connectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performConnectButtonAction();
            }
        });
        // Both buttons get the larger of the two preferred widths, so they render at equal width.
        connectButton.setPreferredSize(new Dimension(Math.max(connectButton.getPreferredSize().width,
                cancelButton.getPreferredSize().width), connectButton.getPreferredSize().height));

        cancelButton.setPreferredSize(new Dimension(Math.max(connectButton.getPreferredSize().width,
                cancelButton.getPreferredSize().width), cancelButton.getPreferredSize().height));

        usernameLabel.setPreferredSize(new Dimension(usernameLabel.getPreferredSize().width, 20));
        usernameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        usernameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        usernameLabel.setText(Messages.getString("LoginDialog.UserName")); //$NON-NLS-1$
        // Gaining focus selects the whole text, so typing replaces it.
        usernameField.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                usernameField.selectAll();
            }
        });
        usernameField.setPreferredSize(standardFieldSize);
        passwordLabel.setPreferredSize(new Dimension(passwordLabel.getPreferredSize().width, 20));
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        passwordLabel.setText(Messages.getString("LoginDialog.Password")); //$NON-NLS-1$

        passwordField.setPreferredSize(standardFieldSize);
        passwordField.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                passwordField.selectAll();
            }
        });

        namePanel.setLayout(new GridBagLayout());
        // Starting size only; the final bounds are set after the content is built.
        setSize(new Dimension(800, 400));

        StandardPanel panel = new StandardPanel();

        // Content grid: the saved-logins panel on the left spanning two rows, the login form at
        // top right, and a panel for offline buttons and the ask-for-password box at bottom right.
        getContentPane().add(pastLoginsPanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(loginPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
        getContentPane().add(panel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.setLayout(new GridBagLayout());

        int i = 0;
        int maxWidth = 0;

        // One offline button per connection type, stacked in rows 0 to n-1 of the bottom-right
        // panel, with the checkbox in the row after them.
        if (showOffLineButtons)
        {
            Array connectionTypes = loginManager.getConnectionTypes();

            offLineBtns = new JButton[connectionTypes.length()];

            for (int index = 0; index < connectionTypes.length(); index++)
            {

                // Captures one button's 1-based connection number and type name; pressing it drops
                // any online result, sets a new offline container and closes the dialog with
                // returnVal true.
                class OffLineButtonActionListener implements java.awt.event.ActionListener
                {
                    protected int connectionNo;
                    protected String connectionName;

                    public OffLineButtonActionListener(int connectionNo, String connectionName)
                    {
                        this.connectionNo = connectionNo;
                        this.connectionName = connectionName;
                    }

                    public void actionPerformed(ActionEvent e)
                    {
                        lastDataSourceContainer = null;
                        lastAvailableConnection = null;
                        lastOfflineDataSource = new OffLineDataSourceContainer(connectionNo, connectionName);
                        returnVal = true;
                        setVisible(false);
                    }
                }
                // The label is the localized offline prefix, the type name and a closing
                // parenthesis.
                offLineBtns[index] = new JButton(new StringBuffer(String.valueOf(Messages.getString("LoginDialog.Offline_")))
                        .append(connectionTypes.getElement(index).toString()).append(")").toString());
                panel.add(offLineBtns[index], new GridBagConstraints(2, i++, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                Dimension preferredSize = offLineBtns[index].getPreferredSize();

                if (preferredSize.width > maxWidth)
                {
                    maxWidth = preferredSize.width;
                }

                // index + 1 makes the connection number 1-based, matching the number - 1 lookup in
                // connectToDb.
                offLineBtns[index].addActionListener(new OffLineButtonActionListener(index + 1, (String) connectionTypes
                        .getElement(index)));
            }

            // Give all offline buttons the width of the widest one
            for (int index = 0; index < connectionTypes.length(); index++)
            {
                Dimension preferredSize = offLineBtns[index].getPreferredSize();

                preferredSize.width = maxWidth;
                offLineBtns[index].setPreferredSize(preferredSize);
            }
        }

        // i is the next free row after the offline buttons, or 0 when there are none.
        panel.add(askForPasswordCheckBox, new GridBagConstraints(2, i++, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        boolean askForPassword = loginManager.getAskForPassword();
        askForPasswordCheckBox.setSelected(askForPassword);

        loginPanel.add(namePanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        loginPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(connectButton, null);
        buttonPanel.add(cancelButton, null);
        buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());

        // Fills rows 0 to 3 of the form; createAdditionalFields appends the rows below them later.
        addDefaultFields();

        pastLoginsPanel.add(pane, BorderLayout.CENTER);
        pastLoginsPanel.add(loginFilterPanel, BorderLayout.NORTH);
        loginFilterPanel.setLayout(new GridBagLayout());
        loginFilterPanel.add(filterFilterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 0, 3, 0), 0, 0));
        loginFilterPanel.add(filterConnectionToLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 0, 3, 0), 0, 0));
        loginFilterPanel.add(filterConnectionToCombo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 0, 3, 5), 0, 0));
        loginFilterPanel.add(filterGroupLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 0, 3, 0), 0, 0));
        loginFilterPanel.add(filterGroupCombo, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 0, 3, 5), 0, 0));
        // The All entry comes first, so the sorted category names take indices 1 to n.
        filterConnectionToCombo.addItem(Messages.getString("LoginDialog.All")); //$NON-NLS-1$

        Array array = new Array(numberOfConnectionCategories);

        for (int j = 1; j <= numberOfConnectionCategories; j++)
        {
            array.addElement(loginManager.getConnectionCategoryName(j));
        }

        array.quickSort();

        for (int j = 0; j < numberOfConnectionCategories; j++)
        {
            filterConnectionToCombo.addItem(array.getElement(j));
        }

        String selectedConnectionFilter = loginManager.getSelectedConnectionFilter();

        // Selected before the filter listener is attached, since that listener needs
        // connectionModel, which is still null here.
        if (selectedConnectionFilter != null)
        {
            filterConnectionToCombo.setSelectedItem(selectedConnectionFilter);
        }

        java.awt.event.ActionListener listener = new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Filters the table on column 6 by the selected text.
                if (filterConnectionToCombo.getSelectedItem() != null)
                    connectionModel.filterBy(filterConnectionToCombo.getSelectedItem().toString(), 6);
            }
        };

        filterConnectionToCombo.addActionListener(listener);
        filterGroupCombo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object selectedItem = filterGroupCombo.getSelectedItem();

                // connectionModel is checked because LoadPropertyTable fills this combo, firing
                // this listener, before it creates the model.
                if ((selectedItem != null) && (connectionModel != null))
                {
                    connectionModel.filterBy(selectedItem.toString(), 0);
                }
            }
        });

        Font font = filterFilterLabel.getFont();

        // The filter caption is bold and one point larger than the default label font.
        filterFilterLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize() + 1));

        pane.addToViewport(table);
        // Default swatch colours: black text on a white background.
        foregroundColorPanel.setBackground(new Color(0, 0, 0));
        foregroundColorPanel.setPreferredSize(new Dimension(40, foregroundColorButton.getPreferredSize().height));
        foregroundColorPanel.setFocusable(false);
        foregroundColorButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color c = JColorChooser.showDialog(null, Messages.getString("LoginDialog.TextColor"),
                        foregroundColorPanel.getBackground());

                if (c != null)
                {
                    foregroundColorPanel.setBackground(c);
                }
            }
        });

        backgroundColorPanel.setBackground(new Color(255, 255, 255));
        backgroundColorPanel.setPreferredSize(new Dimension(40, backgroundColorButton.getPreferredSize().height));
        backgroundColorPanel.setFocusable(false);
        backgroundColorButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color c = JColorChooser.showDialog(null, Messages.getString("LoginDialog.BackgroundColor"),
                        backgroundColorPanel.getBackground());

                if (c != null)
                {
                    backgroundColorPanel.setBackground(c);
                }
            }
        });
        groupField.setPreferredSize(standardFieldSize);
        displayUserField.setPreferredSize(standardFieldSize);
        usernameField.setPreferredSize(standardFieldSize);

        // Parameter, colour, group and display-user rows go into namePanel below the default rows.
        createAdditionalFields(namePanel);
        getRootPane().setDefaultButton(connectButton);
        // Creates the table model; it has to come before the manual listener call below.
        LoadPropertyTable();
        // Applies the restored connection filter to the freshly built model.
        listener.actionPerformed(null);
        table.addMouseListener(this);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The default size is the preferred size plus 150 wide and 50 high, centred: with a 1920
        // screen and preferred width 650, dialogWidth is 800 and x is 560. A saved width and
        // height replace the size but not this position.
        int dialogWidth = getPreferredSize().width + 150;
        int dialogHeight = getPreferredSize().height + 50;
        int x = (screenSize.width - dialogWidth) / 2;
        int y = (screenSize.height - dialogHeight) / 2;
        String userProperty = ApplicationProperties.getUserProperty("login_dialog.width");
        String userProperty1 = ApplicationProperties.getUserProperty("login_dialog.height");

        setBounds(x, y,
                (userProperty == null || userProperty.length() == 0 ? dialogWidth : Integer.parseInt(userProperty)),
                (userProperty1 == null || userProperty1.length() == 0 ? dialogHeight : Integer.parseInt(userProperty1)));
        // Modal: blocks here until a connect, cancel, offline or third-failure path hides the
        // dialog.
        setVisible(true);

        SwingUtilities.invokeLater(new Thread()
        {
            public void run()
            {
                usernameField.requestFocusInWindow();
            }
        });
    }

    /**
     * Rebuilds the group filter from the saved connections and then installs a new table model
     * over the manager. Groups are de-duplicated ignoring case and keep their first spelling:
     * "Prod", "PROD" and "test" give the entries Prod and test after All.
     */
    protected void LoadPropertyTable()
    {
        filterGroupCombo.removeAllItems();

        HashMap map = new HashMap();
        Array array = new Array();
        Array availableConnections = loginManager.getAvailableConnections();

        for (int i = 0; i < availableConnections.length(); i++)
        {
            AvailableConnection element = (AvailableConnection) availableConnections.getElement(i);

            if (map.get(element.getGroup().toUpperCase()) == null)
            {
                array.addElement(element.getGroup());
                map.put(element.getGroup().toUpperCase(), element.getGroup());
            }
        }

        array.quickSort();
        filterGroupCombo.addItem(Messages.getString("LoginDialog.All")); //$NON-NLS-1$

        for (int i = 0; i < array.length(); i++)
        {
            filterGroupCombo.addItem(array.getElement(i));
        }

        String selectedGroupFilter = loginManager.getSelectedGroupFilter();

        // The marker that connect writes for an empty group selects the empty group entry; array
        // index i is combo index i + 1 because All sits at index 0.
        if ("#BLANK#".equalsIgnoreCase(selectedGroupFilter))
        {
            for (int i = 0; i < array.length(); i++)
            {
                if (("").equals(array.getElement(i).toString()))
                {
                    filterGroupCombo.setSelectedIndex(i + 1);
                }
            }
        }

        if (selectedGroupFilter != null)
        {
            filterGroupCombo.setSelectedItem(selectedGroupFilter);
        }

        // The model chain is a single-object model over the manager, wrapped for filtering and
        // then for sorting under the name Login_Connection_List.
        ObjectTableModel model = new SingleObjectTableModel(table, loginManager, null, false);
        model.setColumnsEditable(Constants.LOGIN_COLUMNS_EDITABLE);
        connectionModel = new SortableTableModel(new FilteredTableModel(model), "Login_Connection_List"); //$NON-NLS-1$
        table.setModel(connectionModel);
    }

    /**
     * Clears namePanel and lays out rows 0 to 3: category, the type row only when the category
     * shows types, user name and password.
     */
    protected void addDefaultFields()
    {
        namePanel.removeAll();

        // Label and combo share the taller preferred height so their text lines up.
        int maxHeight = Math.max(connectionCategoryLabel.getPreferredSize().height, connectionCategoryCombo
                .getPreferredSize().height);

        connectionCategoryLabel.setPreferredSize(new Dimension(connectionCategoryLabel.getPreferredSize().width, maxHeight));
        connectionCategoryCombo.setPreferredSize(new Dimension(connectionCategoryCombo.getPreferredSize().width, maxHeight));

        boolean showConnectionType = loginManager.showCategoryConnectionTypes(connectionCategorySelected);

        // Without the type row the bottom insets grow by 5 (6 to 11 and 3 to 8), keeping the gap
        // before the user name row.
        namePanel.add(connectionCategoryLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 2, (showConnectionType ? 6 : 11), 0), 0, 0));
        namePanel.add(connectionCategoryCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 2, (showConnectionType ? 3 : 8), 0), 0, 0));

        if (showConnectionType)
        {
            maxHeight = Math.max(connectionTypeLabel.getPreferredSize().height, connectionTypeCombo.getPreferredSize().height);

            connectionTypeLabel.setPreferredSize(new Dimension(connectionTypeLabel.getPreferredSize().width, maxHeight));
            connectionTypeCombo.setPreferredSize(new Dimension(connectionTypeCombo.getPreferredSize().width, maxHeight));

            namePanel.add(connectionTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 2, 8, 0), 0, 0));
            namePanel.add(connectionTypeCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 2, 8, 0), 0, 0));
        }

        namePanel.add(usernameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        namePanel.add(usernameField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
        namePanel.add(passwordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        namePanel.add(passwordField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
    }

    /**
     * Adds parameter rows after the four default rows, then the colour, group and display-user
     * rows. With paramFields = 2 the parameters land in rows 4 and 5 and i starts at 6: background
     * colour 6, text colour 7, group 8, display user 9.
     */
    protected void createAdditionalFields(StandardPanel panel)
    {
        otherFields = new JTextComponent[paramFields];
        otherLabels = new JLabel[paramFields];

        createPropertyFields(panel, 3, otherFields, otherLabels);

        int i = paramFields + 4;

        panel.add(backgroundColorButton, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(8, 2, 2, 0), 0, 0));
        panel.add(backgroundColorPanel, new GridBagConstraints(1, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(8, 2, 3, 0), 0, 0));
        panel.add(foregroundColorButton, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(3, 2, 2, 0), 0, 0));
        panel.add(foregroundColorPanel, new GridBagConstraints(1, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 0), 0, 0));
        panel.add(new JLabel(Messages.getString("LoginDialog.Group")), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
        panel.add(groupField, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 0), 0, 0));
        groupField.setToolTipText(Messages.getString("LoginDialog.ANameUsedToGroupLogins")); //$NON-NLS-1$
        panel.add(new JLabel(Messages.getString("LoginDialog.DefaultDisplayUser")), new GridBagConstraints(0, i, 1, 1, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
        panel.add(displayUserField, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 0), 0, 0));
        displayUserField.setToolTipText(Messages.getString("LoginDialog.TheNameOfTheSchemaCatalog")); //$NON-NLS-1$

        // Makes namePanel visible again after removeAdditionalFields hid it.
        panel.setVisible(true);
        panel.setVisible(true);
    }

    /**
     * Creates one labelled field for each parameter p at row i + p. The field class is named by
     * the parameter type and built by reflection, so it has to be a JTextComponent class with a
     * public no-argument constructor. A failure shows an error naming that type and stops the
     * loop, leaving the later array entries null.
     */
    protected void createPropertyFields(StandardPanel panel, int i, JTextComponent[] components, JLabel[] labels)
    {
        String propertyType = null;

        try
        {
            for (int p = 1; p <= paramFields; p++)
            {
                String connectionTypeParameterName = loginManager.getConnectionTypeParameterName(connectionCategorySelected,
                        connectionTypeSelected, p);

                propertyType = loginManager.getConnectionTypeParameterType(connectionCategorySelected,
                        connectionTypeSelected, p);

                String connectionTypeParameterDefault = loginManager.getConnectionTypeParameterDefault(
                        connectionCategorySelected, connectionTypeSelected, p);

                // Each field instance comes from the class named by the parameter type.
                components[p - 1] = (JTextComponent) Class.forName(propertyType).newInstance();
                components[p - 1].setPreferredSize(new Dimension(loginManager.getConnectionTypeParameterWidth(
                        connectionCategorySelected, connectionTypeSelected, p), loginManager.getConnectionTypeParameterHeight(
                        connectionCategorySelected, connectionTypeSelected, p,
                        components[p - 1].getPreferredSize().height)));

                components[p - 1].addFocusListener(new FocusAdapter()
                {
                    public void focusGained(FocusEvent e)
                    {
                        ((JTextComponent) e.getSource()).selectAll();
                    }
                });
                components[p - 1].setText(connectionTypeParameterDefault);
                // 4 and 1 are SwingConstants.RIGHT and TOP, matching the labels of the edit
                // dialog.
                labels[p - 1] = new JLabel(connectionTypeParameterName, 4);
                labels[p - 1].setVerticalAlignment(1);
                labels[p - 1].setPreferredSize(new Dimension(labels[p - 1].getPreferredSize().width, loginManager
                        .getConnectionTypeParameterHeight(connectionCategorySelected, connectionTypeSelected, p, 20)));

                if (connectionTypeParameterDefault != null)
                {
                    components[p - 1].setText(connectionTypeParameterDefault);
                }

                panel.add(labels[p - 1], new GridBagConstraints(0, i + p, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
                panel.add(components[p - 1], new GridBagConstraints(1, i + p, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
            }

            return;
        }
        catch (Exception e)
        {
            ApplicationProperties.displayErrorDialog(e,
                    new StringBuffer(String.valueOf(Messages.getString("LoginDialog.CouldNotCreateTheLoginTextField")))
                    .append(propertyType).toString());
        }
    }

    /**
     * Hides and empties namePanel; callers refill it with addDefaultFields and
     * createAdditionalFields, which shows it again.
     */
    protected void removeAdditionalFields()
    {
        namePanel.setVisible(false);
        namePanel.removeAll();
    }

    /**
     * Validates the form, builds a new AvailableConnection from it, registers it with the manager
     * and connects. Success saves it with a new unique id and closes the dialog; a false result
     * removes it again and leaves the dialog open; an exception removes it, counts a failed
     * attempt and closes the dialog with returnVal false on the third.
     */
    protected void performConnectButtonAction()
    {
        AvailableConnection connection = null;

        if (usernameField.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(null, Messages.getString("LoginDialog.TheUserNameFieldMustHaveAValue"),
                    Messages.getString("LoginDialog.Error"), JOptionPane.ERROR_MESSAGE);
            usernameField.grabFocus();
        }
        else
        {
            boolean valid = true;

            // Stops at the first empty mandatory parameter, reports it by name and focuses that
            // field.
            for (int p = 1; valid && p <= paramFields; p++)
            {
                if (loginManager.getConnectionTypeParameterMandatory(connectionCategorySelected, connectionTypeSelected, p)
                        && otherFields[p - 1].getText().length() == 0)
                {
                    valid = false;
                    JOptionPane.showMessageDialog(null, new StringBuffer(String.valueOf(Messages.getString("LoginDialog.The")))
                            .append(
                                    loginManager.getConnectionTypeParameterName(connectionCategorySelected,
                                            connectionTypeSelected, p)).append(Messages.getString("LoginDialog.FieldMustHaveAValue"))
                            .toString(), Messages.getString("LoginDialog.Error"), JOptionPane.ERROR_MESSAGE);
                    otherFields[p - 1].grabFocus();
                }
            }

            if (valid)
            {
                try
                {
                    int connectionTypeLoginParameterCount = loginManager.getConnectionTypeLoginParameterCount(
                            connectionCategorySelected, connectionTypeSelected);

                    // Each parameter's text is stored under that parameter's property name.
                    connectionProperties = new Properties();

                    for (int p = 1; p <= connectionTypeLoginParameterCount; p++)
                    {
                        String connectionTypeParameterProperty = loginManager.getConnectionTypeParameterProperty(
                                connectionCategorySelected, connectionTypeSelected, p);

                        connectionProperties.put(connectionTypeParameterProperty, otherFields[p - 1].getText());
                    }

                    int connectionTypeNumberOfJDBCParts = loginManager.getConnectionTypeNumberOfJDBCParts(
                            connectionCategorySelected, connectionTypeSelected);

                    StringBuffer buffer = new StringBuffer(30);

                    // Build the display name: literal parts are copied, other parts refer to a field
                    // (0 = user name, n = n-th parameter field)
                    for (int p = 1; p <= connectionTypeNumberOfJDBCParts; p++)
                    {
                        String connectionTypeJDBCPartName = loginManager.getConnectionTypeJDBCPartName(
                                connectionCategorySelected, connectionTypeSelected, p);

                        // For a part that is not STRING the name is a number: "1" gives partIndex
                        // 0, the user name, while "3" gives 2, the text of otherFields[1]. A
                        // STRING part is copied as it is.
                        int partIndex = (loginManager.getConnectionTypeJDBCPartType(connectionCategorySelected,
                                connectionTypeSelected, p).equalsIgnoreCase("STRING") ? -1 : Integer.parseInt(
                                connectionTypeJDBCPartName) - 1);

                        buffer.append((partIndex == -1 ? connectionTypeJDBCPartName : (partIndex == 0 ? usernameField.getText()
                                : otherFields[partIndex - 1].getText())));
                    }

                    String text = groupField.getText();

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    String connectionTypeJDBCPartDriverType = loginManager.getConnectionTypeJDBCPartDriverType(
                            connectionCategorySelected, connectionTypeSelected);

                    // The type's driver type, when defined, is stored as the DriverType property,
                    // which the edit dialog looks for to find the type again.
                    if (connectionTypeJDBCPartDriverType != null)
                    {
                        connectionProperties.put("DriverType", connectionTypeJDBCPartDriverType);
                    }

                    String connectionTypeConnectionNumber = loginManager.getConnectionTypeConnectionNumber(
                            connectionCategorySelected, connectionTypeSelected);

                    connection = new AvailableConnection();
                    connection.setUserName(usernameField.getText());
                    connection.setDisplayName(buffer.toString());
                    connection.setBackgroundColor(backgroundColorPanel.getBackground());
                    connection.setForegroundColor(foregroundColorPanel.getBackground());
                    connection.setConnectionNumber(connectionTypeConnectionNumber);
                    // The login schema user is null when it equals the user name, otherwise the
                    // display-user text, even if that is empty.
                    connection.setLoginSchemaUser((connection.getUserName() != null && connection.getUserName().equals(
                            displayUserField.getText()) ? null : displayUserField.getText()));
                    connection.setGroup(text);

                    // Properties are copied in the key order of the Properties hash table, not in
                    // parameter order.
                    Iterator iterator = connectionProperties.keySet().iterator();

                    while (iterator.hasNext())
                    {
                        String propertyName = (String) iterator.next();

                        connection.addProperty(propertyName, connectionProperties.getProperty(propertyName));
                    }

                    String password = new String(passwordField.getPassword());

                    // When "ask for password" is clear, an empty password field leads to a prompt,
                    // and the connection keeps a password taken from the password field. When it
                    // is set, saved ".Password" lines are removed, the user is always prompted,
                    // and no password is stored on the connection.
                    if (!askForPasswordCheckBox.isSelected())
                    {
                        if (password == null || password.length() == 0)
                        {
                            password = LoginDialog.promptForPassword(this);
                        }

                        connection.setUnecryptedPassword(new String(passwordField.getPassword()));
                    }
                    else
                    {
                        loginManager.removeUserLoginLineLike(".Password");
                        password = LoginDialog.promptForPassword(this);
                    }

                    Rectangle bounds = getBounds();

                    ApplicationProperties.setUserProperty("login_dialog.width", Integer.toString(bounds.width));
                    ApplicationProperties.setUserProperty("login_dialog.height", Integer.toString(bounds.height));

                    // Registered before connecting so that a failure or an exception can remove it
                    // again.
                    loginManager.addAvailableConnection(connection);

                    if (connect(connection, password))
                    {
                        connection.setLastLogin(new Date(System.currentTimeMillis()));
                        // A unique id is given only after a successful connect.
                        connection.setUniqueId(loginManager.getNextUniqueId());
                        connection.save();
                        // Runs before the auto-login changes are stored.
                        processAutoOfflineLogin();
                        loginManager.saveAutoLoginChanges();
                        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        returnVal = true;
                        this.setVisible(false);
                    }
                    else
                    {
                        loginManager.removeAvailableConnection(connection);
                    }
                }
                catch (Exception e)
                {
                    if (connection != null)
                    {
                        loginManager.removeAvailableConnection(connection);
                    }

                    ApplicationProperties.displayErrorDialog(e);
                    loginAttempts++;
                    ApplicationProperties.setApplicationNotBusyCursor(this);

                    // Three thrown failures close the dialog with returnVal false; connects that
                    // merely return false are not counted.
                    if (loginAttempts >= 3)
                    {
                        returnVal = false;
                        this.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Does nothing here; it is called after a new connection has been saved and before auto-login
     * changes are stored, so a subclass can override it.
     */
    protected void processAutoOfflineLogin()
    {
    }

    /**
     * Closes the dialog with returnVal false, so login returns false.
     */
    protected void performCancelButtonAction()
    {
        returnVal = false;
        this.setVisible(false);
    }

    /**
     * Item texts; popupMenuItemSelected matches the chosen text against the same messages.
     */
    public Object[] getMenuDescriptions(PopupMenuComponent component)
    {
        return new String[]
        { Messages.getString("LoginDialog.EditEntry"), Messages.getString("LoginDialog.DeleteEntry"),
                Messages.getString("LoginDialog.Login") };
    }

    /**
     * All three items are enabled only while a row is selected; otherwise a new array, whose
     * entries default to false, disables them.
     */
    public boolean[] getMenuStates(PopupMenuComponent component)
    {
        boolean[] enabled =
        { true, true, true };
        boolean[] disabled = new boolean[3];

        return ((table.getSelectedRow() >= 0) ? enabled : disabled);
    }

    /**
     * Dispatches by item text; Login reuses mouseClicked with a null event, which it treats like a
     * double-click.
     */
    public void popupMenuItemSelected(PopupMenuComponent component, String s)
    {
        if (s.equals(Messages.getString("LoginDialog.DeleteEntry"))) //$NON-NLS-1$
        {
            removeLoginEntry();
        }
        else if (s.equals(Messages.getString("LoginDialog.Login"))) //$NON-NLS-1$
        {
            mouseClicked(null);
        }
        else if (s.equals(Messages.getString("LoginDialog.EditEntry"))) //$NON-NLS-1$
        {
            editLoginEntry();
        }
    }

    /**
     * Opens the editor for the selected row's connection (column 9) and repaints that row when
     * goModal returns 1.
     */
    protected void editLoginEntry()
    {
        LoginDialog.LoginEditEntryDialog dialog = new LoginDialog.LoginEditEntryDialog(this, this, (AvailableConnection) connectionModel
                .getValueAt(table.getSelectedRow(), 9));

        if (dialog.goModal() == 1)
        {
            ((AbstractDataTableModel) table.getModel()).fireTableRowsUpdated(table.getSelectedRow(), table.getSelectedRow());
        }
    }

    /**
     * Modal editor for one saved connection: user name, last login and category are read-only,
     * while password, group, display user, colours and parameter values can be changed; okAction
     * writes them back and saves the connection.
     */
    static class LoginEditEntryDialog extends StandardDialog
    {
        protected JLabel groupLELabel;
        protected JLabel userNameLELabel;
        protected JLabel passWordLELabel;
        protected JLabel displayNameLELabel;
        protected JLabel databaseLELabel;
        protected Button backColorLEButton;
        protected Button textColorLEButton;
        protected JLabel lastLoginLELabel;
        protected JLabel connectToLELabel;
        protected JLabel[] propertyLabels;
        protected JTextComponent[] propertyFields;

        protected TextField groupLEField;
        protected TextField userNameLEField;
        protected JPasswordField passWordLEField;
        protected TextField displayNameLEField;
        protected JTextField backColorLEField;
        protected JTextField textColorLEField;
        protected TextField lastLoginLEField;
        protected TextField connectToLEField;
        protected AvailableConnection conn = null;
        /**
         * Owning login dialog, whose table selection and model setupJBs reads.
         */
        final LoginDialog loginDialog;

        /**
         * The connection is stored before setupJBs builds the form; the dialog is then centred.
         */
        public LoginEditEntryDialog(LoginDialog dialog, JDialog parent, AvailableConnection conn)
        {
            super(3, parent, Messages.getString("LoginDialog.LoginEdit"), true); //$NON-NLS-1$

            this.loginDialog = dialog;
            groupLELabel = new JLabel(Messages.getString("LoginDialog.Group")); //$NON-NLS-1$
            userNameLELabel = new JLabel(Messages.getString("LoginDialog.Username")); //$NON-NLS-1$
            passWordLELabel = new JLabel(Messages.getString("LoginDialog.Password")); //$NON-NLS-1$
            displayNameLELabel = new JLabel(Messages.getString("LoginDialog.DisplayUser")); //$NON-NLS-1$
            databaseLELabel = new JLabel(Messages.getString("LoginDialog.Database")); //$NON-NLS-1$
            backColorLEButton = new Button(Messages.getString("LoginDialog.BackgroundColor")); //$NON-NLS-1$
            textColorLEButton = new Button(Messages.getString("LoginDialog.TextColor")); //$NON-NLS-1$
            lastLoginLELabel = new JLabel(Messages.getString("LoginDialog.LastLogin")); //$NON-NLS-1$
            connectToLELabel = new JLabel(Messages.getString("LoginDialog.ConnectTo")); //$NON-NLS-1$
            groupLEField = new TextField();
            userNameLEField = new TextField();
            passWordLEField = new JPasswordField();
            displayNameLEField = new TextField();
            backColorLEField = new JTextField();
            textColorLEField = new JTextField();
            lastLoginLEField = new TextField();
            connectToLEField = new TextField();

            this.conn = conn;
            setupJBs();
            centerInWindow();
        }

        /**
         * Blocks while shown with focus on the group field, then returns returnType;
         * editLoginEntry treats 1 as a change to repaint.
         */
        protected int goModal()
        {
            goModal(groupLEField);

            return (returnType);
        }

        /**
         * Lays out user name and password, then one row per parameter of the connection's type,
         * then the fixed rows, and fills them all from the connection.
         */
        protected void setupJBs()
        {
            int yPos = 0;

            mainPanel.setLayout(new GridBagLayout());
            mainPanel.add(this.userNameLELabel, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.userNameLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.passWordLELabel, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.passWordLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));

            // This local connection is read again from the owner's selected row and shadows the
            // field; editLoginEntry passes the value of that same row.
            AvailableConnection conn = (AvailableConnection) loginDialog.connectionModel.getValueAt(
                    loginDialog.table.getSelectedRow(), 9);

            int pCount = conn.getPropertyCount();
            boolean firstPropIsDriverType = false;

            // A first property named DriverType marks a driver-specific type: it gets no field,
            // and its value selects the type number; otherwise type 1 is used.
            if (pCount > 0 && "DriverType".equals(conn.getPropertyName(0)))
            {
                firstPropIsDriverType = true;
            }

            int connCat = conn.getConnectionNumber();
            int connType = (firstPropIsDriverType ? loginManager.findConnectionSubTypeNumber(connCat, conn.getPropertyValue(0))
                    : 1);

            if (pCount > 0)
            {
                int actualCount = (firstPropIsDriverType ? pCount - 1 : pCount);

                propertyFields = new JTextComponent[actualCount];
                propertyLabels = new JLabel[actualCount];

                // Maps each stored property name to its position so parameter values are found in
                // whatever order they were stored. Example: properties DriverType, host, port give
                // host to 1, port to 2, and two fields.
                HashMap nameLoopup = new HashMap();

                for (int p = (firstPropIsDriverType ? 1 : 0); p < pCount; p++)
                {
                    nameLoopup.put(conn.getPropertyName(p), new Integer(p));
                }

                int paramIndex = 1;
                int inc = 0;

                while (paramIndex <= actualCount)
                {
                    String propName = loginManager.getConnectionTypeParameterProperty(connCat, connType, paramIndex);

                    // Every parameter property of the type has to be stored on the connection; a
                    // missing name yields null, and unboxing it throws NullPointerException.
                    int conPos = ((Integer) nameLoopup.get(propName)).intValue();
                    String fieldLabel = loginManager.getConnectionTypeParameterName(connCat, connType, paramIndex);
                    String fieldType = loginManager.getConnectionTypeParameterType(connCat, connType, paramIndex);

                    try
                    {
                        // The field class comes from the parameter type as in
                        // createPropertyFields; a failure here is reported and the loop moves on
                        // to the next parameter.
                        propertyFields[inc] = (JTextComponent) Class.forName(fieldType).newInstance();
                        propertyFields[inc].setPreferredSize(new Dimension(loginManager.getConnectionTypeParameterWidth(connCat,
                                connType, paramIndex),
                                loginManager.getConnectionTypeParameterHeight(connCat, connType, paramIndex,
                                        propertyFields[paramIndex - 1].getPreferredSize().height)));

                        propertyFields[inc].addFocusListener(new FocusAdapter()
                        {
                            public void focusGained(FocusEvent e)
                            {
                                ((JTextComponent) e.getSource()).selectAll();
                            }
                        });
                        // The field shows the value stored at the position found for its property.
                        propertyFields[inc].setText(conn.getPropertyValue(conPos));
                        propertyLabels[inc] = new JLabel(fieldLabel, SwingConstants.RIGHT);
                        propertyLabels[inc].setVerticalAlignment(SwingConstants.TOP);
                        propertyLabels[inc]
                                .setPreferredSize(new Dimension(propertyLabels[inc].getPreferredSize().width, loginManager
                                        .getConnectionTypeParameterHeight(connCat, connType, paramIndex, 20)));
                        mainPanel.add(propertyLabels[inc], new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                                GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
                        mainPanel.add(propertyFields[inc], new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));
                    }
                    catch (Exception e)
                    {
                        ApplicationProperties.displayErrorDialog(e);
                    }

                    paramIndex++;
                    inc++;
                }
            }

            // yPos moves on by pCount after the parameter rows, so the fixed rows start below
            // them.
            yPos += pCount;
            mainPanel.add(this.groupLELabel, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.groupLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.displayNameLELabel, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.displayNameLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.backColorLEButton, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(8, 2, 6, 0), 0, 0));
            mainPanel.add(this.backColorLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(11, 2, 3, 0), 0, 0));
            mainPanel.add(this.textColorLEButton, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 2, 6, 0), 0, 0));
            mainPanel.add(this.textColorLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.lastLoginLELabel, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.lastLoginLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.connectToLELabel, new GridBagConstraints(0, yPos, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(3, 2, 3, 0), 0, 0));
            mainPanel.add(this.connectToLEField, new GridBagConstraints(1, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(3, 2, 3, 0), 0, 0));
            groupLEField.setText(conn.getGroup());
            userNameLEField.setText(conn.getUserName());
            displayNameLEField.setText(conn.getLoginSchemaUser());
            // The last login is shown in the default locale's date-time format.
            lastLoginLEField.setText(DateFormat.getDateTimeInstance().format(conn.getLastLogin()));
            connectToLEField.setText(loginManager.getConnectionCategoryName(conn.getConnectionNumber()));
            passWordLEField.setText(conn.getDecryptedPassword());
            textColorLEField.setPreferredSize(new Dimension(40, textColorLEButton.getPreferredSize().height));
            textColorLEButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Color c = JColorChooser.showDialog(null, Messages.getString("LoginDialog.TextColor"), textColorLEField
                            .getBackground());

                    if (c != null)
                    {
                        textColorLEField.setBackground(c);
                    }
                }
            });
            backColorLEField.setPreferredSize(new Dimension(40, backColorLEButton.getPreferredSize().height));
            backColorLEButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Color c = JColorChooser.showDialog(null, Messages.getString("LoginDialog.BackgroundColor"), backColorLEField
                            .getBackground());

                    if (c != null)
                    {
                        backColorLEField.setBackground(c);
                    }
                }
            });
            backColorLEField.setBackground(conn.getBackgroundColor());
            textColorLEField.setBackground(conn.getForegroundColor());

            // User name, category, last login and the colour swatches cannot be typed into;
            // colours change only through their buttons.
            lastLoginLEField.setEditable(false);
            textColorLEField.setEditable(false);
            backColorLEField.setEditable(false);
            connectToLEField.setEditable(false);
            userNameLEField.setEditable(false);
            backColorLEField.setFocusable(false);
            textColorLEField.setFocusable(false);
            lastLoginLEField.setEnabled(false);
            connectToLEField.setEnabled(false);

            // Caps the text fields at 100 pixels wide and the user name field's height.
            Dimension standardDim = new Dimension(100, userNameLEField.getPreferredSize().height);

            groupLEField.setMaximumSize(standardDim);
            userNameLEField.setMaximumSize(standardDim);
            passWordLEField.setMaximumSize(standardDim);
            displayNameLEField.setMaximumSize(standardDim);
            lastLoginLEField.setMaximumSize(standardDim);
            connectToLEField.setMaximumSize(standardDim);

            setBounds(0, 0, mainPanel.getPreferredSize().width + 25, mainPanel.getPreferredSize().height
                    + buttonPanel.getPreferredSize().height + 50);
            pack();
        }

        /**
         * Writes the edited values back only when the user name is not empty: parameter fields
         * return to their stored positions, the display name is rebuilt from the type's parts, and
         * the connection is saved before the base OK action runs.
         */
        public void okAction()
        {
            if (userNameLEField.getText().length() != 0)
            {
                int propertyCount = conn.getPropertyCount();
                int driverOffset = 0;

                if (propertyCount > 0 && "DriverType".equals(conn.getPropertyName(0)))
                {
                    driverOffset = 1;
                }

                int connectionNumber = conn.getConnectionNumber();
                // The type lookup repeats the one in setupJBs, so field fieldIndex maps to the
                // same parameter it was built for.
                int connType = (driverOffset != 0 ? loginManager.findConnectionSubTypeNumber(connectionNumber, conn
                        .getPropertyValue(0)) : 1);

                if (propertyCount > 0)
                {
                    int firstProp = (driverOffset != 0 ? 1 : 0);
                    HashMap map = new HashMap();

                    for (int k = firstProp; k < propertyCount; k++)
                    {
                        map.put(conn.getPropertyName(k), new Integer(k));
                    }

                    int idx = firstProp;
                    int fieldIndex = 0;

                    while (idx < propertyCount)
                    {
                        // Field fieldIndex holds parameter fieldIndex + 1 of the type. Its text goes back
                        // to the position where that parameter's property is stored. As in
                        // setupJBs, every parameter property must exist on the connection.
                        int intValue = ((Integer) map.get(loginManager.getConnectionTypeParameterProperty(connectionNumber,
                                connType, fieldIndex + 1))).intValue();

                        conn.setPropertyValue(intValue, propertyFields[fieldIndex].getText());
                        idx++;
                        fieldIndex++;
                    }
                }

                int connectionTypeNumberOfJDBCParts = loginManager.getConnectionTypeNumberOfJDBCParts(connectionNumber,
                        connType);
                StringBuffer buffer = new StringBuffer(30);

                for (int part = 1; part <= connectionTypeNumberOfJDBCParts; part++)
                {
                    String connectionTypeJDBCPartName = loginManager.getConnectionTypeJDBCPartName(connectionNumber, connType,
                            part);

                    // Same part rules as performConnectButtonAction, with userNameLEField for part
                    // "1" and propertyFields in place of otherFields.
                    int partIndex = (loginManager.getConnectionTypeJDBCPartType(connectionNumber, connType, part)
                            .equalsIgnoreCase("STRING") ? -1 : Integer.parseInt(connectionTypeJDBCPartName) - 1);

                    buffer.append((partIndex == -1 ? connectionTypeJDBCPartName : (partIndex == 0 ? userNameLEField.getText()
                            : propertyFields[partIndex - 1].getText())));
                }

                conn.setGroup(groupLEField.getText());
                // The typed password replaces the stored one; an empty field stores an empty
                // string.
                conn.setUnecryptedPassword(new String(passWordLEField.getPassword()));
                conn.setLoginSchemaUser(displayNameLEField.getText());
                conn.setBackgroundColor(backColorLEField.getBackground());
                conn.setForegroundColor(textColorLEField.getBackground());
                conn.setDisplayName(buffer.toString());
                conn.save();
                super.okAction();

                return;
            }
            else
            {
                // userNameLEField is not editable, so this branch is reached only for a connection
                // whose stored user name is empty.
                JOptionPane.showMessageDialog(null, Messages.getString("LoginDialog.TheUserNameFieldMustHaveAValue"),
                        Messages.getString("LoginDialog.Error"), JOptionPane.ERROR_MESSAGE);
                userNameLEField.grabFocus();
            }
        }
    };

    /**
     * Removes the selected row's connection from the manager and reapplies the connection filter
     * so the table drops the row.
     */
    protected void removeLoginEntry()
    {
        AvailableConnection availableConnection = (AvailableConnection) connectionModel.getValueAt(table.getSelectedRow(),
                9);

        loginManager.removeAvailableConnection(availableConnection);
        connectionModel.filterBy(filterConnectionToCombo.getSelectedItem().toString(), 6);
    }

    /**
     * Set by connectToDb and cleared by an offline button; callers read it after login returns.
     */
    public static DataSourceContainer getLastDataSourceContainer()
    {
        return lastDataSourceContainer;
    }

    /**
     * Lets callers replace the stored container directly.
     */
    public static void setLastDataSourceContainer(DataSourceContainer lastDataSourceContainer)
    {
        LoginDialog.lastDataSourceContainer = lastDataSourceContainer;
    }

    public static LoginManager getLoginManager()
    {
        return loginManager;
    }

    /**
     * The connection that last passed through connectToDb; null after an offline button.
     */
    public static AvailableConnection getLastAvailableConnection()
    {
        return lastAvailableConnection;
    }

    /**
     * Created on the first online connect or by an offline button.
     */
    public static DataSourceContainer getLastOfflineDataSource()
    {
        return lastOfflineDataSource;
    }

    public static void setLastOfflineDataSource(DataSourceContainer lastOfflineDataSource)
    {
        LoginDialog.lastOfflineDataSource = lastOfflineDataSource;
    }
}
