/*
 * Shows one row of a scrollable data source at a time as a grid of label and editor pairs, with a
 * toolbar to move between rows, add, delete, undo, commit and roll back. initComponents builds one
 * editor per column from the column's type name and then loads the current row. Editors report
 * edits through handleValue, which sets the dirty flag. handleAction drives every button: it
 * prompts before leaving unsaved work, calls the data source, reloads the fields and recomputes
 * which buttons are enabled. The inserting and dirty flags are the shared state that decides
 * whether a pending new record or edit must be saved first.
 */
package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import com.valsaren.components.text.ValidatingTextComponent;

/** A class which use a panel to display data from a table one record
  * at a time.
**/
public class RecordPanel extends FocuslessPanel implements ValueCallback {
  public static final long serialVersionUID = 1l;

  /**
   * The fields panel sits inside the scroll pane and holds one label and one editor per column;
   * the button panel holds the toolbar.
   */
  GridBagLayout fieldsLayout = new GridBagLayout();
  ScrollPanel scrollPane = new ScrollPanel();
  FocuslessPanel fieldsPanel = new FocuslessPanel();
  FocuslessPanel buttonPanel = new FocuslessPanel();

/** The action codes for supported actions. **/
  protected static final int FIRST_ACTION     = 0;
  /**
   * Each code is also an index into buttons, BUTTON_LABELS and BUTTON_ICONS, and ACTION_CODES[i]
   * equals i, so the constants and all four arrays must stay in the same order.
   */
  protected static final int PREVIOUS_ACTION  = 1;
  protected static final int NEXT_ACTION      = 2;
  protected static final int LAST_ACTION      = 3;
  protected static final int ADD_ACTION       = 4;
  protected static final int DELETE_ACTION    = 5;
  protected static final int UNDO_ACTION      = 6;
  protected static final int COMMIT_ACTION    = 7;
  protected static final int ROLLBACK_ACTION  = 8;

/** The list of action codes. **/
  protected static final int ACTION_CODES[] = {
    FIRST_ACTION, PREVIOUS_ACTION, NEXT_ACTION, LAST_ACTION, ADD_ACTION,
    DELETE_ACTION, UNDO_ACTION, COMMIT_ACTION, ROLLBACK_ACTION
  };

/** The list of all button names. **/
  protected static final String BUTTON_NAMES[] = {
    "First", "Previous", "Next", "Last", "Add", "Delete",
    "Undo", "Commit", "Rollback"
  };

/** The list of button labels. **/
  protected static final String BUTTON_LABELS[] = {
    "First", "Previous", "Next", "Last", "Add", "Delete",
    "Undo", "Commit", "Rollback"
  };

/** The list of button icon names. **/
  protected static final String BUTTON_ICONS[] = {
    "first.gif", "previous.gif", "next.gif", "last.gif", "add.gif", "delete.gif",
    "undo_changes.gif", "commit.gif", "rollback.gif"
  };

/** The buttons to which action listeners will be added. **/
  protected IconButton buttons[] = null;

  /**
   * These arrays are indexed from 0 by column, while the data source numbers columns from 1, hence
   * the i + 1 calls throughout; columnWidths holds each editor's preferred width in pixels, and an
   * editors entry is null for a column whose setup failed.
   */
  protected int columnWidths[] = null;
  protected int columnCount = 0;
  protected JComponent editors[] = null;

  protected ScrollableConnection dataSource = null;

  /**
   * sized limits the resize in paintComponent to the first paint.
   */
  protected boolean sized = false;
  /**
   * inserting is true while the editors hold a new record that is not yet in the data source;
   * dirty is true once any editor has reported a change since the last load or clear.
   */
  protected boolean inserting = false;
  protected boolean dirty = false;
  /**
   * Overwritten by the constructor; when true, editors are disabled and the editing buttons stay
   * off.
   */
  protected boolean readOnly = true;


/** Creates a new RecordPanel component using the specified database connection.
  * @param dataSource the connection from which to retrieve data
  * @param readOnly true if the data source should be scrolled in read only mode, false for
  *                 updateable mode
**/
  public RecordPanel(ScrollableConnection dataSource, boolean readOnly) {
    this.dataSource = dataSource;
    this.readOnly = readOnly;
    // A request for updatable mode is turned back into read-only whenever the data source reports
    // that it supports scrolling.
    if (!this.readOnly && dataSource.supportsScrolling())
      this.readOnly = true;
    // Setup failures are logged rather than thrown, so the panel can exist with only part of its
    // editors and buttons built.
    try {
      initComponents();
    } catch(Exception err) {
      AppSettings.logError(err);
    }
  }

/** Performs the basic initialization of the component and of each
  * contained component.
  * @exception Exception If an errors occurs while trying to initialize the
  *                      component, this exception will be thrown.
**/
  private void initComponents() throws Exception {
    fieldsPanel.setLayout(fieldsLayout);
    setLayout(new BorderLayout());
    FocuslessPanel topPanel = new FocuslessPanel();
    add(topPanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.NORTH);
    topPanel.setLayout(new BorderLayout());
    topPanel.add(scrollPane, BorderLayout.NORTH);
    scrollPane.setContent(fieldsPanel);
    // Every resize of the scroll pane recomputes the editor widths against the new visible width.
    scrollPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent ce) {
        resizeColumns();
      }
    });

    // The per-column arrays must be allocated from the column count before the editor loop fills
    // them.
    columnCount = dataSource.getColumnCount();
    columnWidths = new int[columnCount];
    editors = new JComponent[columnCount];

    // Icons are loaded as class resources relative to RecordPanel's package.
    buttons = new IconButton[BUTTON_LABELS.length];
    for (int i = 0; i < BUTTON_LABELS.length; i++) {
      buttons[i] = new IconButton(BUTTON_LABELS[i], RecordPanel.class.getResource(BUTTON_ICONS[i]));
      buttonPanel.add(buttons[i]);
    }

    // Each listener only forwards its fixed action code; handleAction does all the work.
    buttons[FIRST_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[FIRST_ACTION]);
      }
    });
    buttons[PREVIOUS_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[PREVIOUS_ACTION]);
      }
    });
    buttons[NEXT_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[NEXT_ACTION]);
      }
    });
    buttons[LAST_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[LAST_ACTION]);
      }
    });
    buttons[ADD_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[ADD_ACTION]);
      }
    });
    buttons[DELETE_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[DELETE_ACTION]);
      }
    });
    buttons[UNDO_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[UNDO_ACTION]);
      }
    });
    buttons[COMMIT_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[COMMIT_ACTION]);
      }
    });
    buttons[ROLLBACK_ACTION].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        handleAction(ACTION_CODES[ROLLBACK_ACTION]);
      }
    });

    // These start disabled; handleAction recomputes the navigation and Undo states after every
    // action that completes.
    buttons[FIRST_ACTION].setEnabled(false);
    buttons[PREVIOUS_ACTION].setEnabled(false);
    buttons[UNDO_ACTION].setEnabled(false);

    // Dividing the sample string's pixel width by 63 with integer division gives an approximate
    // average character width: a 441-pixel string gives charWidth 7.
    FontMetrics fontMetrics = getFontMetrics(getFont());
    int charWidth = fontMetrics.stringWidth("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ  ") / 63;
    for (int i = 0; i < columnCount; i++) {
      try {
        String columnLabel = dataSource.getColumnName(i + 1);
        JLabel label = new JLabel(columnLabel, JLabel.LEFT);
        // Labels go in grid column 0, row i, with no horizontal weight.
        fieldsPanel.add(label, new GridBagConstraints(0, i, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        // fieldWidth counts characters until the type branch has set it; it is turned into pixels
        // afterwards.
        int fieldWidth = 10;
        JComponent field = null;
        String columnType = dataSource.getColumnTypeName(i + 1);
        boolean expand = false;
        // The editor is chosen by a case-insensitive match on the type name, and in each supported
        // branch validation is switched on only when the column is not nullable.
        if (columnType.equalsIgnoreCase("VARCHAR2") || columnType.equalsIgnoreCase("CHAR")) {
          // Text columns get an input sized by the column precision, which also becomes the
          // character width.
          field = new TextInput(dataSource.getPrecision(i + 1));
          fieldWidth = dataSource.getPrecision(i + 1);
          ((TextInput)field).setValidationEnabled(!dataSource.isNullable(i + 1));
        } else if (columnType.equalsIgnoreCase("DATE")) {
          field = new DateTimeField(2);
          fieldWidth = 20;
          ((DateTimeField)field).setValidationEnabled(!dataSource.isNullable(i + 1));
        } else if (columnType.equalsIgnoreCase("NUMBER")) {
          // Zero precision and scale gives a 40-wide input. Otherwise the input takes precision
          // minus scale and scale, so NUMBER(8,2) gives 6 and 2 with width 8. A precision under 7
          // is widened by one, so precision 5 gives width 6.
          if (dataSource.getPrecision(i + 1) + dataSource.getScale(i + 1) == 0) {
            field = new NumberInput(40);
            fieldWidth = 40;
          } else {
            field = new NumberInput(dataSource.getPrecision(i + 1) - dataSource.getScale(i + 1),
                                         dataSource.getScale(i + 1));
            fieldWidth = dataSource.getPrecision(i + 1);
            if (fieldWidth < 7) fieldWidth++;
          }
          ((NumberInput)field).setValidationEnabled(!dataSource.isNullable(i + 1));
        } else if (columnType.equalsIgnoreCase("LONG") || columnType.equalsIgnoreCase("CLOB")) {
          // Long text columns become a text area inside a scroll panel 60 pixels tall, and expand
          // lets the grid stretch it.
          expand = true;
          Dimension d;
          field = new ScrollPanel();
          UndoableTextArea area = new UndoableTextArea();
          ((ScrollPanel)field).setContent(area);
          fieldWidth = 100;
          d = field.getPreferredSize();
          d.height = 60;
          field.setPreferredSize(d);
          area.setValidationEnabled(!dataSource.isNullable(i + 1));
        } else {
          // Any other type gets a label naming the type, sized by the message's length.
          String tmpStr = "Type " + dataSource.getColumnTypeName(i + 1) + " not supported";
          field = new JLabel(tmpStr);
          fieldWidth = tmpStr.length();
        }
        // Widths under 10 characters gain one character before conversion: with charWidth 7, width
        // 5 gives 42 pixels and width 20 gives 140.
        columnWidths[i] = ((fieldWidth < 10) ? (fieldWidth + 1) * charWidth : fieldWidth * charWidth);
        editors[i] = field;
        // TextInput editors use setEditable and all others use setEnabled. When the panel is
        // read-only the expression is false; otherwise it is the opposite of the column's
        // read-only metadata flag.
        if (field instanceof TextInput) {
          ((TextInput)field).setEditable((readOnly) ? !readOnly : !dataSource.resultSetMetaData.isReadOnly(i + 1));
        } else {
          field.setEnabled((readOnly) ? !readOnly : !dataSource.resultSetMetaData.isReadOnly(i + 1));
        }
        // For a scroll panel, the listener goes to the text component in its viewport, since that
        // component holds the text being edited.
        if (field instanceof ScrollPanel)
          ((ValidatingTextComponent)((ScrollPanel)field).getViewport().getView()).setChangeListener(this);
        else
          ((ValidatingTextComponent)field).setChangeListener(this);
        // Editors go in grid column 1 with full horizontal weight; only expanding editors get
        // vertical weight and fill in both directions.
        fieldsPanel.add(field, new GridBagConstraints(1, i, 1, 1, 1.0, (expand) ? 1.0 : 0.0,
                                                         GridBagConstraints.NORTHWEST, (expand) ?
                                                         GridBagConstraints.BOTH : GridBagConstraints.NONE,
                                                         new Insets(5, 5, 0, 5), 0, 0));
      } catch(Exception err) {
        AppSettings.logError(err);
        // A failed column is logged and gets a null editor, which every later loop over editors
        // skips.
        editors[i] = null;
      }
    }

    // The editing buttons follow the read-only state, overriding the Undo setting made before the
    // loop.
    buttons[ADD_ACTION].setEnabled(!readOnly);
    buttons[DELETE_ACTION].setEnabled(!readOnly);
    buttons[UNDO_ACTION].setEnabled(!readOnly);
    buttons[COMMIT_ACTION].setEnabled(!readOnly);
    buttons[ROLLBACK_ACTION].setEnabled(!readOnly);

    // Fills the editors from the current row; an SQLException here reaches the constructor's
    // catch.
    loadFields();
  }

/** Prompts the user to confirm or cancel their unsaved modifications, if any.
  * @return false if the user choose to 'Cancel', true otherwise.
**/
  protected boolean confirmPendingChanges() {
    boolean status = true;
    // Asks only when an insert or edit is pending. Yes saves the matching one and returns its
    // result. No returns true without saving. Cancel returns false so the caller stays on the
    // record.
    if (inserting || dirty) {
      int answer = JOptionPane.showConfirmDialog(this, inserting ? "Insert Changes?" : "Save Changes?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
      if (answer == JOptionPane.YES_OPTION) {
        if (inserting)
          status = commitInsert();
        else if (dirty)
          status = commitEdits();
      } else if (answer == JOptionPane.CANCEL_OPTION)
        status = false;
    }
    return status;
  }

/** An event fired when any editable component is modified.
  * @param source the component that was modified
  * @param value the new value of the component
**/
  public void handleValue(Object source, String value) {
    // Only the first change after a load or clear flips dirty, and Undo is not touched while
    // inserting.
    if (!dirty) {
      dirty = true;
      if (!inserting) buttons[UNDO_ACTION].setEnabled(true);
    }
  }

/** Paints the record panel onscreen.  This calls resizeColumns()
  * to properly size the input fields.
**/
  protected void paintComponent(Graphics g) {
    // Later width changes arrive through the scroll pane's resize listener, so only the first
    // paint resizes here.
    if (!sized) {
      resizeColumns();
      sized = true;
    }
    super.paintComponent(g);
  }

/** Resizes all columns to maximize their size.
**/
  void resizeColumns() {
    // The available width is the viewport's visible width, less 20 pixels, less the x offset of
    // the first non-null editor; the offset is taken once because all editors share grid column 1.
    int containerWidth = scrollPane.getViewport().getVisibleRect().width;
    containerWidth -= 20;
    // Records that the editor offset has already been subtracted.
    boolean lookForTreeWidth = false;

    for (int i = 0; i < columnCount; i++) {
      if (editors[i] != null) {
        if (!lookForTreeWidth) {
          containerWidth -= editors[i].getBounds().x;
          lookForTreeWidth = true;
        }
        Dimension d = editors[i].getSize();
        // Each editor is capped at the available width and then set 20 pixels wider than that cap:
        // with 400 available, a 630-pixel column becomes 420 and a 140-pixel column becomes 160.
        if (columnWidths[i] != containerWidth) {
          int componentWidth = columnWidths[i];
          // When the preferred width is too large, this subtraction leaves exactly containerWidth.
          if (componentWidth > containerWidth) componentWidth -= (componentWidth - containerWidth);
          if (d.width != componentWidth) {
            d.width = componentWidth + 20;
            editors[i].setSize(d);
          }
        }
      }
    }
  }

/** Stores the current field values into the designated fields of the current
  * record in the data source.
  * @exception SQLException If an error occurs while trying to assign values to
  *                          the record, this exception will be thrown.
**/
  protected void storeFieldValues() throws SQLException {
    // Only editors whose isRequired() is true get an update call; all others are skipped.
    for (int i = 0; i < editors.length; i++) {
      if (editors[i] != null && !(editors[i] instanceof JLabel)) {
        // Dates are written as objects, and a missing date is written as SQL NULL.
        if (editors[i] instanceof DateTimeField && ((ValidatingTextComponent)editors[i]).isRequired()) {
          java.lang.Object tmpObj = ((DateTimeField)editors[i]).getDateValue();
          if (tmpObj == null)
            dataSource.updateNull(i + 1);
          else
            dataSource.updateObject(i + 1, (java.util.Date)tmpObj);
        } else if (editors[i] instanceof ScrollPanel && ((ValidatingTextComponent)((ScrollPanel)editors[i]).getViewport().getView()).isRequired()) {
          String value = ((JTextComponent)((ScrollPanel)editors[i]).getViewport().getView()).getText();
          // Empty text is written as SQL NULL rather than as an empty string; the same rule holds
          // for plain inputs below.
          if (value.length() == 0)
            dataSource.updateNull(i + 1);
          else
            dataSource.updateString(i + 1, value);
        } else if (!(editors[i] instanceof ScrollPanel) && ((ValidatingTextComponent)editors[i]).isRequired()) {
          String value = ((JTextComponent)editors[i]).getText();
          if (value.length() == 0)
            dataSource.updateNull(i + 1);
          else
            dataSource.updateString(i + 1, value);
        }
      }
    }
  }

/** Loads fields with the current record's data.
  * @exception SQLException If an error occurs while trying to load values to
  *                          the fields, this exception will be thrown.
**/
  protected void loadFields() throws SQLException {
    clearFields();
    for (int i = 0; i < editors.length; i++) {
      if (editors[i] != null && !(editors[i] instanceof JLabel)) {
        // Dates are read as objects and cast to java.util.Date; every other editor gets the
        // column's string form, through the viewport view for scroll panels.
        if (editors[i] instanceof DateTimeField) {
          ((DateTimeField)editors[i]).setDate((java.util.Date)dataSource.getObjectAt(i + 1));
        } else if (editors[i] instanceof ScrollPanel)
          ((JTextComponent)((ScrollPanel)editors[i]).getViewport().getView()).setText(dataSource.getStringColumn(i + 1));
        else {
          ((JTextComponent)editors[i]).setText(dataSource.getStringColumn(i + 1));
        }
        ((ValidatingTextComponent)(editors[i] instanceof ScrollPanel ? ((ScrollPanel)editors[i]).getViewport().getView() : editors[i])).refreshValidation();
      }
    }
    // Reset after the fields are filled, so values loaded here never count as user edits, even if
    // setting the text reported changes through handleValue.
    dirty = false;
  }

/** Clears all editable fields of data.
  * @exception SQLException If an error occurs while trying to clear data from
  *                          the editable fields, this exception will be thrown.
**/
  protected void clearFields() throws SQLException {
    // Skips null editors and labels, matching the loops that load, store and validate.
    for (int i = 0; i < editors.length; i++)
      if (editors[i] != null && !(editors[i] instanceof JLabel)) {
        if (editors[i] instanceof ScrollPanel)
          ((JTextComponent)((ScrollPanel)editors[i]).getViewport().getView()).setText("");
        else
          ((JTextComponent)editors[i]).setText("");
      }
    dirty = false;
  }

/** Validates all editable fields of data.
**/
  protected boolean validateFields() {
    boolean status = true;
    try {
      // Stops at the first failing field. A field fails only when it was modified and is now
      // empty, so untouched empty fields pass.
      for (int i = 0; status && i < editors.length; i++) {
        if (editors[i] != null && !(editors[i] instanceof JLabel)) {
          if (editors[i] instanceof ScrollPanel) {
            ValidatingTextComponent vtc = (ValidatingTextComponent)((ScrollPanel)editors[i]).getViewport().getView();
            status = !vtc.isModified() || (((JTextComponent)vtc).getText().length() > 0);
            if (!status) {
              // The message names the column, and focus moves to the field so the user can fill
              // it.
              AppSettings.reportError(null, "The field " + dataSource.getColumnName(i + 1) + " can not be left blank");
              ((JTextComponent)vtc).grabFocus();
            }
          } else {
            status = !((ValidatingTextComponent)editors[i]).isModified() || (((JTextComponent)editors[i]).getText().length() > 0);
            if (!status) {
              AppSettings.reportError(null, "The field " + dataSource.getColumnName(i + 1) + " can not be left blank");
              ((JTextComponent)editors[i]).grabFocus();
            }
          }
        }
      }
    } catch(Exception err) {
    }
    // If anything throws, the loop ends and the status reached so far is returned.
    return status;
  }

/** Inserts the new row into the current data source and commits it.
  * @return true if the row was inserted, false otherwise.
**/
  protected boolean commitInsert() {
    boolean status = false;
    try {
      // Nothing reaches the data source unless an insert is pending and every field validates.
      if (inserting && validateFields()) {
        // Order matters: values stored after moveToInsertRow go into the new row, insertRow adds
        // it, and commit makes it permanent.
        dataSource.moveToInsertRow();
        storeFieldValues();
        dataSource.insertRow();
        dataSource.commit();
        // Cleared only on success, so a failed insert leaves the new record pending.
        inserting = false;
        status = true;
      }
    } catch(Exception err) {
      AppSettings.logError(err);
    }
    return status;
  }

/** Modifies the contents of the database table belonging to the current data source.
  * @return true if the row was updated, false otherwise.
**/
  protected boolean commitEdits() {
    boolean status = false;
    try {
      // Values are written into the current row and updateRow applies them; unlike commitInsert,
      // no commit call is made, and dirty is not reset here.
      if (validateFields()) {
        storeFieldValues();
        dataSource.updateRow();
        status = true;
      }
    } catch(Exception err) {
      AppSettings.logError(err);
    }
    return status;
  }

/** Process the specified action.
  * @param actionCode The code representing the operation which needs to be performed.
**/
  public void handleAction(int actionCode) {
    try {
      switch (actionCode) {

        case FIRST_ACTION:
        case PREVIOUS_ACTION:
        case NEXT_ACTION:
        case LAST_ACTION:
          // Navigation repeats confirmPendingChanges inline. A refused or failed save keeps the
          // current row; otherwise the cursor moves and the fields are reloaded.
          boolean status = true;
          if (inserting || dirty) {
            int answer = JOptionPane.showConfirmDialog(this, inserting ? "Insert Changes?" : "Save Changes?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
              if (inserting)
                status = commitInsert();
              else if (dirty)
                status = commitEdits();
            } else if (answer == JOptionPane.CANCEL_OPTION)
              status = false;
          }
          if (status) {
            if (actionCode == FIRST_ACTION)
              dataSource.moveFirst();
            else if (actionCode == PREVIOUS_ACTION)
              dataSource.movePrevious();
            else if (actionCode == NEXT_ACTION)
              dataSource.advanceRow();
            else
              dataSource.moveLast();
            loadFields();
            dirty = false;
          }
          break;

        case ADD_ACTION:
          // Adding saves any pending insert or edit without asking, then clears the fields and
          // marks inserting; the row itself is created only later, by commitInsert.
          status = true;
          if (inserting)
            status = commitInsert();
          else if (dirty)
            status = commitEdits();
          if (status) {
            clearFields();
            inserting = true;
          }
          break;

        case DELETE_ACTION:
          // While inserting, Delete only abandons the unsaved record; otherwise it deletes the
          // current row. Either way the fields reload from the data source's current row.
          if (inserting)
            inserting = false;
          else
            dataSource.deleteRow();
          loadFields();
          break;

        case UNDO_ACTION:
          // Undoing an insert drops the pending record, and if the data source still reports an
          // inserted row, that row is deleted and committed. Undoing an edit cancels the row
          // updates held by the data source, or just reloads when the edits exist only in the
          // editors.
          if (inserting) {
            inserting = false;
            if (dataSource.isRowInserted()) {
              dataSource.deleteRow();
              dataSource.commit();
            }
            loadFields();
          } else {
            if (dataSource.isRowUpdated()) {
              dataSource.cancelRowUpdates();
              loadFields();
            } else if (dirty)
              loadFields();
          }
          buttons[UNDO_ACTION].setEnabled(false);
          dirty = false;
          break;

        case COMMIT_ACTION:
          // Commit and rollback go through QueryExecutor rather than the data source, and both
          // clear the pending flags.
          QueryExecutor.commit();
          dirty = false;
          inserting = false;
          break;

        case ROLLBACK_ACTION:
          QueryExecutor.rollback();
          dirty = false;
          inserting = false;
          // The query is re-run so the rows reflect the rollback, and the cursor returns to the
          // row number it had before.
          int row = dataSource.getRow();
          dataSource.executeQuery();
          dataSource.moveToRow(row);
          loadFields();
          break;

      }
      // After every action that completes, the navigation buttons follow the cursor position. Undo
      // is enabled when the data source holds an updated or inserted row or the editors are dirty.
      buttons[FIRST_ACTION].setEnabled(!dataSource.isFirstRow());
      buttons[PREVIOUS_ACTION].setEnabled(!dataSource.isFirstRow());
      buttons[NEXT_ACTION].setEnabled(!dataSource.isLastRow());
      buttons[LAST_ACTION].setEnabled(!dataSource.isLastRow());
      buttons[UNDO_ACTION].setEnabled(dataSource.isRowUpdated() || dataSource.isRowInserted() || dirty);
    } catch(Exception err) {
      // A failure in an action or in the button refresh is logged, and the buttons are left as
      // they were.
      AppSettings.logError(err);
    }
  }

/** Returns the current database connection which serves as this panel's
  * data source.
  * @return the current database connection.
*/
  public ScrollableConnection getDataSource() {
    return dataSource;
  }

}
