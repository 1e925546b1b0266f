package com.valsaren.components.database;

import com.valsaren.Messages;
import com.valsaren.components.Button;
import com.valsaren.components.CheckField;
import com.valsaren.components.DataTable;
import com.valsaren.components.DateTimeEditor;
import com.valsaren.components.FieldChangeListener;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.NumberField;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextAreaSelect;
import com.valsaren.components.TextField;
import com.valsaren.components.ToolButton;
import com.valsaren.components.table.AbstractDataTableModel;
import com.valsaren.components.table.BinaryEditor;
import com.valsaren.components.table.OracleTimestamp;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * Panel that shows and edits one row of a table's data at a time, with buttons to navigate through the rows
 */
public class CursorRowsetPanel extends StandardPanel implements FieldChangeListener {

    protected GridBagLayout gridBagLayout1 = new GridBagLayout();
    //Holder for a JPanel used for column descriptions and data fields
    protected ScrollPane scrollPane = new ScrollPane();
    //Panel that contain the column descriptions and data field
    protected StandardPanel columnPanel = new StandardPanel();
    //Navigation toolbar
    protected JToolBar navigationPanel = new JToolBar();
    //Panel that contains the close button
    protected StandardPanel closePanel = new StandardPanel();
    //Button that closes the window when pressed
    protected Button closeButton = new Button(Messages.getString("CursorRowsetPanel.Ok"));

    protected ToolButton[] navButtons = null; //Buttons used to navigate through the result data
    protected Insets buttonInsets = new Insets(2, 2, 2, 2); //Insets for the buttons on the navigation panel

    protected int fieldSizes[] = null; //Sizes for the columns data fields
    protected int columns = 0; //Number of columns returned by the query

    protected JComponent[] fields = null; //Component for each column's data
    protected DataTable table = null; //The table used with the panel
    protected AbstractDataTableModel model = null; //The model associated with the table used with the panel
    protected boolean inInsertMode = false; //True if the user pressed the insert button and a new row has not been saved
    protected boolean fieldModified = false; //Will be true when any of the fields has a modification
    protected boolean readOnly = true; //Whether or not the panel can be modified or not
    protected CursorRowsetDialog dialog = null; //the dialog that contains this panel for this rowset

    /**
     * A value of 2 makes the panel open in insert mode for adding records.
     */
    protected int type = 0;

    /**
     * True while populateFields writes values into the widgets.
     */
    protected boolean populatingFields = false;

    /**
     * Creates the panel for the given table
     */
    public CursorRowsetPanel(DataTable table, boolean readOnly, CursorRowsetDialog dialog, int type) {

        this.dialog = dialog;
        this.type = type;

        //Force insert mode if this dialog is used to add records
        inInsertMode = type == 2;
        this.table = table;
        // The table's model must be an AbstractDataTableModel. This cast is outside the try below,
        // so any other model fails construction.
        model = (AbstractDataTableModel) table.getModel();
        this.readOnly = readOnly;
        try {
            // setupJBs reads table, model, readOnly, dialog and inInsertMode, so they are set
            // first. A failure is shown in an error dialog and leaves the panel partly built.
            setupJBs();
        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }

    }

    /**
     * Initializes all the various components for this Panel
     */
    protected void setupJBs()
            throws Exception {

        //Make some enhancements to the display
        columnPanel.setLayout(gridBagLayout1);

        this.setLayout(new BorderLayout());

        StandardPanel midPanel = new StandardPanel();
        add(midPanel, BorderLayout.CENTER);
        add(navigationPanel, BorderLayout.NORTH);
        add(closePanel, BorderLayout.SOUTH);
        midPanel.setLayout(new BorderLayout());

        //Set up the scrollpane
        midPanel.add(scrollPane, BorderLayout.CENTER);
        // Column rows live in a scroll pane, so tables with many columns can scroll.
        scrollPane.addToViewport(columnPanel);

        //Set up the enavigation bar
        columns = model.getColumnCount();
        // All three arrays are indexed by column number. A column with an unhandled class keeps a
        // null field.
        fieldSizes = new int[columns];
        fields = new JComponent[columns];
        navButtons =
                new ToolButton[com.valsaren.Constants.NAVIGATION_TOOP_TIPS.length];

        navigationPanel.setFloatable(false);

        //Add and make the buttons do what they are supposed to do
        for (int i = 0; i < com.valsaren.Constants.NAVIGATION_TOOP_TIPS.length;
        i++) {

            // navButtons is sized from NAVIGATION_TOOP_TIPS, so NAVIGATION_GIF_NAMES needs at
            // least as many entries. The listeners below use indexes 0 to 6, so at least seven are
            // required.
            navButtons[i] =
                    new ToolButton(
                            com.valsaren.Constants.NAVIGATION_TOOP_TIPS[i],
                            SwingUtils.getImage(
                                    com.valsaren.Constants.NAVIGATION_GIF_NAMES[i]));
            navButtons[i].setMargin(buttonInsets);
            navigationPanel.add(navButtons[i]);

        }

        //Add action listeners for the data navigation buttons
        navButtons[0].addActionListener(
                new ActionListener() {

                    // Each button passes its entry of NAVIGATION_CODES. navigationButtonAction
                    // treats 0 to 3 as first, previous, next and last, 4 as insert, 5 as delete
                    // and 6 as update.
                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[0]);
                    }
                });

        navButtons[1].addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[1]);
                    }
                });

        navButtons[2].addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[2]);
                    }
                });

        navButtons[3].addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[3]);
                    }
                });

        navButtons[4].addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[4]);
                    }
                });

        navButtons[5].addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[5]);
                    }
                });

        navButtons[6].addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        navigationButtonAction(
                                com.valsaren.Constants.NAVIGATION_CODES[6]);
                    }
                });

        //Add the fields for the columns in the result set
        //Average character width of the panel font
        int charWidth =
                this.getFontMetrics(this.getFont()).stringWidth(
                        "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ  ") / 63;

        for (int loop = 0; loop < columns; loop++) {

            try {

                // A read-only panel makes every column non-editable, whatever the model says.
                boolean editable = readOnly ? false : model.isColumnEditable(loop);

                boolean nullable = model.isColumnNullable(loop);
                String colName = model.getColumnName(loop);
                // Columns that are not nullable get a trailing asterisk. Nullable ones are shown
                // bold and non-editable ones gray.
                JLabel tmp =
                        new JLabel(colName + (nullable ? "" : "*"), //NOTRANS
                                SwingConstants.LEFT);
                if (nullable) {
                    tmp.setFont(tmp.getFont().deriveFont(Font.BOLD));
                }
                if (!editable) {
                    tmp.setForeground(Color.GRAY);
                }
                // The label sits in grid column 0 and the field in column 1, both on the row whose
                // index is the column index.
                columnPanel.add(tmp,
                        new GridBagConstraints(0, loop, 1, 1, 0.0, 1.0,
                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 5), 0, 0));
                JComponent tmpField = null;
                boolean multiLine = false;
                int size = 0;

                // Widgets are chosen by the column's class name. populateFields, populateTable and
                // allRequiredFieldsContainData test the same names and cast fields[loop] to the
                // widget made here, so a new type has to be handled the same way in all four.
                String name = model.getColumnClass(loop).getName();

                //Controls for editing CLOBS and longs
                if (name.toUpperCase().indexOf("CLOB") >= 0 || "oracle.sql.CHAR".equals(name) ||  //NOTRANS
                        "java.lang.String".equals(name) //NOTRANS
                ) {
                    //This code is not perfect, there are few long fields that should not be multi-line
                    int colSize = model.getColumnWidthInChars(loop);
                    // multiLine lets the text field stretch both ways in the grid.
                    multiLine = true;

                    //Getting controls
                    tmpField = new ScrollPane();

                    // A one-character column gets 1 for the second argument and any other gets 2.
                    // The third is capped at 30, so a 200-character column passes 30.
                    TextAreaSelect tmpTextArea = new TextAreaSelect(colSize,
                            colSize == 1 ? 1 : 2,
                            Math.min(30, colSize));

                    ((ScrollPane) tmpField).addToViewport(tmpTextArea);
                    size = colSize;

                    ((ScrollPane) tmpField).setHorizontalScrollBarPolicy(
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    ((ScrollPane) tmpField).setVerticalScrollBarPolicy(
                            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                    ((ScrollPane) tmpField).setBorder(
                            BorderFactory.createLoweredBevelBorder());

                } //Numbers
                else if ("java.lang.Long".equals(name) ||  //NOTRANS
                        "java.lang.Short".equals(name) ||  //NOTRANS
                        "java.lang.Float".equals(name) ||  //NOTRANS
                        "java.lang.Double".equals(name) ||  //NOTRANS
                        "java.lang.Integer".equals(name) ||  //NOTRANS
                        "java.lang.Number".equals(name) ||  //NOTRANS
                        "java.lang.Byte".equals(name) ||  //NOTRANS
                        "java.math.BigDecimal".equals(name) ||  //NOTRANS
                        "java.math.BigInteger".equals(name)) //NOTRANS
                {

                    int scale = model.getColumnScale(loop);
                    // A precision plus scale of zero or less means the model gave no usable
                    // precision. In that case the width in characters sizes the field and the
                    // layout size is fixed at 40. Otherwise the integer part gets precision minus
                    // scale digits: precision 10 and scale 2 give NumberField(8, 2) and size 11.
                    if (model.getColumnPrecision(loop) + scale <= 0) {
                        tmpField =
                                new NumberField(model.getColumnWidthInChars(loop));
                        size = 40;
                    } else {
                        tmpField =
                                new NumberField(model.getColumnPrecision(loop) - scale,
                                        scale);
                        size = model.getColumnPrecision(loop) + 1;
                        // Short numbers get one extra character, so precision 4 gives size 6
                        // rather than 5.
                        if (size < 7) {
                            size++;
                        }
                    }

                } //Date Editors
                else if ("java.sql.Date".equals(name)) //NOTRANS
                {
                    DateTimeEditor tmpDate =
                            new DateTimeEditor(1,
                                    DateFormat.MEDIUM);
                    tmpField = tmpDate;
                } else if ("java.sql.Time".equals(name)) //NOTRANS
                {
                    DateTimeEditor tmpDate =
                            new DateTimeEditor(0,
                                    DateFormat.MEDIUM);
                    tmpField = tmpDate;
                } else if ("java.sql.Timestamp".equals(name)) //NOTRANS
                {
                    DateTimeEditor tmpDate =
                            new DateTimeEditor(2,
                                    DateFormat.MEDIUM);
                    tmpField = tmpDate;
                } else if ("com.valsaren.components.table.OracleTimestamp".equals(name)) {
                    DateTimeEditor tmpDate =
                            new DateTimeEditor(3,
                                    DateFormat.MEDIUM);
                    tmpField = tmpDate;
                } //Binary editor
                else if ("[B".equals(name)) //NOTRANS
                {
                    // "[B" is the JVM class name of byte[].
                    tmpField =
                            new BinaryEditor(2);
                } else if (name.toUpperCase().indexOf("BLOB") >= 0) //NOTRANS
                {
                    // Any class whose name contains BLOB, in any case, lands here.
                    tmpField =
                            new BinaryEditor(1);
                } else if ("com.valsaren.components.table.RowidString".equals(name)) //NOTRANS
                {
                    tmpField = new TextField(30);
                } //Add booleans
                else if ("java.lang.Boolean".equals(name)) //NOTRANS
                {
                    tmpField = new CheckField();
                }

                // charWidth is the sample string's pixel width divided by 63, rounded down. Sizes
                // under 10 get one extra character of room: size 5 with a charWidth of 7 gives 42,
                // and size 20 gives 140. Widgets that never set size, such as dates and binaries,
                // get one charWidth.
                fieldSizes[loop] = size < 10 ? (size + 1) * charWidth : size * charWidth;
                fields[loop] = tmpField;
                if (tmpField != null) {
                    ((FieldInterface) (tmpField instanceof ScrollPane ? ((ScrollPane) tmpField).getViewport().getView() : tmpField)).setListener(this);
                    columnPanel.add(tmpField,
                            new GridBagConstraints(1, loop, 1, 1,
                                    multiLine ? 1.0 : 0.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    multiLine ? GridBagConstraints.BOTH : GridBagConstraints.NONE,
                                    new Insets(5, 5, 0, 5), 0, 0));
                }

            } catch (Exception e) {
                // A failure on one column shows the error and leaves fields[loop] null, and the
                // remaining columns are still built.
                ApplicationProperties.displayErrorDialog(e);
                fields[loop] = null;

            }

        }

        //Close button setup
        closePanel.add(closeButton);
        closeButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // The dialog is hidden only when saving succeeds or there is nothing to
                        // save.
                        if (saveFields()) {
                            dialog.setVisible(false);
                        }
                    }
                });

        enableDisableButtons();
        // Buttons are set before the first fill. In insert mode, row -1 leaves the fields empty
        // for a new record.
        populateFields(inInsertMode ? -1 : table.getSelectedRow());
    }

    /**
     * Checks whether or not the panel can be closed or not
     */
    protected boolean canWindowBeClosed() {
        boolean ok = true;
        if (inInsertMode || fieldModified) {
            int choice =
                    JOptionPane.showConfirmDialog(this,
                            inInsertMode ? Messages.getString("CursorRowsetPanel.InsertChanges_") : //NOTRANS
                                    Messages.getString("CursorRowsetPanel.SaveChanges_"), //NOTRANS
                            Messages.getString("CursorRowsetPanel.SaveChanges"), //NOTRANS
                            JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes closes only if the save succeeds and Cancel keeps the panel open. No, or
            // dismissing the prompt, closes without saving.
            if (choice == JOptionPane.YES_OPTION) {
                ok = saveFields();
            } else if (choice == JOptionPane.CANCEL_OPTION) {
                ok = false;
            }
        }
        return ok;
    }

    public void ComponentModified(Object component, String value) {
        // Changes made while populateFields fills the widgets are ignored, so loading a row does
        // not mark it modified. Only the first real edit refreshes the buttons.
        if (!populatingFields) {
            //Is this row free of modifications already?
            if (!fieldModified) {
                fieldModified = true;
                enableDisableButtons();
            }
        }
    }

    /**
     * Populates the components with the correct data
     */
    protected void populateFields() throws SQLException {

        // With no selection the first row is used. An empty table hides the dialog, and the fields
        // are cleared with row -1.
        int selectedRow = table.getSelectedRow();
        //If nothing is selected, then select row 0
        if (selectedRow == -1) {
            if (table.getRowCount() > 0) {
                table.setRowSelectionInterval(0, 0);
                selectedRow = 0;
            } else {
                dialog.setVisible(false);
            }
        }

        populateFields(selectedRow);
    }

    /**
     * Populates the components with the correct data
     *
     * @param row The row to populate
     */
    protected void populateFields(int row) throws SQLException {

        // This flag makes ComponentModified ignore the setText, setDate and setValue calls below.
        populatingFields = true;
        //If there are fields to populate
        for (int loop = 0; loop < fields.length; loop++) {

            String name = model.getColumnClass(loop).getName();

            //Handles CLOBs and long and Strings
            if (name.toUpperCase().indexOf("CLOB") >= 0 ||  //NOTRANS
                    "oracle.sql.CHAR".equals(name) ||  //NOTRANS
                    "java.lang.String".equals(name)) //NOTRANS
            {
                ((TextAreaSelect)
                        ((ScrollPane) fields[loop]).getViewport().getComponent(0)).setText(row == -1 ? "" : (String) model.getValueAt(row, loop)); //NOTRANS
                //Handle numbers, way easier to handle
            } else if ("java.lang.Long".equals(name) ||  //NOTRANS
                    "java.lang.Short".equals(name) ||  //NOTRANS
                    "java.lang.Float".equals(name) ||  //NOTRANS
                    "java.lang.Double".equals(name) ||  //NOTRANS
                    "java.lang.Integer".equals(name) ||  //NOTRANS
                    "java.lang.Number".equals(name) ||  //NOTRANS
                    "java.lang.Byte".equals(name) ||  //NOTRANS
                    "java.math.BigDecimal".equals(name) ||  //NOTRANS
                    "java.math.BigInteger".equals(name)) //NOTRANS
            {

                //Grab the value, which may be null
                Object val = row == -1 ? null : model.getValueAt(row, loop);
                ((NumberField) fields[loop]).setText(row == -1 ? "" : val == null ? "" : val.toString()); //NOTRANS

                //Handle Dates
            } else if ("java.sql.Date".equals(name) ||  //NOTRANS
                    "java.sql.Time".equals(name) ||  //NOTRANS
                    "java.sql.Timestamp".equals(name) ||  //NOTRANS
                    "com.valsaren.components.table.OracleTimestamp".equals(name)) //NOTRANS
            {
                ((DateTimeEditor) fields[loop]).setDate(row == -1 ? null : (Date) model.getValueAt(row, loop));
                //Are we dealing with a Binary array?
            } else if ("[B".equals(name)) //NOTRANS
            {
                ((BinaryEditor) fields[loop]).setValue((byte[]) (row == -1 ? null : model.getValueAt(row, loop)));
            } else if (name.toUpperCase().indexOf("BLOB") >= 0) //NOTRANS
            {
                ((BinaryEditor) fields[loop]).setValue((Blob) (row == -1 ? null : model.getValueAt(row, loop)));
            } else if ("com.valsaren.components.table.RowidString".equals(name)) { //NOTRANS
                Object val = row == -1 ? null : model.getValueAt(row, loop);
                ((TextField) fields[loop]).setText(val == null ? null : val.toString());
            } //Field is a boolean
            else if ("java.lang.Boolean".equals(name)) //NOTRANS
            {
                Boolean val = row == -1 ? null : (Boolean) model.getValueAt(row, loop);
                ((CheckField) fields[loop]).setSelected(val == null ? false : val.booleanValue());
            }
        }
        // Cleared so that later user edits are counted.
        populatingFields = false;
    }

    /**
     * Populates the model with the new values.
     *
     * @param row The row that needs to be modified
     */
    protected void populateTable(int row) {

        //Update the column values
        if (!readOnly) {
            // Nothing is written back for a read-only panel.
            for (int loop = 0; loop < fields.length; loop++) {
                // A field counts as changed only when its FieldInterface reports a modification.
                // Any non-null entry that is not a FieldInterface is taken to be a ScrollPane whose
                // view is one, as setupJBs builds for text columns.
                if (fields[loop] instanceof FieldInterface
                        && ((FieldInterface) fields[loop]).isModified()
                        || fields[loop] != null && !(fields[loop] instanceof FieldInterface)
                        && ((FieldInterface) ((ScrollPane) fields[loop]).getViewport().getView()).isModified()) {
                    String colClass = model.getColumnClassName(loop);

                    //Handle Strings, Longs and CLOBS
                    if (colClass.toUpperCase().indexOf("CLOB") >= 0 ||  //NOTRANS
                            "oracle.sql.CHAR".equals(colClass) ||  //NOTRANS
                            "java.lang.String".equals(colClass) //NOTRANS
                    ) {
                        //Getting text from a JTextArea
                        model.setValueAt(((TextAreaSelect)
                                ((ScrollPane) fields[loop]).getViewport().getComponent(0)).getText(),
                                row, loop);
                        //Handle Doubles
                    } else if ("java.lang.Double".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        // Empty text is stored as null. Text that does not parse makes valueOf
                        // throw NumberFormatException.
                        model.setValueAt(text == null || text.length() == 0 ? null : Double.valueOf(text), row, loop);
                        //Handle Longs
                    } else if ("java.lang.Long".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : Long.valueOf(text), row, loop);
                        //Handle Shorts
                    } else if ("java.lang.Short".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : Short.valueOf(text), row, loop);
                        //Handle Floats
                    } else if ("java.lang.Float".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : Float.valueOf(text), row, loop);
                        //Handle Ints
                    } else if ("java.lang.Integer".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : Integer.valueOf(text), row, loop);
                        //Handle Bytes
                    } else if ("java.lang.Byte".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : Byte.valueOf(text), row, loop);
                        //Handle BigDecimals
                    } else if ("java.math.BigDecimal".equals(colClass) || "java.lang.Number".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : new BigDecimal(text), row, loop);
                        //Handle Big Integers
                    } else if ("java.math.BigInteger".equals(colClass)) { //NOTRANS
                        String text = ((NumberField) fields[loop]).getText();
                        model.setValueAt(text == null || text.length() == 0 ? null : new BigInteger(text), row, loop);
                    } else if ("java.sql.Date".equals(colClass)) { //NOTRANS
                        java.util.Date text = ((DateTimeEditor) fields[loop]).getDate();
                        // Dates go back to the model as the matching java.sql type, built from the
                        // same epoch milliseconds.
                        model.setValueAt(text == null ? null : new java.sql.Date(text.getTime()), row, loop);
                    } else if ("java.sql.Time".equals(colClass)) { //NOTRANS
                        java.util.Date text = ((DateTimeEditor) fields[loop]).getDate();
                        model.setValueAt(text == null ? null : new Time(text.getTime()), row, loop);
                    } else if ("java.sql.Timestamp".equals(colClass)) { //NOTRANS
                        java.util.Date text = ((DateTimeEditor) fields[loop]).getDate();
                        model.setValueAt(text == null ? null : new Timestamp(text.getTime()), row, loop);
                    } else if ("com.valsaren.components.table.OracleTimestamp".equals(colClass)) {
                        java.util.Date text = ((DateTimeEditor) fields[loop]).getDate();
                        model.setValueAt(text == null ? null : new OracleTimestamp(text.getTime()), row, loop);
                    } //Handle Binary Arrays
                    else if ("[B".equals(colClass)) { //NOTRANS
                        model.setValueAt(((BinaryEditor) fields[loop]).getByteValue(), row, loop);
                    } else if (colClass.toUpperCase().indexOf("BLOB") >= 0) { //NOTRANS
                        model.setValueAt(((BinaryEditor) fields[loop]).getBlobValue(), row, loop);
                    } //Handle Booleans
                    else if ("java.lang.Boolean".equals(colClass)) { //NOTRANS
                        // isSelected() is autoboxed to Boolean.
                        model.setValueAt(((CheckField) fields[loop]).isSelected(), row, loop);
                    }
                }
            }
        }
    }

    /**
     * Checks to make all required fields are there.
     */
    protected boolean allRequiredFieldsContainData() {
        boolean ok = true;
        // The loop stops at the first field that fails, so only that column is named in the error.
        // Boolean and row id fields are not checked.
        for (int loop = 0; ok && loop < fields.length; loop++) {
            String name = model.getColumnClass(loop).getName();

            //Strings and Longs
            if (name.toUpperCase().indexOf("CLOB") >= 0 ||  //NOTRANS
                    "oracle.sql.CHAR".equals(name) ||  //NOTRANS
                    "java.lang.String".equals(name) //NOTRANS
            ) {
                ok = ((TextAreaSelect)
                        ((ScrollPane) fields[loop]).getViewport().getComponent(0)).validateField();
                //Handle numbers, way easier to handle
            } else if ("java.lang.Long".equals(name) ||  //NOTRANS
                    "java.lang.Short".equals(name) ||  //NOTRANS
                    "java.lang.Float".equals(name) ||  //NOTRANS
                    "java.lang.Double".equals(name) ||  //NOTRANS
                    "java.lang.Integer".equals(name) ||  //NOTRANS
                    "java.lang.Number".equals(name) ||  //NOTRANS
                    "java.lang.Byte".equals(name) ||  //NOTRANS
                    "java.math.BigDecimal".equals(name) ||  //NOTRANS
                    "java.math.BigInteger".equals(name)) //NOTRANS
            {
                ok = ((NumberField) fields[loop]).validateField();
                //Handle Dates
            } else if ("java.sql.Date".equals(name) ||  //NOTRANS
                    "java.sql.Time".equals(name) ||  //NOTRANS
                    "java.sql.Timestamp".equals(name) ||  //NOTRANS
                    "com.valsaren.components.table.OracleTimestamp".equals(name)) //NOTRANS
            {
                ok = ((DateTimeEditor) fields[loop]).validateField();

                //Are we dealing with a Binary array?
            } else if ("[B".equals(name)) //NOTRANS
            {
                ok = ((BinaryEditor) fields[loop]).validateField();
            } else if (name.toUpperCase().indexOf("BLOB") >= 0) //NOTRANS
            {
                ok = ((BinaryEditor) fields[loop]).validateField();
            }
            if (!ok) {
                ApplicationProperties.displayErrorDialog(null,
                        Messages.getString("CursorRowsetPanel.The_") + model.getColumnName(loop) + Messages.getString("CursorRowsetPanel._FieldMustHaveAValue")); //NOTRANS
            }
        }
        return ok;
    }

    /**
     * Inserts a new row and configures the panel to have the newly inserted row be modifiable
     */
    protected boolean insertNewRow() {
        // Nothing is inserted unless every checked field validates.
        boolean retVal = allRequiredFieldsContainData();
        if (retVal) {
            //Insert the row and set the this row for modification
            if (model instanceof UpdatableSqlTableModel) {
                // The new row goes right after the selected one, and the values are written to the
                // index the model returns.
                int row =
                        ((UpdatableSqlTableModel)
                                model).addNewRowAfter(table.getSelectedRow());
                populateTable(row);
                inInsertMode = false;
                fieldModified = false;
                enableDisableButtons();

            }

        }
        return retVal;
    }

    /**
     * Saves the modified fields into the selected row
     */
    protected boolean updateExistingRow() {
        boolean retVal = allRequiredFieldsContainData();
        if (retVal) {
            //set the this row for modification
            populateTable(table.getSelectedRow());
            fieldModified = false;
            enableDisableButtons();
        }
        return retVal;
    }

    /**
     * Handles the navigation button clicks
     *
     * @param direction The direction which to navigate on the data.
     *                  This value is taken from Constants.NAVIGATION_CODES array
     */
    public void navigationButtonAction(int direction) {
        try {

            switch (direction) {
                //If the user pressed the first, previous, next or last buttons
                case 0:
                case 1:
                case 2:
                case 3:
                    // Every move saves pending edits first. If a required field is empty the save
                    // fails and the selection does not move.
                    if (saveFields()) {
                        int selectedRow = table.getSelectedRow();
                        if (direction == 0) {
                            Rectangle daRect = table.getCellRect(0, 0, true);
                            table.scrollRectToVisible(daRect);
                            table.setRowSelectionInterval(0, 0);
                        } else if (direction == 1) {
                            // Outside insert mode the selection moves up one. Previous is disabled
                            // on row 0 unless a new row is being entered.
                            if (!inInsertMode) {
                                table.setRowSelectionInterval(selectedRow - 1,
                                        selectedRow - 1);
                                Rectangle daRect =
                                        table.getCellRect(selectedRow - 1, 0, true);
                                table.scrollRectToVisible(daRect);
                            }
                        } else if (direction == 2) {
                            // This relies on enableDisableButtons having disabled Next on the last
                            // row, so selectedRow + 1 is a valid index.
                            table.setRowSelectionInterval(selectedRow + 1,
                                    selectedRow + 1);
                            Rectangle daRect =
                                    table.getCellRect(selectedRow + 1, 0, true);
                            table.scrollRectToVisible(daRect);
                        } else {
                            TableModel vMod = table.getModel();
                            // A SqlTableModel may not have fetched every row yet. Loading all data
                            // before counting rows makes the selection land on the true last row.
                            // The floating message is shown only while loading.
                            if (vMod instanceof SqlTableModel) {
                                //Ensure all the data is loaded then populate the dat table
                                FloatingMessageDialog.showMessage(Messages.getString("CursorRowsetPanel.LoadingData")); //NOTRANS
                                try {
                                    ((SqlTableModel) vMod).loadAllData();
                                    ((SqlTableModel) vMod).fireTableDataChanged();
                                } finally {
                                    FloatingMessageDialog.hideMessage();
                                }
                            }
                            // The count is read after the load, so rows - 1 is the last index of
                            // the full data.
                            int rows = table.getRowCount();
                            Rectangle daRect =
                                    table.getCellRect(rows - 1, 0, true);
                            table.scrollRectToVisible(daRect);
                            table.setRowSelectionInterval(rows - 1, rows - 1);
                        }
                        // This reads the row just selected above, so the selection has to change
                        // first.
                        populateFields();
                        //One last safety check to make sure fieldModified is false
                        fieldModified = false;

                        inInsertMode = false;

                    }
                    break;

                //Insert was pressed
                case 4:
                    // Pending edits are saved before row -1 empties the fields for a new record.
                    if (saveFields()) {
                        //Assume this is a new entry
                        populateFields(-1);
                        //Switch to insert mode
                        inInsertMode = true;
                    }
                    break;
                //Delete was pressed; in insert mode it only leaves insert mode
                case 5:
                    // In insert mode Delete only abandons the unsaved new row and shows the
                    // selected one again.
                    if (inInsertMode) {
                        inInsertMode = false;
                        populateFields();
                    } else if (model instanceof com.valsaren.components.table.UpdatableSqlTableModel) {
                        int row = table.getSelectedRow();

                        //Remove the row from the model
                        ((com.valsaren.components.table.UpdatableSqlTableModel)
                                model).deleteRowAt(row);

                        //Last row remaining, needs to close window
                        if (row > 0) {
                            table.setRowSelectionInterval(row - 1, row - 1);
                            populateFields();
                        } else if (table.getRowCount() > 0) {
                            table.setRowSelectionInterval(row, row);
                            populateFields();
                        } else {
                            dialog.setVisible(false);
                        }
                    }
                    break;
                //Updated was pressed
                case 6:
                    //Leave insert mode only if there is data to show
                    if (inInsertMode &&
                            model.getRowCount() > 0) {
                        // Insert mode is left only when the model has rows to show.
                        inInsertMode = false;
                        //Repaint the fields to see the changes

                        for (int loop = 0; loop < fields.length; loop++) {
                            if (fields[loop] != null) {
                                fields[loop].repaint();
                            }
                        }

                    }
                    // Fields are reloaded from the model without saving, so unsaved edits are
                    // discarded and the modified flag is cleared.
                    populateFields();
                    navButtons[6].setEnabled(false);
                    //One last safety check to make sure fieldModified is false
                    fieldModified = false;
            }

            enableDisableButtons();
        } catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
    }

    /**
     * Enables/Disables buttons to reflect the current select row in the database table
     */
    protected void enableDisableButtons() {
        int selectedRow = table.getSelectedRow();

        //Widgets are a little behind
        int rows = table.getRowCount() - 1;
        // rows holds the last row index, not the count. With 5 rows it is 4, so Next and Last turn
        // off when row 4 is selected. First and Previous turn off on row 0 unless a new row is
        // being entered.
        int leftRows = 1;
        int rightRows = 2;
        navButtons[leftRows].setEnabled(selectedRow != 0 ||
                inInsertMode);
        navButtons[leftRows - 1].setEnabled(selectedRow != 0 ||
                inInsertMode); //Used so that first is disabled at the same time as previous
        navButtons[rightRows].setEnabled(selectedRow < rows);
        navButtons[rightRows + 1].setEnabled(selectedRow <
                rows); //Used so that last is disabled at the same time as next
        // The update button is live only while there is something unsaved.
        navButtons[6].setEnabled(
                fieldModified || inInsertMode);
        // Insert and delete stay disabled for a read-only panel.
        navButtons[4].setEnabled(!readOnly);
        navButtons[5].setEnabled(!readOnly);
    }

    protected boolean saveFields() {
        boolean okToContinue = true;
        // A new row is stored only once some field was edited. Insert mode with no edits returns
        // true and stores nothing.
        if (inInsertMode && fieldModified) {
            okToContinue = insertNewRow();
        } else if (fieldModified) {
            // Edits to an existing row are written into the selected row.
            okToContinue = updateExistingRow();
        }
        return okToContinue;
    }

}
