/*
 * Shows a binary cell value as a compact "Byte" or "Blob" summary with its length, next to a "..."
 * button that opens BinaryEditorDialog for viewing, loading and saving the bytes. A type of 2
 * means the value lives in the byte array; any other type keeps it in the Blob. When the dialog
 * closes with return type 1, the new bytes are stored and every registered ActionListener is
 * notified, which is how an enclosing cell editor learns an edit finished. Most text-field methods
 * required by FieldInterface are no-ops or fixed answers, since there is no editable text here.
 */
package com.valsaren.components.table;

import com.valsaren.Valsaren;
import com.valsaren.components.FieldChangeListener;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Blob;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.text.Document;

/**
 * This class is instantiated in cell editing mode 
 * in order to view/edit a binary field within a table cell. 
 *
 */
public class BinaryEditor extends StandardPanel implements FieldInterface {
	
	/**
	 * Holds the value when type is 2; blob is used for any other type.
	 */
	protected byte[] data = null;
	protected Blob blob = null;
	protected int type;
  protected FieldChangeListener listener = null;
  /**
   * ActionListeners notified by notifyActionListeners after a dialog edit is accepted.
   */
  protected Array listeners = new Array();
  protected JButton editorButton = new JButton("...");
  protected JLabel information = new JLabel();
  protected boolean isRequired = false;
  protected boolean isModified = false;
  protected boolean isEnabled = true;
  
  public BinaryEditor(int type) {
    
    this.type = type;
    setupPanel();

  }
  
  /**
   * Each setter refreshes the summary label, so callers need no extra repaint step.
   */
  public void setValue(byte[] value) {
    data = value;
    setInformationText();
  }
  
  public void setValue(Blob value) {
    blob = value;
    setInformationText();
  }

  public byte[] getByteValue() {
    return data;
  }
  
  public Blob getBlobValue() {
    return blob;
  }
  
  /**
   * Only records the flag; it is passed to each new dialog to decide whether loading from a file
   * is offered.
   */
  public void setEnabled(boolean value) {
    isEnabled = value;
  }
  
  protected void setupPanel() {

    setLayout(new BorderLayout());
    add(editorButton, BorderLayout.EAST);
    editorButton.addActionListener(
      new ActionListener() {
    
                       public void actionPerformed(ActionEvent e) {
                         // A new dialog is built on every click, so no state carries over between
                         // edits.
                         BinaryEditorDialog dialog = new BinaryEditorDialog(ApplicationProperties.getMainFrame(), isEnabled);
                         if ( type == 2 ) {
                           dialog.setData(data);
                         }
                         else {
                           try {
                             // Blob positions start at 1, so this reads the whole Blob, e.g. a
                             // length of 10 gives bytes 1 through 10.
                             dialog.setData(blob == null ? null : blob.getBytes(1, (int)blob.length()));
                           }
                           catch (SQLException ex) {
                             ApplicationProperties.displayErrorDialog(ex);
                           }
                         }
                         dialog.goModal(null);
                         if ( dialog.getReturnType() == 1 ) {
                           if ( type == 2 ) {
                             data = dialog.getData();
                           }
                           else if ( blob != null ) {
                             try {
                               byte[] newData = dialog.getData();
                               // setBytes overwrites from the start without shrinking, so truncate
                               // cuts any old tail, e.g. 4 new bytes into a 10-byte Blob leaves
                               // length 4.
                               blob.setBytes(1, newData);
                               blob.truncate(newData.length);
                             }
                             catch (SQLException ex) {
                               ApplicationProperties.displayErrorDialog(ex);
                             }
                           }
                           notifyActionListeners();
                         }
                       }
                     }
    );
    information.setFont(Valsaren.sansSerif9);
    add(information, BorderLayout.CENTER);
    setInformationText();
    editorButton.setMargin(new Insets(2,2,2,2));

  }
  
  protected void setInformationText() {
    try {
      // Produces text such as "Byte, Len=5", with a length of 0 when no value is set.
      information.setText((type == 2 ? "Byte" : "Blob")+ ", Len=" + (type == 2 ? (data == null ? 0 : data.length) : (blob == null ? 0 : blob.length())));
    }
    catch (SQLException e) {
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  public void addActionListener(ActionListener newListener) {
    listeners.addElement(newListener);
  }

  public void notifyActionListeners() {
    // Listeners always receive a null event, so they must not read it.
    for (int cnt=0; cnt<listeners.length(); cnt++) {
      ((ActionListener)listeners.getElement(cnt)).actionPerformed(null);
    }
  }
  
  public boolean canRedo() {
    return false;
  }

  public boolean canUndo() {
    return false;
  }

	public void copy() {
	}

	/**
	 * Forwards the change to the single FieldChangeListener with this editor as the caller.
	 */
	public void ComponentModified(Object caller, String classDescriptor) {
    if ( listener != null ) {
      listener.ComponentModified(this, classDescriptor);
    }
	}

	public void cut() {
	}

	public int getCaretPosition() {
		return 0;
	}

	public Document getDocument() {
		return null;
	}

	public int getSelectionEnd() {
		return 0;
	}

	public int getSelectionStart() {
		return 0;
	}

	public boolean isModified() {
		return isModified;
	}

	public void paste() {
	}

	public void redoAction(ActionEvent evt) {
	}

	public void selectAll() {
	}

	public void setCaretPosition(int position) {
	}

	public void setListener(FieldChangeListener listener) {
    this.listener = listener;
	}

	public void setSelectionEnd(int selectionEnd) {
	}

	public void setSelectionStart(int selectionStart) {
	}

	public void undoAction(ActionEvent evt) {
	}

	public boolean validateChange(String text, String field, int offset) {
		return true;
	}

	public boolean validateField() {
    boolean returnVal = false;
    try {
  		// A required field passes only with a length above 0; an optional one always passes, and
  		// an SQLException leaves the result false.
  		returnVal =(isRequired ? ((type == 2 ? (data == null ? 0 : data.length) : (blob == null ? 0 : blob.length()))) > 0 : true);
    }
    catch (SQLException e) {
      ApplicationProperties.displayErrorDialog(e);
    }
    return returnVal;
	}

	public Object[] getMenuDescriptions(PopupMenuComponent source) {
		return null;
	}
	public boolean[] getMenuStates(PopupMenuComponent source) {
		return null;
	}
  public boolean isOverwriting() {
    return false;
  }

  public void setOverwriting(boolean value) {
  }

  public void selectCaret() {
  }
}
