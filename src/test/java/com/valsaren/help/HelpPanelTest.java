package com.valsaren.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Help's Back and Forward return to the help pages shown before. */
class HelpPanelTest {

	/** Clicks the button and waits until the viewer shows the page (HTML loads in the background). */
	private static void click(HelpPanel panel, JButton button, URL page) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
		URL[] shown = new URL[1];
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			SwingUtilities.invokeAndWait(() -> shown[0] = panel.helpViewer.getPage());
			if (page.equals(shown[0]))
				return;
		}
		assertEquals(page, shown[0]);
	}

	@Test
	void backAndForwardReturnToPagesShownBefore() throws Exception {
		HelpPanel panel = new HelpPanel(); // as MainFrame builds its Help tab: it opens on the overview
		click(panel, panel.loginButton, panel.loginURL);
		click(panel, panel.sqlEditorButton, panel.editorURL);

		click(panel, panel.backButton, panel.loginURL);
		click(panel, panel.backButton, panel.overviewURL);
		click(panel, panel.forwardButton, panel.loginURL);
		click(panel, panel.forwardButton, panel.editorURL);
	}
}
