package com.valsaren.components;

import com.valsaren.actions.schema_actions.ArrowButton;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A Swing panel with the increment and decrement arrows stacked on the east and the now and null
 * buttons stacked on the west. Callers reach the buttons through the getters to attach behaviour.
 * setEnabled switches all four buttons together, while isEnabled reports only on the two arrows.
 */
public class DateTimeButtonPanel extends JPanel
{
	protected ArrowButton incBtn = new ArrowButton(1);
	protected JButton decBtn = new ArrowButton(2);
	protected NullButton nullBtn = new NullButton();
	protected NowButton nowBtn = new NowButton();

	protected JPanel arrowPanel = new JPanel();
	protected JPanel otherPanel = new JPanel();

	public DateTimeButtonPanel()
    {
        createComponents();
    }

	public void setEnabled(boolean enable)
	{
		// Overrides JPanel.setEnabled without calling super, so only the four buttons change
		// state.
		incBtn.setEnabled(enable);
		decBtn.setEnabled(enable);
		nullBtn.setEnabled(enable);
		nowBtn.setEnabled(enable);
	}

	public boolean isEnabled()
	{
		// True only when both arrow buttons are enabled. The now and null buttons are not checked.
		if (incBtn.isEnabled() && decBtn.isEnabled())
			return true;
		return false;
	}

	protected void createComponents()
	{
		setLayout(new BorderLayout());

		arrowPanel.setLayout(new BorderLayout());
		arrowPanel.add(incBtn, BorderLayout.NORTH);
		arrowPanel.add(decBtn, BorderLayout.SOUTH);

		otherPanel.setLayout(new BorderLayout());
		otherPanel.add(nowBtn, BorderLayout.NORTH);
		otherPanel.add(nullBtn, BorderLayout.SOUTH);

		add(arrowPanel, BorderLayout.EAST);
		add(otherPanel, BorderLayout.WEST);

		// Only the arrow buttons get a 14 by 14 preferred size. The now and null buttons keep
		// their own sizes.
		Dimension size = new Dimension(14, 14);
		incBtn.setPreferredSize(size);
		decBtn.setPreferredSize(size);
	}

	public JButton getIncrementButton()
	{
		return incBtn;
	}

	public JButton getDecrementButton()
	{
		return decBtn;
	}

	public JButton getNullButton()
	{
		return nullBtn;
	}

	public JButton getNowButton()
	{
		return nowBtn;
	}
}
