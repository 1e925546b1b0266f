/*
 * Split pane with a top and a bottom panel, filled by builders in loadData, that links a main
 * table to a sub table. When a row selection is reported to it, the selection is forwarded to the
 * visualiser's browser manager. If a sub query is set, it is then run into the sub table with bind
 * values fetched from the browser framework by the indices in subBinds. It offers no popup menu
 * entries.
 */
package com.valsaren.components;

import com.valsaren.actions.DefaultAction;
import com.valsaren.components.builders.LinkedDoubleTableBuilder;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;

public class LinkedDoubleTablePane extends SplitPane implements PopupMenuComponent, TableSelectionListener
{

protected int displayNumber = -1;
protected DataTable subTable = null;
protected DataTable mainTable = null;
protected String subSql = null;
/**
 * Indices passed to getBindValue, one for each bind value of subSql; must be set whenever subSql
 * is.
 */
protected int[] subBinds = null;
protected DefaultAction editorAction = null;

protected VisualiserIdentification visualiserIdentification = null;

public LinkedDoubleTablePane()
{
	super(null,0.7f,new StandardPanel(),new StandardPanel(),false);
	left.setLayout(new BorderLayout());
	right.setLayout(new BorderLayout());
}

public void setVisualiserIdentification(VisualiserIdentification visualiserIdentification) {
    this.visualiserIdentification = visualiserIdentification;
}

public void setDisplayNumber(int p_DisplayNumber)
{
	displayNumber = p_DisplayNumber;
}

/**
 * Applies editorAction as it stands now, so setDoubleClickAction must be called first; a later
 * change does not reach tables already set.
 */
public void setSubTable(DataTable p_Table)
{
	subTable = p_Table;
	if (subTable != null)
	{
		subTable.setDoubleClickAction(editorAction);
	}
}

public void setMainTable(DataTable p_Table)
{
	mainTable = p_Table;
	if (mainTable != null)
	{
		mainTable.setDoubleClickAction(editorAction);
	}
}

public DataTable getMainTable()
{
	return(mainTable != null ? mainTable : null);
}

public void setSubSql(String p_Sql)
{
	subSql = p_Sql;
}

public void setSubBinds(int[] p_Binds)
{
	subBinds = p_Binds;
}

public void setTopPanel(StandardPanel p_Panel)
{
	left.removeAll();
	left.add(p_Panel,BorderLayout.CENTER);
}

public void setBottomPanel(StandardPanel p_Panel)
{
	right.removeAll();
	right.add(p_Panel,BorderLayout.CENTER);	
}

/**
 * Builders fill this pane in array order; the first exception stops the rest and is shown in the
 * error dialog.
 */
public void loadData(LinkedDoubleTableBuilder[] p_Containers)
{
	try
	{
		for (int i=0;i<p_Containers.length;i++)
		{
			p_Containers[i].build(this);
		}
	}
	catch (Exception e)
	{
		ApplicationProperties.displayErrorDialog(e);
	}
}

public Object[] getMenuDescriptions(PopupMenuComponent p_Component)
{
	return(new String[0]);
}

public boolean[] getMenuStates(PopupMenuComponent p_Component)
{
	return(null);
}

public void tableRowSelected(DataTable p_OwnerTable, int p_SelectedIndex)
{
	// Nothing happens until setVisualiserIdentification has been called.
	if (visualiserIdentification != null) {
	    visualiserIdentification.getVisualiser().getBrowserManager().tableRowSelected(p_OwnerTable, p_SelectedIndex);
	    if (subSql != null)
	    {
	        if (subTable != null)
	        {
	            try
	            {
	                // Bind values are fetched only after the browser manager has seen the
	                // selection.
	                String[] v_BindStrings = new String[subBinds.length];
	                for (int i=0;i<subBinds.length;i++)
	                {			
	                    v_BindStrings[i] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(subBinds[i]);
	                }
	                subTable.executeQuery(subSql, v_BindStrings, 2);
	            }
	            catch (Exception e)
	            {
	                ApplicationProperties.displayErrorDialog(e);
	            }
	        }
	    }
	}
}

public void setDoubleClickAction(DefaultAction p_Action)
{
	editorAction = p_Action;
}

}
