/*
 * Shows one undecorated window with a busy message, centred on the screen. The window, panel and
 * label are static, so only one message is tracked at a time, and showMessage removes any current
 * window first. The constructor builds and shows the window on the caller's thread, and a new
 * thread re-shows it under the class lock. hideMessage disposes the window and its hidden owner
 * frame and resets the busy cursor.
 */
package com.valsaren.components;

import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class FloatingMessageDialog extends JFrame implements Runnable
{

protected static StandardPanel mPanel = new StandardPanel();
protected static JLabel mLabel = new JLabel();
protected static JWindow dialog = null;


/**
 * showMessage
 *
 * @param p_Message
 * @return void
 */
public static void showMessage(String p_Message)
{
	if (dialog != null)
	{
		hideMessage();
	}

	// The constructor runs here on the calling thread; only run executes on the new thread.
	Thread v_Thread = new Thread(new FloatingMessageDialog(p_Message));
	v_Thread.start();
}


/**
 * hideMessage
 * 
 * @return void
 */
public static void hideMessage()
{
	JWindow v_Dialog;
	// Only the swap is locked: dispose off the event thread waits for it, so it must not hold the
	// lock.
	synchronized (FloatingMessageDialog.class)
	{
		v_Dialog = dialog;
		dialog = null;
	}
	if (v_Dialog != null)
	{
		v_Dialog.setVisible(false);
		v_Dialog.dispose();
		v_Dialog.getOwner().dispose();
	}
	ApplicationProperties.setApplicationNotBusyCursor();
}

/**
 * updateMessage
 *
 * @param p_Message
 * @return void
 */
public static void updateMessage(String p_Message)
{
	// Ignored when no window is tracked.
	if (dialog != null)
	{
	    mLabel.setText(p_Message);
	}
}


/**
 * run
 *
 */
public void run()
{
	// Holds the same lock as hideMessage, so it either sees the window before hideMessage takes it
	// or sees null and does nothing.
	synchronized (FloatingMessageDialog.class)
	{
		if (dialog != null)
		{
			dialog.setVisible(true);
			mLabel.repaint();
		}
	}
}

/**
 * FloatingMessageDialog - constructor
 *
 * @param p_Message
 */
public FloatingMessageDialog(String p_Message)
{
	// Each message gets a fresh hidden JFrame as the window's owner, which hideMessage disposes
	// too.
	dialog = new JWindow(this);
	Dimension v_Size = Toolkit.getDefaultToolkit().getScreenSize();
	mLabel.setBorder(BorderFactory.createEtchedBorder());
	mPanel.setLayout(new BorderLayout());
	mLabel.setText(p_Message);
	mLabel.setHorizontalAlignment(SwingConstants.CENTER);
	mLabel.setOpaque(false);
	mPanel.add(mLabel, BorderLayout.CENTER);
	dialog.getContentPane().add(mPanel, BorderLayout.CENTER);
	// The window is the label's preferred size plus 50 pixels each way, centred: a 200x20 label on
	// a 1920x1080 screen gives 250x70 at (835, 505).
	int v_Width = mLabel.getPreferredSize().width + 50;
	int v_Height = mLabel.getPreferredSize().height + 50;
	int v_X = (v_Size.width - v_Width) / 2;
	int v_Y = (v_Size.height - v_Height) / 2;
	dialog.setBounds(v_X, v_Y, v_Width, v_Height);
	dialog.setVisible(true);
	Dimension d = mLabel.getSize();
	mLabel.paintImmediately(0, 0, d.width, d.height);
}

}
