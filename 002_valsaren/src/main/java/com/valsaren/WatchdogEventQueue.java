package com.valsaren;

import java.awt.AWTEvent;
import java.awt.EventQueue;

/**
 * A custom {@link EventQueue} that notifies a watchdog thread
 * before and after each dispatched event.
 */
public class WatchdogEventQueue extends EventQueue {

    protected int dispatchLimit;
    protected CursorWaitThread watchdog;
    final MainFrame window;

    /**
     * Creates the event queue and starts its watchdog thread.
     * @param window the owning main frame
     * @param dispatchLimit limit passed in by the caller
     */
    public WatchdogEventQueue(MainFrame window, int dispatchLimit) {
        this.window = window;
        this.dispatchLimit = dispatchLimit;
        watchdog = new CursorWaitThread(this, null);
        watchdog.setDaemon(true);
        watchdog.start();
    }


    /**
     * Overides the default implementation
     * @see java.awt.EventQueue
     * @param event {@link AWTEvent} to dispatch
     */
    @Override
	protected void dispatchEvent(AWTEvent event) {
        watchdog.setTarget(event.getSource());
        try {
            super.dispatchEvent(event);
        } finally {
            watchdog.clearCursor();
        }
    }
}
