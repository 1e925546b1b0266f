/*
 * Builds a two-pane SplitPanel from two SQL texts held in tabNames, each pane showing a grid
 * inside a scrolled panel. Only the first grid is loaded here, using the same three-way parameter
 * choice as StatementBuilder, and it becomes the panel's secondary editor. The second grid is
 * created empty and set as the primary editor, while tabParams[1] configures the panel's columns.
 * Subclasses change the grid type through createView and the load call through runStatement.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.SelectionTarget;
import com.valsaren.components.SplitPanel;
import com.valsaren.components.table.CellActionHandler;

import java.awt.BorderLayout;

import javax.swing.table.TableModel;

public class SplitBuilder extends QueryBuilder {

	protected String[] tabNames = null;
	protected int[][] tabParams = null;
	protected int[][] tabSecondaryParams = null;
	
	/**
	 * Layout constraints, decoded once by xorDecode in the static initializer before any build
	 * uses them.
	 */
	private static String centerConstraint = "";
	private static String leftConstraint = "";
	private static String rightConstraint = "";

	static {
		centerConstraint = xorDecode(centerConstraint);
		leftConstraint = xorDecode(leftConstraint);
		rightConstraint = xorDecode(rightConstraint);
	}

	public SplitBuilder(String[] tabNames, int[][] tabParams, 
			int[][] tabSecondaryParams, AbstractDBVisualiser valueResolver) 
	{
		super(0, null, null, null, valueResolver);
		this.tabNames = tabNames;
		this.tabParams = tabParams;
		this.tabSecondaryParams = tabSecondaryParams;
	}
	
	public void build(SelectionTarget target) {
		SplitPanel splitPanel = (SplitPanel) target;
		splitPanel.setModel(valueResolver);
		splitPanel.setOrientation(0);
		splitPanel.setResizeWeight(0.7);
		// tabNames and tabParams must each have at least two entries, because index 1 is read here
		// and in the loop.
		splitPanel.decrypt(tabNames[1]);
		splitPanel.setColumns(tabParams[1]);
		
		// create sql panel
		for (int i = 0; i < 2; i++) {
			FocuslessPanel pane = new FocuslessPanel();
			ScrollPanel paneScroll = new ScrollPanel();
			// The first grid is created as the main one, with the split panel as its cell handler;
			// the second gets no handler. Both use mode 2.
			DataGrid tabGrid = createView((i == 0), null, (i == 0) ? splitPanel : null, 2); 
			// adjust the sql -- first tab
			if (i == 0) {
				if (tabParams[i] != null && tabParams[i].length > 0) {
					// assign parameters
					String[] paramValues = new String[tabParams[i].length];
					for (int j = 0; j < tabParams[i].length; j++) {
						paramValues[j] = valueResolver.getLabel(tabParams[i][j]);
					}
					runStatement(tabGrid, tabNames[i], paramValues, 2);
				}
				// no primary parameters
				// see if they are embedded within the sql
				else if (tabSecondaryParams != null && tabSecondaryParams[i] != null && tabSecondaryParams[i].length > 0) {
					// bindParameters works on the fields, so secondaryParams and sql are
					// overwritten with this tab's values before the call.
					secondaryParams = tabSecondaryParams[i];
					String[] paramValues = new String[secondaryParams.length];
					for (int j = 0; j < secondaryParams.length; j++) {
						paramValues[j] = valueResolver.getLabel(secondaryParams[j]);
					}
					// bind parameters
					sql = tabNames[i];
					bindParameters();				
					// execute sql with parameters
					runStatement(tabGrid, strippedSql, null, 2);
				}
				// no parameters
				else {
					// execute sql with parameters
					runStatement(tabGrid, tabNames[i], new String[0], 2);
				}
				// attach grid model
				splitPanel.setSecondaryEditor(tabGrid);
			}
			// set grid model
			if (i == 1) {splitPanel.setPrimaryEditor(tabGrid);}
			// create panel
			pane.setLayout(new BorderLayout());
			pane.add(paneScroll, centerConstraint);
			paneScroll.setContent(tabGrid);
			splitPanel.add(pane, (i == 0) ? leftConstraint : rightConstraint);
		}
	}
	
	protected void runStatement(DataGrid grid, String sql, String[] paramValues, int mode) {
		grid.loadTableWithColumns(sql, paramValues, mode);
	}
	
	protected DataGrid createView(boolean main, TableModel model, 
			CellActionHandler handler, int mode) {
		return new DataGrid(model, handler, mode);
	}
	
	private static String xorDecode(String encoded) {
		int len = encoded.length();
		char[] decoded = new char[len];
		for (int i=0; i < len; i += 1){
			// The int result is narrowed back to a char, so only the low 16 bits of the mask
			// affect the output.
			decoded[i]=(char)(encoded.charAt(i) ^ 0x13B68);
		}
		return new String(decoded);
	}

}
