/*
 * Tests the login dialog's table of saved logins by opening the dialog the way the program does,
 * through LoginDialog.login on a thread of its own, and then driving its components on the event
 * thread. Before all tests, user.home is pointed at a fresh temporary directory. Before each test,
 * the saved logins are reset to exactly two, in groups a and b, with asking for passwords off. The
 * showing helper polls the open windows until the dialog appears, and withDialog always presses
 * Cancel at the end so the login thread can be joined. ResultGridTest also uses
 * closingErrorDialogs to hide error dialogs that would otherwise wait for a user.
 */
package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaren.MainFrame;
import com.valsaren.SampleDatabase;
import com.valsaren.actions.NewConnectionAction;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import com.valsaren.utils.AvailableConnection;
import com.valsaren.utils.LoginManager;

import java.awt.Color;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The saved-login table of the login dialog, opened as the program opens it. Needs a display. */
class LoginDialogTest {

	/**
	 * Obtained from LoginDialog, so the logins saved and removed here are the ones its table
	 * lists.
	 */
	static final LoginManager logins = LoginDialog.getLoginManager();

	@BeforeAll
	static void temporaryHome() throws Exception {
		// Set once before any test, so every test in the class works against the same fresh home
		// directory.
		System.setProperty("user.home", Files.createTempDirectory("valsaren-home").toString());
	}

	/** Two saved logins, of groups a and b, each with its password. */
	@BeforeEach
	void twoSavedLogins() {
		// Removes element 0 and re-reads the list on each pass, because each removal shortens it,
		// until no login is left from an earlier test.
		while (logins.getAvailableConnections().length() > 0)
			logins.removeAvailableConnection((AvailableConnection) logins.getAvailableConnections().getElement(0));
		// Turned off before every test because askForPasswordsDropsTheSavedPasswords turns it on,
		// and the two logins below are saved with passwords.
		logins.setAskForPassword(false);
		save("a", "secret");
		save("b", "secret");
	}

	/** Saves a login as the dialog's Connect does; a null password is none. */
	static void save(String group, String password) {
		AvailableConnection login = new AvailableConnection();
		login.setUserName("user");
		login.setLoginSchemaUser("");
		login.setDisplayName(group + "@localhost:3306");
		login.setGroup(group);
		login.setConnectionNumber("1");
		login.setBackgroundColor(Color.white);
		login.setForegroundColor(Color.black);
		// A null password leaves the password unset; the last test uses this to save a login with
		// no password.
		if (password != null)
			login.setUnecryptedPassword(password);
		logins.addAvailableConnection(login);
		login.save();
	}

	/**
	 * Checks every window up to 100 times, 100 ms apart (about ten seconds), and returns the first
	 * showing window of the type; if none appears it throws AssertionError, so the test fails
	 * instead of hanging.
	 */
	static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w))
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Runs the job on the open login dialog, then cancels the dialog. */
	static void withDialog(Job job) throws Exception {
		// Kept off the test thread, which must stay free to find the dialog and drive it while
		// login runs.
		Thread login = new Thread(() -> LoginDialog.login(false));
		login.start();
		LoginDialog dialog = showing(LoginDialog.class);
		try {
			job.run(dialog);
		} finally {
			// Cancel is pressed in finally, even when the job fails, so the login thread can end;
			// the join then waits at most ten seconds.
			SwingUtilities.invokeAndWait(() -> dialog.cancelButton.doClick());
			login.join(10000);
		}
	}

	/**
	 * Unlike Consumer, this lets the job throw the checked exceptions of invokeAndWait.
	 */
	interface Job {
		void run(LoginDialog dialog) throws Exception;
	}

	@Test
	void deletedLoginLeavesNoRowBehind() throws Exception {
		withDialog(dialog -> SwingUtilities.invokeAndWait(() -> {
			// Removing the second of the two rows must leave one row whose column 9 still holds a
			// value, not an emptied row.
			dialog.table.setRowSelectionInterval(1, 1);
			dialog.removeLoginEntry();
			assertEquals(1, dialog.table.getRowCount());
			assertNotNull(dialog.connectionModel.getValueAt(0, 9));
		}));
	}

	@Test
	void groupFilterRedrawsTheTable() throws Exception {
		withDialog(dialog -> SwingUtilities.invokeAndWait(() -> {
			AtomicInteger redraws = new AtomicInteger();
			// The listener is added after the table is filled, so only events caused by the group
			// choice are counted; choosing b must fire exactly one.
			dialog.table.getModel().addTableModelListener(e -> redraws.incrementAndGet());
			dialog.filterGroupCombo.setSelectedItem("b");
			assertEquals(1, redraws.get());
			assertEquals("b", dialog.table.getValueAt(0, 0));
		}));
	}

	@Test
	void askForPasswordsDropsTheSavedPasswords() throws Exception {
		withDialog(dialog -> {
			SwingUtilities.invokeAndWait(() -> {
				dialog.askForPasswordCheckBox.setSelected(true);
				dialog.table.setRowSelectionInterval(0, 0);
			});
			CountDownLatch clicked = new CountDownLatch(1);
			// Posted with invokeLater so the test thread can go on and find the password prompt
			// this click opens; the latch counts down once the handler returns after the prompt is
			// cancelled.
			SwingUtilities.invokeLater(() -> { // the popup's Login
				dialog.mouseClicked(null);
				clicked.countDown();
			});
			LoginDialog.PasswordDialog prompt = showing(LoginDialog.PasswordDialog.class);
			SwingUtilities.invokeAndWait(() -> prompt.pcancelButton.doClick());
			clicked.await(10, TimeUnit.SECONDS);
		});
		((AvailableConnection) logins.getAvailableConnections().getElement(0)).save(); // as before connecting
		// Neither saved login may keep its Password property once asking for passwords was chosen.
		for (int n = 1; n <= 2; n++)
			assertNull(logins.getUserLoginProperty(n, "Password", null, null));

		// A new login made while asking for passwords has none to save.
		logins.setAskForPassword(false);
		save("c", null);
		assertNull(logins.getUserLoginProperty(3, "Password", null, null));
	}

	/** Hides the error dialogs that a failing job shows, as a user closes them. */
	static Timer closingErrorDialogs() {
		// Every 100 ms hides any ErrorDialog that is showing; the caller must stop the returned
		// timer, as each caller does in finally.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof ApplicationProperties.ErrorDialog && w.isShowing())
					w.setVisible(false);
		});
		timer.start();
		return timer;
	}

	@Test
	void newLoginWithItsUserAsDisplayUserLogsInAndIsSaved() throws Exception {
		boolean[] loggedIn = { false };
		Thread login = new Thread(() -> loggedIn[0] = LoginDialog.login(false));
		login.start();
		LoginDialog dialog = showing(LoginDialog.class);
		Timer timer = closingErrorDialogs();
		try {
			SwingUtilities.invokeAndWait(() -> {
				dialog.usernameField.setText(SampleDatabase.USER);
				dialog.passwordField.setText(SampleDatabase.PASSWORD);
				dialog.otherFields[2].setText(SampleDatabase.NAME); // Database, under Host and Port
				dialog.displayUserField.setText(SampleDatabase.USER);
				dialog.connectButton.doClick();
			});
			login.join(10000);
			// If the connection failed and the dialog stayed open, Cancel ends it, so the second
			// join returns and the assertion below fails instead of the test hanging.
			if (login.isAlive()) // the dialog stayed open
				SwingUtilities.invokeAndWait(() -> dialog.cancelButton.doClick());
			login.join(10000);
		} finally {
			timer.stop();
			// Cleared whether or not the login succeeded.
			LoginDialog.setLastDataSourceContainer(null);
		}
		assertTrue(loggedIn[0]);
		// Three means the two logins from setup plus the one just made.
		assertEquals(3, logins.getAvailableConnections().length());
	}

	@Test
	void offlineButtonOfTheConnectionDialogOpensAnOfflineEditor() throws Exception {
		ApplicationProperties.setSavingUserProperties(false);
		MainFrame[] frame = { null };
		SwingUtilities.invokeAndWait(() -> {
			new OffLineDataSourceContainer(1, "MySQL"); // the first editor's, as in FormatSqlActionTest
			frame[0] = new MainFrame(new Array());
		});
		Timer timer = closingErrorDialogs();
		try {
			int editors = EditorOutputGroupManager.getManagerInstance().getTabCount();
			// Database > Database connection dialog, on the SQL Editor tab
			SwingUtilities.invokeLater(() -> new NewConnectionAction().actionPerformed(null));
			LoginDialog dialog = showing(LoginDialog.class);
			SwingUtilities.invokeAndWait(() -> dialog.offLineBtns[0].doClick()); // Offline (MySQL)
			// An empty task queued behind the action waits until it has finished before the tabs
			// are counted.
			SwingUtilities.invokeAndWait(() -> { }); // the action goes on once the dialog closes
			assertEquals(editors + 1, EditorOutputGroupManager.getManagerInstance().getTabCount());
			assertTrue(EditorOutputGroupManager.getManagerInstance().getCurrentEditor().getVisualiser().getDataSource() instanceof OffLineDataSourceContainer);
		} finally {
			timer.stop();
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
			ApplicationProperties.setSavingUserProperties(true);
		}
	}
}
