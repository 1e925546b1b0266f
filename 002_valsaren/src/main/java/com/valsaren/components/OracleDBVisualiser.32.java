package com.valsaren.components;

import com.valsaren.actions.SelectedLevelAction;
import com.valsaren.components.builders.MultiValueLabelBuilder;
import com.valsaren.components.builders.PlainStatementBuilder;
import com.valsaren.components.builders.ResultSetBuilder;
import com.valsaren.components.builders.SplitBuilder;
import com.valsaren.components.builders.SplitPanelBuilder;
import com.valsaren.components.builders.StatementBuilder;
import com.valsaren.components.builders.TabbedBuilder;
import com.valsaren.components.builders.TabbedSplitBuilder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.AbstractAction;

public class OracleDBVisualiser extends AbstractDBVisualiser
{
	final static protected int MODE_LABEL = 1;
	final static protected int MODE_EDIT = 2;
	final static protected int MODE_DROP = 3;
	final static protected int DEFAULT_PAGE_SIZE = 4;
	final static protected int MODE_CHART = 5;
	final static protected int MODE_COUNT = 8;
	protected int defaultMode = 9;
	protected HashMap hashValues = new HashMap();
	protected HashMap columnNames2 = new HashMap();
	protected static final String[] optionLabels;
	protected ToolbarGroup[][] menuItemGroups = new ToolbarGroup[10][];
	protected ToolbarGroup[] mainPages = new ToolbarGroup[10];
	protected AbstractAction[][] menuActions = new AbstractAction[defaultMode][];
	private static String optionKeyword = "";
	private static String detailHeader = "";
	private static String constraintNorth = "";
	private static String constraintCenter = "";
	private static String selectedLevelName = "";
	private static String keySeparator = "";
	private static String emptyValue = "";
	private static String metadataPrefix = "";
	private static String messageText = "";
	private static String resourceText = "";
	private static String statusText2 = "";







	public void clear()
	{
		this.delegate.clearTables();
		this.delegate.reset();
		for (int n = 0; n < this.defaultMode; ++n) {
			if (this.mainPages[n] == null)
				continue;
			this.delegate.setMasterEdited(n, false);
			ContentPanel contentPanel = new ContentPanel();
			contentPanel.setLayout(new BorderLayout());
			IconButton[] iconButtonArray = new IconButton[this.mainPages[n].actions.length];
			for (int n2 = 0; n2 < this.mainPages[n].actions.length; ++n2) {
				iconButtonArray[n2] = new IconButton(this.mainPages[n].actions[n2]);
			}
			if (iconButtonArray != null && iconButtonArray.length > 0) {
				ContentPanel contentPanel2 = new ContentPanel();
				contentPanel2.setLayout(new GridBagLayout());
				for (int n2 = 0; n2 < iconButtonArray.length; ++n2) {
					contentPanel2.add(iconButtonArray[n2], new GridBagConstraints(n2, 0, 1, 1, n2 == iconButtonArray.length - 1 ? 1.0d : 0.0d, 0.0d, 17, 0, new Insets(0, 1, 0, 0), 0, 0));
				}
				contentPanel.add(contentPanel2, OracleDBVisualiser.constraintNorth);
			}
			ScrollPanel scrollPanel = new ScrollPanel();
			contentPanel.add(scrollPanel, OracleDBVisualiser.constraintCenter);
			if (this.mainPages[n].builders[0] instanceof StatementBuilder) {
				ResultTableModel resultTableModel = new ResultTableModel(null, this.delegate, 0);
				resultTableModel.setSelectionEnabled(false);
				scrollPanel.setContent(resultTableModel);
				resultTableModel.setPageIndex(n);
				this.delegate.addTable((Object)resultTableModel);
			} else if (this.mainPages[n].builders[0] instanceof ResultSetBuilder) {
				TreeTable2 treeTable2 = new TreeTable2(this.delegate, null);
				treeTable2.setDisplayMode(0);
				treeTable2.setAutoResizeMode(4);
				scrollPanel.setViewportView(treeTable2);
				treeTable2.setPageIndex(n);
				this.delegate.addTable((Object)treeTable2);
			} else {
				this.delegate.addTable((Object)null);
			}
			this.delegate.addMasterComponent(contentPanel, this.getValueAt(n + 1));
		}
		this.delegate.setMasterIndex(0);
		this.delegate.selectMasterTab(0);
		this.refresh();
	}

	public void close()
	{
		int n = this.getColumnCount();
		this.delegate.resetDetailEdits();
		ContentPanel[] contentPanelArray = new ContentPanel[n];
		ScrollPanel[] scrollPanelArray = new ScrollPanel[n];
		this.delegate.setSuppressChanges(true);
		ContentPanel contentPanel = null;
		for (int n2 = 0; n2 < n; ++n2) {
			ContentPanel contentPanel2 = new ContentPanel();
			contentPanelArray[n2] = contentPanel2;
			contentPanel2.setLayout(new BorderLayout());
			if (!(this.menuItemGroups[this.delegate.getMasterIndex()][n2].builders instanceof TabbedBuilder[]) && !(this.menuItemGroups[this.delegate.getMasterIndex()][n2].builders instanceof TabbedSplitBuilder[])) {
				scrollPanelArray[n2] = new ScrollPanel();
				contentPanel2.add(scrollPanelArray[n2], OracleDBVisualiser.constraintCenter);
			}
			this.delegate.addDetailComponent(contentPanel2, this.getRangeUpTo(n2 + 1));
			if (!this.getRangeUpTo(n2 + 1).equalsIgnoreCase(selectedLevelName)) continue;
			contentPanel = contentPanel2;
		}
		int n3 = this.delegate.getMasterIndex();
		for (int n2 = 0; n2 < n; ++n2) {
			this.delegate.setDetailEdited(n2, false);
			if (this.menuItemGroups[n3][n2].builders instanceof SplitBuilder[]) {
				ResultTable resultTable = new ResultTable(null, this.delegate, 0);
				scrollPanelArray[n2].setContent(resultTable);
				resultTable.setPageIndex(n2 + 1);
				this.delegate.addDetailView(resultTable);
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof PlainStatementBuilder[]) {
				SearchTableModel searchTableModel = new SearchTableModel(null, this.delegate, 0);
				scrollPanelArray[n2].setContent(searchTableModel);
				searchTableModel.setPageIndex(n2 + 1);
				this.delegate.addDetailView(searchTableModel);
				if (contentPanel == null) continue;
				if (!this.getRangeUpTo(n2 + 1).equalsIgnoreCase(selectedLevelName)) continue;
				// the selected level's tab gets an extra action button above its table
				IconButton iconButton = new IconButton(new SelectedLevelAction(this));
				ContentPanel contentPanel3 = new ContentPanel();
				contentPanel3.setLayout(new GridBagLayout());
				contentPanel3.add(iconButton, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
				contentPanel.add(contentPanel3, OracleDBVisualiser.constraintNorth);
				searchTableModel.setSettingKey(this.getSettingKey());
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof StatementBuilder[]) {
				ResultTableModel resultTableModel = new ResultTableModel(null, this.delegate, 0);
				scrollPanelArray[n2].setContent(resultTableModel);
				resultTableModel.setPageIndex(n2 + 1);
				this.delegate.addDetailView(resultTableModel);
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof TabbedSplitBuilder[]) {
				ElementEditorPanel elementEditorPanel = new ElementEditorPanel(this);
				contentPanelArray[n2].add(elementEditorPanel, OracleDBVisualiser.constraintCenter);
				elementEditorPanel.setPageIndex(n2 + 1);
				this.delegate.addDetailView(elementEditorPanel);
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof TabbedBuilder[]) {
				BuildablePanel buildablePanel = new BuildablePanel();
				contentPanelArray[n2].add(buildablePanel, OracleDBVisualiser.constraintCenter);
				buildablePanel.setIndex(n2 + 1);
				this.delegate.addDetailView(buildablePanel);
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof SplitPanelBuilder[]) {
				SplitPanel splitPanel = new SplitPanel();
				contentPanelArray[n2].add(splitPanel, OracleDBVisualiser.constraintCenter);
				splitPanel.setRow(n2 + 1);
				this.delegate.addDetailView(splitPanel);
				continue;
			}
			if (!(this.menuItemGroups[n3][n2].builders instanceof MultiValueLabelBuilder[])) continue;
			QueryTextArea queryTextArea = new QueryTextArea(new StringBuffer().append(this.getValueAt(n3 + 1).toLowerCase()).append(keySeparator).append(this.getRangeUpTo(n2 + 1)).toString());
			scrollPanelArray[n2].setViewportView(queryTextArea);
			queryTextArea.setPageIndex(n2 + 1);
			this.delegate.addDetailView(queryTextArea);
		}
		this.delegate.setDetailIndex(0);
		this.delegate.setSuppressChanges(false);
		this.reload();
	}

	public String getCellValue(int n, int n2)
	{
		return this.menuItemGroups[n - 1][n2 - 1].name;
	}

	public int getRowCount()
	{
		return this.defaultMode;
	}

	public String getValueAt(int n)
	{
		if (this.mainPages[n - 1] == null) {
			return emptyValue;
		}
		return this.mainPages[n - 1].name;
	}

	public int getColumnCount()
	{
		if (this.delegate.getMasterIndex() < 0) {
			return 0;
		}
		return this.menuItemGroups[this.delegate.getMasterIndex()].length;
	}

	public int getColumnWidth(int n)
	{
		if (n < 1) {
			return 0;
		}
		return this.menuItemGroups[n - 1].length;
	}

	protected String[] chooseByTemplate(String string, String[] stringArray, String[] stringArray2)
	{
		return (String)this.columnNames2.get(string) == null ? stringArray2 : stringArray;
	}

	protected String chooseByValue(String string, String string2, String string3, String string4)
	{
		String string5 = (String)this.hashValues.get(string);
		return string5 != null && string5.equalsIgnoreCase(string2) ? this.expandHashes(string3) : this.expandHashes(string4);
	}

	protected String[] expandHashesInArray(String[] stringArray)
	{
		for (int n = 0; n < stringArray.length; ++n) {
			stringArray[n] = this.expandHashes(stringArray[n]);
		}
		return stringArray;
	}

	// Replaces #key# tokens with values from hashValues; an unknown key empties the whole text (result null).
	protected String expandHashes(String string)
	{
		int n = string.indexOf(35, 0);
		while (n != -1) {
			if (n < string.length() - 1) {
				int n2 = string.indexOf(35, n + 1);
				if (n2 != -1) {
					String string2 = (String)this.hashValues.get(string.substring(n + 1, n2));
					if (string2 != null) {
						string = new StringBuffer().append(string.substring(0, n)).append(string2).append(string.substring(n2 + 1)).toString();
						n = n2;
					} else {
						string = emptyValue;
					}
				}
			}
			n = string.indexOf(35, n + 1);
		}
		return string.length() == 0 ? null : string;
	}

	public String getHashValue(String string)
	{
		return (String)this.hashValues.get(string);
	}

	// Replaces ~key~ tokens with values from columnNames2; an unknown key turns the text into that key wrapped in fixed markers.
	protected String expandTildes(String string)
	{
		int n = string.indexOf(126, 0);
		while (n != -1) {
			if (n < string.length() - 1) {
				int n2 = string.indexOf(126, n + 1);
				if (n2 != -1) {
					String string2 = string.substring(n + 1, n2);
					String string3 = (String)this.columnNames2.get(string2);
					if (string3 != null) {
						string = new StringBuffer().append(string.substring(0, n)).append(string3).append(string.substring(n2 + 1)).toString();
						n = n2;
					} else {
						string = new StringBuffer(missingKeyPrefix).append(string2).append(missingKeySuffix).toString();
					}
				}
			}
			n = string.indexOf(126, n + 1);
		}
		return string.length() == 0 ? null : string;
	}

	protected String[] expandTildesInArray(String[] stringArray)
	{
		for (int n = 0; n < stringArray.length; ++n) {
			stringArray[n] = this.expandTildes(stringArray[n]);
		}
		return stringArray;
	}

	protected String expandAll(String string)
	{
		String string2 = this.expandHashes(string);
		return string2 == null ? null : this.expandTildes(string2);
	}

	protected String[] expandAllInArray(String[] stringArray)
	{
		for (int n = 0; n < stringArray.length; ++n) {
			stringArray[n] = this.expandHashes(stringArray[n]);
			if (stringArray[n] == null) continue;
			stringArray[n] = this.expandTildes(stringArray[n]);
		}
		return stringArray;
	}

	// Decodes an obfuscated string constant by XOR-ing each character.
	private static String xorDecode(String string)
	{
		int n = string.length();
		char[] cArray = new char[n];
		for (int i = 0; i < n; ++i)
			cArray[i] = (char)(string.charAt(i) ^ 0xFFFFF320);
		return new String(cArray);
	}
}
