/*
 * Modal dialog for composing a filter expression. A split pane holds a table of filterable columns
 * and a code editor, and two toolbars above it hold operator buttons; the visualiser's browser
 * framework supplies both the columns and the operators. Selecting a column row and pressing an
 * operator button both go through insertText, which splices text in at the caret and adds spacing.
 * GetFilterDetails is the entry point: it builds the dialog, blocks while it is shown, unregisters
 * the global focus listener the constructor added, and returns the editor text only if OK closed
 * the dialog. While the dialog is open, that listener keeps ComponentAction pointed at the focused
 * popup-menu component.
 */
package com.valsaren.components;

import com.valsaren.actions.ComponentAction;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.CSVTableModel;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.CSV;
import com.valsaren.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class FilterDialog extends JDialog implements TableSelectionListener {
    protected StandardPanel mainPanel = new StandardPanel();
    protected StandardPanel tablePanel = new StandardPanel();
    protected StandardPanel okButtonPanel = new StandardPanel();
    protected StandardPanel operatorButtonPanel = new StandardPanel();
    protected JToolBar operatorButtonPanel1 = new JToolBar();
    protected JToolBar operatorButtonPanel2 = new JToolBar();
    protected JButton cancelButton = new JButton("Cancel");
    protected JButton okButton = new JButton("Ok");
    protected JButton clearFilterButton = new JButton("Clear Filter");
    protected ScrollPane filterTableScrollPane = new ScrollPane();
    protected ScrollPane filterTextScrollPane = new ScrollPane();
    protected CodeEditorPane filterText = new CodeEditorPane(null, "filter_dialog");
    protected DataTable filterTable = null;
    protected CSV filterData = null;
    /**
     * Set true only by the OK button; it stays false on Cancel or when the window is closed
     * another way, which makes GetFilterDetails return null.
     */
    protected boolean returnValue = false;
    protected CSVTableModel model = null;
    protected SplitPane splitPane = new SplitPane("filter_dialog", 0.3f, filterTableScrollPane, filterTextScrollPane,
	    true);

    /**
     * Operator labels for the two toolbar rows; either may be null, and that row then gets no
     * buttons.
     */
    protected String[] operatorButtons1 = null;
    protected String[] operatorButtons2 = null;
    VisualiserIdentification visualiserIdentification = null;
    /**
     * Registered with the application-wide keyboard focus manager in the constructor; whoever
     * creates the dialog must remove it after use, as GetFilterDetails does.
     */
    private PropertyChangeListener focusChangeListener = null;

    /**
     * Order matters: the identification field is stored before getNewFilterData reads it, and the
     * table, column data and operator arrays all exist before setupJBs wires them up; the initial
     * statement is set last. visualiserIdentification must not be null, since it is dereferenced
     * here.
     */
    public FilterDialog(VisualiserIdentification visualiserIdentification, String p_Stmt,
	    Frame parent, String title, boolean modal) {
	super(parent, title, modal);
	this.visualiserIdentification = visualiserIdentification;
	filterText.setVisualiserIdentification(visualiserIdentification);
	filterTable = new DataTable(null, null, this, 0);
	filterData = getNewFilterData();
	focusChangeListener = new FocusChangeListener();
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
		focusChangeListener);
	operatorButtons1 = visualiserIdentification.getVisualiser().getBrowserFramework()
		.getFilterOperators(1);
	operatorButtons2 = visualiserIdentification.getVisualiser().getBrowserFramework()
		.getFilterOperators(2);
	setupJBs();
	filterText.setText(p_Stmt);
    }

    public FilterDialog(VisualiserIdentification visualiserIdentification, String p_Stmt) {
	this(visualiserIdentification, p_Stmt, ApplicationProperties.getMainFrame(), "Table Filter",
		true);
    }

    /**
     * GetFilterDetails get the actual details of the filter that are needed
     * 
     * @param visualiserIdentification
     * @param p_Stmt
     */
    public static String GetFilterDetails(VisualiserIdentification visualiserIdentification,
	    String p_Stmt) {
	String v_Return = null;

	FilterDialog v_FilterDialog = new FilterDialog(visualiserIdentification, p_Stmt);
	// The dialog is modal, so this call blocks until OK or Cancel hides it or the window is
	// closed.
	v_FilterDialog.setVisible(true);
	// Runs even when the window was closed without either button, whose handlers are otherwise the
	// only place the editor is cleaned up.
	v_FilterDialog.filterText.cleanup();
	// The listener sits on the global focus manager, so without this removal it would keep
	// reacting to focus changes after the dialog is gone.
	KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(
		v_FilterDialog.focusChangeListener);
	if (v_FilterDialog.getReturnValue()) {
	    v_Return = v_FilterDialog.getFilterStmt();
	}

	return v_Return;
    }

    /**
     * Column 0 of the selected row of the column list is inserted at the caret, and focus then
     * returns to the editor so typing continues there.
     */
    public void tableRowSelected(DataTable p_OwnerTable, int p_SelectedIndex) {
	insertText((String) model.getValueAt(p_SelectedIndex, 0));
	filterText.requestFocusInWindow();
    }

    /**
     * getNewFilterData
     * 
     * @return CSV
     */

    protected CSV getNewFilterData() {
	return visualiserIdentification.getVisualiser().getBrowserFramework().getColumnsForFilter();
    }

    /**
     * returnValue
     * 
     * @return boolean
     */
    public boolean getReturnValue() {
	return returnValue;
    }

    /**
     * getFilterStmt
     * 
     * @return String
     */
    public String getFilterStmt() {
	return filterText.getText();
    }

    private void setupJBs() {
	mainPanel.setLayout(new BorderLayout());
	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent p_Event) {
		filterText.cleanup();
		StandardDialog.updatePropertiesForDialog(FilterDialog.this, "filter");
		setVisible(false);
		returnValue = false;
	    }
	});
	okButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent p_Event) {	  
		filterText.cleanup();
		StandardDialog.updatePropertiesForDialog(FilterDialog.this, "filter");
		setVisible(false);
		// Although this flag is set after hiding, it is in place before GetFilterDetails reads it,
		// because the blocked modal setVisible call returns only once this event handler has
		// finished.
		returnValue = true;
	    }
	});
	clearFilterButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent p_Event) {
		filterText.setText("");
		filterText.grabFocus();
	    }
	});
	// All three buttons are widened to the widest preferred width, with heights unchanged; for
	// example, widths 40, 60 and 90 all become 90.
	int max = Math.max(cancelButton.getPreferredSize().width,
		Math.max(okButton.getPreferredSize().width,
			clearFilterButton.getPreferredSize().width));
	cancelButton.setPreferredSize(new Dimension(max, cancelButton.getPreferredSize().height));
	okButton.setPreferredSize(new Dimension(max, okButton.getPreferredSize().height));
	clearFilterButton.setPreferredSize(new Dimension(max, clearFilterButton
		.getPreferredSize().height));
	okButtonPanel.add(okButton, null);
	okButtonPanel.add(cancelButton, null);
	okButtonPanel.add(clearFilterButton, null);
	// Uses filterTable and filterData, both created by the constructor before this method runs.
	model = new CSVTableModel(filterTable, filterData, true);
	filterTable.setModel(model);
	operatorButtonPanel1.setFloatable(false);
	operatorButtonPanel2.setFloatable(false);
	if (operatorButtons1 != null) {
	    addButtons(operatorButtonPanel1, operatorButtons1);
	}
	if (operatorButtons2 != null) {
	    addButtons(operatorButtonPanel2, operatorButtons2);
	}

	tablePanel.setLayout(new BorderLayout());

	getContentPane().add(mainPanel);
	splitPane.setPinSlider(2);
	tablePanel.add(splitPane, BorderLayout.CENTER);
	tablePanel.add(operatorButtonPanel, BorderLayout.NORTH);
	operatorButtonPanel.setLayout(new BorderLayout());
	operatorButtonPanel.add(operatorButtonPanel1, BorderLayout.NORTH);
	operatorButtonPanel.add(operatorButtonPanel2, BorderLayout.SOUTH);

	filterTableScrollPane.addToViewport(filterTable);
	filterTextScrollPane.addToViewport(filterText);
	filterTableScrollPane.setPreferredSize(new Dimension(filterTable.getPreferredSize().width,
		filterTableScrollPane.getPreferredSize().height));
	filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

	mainPanel.add(tablePanel, BorderLayout.CENTER);
	mainPanel.add(okButtonPanel, BorderLayout.SOUTH);
	this.getRootPane().setDefaultButton(okButton);

	this.setBounds(
		Utilities.getWindowBoundsFromPropertiesCenterDefault("filter_dialog"));
	this.setTitle("Filter Dialog");
	filterText.requestFocusInWindow();
    }

    /**
     * Two labels are special: "( )" inserts an empty pair of parentheses and "' '" an empty pair
     * of quotes, and insertText leaves the caret between each pair; any other label inserts its
     * own text, read back from the clicked button.
     */
    protected void addButtons(JToolBar bar, String[] buttons) {
	for (int i = 0; i < buttons.length; i++) {
	    JButton button = new JButton(buttons[i]);
	    if (buttons[i].equals("( )")) {
		button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			insertText("()");
		    }
		});
	    } else if (buttons[i].equals("' '")) {
		button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			insertText("''");
		    }
		});
	    } else {
		button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			insertText(((JButton) e.getSource()).getText());
		    }
		});
	    }
	    bar.add(button);
	}
    }

    protected void insertText(String p_Text) {
	try {
	    Segment v_Segment = new Segment();
	    Document v_Document = filterText.getDocument();
	    // The Segment's array may start at a nonzero offset, so the selection start is shifted by
	    // that offset to index the character before the caret, or 0 when the caret is at the
	    // start.
	    v_Document.getText(0, v_Document.getLength(), v_Segment);
	    int v_Index = filterText.getSelectionStart() + v_Segment.offset;
	    char v_PrecedingChar = (v_Index == v_Segment.offset ? 0 : v_Segment.array[v_Index - 1]);
	    char v_FollowingChar = p_Text.charAt(0);
	    // A space goes in first when the preceding character is a letter, or when the new text
	    // starts with a letter or a quote; for example, with "NAME" and the caret at its end,
	    // inserting "=" gives "NAME =".
	    if (Character.isLetter(v_PrecedingChar) || Character.isLetter(v_FollowingChar)
		    || v_FollowingChar == '\'') {
		filterText.replaceSelection(" ");
	    }
	    filterText.replaceSelection(p_Text);
	    // For "()" and "''" the caret steps back one place, landing inside the pair.
	    if (p_Text.equals("()") || p_Text.equals("''")) {
		filterText.setCaretPosition(filterText.getCaretPosition() - 1);
	    }
	    filterText.grabFocus();
	} catch (Exception e) {
	    ApplicationProperties.displayErrorDialog(e);
	}
    }

    /**
     * Hears every focus-owner change in the application but looks only at this dialog's own focus
     * owner. A null owner (focus elsewhere), a root pane, a tool button or a tabbed pane leaves
     * the current ComponentAction target untouched; a PopupMenuComponent becomes the target, and
     * any other component clears it.
     */
    class FocusChangeListener implements PropertyChangeListener {
	public void propertyChange(PropertyChangeEvent evt) {
	    Component newComp = (Component) evt.getNewValue();
	    if ("focusOwner".equals(evt.getPropertyName())) {
		newComp = FilterDialog.this.getFocusOwner();
		if (newComp != null) {
		    if (!(newComp instanceof JRootPane) && !(newComp instanceof ToolButton)
			    && !(newComp instanceof TabbedPane)) {
			if (newComp instanceof PopupMenuComponent) {
			    ComponentAction.setComponent((PopupMenuComponent) newComp);
			} else {
			    ComponentAction.setComponent(null);
			}
		    }
		}
	    }
	}
    }
}
