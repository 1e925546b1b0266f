/*
 * Scroll pane that passes keyboard focus on to its view, and can add a view that also receives the
 * pane's mouse events.
 */
package com.valsaren.components;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;

//****************************************************
public class ScrollPane extends JScrollPane
{
	// ================================================
	public ScrollPane()
	{
		super();
		// Every constructor installs the focus forwarding, whichever superclass form was used.
		setupDefaults();
	}

	// ================================================
	public ScrollPane(int vsbPolicy, int hsbPolicy)
	{
		super(vsbPolicy, hsbPolicy);
		setupDefaults();
	}

	// ================================================
	public ScrollPane(Component view)
	{
		super(view);
		setupDefaults();
	}

	// ================================================
	public ScrollPane(Component view, int vsbPolicy, int hsbPolicy)
	{
		super(view, vsbPolicy, hsbPolicy);
		setupDefaults();
	}

	// ================================================
	protected void setupDefaults()
	{
		this.addFocusListener(new FocusListener()
		{
			// ================================================
			public void focusGained(FocusEvent e)
			{
				// The view is looked up when focus arrives, so views swapped in later still get
				// the focus.
				Component comp = getViewport().getView();
				if (comp != null)
				{
					comp.requestFocus();
				}
			}

			// ================================================
			public void focusLost(FocusEvent e){}
		});
	}

	// ================================================
	public void addToViewport(Component p_Comp)
	{
		getViewport().add(p_Comp);
		// A view that is a MouseListener also hears clicks on the pane itself, such as in empty
		// space around a small view.
		if (p_Comp instanceof MouseListener)
		{
			addMouseListener((MouseListener)p_Comp);
		}

	}
}
