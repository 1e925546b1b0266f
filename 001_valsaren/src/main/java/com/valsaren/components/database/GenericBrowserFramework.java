/*
 * Builds a schema browser from standard JDBC metadata. The constructor asks the driver which table
 * types it has and places each recognised type in one of nine fixed slots: alias, global
 * temporary, local temporary, procedure, synonym, system table, table, type and view. For each
 * slot that is present, plus procedures, it keeps a list-tab definition and an array of detail-tab
 * definitions; each definition pairs toolbar actions with a single table builder.
 * addListTabDisplayItems and addDetailTabDisplayItems create the Swing panels and tables through
 * the browser manager, and populateListTab and populateDetailTab fill the current tab once, until
 * its populated flag is cleared. performFunction turns toolbar commands into ALTER, REVOKE,
 * RENAME, TRUNCATE or ANALYZE statements qualified by the current catalog or schema, and
 * manualListSelection finds a typed-in object name and selects the matching list tab.
 */
package com.valsaren.components.database;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.actions.FilterDialogAction;
import com.valsaren.actions.SaveDetailTableDataAction;
import com.valsaren.actions.dialogs.RenameDialog;
import com.valsaren.actions.schema_actions.AddDataRowAction;
import com.valsaren.actions.schema_actions.BrowserDetailTableSelectionModeAction;
import com.valsaren.actions.schema_actions.BrowserListTableSelectionModeAction;
import com.valsaren.actions.schema_actions.CursorRowsetEditorAction;
import com.valsaren.actions.schema_actions.DeleteDataRowAction;
import com.valsaren.actions.schema_actions.DropObjectAction;
import com.valsaren.actions.schema_actions.DropTableAction;
import com.valsaren.actions.schema_actions.DropTableColumnAction;
import com.valsaren.actions.schema_actions.DropTableForiegnKeyAction;
import com.valsaren.actions.schema_actions.DropTableIndexAction;
import com.valsaren.actions.schema_actions.DropTablePrimaryKeyAction;
import com.valsaren.actions.schema_actions.RenameColumnAction;
import com.valsaren.actions.schema_actions.RenameTableAction;
import com.valsaren.actions.schema_actions.RevertDataChangesAction;
import com.valsaren.actions.schema_actions.RevokeTableAllPrivilegesAction;
import com.valsaren.actions.schema_actions.RevokeTableColumnPrivilegeAction;
import com.valsaren.actions.schema_actions.RevokeTablePrivilegeAction;
import com.valsaren.actions.schema_actions.SaveDataChangesAction;
import com.valsaren.actions.schema_actions.TruncateTableAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.HiddenPsuedoColumnUpdatableDataTable;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.ToolButton;
import com.valsaren.components.builders.LoadAllMetaTableBuilder;
import com.valsaren.components.builders.MetaTableBuilder;
import com.valsaren.components.builders.SortableLoadAllMetaTableBuilder;
import com.valsaren.components.builders.TabbedEditorBuilder;
import com.valsaren.components.builders.TabbedProcEditorBuilder;
import com.valsaren.components.builders.TableBuilder;
import com.valsaren.components.builders.UpdatableTableBuilder;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.CSV;
import com.valsaren.utils.ReadAheadStringIterator;
import com.valsaren.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.DatabaseMetaData;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

/**
 * A generic browser framework built on the JDBC metadata calls. Implements the functions expected of a browser framework.
 */
public class GenericBrowserFramework extends DatabaseBrowserFramework {
    /** Constants */
    public static final String DISPLAY__DATA_TYPE    = Messages.getString("GenericBrowserFramework.DataType"); //$NON-NLS-1$
    /**
     * Each display label is looked up in the message bundle once, when the class loads, so all
     * browser instances share the same text.
     */
    public static final String DISPLAY__PRECISION    = Messages.getString("GenericBrowserFramework.Precision"); //$NON-NLS-1$
    public static final String DISPLAY__LENGTH       = Messages.getString("GenericBrowserFramework.Length"); //$NON-NLS-1$
    public static final String DISPLAY__SCALE        = Messages.getString("GenericBrowserFramework.Scale"); //$NON-NLS-1$
    public static final String DISPLAY__RADIX        = Messages.getString("GenericBrowserFramework.Radix"); //$NON-NLS-1$
    public static final String DISPLAY__GRANTOR      = Messages.getString("GenericBrowserFramework.Grantor"); //$NON-NLS-1$
    public static final String DISPLAY__GRANTEE      = Messages.getString("GenericBrowserFramework.Grantee"); //$NON-NLS-1$
    public static final String DISPLAY__PRIVILEGE    = Messages.getString("GenericBrowserFramework.Privilege"); //$NON-NLS-1$
    public static final String DISPLAY__IS_GRANTABLE = Messages.getString("GenericBrowserFramework.IsGrantable"); //$NON-NLS-1$
    public static final String DISPLAY__FORIEGN_KEY       = Messages.getString("GenericBrowserFramework.ForiegnKey"); //$NON-NLS-1$
    public static final String DISPLAY__OTHER_TABLE_NAME  = Messages.getString("GenericBrowserFramework.OtherTableName"); //$NON-NLS-1$
    public static final String DISPLAY__OTHER_COLUMN_NAME = Messages.getString("GenericBrowserFramework.OtherColumnName"); //$NON-NLS-1$
    public static final String DISPLAY__UPDATE_RULE       = Messages.getString("GenericBrowserFramework.UpdateRule"); //$NON-NLS-1$
    public static final String DISPLAY__OTHER_SCHEMA      = Messages.getString("GenericBrowserFramework.OtherSchema"); //$NON-NLS-1$
    public static final String DISPLAY__DELETE_RULE       = Messages.getString("GenericBrowserFramework.DeleteRule"); //$NON-NLS-1$
    public static final String DISPLAY__DEFERRABILITY     = Messages.getString("GenericBrowserFramework.Deferrability"); //$NON-NLS-1$
    public static final String DISPLAY__ASC_DESC          = Messages.getString("GenericBrowserFramework.Asc_Desc"); //$NON-NLS-1$
    public static final String DISPLAY__OTHER_CATALOG     = Messages.getString("GenericBrowserFramework.OtherCatalog"); //$NON-NLS-1$
    public static final String DISPLAY__CARDINALITY       = Messages.getString("GenericBrowserFramework.Cardinality"); //$NON-NLS-1$
    public static final String DISPLAY__FILTER_CONDITION  = Messages.getString("GenericBrowserFramework.FilterCondition"); //$NON-NLS-1$
    public static final String DISPLAY__NON_UNIQUE        = Messages.getString("GenericBrowserFramework.NonUnique"); //$NON-NLS-1$
    public static final String DISPLAY__INDEX_QUALIFIER   = Messages.getString("GenericBrowserFramework.IndexQualifier"); //$NON-NLS-1$
    public static final String DISPLAY__INDEX_NAME        = Messages.getString("GenericBrowserFramework.IndexName"); //$NON-NLS-1$
    public static final String DISPLAY__PRIMARY_KEY_NAME  = Messages.getString("GenericBrowserFramework.PrimaryKeyName"); //$NON-NLS-1$       
    public static final String DISPLAY__COLUMN_NAME       = Messages.getString("GenericBrowserFramework.ColumnName"); //$NON-NLS-1$       
    public static final String DISPLAY__SIZE              = Messages.getString("GenericBrowserFramework.Size"); //$NON-NLS-1$
    public static final String DISPLAY__DECIMAL_DIGITS    = Messages.getString("GenericBrowserFramework.DecimalDigits"); //$NON-NLS-1$
    public static final String DISPLAY__COMMENTS     = Messages.getString("GenericBrowserFramework.Comments"); //$NON-NLS-1$
    public static final String DISPLAY__DEFAULT_VALUE = Messages.getString("GenericBrowserFramework.DefaultValue"); //$NON-NLS-1$       
    public static final String DISPLAY__IS_NULLABLE  = Messages.getString("GenericBrowserFramework.IsNullable"); //$NON-NLS-1$       
    public static final String DISPLAY__SEQ          = Messages.getString("GenericBrowserFramework.Seq"); //$NON-NLS-1$             
    public static final String DISPLAY__TYPE         = Messages.getString("GenericBrowserFramework.Type"); //$NON-NLS-1$
    public static final String DISPLAY__VIEW         = Messages.getString("GenericBrowserFramework.View"); //$NON-NLS-1$
    public static final String DISPLAY__VIEWS        = Messages.getString("GenericBrowserFramework.Views"); //$NON-NLS-1$  
    public static final String DISPLAY__TYPES        = Messages.getString("GenericBrowserFramework.Types"); //$NON-NLS-1$
    public static final String DISPLAY__SYNONYMS     = Messages.getString("GenericBrowserFramework.Synonyms"); //$NON-NLS-1$    
    public static final String DISPLAY__SYNONYM      = Messages.getString("GenericBrowserFramework.Synonym"); //$NON-NLS-1$
    /**
     * Yes, No and Unknown are reused as the shown values for procedure argument nullability in the
     * constructor.
     */
    public static final String DISPLAY__YES          = Messages.getString("GenericBrowserFramework.Yes"); //$NON-NLS-1$
    public static final String DISPLAY__NO           = Messages.getString("GenericBrowserFramework.No"); //$NON-NLS-1$
    public static final String DISPLAY__RESULTSET    = Messages.getString("GenericBrowserFramework.Resultset"); //$NON-NLS-1$
    public static final String DISPLAY__RETURNS      = Messages.getString("GenericBrowserFramework.Returns"); //$NON-NLS-1$
    public static final String DISPLAY__OUT          = Messages.getString("GenericBrowserFramework.Out"); //$NON-NLS-1$
    public static final String DISPLAY__IN_OUT       = Messages.getString("GenericBrowserFramework.In_Out"); //$NON-NLS-1$
    public static final String DISPLAY__IN           = Messages.getString("GenericBrowserFramework.In"); //$NON-NLS-1$
    public static final String DISPLAY__UNKNOWN      = Messages.getString("GenericBrowserFramework.Unknown"); //$NON-NLS-1$
    /**
     * These three labels replace the numeric DEFERRABILITY codes in the imported and exported key
     * tabs.
     */
    public static final String DISPLAY__NOT_DEFERRABLE    = Messages.getString("GenericBrowserFramework.NotDeferrable"); //$NON-NLS-1$
    public static final String DISPLAY__INITIALLY_IMMEDIATE   = Messages.getString("GenericBrowserFramework.InitiallyImmediate"); //$NON-NLS-1$
    public static final String DISPLAY__INITIALLY_DEFERRED    = Messages.getString("GenericBrowserFramework.IntiallyDeferred"); //$NON-NLS-1$
    /**
     * These five labels replace the numeric UPDATE_RULE and DELETE_RULE codes in the key tabs, and
     * one map serves both columns.
     */
    public static final String DISPLAY__RESTRICT      = Messages.getString("GenericBrowserFramework.Restrict"); //$NON-NLS-1$
    public static final String DISPLAY__SET_DEFAULT   = Messages.getString("GenericBrowserFramework.SetDefault"); //$NON-NLS-1$
    public static final String DISPLAY__SET_NULL      = Messages.getString("GenericBrowserFramework.SetNull"); //$NON-NLS-1$
    public static final String DISPLAY__CASCADE       = Messages.getString("GenericBrowserFramework.Cascade"); //$NON-NLS-1$
    public static final String DISPLAY__NO_ACTION     = Messages.getString("GenericBrowserFramework.NoAction"); //$NON-NLS-1$
    public static final String DISPLAY__OTHER         = Messages.getString("GenericBrowserFramework.Other"); //$NON-NLS-1$
    /**
     * Other, Hashed, Statistic and Clustered replace the numeric TYPE codes in the index tabs.
     */
    public static final String DISPLAY__HASHED        = Messages.getString("GenericBrowserFramework.Hashed"); //$NON-NLS-1$
    public static final String DISPLAY__STATISTIC     = Messages.getString("GenericBrowserFramework.Statistic"); //$NON-NLS-1$
    public static final String DISPLAY__CLUSTERED     = Messages.getString("GenericBrowserFramework.Clustered"); //$NON-NLS-1$
    public static final String DISPLAY__COLUMN_PRIVS   = Messages.getString("GenericBrowserFramework.ColumnPrivs"); //$NON-NLS-1$
    public static final String DISPLAY__TABLE_PRIVS   = Messages.getString("GenericBrowserFramework.TablePrivs"); //$NON-NLS-1$
    public static final String DISPLAY__DATA          = Messages.getString("GenericBrowserFramework.Data"); //$NON-NLS-1$
    public static final String DISPLAY__EXPORTED_KEYS = Messages.getString("GenericBrowserFramework.ExportedKeys"); //$NON-NLS-1$
    public static final String DISPLAY__IMPORTED_KEYS = Messages.getString("GenericBrowserFramework.ImportedKeys"); //$NON-NLS-1$
    public static final String DISPLAY__INDEXES       = Messages.getString("GenericBrowserFramework.Indexes"); //$NON-NLS-1$
    public static final String DISPLAY__PRIMARY_KEY   = Messages.getString("GenericBrowserFramework.PrimaryKey"); //$NON-NLS-1$
    public static final String DISPLAY__COLUMNS       = Messages.getString("GenericBrowserFramework.Columns"); //$NON-NLS-1$
    public static final String DISPLAY__ARGUMENTS     = Messages.getString("GenericBrowserFramework.Arguments"); //$NON-NLS-1$
    public static final String DISPLAY__VIEW_NAME            = Messages.getString("GenericBrowserFramework.ViewName"); //$NON-NLS-1$   
    public static final String DISPLAY__TYPE_NAME            = Messages.getString("GenericBrowserFramework.TypeName"); //$NON-NLS-1$   
    public static final String DISPLAY__TABLE_NAME           = Messages.getString("GenericBrowserFramework.TableName"); //$NON-NLS-1$
    public static final String DISPLAY__SYNONYM_NAME         = Messages.getString("GenericBrowserFramework.SynonymName"); //$NON-NLS-1$ 
    public static final String DISPLAY__PROCEDURE_NAME       = Messages.getString("GenericBrowserFramework.ProcedureName"); //$NON-NLS-1$
    public static final String DISPLAY__LOCAL_TEMPORARY_NAME    = Messages.getString("GenericBrowserFramework.LocalTemporaryName"); //$NON-NLS-1$                                                              
    public static final String DISPLAY__GLOBAL_TEMPORARY_NAME  = Messages.getString("GenericBrowserFramework.GlobalTemporaryName"); //$NON-NLS-1$ 
    public static final String DISPLAY__ALIAS_NAME         = Messages.getString("GenericBrowserFramework.AliasName"); //$NON-NLS-1$
                                                                                                
    /** Modes of display */
    protected BrowserDetailTableSelectionModeAction detailSelectionModeAction = null;
    /**
     * The same list selection mode action is the first button on every list tab, and each list
     * table gets it as its selection mode action.
     */
    protected BrowserListTableSelectionModeAction   listSelectionModeAction   = null;
    /**
     * Set as the double-click action of every updatable detail table and also placed in the Data
     * tab toolbar, so both routes open the same editor.
     */
    protected CursorRowsetEditorAction editorAction = null;
    
        
    /** 
     * Constructs a new browser framework instance. 
     * 
     * @param newVisualiser The visualiser instance to be used for communicating to the database.
     * @param newBrowserManager The class that controls all of the browsers lists and tabbed panes.
     * @param newVisualiserIdentification The identification of this browser.
     */
    public GenericBrowserFramework(DatabaseVisualiser       newVisualiser, 
                                   BrowserManager           newBrowserManager, 
                                   VisualiserIdentification newVisualiserIdentification) {        
        // Instance field initialisers, including the nine-slot user arrays and the metadata column
        // lists at the end of the class, run after super returns, so the constructor body below
        // can fill and read them.
        super(newVisualiser, 
              newBrowserManager, 
              newVisualiserIdentification);
        installBrowserFramework();
        // Keys are the JDBC index type codes turned into decimal strings, e.g.
        // DatabaseMetaData.tableIndexOther, which is 3, becomes "3" and maps to the Other label.
        HashMap indexTypes = new HashMap();
        indexTypes.put(Integer.toString(DatabaseMetaData.tableIndexOther), DISPLAY__OTHER);
        indexTypes.put(Integer.toString(DatabaseMetaData.tableIndexHashed), DISPLAY__HASHED);
        indexTypes.put(Integer.toString(DatabaseMetaData.tableIndexStatistic), DISPLAY__STATISTIC);
        indexTypes.put(Integer.toString(DatabaseMetaData.tableIndexClustered), DISPLAY__CLUSTERED);
        // The replacement array is sized to the index column list so that each position lines up
        // with a shown column; position 4 is TYPE in tableIndexColumns, so only that column gets
        // the index type map.
        Array replacementIndex = new Array();
        replacementIndex.setLength(tableIndexColumns.length);
        replacementIndex.insertAt(4, indexTypes);
        // One rule map serves both UPDATE_RULE and DELETE_RULE, because JDBC uses the same
        // importedKey codes for both, e.g. importedKeyCascade, which is 0, becomes "0" and shows
        // as Cascade.
        HashMap update_deleteRules = new HashMap();
        update_deleteRules.put(Integer.toString(DatabaseMetaData.importedKeyNoAction), DISPLAY__NO_ACTION);
        update_deleteRules.put(Integer.toString(DatabaseMetaData.importedKeyCascade), DISPLAY__CASCADE);
        update_deleteRules.put(Integer.toString(DatabaseMetaData.importedKeySetNull), DISPLAY__SET_NULL);
        update_deleteRules.put(Integer.toString(DatabaseMetaData.importedKeySetDefault), DISPLAY__SET_DEFAULT);
        update_deleteRules.put(Integer.toString(DatabaseMetaData.importedKeyRestrict), DISPLAY__RESTRICT);
        // Deferrability codes come from the same importedKey constant family, e.g.
        // importedKeyNotDeferrable, which is 7, shows as the not-deferrable label.
        HashMap deferrablity = new HashMap();
        deferrablity.put(Integer.toString(DatabaseMetaData.importedKeyInitiallyDeferred), DISPLAY__INITIALLY_DEFERRED);
        deferrablity.put(Integer.toString(DatabaseMetaData.importedKeyInitiallyImmediate), DISPLAY__INITIALLY_IMMEDIATE);
        deferrablity.put(Integer.toString(DatabaseMetaData.importedKeyNotDeferrable), DISPLAY__NOT_DEFERRABLE);
        // The procedure argument kind codes each map to a readable label, e.g. procedureColumnIn,
        // which is 1, shows as In, and procedureColumnReturn, which is 5, shows as Returns.
        HashMap columnTypes = new HashMap();
        columnTypes.put(Integer.toString(DatabaseMetaData.procedureColumnUnknown), DISPLAY__UNKNOWN);
        columnTypes.put(Integer.toString(DatabaseMetaData.procedureColumnIn), DISPLAY__IN);
        columnTypes.put(Integer.toString(DatabaseMetaData.procedureColumnInOut), DISPLAY__IN_OUT);
        columnTypes.put(Integer.toString(DatabaseMetaData.procedureColumnOut), DISPLAY__OUT);
        columnTypes.put(Integer.toString(DatabaseMetaData.procedureColumnReturn), DISPLAY__RETURNS);
        columnTypes.put(Integer.toString(DatabaseMetaData.procedureColumnResult), DISPLAY__RESULTSET);
        // Nullability codes for procedure arguments map to Yes, No or Unknown, e.g.
        // procedureNullable, which is 1, shows as Yes.
        HashMap nullability = new HashMap();
        nullability.put(Integer.toString(DatabaseMetaData.procedureNoNulls), DISPLAY__NO);
        nullability.put(Integer.toString(DatabaseMetaData.procedureNullable), DISPLAY__YES);
        nullability.put(Integer.toString(DatabaseMetaData.procedureNullableUnknown), DISPLAY__UNKNOWN);
	   	Array replacementImportedKeyValues = new Array();
	   	// Positions 8, 9 and 10 of tableImportedKeyColumns are UPDATE_RULE, DELETE_RULE and
	   	// DEFERRABILITY, which is where the three maps are placed.
	   	replacementImportedKeyValues.setLength(tableImportedKeyColumns.length);
        replacementImportedKeyValues.insertAt(8, update_deleteRules);
        replacementImportedKeyValues.insertAt(9, update_deleteRules);
        replacementImportedKeyValues.insertAt(10, deferrablity);
        Array replacementExportedKeyValues = new Array();
        // The exported key columns keep the rule and deferrability columns at the same positions
        // 8, 9 and 10 as the imported ones, so the same positions are used.
        replacementExportedKeyValues.setLength(tableExportedKeyColumns.length);
        replacementExportedKeyValues.insertAt(8, update_deleteRules);
        replacementExportedKeyValues.insertAt(9, update_deleteRules);
        replacementExportedKeyValues.insertAt(10, deferrablity);
        Array replacementProcColumns = new Array();
        // Position 1 of procedureColumns is COLUMN_TYPE and position 7 is NULLABLE, so only those
        // two columns get readable values.
        replacementProcColumns.setLength(procedureColumns.length);
        replacementProcColumns.insertAt(1, columnTypes);
        replacementProcColumns.insertAt(7, nullability);
        // One detail selection mode action instance heads every detail button array below, so
        // toggling it affects all detail tabs alike.
        detailSelectionModeAction = new BrowserDetailTableSelectionModeAction(newVisualiserIdentification);
        // The editor action is created before the button arrays because it is both the fourth Data
        // tab button and the double-click action set in addDetailTabDisplayItems.
        editorAction = new CursorRowsetEditorAction(newVisualiserIdentification);
        /** Make the System Buttons */
        tableColumnButtons = new AbstractAction[] {detailSelectionModeAction, 
                new DropTableColumnAction(newVisualiserIdentification), 
                new RenameColumnAction(newVisualiserIdentification)};
        // The Data tabs of system tables, tables and views all use this toolbar, so the save,
        // filter, edit, add, delete and revert buttons also appear on the read-only system table
        // data tab.
        tableDataButtons = new AbstractAction[] {detailSelectionModeAction, 
                new SaveDetailTableDataAction(newVisualiserIdentification), 
                new FilterDialogAction(newVisualiserIdentification),
                editorAction, 
                new AddDataRowAction(newVisualiserIdentification),
                new DeleteDataRowAction(newVisualiserIdentification),
                new SaveDataChangesAction(newVisualiserIdentification),
                new RevertDataChangesAction(newVisualiserIdentification)};
        // Every button array starts with the detail selection mode action; the remaining actions
        // correspond to the performFunction cases for that tab.
        tableImportedKeyButtons = new AbstractAction[] {detailSelectionModeAction, 
                new DropTableForiegnKeyAction(newVisualiserIdentification)};
        tableIndexButtons = new AbstractAction[] {detailSelectionModeAction, 
                new DropTableIndexAction(newVisualiserIdentification)};
        // Only the TABLE slot uses the primary key, index and imported key button arrays; the
        // SYSTEM TABLE slot shows the same tabs with noButtons, so nothing can be dropped there.
        tablePrimaryKeyButtons = new AbstractAction[] {detailSelectionModeAction, 
                new DropTablePrimaryKeyAction(newVisualiserIdentification)};
        tableGrantButtons = new AbstractAction[] {detailSelectionModeAction, 
                new RevokeTablePrivilegeAction(newVisualiserIdentification), 
                new RevokeTableAllPrivilegesAction(newVisualiserIdentification)};
        tableColumnGrantButtons = new AbstractAction[] {detailSelectionModeAction,
                new RevokeTableColumnPrivilegeAction(newVisualiserIdentification)};
        // The nine userButtons entries are indexed by slot: 0 alias, 1 global temporary, 2 local
        // temporary, 3 procedure, 4 synonym, 5 system table, 6 table, 7 type, 8 view.
        listSelectionModeAction = new BrowserListTableSelectionModeAction(newVisualiserIdentification);
        // This single array is shared by the slots that only offer the selection mode toggle:
        // alias, both temporary kinds, procedure and system table.
        AbstractAction[] tabButtons = {listSelectionModeAction};
        userButtons[0] = tabButtons;
        userButtons[1] = tabButtons;
        userButtons[2] = tabButtons;        
        userButtons[3] = tabButtons;
        // Synonyms, types and views get a generic drop action built from the object keyword and
        // its singular and plural labels, while tables get rename, drop and truncate.
        userButtons[4] = new AbstractAction[] {listSelectionModeAction,                
                                               new DropObjectAction("SYNONYM", DISPLAY__SYNONYM, DISPLAY__SYNONYMS, newVisualiserIdentification)};
        userButtons[5] = tabButtons;
        userButtons[6] = new AbstractAction[] {listSelectionModeAction, 
                                               new RenameTableAction(newVisualiserIdentification), 
                                               new DropTableAction(newVisualiserIdentification), 
                                               new TruncateTableAction(newVisualiserIdentification)};
        userButtons[7] = new AbstractAction[] {listSelectionModeAction, 
                                               new DropObjectAction("Type", DISPLAY__TYPE, DISPLAY__TYPES, newVisualiserIdentification)};
        userButtons[8] = new AbstractAction[] {listSelectionModeAction, 
                                               new DropObjectAction("VIEW", DISPLAY__VIEW, DISPLAY__VIEWS, newVisualiserIdentification)};
        // Each list tab shows one metadata column, the object name; procedures read PROCEDURE_NAME
        // and every other slot reads TABLE_NAME.
        userColumnSpecification[0] = new String[] {"TABLE_NAME"};
        userColumnSpecification[1] = new String[] {"TABLE_NAME"};
        userColumnSpecification[2] = new String[] {"TABLE_NAME"};
        userColumnSpecification[3] = new String[] {"PROCEDURE_NAME"};
        userColumnSpecification[4] = new String[] {"TABLE_NAME"};
        userColumnSpecification[5] = new String[] {"TABLE_NAME"};
        userColumnSpecification[6] = new String[] {"TABLE_NAME"};
        userColumnSpecification[7] = new String[] {"TABLE_NAME"};
        userColumnSpecification[8] = new String[] {"TABLE_NAME"};
        // The header shown above that one column is chosen per slot, so system tables and tables
        // share the table name heading.
        userColumnNames[0] = new String[] {DISPLAY__ALIAS_NAME};
        userColumnNames[1] = new String[] {DISPLAY__GLOBAL_TEMPORARY_NAME};
        userColumnNames[2] = new String[] {DISPLAY__LOCAL_TEMPORARY_NAME};
        userColumnNames[3] = new String[] {DISPLAY__PROCEDURE_NAME};
        userColumnNames[4] = new String[] {DISPLAY__SYNONYM_NAME};
        userColumnNames[5] = new String[] {DISPLAY__TABLE_NAME};
        userColumnNames[6] = new String[] {DISPLAY__TABLE_NAME};
        userColumnNames[7] = new String[] {DISPLAY__TYPE_NAME};
        userColumnNames[8] = new String[] {DISPLAY__VIEW_NAME};
        /** The metadata request used to list each kind of object */
        userMetaId[0] = 9;
        // These ids are passed as the metaDataRequestId of each slot's list builder in the loop at
        // the end of the constructor; procedures use a different request from the table-like
        // slots.
        userMetaId[1] = 7;
        userMetaId[2] = 8;
        userMetaId[3] = 12;
        userMetaId[4] = 10;
        userMetaId[5] = 6;
        userMetaId[6] = 4;
        userMetaId[7] = 13;
        userMetaId[8] = 5;
        /** The user tabs for the ALIAS */
        userDetailTabs[0] = new TabDefinition[0]; 
        /** The user tabs for the GLOBAL TEMPORARY */
        userDetailTabs[1] = new TabDefinition[0];
        /** The user tabs for the LOCAL TEMPORARY */
        userDetailTabs[2] = new TabDefinition[0];
        /** The user tabs for the PROCEDURE */
        userDetailTabs[3] = new TabDefinition[] {makeSortableLoadAllMetaTableContainer(newVisualiserIdentification,
                DISPLAY__ARGUMENTS, 
                noButtons, 
                procedureColumns,
                procedureColumnsNames,
                2,
                23,
                replacementProcColumns)}; 
        /** The user tabs for the SYNONYM */
        userDetailTabs[4] = new TabDefinition[0];
        /** The tabs for the SYSTEM TABLE */ 
        userDetailTabs[5] = new TabDefinition[] {makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                DISPLAY__COLUMNS, 
                tableColumnButtons, 
                tableColumns,
                tableColumnsNames,
                2,
                15),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__PRIMARY_KEY, 
                        noButtons, 
                        tablePrimaryKey,
                        tablePrimaryKeyNames,
                        2,
                        16),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__INDEXES, 
                        noButtons, 
                        tableIndexColumns,
                        tableIndexColumnNames,
                        2,
                        17,
                        replacementIndex),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__IMPORTED_KEYS, 
                        noButtons, 
                        tableImportedKeyColumns,
                        tableImportedKeyColumnNames,
                        2,
                        18,
                        replacementImportedKeyValues),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__EXPORTED_KEYS, 
                        noButtons, 
                        tableExportedKeyColumns,
                        tableExportedKeyColumnNames,
                        2,
                        19,
                        replacementExportedKeyValues),
                makeMetaTableContainer(newVisualiserIdentification, 
                                    DISPLAY__DATA, 
                                    tableDataButtons, 
                                    tableDataSelect, 
                                    1,
                                    null,                                     
                                    newVisualiser.supportsCatalogs() ? new int[] {0, 2}:
                                                                       new int[] {1, 2}),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__TABLE_PRIVS, 
                        tableGrantButtons,                         
                        tablePrivsColumns,
                        tablePrivsColumnNames, 
                        2,
                        20),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__COLUMN_PRIVS, 
                        tableColumnGrantButtons,                         
                        tableColumnPrivsColumns,
                        tableColumnPrivsColumnNames, 
                        2,
                        21)};
        /** The tabs for the TABLE */
        userDetailTabs[6] = new TabDefinition[] {makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                DISPLAY__COLUMNS, 
                tableColumnButtons, 
                tableColumns,
                tableColumnsNames,
                2, 
                15),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__PRIMARY_KEY, 
                        tablePrimaryKeyButtons, 
                        tablePrimaryKey,
                        tablePrimaryKeyNames,
                        2, 
                        16),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__INDEXES, 
                        tableIndexButtons, 
                        tableIndexColumns,
                        tableIndexColumnNames,
                        2, 
                        17,
                        replacementIndex),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__IMPORTED_KEYS, 
                        tableImportedKeyButtons, 
                        tableImportedKeyColumns,
                        tableImportedKeyColumnNames,
                        2, 
                        18,
                        replacementImportedKeyValues),                        
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__EXPORTED_KEYS, 
                        noButtons, 
                        tableExportedKeyColumns,
                        tableExportedKeyColumnNames,
                        2, 
                        19,
                        replacementExportedKeyValues),        
                makeUpdateTableContainer(newVisualiserIdentification, 
                                   DISPLAY__DATA, 
                                   tableDataButtons, 
                                   tableDataSelect,
                                   1,
                                   null,                                     
                                   newVisualiser.supportsCatalogs() ? new int[] {0, 2}:
                                                                       new int[] {1, 2}),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__TABLE_PRIVS, 
                        tableGrantButtons,                         
                        tablePrivsColumns,
                        tablePrivsColumnNames, 
                        2,
                        20),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__COLUMN_PRIVS, 
                        tableColumnGrantButtons,                         
                        tableColumnPrivsColumns,
                        tableColumnPrivsColumnNames, 
                        2,
                        21)};
        /** The tabs for the Type */
        userDetailTabs[7] = new TabDefinition[] {};
        /** The tabs for the VIEW */
        userDetailTabs[8] = new TabDefinition[] {makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                DISPLAY__COLUMNS, 
                noButtons, 
                tableColumns,
                tableColumnsNames,
                2, 
                15),
                makeUpdateTableContainer(newVisualiserIdentification,
                        DISPLAY__DATA, 
                        tableDataButtons, 
                        tableDataSelect,
                        1,
                        null,                                     
                        newVisualiser.supportsCatalogs() ? new int[] {0, 2}:
                                                              new int[] {1, 2}),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__TABLE_PRIVS, 
                        tableGrantButtons,                         
                        tablePrivsColumns,
                        tablePrivsColumnNames, 
                        2,
                        20),
                makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                        DISPLAY__COLUMN_PRIVS, 
                        tableColumnGrantButtons,                         
                        tableColumnPrivsColumns,
                        tableColumnPrivsColumnNames, 
                        2,
                        21)};
        
        // Both cursors are closed in the finally block whether or not tab discovery succeeds.
        DatabaseCursor cursor   = null,
                       cursor1 = null;
        try {
            cursor1 = new DatabaseCursor(newVisualiser);
            // The rows fetched here are strings compared against table type names such as TABLE
            // and VIEW; each one read is matched to a slot below.
            cursor  = cursor1.getDatabaseMetaCursor(newVisualiser, 3);    
            // Both arrays are indexed by slot number, and a tabValues entry left at -1 means that
            // slot has no tab.
            String[] tabs = new String[9];
            int[] tabValues = new int[9];
            for (int loop = 0; loop < tabValues.length; loop ++) {
                tabValues[loop] = -1;
            }
            int tabNumber;
            // Each fetched type name is tested against the known names, and the first character is
            // compared before equals so most names are rejected cheaply.
            while (cursor.fetchNext()) {
                String tabName = cursor.getString();       
                tabNumber = -1;
                if (tabName.charAt(0) == "ALIAS".charAt(0) && //$NON-NLS-1$
                    tabName.equals("ALIAS")) { //$NON-NLS-1$
                    tabNumber = 0;
                }
                else if (tabName.charAt(0) == "GLOBAL TEMPORARY".charAt(0) && //$NON-NLS-1$
                    tabName.equals("GLOBAL TEMPORARY")) { //$NON-NLS-1$
                    tabNumber = 1;
                    // The global and local temporary types are shortened before they become tab
                    // labels, e.g. GLOBAL TEMPORARY is labelled from GLOBAL TEMP.
                    tabName = "GLOBAL TEMP"; //$NON-NLS-1$
                }
                else if (tabName.charAt(0) == "LOCAL TEMPORARY".charAt(0) && //$NON-NLS-1$
                    tabName.equals("LOCAL TEMPORARY")) { //$NON-NLS-1$
                    tabNumber = 2;
                    tabName = "LOCAL TEMP"; //$NON-NLS-1$
                }
                else if (tabName.charAt(0) == "SYNONYM".charAt(0) && //$NON-NLS-1$
                         tabName.equals("SYNONYM")) { //$NON-NLS-1$
                    tabNumber = 4;
                }
                else if (tabName.charAt(0) == "SYSTEM TABLE".charAt(0) && //$NON-NLS-1$
                         tabName.equals("SYSTEM TABLE")) { //$NON-NLS-1$
                    tabNumber = 5;                    
                }
                else if (tabName.charAt(0) == "TABLE".charAt(0) && //$NON-NLS-1$
                         tabName.equals("TABLE")) { //$NON-NLS-1$
                    tabNumber = 6;
                }
                else if (tabName.charAt(0) == "Type".charAt(0) && //$NON-NLS-1$
                         tabName.equals("Type")) { //$NON-NLS-1$
                    tabNumber = 7;
                }
                // VIEW is tested by a separate if, but because none of the earlier names equals
                // VIEW the outcome is the same as in an else-if chain.
                if (tabName.equals("VIEW")) { //$NON-NLS-1$
                    tabNumber = 8;
                }
                /** Table types without a tab of their own are skipped */
                if (tabNumber != -1) {
                    // The tab label is the type name passed through Utilities.initCapString, and
                    // recording the slot in tabValues marks it present.
                    tabs[tabNumber] = Utilities.initCapString(tabName);
                    tabValues[tabNumber] = tabNumber;
                }
            }
            // The procedure slot is added whatever table types the driver reports, and it is
            // labelled with the driver's own procedure term.
            tabs[3] = Utilities.initCapString(newVisualiser.getProcedureTerm());
            tabValues[3] = 3;
            // All nine slots start unmapped, so selectCurrentListTab passes -1 for any object type
            // whose slot never received a tab.
            for (int loop = 0; loop < 9; loop ++) {
                userNumberToTab[loop] = -1;
            }
            // Tab numbers handed out here count from one, in slot order rather than driver order;
            // e.g. with only TABLE and VIEW reported, slots 3, 6 and 8 are present, tabCount
            // becomes 3, and userNumberToTab holds 1 for slot 3, 2 for slot 6 and 3 for slot 8.
            tabCount = 0;
            for (int loop = 0; loop < tabs.length; loop ++) {
                if (tabValues[loop] != -1) {
                    tabCount ++;
                    userNumberToTab[tabValues[loop]] = tabCount;
                }
            }
            // tabTypes and tabLookup are indexed from zero by tab position; in the example above
            // tabLookup becomes {3, 6, 8} and tabTypes holds the procedure term, then Table and
            // View labels.
            tabTypes = new String[tabCount];
            tabLookup = new int[tabCount];
            int currentTab = 0;
            for (int loop = 0; loop < tabs.length; loop ++) {
                if (tabValues[loop] != -1) {
                    tabTypes[currentTab] = tabs[loop];
                    tabLookup[currentTab++] = tabValues[loop];
                }
            }
            // Each present tab gets a freshly built list definition, while its detail definitions
            // are the shared slot array from userDetailTabs rather than a copy.
            listTabDef = new TabDefinition[tabCount];  
            detailTabDef = new TabDefinition[tabCount][];
            for (int loop = 0; loop < tabCount; loop ++) {                        
                // The list builder takes its buttons, column list, header and metadata request id
                // from the slot that tabLookup names for this position.
                listTabDef[loop] = makeSortableLoadAllMetaTableContainer(newVisualiserIdentification, 
                                   tabTypes[loop],
                                   userButtons[tabLookup[loop]],
                                   userColumnSpecification[tabLookup[loop]], 
                                   userColumnNames[tabLookup[loop]],
                                   2, 
                                   userMetaId[tabLookup[loop]]);
                detailTabDef[loop] = userDetailTabs[tabLookup[loop]];
            }            
        }
        catch (Exception e) {
            // On any failure the error dialog is shown and construction still completes; tab
            // fields not yet assigned keep their initial values, e.g. tabCount stays 0 and
            // listTabDef stays null.
            ApplicationProperties.displayErrorDialog(e);    
        }
        finally {
            // Both cursors are closed here even on success, because the discovery loop never
            // closes them itself.
            if (cursor1 != null) {
                cursor1.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The data types that are declared with a size and scale */        
    protected static HashMap paramTypesMap = new HashMap();
    static {
        // Each parameterised type name maps to itself, so the map is used only as a set for
        // containsKey in getColumnTypeFromDetailList.
        for (int loop = 0; loop < Constants.GEN_SQL__PARAM_TYPES.length; loop ++) {
            paramTypesMap.put(Constants.GEN_SQL__PARAM_TYPES[loop], Constants.GEN_SQL__PARAM_TYPES[loop]);            
        }
    }

    /**
     * @return The full column type of the row selected in the detail table
     */
    protected String getColumnTypeFromDetailList() throws Exception {
        /** 
         * Get the table details box to get the full type. 
         */
        String columnType = "";
        // The selected row is read from the current detail display table, which is the Columns tab
        // when rename column calls this; there, positions 2, 3 and 4 hold TYPE_NAME, COLUMN_SIZE
        // and DECIMAL_DIGITS.
        DataTable detail  = browserManager.getCurrentDetailDisplayTable();
        TableModel model = detail.getModel();
        int selectedIndex = detail.getSelectedRow();            
        // COLUMN_SIZE and DECIMAL_DIGITS are cast to Integer, and a null in either is treated as 0
        // below.
        Integer precisionObj    = (Integer) model.getValueAt(selectedIndex, 3),
                scaleObj        = (Integer) model.getValueAt(selectedIndex, 4);
        int precision = precisionObj == null ? 0 : precisionObj.intValue(),
            scale     = scaleObj    == null ? 0 : scaleObj.intValue();
        // The type name may hold several words, e.g. "double precision" or "int unsigned"; the
        // iterator walks it word by word.
        String typeName = model.getValueAt(selectedIndex, 2).toString();    
        ReadAheadStringIterator it = new ReadAheadStringIterator(2, 
                                                                 2, 
                                                                 typeName);
        if (it.hasNext()) {
            String dataType = it.nextString();
            // Despite its name this variable holds the lower-cased first word, so every comparison
            // and the paramTypesMap lookup below work in lower case.
            String upperCase = dataType.toLowerCase();
            // Columns of these types cannot be rebuilt from the type name alone, so the method
            // refuses them, and the rename column case shows the message in an error dialog.
            if ("enum".equals(upperCase) ||
                "set".equals(upperCase)) {
                throw new Exception(Messages.getString("GenericBrowserFramework.SorryUnableToRenameColumnsOfTypeEnumOrSet"));
            }
            // Two-word types keep their second word before any size is appended, e.g. "double
            // precision" stays "double precision"; the paramTypesMap check still uses only the
            // first word.
            if (("double".equals(upperCase) && "precision".equals(it.nextStringPlus(1).toLowerCase())) ||
                ("national".equals(upperCase))) {
                dataType = dataType + " " + it.hasNextAndString();   
            }
            columnType = dataType;
            // Types in the parameter set get precision and scale appended, e.g. "decimal" with
            // size 10 and scale 2 gives "decimal(10, 2)", and with scale 0 it gives "decimal(10)".
            if (paramTypesMap.containsKey(upperCase)) {
                String temp = columnType + "(" + precision;
                if (scale > 0) {
                    temp += ", " + scale;
                }
                columnType = temp + ")";
            }
            // Any words left after the type, such as "unsigned", are appended after the size, e.g.
            // "int unsigned" with size 11 gives "int(11) unsigned" when "int" is in the parameter
            // set.
            if (it.hasNext()) {
                columnType += " " + it.getRemainingString();
            }
        }
        // An empty type name leaves the iterator with nothing to read, so the method then returns
        // the empty string.
        return columnType;
    }
    
    /**
     * Returns a tab definition object for a table that needs buttons
     * 
     * @param newVisualiserIdentification The visualiser identification object.
     * @param tabName The name of the tab
     * @param buttons The action buttons to associate with the tab.
     * @param metaDataRequest The metadata columns to display
     * @param metaDataReplacementValues Replacement values to swap for constants stored in the meta data query
     * @return The newly created tabs definition for this type of tab for a panel
     */
    protected TabDefinition makeSortableLoadAllMetaTableContainer(VisualiserIdentification newVisualiserIdentification,
                                                        String tabName, 
                                                        AbstractAction[] buttons,
                                                        String[] metaDataRequest,
                                                        String[] columnNames,
                                                        int substitutions,
                                                        int metaDataRequestId,
                                                        Array metaDataReplacementValues) {
        // The single builder is wrapped in a one-element array because TabDefinition holds an
        // array of containers, and populate code checks the type of that array or of its first
        // element.
        SortableLoadAllMetaTableBuilder[] metaData = new SortableLoadAllMetaTableBuilder[1];
        metaData[0] = new SortableLoadAllMetaTableBuilder(substitutions, metaDataRequestId, metaDataRequest, columnNames, metaDataReplacementValues, newVisualiserIdentification);
        return new TabDefinition(tabName, buttons, metaData);
    }
    
    /**
     * Returns a tab definition object for a table that needs buttons
     * 
     * @param newVisualiserIdentification The visualiser identification object.
     * @param tabName The name of the tab
     * @param buttons The action buttons to associate with the tab.
     * @param metaDataRequest The metadata columns to display
     * @return The newly created tabs definition for this type of tab for a panel
     */
    protected TabDefinition makeSortableLoadAllMetaTableContainer(VisualiserIdentification newVisualiserIdentification,
                                                                  String tabName, 
                                                                  AbstractAction[] buttons,
                                                                  String[] metaDataRequest,
                                                                  String[] columnNames,
                                                                  int substitutions,
                                                                  int metaDataRequestId) {
        SortableLoadAllMetaTableBuilder[] metaData = new SortableLoadAllMetaTableBuilder[1];
        // This overload passes null as the replacement values, so columns are shown as the
        // metadata returns them.
        metaData[0] = new SortableLoadAllMetaTableBuilder(substitutions, metaDataRequestId, metaDataRequest, columnNames, null, newVisualiserIdentification);
        return new TabDefinition(tabName, buttons, metaData);
    }
    
    /**
     * Returns a tab definition object for a table that needs buttons
     * 
     * @param newVisualiserIdentification The visualiser identification object.
     * @param tabName The name of the tab
     * @param buttons The action buttons to associate with the tab.
     * @param sql1 The SQL statement to run
     * @param metaData The processing type
     * @param dontUse The binds for the statement
     * @return The newly created tabs definition for this type of tab for a panel
     */
    protected TabDefinition makeMetaTableContainer(VisualiserIdentification newVisualiserIdentification,
                                                        String tabName, 
                                                        AbstractAction[] buttons,
                                                        String sql1,
                                                        int metaData,
                                                        int[] dontUse,
                                                        int[] substitutes) {
        // The array is created as LoadAllMetaTableBuilder[] although it is declared as
        // MetaTableBuilder[], and the instanceof tests on the container array in the populate and
        // display code see that runtime type.
        MetaTableBuilder[] metaTabs = new LoadAllMetaTableBuilder[1];
        metaTabs[0] = new LoadAllMetaTableBuilder(metaData, -1, sql1, dontUse, substitutes, newVisualiserIdentification);
        return new TabDefinition(tabName, buttons, metaTabs);
    }
    
    /**
     * Returns a tab definition object for a table that needs buttons
     * 
     * @param newVisualiserIdentification The visualiser identification object.
     * @param tabName The name of the tab
     * @param buttons The action buttons to associate with the tab.
     * @param sql1 The SQL statement to run
     * @param metaData The processing type
     * @param dontUse The binds for the statement
     * @return The newly created tabs definition for this type of tab for a panel
     */
    protected TabDefinition makeUpdateTableContainer(VisualiserIdentification newVisualiserIdentification,
                                                     String tabName, 
                                                     AbstractAction[] buttons,
                                                     String sql1,
                                                     int metaData,
                                                     int[] dontUse,
                                                     int[] substitutes) {
        // The UpdatableTableBuilder[] array type is what addDetailTabDisplayItems looks for to
        // choose an editable table with the editor action on double-click.
        UpdatableTableBuilder[] metaTabs = new UpdatableTableBuilder[1];
        metaTabs[0] = new UpdatableTableBuilder(metaData, sql1, dontUse, substitutes, newVisualiserIdentification);
        return new TabDefinition(tabName, buttons, metaTabs);
    }
    
    /**
     * Selects the correct tab to view the table data. This command does not cause the tab to be populated.
     * 
     * @param type The type of table to show.
     */
    public void selectCurrentListTab(String type) {
        /** Is what they are looking for in a table? Then display that table.  */   
        if (type.charAt(0) == 'A' &&
            type.equalsIgnoreCase("ALIAS")) { //$NON-NLS-1$
            // The letter tests in this method compare upper-case characters before
            // equalsIgnoreCase, so only upper-case input reaches a branch. manualListSelection
            // upper-cases the type first. The input must not be empty, and the S tests read the
            // third character. A type that has no list tab maps to -1 here, and that value is
            // passed on unchanged.
            manualSetCurrentListTab(userNumberToTab[0]);
        }
        // This starts a new if chain after the ALIAS test; any type passing the ALIAS test starts
        // with A and so cannot match a branch below.
        if (type.charAt(0) == 'G' &&
            type.equalsIgnoreCase("GLOBAL TEMPORARY")) { //$NON-NLS-1$
            manualSetCurrentListTab(userNumberToTab[1]);
        }
        else if (type.charAt(0) == 'L' &&
                 type.equalsIgnoreCase("LOCAL TEMPORARY")) { //$NON-NLS-1$
            manualSetCurrentListTab(userNumberToTab[2]);
        }
        else if (type.charAt(0) == 'P' &&
                type.equalsIgnoreCase("PROCEDURE")) { //$NON-NLS-1$
            manualSetCurrentListTab(userNumberToTab[3]);
        }
        else if (type.charAt(0) == 'S' &&
                type.charAt(2) == 'N' &&
                type.equalsIgnoreCase("SYNONYM")) { //$NON-NLS-1$
            manualSetCurrentListTab(userNumberToTab[4]);
        }
        else if (type.charAt(0) == 'S' &&
                type.charAt(2) == 'S' &&
                type.equalsIgnoreCase("SYSTEM TABLE")) { //$NON-NLS-1$
            // SYNONYM and SYSTEM TABLE both start with S, so the third character decides which
            // branch is tried, e.g. "SYSTEM TABLE" has S there and reaches the system table slot.
            manualSetCurrentListTab(userNumberToTab[5]);
        }
        else if (type.charAt(0) == 'T' &&
                type.charAt(1) == 'A' &&
                type.equalsIgnoreCase("TABLE")) { //$NON-NLS-1$
            manualSetCurrentListTab(userNumberToTab[6]);
        }
        else if (type.charAt(0) == 'T' &&
                type.charAt(1) == 'Y' &&
                type.equalsIgnoreCase("Type")) { //$NON-NLS-1$
            // TYPE is told apart from TABLE by its second character.
            manualSetCurrentListTab(userNumberToTab[7]);
        }
        else if (type.charAt(0) == 'V' &&
                 type.equalsIgnoreCase("VIEW")) { //$NON-NLS-1$
            // An upper-case name that matches no branch, such as an unknown object type, selects
            // no tab at all.
            manualSetCurrentListTab(userNumberToTab[8]);
        }
	}
	    
    /**
     * Sets the current tab selection to be that indicated by the table name that has just been input. This command will cause the metadata
     * for the tab to be displayed.
     * 
     * @param table The name of the object to set the current selection to (table, procedure etc)
     * @return True If successful, false if not.
     */
    public boolean manualListSelection(String table) {
        /** 
         * Now they are actually going to have to execute a cursor to see what this table is. 
         */
        browserManager.setManualSelection(table);
        // The method returns true as soon as one of the four lookups below finds a row, and false
        // when none finds one or an exception is shown.
        boolean returnVal = false;    
        DatabaseCursor cursor   = null,
                       cursor1 = null;        
        try {
            // Each lookup creates a helper cursor only to obtain the metadata cursor, and closes
            // the helper straight away; the finally block closes whatever cursors are still
            // referenced.
            cursor1 = new DatabaseCursor(visualiser);           
            // The first lookup is request 22 with the catalog and schema support flags, and column
            // 4 of a found row is taken as the object's type.
            cursor = cursor1.getDatabaseMetaCursor(visualiser,
                                                   22,
                                                   visualiser.supportsCatalogs(),
                                                   visualiser.supportsSchemas(),
                                                   true);
            cursor1.close();
            boolean found = cursor.fetchNext();
            if (found) {
                // The type is upper-cased before selectCurrentListTab, whose letter tests only
                // match upper-case input.
                String type = cursor.getString(4).toUpperCase();                        
	            selectCurrentListTab(type);
                returnVal = true;
                cursor.close();
            }
            else {
               cursor.close(); 
               // With no object found, request 24 is tried with the same flags; a hit there always
               // selects the procedure slot's tab.
               cursor1 = new DatabaseCursor(visualiser);
               cursor = cursor1.getDatabaseMetaCursor(visualiser, 24, visualiser.supportsCatalogs(), visualiser.supportsSchemas(), true);
               cursor1.close();
               found = cursor.fetchNext();
               if (found) {
                   manualSetCurrentListTab(userNumberToTab[3]);
                   returnVal = true;
                   cursor.close();
               }
               else {
                   cursor.close();
                   cursor1 = new DatabaseCursor(visualiser);
                   // The third lookup repeats request 22 with both flags false, and a hit also
                   // records the row's catalog and schema as the visualiser's local catalog and
                   // schema.
                   cursor = cursor1.getDatabaseMetaCursor(visualiser, 22, false, false, true);
                   cursor1.close();
                   found = cursor.fetchNext();
                   if (found) {
                       String type = cursor.getString(4).toUpperCase();
                       // Remember what the catalog and schema are so we can reuse them in the future.
                       visualiser.setLocalCatalog(cursor.getString(1));
                       visualiser.setLocalSchema(cursor.getString(2));
                       // A synonym row is followed to the next row when one exists, so the tab
                       // selected is that of the next row's type and its catalog and schema
                       // replace the ones just stored.
                       if (type.equalsIgnoreCase("SYNONYM")) {
                           found = cursor.fetchNext();
                           if (found) {
                               type = cursor.getString(4).toUpperCase();
                               // Remember what the catalog and schema are so we can reuse them in the future.
                               visualiser.setLocalCatalog(cursor.getString(1));
                               visualiser.setLocalSchema(cursor.getString(2));
                           }
                       }
                       selectCurrentListTab(type);
                       returnVal = true;
                       cursor.close();
                   }
                   else {
                       cursor.close();
                       cursor1 = new DatabaseCursor(visualiser);
                       // The last lookup repeats request 24 with both flags false, and a hit
                       // selects the procedure tab and stores the row's catalog and schema.
                       cursor = cursor1.getDatabaseMetaCursor(visualiser, 24, false, false, true);
                       cursor1.close();
                       found = cursor.fetchNext();
                       if (found) {
                           manualSetCurrentListTab(userNumberToTab[3]);
                           // Remember what the catalog and schema are so we can reuse them in the future.
                           visualiser.setLocalCatalog(cursor.getString(1));
                           visualiser.setLocalSchema(cursor.getString(2));
                           returnVal = true;
                       }
                       cursor.close();
                   }
               }
            }
        }
        catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
        finally {
            if (cursor1 != null) {
                cursor1.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // returnVal only tells whether a row was found; the selected tab can still be -1 if the
        // found type has no tab.
        return returnVal;
    }

    /**
     * Performs the operations associated with a browser function.
     * 
     * @param function The function that was activated.
     * @param newSubObject A helper object to pass intermediate results to the function requested.
     */
    public boolean performFunction(int function, Object newSubObject) {
        // handled is only assigned in the default branch, so the cases handled in this switch
        // return false and only functions passed to the superclass can return true.
        boolean handled = false;
        DataTable display = browserManager.getCurrentlySelectedListTable(),
                  detail  = browserManager.getCurrentlySelectedDetailTable();
        // multipleDetails only changes the confirmation wording of the drop foreign key and drop
        // index cases.
        boolean multipleDetails = detail == null ? false : detail.getSelectedRowCount() > 1;
        // Object names are qualified with the current catalog when the driver supports catalogs,
        // otherwise with the current schema, e.g. catalog "sales" and table "orders" give
        // "sales.orders".
        String catasch = visualiser.supportsCatalogs() ? visualiser.getCurrentlySelectedCatalog() :
                                                         visualiser.getCurrentlySelectedSchema();
        // Each case first checks that something is selected, builds a message, and for destructive
        // actions runs the statement through askThenExecuteCursor, which takes the dialog title,
        // the message and the SQL.
        switch (function) {            
            case 3: // drop foreign key
                // The foreign key names come from the selected detail rows, and the ALTER TABLE
                // text carries the bind marker that each selected name replaces.
                if (detail.getSelectedRowCount() > 0) {
                    String message = Messages.getString("GenericBrowserFramework.YouAreAboutToPerformANonReversableAction") + (multipleDetails ? Messages.getString("GenericBrowserFramework.AreYouSureYouWantToDropTheForeignKeysFromTheTable") + getListSelection() + "?" :  //$NON-NLS-1$ //$NON-NLS-2$
                        Messages.getString("GenericBrowserFramework.AreYouSureYouWantToDropTheForeignKey") + getDetailSelection() + Messages.getString("GenericBrowserFramework.FromTheTable") + getListSelection() + "?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    // The bind marker is replaced by each selected item
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Drop"), message, "ALTER TABLE " + catasch + "." + getListSelection() +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                        " DROP FOREIGN KEY " + "BbBIiINnNDdDSsS1", getMultiSelectedItems(detail))) { //$NON-NLS-1$                        
                        // After a confirmed drop the detail view is reloaded so the removed keys
                        // disappear.
                        repopulateDetailView();
                    }
                }
                break;
            case 5: // drop primary key
                // Dropping the primary key needs no key name, so the single statement only names
                // the table from the list selection.
                if (detail.getSelectedRowCount() > 0) {
                    String message = Messages.getString("GenericBrowserFramework.YouAreAboutToPerformANonReversableActionAreYouSureYouWantToDropThePrimaryKeyForTheTable") + getListSelection() + "?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Drop"), 
                            message, "ALTER TABLE " + catasch + "."
                            + getListSelection() + " DROP PRIMARY KEY")) { //$NON-NLS-1$ //$NON-NLS-2$    //$NON-NLS-3$    //$NON-NLS-4$    //$NON-NLS-5$ //$NON-NLS-6$
                        repopulateDetailView();
                    }
                }
                break;
            case 6: // revoke privilege
                if (detail.getSelectedRowCount() > 0) {                
                    // In the table privileges tab position 1 is GRANTEE and position 2 is
                    // PRIVILEGE, matching tablePrivsColumns.
                    String grantee = getDetailSelection(1);
                    // A trailing "@%" host part is stripped from the grantee, e.g. "app@%" becomes
                    // "app", before it is used in the message and the REVOKE statement.
                    if (grantee.endsWith("@%")) { //$NON-NLS-1$
                        grantee = grantee.substring(0, grantee.length() - 2);
                    }
                    String message = Messages.getString("GenericBrowserFramework.YouAreAboutToPerformANonReversableActionAreYouSureYouWantToRevokeThePrivilege") + getDetailSelection(2) + Messages.getString("GenericBrowserFramework._on_") + getListSelection() + Messages.getString("GenericBrowserFramework._from_") + grantee + "?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$                
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Revoke"), 
                            message, "REVOKE " + getDetailSelection(2) + " ON " + catasch + "." + getListSelection() + " FROM " + grantee)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                        repopulateDetailView();
                    }
                }
                break;
            case 7: // revoke all privileges
                if (detail.getSelectedRowCount() > 0) {
                    String message = Messages.getString("GenericBrowserFramework.YouAreAboutToPerformANonReversableActionAreYouSureYouWantToRevokeAllPrivilegesForEveryoneOnTable") + getListSelection() + "?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$            
                    // This revokes all privileges on the list-selected table from every grantee,
                    // whatever detail row is selected; a detail row only needs to be selected for
                    // the case to run.
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Revoke"), message, "REVOKE ALL PRIVILEGES ON " + catasch + "." + getListSelection() + " FROM *")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                        repopulateDetailView();
                    }
                }
                break;
            case 8: // revoke column privilege
                if (detail.getSelectedRowCount() > 0) {                
                    // In the column privileges tab position 3 is PRIVILEGE and position 2 is
                    // GRANTEE, so the statement takes the form REVOKE privilege(column) ON table
                    // FROM grantee.
                    String message = Messages.getString("GenericBrowserFramework.YouAreAboutToPerformANonReversableActionAreYouSureYouWantToRevokeThePrivilege") + getDetailSelection(3) + Messages.getString("GenericBrowserFramework.ForTheColumn") + getDetailSelection() + Messages.getString("GenericBrowserFramework._on_") + getListSelection() + Messages.getString("GenericBrowserFramework._from_") + getDetailSelection(2) + "?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Revoke"), message, "REVOKE " + getDetailSelection(3) + "(" + getDetailSelection() + ") ON " + catasch + "." + getListSelection() + " FROM " + getDetailSelection(2))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                            repopulateDetailView();
                        }
                    }
                break;
            case 9: // analyze table
                // ANALYZE runs once per selected list item with no confirmation, and the detail
                // views are reloaded afterwards even when nothing was selected.
                String[] tables = getMultiSelectedItems(display);
                if (tables != null &&
                    tables.length > 0) {
                    for (int loop = 0; loop < tables.length; loop ++) {
                        visualiser.executeCursor("ANALYZE TABLE " + catasch + "." + tables[loop]); //$NON-NLS-1$ //$NON-NLS-2$   //$NON-NLS-3$                  
                    }
                }
                repopulateDetailViews();
                break;
            case 13: // drop index
                // Index names are taken from position 1 of each selected index row, which is
                // INDEX_NAME in tableIndexColumns, and each one replaces the bind marker in turn.
                if (detail.getSelectedRowCount() > 0) {
                    String message = Messages.getString("GenericBrowserFramework.YouAreAboutToPerformANonReversableAction") + (multipleDetails ? Messages.getString("GenericBrowserFramework.AreYouSureYouWantToDropTheIndexesSelectedForTheTable") + getListSelection() + "?" : //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        Messages.getString("GenericBrowserFramework.AreYouSureYouWantToDropTheIndexes") + getDetailSelection(1) + Messages.getString("GenericBrowserFramework.ForTheTable") + getListSelection() + "?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    // The bind marker is replaced by each selected item
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Drop"), message, "ALTER TABLE " + catasch + "." + getListSelection() +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                            " DROP INDEX " + "BbBIiINnNDdDSsS1", getMultiSelectedItems(detail, 1))) { //$NON-NLS-1$                        
                            repopulateDetailView();
                        }
                    }
                break;
            case 16: // rename column
                if (detail.getSelectedRowCount() > 0) {
                    /** 
                     * Get the table selection. 
                     */
                    String table = getListSelection();            
                    // Position 1 of the Columns tab is COLUMN_NAME; the full current type is
                    // needed because CHANGE COLUMN restates the column's type alongside the new
                    // name.
                    String column = getDetailSelection(1);
                    try {
                        // Type building runs before the dialog opens, so enum and set columns fail
                        // with an error dialog without the user being asked for a new name.
                        String columnType = getColumnTypeFromDetailList();
                        /** Rename dialog is modal so can use static param to get response. */
                        new RenameDialog(Messages.getString("GenericBrowserFramework.column"), column, ApplicationProperties.getMainFrame()); //$NON-NLS-1$
                        // RenameDialog.name stays null when the user cancels, and then no
                        // statement runs.
                        if (RenameDialog.name != null) {
                            // E.g. renaming column "qty" of type "int(11)" to "quantity" in table
                            // "sales.items" runs ALTER TABLE sales.items CHANGE COLUMN qty
                            // quantity int(11).
                            visualiser.executeCursor("ALTER TABLE " + catasch + "." + table + " CHANGE COLUMN " + column + " " + RenameDialog.name + " " + columnType); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$    //$NON-NLS-4$   //$NON-NLS-5$  //$NON-NLS-6$    //$NON-NLS-7$
                            /** 
                             * Repopulate this tabs detail.
                             */
                            browserManager.setCurrentDetailTabPopulated(false);
                            // Clearing the populated flag first makes populateDetailTab rebuild
                            // the current tab's contents instead of returning at once.
                            populateDetailTab();
                        }
                    }
                    catch (Exception e) {
                        ApplicationProperties.displayErrorDialog(e);
                    }
                }
                break;
            case 15: // rename table
            case 17: // rename view
                // Tables and views are renamed by the same RENAME TABLE statement; only the dialog
                // label differs between the two function codes.
                String selectedItem = getListSelection();
                new RenameDialog((function == 15) ? Messages.getString("GenericBrowserFramework.table") : Messages.getString("GenericBrowserFramework.view"), selectedItem, ApplicationProperties.getMainFrame());
                /** Rename dialog is modal so can use static param to get response. */
                if (RenameDialog.name != null) {
                    // The new name is qualified with the same catalog or schema, so the object
                    // stays where it was, and the list is reloaded to show the new name.
                    visualiser.executeCursor("RENAME TABLE " + catasch + "." + selectedItem + " TO " + catasch + "." + RenameDialog.name);
                    repopulateListView();
                }
                break;
            case 18: // truncate table
                // The TABLE slot's truncate button works on the multi-selection of the list table,
                // and each selected name replaces the bind marker once.
                String[] selections = getMultiSelectedItems(display);
                if (selections != null &&
                    selections.length > 0) {
                    String message = Messages.getString("GenericBrowserFramework.TheWillPermanentlyDeleteAllDataInTheTable") +  //$NON-NLS-1$
                         (selections.length == 1 ? Messages.getString("GenericBrowserFramework.AreYouSureYouWantToTruncateTheTable") + selections[0] + "?" : Messages.getString("GenericBrowserFramework.AreYouSureYouWantToTruncateTheSelectedTables")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    if (visualiser.askThenExecuteCursor(Messages.getString("GenericBrowserFramework.Truncate"), message,
                        "TRUNCATE TABLE " + catasch + "." + "BbBIiINnNDdDSsS1", selections)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        // Every detail tab is marked unpopulated because all of them may show
                        // stale rows after truncation, then only the current one is refilled.
                        browserManager.resetDetailTabsPopulated();
                        populateDetailTab();           
                    }
                }
                break;
            default:
                // Function codes not listed above are delegated to the superclass, and its result
                // becomes the return value.
                handled = super.performFunction(function, newSubObject);
        }
        return handled;
    }    

    /**
     * Populates the current list tab, creating the list tabs first if there are none.
     */
    public void populateListTab() {
        // With no list tabs yet, addListTabDisplayItems creates them and then calls back into this
        // method to fill the first one.
        if (browserManager.getNumberOfListTabs() == 0) {
            addListTabDisplayItems();
        }
        else if (!browserManager.isCurrentListTabPopulated()) {
            // The flag is set before building so later calls do nothing until something clears it.
            browserManager.setCurrentListTabPopulated(true);
            int currentUserTab = browserManager.getCurrentListTab();
            // listTabDef is indexed by the zero-based current list tab, and only tabs whose first
            // container is a TableBuilder are filled.
            if (currentUserTab >= 0 &&
                browserManager.getNumberOfListDisplays() > 0 &&
                listTabDef[currentUserTab] != null &&
                listTabDef[currentUserTab].containers[0] instanceof TableBuilder) {
                DataTable table = browserManager.getCurrentListDisplayTable();
                table.createContainer(listTabDef[currentUserTab].containers);
                // The list table then carries the builders from the definition and is registered
                // with the browser manager.
                table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                browserManager.addListTable(table);
            }
        }
    }

    /**
     * Populates the current detail tab, creating the detail tabs first if there are none.
     */
    public void populateDetailTab() {
        // With no detail tabs yet, addDetailTabDisplayItems creates them and ends by calling this
        // method again when there is at least one tab.
        if (browserManager.getNumberOfDetailTabs() == 0) {
            addDetailTabDisplayItems();
        }
        else if (!browserManager.isCurrentDetailTabPopulated()) {
            // As for list tabs, marking the tab populated first stops repeated loading until the
            // flag is cleared, e.g. by rename column or truncate.
            browserManager.setCurrentDetailTabPopulated(true);
            int currentUserDetailTab = browserManager.getCurrentDetailTab();
            int currentUserTab = browserManager.getCurrentListTab();
            // detailTabDef is indexed first by zero-based list tab and then by zero-based detail
            // tab, and only containers whose array type is TableBuilder[] are loaded.
            if (currentUserDetailTab >= 0 &&
                browserManager.getNumberOfDetailDisplays() >= currentUserDetailTab &&
                detailTabDef[currentUserTab] != null &&
                detailTabDef[currentUserTab][currentUserDetailTab].containers instanceof TableBuilder[]) {
                DataTable table = browserManager.getCurrentDetailDisplayTable();
                // The table receives every builder of the definition, which for all definitions
                // built here is a single one.
                table.createContainer(detailTabDef[currentUserTab][currentUserDetailTab].containers);
                browserManager.addDetailTable(table);
            }
        }
    }

    /**
     * tabCount is the number of list tabs found in the constructor, including the procedure tab,
     * or 0 if discovery failed.
     */
    public int getNumberOfListTabs() {
        return tabCount;
    }

    /**
     * @param userTab The tab number, counted from one.
     * @return The name of the list tab
     */
    public String getListTabName(int userTab) {
        // Tab numbers count from one here, so userTab 1 returns tabTypes[0].
        return tabTypes[userTab - 1];
    }

    public int getNumberOfDetailTabs() {
        // Reports zero until detailTabDef exists, and otherwise the number of detail tabs for the
        // list tab currently selected in the browser manager.
        return detailTabDef == null ? 0 : detailTabDef[browserManager.currentListTab].length;
    }

    /**
     * Creates the list tabs with their button bars and tables.
     */
    public void addListTabDisplayItems() {
        // All list displays and populated flags are cleared first, so this method rebuilds the
        // whole set of list tabs from listTabDef.
        browserManager.resetListDisplays();
        browserManager.resetListTabsPopulated();
        int numberOfListTabs = getNumberOfListTabs();
        for (int loop = 0; loop < numberOfListTabs; loop ++) {
            // A null definition gets no pane, no display and no tab.
            if (listTabDef[loop] != null) {
                browserManager.setListTabPopulated(loop, false);
                StandardPanel panel = new StandardPanel();
                panel.setLayout(new BorderLayout());
                // The toolbar is null when the tab has no buttons, and then only the scroll pane
                // is added.
                JToolBar buttonPanel = getListButtonPanel(loop);
                if (buttonPanel != null) {
                    panel.add(buttonPanel, BorderLayout.NORTH);
                }
                ScrollPane pane = new ScrollPane();
                panel.add(pane, BorderLayout.CENTER);
                // Only table builder tabs get a DataTable, and its display number is the
                // zero-based tab position.
                if (listTabDef[loop].containers[0] instanceof TableBuilder) {
                    DataTable table = new DataTable(visualiserIdentification, null, browserManager, 0);
                    // Multi-select changes are disabled on list tables; the selection mode action
                    // set next is the list-wide toggle created in the constructor.
                    table.setAllowMultiSelectChanges(false);
                    pane.addToViewport(table);
                    table.setDisplayNumber(loop);
                    table.setSelectionModeAction(listSelectionModeAction);
                    browserManager.addListDisplay(table);
                }
                else {
                    // A null display keeps the browser manager's display positions in step with
                    // the tab positions.
                    browserManager.addListDisplay(null);
                }
                // getListTabName counts from one, hence loop + 1.
                browserManager.addListTabPane(panel, getListTabName(loop + 1));
            }
        }
        // The first tab is selected both in the manager and in the tab pane, and populateListTab
        // then fills it.
        browserManager.setCurrentListTab(0);
        browserManager.setListTabPaneSelection(0);
        populateListTab();
    }

    /**
     * @param listPanel The list tab to build the buttons for.
     * @return The tool bar holding the buttons of the list tab
     */
    public JToolBar getListButtonPanel(int listPanel) {
        JToolBar buttonPanel = null;
        // Each action of the tab definition becomes one ToolButton in the same order.
        ToolButton[] buttons = new ToolButton[listTabDef[listPanel].buttons.length];
        for (int loop = 0; loop < listTabDef[listPanel].buttons.length; loop ++) {
            buttons[loop] = new ToolButton(listTabDef[listPanel].buttons[loop]);
        }
        if (buttons != null &&
            buttons.length > 0) {
            // A non-floating toolbar with a GridBagLayout places the buttons in one row from left
            // to right.
            buttonPanel = new JToolBar();
            buttonPanel.setFloatable(false);
            buttonPanel.setLayout(new GridBagLayout());
            for (int loop = 0; loop < buttons.length; loop ++) {
                /** The last button takes up the spare width so the others stay on the left */
                buttonPanel.add(buttons[loop],
                                new GridBagConstraints(loop, 0, 1, 1, loop == buttons.length - 1 ? 1.0 : 0.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(0, 1, 0, 0), 0, 0));
            }
            return buttonPanel;
        }
        // Reached only when the tab has no buttons, in which case buttonPanel is still null.
        return buttonPanel;
    }

    /**
     * Creates the detail tabs of the current list tab with their button bars and tables.
     */
    public void addDetailTabDisplayItems() {
        // The count comes from the detail definitions of the currently selected list tab, so this
        // rebuilds detail tabs for that tab only.
        int numberOfDetailTabs = getNumberOfDetailTabs();
        browserManager.resetDetailTabsPopulated();
        StandardPanel[] panels = new StandardPanel[numberOfDetailTabs];
        ScrollPane[] panes = new ScrollPane[numberOfDetailTabs];
        // Detail tab events are disabled while the panes are added and re-enabled before the first
        // tab is filled.
        browserManager.setListDetailTabsDisabled(true);
        // The first pass builds each panel with its toolbar and scroll pane, and the second pass
        // creates the tables that go into those panes.
        for (int loop = 0; loop < numberOfDetailTabs; loop ++) {
            StandardPanel panel = new StandardPanel();
            panels[loop] = panel;
            panel.setLayout(new BorderLayout());
            // Toolbars are built as in getListButtonPanel, with the last button taking the spare
            // width so the others stay on the left.
            ToolButton[] buttons = new ToolButton[detailTabDef[browserManager.getCurrentListTab()][loop].buttons.length];
            for (int button = 0; button < buttons.length; button ++) {
                buttons[button] = new ToolButton(detailTabDef[browserManager.getCurrentListTab()][loop].buttons[button]);
            }
            if (buttons != null &&
                buttons.length > 0) {
                JToolBar bar = new JToolBar();
                bar.setFloatable(false);
                bar.setLayout(new GridBagLayout());
                for (int button = 0; button < buttons.length; button ++) {
                    bar.add(buttons[button],
                            new GridBagConstraints(button, 0, 1, 1, button == buttons.length - 1 ? 1.0 : 0.0, 0.0,
                                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(0, 1, 0, 0), 0, 0));
                }
                panel.add(bar, BorderLayout.NORTH);
            }
            /** Editors provide their own scrolling */
            if (!(detailTabDef[browserManager.getCurrentListTab()][loop].containers instanceof TabbedEditorBuilder[]) &&
                !(detailTabDef[browserManager.getCurrentListTab()][loop].containers instanceof TabbedProcEditorBuilder[])) {
                // Only non-editor tabs get a scroll pane, and panes left null here are never given
                // a table because editor builders are not table builder arrays.
                panes[loop] = new ScrollPane();
                panel.add(panes[loop], BorderLayout.CENTER);
            }
            // Detail tab names count from one, so the first detail tab is asked for as 1.
            browserManager.addListDetailTabPane(panel, getDetailTabName(loop + 1));
        }
        int currentListTab = browserManager.getCurrentListTab();
        // All detail tabs start unpopulated so each is loaded the first time populateDetailTab
        // runs while it is current.
        for (int loop = 0; loop < numberOfDetailTabs; loop ++) {
            browserManager.setListDetailTabPopulated(loop, false);
            // The updatable test must come before the general table builder test, so editable tabs
            // get the pseudo-column table rather than a plain DataTable.
            if (detailTabDef[currentListTab][loop].containers instanceof UpdatableTableBuilder[]) {
                HiddenPsuedoColumnUpdatableDataTable table = new HiddenPsuedoColumnUpdatableDataTable(visualiserIdentification,
                                                                                                      null, 
                                                                                                      browserManager, 
                                                                                                      0);
                // Double-clicking a row in an editable data table runs the same cursor rowset
                // editor action as the Data tab button.
                table.setDoubleClickAction(editorAction);
                panes[loop].addToViewport(table);
                // Detail displays are numbered from one while list displays are numbered from
                // zero.
                table.setDisplayNumber(loop + 1);
                table.setSelectionModeAction(detailSelectionModeAction);
                browserManager.addDetailDisplay(table);
                // Only the tab labelled with the Data text receives the current filter name, so
                // filters apply to table data and not to metadata tabs.
                if (getDetailTabName(loop + 1).equalsIgnoreCase(DISPLAY__DATA)) {
                    table.setFilterName(getCurrentFilterName());
                }
            }
            else if (detailTabDef[currentListTab][loop].containers instanceof TableBuilder[]) {
                // Read-only metadata tabs and the system table Data tab get a plain DataTable with
                // the same display number and selection mode action.
                DataTable table = new DataTable(visualiserIdentification, null, browserManager, 0);
                panes[loop].addToViewport(table);
                table.setDisplayNumber(loop + 1);
                table.setSelectionModeAction(detailSelectionModeAction);
                browserManager.addDetailDisplay(table);
                if (getDetailTabName(loop + 1).equalsIgnoreCase(DISPLAY__DATA)) {
                    table.setFilterName(getCurrentFilterName());
                }
            }
        }
        // The first detail tab becomes current and, when any exist, populateDetailTab loads it.
        browserManager.setCurrentDetailTab(0);
        browserManager.setListDetailTabsDisabled(false);
        if (numberOfDetailTabs > 0) {
            populateDetailTab();
        }
    }

    /**
     * @param userTab The list tab, counted from one.
     * @param userDetailTab The detail tab, counted from one.
     * @return The name of the detail tab
     */
    public String getDetailTabName(int userTab, int userDetailTab) {
        // Both numbers count from one, e.g. list tab 2 and detail tab 1 read detailTabDef[1][0].
        return detailTabDef[userTab - 1][userDetailTab - 1].name;
    }

    /**
     * @param operatorGroup 1 for the keyword operators, anything else for the symbol operators.
     * @return The operators offered by the filter dialog
     */
    public String[] getFilterOperators(int operatorGroup) {
        // Group 1 returns the keyword operators and any other value returns the symbol operators,
        // both as new arrays on each call.
        return operatorGroup == 1 ? new String[] {"AND", "BETWEEN", "IN", "IS", "LIKE", "NOT", "NULL", "OR"} //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                                  : new String[] {"( )", "'", "\"", "=", "!", ">", "<", "<=>"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    }

    /**
     * @return The columns of the current table, headed by a title row, for the filter dialog
     */
    public CSV getColumnsForFilter() {
        // The CSV returned holds one header row and then one row per column name, or only what it
        // held before loading if the lookup fails.
        CSV csv = new CSV(visualiser);
        DatabaseCursor cursor   = null,
                       cursor1 = null;
        try {
            cursor1 = new DatabaseCursor(visualiser);
            // Request 15 is the same id as the Columns detail tabs use, here with flags true,
            // false and true.
            cursor = cursor1.getDatabaseMetaCursor(visualiser, 15, true, false, true);
            cursor1.close();
            Array rows = new Array();
            Array header = new Array();
            // The header row is added first so the filter dialog shows a Column heading above the
            // names.
            header.addElement(Messages.getString("GenericBrowserFramework.Column")); //$NON-NLS-1$
            rows.addElement(header);
            while (cursor.fetchNext()) {
                Array row = new Array();
                // Each row holds only the value at position 4 of the metadata row, the column name
                // shown to the filter dialog.
                row.addElement(cursor.getObject(4));
                rows.addElement(row);
            }
            // The CSV is returned from inside the try, and the finally block still closes the
            // cursors before the method returns.
            csv.load(rows);
            return csv;
        }
        catch (Exception e) {
            // On failure the error dialog is shown, and the CSV is returned without any rows loaded.
            ApplicationProperties.displayErrorDialog(e);
        }
        finally {
            // Both cursors are closed here on success and on failure, even though the helper
            // cursor was already closed after use.
            if (cursor1 != null) {
                cursor1.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return csv;
    }
    
    /**
     * Tab labels in list order, filled by the constructor from tabs that are present.
     */
    protected String[] tabTypes = null;
    /**
     * Maps a zero-based list tab position to its slot number from 0 to 8, e.g. {3, 6, 8} when only
     * procedures, tables and views exist.
     */
    protected int[] tabLookup = null;
    /**
     * Number of list tabs, which is also the length of tabTypes, tabLookup, listTabDef and
     * detailTabDef.
     */
    protected int tabCount = 0;
    /**
     * List definitions by zero-based list tab position, built in the constructor's final loop.
     */
    protected TabDefinition[] listTabDef = null;
    /**
     * For each list tab position, the detail definitions taken from its slot's userDetailTabs
     * entry.
     */
    protected TabDefinition[][] detailTabDef = null;
    /**
     * The nine userXxx arrays are indexed by slot, and only slots that have a list tab are read
     * after the constructor.
     */
    protected AbstractAction[][] userButtons = new AbstractAction[9][];
    protected String[][] userColumnSpecification = new String[9][];
    protected String[][] userColumnNames         = new String[9][];
    protected TabDefinition[][] userDetailTabs = new TabDefinition[9][];
    /**
     * Metadata request id per slot, passed to the slot's list builder.
     */
    protected int[] userMetaId = new int[9];
    /**
     * Maps a slot to its one-based list tab number, or -1 when the slot has no tab.
     */
    protected int[] userNumberToTab = new int[9];
    /**
     * An empty action array shared by every tab without buttons, and the initial value of each
     * button array below until the constructor replaces it.
     */
    protected AbstractAction[] noButtons = new AbstractAction[0];
    protected AbstractAction[] tableColumnButtons = noButtons,
                               tableDataButtons = noButtons,
                               tableImportedKeyButtons = noButtons,
                               tableIndexButtons = noButtons,
                               tablePrimaryKeyButtons = noButtons,
                               tableGrantButtons = noButtons,
                               tableColumnGrantButtons = noButtons;   
    
    /** Columns for tables browsing in the database. */
    protected String[] tableColumns = new String[] {"ORDINAL_POSITION",
                                                    "COLUMN_NAME",
                                                    "TYPE_NAME",
                                                    "COLUMN_SIZE",
                                                    "DECIMAL_DIGITS",
                                                    "REMARKS",
                                                    "COLUMN_DEF",
                                                    "IS_NULLABLE"};
    /**
     * Headers for the Columns tab, in the same order as tableColumns, which
     * getColumnTypeFromDetailList depends on for positions 2 to 4.
     */
    protected String[] tableColumnsNames = new String[] {DISPLAY__SEQ,
                                                         DISPLAY__COLUMN_NAME,
                                                         DISPLAY__TYPE,
                                                         DISPLAY__SIZE,
                                                         DISPLAY__DECIMAL_DIGITS,
                                                         DISPLAY__COMMENTS,
                                                         DISPLAY__DEFAULT_VALUE,
                                                         DISPLAY__IS_NULLABLE};
    /**
     * Metadata columns and headers for the primary key tab, one row per key column in KEY_SEQ
     * order as returned.
     */
    protected String[] tablePrimaryKey = new String[] {"KEY_SEQ", 
                                                       "PK_NAME", 
                                                       "COLUMN_NAME"};
    protected String[] tablePrimaryKeyNames = new String[] {DISPLAY__SEQ, 
                                                            DISPLAY__PRIMARY_KEY_NAME, 
                                                            DISPLAY__COLUMN_NAME};
    /**
     * Index tab columns; position 1 INDEX_NAME is what the drop index case reads, and position 4
     * TYPE receives the index type labels.
     */
    protected String[] tableIndexColumns = new String[] {"ORDINAL_POSITION",
                                                       "INDEX_NAME",
                                                       "COLUMN_NAME",
                                                       "INDEX_QUALIFIER",
                                                       "TYPE",
                                                       "NON_UNIQUE",
                                                       "ASC_OR_DESC",
                                                       "CARDINALITY",
                                                       "FILTER_CONDITION"};    
    protected String[] tableIndexColumnNames = new String[] {DISPLAY__SEQ, 
                                                            DISPLAY__INDEX_NAME, 
                                                            DISPLAY__COLUMN_NAME, 
                                                            DISPLAY__INDEX_QUALIFIER, 
                                                            DISPLAY__TYPE,                                                            
                                                            DISPLAY__NON_UNIQUE, 
                                                            DISPLAY__ASC_DESC,
                                                            DISPLAY__CARDINALITY, 
                                                            DISPLAY__FILTER_CONDITION};
    /**
     * Imported key columns; position 0 FK_NAME supplies the names for the drop foreign key case,
     * and positions 8 to 10 get readable rule and deferrability values.
     */
    protected String[] tableImportedKeyColumns = new String[] {"FK_NAME",                                                                
                                                        "KEY_SEQ",
                                                        "FKCOLUMN_NAME",
                                                        "PK_NAME",
                                                        "PKTABLE_CAT",
                                                        "PKTABLE_SCHEM",
                                                        "PKTABLE_NAME",
                                                        "PKCOLUMN_NAME",
                                                        "UPDATE_RULE",
                                                        "DELETE_RULE",
                                                        "DEFERRABILITY"};    
    protected String[] tableImportedKeyColumnNames = new String[] {DISPLAY__FORIEGN_KEY,
                                                                   DISPLAY__SEQ, 
                                                                   DISPLAY__COLUMN_NAME,                                                                 
                                                                   DISPLAY__PRIMARY_KEY,
                                                                   DISPLAY__OTHER_CATALOG,
                                                                   DISPLAY__OTHER_SCHEMA,                                                                       
                                                                   DISPLAY__OTHER_TABLE_NAME,
                                                                   DISPLAY__OTHER_COLUMN_NAME,
                                                                   DISPLAY__UPDATE_RULE,
                                                                   DISPLAY__DELETE_RULE, 
                                                                   DISPLAY__DEFERRABILITY};
    /**
     * Exported keys use the mirror image of the imported key columns, with the primary key side
     * first and the referencing table after it.
     */
    protected String[] tableExportedKeyColumns = new String[] {"PK_NAME",                                                                
                                                        "KEY_SEQ",
                                                        "PKCOLUMN_NAME",
                                                        "FK_NAME",
                                                        "FKTABLE_CAT",
                                                        "FKTABLE_SCHEM",
                                                        "FKTABLE_NAME",
                                                        "FKCOLUMN_NAME",
                                                        "UPDATE_RULE",
                                                        "DELETE_RULE", 
                                                        "DEFERRABILITY"};  
    protected String[] tableExportedKeyColumnNames = new String[] {DISPLAY__PRIMARY_KEY,
                                                                   DISPLAY__SEQ, 
                                                                   DISPLAY__COLUMN_NAME,                                                                 
                                                                   DISPLAY__FORIEGN_KEY,
                                                                   DISPLAY__OTHER_CATALOG,
                                                                   DISPLAY__OTHER_SCHEMA,                                                                       
                                                                   DISPLAY__OTHER_TABLE_NAME,
                                                                   DISPLAY__OTHER_COLUMN_NAME,
                                                                   DISPLAY__UPDATE_RULE,
                                                                   DISPLAY__DELETE_RULE, 
                                                                   DISPLAY__DEFERRABILITY};
    /**
     * Table privilege columns; positions 1 and 2, GRANTEE and PRIVILEGE, feed the revoke privilege
     * case.
     */
    protected String[] tablePrivsColumns = new String[] {"GRANTOR",
                                                         "GRANTEE",
                                                         "PRIVILEGE",
                                                         "IS_GRANTABLE"};
    protected String[] tablePrivsColumnNames = new String[] {DISPLAY__GRANTOR,
                                                             DISPLAY__GRANTEE,
                                                             DISPLAY__PRIVILEGE,
                                                             DISPLAY__IS_GRANTABLE};
    /**
     * Column privilege columns; COLUMN_NAME comes first, so GRANTEE and PRIVILEGE move to
     * positions 2 and 3, which the revoke column privilege case reads.
     */
    protected String[] tableColumnPrivsColumns = new String[] {"COLUMN_NAME",
                                                         "GRANTOR",
                                                         "GRANTEE",
                                                         "PRIVILEGE",
                                                         "IS_GRANTABLE"};
    protected String[] tableColumnPrivsColumnNames = new String[] {DISPLAY__COLUMN_NAME,
                                                             DISPLAY__GRANTOR,
                                                             DISPLAY__GRANTEE,
                                                             DISPLAY__PRIVILEGE,
                                                             DISPLAY__IS_GRANTABLE};
    /**
     * Procedure argument columns for the Arguments tab; positions 1 and 7 get the argument kind
     * and nullability labels.
     */
    protected String[] procedureColumns = new String[] {"COLUMN_NAME",
                                                        "COLUMN_TYPE",
                                                        "TYPE_NAME",
                                                        "PRECISION",
                                                        "LENGTH",
                                                        "SCALE",
                                                        "RADIX",
                                                        "NULLABLE",
                                                        "REMARKS"};
    protected String[] procedureColumnsNames = new String[] {DISPLAY__COLUMN_NAME,
                                                             DISPLAY__TYPE,
                                                             DISPLAY__DATA_TYPE,
                                                             DISPLAY__PRECISION,
                                                             DISPLAY__LENGTH,
                                                             DISPLAY__SCALE,
                                                             DISPLAY__RADIX,
                                                             DISPLAY__IS_NULLABLE,
                                                             DISPLAY__COMMENTS};
    /** SQL for the data of tables and views, the catalog or schema and the table are substituted in */
    protected String tableDataSelect = "SELECT * FROM ?.?"; //$NON-NLS-1$ 
   
}
