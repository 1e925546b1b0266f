package com.valsaren.components.table;

import com.valsaren.utils.ApplicationProperties;

import java.sql.Blob;
import java.sql.SQLException;

/**
 * This class is responsible for displaying a <code>byte[]</code> or 
 * <code>Blob</code> value within a table cell.
 *
 */
public class BinaryRenderer  extends StandardDefaultTableCellRenderer {

  /**
   * Set the value to display
   * @param value the value being rendered
   */
  public void setValue(Object value) {
    try {
      // Shows only the kind and length, for example "Byte, Len=16 ". Any value that is not a byte
      // array is treated as a Blob, and null passes through as null.
      super.setValue(value == null ? null : (value instanceof byte[] ? "Byte" : "Blob")+ ", Len=" + (value instanceof byte[] ? ((byte[])value).length : ((Blob)value).length()) + " ");
    }
    catch (SQLException e) {
      ApplicationProperties.displayErrorDialog(e);
    }
  }

}
