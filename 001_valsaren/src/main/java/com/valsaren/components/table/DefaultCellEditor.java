package com.valsaren.components.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor over any component, such as a field or a panel. Subclasses set their own delegate,
 * which loads the cell value into the component, and return the edited value from
 * getCellEditorValue.
 */
public abstract class DefaultCellEditor extends AbstractCellEditor implements TableCellEditor
{
	protected JComponent component;
	protected EditorDelegate delegate;
	/**
	 * Number of mouse clicks that start editing.
	 */
	protected int clickCountToStart;

	public DefaultCellEditor(JComponent component)
	{
		this.component = component;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		delegate.setValue(table, null, row, column, value);
		return component;
	}

	public boolean isCellEditable(EventObject event)
	{
		return !(event instanceof MouseEvent) || ((MouseEvent)event).getClickCount() >= clickCountToStart;
	}

	/**
	 * Loads the cell value into the component and stops editing when the component fires an
	 * action, e.g. on return.
	 */
	public class EditorDelegate implements ActionListener, KeyListener
	{
		public void setValue(JTable table, JTree tree, int row, int column, Object value)
		{
		}

		public void actionPerformed(ActionEvent event)
		{
			stopCellEditing();
		}

		public void keyPressed(KeyEvent event)
		{
		}

		public void keyReleased(KeyEvent event)
		{
		}

		public void keyTyped(KeyEvent event)
		{
		}
	}
}
