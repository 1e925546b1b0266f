/*
 * Works like TabbedBuilder, but each tab of an ElementEditorPanel pairs an editable QueryTextArea
 * with an empty DataGrid in a PersistentSplitPane. The panel is wired in as the editor's
 * DataListener, receives the editor through addElement and acts as the grid's cell handler. Each
 * kept grid is passed to setDataModel before its tab is added. Parameter handling makes the same
 * three-way choice and reuses the inherited sql, secondaryParams and strippedSql fields.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;
import com.valsaren.components.DataListener;
import com.valsaren.components.ElementEditorPanel;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.PersistentSplitPane;
import com.valsaren.components.QueryTextArea;
import com.valsaren.components.SelectionTarget;

import java.awt.BorderLayout;

public class TabbedSplitBuilder extends TabbedBuilder {

	/**
	 * These hide TabbedBuilder's fields of the same names and are decoded with this class's own
	 * mask, so build here uses its own values.
	 */
	private static String initialText = "";
	private static String centerConstraint = "";

	static {
		initialText = xorDecode(initialText);
		centerConstraint = xorDecode(centerConstraint);
	}

	public TabbedSplitBuilder(String[] tabNames, String[] tabSqls, int[][] tabParams,
			int[][] tabSecondaryParams, AbstractDBVisualiser valueResolver) 
	{
		super(tabNames, tabSqls, tabParams, tabSecondaryParams, valueResolver);
	}
	
	public void build(SelectionTarget target) {
		ElementEditorPanel tabbedPanel = (ElementEditorPanel) target;
		// create sql panel
		for (int i = 0; i < tabNames.length; i++) {
			FocuslessPanel tabNode = new FocuslessPanel();
			ScrollPanel scrollEditor = new ScrollPanel();
			ScrollPanel scrollGrid = new ScrollPanel();
			// create an undoable sql window
			QueryTextArea editor = new QueryTextArea(initialText);
			editor.setEditable(true);
			// The cast requires the panel to also implement DataListener; otherwise a
			// ClassCastException ends the build.
			editor.addListener((DataListener) tabbedPanel);
			// Registration happens before the text check, so an editor is added to the panel even
			// when its tab is later skipped.
			tabbedPanel.addElement(editor);
			// create the accompanying grid
			DataGrid tabGrid = new DataGrid(null, tabbedPanel, 2);
			// adjust the sql
			if (tabParams[i] != null && tabParams[i].length > 0) {
				// assign parameters
				String[] paramValues = new String[tabParams[i].length];
				for (int j = 0; j < tabParams[i].length; j++) {
					paramValues[j] = valueResolver.getLabel(tabParams[i][j]);
				}
				// execute sql with parameters
				editor.appendTemplate(tabSqls[i], paramValues);
			}
			// no primary parameters
			// see if they are embedded within the sql
			else if (tabSecondaryParams != null && tabSecondaryParams[i] != null && tabSecondaryParams[i].length > 0) {
				secondaryParams = tabSecondaryParams[i];
				String[] paramValues = new String[secondaryParams.length];
				for (int j = 0; j < secondaryParams.length; j++) {
					paramValues[j] = valueResolver.getLabel(secondaryParams[j]);
				}
				// bind parameters
				sql = tabSqls[i];
				bindParameters();				
				// execute sql with parameters
				editor.appendTemplate(strippedSql, new String[0]);
			}
			// no parameters. execute sql
			else {
				// execute sql with parameters
				editor.appendTemplate(tabSqls[i], new String[0]);
			}
			// add tab only if sql populated
			if (editor.getText().length() > 0) {
				// add nodes to the tab
				tabbedPanel.setDataModel(tabGrid);
				tabbedPanel.addTab(tabNames[i], tabNode);
				// create panel
				tabNode.setLayout(new BorderLayout());
				scrollEditor.setContent(editor);
				scrollGrid.setContent(tabGrid);
				PersistentSplitPane split = new PersistentSplitPane(
					PersistentSplitPane.VERTICAL_SPLIT, scrollEditor, scrollGrid
				);
				split.setResizeWeight(0.95);
				// add panel to tab
				tabNode.add(split, centerConstraint);
			}
		}
	}
	
	/**
	 * A separate private copy with its own mask, since TabbedBuilder's xorDecode is private and
	 * not visible here.
	 */
	private static String xorDecode(String encoded) {
		int len = encoded.length();
		char[] decoded = new char[len];
		for (int i=0; i < len; i += 1){
			decoded[i]=(char)(encoded.charAt(i) ^ 0xFFFFC8E0);
		}
		return new String(decoded);
	}

}
