/*
 * Runs the preferences dialog's constructor on the event thread while a Swing timer, polling every
 * 100 ms, finds the showing dialog, records the option pane's component count before and after the
 * list selection is cleared, and then cancels the dialog so that the blocked invokeAndWait returns
 * and the counts can be asserted.
 */
package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** Edit > Preferences: a chosen page shows its options, and a ctrl-click that empties the selection leaves them shown. */
class PreferencesDialogTest {

	@Test
	void aPageShowsItsOptionsAndStaysWhenTheSelectionIsEmptied() throws Exception {
		// Holds anything thrown inside the timer callback, because an assertion failing there
		// would not fail the test thread.
		Throwable[] failure = new Throwable[1];
		// Option pane component counts: index 0 after the first page is selected, index 1 after
		// that selection is cleared.
		int[] shown = new int[2];
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof PreferencesDialog && w.isShowing()) {
					((Timer) e.getSource()).stop();
					PreferencesDialog dialog = (PreferencesDialog) w;
					try {
						dialog.optionList.setSelectedIndex(0);
						shown[0] = dialog.optionPane.getComponentCount();
						dialog.optionList.removeSelectionInterval(0, 0); // what a ctrl-click on it does
						shown[1] = dialog.optionPane.getComponentCount();
					} catch (Throwable t) {
						failure[0] = t;
					}
					// Cancel runs even after a failure, so the dialog closes and the constructor
					// call can return.
					dialog.cancelAction();
				}
		});
		timer.start();
		SwingUtilities.invokeAndWait(PreferencesDialog::new);
		// Covers the case where no dialog was ever found, since the callback only stops the timer
		// itself on a match.
		timer.stop();
		assertNull(failure[0]);
		assertTrue(shown[0] > 0);
		assertEquals(shown[0], shown[1]);
	}
}
