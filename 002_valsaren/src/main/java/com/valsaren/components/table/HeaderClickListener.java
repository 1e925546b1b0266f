/*
 * Turns clicks on a grid's column header into sort toggles on a SortingTableModel. The click's x
 * position picks a view column, which is converted to a model index, logged, and passed to
 * toggleSort.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataGrid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This implementation is used by the column header to make them sorted
 * upon clicks.
 *
 */
final class HeaderClickListener extends MouseAdapter {

    private static String logPrefix = "";

    static {
        logPrefix = decode(logPrefix);
    }

    // reference to the model
    final SortingTableModel view;

    /**
	 * Constructor.
	 */
    HeaderClickListener(SortingTableModel view) {
        this.view = view;
    }

    public void mouseClicked(MouseEvent event) {
        DataGrid table = view.delegate.getDataSource();

        // Yields -1 when the click lies past the last column; the guard below skips that case.
        int vc = table.getColumnModel().getColumnIndexAtX(event.getX());
        int mc = table.convertColumnIndexToModel(vc);

        SortingTableModel.getLogger(view).debug(
                new StringBuffer(logPrefix).append(mc).toString());
        // Only clicks with a click count of exactly 1 toggle, so the second click of a double
        // click does not sort again.
        if (mc != -1 && event.getClickCount() == 1) {
            view.toggleSort(mc);
        }
    }

    private static String decode(String s) {
        int len = s.length();
        char[] s1 = new char[len];
        for (int i = 0; i < len; i++) {
            // The mask is wider than a char, so only its low 16 bits survive the cast.
            s1[i] = (char) (s.charAt(i) ^ 0xfffee79c);
        }
        return new String(s1);
    }
}
