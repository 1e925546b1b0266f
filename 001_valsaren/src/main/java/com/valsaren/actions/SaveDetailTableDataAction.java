/*
 * Saves the rows of the table selected in the browser detail pane back to the database. It strips
 * sorting wrappers from the table model to reach the SQL model and takes the bare table name from
 * the table that model selects from. It then passes the model's SQL, the visualiser, the catalog
 * and that name to DatabaseCursor.saveData.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.SortableTableModel;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/**
 * This class implements the Save Data within a Table Action for the Browser Details Table.
 */
public class SaveDetailTableDataAction extends TableAction {
	/**
	 * Set at construction; picks which connection's browser framework each action reads.
	 */
	protected VisualiserIdentification visualiserIdentification = null;

	/**
	 * Constructor
	 *
	 * @param visualiserIdentification The connection being used.
	 */
	public SaveDetailTableDataAction(VisualiserIdentification visualiserIdentification) {
		this(visualiserIdentification, SwingUtils.getImage("save.gif")); //$NON-NLS-1$
	}

	public SaveDetailTableDataAction(VisualiserIdentification visualiserIdentification, Icon icon) {
		super(Messages.getString("SaveTableDataAction.SaveData"), icon); //$NON-NLS-1$
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
		this.visualiserIdentification = visualiserIdentification;
	}

	public void actionPerformed(ActionEvent e) {
		DatabaseVisualiser vis = visualiserIdentification.getVisualiser();
		Object obj = vis.getBrowserFramework().getCurrentlySelectedDetailObject();
		// Any other selected detail object, or none, makes the action do nothing.
		if (obj instanceof DataTable) {
			DataTable table = (DataTable)obj;
			String catalog = null;
			// The catalog stays null when the database does not support catalogs.
			if (vis.supportsCatalogs()) {
				catalog = vis.getCurrentlySelectedCatalog();
			}

			// Sorting may add wrappers, so getModel removes them all before the SqlTableModel
			// check.
			TableModel model = getModel(table.getModel());
			if (model != null && model instanceof SqlTableModel) {
				String tableName = null;
				// For Oracle the name is lower-cased before it is split; for example, SCOTT.EMP
				// becomes scott.emp.
				if (vis.isOracle()) {
					tableName = ((SqlTableModel)model).getSelectFromTable().toLowerCase();
				}
				else {
					tableName = ((SqlTableModel)model).getSelectFromTable();
				}

				int dot = tableName.indexOf('.');
				// The test dot > 0 keeps a name that starts with a dot whole. For scott.emp, dot
				// is 5 and the name becomes emp.
				if (dot > 0) {
					tableName = tableName.substring(dot + 1);
				}

				DatabaseCursor.saveData(((SqlTableModel)model).getSQL(), null, vis, catalog, tableName);
			}
		}
	}

	/**
	 * Recurses through nested SortableTableModel wrappers and returns the first inner model that
	 * is not one, or the argument itself when it is unwrapped.
	 */
	TableModel getModel(TableModel model) {
		if (model instanceof SortableTableModel) {
			return getModel( ((SortableTableModel)model).getModel() );
		}
		else {
			return model;
		}
	}

}
