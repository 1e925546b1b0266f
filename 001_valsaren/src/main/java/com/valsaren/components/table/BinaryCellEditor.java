package com.valsaren.components.table;

import java.sql.Blob;

import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Cell Editor for handling binary values in a table.
 *
 */
public class BinaryCellEditor extends DefaultCellEditor {
	
	/**
	 * 2 means the cell holds a byte array. Any other value means a Blob.
	 */
	protected int type;
	
 /**
  * BinaryCellEditor Constructor
  * @param type type of the binary value; 2 for byte arrays, otherwise Blob
  */
 public BinaryCellEditor(int type) {
	 super(new BinaryEditor(type));
   this.type = type;
	 // Editing starts on a single click.
	 clickCountToStart = 1;
   // The delegate pushes the cell value into the panel. Byte arrays are passed as they are;
   // anything else is cast to Blob.
   delegate = new DefaultCellEditor.EditorDelegate() {
     public void setValue(JTable table, JTree tree, int row, int column, Object val) {
       if ( val instanceof byte[] || ( val == null && type == 2 ) ) {
       	((BinaryEditor)component).setValue((byte[])val);
       }
       else {
       	((BinaryEditor)component).setValue((Blob)val);
       }
     }
   };
		((BinaryEditor)component).addActionListener(delegate);
 }

 /**
  * Return the current value of the editor
  * @return edited value
  */
 public Object getCellEditorValue() {
   // Returns the form chosen by type, whichever setter was last used.
   return type == 2 ? ((BinaryEditor)component).getByteValue() : ((BinaryEditor)component).getBlobValue();
 }

}
