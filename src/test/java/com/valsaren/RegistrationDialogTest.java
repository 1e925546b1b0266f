/*
 * Opens the registration dialog on the event thread and waits for it to show. It then types a
 * code, clicks OK asynchronously and waits for a second dialog. The test checks that this second
 * dialog holds an error-type option pane and that the registration dialog is still showing once
 * the message is gone.
 */
package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The licence check stays in force: OK with a code shows the refusal and the dialog stays open. */
class RegistrationDialogTest {

	/**
	 * Polls all windows every 100 ms for up to about 10 seconds and returns the first showing one
	 * of the given type other than exclude, or null on timeout.
	 */
	private static <T extends Window> T waitFor(Class<T> type, Window exclude) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w) && w != exclude)
					return type.cast(w);
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void aCodeIsRefused() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		SwingUtilities.invokeLater(() -> new RegistrationDialog(null, 2, true)); // as action bt opens it
		RegistrationDialog dialog = waitFor(RegistrationDialog.class, null);
		assertNotNull(dialog);
		try {
			SwingUtilities.invokeAndWait(() -> dialog.codeField.setText("ABCD-1234-EFGH-5678"));
			// The click uses invokeLater so the test thread is not held while it runs and stays
			// free to poll for the message it opens.
			SwingUtilities.invokeLater(dialog.okButton::doClick);
			JDialog message = waitFor(JDialog.class, dialog);
			assertNotNull(message, "a message answers the code");
			// The cast fails unless the first child of the message's content pane is a
			// JOptionPane.
			JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
			assertTrue(pane.getMessageType() == JOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeAndWait(message::dispose);
			assertTrue(dialog.isShowing(), "the dialog stays open: the code was not accepted");
		} finally {
			SwingUtilities.invokeAndWait(dialog::dispose);
		}
	}
}
