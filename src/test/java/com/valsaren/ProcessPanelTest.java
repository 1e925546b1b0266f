package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaren.components.OffLineDataSourceContainer;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.ThreadTask;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Jobs tab (main tab 3) of a main frame on an offline MySQL connection. Needs a display. */
class ProcessPanelTest {

	@Test
	void aFinishedJobMovesToTheInactiveJobsOnTheEventThread() throws Exception {
		ApplicationProperties.setSavingUserProperties(false);
		MainFrame before = ApplicationProperties.getMainFrame();
		MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			new OffLineDataSourceContainer(1, "MySQL");
			frame[0] = new MainFrame(new Array());
			ApplicationProperties.setMainFrame(frame[0]); // as at start
			frame[0].setCurrentMainTab(3);
		});
		try {
			boolean[] moved = new boolean[2]; // moved, and on the event thread
			frame[0].processPanel.inactiveProcessTable.getModel().addTableModelListener(e -> {
				moved[1] = SwingUtilities.isEventDispatchThread();
				moved[0] = true;
			});
			SwingUtilities.invokeAndWait(() -> ApplicationProperties.addProcess(new ThreadTask())); // its thread is not running
			for (int i = 0; i < 50 && !moved[0]; i++)
				Thread.sleep(100);
			assertTrue(moved[0], "the once-a-second refresh moves the finished job");
			assertTrue(moved[1], "the job tables change on the event thread");
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
			ApplicationProperties.setMainFrame(before);
			ApplicationProperties.setSavingUserProperties(true);
		}
	}
}
