/*
 * Provides a dialog with a content panel and an optional row of OK and Cancel buttons, chosen by a
 * bit flag that every constructor passes to initialize after handing owner, title, modality and
 * graphics configuration to JDialog. initialize builds the layout, the default button and the
 * Escape binding. confirm and cancel record the outcome in result and hide the dialog, so a caller
 * of showModal reads getResult once it returns. saveBounds and restoreBounds persist the dialog's
 * geometry through AppSettings under keys that start with a context chosen by the caller.
 */
package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ButtonDialog extends JDialog {

	public static final long serialVersionUID = 1;

	protected JButton cancelButton = null;
	protected JButton okButton = null;
	protected FocuslessPanel contentPanel = new FocuslessPanel();
	protected FocuslessPanel buttonPanel;

	/**
	 * Bit flags: OK and CANCEL are separate bits and OK_CANCEL is their union (1 | 2 = 3), which
	 * initialize tests with a bitwise AND.
	 */
	protected static final int BUTTON_NONE = 0;
	protected static final int BUTTON_OK = 1;
	protected static final int BUTTON_CANCEL = 2;
	protected static final int BUTTON_OK_CANCEL = 3;

	protected int buttons = BUTTON_NONE;
	/**
	 * result is not cleared when the dialog is shown again, so a reused dialog reports the
	 * previous outcome until confirm, cancel or setResult changes it.
	 */
	protected int result = BUTTON_NONE;

	private static String contentConstraint = "";
	private static String buttonPanelConstraint = "";
	private static String okLabel = "";
	private static String cancelLabel = "";
	private static String widthKey = "";
	private static String heightKey = "";
	private static String xKey = "";
	private static String yKey = "";

	static {
		// Each label, layout constraint and settings-key suffix passes through decodeString once,
		// at class load, before any instance uses them.
		contentConstraint = decodeString(contentConstraint);
		buttonPanelConstraint = decodeString(buttonPanelConstraint);
		okLabel = decodeString(okLabel);
		cancelLabel = decodeString(cancelLabel);
		widthKey = decodeString(widthKey);
		heightKey = decodeString(heightKey);
		xKey = decodeString(xKey);
		yKey = decodeString(yKey);
	};

	// Dialog owner constructors

	public ButtonDialog(int buttons) {
		super();
		initialize(buttons);
	}

	public ButtonDialog(int buttons, Dialog owner) {
		super(owner);
		initialize(buttons);
	}

	public ButtonDialog(int buttons, Dialog owner, boolean modal) {
		super(owner, modal);
		initialize(buttons);
	}

	// Frame owner constructors

	public ButtonDialog(int buttons, Frame owner) {
		super(owner);
		initialize(buttons);
	}

	public ButtonDialog(int buttons, Frame owner, boolean modal) {
		super(owner, modal);
		initialize(buttons);
	}

	// Dialog owner constructors with titles

	public ButtonDialog(int buttons, Dialog owner, String title) {
		super(owner, title);
		initialize(buttons);
	}

	public ButtonDialog(int buttons, Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize(buttons);
	}

	// Frame owner constructors with titles

	public ButtonDialog(int buttons, Frame owner, String title) {
		super(owner, title);
		initialize(buttons);
	}

	public ButtonDialog(int buttons, Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize(buttons);
	}

	// Dialog owner constructors with titles and configurations

	public ButtonDialog(int buttons, Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initialize(buttons);
	}

	// Frame owner constructors with titles and configurations

	public ButtonDialog(int buttons, Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initialize(buttons);
	}

	/**
	 *
	 * Lays out the content panel and, when requested, the OK/Cancel button panel.
	 *
	 */
	protected void initialize(int buttons) {
		this.buttons = buttons;

		// Gives a default 600x600 size at the screen origin; callers can replace it afterwards
		// with restoreBounds or centerOnScreen.
		setBounds(0, 0, 600, 600);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, contentConstraint);

		// Any positive flag creates the button panel, so a value such as 4 with neither bit set
		// yields an empty panel; zero or a negative value adds no panel at all.
		if (this.buttons > BUTTON_NONE) {
			buttonPanel = new FocuslessPanel();
			getContentPane().add(buttonPanel, buttonPanelConstraint);

			if ((this.buttons & BUTTON_OK) > 0) {
				okButton = new JButton(okLabel);
				okButton.addActionListener(new CancelActionListener(this));
				buttonPanel.add(okButton);

				// As the root pane's default button, OK is triggered by Enter while the dialog has
				// focus.
				getRootPane().setDefaultButton(okButton);
			}

			if ((this.buttons & BUTTON_CANCEL) > 0) {
				cancelButton = new JButton(cancelLabel);
				cancelButton.addActionListener(new BoundActionListener(this));
				buttonPanel.add(cancelButton);

				// Escape is registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires
				// whichever child has focus, and it runs the same listener type as the Cancel
				// button.
				KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
				getRootPane().registerKeyboardAction(new BoundActionListener(this), key,
						JComponent.WHEN_IN_FOCUSED_WINDOW);
			}

			// Both buttons get the wider of the two preferred widths. With OK at 60 and Cancel at
			// 80, OK becomes 80; the second max then sees OK's widened width and Cancel stays at
			// 80.
			if (((this.buttons & BUTTON_CANCEL) > 0) && ((this.buttons & BUTTON_OK) > 0)) {
				okButton.setPreferredSize(new Dimension(Math.max(okButton.getPreferredSize().width, cancelButton
						.getPreferredSize().width), okButton.getPreferredSize().height));

				cancelButton.setPreferredSize(new Dimension(Math.max(okButton.getPreferredSize().width, cancelButton
						.getPreferredSize().width), cancelButton.getPreferredSize().height));
			}

			// Widens the panel's computed preferred width by 10 pixels and keeps its height.
			buttonPanel.setPreferredSize(new Dimension(buttonPanel.getPreferredSize().width + 10,
					buttonPanel.getPreferredSize().height));
		}
	}

	/**
	 * Schedules a FocusRunnable on the event thread only when a target component or a currently
	 * focused component exists; if both are null, nothing is queued.
	 */
	protected void showLater(Component component, Component container) {
		Component focus = (Component) FocusAwareAction.getFocusedComponent();

		if ((component != null) || (focus != null)) {
			SwingUtilities.invokeLater(new FocusRunnable(this, component, focus, container));
		}
	}

	/**
	 * Swaps in the given component as the focused target for the time the dialog is shown. For a
	 * modal dialog setVisible blocks until it is hidden, so the earlier target is restored only
	 * after confirm or cancel.
	 */
	public void showModal(Component component) {
		SelectionTarget focus = FocusAwareAction.getFocusedComponent();
		FocusAwareAction.setFocusedComponent((SelectionTarget) component);
		AppSettings.resetCursorOnMainFrame();

		setVisible(true);

		FocusAwareAction.setFocusedComponent(focus);
	}

	/**
	 * Uses the current bounds, so call it after sizing. A 600x600 dialog on a 1920x1080 screen is
	 * placed at (660, 240).
	 */
	public void centerOnScreen() {
		Toolkit toolkit = getToolkit();
		Dimension screen = toolkit.getScreenSize();
		Rectangle rect = getBounds();
		setLocation((screen.width - rect.width) / 2, (screen.height - rect.height) / 2);
	}

	/**
	 * cancel and confirm differ only in the result they record before hiding the dialog.
	 */
	public void cancel() {
		result = BUTTON_CANCEL;
		setVisible(false);
	}

	public void confirm() {
		result = BUTTON_OK;
		setVisible(false);
	}

	/**
	 * Stores the four values as strings under context plus a per-field suffix; restoreBounds must
	 * be given the same context to read them back.
	 */
	public void saveBounds(String context) {
		Rectangle rect = getBounds();

		AppSettings.setSetting(context + widthKey, Integer.toString(rect.width));
		AppSettings.setSetting(context + heightKey, Integer.toString(rect.height));
		AppSettings.setSetting(context + xKey, Integer.toString(rect.x));
		AppSettings.setSetting(context + yKey, Integer.toString(rect.y));
	}

	public void restoreBounds(String context) {
		// Integer.parseInt throws NumberFormatException if a stored value is missing or not
		// numeric.
		int width = Integer.parseInt(AppSettings.getSettingOrDefault(context + widthKey));
		int height = Integer.parseInt(AppSettings.getSettingOrDefault(context + heightKey));
		int x = Integer.parseInt(AppSettings.getSettingOrDefault(context + xKey));
		int y = Integer.parseInt(AppSettings.getSettingOrDefault(context + yKey));

		setBounds(x, y, width, height);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Builds the output by walking from the last index down to 0, XOR-ing each character with a
	 * fixed int key; the char cast keeps only the low 16 bits of each result.
	 */
	private static String decodeString(String inputString) {
		char[] outputChars = null;
		int batch = 0x163bc;
		int index = 0;

		index = inputString.length();
		outputChars = new char[index];

		for (index--; index >= 0; index--) {
			outputChars[index] = (char) (inputString.charAt(index) ^ batch);
		}

		return new String(outputChars);
	}
}
