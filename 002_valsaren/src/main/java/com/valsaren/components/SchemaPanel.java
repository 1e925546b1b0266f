/*
 * Builds a two-level tabbed browser over database metadata. The constructor reads the table types
 * the connection reports and maps each known type to one of nine fixed slots. After that loop it
 * adds slot 3 from the procedure term without any check, giving one master tab per present slot,
 * in slot order. Per tab it keeps a master section (sections) and that slot's detail sections
 * (groupedSections), both indexed by tab position, while tabIndexes maps a slot back to its
 * 1-based tab position. clear() and close() build the master and detail tab components, refresh()
 * and reload() apply builders to the selected tables, and isValidName switches to an object's tab
 * through selectCategory.
 */
package com.valsaren.components;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.schema_actions.DropSelectedObjectAction;
import com.valsaren.actions.schema_actions.ColumnsAction;
import com.valsaren.actions.schema_actions.ForeignKeysAction;
import com.valsaren.components.builders.ColumnBuilder;
import com.valsaren.components.builders.StatementBuilder;
import com.valsaren.components.builders.TabbedBuilder;
import com.valsaren.components.builders.TabbedSplitBuilder;
import com.valsaren.components.builders.ValueListBuilder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.DatabaseMetaData;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * Holds only section definitions and tab layout; every tab, table and edit flag lives in the
 * inherited delegate, which each build and reload method reads and updates.
 */
public class SchemaPanel extends AbstractDBVisualiser {

	protected static final int TYPE_ZERO = 0;
	
	protected static final int TYPE_ONE = 1;
	
	protected static final int TYPE_TWO = 2;
	
	protected static final int TYPE_THREE = 3;
	
	protected static final int TYPE_FOUR = 4;
	
	protected static final int TYPE_FIVE = 5;
	
	protected static final int TYPE_SIX = 6;
	
	protected static final int TYPE_SEVEN = 7;
	
	protected static final int TYPE_EIGHT = 8;
	
	protected static final int TYPE_NINE = 9;
		
	/**
	 * Like the other text fields, decoded in place by the static block before any instance is
	 * created.
	 */
	protected static String textZero = "";
	
	protected static String textOne = "";
	
	protected static String textTwo = "";
	
	protected static String textThree = "";
	
	protected static String textFour = "";
	
	protected static String textFive = "";
	
	protected static String textSix = "";
	
	protected static String textSeven = "";
	
	protected static String textEight = "";
	
	/**
	 * Row i holds the detail sections of the i-th visible master tab, so it is indexed by tab
	 * position, not by slot; each row is the same array object as sectionsByTab for that tab's
	 * slot.
	 */
	protected ActionGroup[][] groupedSections = null;
	
	/**
	 * One master section per visible tab, built from the per-slot tables below; stays null if the
	 * constructor's metadata read fails.
	 */
	protected ActionGroup[] sections = null;
	
	/**
	 * Indexed by slot 0 to 8; the toolbar actions of that slot's master tab. Slots with no actions
	 * share emptyActions, so clear() adds no toolbar for them.
	 */
	protected AbstractAction[][] actionsByType = new AbstractAction[9][];
	
	/**
	 * Per-slot one-element summary array handed to the master section's ColumnBuilder together
	 * with the matching keysByType entry.
	 */
	protected String[][] labelsByType = new String[9][];
	
	protected String[][] keysByType = new String[9][];
	
	/**
	 * Per-slot int passed as the master section's second int argument (the one newSection calls
	 * bottom).
	 */
	protected int[] typeIds = new int[9];
	
	/**
	 * Per-slot detail sections; a zero-length array means that slot's master tab gets no detail
	 * tabs, so close() builds nothing for it.
	 */
	protected ActionGroup[][] sectionsByTab = new ActionGroup[9][];
	
	/**
	 * Maps a slot to its 1-based position among the visible tabs, or -1 when the database did not
	 * report that slot's type. With slots 0, 3 and 6 present, entries 0, 3 and 6 hold 1, 2 and 3
	 * and all others hold -1.
	 */
	protected int[] tabIndexes = new int[9];
	
	/**
	 * Shared zero-length array, so no action field is ever null and the button loops in clear()
	 * and close() simply run zero times.
	 */
	protected AbstractAction[] emptyActions = new AbstractAction[0];

	protected AbstractAction[] procedureActions = emptyActions;
	
	protected AbstractAction[] renameActions = emptyActions;
	
	protected AbstractAction[] indexActions = emptyActions;
	
	protected AbstractAction[] columnActions = emptyActions;
	
	protected AbstractAction[] iconActions = emptyActions;
	
	protected AbstractAction[] triggerActions = emptyActions;
	
	protected AbstractAction[] viewActions = emptyActions;
	
	/**
	 * Visible tab titles in slot order; titleTypes is parallel and gives the slot behind each
	 * title.
	 */
	protected String[] titles = null;
	
	protected int[] titleTypes = null;
	
	/**
	 * Number of visible master tabs, which is the length of titles, titleTypes, sections and
	 * groupedSections.
	 */
	protected int count = 0;
	
    /**
     * Lazy cache for isEditable(): null means the connection has not been asked yet.
     */
    protected Boolean supportsCatalogs = null;
	    
    /**
     * Lazy cache for hasDisplayColumn(), with the same null-means-unknown rule.
     */
    protected Boolean supportsSchemas = null;
    
    /**
     * The keys arrays are used in pairs (A/B, C/D, E/F, G/H, I/J, K/L, M/N, O/P) as the summaries
     * and keys of one section, and each pair has equal length; keep the lengths matched when
     * editing. These instance initializers read static labels, which the static block has already
     * decoded by the time any instance exists.
     */
    protected String[] keysA = new String[] {label1, label2, label3, label4, label5, label6, label7, label8};	
    
    protected String[] keysB = new String[] {label9, label10, label11, label12, label13, label14, label15, label16};
    
    protected String[] keysC = new String[] {label17, label18, label2};
    
    protected String[] keysD = new String[] {label9, label19, label10};
    
    /**
     * Its length also sizes greenList, so position 4 used there must stay below its 9 entries.
     */
    protected String[] keysE = new String[] {label1, label20, label2, label21, label22, label23, label24, label25, label26};

    protected String[] keysF = new String[] {label9, label27, label10, label28, label11, label29, label30, label31, label32};

    /**
     * Its length also sizes yellowList, whose positions 8 to 10 rely on these 11 entries.
     */
    protected String[] keysG = new String[] {label33, label17, label34, label18, label35, label36, label37, label38, label39, label40, label41};            

    protected String[] keysH = new String[] {label42, label9, label10, label43, label44, label45, label46, label47, label48, label49, label50};    
    
    protected String[] keysI = new String[] {label18, label17, label38, label33, label51, label52, label53, label34, label39, label40, label41};

    protected String[] keysJ = new String[] {label43, label9, label10, label42, label44, label45, label46, label47, label48, label49, label50};
        
    protected String[] keysK = new String[] {label54, label55, label56, label57};
    
    protected String[] keysL = new String[] {label58, label59, label60, label61};
    
    protected String[] keysM = new String[] {label2, label54, label55, label56, label57};
    
    protected String[] keysN = new String[] {label10, label58, label59, label60, label61};
    
    /**
     * Its length also sizes grapeList, whose positions 1 and 7 rely on these 9 entries.
     */
    protected String[] keysO = new String[] {label2, label62, label3, label63, label64, label65, label66, label67, label6};
    
    protected String[] keysP = new String[] {label10, label11, label68, label69, label70, label71, label72, label16, label14};
    
    /**
     * Passed as the single summary of every indexed (rename) section.
     */
    protected String defaultKey = label73;
    
	/**
	 * Passes a null master and does none of the table setup, so sections, groupedSections and
	 * titles stay null and count stays 0.
	 */
	public SchemaPanel(String dbTitle) {
		super(null);
	}
	
	/**
	 * Fills every per-slot table first, then reads the reported table types, because the final
	 * loop indexes those tables by slot.
	 */
	public SchemaPanel(SelectionController master) throws ClassNotFoundException {
		super(master);
		
		// Keys are the string forms of small integers, each paired with a display label; the map
		// becomes the model of column 4 in the keysE/keysF section.
		HashMap greenMap = new HashMap();
		greenMap.put(Integer.toString(1), label74);
		greenMap.put(Integer.toString(0), label75);
		greenMap.put(Integer.toString(2), label76);
		greenMap.put(Integer.toString(3), label77);
		
		// Sized to the keysE length so that each position lines up with one column of that
		// section; positions that are not set stay without a model.
		DataNode greenList = new DataNode();
		greenList.setSize(keysE.length);
		greenList.set(4, greenMap);

		// Shared by positions 8 and 9 of both yellowList and yawnList, so one change to it shows
		// up in four columns.
		HashMap yellowMap = new HashMap();
		yellowMap.put(Integer.toString(3), label78);
		yellowMap.put(Integer.toString(0), label79);
		yellowMap.put(Integer.toString(2), label80);
		yellowMap.put(Integer.toString(4), label81);
		yellowMap.put(Integer.toString(1), label82);
		
		HashMap blueMap = new HashMap();
		blueMap.put(Integer.toString(5), label83);
		blueMap.put(Integer.toString(6), label84);
		blueMap.put(Integer.toString(7), label85);
		
		HashMap eMap = new HashMap();
		eMap.put(Integer.toString(0), label86);
		eMap.put(Integer.toString(1), label87);
		eMap.put(Integer.toString(2), label88);
		eMap.put(Integer.toString(4), label89);
		eMap.put(Integer.toString(5), label90);
		eMap.put(Integer.toString(3), label91);
					
		HashMap aMap = new HashMap();
		aMap.put(Integer.toString(0), label92);
		aMap.put(Integer.toString(1), label93);
		aMap.put(Integer.toString(2), label86);
								
		// Positions 8, 9 and 10 are the last three of the 11 keysG columns.
		DataNode yellowList = new DataNode();
		yellowList.setSize(keysG.length);
		yellowList.set(8, yellowMap);
		yellowList.set(9, yellowMap);
		yellowList.set(10, blueMap);
		
		// Same layout as yellowList, but for the keysI columns of the following section; it is a
		// separate node holding the same map objects.
		DataNode yawnList = new DataNode();
		yawnList.setSize(keysI.length);
		yawnList.set(8, yellowMap);
		yawnList.set(9, yellowMap);
		yawnList.set(10, blueMap);
		
		// Column models for the single slot-3 detail section; label86 appears in both eMap and
		// aMap.
		DataNode grapeList = new DataNode();
		grapeList.setSize(keysO.length);
		grapeList.set(1, eMap);
		grapeList.set(7, aMap);
		
		// Each action is created once, bound to this panel, and the arrays are shared by slots 5,
		// 6 and 8 below, so one action instance can appear on several tabs.
		procedureActions = new AbstractAction[] { new com.valsaren.actions.schema_actions.ProceduresAction(this) };
		 
		renameActions = new AbstractAction[] { new com.valsaren.actions.RenameAction(this) };
		
		indexActions = new AbstractAction[] { new com.valsaren.actions.schema_actions.IndexesAction(this) };
		 
		columnActions = new AbstractAction[] { new ColumnsAction(this) };
		 
		iconActions = new AbstractAction[] { new com.valsaren.actions.schema_actions.IconAction(this) };
		
		triggerActions = new AbstractAction[] { new com.valsaren.actions.schema_actions.TriggersAction(this), new ForeignKeysAction(this) };
		 
		viewActions = new AbstractAction[] { new com.valsaren.actions.schema_actions.ViewsAction(this) };
		 
		// Master toolbar actions per slot; only slots 4, 6 and 7 get drop actions, and slot 6 also
		// gets a second table-specific drop.
		actionsByType[0] = emptyActions;
		
		actionsByType[1] = emptyActions;
		
		actionsByType[2] = emptyActions;
		
		actionsByType[3] = emptyActions;
		
		actionsByType[4] = new AbstractAction[] { new DropSelectedObjectAction(label94, this) };
		
		actionsByType[5] = emptyActions;
		
		actionsByType[6] = new AbstractAction[] { new DropSelectedObjectAction(label95, this), new com.valsaren.actions.schema_actions.DropSelectedTableAction(this) };
		
		actionsByType[7] = new AbstractAction[] { new DropSelectedObjectAction(label11, this) };
		
		actionsByType[8] = new AbstractAction[] { };
		
		// Every slot except 3 uses label96 as the master summary.
		labelsByType[0] = new String[] { label96 };
				
		labelsByType[1] = new String[] { label96 };
				
		labelsByType[2] = new String[] { label96 };
				
		labelsByType[3] = new String[] { label97 };
				
		labelsByType[4] = new String[] { label96 };
				
		labelsByType[5] = new String[] { label96 };
				
		labelsByType[6] = new String[] { label96 };
				
		labelsByType[7] = new String[] { label96 };
				
		labelsByType[8] = new String[] { label96 };

		// Slots 5 and 6 share the same master key.
		keysByType[0] = new String[] { label98 };
				
		keysByType[1] = new String[] { label99 };
				
		keysByType[2] = new String[] { label100 };
				
		keysByType[3] = new String[] { label101 };
				
		keysByType[4] = new String[] { label102 };
				
		keysByType[5] = new String[] { label103 };
				
		keysByType[6] = new String[] { label103 };
				
		keysByType[7] = new String[] { label104 };
				
		keysByType[8] = new String[] { label105 };

		// Per-slot values passed to the master section; they are not ordered like the slots.
		typeIds[0] = 9;
		
		typeIds[1] = 7;
		
		typeIds[2] = 8;
		
		typeIds[3] = 12;
		
		typeIds[4] = 10;
		
		typeIds[5] = 6;
		
		typeIds[6] = 4;
		
		typeIds[7] = 13;
		
		typeIds[8] = 5;
		
		// Slots 0, 1, 2, 4 and 7 have no detail tabs, slot 3 has one, slot 8 has four, and slots 5
		// and 6 have eight.
		sectionsByTab[0] = new ActionGroup[0];
		
		sectionsByTab[1] = new ActionGroup[0];
		
		sectionsByTab[2] = new ActionGroup[0];
		
		sectionsByTab[3] = new ActionGroup[] {
				newSection(label106, emptyActions, keysO, keysP, 2, 22, grapeList)					
			};
		
		sectionsByTab[4] = new ActionGroup[0];
		
		// Slots 5 and 6 use the same titles and column sets in the same order; only slot 6
		// attaches procedure, icon, column and index actions. The isEditable() calls here query
		// the connection's metadata during construction and cache the result, and that result
		// picks the int array passed to the rename section.
		sectionsByTab[5] = new ActionGroup[] {
			newSection(label107, emptyActions, keysA, keysB, 2, 14),
			newSection(label43, emptyActions, keysC, keysD, 2, 15),
			newSection(label108, emptyActions, keysE, keysF, 2, 16, greenList),
			newSection(label109, emptyActions, keysG, keysH, 2, 17, yellowList),
			newSection(label110, emptyActions, keysI, keysJ, 2, 18, yawnList),
			newIndexedSection(label111, renameActions, defaultKey, 1, null, isEditable() ? new int[] { 0, 2 } : new int[] { 1, 2 } ),
			newSection(label112, triggerActions, keysK, keysL, 2, 19),
			newSection(label113, viewActions, keysM, keysN, 2, 20)
        };
		
		sectionsByTab[6] = new ActionGroup[] {
		        newSection(label107, procedureActions, keysA, keysB, 2, 14),
	            newSection(label43, iconActions, keysC, keysD, 2, 15),
	            newSection(label108, columnActions, keysE, keysF, 2, 16, greenList),
	            newSection(label109, indexActions, keysG, keysH, 2, 17, yellowList),
	            newSection(label110, emptyActions, keysI, keysJ, 2, 18, yawnList),		            
	            newIndexedSection(label111, renameActions, defaultKey, 1, null, isEditable() ? new int[] { 0, 2 } : new int[] { 1, 2 } ),
	            newSection(label112, triggerActions, keysK, keysL, 2, 19),
	            newSection(label113, viewActions, keysM, keysN, 2, 20)
	        };
		
		sectionsByTab[7] = new ActionGroup[0];
		
		// A subset of the slot 5/6 layout: its first section and the rename, trigger and view
		// sections.
		sectionsByTab[8] = new ActionGroup[] {
	            newSection(label107, emptyActions, keysA, keysB, 2, 14),
		        newIndexedSection(label111, renameActions, defaultKey, 1, null, isEditable() ? new int[] { 0, 2 } : new int[] { 1, 2 } ),
                newSection(label112, triggerActions, keysK, keysL, 2, 19),
                newSection(label113, viewActions, keysM, keysN, 2, 20)
            };
		
		// Any failure from here on is only logged, so titles, sections and groupedSections may
		// stay null and count keeps the value it had.
		try {		
			QueryExecutor statement = QueryExecutor.openMetaData(this, 3);
						
			// Both arrays are indexed by slot; order[i] is i when slot i was reported and -1
			// otherwise.
			String[] types = new String[9];			
			int[] order = new int[9];			

			for (int i = 0; i < order.length; i++) {
				order[i] = -1;
			}
			
			// Map each table type reported by the database to its fixed tab slot
			while (statement.nextRow()) {
				int nextOrder = -1;
				
				String nextValue = statement.getStringCurrent();
				
				// The first-character comparison only rejects quickly; both it and equals must
				// match. Each branch maps one reported type name to its slot.
				if (nextValue.charAt(0) == label114.charAt(0) && nextValue.equals(label114)) {
					nextOrder = 0;
				} else if (nextValue.charAt(0) == label115.charAt(0) && nextValue.equals(label115)) {
					nextOrder = 1;
					
					// For slots 1 and 2 the tab title is taken from a different label than the
					// reported name, while the slot itself is chosen from the reported name.
					nextValue = label116;
				} else if (nextValue.charAt(0) == label117.charAt(0) && nextValue.equals(label117)) {
					nextOrder = 2;
					
					nextValue = label118;
				} else if (nextValue.charAt(0) == label119.charAt(0) && nextValue.equals(label119)) {
					nextOrder = 4;
				} else if (nextValue.charAt(0) == label120.charAt(0) && nextValue.equals(label120)) {
					nextOrder = 5;
				} else if (nextValue.charAt(0) == label121.charAt(0) && nextValue.equals(label121)) {
					nextOrder = 6;
				} else if (nextValue.charAt(0) == label22.charAt(0) && nextValue.equals(label22)) {					
					nextOrder = 7;
				}
				
				// This test is separate from the chain above, so a value equal to label122 gets
				// slot 8 whatever the chain decided.
				if (nextValue.equals(label122)) {
					nextOrder = 8;
				}				
				// Table types without a tab of their own are skipped
				if (nextOrder == -1) {
					continue;
				}
			
				// If the database reports the same type twice, the same slot is overwritten, so
				// each slot still yields at most one tab.
				types[nextOrder] = AppSettings.toTitleCase(nextValue);
				
				order[nextOrder] = nextOrder;				
			}
			// Slot 3 is set outside the loop, so once the loop ends without error there is at
			// least one tab, titled from the procedure term.
			types[3] = AppSettings.toTitleCase(QueryExecutor.getProcedureTerm2());
			
			order[3] = 3;
			
			for (int i = 0; i < 9; i++) {
				tabIndexes[i] = -1;
			}
			
			// Numbers the present slots 1, 2, 3 in slot order; since order[i] equals i whenever it
			// is set, this writes tabIndexes[i].
			for (int i = 0, j = 0; i < types.length; i++) {				
				if (order[i] != -1) {
					tabIndexes[order[i]] = ++j;
				}
			}						
			
			count = 0;
			
			for (int i = 0; i < types.length; i++) { 
				if (order[i] != -1) {
					count++;
				}
			}
			
			titles = new String[count];
			
			titleTypes = new int[count];
			
			// Compacts the present slots into consecutive tab positions, keeping slot order. With
			// slots 0, 3 and 6 present, titles gets three entries and titleTypes is {0, 3, 6}.
			for (int i = 0, j = 0; i < types.length; i++) { 
				if (order[i] != -1) {
					titles[j] = types[i];
					
					titleTypes[j++] = order[i];
				}
			}
			
			groupedSections = new ActionGroup[count][];
			
			sections = new ActionGroup[count];
			
			// The tab at position i takes all its per-slot data from slot titleTypes[i].
			for (int i = 0; i < count; i++) { 
				sections[i] = newSection(titles[i], actionsByType[titleTypes[i]], labelsByType[titleTypes[i]], keysByType[titleTypes[i]], 2, typeIds[titleTypes[i]]); 
				
				groupedSections[i] = sectionsByTab[titleTypes[i]];
			}			
		} catch (Exception error) {
			AppSettings.logError(error);
		}
	}
	
	/**
	 * Does no work and always returns null.
	 */
	public SqlWrapperException createColumn(String columnName, String columnType, UndoEditor undoListener, int columnSize) {
		return null;
	}
	
	/**
	 * Always false; close() uses it to set selection on the detail table whose title matches
	 * label170.
	 */
	public boolean isDirty() {
		return false;
	}
	
	public boolean execute(QueryExecutor master) {
		return false;
	}

	/**
	 * tabIndex 1 gives eight names; any other value gives seven.
	 */
	public String[] getColumnNames(int tabIndex) {
		return tabIndex == 1 ? new String[] {label123, label124, label125, label126, label127, label128, label129, label130} 
		: new String[] { label131, label132, label133, label134, label135, label136, label137 };
	}
	
	/**
	 * Builds a one-column node: a header row holding label138, then one row per metadata row
	 * holding the object in column 4. The Converter is loaded only after every row has been read,
	 * so if a failure happens first the caller gets an empty Converter after the error is logged
	 * and the statements are closed.
	 */
	public Converter getModel() {
		QueryExecutor store = null;
		
		Converter summary = new Converter();

		try {
			store = QueryExecutor.openMetaDataFiltered(this, 14, true, false, true);
			
			DataNode role = new DataNode();
			
			DataNode roleRow = new DataNode();
				
			roleRow.add(label138);
			
			role.add(roleRow);
			
			while (store.nextRow()) {
				DataNode field = new DataNode();
				
				field.add(store.getObjectAt(4));
				
				role.add(field);
			}
			
			summary.loadFromDataNode(role);
			
			store.closeStatements();
						
			return summary;
		} catch (Exception error) {
			AppSettings.logError(error);
			
			if (store != null) {
				store.closeStatements();
			}
		}
		
		return summary;
	}
	
    /**
     * Returns the column names of the object named by schema as a map from each name to itself, so
     * a name repeated in the result appears once. The lowercase argument picks the casing:
     * label140 gives upper case, label139 gives lower case and anything else gives title case,
     * with label140 tested first. Errors are logged and whatever was collected so far is returned.
     */
    public Map getForeignKeys(String schema, String lowercase) { 
		Map list = new HashMap();
		
		QueryExecutor store = null;
		
		try {			
			// Table types accepted for the lookup, ranked by their position: label121 is the best
			// (0) and label117 the worst (4).
			String[] PRIMARY_KEY = new String[] { label121, label122, label120, label115, label117 };

			int[] PRIORITY = new int[] { 
					0, 1, 2, 3, 4
				};
			
			// 100 is above every priority, so it marks that no accepted type has been seen.
			int rank = 100;
			
			Map rankings = new HashMap();
			
			for (int i = 0; i < PRIMARY_KEY.length; i++) {
				rankings.put(PRIMARY_KEY[i], new Integer(PRIORITY[i]));
			}
			
			Integer minimum;

			String identifier = AppSettings.getSubtitle();
			
			String qualifier = AppSettings.getTitle();
			
			// The first search uses the app's current subtitle and title and the upper-cased name.
			// It keeps only the best rank: rows of types label120 and label115 give priorities 2
			// and 3, so rank ends at 2.
			store = QueryExecutor.openTables(this, identifier, qualifier, schema.toUpperCase());
			
			while (store.nextRow()) {
				minimum = (Integer) rankings.get(store.getStringColumn(4));
			
				if (minimum != null) {
					int current = minimum.intValue();
			
					if (current < rank) {
						rank = current;
					}
				}				
			}
			
			store.closeStatements();
			
			// Retries with null for the first two arguments and the name in its original case.
			// Here identifier is taken from column 1 of the row with the best type; because the
			// test is strict, the first row of that type wins.
			if (rank == 100) {
				store = QueryExecutor.openTables(this, null, null, schema);
				
				while (store.nextRow()) {
					minimum = (Integer) rankings.get(store.getStringColumn(4));
				
					if (minimum != null) {
						int current = minimum.intValue();
				
						if (current < rank) {
							rank = current;
					
							identifier = store.getStringColumn(1);
						}
					}					
				}
				
				store.closeStatements();
			}						
			
			// Columns are read only when one of the two searches found an accepted type; otherwise
			// the empty map is returned.
			if (rank != 100) {						
				boolean equalsIgnoreCase = lowercase.equalsIgnoreCase(label139);
				
				boolean equalsUpperCase = lowercase.equalsIgnoreCase(label140);
							
				store = QueryExecutor.openColumns(this, identifier, qualifier, schema);
				
				while (store.nextRow()) {
					String next = store.getStringColumn(4);
					
					if (equalsUpperCase) {
						next = next.toUpperCase();
					} else if (equalsIgnoreCase) {
						next = next.toLowerCase();
					} else {
						next = AppSettings.toTitleCase(next);
					}
					
					list.put(next, next);
				}
					
				store.closeStatements();
			}			
		} catch (Exception error) {						
			AppSettings.logError(error);
		}				
		
		// Runs on both the normal and the error path, after the inner blocks have already closed
		// their own statements.
		if (store != null) {				
			store.closeStatements();
		}
		
		return list;
	}	
	
	/**
	 * Wraps a single ColumnBuilder in an ActionGroup; model gives per-column value maps, laid out
	 * like the summaries and keys arrays.
	 */
	protected ActionGroup newSection(String name, AbstractAction[] filters, String[] summaries, String[] keys, int operator, int bottom, DataNode model) {
		return new ActionGroup(name, filters, new ColumnBuilder[] { new ColumnBuilder(operator, bottom, summaries, keys, model, this) });
	}
	
	protected ActionGroup newSection(String name, AbstractAction[] filters, String[] summaries, String[] keys, int operator, int bottom) {
		return new ActionGroup(name, filters, new ColumnBuilder[] { new ColumnBuilder(operator, bottom, summaries, keys, null, this) });
	}
	
	/**
	 * Single-summary form: the two int arrays go to the builder and -1 takes the place of bottom.
	 */
	protected ActionGroup newSection(String name, AbstractAction[] filters, String summary, int operator, int[] total, int[] width) {
		return new ActionGroup(name, filters, new ColumnBuilder[] { new ColumnBuilder(operator, -1, summary, total, width, this) });
	}
	
	/**
	 * Same as newSection, but the group holds a ValueListBuilder.
	 */
	protected ActionGroup newListSection(String name, AbstractAction[] filters, String[] summaries, String[] keys, int operator, int bottom, DataNode model) {
		return new ActionGroup(name, filters, new ValueListBuilder[] { new ValueListBuilder(operator, bottom, summaries, keys, model, this) });
	}
	
	protected ActionGroup newListSection(String name, AbstractAction[] filters, String[] summaries, String[] keys, int operator, int bottom) {
		return new ActionGroup(name, filters, new ValueListBuilder[] { new ValueListBuilder(operator, bottom, summaries, keys, null, this) });
	}
	
	protected ActionGroup newListSection(String name, AbstractAction[] filters, String summary, int operator, int[] total, int[] width) {
		return new ActionGroup(name, filters, new ValueListBuilder[] { new ValueListBuilder(operator, -1, summary, total, width, this) });
	}
	
	/**
	 * Builds exactly the same ValueListBuilder group as the matching newListSection overload; the
	 * same holds for the two overloads below.
	 */
	protected ActionGroup newIndexedSection(String name, AbstractAction[] filters, String[] summaries, String[] keys, int operator, int bottom, DataNode model) {
		return new ActionGroup(name, filters, new ValueListBuilder[] { new ValueListBuilder(operator, bottom, summaries, keys, model, this) });
	}
	
	protected ActionGroup newIndexedSection(String name, AbstractAction[] filters, String[] summaries, String[] keys, int operator, int bottom) {
		return new ActionGroup(name, filters, new ValueListBuilder[] { new ValueListBuilder(operator, bottom, summaries, keys, null, this) });
	}
	
	protected ActionGroup newIndexedSection(String name, AbstractAction[] filters, String summary, int operator, int[] total, int[] width) {
		return new ActionGroup(name, filters, new ValueListBuilder[] { new ValueListBuilder(operator, -1, summary, total, width, this) });
	}
	
	public void bindAction(QueryTabActions actions, FocuslessPanel tabs) {		 
	
	}
	
	/**
	 * Asks the connection once whether catalogs are allowed in data manipulation or table
	 * definitions. FALSE is stored before the call, so a failure stays cached as false and the
	 * connection is not asked again.
	 */
	public boolean isEditable() {
		if (supportsCatalogs == null) {
			supportsCatalogs = Boolean.FALSE;
			
			try { 
				DatabaseMetaData data = QueryExecutor.getConnection2().getMetaData();
	            
	            supportsCatalogs = new Boolean(
	            		data.supportsCatalogsInDataManipulation() || data.supportsCatalogsInTableDefinitions()
	    			);	            	            
	        } catch (Exception error) {
	        	
	        }
		}
				
		return supportsCatalogs;
	}
	
	/**
	 * Same lazy pattern as isEditable(), but for schema support.
	 */
	public boolean hasDisplayColumn() {
		if (supportsSchemas == null) {
			supportsSchemas = Boolean.FALSE;
			
			try {
	            DatabaseMetaData data = QueryExecutor.getConnection2().getMetaData();
	            
	            supportsSchemas = new Boolean(
	            		data.supportsSchemasInDataManipulation() || data.supportsSchemasInTableDefinitions()
	    			);	            	            
	        } catch (Exception error) {
	        	
	        }
		}
						
		return supportsSchemas;
	}
	
	public void addField(UndoEditor session, DataGrid grid, String title, int columnType) {
		
	}	
	
	/**
	 * Each call opens a new metadata executor with selector 1.
	 */
	public QueryExecutor getConnection() {
		return QueryExecutor.openMetaData(this, 1);
	}
	
	public QueryExecutor getStatement() {		
		return QueryExecutor.openMetaData(this, 2);
	}
	
	/**
	 * Maps a type name to its slot and moves to that slot's tab through setPageSize. The character
	 * tests are case-sensitive even though equalsIgnoreCase is not, so a name must be upper case
	 * at the tested positions to match; isValidName upper-cases before calling. The first test
	 * stands apart from the chain, and a slot that was not reported passes -1.
	 */
	public void selectCategory(String name) {		
        if (name.charAt(0) == 'A' && name.equalsIgnoreCase(label114)) {
            setPageSize(tabIndexes[0]);
        }                               
            
        if (name.charAt(0) == 'G' && name.equalsIgnoreCase(label115)) {
            setPageSize(tabIndexes[1]);
        } else if (name.charAt(0) == 'L' && name.equalsIgnoreCase(label117)) {
            setPageSize(tabIndexes[2]);
        } else if (name.charAt(0) == 'P' && name.equalsIgnoreCase(label141)) {
            setPageSize(tabIndexes[3]);
        } else if (name.charAt(0) == 'S' && name.charAt(2) == 'N' && name.equalsIgnoreCase(label119)) {                 
            setPageSize(tabIndexes[4]);
        } else if (name.charAt(0) == 'S' && name.charAt(2) == 'S' && name.equalsIgnoreCase(label120)) {                                        
            setPageSize(tabIndexes[5]);
        } else if (name.charAt(0) == 'T' && name.charAt(1) == 'A' && name.equalsIgnoreCase(label121)) {                                        
            setPageSize(tabIndexes[6]);
        } else if (name.charAt(0) == 'T' && name.charAt(1) == 'Y' && name.equalsIgnoreCase(label22)) {                                        
            setPageSize(tabIndexes[7]);
        } else if (name.charAt(0) == 'V' && name.equalsIgnoreCase(label122)) {                                        
            setPageSize(tabIndexes[8]);
        }                        
	}
	
	/**
	 * Locates the named database object and selects the tab for its type.
	 */
	public boolean isValidName(String title) {		
		// The label is set before any lookup, so it changes even when the name is not found. Up to
		// four lookups run in turn, each closing its statement before the next one opens. First
		// selector 21, then selector 23, both honouring catalog and schema support. The last two
		// drop both flags and also copy columns 1 and 2 into subtitle and title. A hit on selector
		// 23 selects slot 3's tab.
		delegate.setSelectionLabel(title);
		
		QueryExecutor store = null;

		boolean exists = false;
		
		try {
			store = QueryExecutor.openMetaDataFiltered(this, 21, isEditable(), hasDisplayColumn(), true);
			
			if (store.nextRow()) {
				selectCategory(store.getStringColumn(4).toUpperCase());
				
				exists = true;
				
				store.closeStatements();
			} else {
				store.closeStatements();
				
				store = QueryExecutor.openMetaDataFiltered(this, 23, isEditable(), hasDisplayColumn(), true);
				
				if (store.nextRow()) {					                    
					setPageSize(tabIndexes[3]);
					
					exists = true;
					
					store.closeStatements();
				} else {
					store.closeStatements();
									
					store = QueryExecutor.openMetaDataFiltered(this, 21, false, false, true);
					
					if (store.nextRow()) {										
						String type = store.getStringColumn(4).toUpperCase();

						setSubtitle(store.getStringColumn(1));
						
						setTitle(store.getStringColumn(2));

						// When the first match has type label119 and another row follows, that
						// next row's type and names are used instead.
						if (type.equalsIgnoreCase(label119)) {
							if (store.nextRow()) {								
								type = store.getStringColumn(4).toUpperCase();

								setSubtitle(store.getStringColumn(1));
								
								setTitle(store.getStringColumn(2));
							}							
						}
						
						selectCategory(type);
						
						exists = true;
						
						store.closeStatements();
					} else {
						store.closeStatements();
						
						store = QueryExecutor.openMetaDataFiltered(this, 23, false, false, true);
						
						if (store.nextRow()) {
							setPageSize(tabIndexes[3]);
							
							setSubtitle(store.getStringColumn(1));
							
							setTitle(store.getStringColumn(2));

							exists = true;
						}
						
						store.closeStatements();
					}
				}
			}
		} catch (Exception error) {		
			if (store != null) {
				store.closeStatements();
			}			
			
			AppSettings.logError(error);
		}
		
		return exists;
	}
	
	/**
	 * Ids 3 to 8 each pass a title label and two strings built from labels and the current schema
	 * and table names to confirmAndRun, then call fireChanged so the detail tabs are filled again.
	 * Id 9 runs an update on the table and calls save. The result stays false for ids 3 to 9; only
	 * other ids return the superclass's answer.
	 */
	public boolean confirmAction(int id) {
		boolean handled = false;
		
		switch (id) {
			case 3:					
				confirmAndRun(label142, new StringBuffer(label143).append(getSchemaName()).append(label144).append(getTable()).append(label145).toString(), new StringBuffer(label146).append(getTable()).append(label147).append(getSchemaName()).toString());
				
				fireChanged();
				
				break;
			case 4:					
				confirmAndRun(label142, new StringBuffer(label148).append(getSchemaAt(1)).append(label149).append(getTable()).append(label145).toString(), new StringBuffer(label146).append(getTable()).append(label150).append(getSchemaAt(1)).toString());
				
				fireChanged();
				
				break;		
			case 5:
				confirmAndRun(label142, new StringBuffer(label151).append(getTable()).append(label145).toString(), new StringBuffer(label146).append(getTable()).append(label152).toString());
				
				fireChanged();
			
				break;
			case 6:
				confirmAndRun(label153, new StringBuffer(label154).append(getSchemaAt(2)).append(label155).append(getTable()).append(label156).append(getSchemaAt(1)).append(label145).toString(), new StringBuffer(label157).append(getSchemaAt(2)).append(label158).append(getTable()).append(label159).append(getSchemaAt(1)).toString());
				
				fireChanged();
			
				break;
			case 7:
				confirmAndRun(label153, new StringBuffer(label160).append(getTable()).append(label161).toString(), new StringBuffer(label162).append(getTable()).append(label163).toString());
				
				fireChanged();
				
				break;	
			case 8:
				confirmAndRun(label153, new StringBuffer(label154).append(getSchemaAt(3)).append(label164).append(getSchemaName()).append(label155).append(getTable()).append(label156).append(getSchemaAt(2)).append(label145).toString(), new StringBuffer(label157).append(getSchemaAt(3)).append(label165).append(getSchemaName()).append(label166).append(getTable()).append(label159).append(getSchemaAt(2)).toString());
				
				fireChanged();
				
				break;						
			case 9:									
				executeUpdate(new StringBuffer(label167).append(getTable()).toString());
				
				save();
				
				break;
			default:
				handled = super.confirmAction(id);
				
				break;
		}
		
		return handled;
	}
	
	/**
	 * With no master tabs yet, clear() builds them. Otherwise the edited flag makes the builders
	 * be applied once to the selected master table, and only when its section's first builder is a
	 * StatementBuilder.
	 */
	public void refresh() {	
		if (delegate.getMasterTabCount() == 0) {
			clear();
		} else {
			if (!delegate.isMasterEdited()) {
				delegate.setMasterEditedFlag(true);
				
				int index = delegate.getMasterIndex();
				
				if (index >= 0) {
					if (delegate.getTableCount() > 0 && sections[index] != null && sections[index].builders[0] instanceof StatementBuilder) {					
						DataGrid grid = delegate.getMasterRowTable();
						
						grid.applyBuilders(
							sections[index].builders
						);	
						
						// The grid is then handed to delegate.excludeTable.
						grid.setAutoResizeMode(4);					
						
						delegate.excludeTable(grid);
					}
				}
			}
		}
	}
	
	/**
	 * Counterpart of refresh() for detail tabs: with none present, close() builds them. Otherwise
	 * the selected detail table gets the builders of groupedSections[master][detail] once, and
	 * only when they form a StatementBuilder array.
	 */
	public void reload() {		
		if (delegate.getDetailTabCount() == 0) {
			close();
		} else {
			if (!delegate.isDetailEdited()) {
				delegate.setDetailEditedFlag(true);
								
				int index = delegate.getDetailIndex();
			
				int type = delegate.getMasterIndex();
				
				if (index >= 0) {
					if (delegate.getDetailCount() >= index && groupedSections[type] != null && groupedSections[type][index].builders instanceof StatementBuilder[]) {
						DataGrid grid = delegate.getDetailTable();
						
						grid.applyBuilders(
								groupedSections[type][index].builders
						);
						
						delegate.addSelectedTable(grid);
					}
				}
			}
		}
	}
	
	/**
	 * Clearing the detail edit flags is what lets reload() apply the builders again.
	 */
	public void fireChanged() {
		delegate.resetDetailEdits();
				 
		reload();
	}	 
	
	/**
	 * Resets the delegate and moves the detail index to -1 before refresh() and fireChanged(), so
	 * both master and detail tabs go through their build or fill path again.
	 */
	public void save() {					
		delegate.reset();
		
		delegate.setDetailIndex(-1);
		
		refresh();	
		
		fireChanged();
	}
	
	public void init() {
		
	}	
	
    public void dispose() {
		
	}
	
    /**
     * Number of visible master tabs.
     */
    public int getRowCount() {
		return count;
	}
	
    /**
     * Takes a 1-based tab position: 1 gives titles[0].
     */
    public String getValueAt(int id) {
		return titles[id - 1];
	}

    /**
     * Number of detail sections of the current master tab.
     */
    public int getColumnCount() {
		return groupedSections[delegate.masterIndex].length;
	}
	
    /**
     * Takes a 1-based tab position; any id below 1 gives 0.
     */
    public int getColumnWidth(int id) {
		return id < 1 ? 0 : groupedSections[id - 1].length;
	}
	
    /**
     * Takes a 1-based tab position, with no guard below 1.
     */
    public int getRowCountAt(int id) {
		return groupedSections[id - 1].length;
	}
	
    /**
     * Builds one master tab per visible position. Each tab is a BorderLayout panel with an
     * optional row of action buttons and a scroll area. A StatementBuilder section gets a
     * non-selectable DataGrid whose page index is the tab position; any other section registers
     * null, so the delegate's table list stays aligned with tab positions. It then selects tab 0
     * and calls refresh() to fill it.
     */
    public void clear() {
		delegate.clearTables();
		
		delegate.reset();
									
		FocuslessPanel first;
		
		IconButton[] icons;
		
		ScrollPanel second;
		
		for (int i = 0, n = getRowCount(); i < n; i++) {
			if (sections[i] != null) {
				delegate.setMasterEdited(i, false);
						
				first = new FocuslessPanel();
					
				first.setLayout(new BorderLayout());
					
				icons = new IconButton[sections[i].actions.length];
				
				for (int j = 0; j < sections[i].actions.length; j++) {
					icons[j] = new IconButton(sections[i]. actions[j]);
				}
				
				if (icons != null && icons.length > 0) {
					FocuslessPanel third = new FocuslessPanel();
					
					third.setLayout(new GridBagLayout());
					
					for (int j = 0; j < icons.length; j++) {
						// Only the last button gets horizontal weight 1.0, so the spare width goes
						// to its cell. With the WEST anchor the buttons stay packed on the left,
						// each set off by a 1-pixel left inset.
						third.add(icons[j], new GridBagConstraints(j, 0, 1, 1, j == icons.length - 1 ? 1.0 : 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));									
					}
					
					first.add(third, label168);
				}
				
				second = new ScrollPanel();
					
				first.add(second, label169);
					
				if (sections[i].builders[0] instanceof StatementBuilder) {
					DataGrid table = new DataGrid(null, delegate, 0);
					
					table.setSelectionEnabled(false);

					second.setContent(table);				
					
					table.setPageIndex(i);
				
					delegate.addTable(table);
				} else {
					delegate.addTable(null);
				}				
				
				// Tab titles come from getValueAt, which is 1-based, hence i + 1.
				delegate.addMasterComponent(first, getValueAt(i + 1));
			}
		}
		 
		delegate.setMasterIndex(0);
		
		delegate.selectMasterTab(0);
		
		refresh();
	}
	
    /**
     * Builds the detail tabs of the current master tab. Change notification is suppressed while
     * the panels and grids are added and turned back on once the detail index is 0. It calls
     * reload() only when at least one detail tab exists.
     */
    public void close() {
		int n = getColumnCount();
		
		delegate.resetDetailEdits();
			
		FocuslessPanel[] panels = new FocuslessPanel[n];
		
		ScrollPanel[] content = new ScrollPanel[n];
		
		delegate.setSuppressChanges(true);	
	
		FocuslessPanel first;
		
		IconButton[] icons;
		
		for (int i = 0; i < n; i++) {
			first = new FocuslessPanel();				
			panels[i] = first;
			
			first.setLayout(new BorderLayout());
	
			icons = new IconButton[groupedSections[delegate.getMasterIndex()][i].actions.length];
			
			for (int j = 0; j < icons.length; j++) {
				icons[j] = new IconButton(groupedSections[delegate.getMasterIndex()][i].actions[j]);
			}
			
			if (icons != null && icons.length > 0) {
				FocuslessPanel third = new FocuslessPanel();
				
				third.setLayout(new GridBagLayout());
				
				for (int j = 0; j < icons.length; j++) {
					third.add(icons[j], new GridBagConstraints(j, 0, 1, 1, j == icons.length - 1 ? 1.0 : 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));									
				}
				
				first.add(third, label168);
			}
	
			// Sections whose builders are TabbedBuilder or TabbedSplitBuilder arrays get no scroll
			// area here.
			if (!(groupedSections[delegate.getMasterIndex()][i].builders instanceof TabbedBuilder[]
			     || groupedSections[delegate.getMasterIndex()][i].builders instanceof TabbedSplitBuilder[])) {
				content[i] = new ScrollPanel();
				first.add(content[i], label169);
			}
			
			delegate.addDetailComponent(first, getRangeUpTo(i + 1));
		}					     	
	        
		int index = delegate.getMasterIndex();
		
		DataGrid table;
		
        // Detail grids use page index i + 1, while master grids in clear() use the plain position.
        for (int i = 0; i < n; i++) {
		    delegate.setDetailEdited(i, false);
		
			if (groupedSections[index][i].builders instanceof StatementBuilder[]) {
				table = new DataGrid(null, delegate, 0);			
			
				content[i].setContent(table);
			
				table.setPageIndex(i + 1);
							
				delegate.addDetailView(table);
					 
				// Only the detail tab whose title matches label170 has its selection set, from
				// isDirty().
				if (getRangeUpTo(i + 1).equalsIgnoreCase(label170)) {
				    table.setSelectionEnabled(isDirty());
				}
			}
		}
	        
        delegate.setDetailIndex(0);
		
		delegate.setSuppressChanges(false);	
		
		if (n > 0) {
		    reload();
		}			
	}
	
    /**
     * Both arguments are 1-based: the master tab position and the detail section position.
     */
    public String getCellValue(int tabIndex, int columnIndex) {
		return groupedSections[tabIndex -1][columnIndex - 1].name;
	}
	
	// Strings are stored masked and unmasked once when the class loads
	private static String decode(String source) {		
		// XORs every character with a fixed constant and narrows the result back to char, which
		// keeps its low 16 bits. Length is preserved, and applying it twice gives back the input.
		int length = source.length();
		
		char[] result = new char[length];
		
		for (int i = 0; i < length; i++) {
			result[i] = (char) (source.charAt(i) ^ 0xffff211c);
		}
		
		return new String(result);
	}
	
	/**
	 * Declared above the static block, so under Java's textual initialization order these fields
	 * hold their stored text when the block decodes them.
	 */
	private static String label1 = "";
	
	private static String label2 = "";
	
	private static String label3 = "";
	
	private static String label4 = "";
	
	private static String label5 = "";
	
	private static String label6 = "";
	
	private static String label7 = "";
	
	private static String label8 = "";
	
	private static String label9 = "";
	
	private static String label10 = "";
	
	private static String label11 = "";
	
	private static String label12 = "";
	
	private static String label13 = "";
	
	private static String label14 = "";
	
	private static String label15 = "";
	
	private static String label16 = "";
	
	private static String label17 = "";
	
	private static String label18 = "";
	
	private static String label19 = "";
	
	private static String label20 = "";
	
	private static String label21 = "";
	
	private static String label22 = "";
	
	private static String label23 = "";
	
	private static String label24 = "";
	
	private static String label25 = "";
	
	private static String label26 = "";
	
	private static String label27 = "";
	
	private static String label28 = "";
	
	private static String label29 = "";
	
	private static String label30 = "";
	
	private static String label31 = "";
	
	private static String label32 = "";
	
	private static String label33 = "";
	
	private static String label34 = "";
	
	private static String label35 = "";
	
	private static String label36 = "";
	
	private static String label37 = "";
	
	private static String label38 = "";
	
	private static String label39 = "";
	
	private static String label40 = "";
	
	private static String label41 = "";
	
	private static String label42 = "";
	
	private static String label43 = "";
	
	private static String label44 = "";
	
	private static String label45 = "";
	
	private static String label46 = "";
	
	private static String label47 = "";
	
	private static String label48 = "";
	
	private static String label49 = "";
	
	private static String label50 = "";
	
	private static String label51 = "";
	
	private static String label52 = "";
	
	private static String label53 = "";
	
	private static String label54 = "";
	
	private static String label55 = "";
	
	private static String label56 = "";
	
	private static String label57 = "";
	
	private static String label58 = "";
	
	private static String label59 = "";
	
	private static String label60 = "";
	
	private static String label61 = "";
	
	private static String label62 = "";
	
	private static String label63 = "";

	private static String label64 = "";
	
	private static String label65 = "";
	
	private static String label66 = "";
	
	private static String label67 = "";
	
	private static String label68 = "";
	
	private static String label69 = "";
	
	private static String label70 = "";
	
	private static String label71 = "";
	
	private static String label72 = "";
	
	private static String label73 = "";
	
	private static String label74 = "";
	
	private static String label75 = "";
	
	private static String label76 = "";
	
	private static String label77 = "";
	
	private static String label78 = "";
	
	private static String label79 = "";
	
	private static String label80 = "";
	
	private static String label81 = "";
	
	private static String label82 = "";
	
	private static String label83 = "";
	
	private static String label84 = "";
	
	private static String label85 = "";
	
	private static String label86 = "";
	
	private static String label87 = "";
	
	private static String label88 = "";
	
	private static String label89 = "";
	
	private static String label90 = "";
	
	private static String label91 = "";
	
	private static String label92 = "";
	
	private static String label93 = "";
	
	private static String label94 = "";
	
	private static String label95 = "";
	
	private static String label96 = "";
	
	private static String label97 = "";
	
	private static String label98 = "";
	
	private static String label99 = "";
	
	private static String label100 = "";

	private static String label101 = "";
	
	private static String label102 = ""; 
	
	private static String label103 = "";
	
	private static String label104 = "";
	
	private static String label105 = "";
	
	private static String label106 = ""; 
	
	private static String label107 = "";
	
	private static String label108 = "";
	
	private static String label109 = "";
	
	private static String label110 = "";
	
	private static String label111 = "";

	private static String label112 = "";
	
	private static String label113 = "";
	
	private static String label114 = "";
		
	private static String label115 = "";
	
	private static String label116 = "";
	
	private static String label117 = "";
						
	private static String label118 = "";
	
	private static String label119 = "";
	
	private static String label120 = "";
	
	private static String label121 = "";
	
	private static String label122 = "";
	
	private static String label123 = "";
	
	private static String label124 = "";
	
	private static String label125 = "";
	
	private static String label126 = "";
	
	private static String label127 = "";
	
	private static String label128 = "";
	
	private static String label129 = "";
	
	private static String label130 = "";
	
	private static String label131 = "";
	
	private static String label132 = "";
	
	private static String label133 = "";
	
	private static String label134 = "";
	
	private static String label135 = "";
	
	private static String label136 = "";
	
	private static String label137 = "";
	
	private static String label138 = "";
	
	private static String label139 = "";
	
	private static String label140 = "";
	
	private static String label141 = "";
	
	private static String label142 = "";
	
	private static String label143 = "";
	
	private static String label144 = "";
	
	private static String label145 = "";
	
	private static String label146 = "";
	
	private static String label147 = "";
	
	private static String label148 = "";
	
	private static String label149 = "";
	
	private static String label150 = "";
	
	private static String label151 = "";
	
	private static String label152 = "";
	
	private static String label153 = "";
	
	private static String label154 = "";
	
	private static String label155 = "";
	
	private static String label156 = "";
	
	private static String label157 = "";
	
	private static String label158 = "";
	
	private static String label159 = "";
	
	private static String label160 = "";
	
	private static String label161 = "";
	
	private static String label162 = "";
	
	private static String label163 = "";
	
	private static String label164 = "";
	
	private static String label165 = "";
	
	private static String label166 = "";
	
	private static String label167 = "";
	
	private static String label168 = "";
	
	private static String label169 = "";
	
	private static String label170 = "";
	
	static {
		// Must stay after every field it decodes. A field declared below this block would be
		// initialized after it and would keep its stored, undecoded text.
		textZero = decode(textZero);
		textOne = decode(textOne);
		textTwo = decode(textTwo);
		textThree = decode(textThree);
		textFour = decode(textFour);
		textFive = decode(textFive);
		textSix = decode(textSix);
		textSeven = decode(textSeven);
		textEight = decode(textEight);
		label1 = decode(label1);
		label2 = decode(label2);
		label3 = decode(label3);
		label4 = decode(label4);
		label5 = decode(label5);
		label6 = decode(label6);
		label7 = decode(label7);
		label8 = decode(label8);
		label9 = decode(label9);
		label10 = decode(label10);
		label11 = decode(label11);
		label12 = decode(label12);
		label13 = decode(label13);
		label14 = decode(label14);
		label15 = decode(label15);
		label16 = decode(label16);
		label17 = decode(label17);
		label18 = decode(label18);
		label19 = decode(label19);
		label20 = decode(label20);
		label21 = decode(label21);
		label22 = decode(label22);
		label23 = decode(label23);
		label24 = decode(label24);
		label25 = decode(label25);
		label26 = decode(label26);
		label27 = decode(label27);
		label28 = decode(label28);
		label29 = decode(label29);
		label30 = decode(label30);
		label31 = decode(label31);
		label32 = decode(label32);
		label33 = decode(label33);
		label34 = decode(label34);
		label35 = decode(label35);
		label36 = decode(label36);
		label37 = decode(label37);
		label38 = decode(label38);
		label39 = decode(label39);
		label40 = decode(label40);
		label41 = decode(label41);
		label42 = decode(label42);
		label43 = decode(label43);
		label44 = decode(label44);
		label45 = decode(label45);
		label46 = decode(label46);
		label47 = decode(label47);
		label48 = decode(label48);
		label49 = decode(label49);
		label50 = decode(label50);
		label51 = decode(label51);
		label52 = decode(label52);
		label53 = decode(label53);
		label54 = decode(label54);
		label55 = decode(label55);
		label56 = decode(label56);
		label57 = decode(label57);
		label58 = decode(label58);
		label59 = decode(label59);
		label60 = decode(label60);
		label61 = decode(label61);
		label62 = decode(label62);
		label63 = decode(label63);
		label64 = decode(label64);
		label65 = decode(label65);
		label66 = decode(label66);
		label67 = decode(label67);
		label68 = decode(label68);
		label69 = decode(label69);
		label70 = decode(label70);
		label71 = decode(label71);
		label72 = decode(label72);
		label73 = decode(label73);
		label74 = decode(label74);
		label75 = decode(label75);
		label76 = decode(label76);
		label77 = decode(label77);
		label78 = decode(label78);
		label79 = decode(label79);
		label80 = decode(label80);
		label81 = decode(label81);
		label82 = decode(label82);
		label83 = decode(label83);
		label84 = decode(label84);
		label85 = decode(label85);
		label86 = decode(label86);
		label87 = decode(label87);
		label88 = decode(label88);
		label89 = decode(label89);
		label90 = decode(label90);
		label91 = decode(label91);
		label92 = decode(label92);
		label93 = decode(label93);
		label94 = decode(label94);
		label95 = decode(label95);
		label96 = decode(label96);
		label97 = decode(label97);
		label98 = decode(label98);
		label99 = decode(label99);
		label100 = decode(label100);
		label101 = decode(label101);
		label102 = decode(label102);
		label103 = decode(label103);
		label104 = decode(label104);
		label105 = decode(label105);
		label106 = decode(label106);
		label107 = decode(label107);
		label108 = decode(label108);
		label109 = decode(label109);
		label110 = decode(label110);
		label111 = decode(label111);
		label112 = decode(label112);
		label113 = decode(label113);
		label114 = decode(label114);
		label115 = decode(label115);
		label116 = decode(label116);
		label117 = decode(label117);
		label118 = decode(label118);
		label119 = decode(label119);
		label120 = decode(label120);
		label121 = decode(label121);
		label122 = decode(label122);
		label123 = decode(label123);
		label124 = decode(label124);
		label125 = decode(label125);
		label126 = decode(label126);
		label127 = decode(label127);
		label128 = decode(label128);
		label129 = decode(label129);
		label130 = decode(label130);
		label131 = decode(label131);
		label132 = decode(label132);
		label133 = decode(label133);
		label134 = decode(label134);
		label135 = decode(label135);
		label136 = decode(label136);
		label137 = decode(label137);
		label138 = decode(label138);
		label139 = decode(label139);
		label140 = decode(label140);
		label141 = decode(label141);
		label142 = decode(label142);
		label143 = decode(label143);
		label144 = decode(label144);
		label145 = decode(label145);
		label146 = decode(label146);
		label147 = decode(label147);
		label148 = decode(label148);
		label149 = decode(label149);
		label150 = decode(label150);
		label151 = decode(label151);
		label152 = decode(label152);
		label153 = decode(label153);
		label154 = decode(label154);
		label155 = decode(label155);
		label156 = decode(label156);
		label157 = decode(label157);
		label158 = decode(label158);
		label159 = decode(label159);
		label160 = decode(label160);
		label161 = decode(label161);
		label162 = decode(label162);
		label163 = decode(label163);
		label164 = decode(label164);
		label165 = decode(label165);
		label166 = decode(label166);
		label167 = decode(label167);
		label168 = decode(label168);
		label169 = decode(label169);
		label170 = decode(label170);
	}
	
}
