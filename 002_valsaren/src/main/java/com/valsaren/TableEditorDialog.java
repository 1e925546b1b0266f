/*
 * Non-modal window showing one table through a ContentView over a session from
 * ConfigPanel.createSession. The constructor shows a splash and wait cursors, saves the value from
 * LookupWordAction.getFocusedComponent and restores size and position from stored settings. It
 * reloads and shows the view only when the session accepts the table name, warning otherwise.
 * windowClosing writes the bounds back for the next dialog and hands the saved value back to
 * LookupWordAction, and Escape runs CloseAction.
 */
package com.valsaren;

import com.valsaren.components.SelectionController;
import com.valsaren.components.SelectionTarget;
import com.valsaren.components.AbstractDBVisualiser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class TableEditorDialog extends JDialog implements WindowListener
{
  public static final long serialVersion = 2;
  protected                 AbstractDBVisualiser dataView = null;
  protected                 ContentView contentView = null;
  protected                 String connectionName = null;
  protected 				SelectionTarget sessionState = null;
  /**
   * defaultName is already decoded here, since the static block runs before instances exist; the
   * constructor replaces it with tableName.
   */
  protected 			    String name = defaultName;
  protected 				SelectionController settings = new SelectionController(false);

static private String titlePrefix         = "";
static private String defaultName         = "";
static private String pathPrefix          = "";
static private String contentConstraint   = "";
static private String widthKey            = "";
static private String heightKey           = "";
static private String xKey                = "";
static private String yKey                = "";
static private String errorPrefix         = "";
 static
 {
	 titlePrefix  = decrypt(titlePrefix);
	 defaultName  = decrypt(defaultName);
	 pathPrefix  = decrypt(pathPrefix);
	 contentConstraint  = decrypt(contentConstraint);
	 widthKey  = decrypt(widthKey);
	 heightKey  = decrypt(heightKey);
	 xKey  = decrypt(xKey);
	 yKey  = decrypt(yKey);
	 errorPrefix  = decrypt(errorPrefix);
 }
    
  public TableEditorDialog(Frame owner, String tableName)
    {
    // The false argument makes the dialog non-modal, so setVisible below returns at once and the
    // constructor goes on to register listeners.
    super(owner, titlePrefix+tableName, false);
    try {
			name = tableName;
			com.valsaren.components.SplashScreen.showSplash(""+pathPrefix+name);
			com.valsaren.components.AppSettings.setWaitCursorOnMainFrame();
			com.valsaren.components.AppSettings.setWaitCursor(this);
			sessionState = com.valsaren.actions.LookupWordAction.getFocusedComponent();
			dataView = com.valsaren.components.ConfigPanel.createSession(settings);
			contentView = new ContentView(null, dataView);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(contentView, contentConstraint);
			// Each stored setting must parse as an int; a NumberFormatException jumps to the
			// catch, so the dialog is never shown.
			int width = Integer.parseInt(com.valsaren.components.AppSettings.getSettingOrDefault(widthKey));
			int height = Integer.parseInt(com.valsaren.components.AppSettings.getSettingOrDefault(heightKey));
			int xPos = Integer.parseInt(com.valsaren.components.AppSettings.getSettingOrDefault(xKey));
			int yPos = Integer.parseInt(com.valsaren.components.AppSettings.getSettingOrDefault(yKey));
			setBounds(xPos, yPos, width, height);
			dataView.removeChangeListener(contentView.view);
			// Only a name accepted by isValidName is reloaded and shown; otherwise the dialog
			// stays hidden, though the listener and Escape binding below are still set up.
			if (
               dataView.isValidName(tableName)
               )
				{
				dataView.reload();
				setVisible(true);
				}
			else
				com.valsaren.components.AppSettings.showWarning(errorPrefix+tableName);
			addWindowListener(this);
			com.valsaren.components.AppSettings.resetCursorOnMainFrame();
			com.valsaren.components.AppSettings.resetCursor(this);
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			getRootPane().registerKeyboardAction(new CloseAction(this), escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
			restoreFocus(com.valsaren.components.AppSettings.getMainFrame().getFocusOwner(), this);
		} catch (Exception E) {
			com.valsaren.components.SplashScreen.hideSplash();
			com.valsaren.components.AppSettings.logError(E);
		}
	// Runs on both paths; the main frame cursor reset repeats here because an exception skips the
	// reset inside the try.
	com.valsaren.components.SplashScreen.hideSplash();
	com.valsaren.components.AppSettings.resetCursorOnMainFrame();

    }
  /**
   * Runs FocusDispatcher later on the event thread, after the current event, passing this, then
   * descendant, then parent.
   */
  private void restoreFocus(Component parent, Component descendant)
    {
    SwingUtilities.invokeLater(new com.valsaren.FocusDispatcher(this, descendant, parent));
    }
/**
 * WindowListener needs all seven methods; only windowClosing does work.
 */
public void windowOpened(WindowEvent e)
	{
	}
public void windowClosed(WindowEvent e)
	{
	}
/**
 * JDialog hides on close by default and this runs first, saving the current bounds so the next
 * dialog opens with the same size and place.
 */
public void windowClosing(WindowEvent e)
	{
	com.valsaren.actions.LookupWordAction.setFocusedComponent(sessionState);
	com.valsaren.components.AppSettings.setSetting(widthKey, Integer.toString(getBounds().width));
	com.valsaren.components.AppSettings.setSetting(heightKey, Integer.toString(getBounds().height));
	com.valsaren.components.AppSettings.setSetting(xKey, Integer.toString(getBounds().x));
	com.valsaren.components.AppSettings.setSetting(yKey, Integer.toString(getBounds().y));
	}
public void windowIconified(WindowEvent e)
	{
	}
public void windowDeiconified(WindowEvent e)
	{
	}
public void windowActivated(WindowEvent e)
	{
	}
public void windowDeactivated(WindowEvent e)
	{
	}

	// Decodes a string constant by XOR with a fixed mask
	private static String decrypt
(String data)
{
// The int XOR cast back to char keeps the low 16 bits, so the mask that acts is 0x58AF; applying
// it twice returns the input.
int len = data.length();
char[] result = new char[len];
for (int i = 0; i < len; i++)
	result[i] = (char)(data.charAt(i) ^ 0xffff58af);
return new String(result);
}


}
