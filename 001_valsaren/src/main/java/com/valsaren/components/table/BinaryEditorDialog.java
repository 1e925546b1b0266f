/*
 * Modal dialog that lays out a byte array as a hex dump in a DataTable and lets the user load it
 * from, or save it to, a file. setData rebuilds the whole table from the array each time it is
 * called, and getData returns that same array to the caller once the dialog closes. Loading is
 * offered only when the dialog is built enabled; saving is always offered, and each file chooser
 * remembers its last directory through ApplicationProperties.
 */
package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.StandardDialog;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * This dialog shows the contents of a binary value as hex and allows it to be
 * loaded from or saved to a file.
 *
 */
public class BinaryEditorDialog extends StandardDialog {

  protected JToolBar buttonPane = new JToolBar();
  protected JButton loadButton = new JButton(Messages.getString("BinaryEditorDialog.LoadFromFile"));
  protected JButton saveButton = new JButton(Messages.getString("BinaryEditorDialog.SaveToFile"));
  protected DataTable hexTable =  new DataTable(null,null,null,0);
  protected JScrollPane hexScroller = new JScrollPane();
  protected byte[] data = null;
  
  /**
   * When false, the load button gets no listener and the hex text is drawn grey.
   */
  protected boolean isEnabled = true;
  
/**
 *  Constructor for the BinaryEditorDialog object
 *
 * @param  owner      Parent frame
 * @param  isEnabled  True if the data may be loaded from a file
 */
  public BinaryEditorDialog(Frame owner, boolean isEnabled) throws HeadlessException {
 		super(3, owner, true);
    this.isEnabled = isEnabled;
    setupDialog();
	}

  public void setupDialog() {

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(hexScroller, BorderLayout.CENTER);
    hexScroller.getViewport().add(hexTable);
    hexTable.setFont(new Font(Messages.getString("BinaryEditorDialog.Monospaced"), Font.PLAIN, 10));
    buttonPane.setFloatable(false);
    buttonPane.add(loadButton, null);
    buttonPane.add(new JSeparator(JSeparator.VERTICAL), null);
    buttonPane.add(saveButton,null);
    mainPanel.add(buttonPane, BorderLayout.NORTH);
    // The enabled check runs once here, so changing isEnabled later has no effect on the buttons.
    if ( isEnabled ) {
      loadButton.addActionListener(
                         new ActionListener() {

                           public void actionPerformed(ActionEvent e) {
                             JFileChooser fileChooser = new JFileChooser();
                             fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                             fileChooser.setCurrentDirectory(new File(ApplicationProperties.getLastOpenDirectory()));
                             if ( fileChooser.showOpenDialog(BinaryEditorDialog.this) == JFileChooser.APPROVE_OPTION ) {
                               File file = fileChooser.getSelectedFile();
                               if ( file != null ) {
                                 RandomAccessFile raFile = null;
                                 try {
                                   raFile = new RandomAccessFile(file, "r");
                                   // The whole file is read into an array sized to its length and
                                   // handed to setData, replacing the shown data.
                                   int length = (int)raFile.length();
                                   byte[] newData = new byte[length];
                                   raFile.read(newData);
                                   raFile.close();
                                   BinaryEditorDialog.this.setData(newData);
                                   ApplicationProperties.setLastOpenDirectory(fileChooser.getCurrentDirectory().getAbsolutePath());
                                 }
                                 catch (Exception ex) {
                                   // Closes the file on any failure before showing the error,
                                   // leaving the current data unchanged.
                                   if ( raFile != null ) {
                                     try {
                                       raFile.close();
                                     }
                                     catch (IOException ioe) {}
                                   }
                                   ApplicationProperties.displayErrorDialog(ex);
                                 }
                               }
                             }
                           }

                         });
      hexTable.setForeground(Color.BLACK);
    }
    else{
      hexTable.setForeground(Color.GRAY);
    }
    

    saveButton.addActionListener(
                         new ActionListener() {

                           public void actionPerformed(ActionEvent e) {
                             JFileChooser fileChooser = new JFileChooser();
                             fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                             fileChooser.setCurrentDirectory(new File(ApplicationProperties.getLastSaveDirectory()));
                             if ( fileChooser.showSaveDialog(BinaryEditorDialog.this) == JFileChooser.APPROVE_OPTION ) {
                               File file = fileChooser.getSelectedFile();
                               if ( file != null ) {
                                 RandomAccessFile raFile = null;
                                 try {
                                   raFile = new RandomAccessFile(file, "rw");
                                   // Truncating first stops a shorter payload from leaving bytes
                                   // of an older, longer file behind.
                                   raFile.setLength(0);
                                   raFile.write(BinaryEditorDialog.this.data);
                                   raFile.close();
                                   ApplicationProperties.setLastSaveDirectory(fileChooser.getCurrentDirectory().getAbsolutePath());
                                 }
                                 catch (Exception ex) {
                                   if ( raFile != null ) {
                                     try {
                                       raFile.close();
                                     }
                                     catch (IOException ioe) {}
                                   }
                                   ApplicationProperties.displayErrorDialog(ex);
                                 }
                               }
                             }
                           }

                         });
    // Builds the table with only the heading row, so the dialog is never shown without a model.
    setData(null);
  }

  public byte[] getData() {
    return data;
  }
  
  /**
   * The first row is a heading of column numbers 1 to 22 plus a character column; each later row
   * holds 22 two-digit uppercase hex values followed by their characters.
   */
  public void setData(byte[] data) {
    this.data = data;
    Array lines = new Array(data == null || data.length == 0 ? 0 : data.length/8);
    Array line = new Array(23);
    for (int cnt=1; cnt<=22; cnt++) {
      line.addElement(Integer.toString(cnt));
    }
    line.addElement(Messages.getString("BinaryEditorDialog.CharValues"));
    lines.addElement(line);
    if ( data != null ) {
      if ( data.length > 0 ) {
        line = new Array(11);
        lines.addElement(line);
        StringBuffer chars = new StringBuffer();
        int horiz = 0;
        String hex;
        for (int cnt=0; cnt<data.length; cnt++) {
          // Masking with 0xFF keeps negative bytes positive, e.g. -1 becomes "FF" instead of a
          // sign-extended value.
          hex = Integer.toHexString(data[cnt] & 0xFF).toUpperCase();
          if ( hex.length() == 1 ) {
            hex = '0' + hex;
          }
          line.addElement(hex);
          // Bytes below 32, including all negative ones, show as a space; e.g. 0x41 shows "A" and
          // 0x0A a space.
          chars.append((char)(data[cnt] < 32 ? (byte)' ' : data[cnt]));
          // horiz counts 0 to 21, so after the 22nd byte the row gets its character string and a
          // new row starts.
          if ( horiz >= 21 ) {
            horiz = 0;
            line.addElement(chars.toString());
            chars.setLength(0);
            line = new Array(23);
            lines.addElement(line);
          }
          else {
            horiz++;
          }
        }
        // Pads a partial last row to 22 cells before its characters, e.g. 25 bytes leave 3 hex
        // cells plus 19 blanks; a row with no bytes, as when the length is a multiple of 22, is
        // skipped here.
        if ( line.length() > 0 ) {
          while (line.length() < 22) { // Pad incomplete last line
            line.addElement("");
          }
          line.addElement(chars.toString());
        }
      }
    }
    // A fresh ObjectTableModel is built on each call, so the table always matches the current
    // array.
    ObjectTableModel model = new ObjectTableModel(hexTable, lines, true);
    hexTable.setColumnSizing(2);
    hexTable.setModel(model);
  }
}
