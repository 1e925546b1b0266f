/*
 * Swing tree that also serves as the renderer for the tree column of a TreeTable. The table hands
 * it a row index, and paint shifts the drawing up so that only that row shows in the cell. Row
 * height and bounds follow the owning table so tree rows and table rows line up. Selection colour
 * keys are decoded once at class load and applied whenever the look and feel is reloaded.
 */
package com.valsaren.components;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public class TreeCellTable extends JTree implements TableCellRenderer {

        static final long serialVersionUID = 1L;
		protected int rowOffset;
        
        final TreeTable table;
        
        private static String textSelectionColorKey = "";
        private static String backgroundSelectionColorKey = "";
        static { decodeStrings(); }
        private static void decodeStrings() {
        	textSelectionColorKey = decode(textSelectionColorKey);
        	backgroundSelectionColorKey = decode(backgroundSelectionColorKey);
        }
        public TreeCellTable(TreeTable treeTable, TreeModel m) {
            super(m);
            table = treeTable;
        }
        public void updateUI() {
            super.updateUI();
            TreeCellRenderer r = getCellRenderer();
            if (r instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer dr = (DefaultTreeCellRenderer)r;
                dr.setTextSelectionColor(UIManager.getColor(textSelectionColorKey));
                dr.setBackgroundSelectionColor(UIManager.getColor(backgroundSelectionColorKey));
            }
        }

        /**
         * Non-positive heights are ignored. The table is updated only when its height differs,
         * which keeps the two from calling each other back and forth.
         */
        public void setRowHeight(int r) {
            if (r > 0) {
                super.setRowHeight(r);
                if (table != null && table.getRowHeight() != r) {
                    table.setRowHeight(getRowHeight());
                }
            }
        }

        /**
         * The requested y and height are ignored, so the tree always spans the full table height
         * from the top; this is what lets paint reach any row by translating.
         */
        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, table.getHeight());
        }

        public void paint(Graphics g) {

            // The whole tree is painted, shifted up by rowOffset rows. For example, with row 3 and
            // height 16 it moves up 48 pixels, so row 3 lands in the cell.
            g.translate(0, -rowOffset*getRowHeight());
            super.paint(g);
        }

        /**
         * The parameter named rowOffset is the table's row index. It is saved for the next paint
         * call, and the background follows the table's selection state.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowOffset, int column) {

            if (isSelected) {
                setBackground(table.getSelectionBackground());
              }
              else {
                  setBackground(table.getBackground());
              }
            this.rowOffset = rowOffset;
            return this;
        }
        
        /**
         * XORs each char with a constant; the (char) cast keeps the low 16 bits of each result.
         */
        private static String decode(String st) {
    		int len = st.length();
    		char[] ch = new char[len];
    		for (int i = 0; i < len; i++) {
    			ch[i] = (char) (st.charAt(i) ^ 64736);
    		}
    		return new String(ch);
    	}
    }
