/*
 * Builds a grid from an in-memory table model wrapped for sorting, then clicks its header as a
 * user would. After each click it reads the column values in view order and the icon on the header
 * renderer. The checks cover ascending order, then descending, and then the arrow moving to
 * another column. The user home is set to a temporary folder before any test, because sorting
 * writes a property there.
 */
package com.valsaren.components.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valsaren.components.DataTable;
import com.valsaren.utils.Array;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A result grid sorts on a click on its column header, which shows the sort arrow. */
class GridHeaderSortTest {

	@BeforeAll
	static void temporaryHome() throws Exception {
		// Sorting stores the sort column in the user properties.
		System.setProperty("user.home", Files.createTempDirectory("valsaren-home").toString());
	}

	/**
	 * A single MOUSE_CLICKED at y 5; the header finds the column from x alone.
	 */
	private static void clickHeader(JTableHeader header, int x) {
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
	}

	/**
	 * Reads through the table, so the values come back in sorted view order, not model order.
	 */
	private static List<Object> column(DataTable table, int column) {
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			values.add(table.getValueAt(row, column));
		return values;
	}

	/**
	 * A null icon means the column shows no arrow.
	 */
	private static Icon arrow(DataTable table, int column) {
		return ((JLabel) table.getColumnModel().getColumn(column).getHeaderRenderer()).getIcon();
	}

	@Test
	void headerClicksSortAscendingThenDescendingAndMoveTheArrow() {
		DataTable table = new DataTable(null);
		Array data = new Array();
		// The first Array holds the column names; column() sees three data rows, so it is not
		// sorted as data.
		data.addElement(new Array(new Object[] {"Name", "Size"}));
		data.addElement(new Array(new Object[] {"pear", 2}));
		data.addElement(new Array(new Object[] {"Apple", 3}));
		data.addElement(new Array(new Object[] {"fig", 1}));
		table.setModel(new SortableTableModel(new ObjectTableModel(table, data, true), null));
		JTableHeader header = table.getTableHeader();

		clickHeader(header, 10);
		assertEquals(List.of("Apple", "fig", "pear"), column(table, 0));
		assertNotNull(arrow(table, 0));
		assertSame(SortableTableModel.ascendingIcon, arrow(table, 0));

		// A second click on the same column turns the order round.
		clickHeader(header, 10);
		assertEquals(List.of("pear", "fig", "Apple"), column(table, 0));
		assertSame(SortableTableModel.descendingIcon, arrow(table, 0));

		// The second column starts at x = 75, the default width of a grid column.
		clickHeader(header, 80);
		assertEquals(List.of(1, 2, 3), column(table, 1));
		// Sorting another column takes the arrow off the first.
		assertNull(arrow(table, 0));
		assertSame(SortableTableModel.ascendingIcon, arrow(table, 1));
	}
}
