/*
 * Covers two database actions on the sample MariaDB, each with a live connection: reloading the
 * object cache, and cancelling a background SELECT. The first test saves the JVM-wide
 * dontCacheObjects flag and restores it afterwards. The second starts a long query, finds the job
 * thread, waits until the server lists the query, cancels it, and then checks the thread, the
 * server and the result grid.
 */
package com.valsaren.components.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.valsaren.SampleDatabase;
import com.valsaren.components.ClosableTabbedPane;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.EditorOutputGroupManager;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** Running SQL on the sample MariaDB: Database > Reload cache, and cancelling a background run. */
class RunningSqlTest {

	@Test
	void reloadCacheLoadsTheObjectCacheAgain() throws Exception {
		boolean dontCache = DatabaseVisualiser.dontCacheObjects;
		DatabaseVisualiser.dontCacheObjects = false; // another test may have turned it off for the JVM
		try {
			DatabaseVisualiser visualiser = SampleDatabase.connect().getVisualiser();
			// The handler is kept so the assert can show that reloadCache put a different object
			// in the field, not merely refilled the one it had.
			CachedObjectHandler loaded = visualiser.cachedObjectHandler;
			visualiser.reloadCache();
			assertNotSame(loaded, visualiser.cachedObjectHandler);
		} finally {
			DatabaseVisualiser.dontCacheObjects = dontCache;
		}
	}

	/**
	 * Counts processlist rows whose info column equals the SQL text exactly; r.next() guards
	 * against an empty result.
	 */
	static boolean running(Connection server, String sql) throws Exception {
		try (PreparedStatement p = server.prepareStatement("select count(*) from information_schema.processlist where info = ?")) {
			p.setString(1, sql);
			try (ResultSet r = p.executeQuery()) {
				return r.next() && r.getInt(1) > 0;
			}
		}
	}

	@Test
	void cancellingABackgroundSelectStopsItOnTheServer() throws Exception {
		EditorOutputGroupManager manager = new EditorOutputGroupManager(true);
		manager.setTabbedPanel(new ClosableTabbedPane());
		manager.newSqlEditorEditor(SampleDatabase.connect());
		EditorOutputGroup group = manager.getGroup();
		// The column alias makes the text distinct, so the processlist match finds only this
		// statement.
		String sql = "select sleep(30) as cancelled_select";
		group.getEditor().setText(sql);
		// Closes the "Job cancelled" message and the error dialog of the cancelled statement.
		Timer closer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
		closer.start();
		try (Connection server = SampleDatabase.jdbc()) {
			manager.start(2); // SQL Editor > Execute statement at cursor in the background
			Thread job = null;
			// The job is found by its type, a Thread subclass; if several match, the last one seen
			// is kept.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t instanceof EditorOutputGroupManager)
					job = t;
			// Polls up to 100 times at 100 ms, about 10 s, so the cancel reaches a statement the
			// server is already running.
			for (int i = 0; i < 100 && !running(server, sql); i++)
				Thread.sleep(100);
			group.cancelThread(); // the editor's "(1)" button
			job.join(10000);
			assertFalse(job.isAlive());
			// Checks the server as well, since the thread could end while the query went on.
			assertFalse(running(server, sql));
			assertEquals(0, group.getTable().getColumnCount()); // no result shows
		} finally {
			// Always stopped, or the timer would go on closing dialogs after the test.
			closer.stop();
			group.getEditor().cleanup();
		}
	}
}
