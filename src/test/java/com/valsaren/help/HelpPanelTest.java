package com.valsaren.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

/** Help's Back and Forward return to the help pages shown before; a topic button shows its page after them. */
class HelpPanelTest {

	private static void click(HelpPanel panel, JButton button, URL page) throws Exception {
		show(panel, button::doClick, page);
	}

	/** Runs the action and waits until the viewer shows the page. */
	private static void show(HelpPanel panel, Runnable action, URL page) throws Exception {
		SwingUtilities.invokeAndWait(action);
		shows(panel.helpViewer, page);
	}

	/** Waits until the pane shows the page, not blank (HTML loads in the background). */
	private static void shows(JEditorPane pane, URL page) throws Exception {
		String[] shown = new String[1];
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			SwingUtilities.invokeAndWait(() -> shown[0] = pane.getPage() + (pane.getDocument().getLength() > 0 ? "" : " blank"));
			if (page.toString().equals(shown[0]))
				return;
		}
		assertEquals(page.toString(), shown[0]);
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

	@Test
	void theOtherHelpPaneGoesBackToThePageBefore() throws Exception {
		HistoryHelpPane pane = new HistoryHelpPane();
		URL overview = HelpPanel.class.getResource("valsaren_overview.html"), login = HelpPanel.class.getResource("valsaren_login.html");
		pane.setPage(overview);
		shows(pane, overview);
		pane.setPage(login);
		shows(pane, login);
		pane.goBack();
		shows(pane, overview);
	}

	@Test
	void topicButtonShowsItsPageAfterALinkOrBack() throws Exception {
		HelpPanel panel = new HelpPanel();
		click(panel, panel.overviewButton, panel.overviewURL);
		HyperlinkEvent link = new HyperlinkEvent(panel.helpViewer, HyperlinkEvent.EventType.ACTIVATED, panel.loginURL);
		show(panel, () -> panel.helpViewer.fireHyperlinkUpdate(link), panel.loginURL); // a click on the Login link
		click(panel, panel.overviewButton, panel.overviewURL);

		click(panel, panel.loginButton, panel.loginURL);
		click(panel, panel.backButton, panel.overviewURL);
		click(panel, panel.overviewButton, panel.overviewURL);
	}
}
