/*
 * Keeps a list of name-value pairs as user properties stored under tokenName plus ".count",
 * ".name_N" and ".value_N", where N starts at 1, and mirrors them in the in-memory Array data
 * shown by nvTable. Each row of data is a two-element Array, name then value, and table row r
 * always maps to property suffix r+1. Adding appends a slot, updating overwrites the selected
 * slot, and deleting shifts each later slot down by one. Clicking a row copies it into the edit
 * fields, but first asks before discarding unsaved edits.
 */
package com.valsaren.components.option;

import com.valsaren.Messages;
import com.valsaren.components.Button;
import com.valsaren.components.DataTable;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextArea;
import com.valsaren.components.TextField;
import com.valsaren.components.table.ObjectTableModel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * The <code>OptionNameValueList</code> is a composite user interface component
 * that provides panels and a DataTable to maintain a list of name-value pairs.
 * These will be saved as user properties.
 * 
 */
public class OptionNameValueList extends StandardPanel {
	
	protected StandardPanel nvPanel = new StandardPanel();
	protected StandardPanel nPanel = new StandardPanel();
	protected StandardPanel vPanel = new StandardPanel();
	/**
	 * Starts with a null model, which the constructor replaces before the table is shown.
	 */
	protected DataTable nvTable = new DataTable(null);
	protected TextField nameField = new TextField(50);
	protected TextArea valueField = new TextArea(1000, 4, 50);
	protected Button addButton = new Button(Messages.getString("OptionNameValueList.Add")); //$NON-NLS-1$
	protected Button updateButton = new Button(Messages.getString("OptionNameValueList.Update")); //$NON-NLS-1$
	protected Button deleteButton = new Button(Messages.getString("OptionNameValueList.Delete")); //$NON-NLS-1$
	protected StandardPanel auPanel = new StandardPanel();
	protected StandardPanel dPanel = new StandardPanel();
	protected JLabel nLabel = new JLabel(Messages.getString("OptionNameValueList.Name_")); //$NON-NLS-1$
	protected JLabel vLabel = new JLabel(Messages.getString("OptionNameValueList.Value_")); //$NON-NLS-1$
	protected String tokenName;
	/**
	 * Count read from the properties by the latest loadProperties call.
	 */
	protected int loadCount = 0;
	/**
	 * Kept equal to data's length and to the stored ".count" value after each add or delete.
	 */
	protected int currentCount = 0;
	protected Array data = new Array();
	protected Array header = null;
	/**
	 * Row whose values were last copied into the edit fields, or -1 if none; selectTableRow uses
	 * it to restore the selection.
	 */
	protected int currentRow = -1;
	
	/**
	 * The <code>OptionNameValueList</code> constructor creates a panel with fields to
	 * edit and store a list of name-value pairs.
	 * 
	 * @param tokenName The user property name root tokenName
	 */
	public OptionNameValueList(String tokenName){
		
		this.tokenName = tokenName;
		// Only clicks are handled, so a row chosen with the keyboard is not copied into the
		// fields.
		nvTable.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e){
				selectTableRow();
			}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mousePressed(MouseEvent e){}
			public void mouseReleased(MouseEvent e){}
		});
		header = new Array(2);
		header.addElement(Messages.getString("OptionNameValueList.Name")); //$NON-NLS-1$
		header.addElement(Messages.getString("OptionNameValueList.Value")); //$NON-NLS-1$
		// loadProperties then builds a second model around the same data and header, so header
		// must be filled before this point.
		nvTable.setModel(new ObjectTableModel(nvTable, data, header, false));
		loadProperties();
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				addNameValuePair();
			}
		});
		updateButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				updateNameValuePair();
			}
		});
		deleteButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				deleteNameValuePair();
			}
		});

		setLayout(new BorderLayout());
		nvPanel.setLayout(new BorderLayout());		
		nPanel.setLayout(new BorderLayout());		
		vPanel.setLayout(new BorderLayout());		
		nvPanel.add(nPanel, "North"); //$NON-NLS-1$
		nvPanel.add(vPanel, "Center"); //$NON-NLS-1$
		nvPanel.add(auPanel, "South"); //$NON-NLS-1$

		nPanel.add(nLabel, "West"); //$NON-NLS-1$
		nPanel.add(nameField, "Center"); //$NON-NLS-1$
		vPanel.add(vLabel, "West"); //$NON-NLS-1$
		ScrollPane vScroller = new ScrollPane();
		vScroller.setFocusable(false);
		vScroller.getVerticalScrollBar().setFocusable(false);
		vScroller.getHorizontalScrollBar().setFocusable(false);
		vScroller.getViewport().add(valueField);
		vPanel.add(vScroller, "Center"); //$NON-NLS-1$
		auPanel.add(addButton);
		auPanel.add(updateButton);
		ScrollPane scroller = new ScrollPane();
		scroller.setFocusable(false);
		scroller.getViewport().add(nvTable);
		dPanel.add(deleteButton);
		add(nvPanel, "North"); //$NON-NLS-1$
		add(scroller, "Center"); //$NON-NLS-1$
		add(dPanel, "South"); //$NON-NLS-1$
		// Gives both labels the wider of their two preferred widths, so the name field and the
		// value area start at the same x position.
		Dimension nSize = nLabel.getPreferredSize();
		Dimension vSize = vLabel.getPreferredSize();
		if (nSize.width < vSize.width){
			nSize.width = vSize.width;
			nLabel.setPreferredSize(nSize);
		}else if (vSize.width < nSize.width){
			vSize.width = nSize.width;
			vLabel.setPreferredSize(vSize);
		}		
	}
	
	/**
	 * The <code>deleteNameValuePair</code> method removes the properties related to this
	 * from the user properties.
	 */
	protected void deleteNameValuePair(){
		// Example: with a count of 3, deleting row 0 copies name_2 to name_1 and name_3 to name_2.
		// It then removes name_3 and stores a count of 2.
		int selectedRow = nvTable.getSelectedRow();
		if (selectedRow != -1){
			// The in-memory row is removed first, so the table model already matches data when the
			// deletion is fired below.
			data.removeElement(selectedRow);
			currentCount--;
			// currentCount is already reduced, so the loop copies only the slots that follow the
			// deleted one, each from suffix i+2 to suffix i+1.
			for (int i = selectedRow; i < currentCount; i++){
				String nameText = ApplicationProperties.getUserProperty(tokenName + ".name_" + (i + 2));
				String valueText = ApplicationProperties.getUserProperty(tokenName + ".value_" + (i + 2));
				ApplicationProperties.setUserProperty(tokenName + ".name_" + (i + 1), nameText);
				ApplicationProperties.setUserProperty(tokenName + ".value_" + (i + 1), valueText);
			}
			// After the shift, the highest slot duplicates the one below it, so it is dropped.
			ApplicationProperties.removeUserProperty(tokenName + ".name_" + (currentCount+1));
			ApplicationProperties.removeUserProperty(tokenName + ".value_" + (currentCount+1));
			ApplicationProperties.setUserProperty(tokenName + ".count", Integer.toString(currentCount));
			((ObjectTableModel)nvTable.getModel()).fireTableRowsDeleted(selectedRow, selectedRow);
			nameField.setText(""); //$NON-NLS-1$
			valueField.setText(""); //$NON-NLS-1$
			nameField.requestFocus();
		}
	}

	/**
	 * The <code>updateNameValuePair</code> method updates the properties related to this
	 * in the user properties.
	 */
	protected void updateNameValuePair(){
		// Without a selected row, the edits are ignored and no message is shown.
		int selectedRow = nvTable.getSelectedRow();
		if (selectedRow != -1){
			String nameFieldText = nameField.getText();
			String valueFieldText = valueField.getText();
			// Both fields are required; the name is checked first, so an empty name is reported
			// even when the value is also empty.
			if ((nameFieldText == null) || (nameFieldText.length() == 0)){
				ApplicationProperties.displayErrorDialog(null, Messages.getString("OptionNameValueList.NameIsAComplusoryField")); //$NON-NLS-1$
			}else if ((valueFieldText == null) || (valueFieldText.length() == 0)){
				ApplicationProperties.displayErrorDialog(null, Messages.getString("OptionNameValueList.ValueIsAComplusoryField")); //$NON-NLS-1$
			}else{
				Array element = (Array)data.getElement(selectedRow);
				element.setElement(0, nameFieldText);
				element.setElement(1, valueFieldText);
				// Row r is written to suffix r+1; ".count" does not change, because no row is
				// added.
				ApplicationProperties.setUserProperty(tokenName + ".name_" + (selectedRow+1), nameFieldText);
				ApplicationProperties.setUserProperty(tokenName + ".value_" + (selectedRow+1), valueFieldText);
				((ObjectTableModel)nvTable.getModel()).fireTableRowsUpdated(selectedRow, selectedRow);
				nameField.setText(""); //$NON-NLS-1$
				valueField.setText(""); //$NON-NLS-1$
				nameField.requestFocus();
			}
		}
	}

	/**
	 * The <code>addNameValuePair</code> method adds the properties related to this
	 * into the user properties.
	 */
	protected void addNameValuePair(){
		String nameFieldText = nameField.getText();
		String valueFieldText = valueField.getText();
		if ((nameFieldText == null) || (nameFieldText.length() == 0)){
			ApplicationProperties.displayErrorDialog(null, Messages.getString("OptionNameValueList.NameIsAComplusoryField")); //$NON-NLS-1$
		}else if ((valueFieldText == null) || (valueFieldText.length() == 0)){
			ApplicationProperties.displayErrorDialog(null, Messages.getString("OptionNameValueList.ValueIsAComplusoryField")); //$NON-NLS-1$
		}else{
			// Uses the same checks as update; only a pair with a non-empty name and value is
			// stored.
			Array element = new Array(2);
			element.addElement(nameFieldText);
			element.addElement(valueFieldText);
			data.addElement(element);
			// Example: with two stored pairs, the new pair gets index 2 and is written as name_3
			// and value_3, and the count becomes 3.
			int index = data.length() - 1;
			ApplicationProperties.setUserProperty(tokenName + ".name_" + (index+1), nameFieldText);
			ApplicationProperties.setUserProperty(tokenName + ".value_" + (index+1), valueFieldText);
			currentCount++;
			ApplicationProperties.setUserProperty(tokenName + ".count", Integer.toString(currentCount));
			((ObjectTableModel)nvTable.getModel()).fireTableRowsInserted(index, index);
			nameField.setText(""); //$NON-NLS-1$
			valueField.setText(""); //$NON-NLS-1$
			nameField.requestFocus();
		}
	}
	
	/**
	 * The <code>abandonChanges</code> method determines whether the current table
	 * selection should be abandoned.
	 * 
	 * @return A flag that denotes whether the table selection should be abandoned
	 */
	public boolean abandonChanges(){
		// Only an explicit Yes returns true; No or closing the dialog keeps the current selection.
		boolean changeSelection = false;
		if (JOptionPane.showConfirmDialog(ApplicationProperties.getMainFrame(),
				Messages.getString("OptionNameValueList.YouHaveUnsavedChanges_DoYouWantToAbandonTheseChanges"), //$NON-NLS-1$
				Messages.getString("OptionNameValueList.AbandonChanges"), //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			/*
			 * User has decided to abandon the current record
			 */
			changeSelection = true;
		}
		return changeSelection;
	}
		
	/**
	 * The <code>loadProperties</code> method reads the properties for this suite of
	 * name-value pairs and loads them into the underlying data structure.
	 */
	public void loadProperties(){
		// The count is read with its default applied, but each pair is read without one. A count
		// that is not a whole number makes Integer.parseInt throw NumberFormatException.
		String countProperty = ApplicationProperties.getDefaultedUserProperty(tokenName + ".count");
		if (countProperty != null && (countProperty.length() > 0)){
			loadCount = Integer.parseInt(countProperty);
			currentCount = loadCount;
			// data is cleared before refilling, so a reload does not duplicate rows.
			data.setLength(0);
			if (loadCount != 0){
				for (int i = 1; i <= loadCount; i++){
					// A missing slot gives a row holding whatever getUserProperty returns for that
					// key.
					String nameProperty = ApplicationProperties.getUserProperty(tokenName + ".name_" + i);
					String valueProperty = ApplicationProperties.getUserProperty(tokenName + ".value_" + i);
					Array element = new Array(2);
					element.addElement(nameProperty);
					element.addElement(valueProperty);
					data.addElement(element);
				}
			}else{
				data.setLength(0);
			}
		}else{
			data.setLength(0);
		}
		// A fresh model is set, so the table shows the reloaded data.
		nvTable.setModel(new ObjectTableModel(nvTable, data, header, false));
		nvTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}
	
	/**
	 * The <code>selectTableRow</code> method determines whether the current table
	 * selection should be abandoned.
	 */
	protected void selectTableRow(){
		// Runs on each click; if nothing is selected, the fields are left as they are.
		if (nvTable.getSelectedRow() != -1){
			if ((nameField.isModified() || valueField.isModified())){
				if (!abandonChanges()){
					/*
					 * Reset back to the currently modified row
					 */
					if (currentRow != -1){
						// Puts the selection back on the row being edited, so the table and the
						// edit fields stay in step.
						nvTable.setRowSelectionInterval(currentRow, currentRow);
					}else{
						nvTable.clearSelection();
					}
					return;
				}
			}
			// Reads the row through the table model, which holds the same name-value pair stored
			// in data.
			nameField.setText(nvTable.getValueAt(nvTable.getSelectedRow(), 0).toString());
			valueField.setText(nvTable.getValueAt(nvTable.getSelectedRow(), 1).toString());
			// The modified flags are cleared, so a later click asks for confirmation only if the
			// user has typed since this row was loaded.
			nameField.resetModifiedFlag();
			valueField.resetModifiedFlag();
			currentRow = nvTable.getSelectedRow();
		}
	}
}
