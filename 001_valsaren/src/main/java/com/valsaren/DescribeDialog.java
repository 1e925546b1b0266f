package com.valsaren;

import com.valsaren.actions.editor.codeeditor.DescribeAction;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.database.BrowserManager;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The DescribeDialog class provides all of the functionality for
 * the dialog box that allows a user to view a summary of a database
 * object.  The main constructor actually details the majority of the
 * functionality.  Since the browser_framework has variables that need
 * to be setup on a per window/object it is necessary to duplicate the
 * VisualiserIdentification object that calls this object and then 
 * assign the new VisualiserIdentification object to this dialog and to
 * this dialogs panel as param.
 */
public class DescribeDialog extends JDialog implements WindowListener {

  protected BrowserDetailPanel panel = null;
  
  protected String		oldSelection = null;
  
  protected PopupMenuComponent lastCurrentComp = null;
  
  protected String describeTable = "";


  protected BrowserManager browserManager = new BrowserManager();

  protected VisualiserIdentification visualiserIdentification = null;  

/**
 * Constructs a dialog that will display a summary of the contents of a database object. Similar to Oracles DESCRIBE command..
 *
 * @param p_VisualiserIdentification The identification of the visualiser that has sourced this dialog
 * @param p_Parent The parent frame for the dialog
 * @param p_DescribeTable the object to describe
 * @exception HeadlessException
 */
public DescribeDialog(VisualiserIdentification p_VisualiserIdentification, Frame p_Parent, String p_DescribeTable) throws HeadlessException {
    // Passing false makes the dialog non-modal, so setVisible(true) returns at once and the
    // constructor continues. The title is the prefix text followed by the object name.
    super(p_Parent,Messages.getString("DescribeDialog.Describe")+p_DescribeTable,false);

      // Any exception below is shown in an error dialog. The cleanup after the catch block runs
      // whether or not this block completes.
      try{

    describeTable = p_DescribeTable;    
    FloatingMessageDialog.showMessage(Messages.getString("DescribeDialog.Describing")+describeTable);
    ApplicationProperties.setApplicationBusyCursor();
    ApplicationProperties.setApplicationBusyCursor(this);

    // Store the last focus component
    lastCurrentComp = DescribeAction.getCurrentComponent();    

    // Give this dialog its own copy of the visualiser
    visualiserIdentification =   p_VisualiserIdentification.getVisualiser().duplicate(browserManager);       
    // The duplicate shows no list pane. The object is chosen by name through manualListSelection
    // instead of from a list.
    visualiserIdentification.getVisualiser().setDisplayListPane(false);
    // The panel is built on the duplicate, so the source visualiser's selection and tabs are not
    // touched.
    panel = new BrowserDetailPanel(null,visualiserIdentification);        
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel,BorderLayout.CENTER);

    // Set the containing visualiser dialog so Browser can distinguish
    visualiserIdentification.setDescribeDialog(this);

    // Setup Dialog Position
    StandardDialog.getDialogBoundsFromProperties(this, "describe");

    // Attempt to get the meta data
    if(visualiserIdentification.getVisualiser().getBrowserFramework().manualListSelection(p_DescribeTable)) {

    // Populate each detail screen.
    visualiserIdentification.getVisualiser().getBrowserFramework().populateDetailTab();

      // The dialog is shown only when the object could be selected. If it could not, the dialog is
      // constructed but stays hidden.
      setVisible(true);
      }
      else {
        ApplicationProperties.displayMessageFlash(Messages.getString("DescribeDialog.CouldNotDescribe")+p_DescribeTable);
      }
    
    // This is registered on both paths, after setVisible, so windowClosing later restores focus
    // and saves the bounds.
    addWindowListener(this);

    // The busy cursors are cleared before the Escape binding and the focus change, which do not
    // query the database.
    ApplicationProperties.setApplicationNotBusyCursor();
    ApplicationProperties.setApplicationNotBusyCursor(this);

    // Hide the dialog when Escape is pressed
    KeyStroke key_stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // setVisible(false) does not fire windowClosing, so this path restores the focus component
    // and saves the bounds itself before hiding the dialog.
    getRootPane().registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DescribeAction.setComponent(lastCurrentComp);
            StandardDialog.updatePropertiesForDialog(DescribeDialog.this, "describe");
            setVisible(false);
        }
    }, key_stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    // The main frame's focus owner becomes the source of the synthetic event sent to this dialog.
    changeFocus(ApplicationProperties.getMainFrame().getFocusOwner(),this);

  }
  catch(Exception e) {
    FloatingMessageDialog.hideMessage();
    ApplicationProperties.displayErrorDialog(e);
  }
    // This runs on both the success and the exception path, so the floating message never outlives
    // construction.
    FloatingMessageDialog.hideMessage();
    ApplicationProperties.setApplicationNotBusyCursor();
    ApplicationProperties.setApplicationNotBusyCursor(this);
}

/**
 * Sends a FOCUS_GAINED event from p_source directly to p_target. It does not request real keyboard
 * focus.
 */
private void changeFocus(final Component p_source, final Component p_target){

    // invokeLater defers the dispatch until the events already queued, including those from
    // showing the dialog, have been processed.
    SwingUtilities.invokeLater(new Runnable() {
     public void run() {
         FocusEvent focusEvent = new FocusEvent(p_source, FocusEvent.FOCUS_GAINED);
         p_target.dispatchEvent(focusEvent);
     }
    });  
}

/**
 * Invoked the first time a window is made visible.
 * <br>
 * Nothing is done here.
 */
public void windowOpened(WindowEvent e) {

}

/**
 * Invoked when the Window has been closed as the result of calling dispose on the window.
 * <br>
 * Nothing is done here.
 */
public void windowClosed(WindowEvent e) {

}

/**
 * Invoked when the user attempts to close the window from the window's system menu.
 * <br>
 * Restores the previously focused component and saves the bounds of this dialog.
 */
public void windowClosing(WindowEvent e) {

    // Reset the component under focus.
    DescribeAction.setComponent(lastCurrentComp);


    // Save the properties of this dialog
    StandardDialog.updatePropertiesForDialog(this, "describe");

}

/**
 * Invoked when a window is changed from a normal to a minimized state.
 * <br>
 * Nothing is done here.
 */
public void windowIconified(WindowEvent e) {

}

/**
 * Invoked when a window is changed from a minimized to a normal state.
 * <br>
 * Nothing is done here.
 */
public void windowDeiconified(WindowEvent e) {

}

/**
 * Invoked when the window is set to be the active.
 * <br>
 * Nothing is done here.
 */
public void windowActivated(WindowEvent e) {

}

/**
 * Invoked when a Window is no longer the active.
 * <br>
 * Nothing is done here.
 */
public void windowDeactivated(WindowEvent e) {

}

/**
 * Retrieve the internally used VisualiserIdentification object populated for this describe. 
 */
public VisualiserIdentification getVisualiserIdentification() {
  // This is null if construction failed before the visualiser was duplicated.
  return visualiserIdentification;
}

/**
 * This is null if construction failed before the panel was created.
 */
public BrowserDetailPanel getPanel() {
  return panel;
}

}
