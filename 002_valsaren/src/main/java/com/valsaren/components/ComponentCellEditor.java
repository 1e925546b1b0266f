/*
 * Makes a TreeTable's tree act as the editor for its tree column. The tree is always returned as
 * the editor component, and mouse events on the table are shifted into the tree's coordinates and
 * dispatched to the tree while the cell itself refuses editing.
 */
package com.valsaren.components;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComponentCellEditor extends CellEditorBase implements TableCellEditor
{
	/**
	 * The owning table; its tree field supplies both the editor component and the target of
	 * forwarded mouse events.
	 */
	final TreeTable table;

	public ComponentCellEditor(TreeTable table)
	{
		this.table = table;
	}

	// The tree itself serves as the editor component.
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c)
	{
		return this.table.tree;
	}

	// Forwards mouse events on the tree column to the tree; the cell itself is never edited.
	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent)
		{
			// Scans the columns from last to first and stops at the first one whose class is the
			// tree model class, so only that column's events are forwarded.
			for (int counter = table.getColumnCount() - 1; counter >= 0; counter--)
			{
				Class columnClass = table.getColumnClass(counter);
				// The Class object is looked up once and cached in TreeTable.classRef, which later
				// calls reuse.
				Class treeColumnClass = TreeTable.classRef;

				if (treeColumnClass == null)
				{
					try
					{
						treeColumnClass = Class.forName("com.valsaren.components.TreeTableModel");
					}
					catch (ClassNotFoundException error)
					{
						// A missing class is rethrown as an Error, so the caller does not have to
						// catch a checked exception.
						throw new NoClassDefFoundError(error.getMessage());
					}

					TreeTable.classRef = treeColumnClass;
				}

				if (columnClass == treeColumnClass)
				{
					MouseEvent event = (MouseEvent) e;
					// Translate the event into the tree's coordinates.
					Rectangle cellRect = table.getCellRect(0, counter, true);
					MouseEvent me = new MouseEvent(table.tree, event.getID(), event.getWhen(), event.getModifiers(),
							event.getX() - cellRect.x, event.getY(), event.getClickCount(), event.isPopupTrigger());

					table.tree.dispatchEvent(me);
					return false;
				}
			}
		}

		return false;
	}
}
