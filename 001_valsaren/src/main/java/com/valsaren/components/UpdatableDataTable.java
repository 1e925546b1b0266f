/*
 * Builds a table whose default model is an UpdatableSqlTableModel and whose cell editors are
 * chosen by the class of each column. getDefaultEditor looks the column's class name up in the
 * static editorMap filled below. If the name is missing, it asks
 * ApplicationProperties.getClassObject with the same map and caches any editor it returns under
 * that exact name. Otherwise it falls back to the superclass editor. All editor instances are
 * static, so every table of this type shares them.
 */
package com.valsaren.components;

import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.AbstractDataTableModel;
import com.valsaren.components.table.BinaryCellEditor;
import com.valsaren.components.table.DateTimeCellEditor;
import com.valsaren.components.table.NumberTableCellEditor;
import com.valsaren.components.table.StringTableCellEditor;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;

import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class UpdatableDataTable extends DataTable implements TableModelListener {
    public UpdatableDataTable(VisualiserIdentification visualiserIdentification, TableModel p_DM,
                              TableSelectionListener p_Handler,
                              int p_ColumnSizing) {
        super(visualiserIdentification, p_DM, p_Handler, p_ColumnSizing);
    }

    public UpdatableDataTable(VisualiserIdentification visualiserIdentification) {
        super(visualiserIdentification);
    }

    protected AbstractDataTableModel createTableModel() {
        logger.debug("creating UpdatableSqlModel");

        // The cast needs createDefaultDataModel, and any override of it, to return an
        // AbstractDataTableModel, or it throws ClassCastException.
        return (AbstractDataTableModel) createDefaultDataModel();
    }

    protected TableModel createDefaultDataModel() {
        // A sortable table always passes true as the last argument; only unsortable tables pass
        // their loadAllData setting through.
        return new UpdatableSqlTableModel(visualiserIdentification,this, true, sortable ? true : loadAllData);
    }

    public TableCellEditor getDefaultEditor(Class columnClass) {
        TableCellEditor editor = null;

        // A null column class skips every lookup and returns null.
        if (columnClass != null) {
            String columnClassName = columnClass.getName();

            editor = (TableCellEditor) editorMap.get(columnClassName);

            if (editor == null) {
                editor = (TableCellEditor) ApplicationProperties.getClassObject(editorMap, columnClass);

                // For example, a java.lang.Integer column resolved here once is stored under
                // "java.lang.Integer", so later calls find it with the direct get and skip
                // getClassObject.
                if (editor != null) {
                    editorMap.put(columnClassName, editor);
                } else {
                    // The superclass editor is not cached, so such columns repeat both lookups on
                    // every call.
                    editor = super.getDefaultEditor(columnClass);
                }
            }
        }

        return editor;
    }

    protected static NumberTableCellEditor numberEditor = new NumberTableCellEditor();

    protected static StringTableCellEditor stringEditor = new StringTableCellEditor(
            1);

    protected static StringTableCellEditor clobEditor = new StringTableCellEditor(
            1);

    protected static DateTimeCellEditor dateEditor = new DateTimeCellEditor(
            1);

    protected static DateTimeCellEditor dateTimeEditor = new DateTimeCellEditor(
            2);

    protected static DateTimeCellEditor timeEditor = new DateTimeCellEditor(
            0);

    protected static DateTimeCellEditor timestampEditor = new DateTimeCellEditor(
            3);

    protected static BinaryCellEditor binaryByteEditor = new BinaryCellEditor(
            2);

    protected static BinaryCellEditor binaryBlobEditor = new BinaryCellEditor(
            1);

    private static final Logging logger = Logging
            .getLogger(UpdatableDataTable.class);

    /**
     * Keys are names as given by Class.getName(), which is why byte arrays are stored under "[B".
     */
    static HashMap editorMap = new HashMap();

    static {
        // This works because the editor fields are declared earlier, so they are set before this
        // block runs; moving the block above them would store null editors.
        editorMap.put("java.sql.Clob", clobEditor);

        editorMap.put("oracle.sql.CHAR", stringEditor);
        editorMap.put("java.lang.String", stringEditor);

        editorMap.put("java.lang.Number", numberEditor);

        editorMap.put("java.sql.Date", dateEditor);
        editorMap.put("java.sql.Time", timeEditor);

        editorMap.put("java.sql.Timestamp", dateTimeEditor);
        editorMap.put("com.valsaren.components.table.OracleTimestamp", timestampEditor);

        editorMap.put("[B", binaryByteEditor);
        editorMap.put("java.sql.Blob", binaryBlobEditor);
    }

}
