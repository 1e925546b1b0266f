/*
 * Runs the program's main frame against an in-memory H2 database in Oracle mode, filled from two
 * scripts. It checks what the browser lists, Describe, a tree popup's copy and statement execution
 * show. The admin connection, the login's data source and the frame are built once before all
 * tests and torn down after them, when the two global switches set here are also restored. Every
 * step runs on the event thread inside errorsOf, whose timer closes the program's error dialogs
 * and collects their text; six tests require none, and the last two check the dialogs they expect.
 */
package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaren.actions.ComponentAction;
import com.valsaren.actions.editor.codeeditor.DescribeAction;
import com.valsaren.actions.editorgroupmanager.ExecuteEditorStatementAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTree;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.ExecutableSingleCodeEditor;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.database.BrowserManager;
import com.valsaren.components.database.DatabaseBrowserFramework;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Oracle jobs against the stand-in for an Oracle server (stubs/oracle: H2 in Oracle mode with
 * Oracle's dictionary views), logged in through the stand-in's connection type of the login
 * settings, in a main frame. Needs a display.
 */
class OracleStandInTest {

	/**
	 * Keeps the in-memory database open for the whole class; it is closed last.
	 */
	static Connection admin;
	/**
	 * The value DatabaseVisualiser.dontCacheObjects had before setup, restored after all tests.
	 */
	static boolean dontCacheObjects;
	/**
	 * Data source of the VALSAREN login, opened by most browser tabs here.
	 */
	static DataSourceContainer standIn;
	/**
	 * Built and disposed on the event thread and shared by all tests.
	 */
	static MainFrame frame;

	@BeforeAll
	static void loginToStandIn() throws Exception {
		// As stubs/oracle/start.sh sets up the server's database, here in memory.
		admin = DriverManager.getConnection("jdbc:h2:mem:oracle-stand-in;DB_CLOSE_DELAY=-1;MODE=Oracle", "SA", "");
		try (Statement statement = admin.createStatement()) {
			// Both scripts run on the admin connection before any login connects.
			statement.execute("RUNSCRIPT FROM 'stubs/oracle/dictionary.sql'");
			statement.execute("RUNSCRIPT FROM 'stubs/oracle/sample.sql'");
		}
		// The object cache's package part is a PL/SQL block, which the stand-in refuses.
		dontCacheObjects = DatabaseVisualiser.dontCacheObjects;
		DatabaseVisualiser.dontCacheObjects = true;
		// Turned off for the run and turned on again in close.
		ApplicationProperties.setSavingUserProperties(false);
		AvailableConnection login = login("VALSAREN");
		standIn = login.getNewConnectionDataSourceContainer("valsaren");
		Array logins = new Array();
		logins.addElement(login);
		// The frame is built on the event thread, with this one login as its connection list.
		SwingUtilities.invokeAndWait(() -> frame = new MainFrame(logins));
	}

	/** What the login dialog makes of the Oracle stand-in type (connection 3) and its URL field. */
	static AvailableConnection login(String user) {
		AvailableConnection login = new AvailableConnection();
		login.setLoginManager(LoginDialog.getLoginManager());
		login.setUserName(user);
		login.setConnectionNumber("3");
		// Names the same in-memory database as the admin connection, so the login sees its tables.
		// SCHEMA makes VALSAREN the default, and SCHEMA_SEARCH_PATH also resolves unqualified
		// names in SYS.
		String url = "jdbc:h2:mem:oracle-stand-in;MODE=Oracle;SCHEMA=VALSAREN;SCHEMA_SEARCH_PATH=SYS";
		login.setDisplayName(url);
		// The URL is stored both as the display name and as the URL property.
		login.addProperty("URL", url);
		return login;
	}

	@AfterAll
	static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		// The global switches are restored only after the frame is gone.
		DatabaseVisualiser.dontCacheObjects = dontCacheObjects;
		ApplicationProperties.setSavingUserProperties(true);
		admin.close();
	}

	/** Runs the step on the event thread; an error dialog of the program is closed and fails the test. */
	static void onEventThread(Runnable step) throws Exception {
		// Comparing against an empty list puts every closed dialog's text into the failure
		// message.
		assertEquals(List.of(), errorsOf(step));
	}

	static List<String> errorsOf(Runnable step) throws Exception {
		// With a minimum of 0 it returns right after the step, having collected only the dialogs
		// closed while the step ran.
		return errorsOf(step, 0);
	}

	/**
	 * Runs the step on the event thread and returns the text of the program's error dialogs, which
	 * it closes, waiting up to 10 seconds for at least the given number of them.
	 */
	static List<String> errorsOf(Runnable step, int atLeast) throws Exception {
		// A Vector, because the timer adds to it on the event thread while the test thread reads
		// its size.
		List<String> errors = new Vector<>();
		// Fires every 200 ms on the event thread. While the step shows a modal error dialog, that
		// dialog's own event loop keeps the timer firing, so the dialog is closed instead of
		// blocking invokeAndWait.
		javax.swing.Timer closer = new javax.swing.Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof ApplicationProperties.ErrorDialog) {
					errors.add(text(w));
					w.dispose();
				}
		});
		closer.start();
		try {
			SwingUtilities.invokeAndWait(step);
			// Waits up to 100 × 100 ms, about 10 seconds, for dialogs that appear after the step
			// returns.
			for (int i = 0; i < 100 && errors.size() < atLeast; i++)
				Thread.sleep(100);
		} finally {
			// Stopped even when the step throws, so no timer outlives the test.
			closer.stop();
		}
		return errors;
	}

	/**
	 * Depth-first concatenation of the text of text components. Labels, buttons and other
	 * components add nothing, and a text component's children are not visited.
	 */
	static String text(Container c) {
		StringBuilder b = new StringBuilder();
		for (java.awt.Component k : c.getComponents())
			b.append(k instanceof JTextComponent ? ((JTextComponent) k).getText() : k instanceof Container ? text((Container) k) : "");
		return b.toString();
	}

	/**
	 * Depth-first search for the first button whose text equals the given one exactly; returns
	 * null when there is none.
	 */
	static AbstractButton button(Container c, String text) {
		for (java.awt.Component k : c.getComponents()) {
			AbstractButton found = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
					: k instanceof Container ? button((Container) k, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static void select(JTabbedPane tabs, String key) {
		// Tabs are matched by their bundle title, so the key must be the one the browser uses for
		// that tab.
		tabs.setSelectedIndex(tabs.indexOfTab(Messages.getString(key)));
	}

	/** The cells of one column, top down. */
	static List<Object> column(TableModel model, String name) {
		List<Object> cells = new ArrayList<>();
		for (int col = 0; col < model.getColumnCount(); col++)
			for (int row = 0; name.equals(model.getColumnName(col)) && row < model.getRowCount(); row++)
				cells.add(model.getValueAt(row, col));
		return cells;
	}

	@Test
	void browserListsSampleTableWithItsColumnsAndPrimaryKey() throws Exception {
		onEventThread(() -> {
			try {
				BrowserPanel browser = frame.browserPanels.newBrowserTab(VisualiserIdentification.newVisualisation(standIn));
				BrowserManager manager = browser.getVisualiser().getBrowserFramework().getBrowserManager();
				select(browser.getListTabPane(), "OracleBrowserFramework.Tables");
				TableModel tables = manager.getCurrentListDisplayTable().getModel();
				// The list shows the two sample tables, with CUSTOMER first.
				assertEquals(List.of("CUSTOMER", "PURCHASE"), column(tables, "TABLE_NAME"));

				// Selecting CUSTOMER fills the detail table with its columns.
				manager.getCurrentListDisplayTable().setRowSelectionInterval(0, 0);
				TableModel columns = manager.getCurrentDetailDisplayTable().getModel();
				assertEquals(List.of("ID", "NAME", "CITY", "JOINED"), column(columns, "Column Name"));
				assertEquals(List.of("NUMBER(10)", "VARCHAR2(60)", "VARCHAR2(40)", "DATE"), column(columns, "Data Type"));

				select(browser.getDetailTabPane(), "OracleBrowserFramework.Constraints");
				TableModel constraints = manager.getCurrentDetailDisplayDoubleTable().getMainTable().getModel();
				assertEquals(List.of("CUSTOMER_PK"), column(constraints, "Constraint"));
				assertEquals(List.of("Primary Key"), column(constraints, "Constraint Type"));
				assertEquals(List.of("ID"), column(constraints, "Constraint Column"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Describe (Ctrl+D) of the word at the caret in the editor: its dialog, for the caller to close. */
	static DescribeDialog describe(String text, int caret) {
		CodeEditorPane editor = EditorOutputGroupManager.getManagerInstance().getGroup().getEditor();
		editor.setText(text);
		editor.setCaretPosition(caret);
		// The editor is registered with ComponentAction before the action runs, and the action
		// gets a null event.
		ComponentAction.setComponent(editor);
		new DescribeAction().actionPerformed(null);
		DescribeDialog describe = null;
		// Takes the last showing DescribeDialog in the window list, or null when none opened.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof DescribeDialog)
				describe = (DescribeDialog) w;
		return describe;
	}

	static TableModel detailTable(DescribeDialog describe) {
		return describe.getVisualiserIdentification().getVisualiser().getBrowserFramework().getBrowserManager()
				.getCurrentDetailDisplayTable().getModel();
	}

	@Test
	void describeFromTheEditorShowsTheTablesColumns() throws Exception {
		onEventThread(() -> {
			// Caret 18 falls just after "cust" inside "customer", which starts at 14; the title
			// names the table in upper case.
			DescribeDialog describe = describe("select * from customer where id = 1", "select * from cust".length());
			assertEquals(Messages.getString("DescribeDialog.Describe") + "CUSTOMER", describe.getTitle());
			assertEquals(List.of("ID", "NAME", "CITY", "JOINED"), column(detailTable(describe), "Column Name"));
			describe.dispose();
		});
	}

	@Test
	void describeOfATypeShowsItsDetails() throws Exception {
		onEventThread(() -> {
			// Caret 2 lies inside city_name, whose details are expected as type properties.
			DescribeDialog describe = describe("city_name", 2);
			assertEquals(List.of("Typecode", "Attributes", "Methods", "Predefined", "Incomplete"), column(detailTable(describe), "Name"));
			describe.dispose();
		});
	}

	@Test
	void switchingListTabsShowsTheObjectOfTheNewList() throws Exception {
		onEventThread(() -> {
			try {
				BrowserManager manager = frame.browserPanels.newBrowserTab(VisualiserIdentification.newVisualisation(standIn))
						.getVisualiser().getBrowserFramework().getBrowserManager();
				for (String list : List.of("OracleBrowserFramework.Tables", "OracleBrowserFramework.Views")) {
					select(manager.getListTabPane(), list);
					manager.getCurrentListDisplayTable().setRowSelectionInterval(0, 0); // CUSTOMER, then CUSTOMER_CITY
				}
				// Going back to Tables after the Views selection must show CUSTOMER's columns
				// again, not the view's.
				select(manager.getListTabPane(), "OracleBrowserFramework.Tables");
				assertEquals(List.of("ID", "NAME", "CITY", "JOINED"), column(manager.getCurrentDetailDisplayTable().getModel(), "Column Name"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void dataTabsOfTablesAndViewsApplyTheFilter() throws Exception {
		onEventThread(() -> {
			try {
				BrowserPanel browser = frame.browserPanels.newBrowserTab(VisualiserIdentification.newVisualisation(standIn));
				DatabaseBrowserFramework framework = browser.getVisualiser().getBrowserFramework();
				for (String list : List.of("OracleBrowserFramework.Tables", "OracleBrowserFramework.Views")) {
					select(browser.getListTabPane(), list);
					framework.getBrowserManager().getCurrentListDisplayTable().setRowSelectionInterval(0, 0);
					select(browser.getDetailTabPane(), "OracleBrowserFramework.Data");
					// What the filter dialog's OK does with the condition typed in it.
					framework.setCurrentFilterValue("city = 'London'");
					// Both the table and the view must show only the London row.
					assertEquals(List.of("Ada Lovelace"), column(framework.getBrowserManager().getCurrentDetailDisplayTable().getModel(), "NAME"));
					// Cleared so that the next list starts unfiltered.
					framework.setCurrentFilterValue("");
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void copyTreeNodeOfTheProceduresTreesPopup() throws Exception {
		onEventThread(() -> {
			try {
				frame.setVisible(true); // the popup shows on a showing tree
				frame.setCurrentMainTab(1);
				BrowserPanel browser = frame.browserPanels.newBrowserTab(VisualiserIdentification.newVisualisation(standIn));
				browser.getVisualiser().setLocalSchema("SYS"); // INITCAP, the stand-in's function
				select(browser.getListTabPane(), "OracleBrowserFramework.Procedures");
				DataTree tree = browser.getVisualiser().getBrowserFramework().getBrowserManager().getCurrentListDisplayTreeTable();
				frame.validate();
				tree.expandRow(1); // the root, Function, INITCAP
				// Overwritten first, so that a leftover INITCAP on the clipboard can't satisfy the
				// check.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
				Rectangle node = tree.getRowBounds(2);
				// A right-button release marked as a popup trigger, just inside the left edge of
				// row 2 at mid height, opens the tree's popup.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, node.x + 1, node.y + node.height / 2, 1, true, MouseEvent.BUTTON3));
				((JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()[0]).doClick();
				// Closes the menu so that it doesn't stay open into later tests.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				// The copied text is the function name alone.
				assertEquals("INITCAP", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void dbmsOutputCheckBoxSendsTheEnableCall() throws Exception {
		// The check box is found by its bundle text and clicked on the event thread.
		List<String> errors = errorsOf(() -> button(frame, Messages.getString("EditorOutputGroupManager.EnableDBMS_OUTPUT")).doClick());
		// The stand-in has no PL/SQL: its answer to the block shows that the call was sent.
		assertEquals(1, errors.size());
		// Exactly one dialog is expected, and its text must quote the enable call with 999999.
		assertTrue(errors.get(0).contains("DBMS_OUTPUT.ENABLE(999999)"), errors.get(0));
	}

	@Test
	void failingStatementInAFunctionsCodeTabShowsTheServersError() throws Exception {
		DataSourceContainer sa = login("SA").getNewConnectionDataSourceContainer(""); // the source shows to admin users only
		List<String> errors = errorsOf(() -> {
			try {
				frame.setCurrentMainTab(1);
				// This browser opens on the SA data source rather than on standIn.
				BrowserPanel browser = frame.browserPanels.newBrowserTab(VisualiserIdentification.newVisualisation(sa));
				browser.getVisualiser().setLocalSchema("SYS");
				select(browser.getListTabPane(), "OracleBrowserFramework.Procedures");
				DataTree tree = browser.getVisualiser().getBrowserFramework().getBrowserManager().getCurrentListDisplayTreeTable();
				tree.expandRow(1);
				tree.setSelectionRow(2); // INITCAP
				select(browser.getDetailTabPane(), "OracleBrowserFramework.Code");
				// The code tab's editor is found by search and registered, so the Execute action
				// runs on it.
				ComponentAction.setComponent(editor(browser.getDetailTabPane()));
				new ExecuteEditorStatementAction().actionPerformed(null); // Ctrl+Enter
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 2); // H2 refuses the Java source; then the DBMS_OUTPUT read fails on its own thread
		// The list is passed as the message, so a failure shows every collected text.
		assertEquals(2, errors.size(), errors.toString());
		assertTrue(errors.stream().anyMatch(e -> e.contains("Syntax error in SQL statement \"CREATE OR REPLACE String initcap")), errors.toString());
	}

	/**
	 * Depth-first search that returns the first ExecutableSingleCodeEditor, without searching
	 * inside one, or null when there is none.
	 */
	static ExecutableSingleCodeEditor editor(Container c) {
		for (java.awt.Component k : c.getComponents()) {
			ExecutableSingleCodeEditor found = k instanceof ExecutableSingleCodeEditor ? (ExecutableSingleCodeEditor) k
					: k instanceof Container ? editor((Container) k) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
