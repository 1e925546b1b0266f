/*
 * Builds a table header the way JTableHeader's own constructor does, so that the overriding
 * createDefaultRenderer supplies a centred renderer bound to this header.
 */
package com.valsaren.components.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Table header whose default renderer is a centered HeaderCellRenderer.
 */
public class RenderedTableHeader extends JTableHeader {

    public static final long serialVersionUID = 1L;

    protected TableCellRenderer createDefaultRenderer() {
        DefaultTableCellRenderer label = new HeaderCellRenderer(this);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        return label;
    }

    /**
     * A null column model is replaced by a fresh default one before installing it.
     * initializeLocalVars then takes the default renderer from createDefaultRenderer, and updateUI
     * applies the look and feel.
     */
    public RenderedTableHeader(TableColumnModel cm) {
        if (cm == null) {
            cm = createDefaultColumnModel();
        }

        setColumnModel(cm);
        initializeLocalVars();
        updateUI();
    }

    public RenderedTableHeader() {
        this(null);
    }
}
