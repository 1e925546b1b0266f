/*
 * A SortableTableModel variant that always keeps a sort direction. Without a given property name,
 * it derives one from the visualiser's data source, catalog, schema and selected table. It then
 * restores the saved column, defaulting to column 0 ascending, and header clicks only toggle
 * between ascending and descending.
 */
package com.valsaren.components.table;

import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;

public class SortedTableModel extends SortableTableModel
{
	public SortedTableModel(TableModelSortInterface model, String sorterPropertyName)
	{
		super(model, sorterPropertyName);
	}
	
	protected void initialiseColumnAscendingArray(TableModelSortInterface model)
	{
		if (this.sorterPropertyName == null)
		{
			DatabaseVisualiser vis = model.getParentTable().getVisualiser();
			
			// The sort settings are stored per source, catalog, schema and table, joined by dots.
			this.sorterPropertyName = vis.getDataSource().toString() + "." +
								vis.getCurrentlySelectedCatalog() + "." + vis.getCurrentlySelectedSchema() + "." +
								model.getSelectFromTable();
		}
			
		this.columnAscending = new Boolean[model.getColumnCount()];
		
		// Columns start descending, so the first click on any other column switches it to
		// ascending.
		for (int col = 0; col < this.columnAscending.length; this.columnAscending[col++] = Boolean.FALSE);
		
		if (this.sorterPropertyName != null)
		{
			this.column = Integer.parseInt(ApplicationProperties.getUserProperty(this.sorterPropertyName + ".Sort_Column", "0"));
			
			if (this.column >= this.columnAscending.length)
			{
				// An out-of-range saved column falls back to column 0, or to none when the table
				// has no columns.
				this.column = (this.columnAscending.length > 0) ? 0 : -1;
			}
		
			if (this.column != -1)
			{
				String param = ApplicationProperties.getUserProperty(this.sorterPropertyName + ".Sort_Ascending", "TRUE");
				
				this.columnAscending[this.column] = (param == null || param.length() == 0) ? null :
													new Boolean(param.equalsIgnoreCase("TRUE"));
				
				sort();
			}
		}
	}
	
	public void sortByColumn(int column)
	{
		Boolean direction = this.columnAscending[column];
		
		// Two-state toggle: null or descending becomes ascending, and ascending becomes
		// descending, so a click never clears the sort.
		if (direction == null || !direction.booleanValue())
		{
			direction = Boolean.TRUE;
		}
		else if (direction.booleanValue())
		{
			direction = Boolean.FALSE;
		}
				
		sortByColumn(column, direction);
	}
}
