package com.valsaren.components.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valsaren.BrowserPanel;
import com.valsaren.SampleDatabase;
import com.valsaren.components.DataTable;

import java.util.List;

import javax.swing.Action;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A Browser tab on the sample MariaDB (the generic browser framework). Needs a display. */
class MariaDbBrowserTest {

	@Test
	void toggleSelectionModeOfThePopupTogglesTheListAndDetailTables() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				BrowserPanel browser = new BrowserPanel(null, SampleDatabase.connect()); // as the Browser tab opens one, without its frame
				BrowserManager manager = browser.getVisualiser().getBrowserFramework().getBrowserManager();
				JTabbedPane lists = browser.getListTabPane();
				lists.setSelectedIndex(lists.indexOfTab("Table"));
				DataTable list = manager.getCurrentListDisplayTable();
				list.setRowSelectionInterval(0, 0); // customer, its Columns tab
				for (DataTable table : List.of(list, manager.getCurrentDetailDisplayTable())) {
					((Action) table.getMenuDescriptions(table)[5]).actionPerformed(null); // the popup's Toggle selection mode
					assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, table.getSelectionModel().getSelectionMode());
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
