/*
 * Updatable data table that hides a trailing pseudo column: when an SqlTableModel's last column
 * has the visualiser's pseudo column name, the model reports one column fewer before the table
 * takes it.
 */
package com.valsaren.components;

import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.components.table.TableSelectionListener;

import javax.swing.table.TableModel;

public class HiddenPsuedoColumnUpdatableDataTable extends UpdatableDataTable {

    public HiddenPsuedoColumnUpdatableDataTable(VisualiserIdentification visualiserIdentification) {
	super(visualiserIdentification);
    }

    public HiddenPsuedoColumnUpdatableDataTable(VisualiserIdentification visualiserIdentification,
	    TableModel p_DM, TableSelectionListener p_Handler, int p_ColumnSizing) {
	super(visualiserIdentification, p_DM, p_Handler, p_ColumnSizing);
    }

    /**
     * The name match ignores case, and the count is cut before super.setModel, so no column is
     * built for it; three columns ending in the pseudo column leave two. Other model types, and
     * models with no columns, pass through unchanged.
     */
    public void setModel(TableModel p_DM) {
	if (p_DM instanceof SqlTableModel) {
	    SqlTableModel v_DM = (SqlTableModel) p_DM;
	    int v_LastCol = v_DM.getColumnCount() - 1;
	    if (v_LastCol >= 0) {
		String v_ColumnName = v_DM.getColumnName(v_LastCol);		
		if (v_ColumnName != null
		        && v_ColumnName.equalsIgnoreCase(visualiserIdentification.getVisualiser().getPseudoColumnName())) {
		    v_DM.overrideColumnCount(v_DM.getColumnCount() - 1);
		}
	    }
	}
	super.setModel(p_DM);
    }

}
