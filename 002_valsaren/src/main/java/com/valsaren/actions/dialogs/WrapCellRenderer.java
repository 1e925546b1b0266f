/*
 * Table cell renderer that draws every cell with one shared word-wrapping text area. Each call
 * restyles that area for selection and focus, then returns the same instance. Colors follow the
 * table's selection or normal colors. A focused cell gets a UIManager border, and if it is also
 * editable, UIManager colors.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.components.UndoableTextArea;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class WrapCellRenderer extends UndoableTextArea implements TableCellRenderer {
    private static final long serialVersionUID = 1L;


    final EditDialog dialog;



    public WrapCellRenderer(EditDialog owner)
    {
        super();
        dialog = owner;
        setLineWrap(true);
        setWrapStyleWord(true);
        // Opaque so the background chosen per cell is actually painted instead of showing the
        // table behind it.
        setOpaque(true);

    }



    /**
     *  @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table,
    					       Object value,
    					       boolean isSelected,
    					       boolean hasFocus,
    					       int row,
    					       int column) {
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      } else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      setFont(table.getFont());

      if (hasFocus) {
        setBorder(UIManager.getBorder(borderKey));

        // These editable-focus colors override the selection or normal colors set above, so this
        // check must come after them.
        if (table.isCellEditable(row, column)) {
          setForeground(UIManager.getColor(foregroundKey));
          setBackground(UIManager.getColor(backgroundKey));
        }
      } else {
        // Unfocused cells get fixed padding of 1 pixel above and below and 2 pixels at each side.
        setBorder(new EmptyBorder(1, 2, 1, 2));
      }
      
      // A null value shows the static emptyText string instead of calling toString on null.
      setText((value == null) ? emptyText : value.toString());
      return this;
    }



    private static String borderKey = decrypt("");
    private static String foregroundKey = decrypt("");
    private static String backgroundKey = decrypt("");
    private static String emptyText = decrypt("");
    
    private static String decrypt(String s)
    {
        char[] cBuf = new char[s.length()];
        int k = 41111;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }

}
