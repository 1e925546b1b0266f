/*
 * Shows one stored status message on the Swing event thread when its timer fires, then stops that
 * timer, so a repeating timer delivers the message only once. The timer must be handed in through
 * setTimer before it first fires.
 */
package com.valsaren.components;

import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DelayedMessageTimerListener implements ActionListener {

    protected String message;
    protected Timer timer;

    public DelayedMessageTimerListener(String message) {
        this.message = message;
    }

    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ApplicationProperties.displayMessage(message);
            }
        });
        // Stopping here makes the first tick the only one; timer is null until setTimer is called,
        // so that call must come first.
        timer.stop();
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }
}
