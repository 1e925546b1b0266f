/*
 * Adds one tab to a BuildablePanel for each entry in tabNames. Each tab holds a scrolled
 * QueryTextArea that starts with initialText and then receives that tab's SQL from tabSqls.
 * Parameters are chosen as in StatementBuilder, except that the text is appended as a template
 * rather than run. tabParams and tabSqls need an entry per tab, while tabSecondaryParams may be
 * null as a whole or for a single tab.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.BuildablePanel;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.QueryTextArea;
import com.valsaren.components.SelectionTarget;

import java.awt.BorderLayout;

public class TabbedBuilder extends QueryBuilder {

	protected String[] tabNames = null;
	protected String[] tabSqls = null;
	protected int[][] tabParams = null;
	protected int[][] tabSecondaryParams = null;
	
	/**
	 * Decoded once by xorDecode in the static initializer; centerConstraint is the layout
	 * constraint used for each tab's scroll pane.
	 */
	private static String initialText = "";
	private static String centerConstraint = "";

	static {
		initialText = xorDecode(initialText);
		centerConstraint = xorDecode(centerConstraint);
	}

	public TabbedBuilder(String[] tabNames, String[] tabSqls, int[][] tabParams, 
		int[][] tabSecondaryParams, AbstractDBVisualiser valueResolver) 
	{
		super(0, null, null, null, valueResolver);
		this.tabNames = tabNames;
		this.tabSqls = tabSqls;
		this.tabParams = tabParams;
		this.tabSecondaryParams = tabSecondaryParams;
	}
	
	public void build(SelectionTarget target) {
		BuildablePanel mainPane = (BuildablePanel) target;
		// create sql panel
		for (int i=0; i < tabNames.length; i++) {
			// The panel, scroll pane and editor are made for every tab but attached only if the
			// editor's text, initialText included, is non-empty after the append.
			FocuslessPanel tabNode = new FocuslessPanel();
			ScrollPanel paneScroll = new ScrollPanel();
			// create an undoable sql window
			QueryTextArea editor = new QueryTextArea(initialText);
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
				// The fields sql, secondaryParams and strippedSql are reused for each tab, so
				// after build they hold the last bound tab's values.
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
				// create panel
				mainPane.addTab(tabNames[i], tabNode);
				tabNode.setLayout(new BorderLayout());
				tabNode.add(paneScroll, centerConstraint);
				paneScroll.setContent(editor);
			}
		}
	}
	
	private static String xorDecode(String encoded) {
		int len = encoded.length();
		char[] decoded = new char[len];
		for (int i=0; i < len; i += 1){
			// The mask is applied to each char and the result is narrowed back to a char.
			decoded[i]=(char)(encoded.charAt(i) ^ 0xFFFF10A1);
		}
		return new String(decoded);
	}

}
