/*
 * Tests startup end to end by launching a second JVM that runs this same class as main, with a
 * temporary user.home and any property files the test prepares, then reading its combined output.
 * In the child, a daemon probe polls the windows every 200 ms. A showing main frame is reported
 * with its editor connection's catalog and the JVM ends with status 0. A login dialog is reported
 * and its Cancel pressed, so the program's own exit sets the status. After 300 polls the probe
 * prints TIMEOUT and exits 3. The parent appends "exit N" or "still running" so that tests can
 * check both text and status.
 */
package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.LoginDialog;
import com.valsaren.utils.AvailableConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program as a user does, in a JVM of its own (it ends with System.exit), with a
 * temporary user.home that holds one auto-login entry for the MariaDB of scripts/mariadb.sh.
 * The same class is that JVM's main: it runs Valsaren.main and reports the window it opens.
 */
class ValsarenStartTest {

	static final String HOST = System.getenv().getOrDefault("VALSAREN_DB_HOST", "localhost");
	static final String PORT = System.getenv().getOrDefault("VALSAREN_DB_PORT", "3306");
	static final String DB = System.getenv().getOrDefault("VALSAREN_DB", "valsaren");
	static final String USER = System.getenv().getOrDefault("VALSAREN_DB_USER", "valsaren");
	static final String PASSWORD = System.getenv().getOrDefault("VALSAREN_DB_PASSWORD", "valsaren");

	/**
	 * Skips the class unless a display exists and a TCP connection to the database host and port
	 * succeeds; the socket is only opened and closed.
	 */
	@BeforeAll
	static void needsDisplayAndServer() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no X display (run under xvfb-run)");
		boolean up;
		// Any exception counts as down, including a port text that does not parse, since parsing
		// happens inside the resource declaration.
		try (Socket s = new Socket(HOST, Integer.parseInt(PORT))) { up = true; } catch (Exception e) { up = false; }
		assumeTrue(up, "no MariaDB on " + HOST + ":" + PORT + " (scripts/mariadb.sh)");
	}

	@Test
	void autoLoginOpensMainWindowWithEditorOnSampleDatabase(@TempDir Path home) throws Exception {
		String out = start(home, PASSWORD);
		assertTrue(out.contains("MAIN " + DB), out);
		assertTrue(out.contains("INFO com.valsaren.Valsaren  - " + Messages.getString("Valsaren.Starting")), out); // its own log
		// endsWith works because run appends the status after all of the child's output.
		assertTrue(out.endsWith("exit 0"), out);
	}

	@Test
	void wrongPasswordStaysInLoginDialogAndCancelExitsWithStatus1(@TempDir Path home) throws Exception {
		// A wrong password makes auto-login fail, so the probe sees the login dialog, presses
		// Cancel, and the program itself exits with status 1.
		String out = start(home, "not-" + PASSWORD);
		assertFalse(out.contains("MAIN"), out);
		assertTrue(out.contains("LOGIN"), out);
		assertTrue(out.endsWith("exit 1"), out);
	}

	@Test
	void anOldUserFileWithoutLoginsIsUpgradedAndTheLoginDialogOpens(@TempDir Path home) throws Exception {
		// A user file of the older layout, directly in home; after the start the test expects
		// .valsaren/User.properties to exist.
		Files.writeString(home.resolve("ValsarenUser.properties"), "ValsarenVersion=1\nValsarenSubversion=4\n");
		String out = run(home);
		assertTrue(out.contains("LOGIN"), out);
		assertTrue(home.resolve(".valsaren/User.properties").toFile().exists(), out);
	}

	@Test
	void aUserFileFrom1_1KeepsTheVersionItIsUpgradedTo(@TempDir Path home) throws Exception {
		Path dir = Files.createDirectories(home.resolve(".valsaren"));
		// A 1.1 user file with an empty Sql.properties beside it; after the run the stored
		// subversion is expected to read 6 while the version stays 1.
		Files.writeString(dir.resolve("User.properties"), "ValsarenVersion=1\nValsarenSubversion=1\n");
		Files.writeString(dir.resolve("Sql.properties"), "");
		String out = run(home);
		assertTrue(out.contains("LOGIN"), out);
		Properties user = new Properties();
		try (Reader in = Files.newBufferedReader(dir.resolve("User.properties"))) {
			user.load(in);
		}
		assertEquals("1", user.getProperty("ValsarenVersion"), "the next start reads it");
		assertEquals("6", user.getProperty("ValsarenSubversion"));
	}

	/** Writes the auto-login entry, runs this class as the program and returns its output and exit status. */
	static String start(Path home, String password) throws Exception {
		Properties login = new Properties();
		login.setProperty("Logins", "1");
		login.setProperty("UniqueId", "2");
		login.setProperty("Login_1.User", USER);
		// Stored through the program's own encryptPassword so that the child reads this password
		// back.
		login.setProperty("Login_1.Password", AvailableConnection.encryptPassword(password, USER, ""));
		login.setProperty("Login_1.Connection_Number", "1");
		login.setProperty("Login_1.Display", DB + "@" + HOST + ":" + PORT);
		login.setProperty("Login_1.Background_Color", "16777215");
		login.setProperty("Login_1.Auto_Login", "true");
		login.setProperty("Login_1.UniqueId", "1");
		// The connection properties are written as a count followed by numbered Name/Value pairs,
		// here 3 pairs: server, port and database.
		String[][] props = {{"ServerName", HOST}, {"PortNumber", PORT}, {"DatabaseName", DB}};
		login.setProperty("Login_1.Property_Count", Integer.toString(props.length));
		for (int i = 0; i < props.length; i++) {
			login.setProperty("Login_1.Property_" + (i + 1) + ".Name", props[i][0]);
			login.setProperty("Login_1.Property_" + (i + 1) + ".Value", props[i][1]);
		}
		File dir = home.resolve(".valsaren").toFile();
		dir.mkdirs();
		try (FileOutputStream os = new FileOutputStream(new File(dir, "UserLogin.properties"))) {
			login.store(os, null);
		}
		return run(home);
	}

	/** Runs this class as the program in home and returns its output and exit status. */
	static String run(Path home) throws Exception {
		// Uses the same java executable and class path as the test JVM, exports sun.swing to
		// unnamed modules, and points both user.home and the working directory at the temporary
		// home.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), ValsarenStartTest.class.getName())
				.directory(home.toFile()).redirectErrorStream(true).start();
		// Gives the child 120 seconds; a hung child is killed and waited for before its output is
		// read.
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		if (!ended) p.destroyForcibly().waitFor();
		// stderr is merged into stdout, so this text holds the program's log as well as the
		// probe's lines.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return out + (ended ? "exit " + p.exitValue() : "still running");
	}

	/** The program's JVM: runs Valsaren.main while a probe reports the first window it shows. */
	public static void main(String[] args) throws Exception {
		// The probe runs off the event thread and reads the windows through invokeAndWait, so
		// Swing state is touched only on the event thread.
		Thread probe = new Thread(() -> {
			try {
				for (int i = 0; i < 300; i++) {
					Thread.sleep(200);
					String[] seen = {null};
					SwingUtilities.invokeAndWait(() -> seen[0] = look());
					// Only the first non-null result is printed. A main frame ends the JVM here,
					// while a login result returns and leaves the exit to the program after
					// Cancel.
					if (seen[0] != null) {
						System.out.println(seen[0]);
						if (seen[0].startsWith("MAIN")) System.exit(0);
						return;
					}
				}
				System.out.println("TIMEOUT");
				for (Window w : Window.getWindows()) {
					if (w.isShowing()) System.out.println("showing " + w.getClass().getName());
				}
				System.exit(3);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(4);
			}
		});
		// A daemon thread does not keep the JVM alive when the program ends on its own.
		probe.setDaemon(true);
		probe.start();
		// Valsaren.main runs on this thread while the probe works alongside it.
		Valsaren.main(args);
	}

	/** On the event thread: the main window with the catalog of its editor's connection, or the login dialog, whose Cancel is pressed. */
	static String look() {
		// Returns on the first matching window; an exception while reaching the editor's
		// connection is reported as text rather than thrown.
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof MainFrame) {
				try {
					return "MAIN " + EditorOutputGroupManager.managerInstance.getCurrentEditor().getVisualiser()
							.getDataSource().getPooledConnection().getCatalog();
				} catch (Exception e) {
					return "MAIN without a connected editor: " + e;
				}
			}
			if (w.isShowing() && w instanceof LoginDialog) {
				press((Container) w, Messages.getString("LoginDialog.Cancel"));
				return "LOGIN";
			}
		}
		return null;
	}

	/**
	 * Walks the component tree depth first and clicks a button whose label equals text.
	 */
	static void press(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				((AbstractButton) k).doClick();
				return;
			}
			if (k instanceof Container) press((Container) k, text);
		}
	}
}
