/*
 * Writes two linked pages to a temp folder and loads the first into the viewer. It then clicks at
 * the screen point of the link text and checks that the viewer moves to the second page. Each step
 * waits on a latch tied to the "page" property, since HTML loads in the background.
 */
package com.valsaren.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The help viewer shows a page and follows a clicked link to the next one. */
class HTMLViewerTest {

	/** Sets the page and waits until it is loaded (HTML loads in the background). */
	private static void load(HTMLViewer viewer, Runnable action) throws Exception {
		CountDownLatch loaded = new CountDownLatch(1);
		// The listener is added before the action runs, so a fast load cannot fire before anyone
		// listens; listeners from earlier loads stay, but their latches are already at zero.
		viewer.addPropertyChangeListener("page", e -> loaded.countDown());
		SwingUtilities.invokeAndWait(action);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
	}

	@Test
	void clickOnLinkShowsLinkedPage(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("second.html"), "<html><body>Second page</body></html>");
		Path first = dir.resolve("first.html");
		Files.writeString(first, "<html><body><a href=\"second.html\">next</a></body></html>");
		HTMLViewer viewer = new HTMLViewer();
		viewer.setSize(400, 200);
		URL firstUrl = first.toUri().toURL();
		load(viewer, () -> {
			try {
				viewer.setPage(firstUrl);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		load(viewer, () -> {
			try {
				// Adding one to the index of "next" lands inside the link text, not on its first
				// edge.
				int link = viewer.getDocument().getText(0, viewer.getDocument().getLength()).indexOf("next") + 1;
				Rectangle2D at = viewer.modelToView2D(link);
				viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_CLICKED, 0, 0, (int) at.getCenterX(), (int) at.getCenterY(), 1, false));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The href is relative, so the expected page is resolved against the first page's URL.
		assertEquals(new URL(firstUrl, "second.html"), viewer.getPage());
	}
}
