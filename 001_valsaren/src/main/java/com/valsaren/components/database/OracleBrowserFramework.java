/*
 * Builds the schema browser for a database that offers Oracle's data dictionary and DBMS_METADATA.
 * The browser has a list pane with nine object sections: database links, indexes, procedures,
 * sequences, synonyms, tables, triggers, types and views. Each section has detail tabs whose
 * content comes from dictionary SQL. The constructor fills listButtons, listTabDef and
 * detailTabDef. addListTabDisplayItems and addDetailTabDisplayItems turn those definitions into
 * Swing displays, and populateListTab and populateDetailTab load a tab only the first time it is
 * shown. In the bind arrays, 1 is the schema, 2 the selected list item and 3 the selected detail
 * row, the same values performFunction reads with getBindValue when it runs the DDL behind the
 * toolbar buttons.
 */
package com.valsaren.components.database;

import com.valsaren.Messages;
import com.valsaren.actions.FilterDialogAction;
import com.valsaren.actions.SaveDetailTableDataAction;
import com.valsaren.actions.dialogs.RenameDialog;
import com.valsaren.actions.schema_actions.AddDataRowAction;
import com.valsaren.actions.schema_actions.BrowserDetailTableSelectionModeAction;
import com.valsaren.actions.schema_actions.BrowserListTableSelectionModeAction;
import com.valsaren.actions.schema_actions.BrowserListTreeSelectionModeAction;
import com.valsaren.actions.schema_actions.CompileAllObjectsAction;
import com.valsaren.actions.schema_actions.CompileObjectAction;
import com.valsaren.actions.schema_actions.CopyScriptForObjectAction;
import com.valsaren.actions.schema_actions.CursorRowsetEditorAction;
import com.valsaren.actions.schema_actions.DeleteDataRowAction;
import com.valsaren.actions.schema_actions.DisableEnableConstraintAction;
import com.valsaren.actions.schema_actions.DropObjectAction;
import com.valsaren.actions.schema_actions.DropTableAction;
import com.valsaren.actions.schema_actions.DropTableColumnAction;
import com.valsaren.actions.schema_actions.DropTableConstraintAction;
import com.valsaren.actions.schema_actions.DropTableIndexAction;
import com.valsaren.actions.schema_actions.RenameColumnAction;
import com.valsaren.actions.schema_actions.RenameTableAction;
import com.valsaren.actions.schema_actions.RevertDataChangesAction;
import com.valsaren.actions.schema_actions.SaveDataChangesAction;
import com.valsaren.actions.schema_actions.SaveSourceForObjectAction;
import com.valsaren.actions.schema_actions.TruncateTableAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.ExecutableSingleCodeEditor;
import com.valsaren.components.HiddenPsuedoColumnUpdatableDataTable;
import com.valsaren.components.LinkedDoubleTablePane;
import com.valsaren.components.NVTable;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedEditorPane;
import com.valsaren.components.TabbedProcEditorPane;
import com.valsaren.components.ToolButton;
import com.valsaren.components.builders.CodeEditorBuilder;
import com.valsaren.components.builders.LinkedDoubleTableBuilder;
import com.valsaren.components.builders.NVTableBuilder;
import com.valsaren.components.builders.SortableLinkedDoubleNVTableBuilder;
import com.valsaren.components.builders.SortableLinkedDoubleTableBuilder;
import com.valsaren.components.builders.SortableTableBuilder;
import com.valsaren.components.builders.SortedTableBuilder;
import com.valsaren.components.builders.TabbedEditorBuilder;
import com.valsaren.components.builders.TabbedProcEditorBuilder;
import com.valsaren.components.builders.TableBuilder;
import com.valsaren.components.builders.TreeTableBuilder;
import com.valsaren.components.builders.UpdatableTableBuilder;
import com.valsaren.components.oracle.AnalyzeDialog;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.CSV;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

public class OracleBrowserFramework extends DatabaseBrowserFramework {

/**
 * Set only while addListTabDisplayItems creates the list panes. populateListTab and
 * populateDetailTab both return at once while it is true, so no tab content is loaded before every
 * list pane and display exists.
 */
public boolean addListTabsInProgress = false;
/**
 * Set only while addDetailTabDisplayItems builds the detail panes. populateDetailTab does nothing
 * while it is true, and the flag is cleared just before that method's own closing call to
 * populateDetailTab.
 */
public boolean addDetailTabsInProgress = false;
/**
 * The constructor's visualiser, cast once so that mapTable, mapTableIf, mapTablePackage,
 * mapPackage and mapProcIf can be called on it. Any visualiser that is not an OracleDBVisualiser
 * fails this cast in the constructor with a ClassCastException.
 */
public OracleDBVisualiser oVisualiser = null;
/**
 * Number of list sections, indexed 0 to 8 in the order database links, indexes, procedures,
 * sequences, synonyms, tables, triggers, types, views. It must stay declared above detailTabDef,
 * listTabDef and listButtons. Their initialisers size the arrays from it, and Java runs field
 * initialisers in declaration order, so moving it below them would size them from 0.
 */
protected int numberOfListTabs = 9;
/**
 * A single instance is placed in every detail tab toolbar and set as the selection mode action of
 * every detail table and NV table, so all detail displays share it.
 */
protected BrowserDetailTableSelectionModeAction detailSelectionModeAction = null;
protected BrowserListTableSelectionModeAction listTableSelectionModeAction = null;
protected BrowserListTreeSelectionModeAction listTreeSelectionModeAction = null;
/**
 * Set as the double-click action on detail DataTables, updatable tables and linked double table
 * panes. It is also one of the Data tab buttons.
 */
protected CursorRowsetEditorAction editorAction = null;
/**
 * The titles come from Messages. TAB__DATA is also compared, ignoring case, with each detail tab
 * name in addDetailTabDisplayItems to decide which tables receive the current filter name.
 */
public static final String TAB__DATA = Messages.getString("OracleBrowserFramework.Data"); //$NON-NLS-1$
public static final String TAB__CONSTRAINTS = Messages.getString("OracleBrowserFramework.Constraints"); //$NON-NLS-1$
public static final String TAB__INDEXES = Messages.getString("OracleBrowserFramework.Indexes"); //$NON-NLS-1$
public static final String TAB__SCRIPT = Messages.getString("OracleBrowserFramework.Script"); //$NON-NLS-1$
public static final String TAB__CODE = Messages.getString("OracleBrowserFramework.Code"); //$NON-NLS-1$
public static final String TAB__ARGUMENTS = Messages.getString("OracleBrowserFramework.Arguments"); //$NON-NLS-1$
public static final String TAB__COLUMNS = Messages.getString("OracleBrowserFramework.Columns"); //$NON-NLS-1$
public static final String TAB__GRANTS = Messages.getString("OracleBrowserFramework.Grants"); //$NON-NLS-1$
public static final String TAB__DETAILS = Messages.getString("OracleBrowserFramework.Details"); //$NON-NLS-1$
//SQL Statements
protected static final String[] SQL_STMT__INDEX_DETAILS__NAMES = {
  "Created timestamp","Last DDL timestamp","Status","Synonym Name","Timestamp for object","Average data blocks per key","Average leaf blocks per key","B*Tree levels","Buffer pool default","Clustering factor","Compression","Degree (Threads per instance)","Distinct keys","Domain index operation status","Domain index status","Duration (temporary tables)","Freelist groups allocated","Freelist processes allocated","Function based index status","Generated (Name of the object)","Global stats","Include column Id","Index Instances to Scan","Index Secondary object","Index type name","Index type owner","Index type","Initial extent size","Initial number of transactions","Leaf blocks in index","Logging","Maximum number of extents","Maximum number of transactions","Minimum number of extents","Next extent size","Num rows","Object id in dictionary","Parameters (domain index only)","Partitioned","Percentage direct access","Percentage free in block (min)","Percentage increase in extent","Percentage threshold size","Prefix length","Sample size","Secondary object created by","Segment Dictionary object num","Subobject name","Table name","Table owner","Table type","Tablespace name","Temporary object","Temporary","Uniqueness","User entered stats"
};
/**
 * DBMS_METADATA.get_ddl takes the object type, then the name, then the schema. So the first ? must
 * be bound to the Java source name and the second to its owner.
 */
protected static final String[] SQL_STMT__JAVA_SCRIPT = {
  "SELECT ~DBMS_METADATA~.get_ddl('JAVA_SOURCE', ?, ?) FROM dual" //$NON-NLS-1$
};
/**
 * Rebuilds a CREATE SEQUENCE statement from the sequence's dictionary row, starting one past
 * last_number. For example, last_number 20, increment 1, no max, min 1, cycle N, cache 20 and
 * order N give: CREATE SEQUENCE "S"."Q" START WITH 21 INCREMENT BY 1 NOMAXVALUE MINVALUE 1 NOCYCLE
 * CACHE 20 NOORDER; Binds are the owner pattern for LIKE, then the exact name.
 */
protected static final String[] SQL_STMT__SEQUENCE_SCRIPT = {
  "SELECT 'CREATE SEQUENCE \"' || sequence_owner || '\".\"' || sequence_name || "
  +"'\" START WITH ' || (NVL(last_number, 0) + 1) || ' INCREMENT BY ' || increment_by || "
  +"DECODE(max_value, NULL, ' NOMAXVALUE', ' MAXVALUE ' || max_value) || "
  +"DECODE(min_value, NULL, ' NOMINVALUE', ' MINVALUE ' || min_value) || "
  +"DECODE(cycle_flag, 'N', ' NOCYCLE', ' CYCLE') || "
  +"DECODE(cache_size, 0, ' NOCACHE', ' CACHE ' || cache_size) || "
  +"DECODE(order_flag, 'N', ' NOORDER', ' ORDER') || ';' "
  +"FROM #_SEQUENCES# WHERE sequence_owner LIKE ? AND sequence_name = ? " //$NON-NLS-1$
};
/**
 * Synonym list entries read "NAME (OWNER)", so substr(?, 1, instr(?, ' ') - 1) keeps the text
 * before the first space: "EMP_SYN (SCOTT)" gives EMP_SYN. That is why the list item is bound
 * twice before the schema is bound twice ({2,2,1,1}). rownum < 2 keeps a single row when several
 * synonyms match.
 */
protected static final String[] SQL_STMT__SYNONYM_SCRIPT__1 = {
  "SELECT ~DBMS_METADATA~.get_ddl('SYNONYM', synonym_name) FROM #_SYNONYMS# " //$NON-NLS-1$
    +"WHERE synonym_name = substr(?, 1, instr(?, ' ') - 1) AND " //$NON-NLS-1$
    +"(owner = ? OR table_owner = ?) AND rownum < 2"}; //$NON-NLS-1$
/**
 * Builds the CREATE SYNONYM text directly from the dictionary when the get_ddl form is not used.
 * It takes the same four binds as the get_ddl form. For an owner of PUBLIC, synonym S on SCOTT.EMP
 * and no db link, it yields CREATE PUBLIC SYNONYM "S" FOR "SCOTT"."EMP". A db link adds @"LINK".
 * There is no rownum limit here, so one row comes back per matching synonym.
 */
protected static final String[] SQL_STMT__SYNONYM_SCRIPT__2 = {
  "SELECT 'CREATE ' || DECODE(owner, 'PUBLIC', 'PUBLIC', '') || ' SYNONYM \"' || synonym_name || '\" FOR \"' || " //$NON-NLS-1$
    +"table_owner || '\".\"' || table_name || '\"' || DECODE(db_link, NULL, NULL, '@\"' || db_link || '\"')\n" //$NON-NLS-1$
    +"FROM #_SYNONYMS#\nWHERE synonym_name = substr(?, 1, instr(?, ' ') - 1) " //$NON-NLS-1$
    +" AND (owner = ? OR table_owner = ?) " //$NON-NLS-1$
};
/**
 * Labels for the table Details tab, paired by position with the columns of its query. The first
 * eleven match avg_row_len through the formatted timestamp. The single-space label pairs with the
 * '' column, which gives one blank name/value row. The remaining labels follow the storage columns
 * in the same order as the SELECT.
 */
protected static final String[] SQL_STMT__TABLE_DETAILS__NAMES = {
  "Averge row length (bytes)","Cluster name","Comment","Created timestamp","Last analyzed", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Last DDL timestamp","Number of rows","Status","Synonym Name", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  "Tablespace name","Timestamp for object"," ","Average space in data blocks","Average blocks in freelist", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Backed up since last change","Blocks used in table","Buffer pool default","Chained row count","Cluster cached in buffer cache", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Segment Dictionary object num","Degree (Threads per instance)","Duration of a temporary table","Empty blocks (never used)","Freelist groups allocated", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Freelist processes allocated","Generated (Name of obj system)","Global stats collected","Index organization table name","Index organization table type", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Initial extent size (bytes)","Initial number of transactions","Instances table is scanned","Logging","Max extents allowed in segment", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Max transactions","Min extents allowed in segment","Monitoring attribute set","Nested table","Next extent size (bytes)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Number of freelist blocks","Object id in dictionary","Partitioned","Pct free in a block (minimum)","Pct increase in extent size", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Pct used in a block (minimum)","Row movement for partitions","Sample size used to analyze","Secondary object created by","Skip corrupt blocks", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  "Subobject name","Table locking","Temporary object","User entered stats" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
};
/**
 * Anonymous PL/SQL block that assembles a whole table script in one CLOB. It fetches the table DDL
 * with SQL terminators, then appends index DDL, table and column comments, trigger DDL, object
 * grants and the first synonym row. The first two ? set tableName and schemaName, hence bind order
 * {2,1}, and the last ? receives the output. Comments are escaped so they stay valid literals: a
 * quote is doubled, so it's becomes 'it''s', and a CR or LF closes the literal and is joined in as
 * CHR(13) or CHR(10). If no table DDL is fetched, output becomes an explanatory message.
 */
protected static final String[] SQL_STMT__TABLE_SCRIPT = {
  "DECLARE\n" + //$NON-NLS-1$
  "  tableOpenHandle       NUMBER;\n" + //$NON-NLS-1$
  "  otherOpenHandle       NUMBER;\n" + //$NON-NLS-1$
  "  tableTransHandle      NUMBER;\n" + //$NON-NLS-1$
  "  otherTransHandle      NUMBER;\n" + //$NON-NLS-1$
  "  tableName             VARCHAR2(30) := ?;\n" + //$NON-NLS-1$
  "  schemaName            VARCHAR2(30) := ?;\n" + //$NON-NLS-1$
  "  synText               VARCHAR2(255) := NULL;\n" + //$NON-NLS-1$
  "  tableDDLs             sys.ku$_ddls;\n" + //$NON-NLS-1$
  "  tableDDL              sys.ku$_ddl;\n" + //$NON-NLS-1$
  "  otherDDL              CLOB;\n" + //$NON-NLS-1$
  "  output                CLOB;\n" + //$NON-NLS-1$
  "  CURSOR cur_syn IS\n" + //$NON-NLS-1$
  "      SELECT '\n  CREATE ' || DECODE(owner, 'PUBLIC', 'PUBLIC', '') || ' SYNONYM \"' || synonym_name || '\" FOR \"' || " + //$NON-NLS-1$
  "table_owner || '\".\"' || table_name || '\"' || DECODE(db_link, NULL, NULL, '@\"' || db_link || '\"') || ';\n'" + //$NON-NLS-1$
  "      FROM #_SYNONYMS#\n" + //$NON-NLS-1$
  "      WHERE table_name = tableName\n" + //$NON-NLS-1$
  "        AND table_owner = schemaName;\n" + //$NON-NLS-1$
  "  CURSOR cur_com1 IS\n" + //$NON-NLS-1$
  "      SELECT '\n  COMMENT ON TABLE \"' || owner || '\".\"' || table_name || '\" IS ''' || " + //$NON-NLS-1$
  "REPLACE(REPLACE(REPLACE(comments, '''', ''''''), CHR(10), ''' || CHR(10) ||'''), CHR(13), ''' || CHR(13) || ''') || ''';' the_comment\n" + //$NON-NLS-1$
  "      FROM #_TAB_COMMENTS#\n" + //$NON-NLS-1$
  "      WHERE comments IS NOT NULL\n" + //$NON-NLS-1$
  "        AND table_type = 'TABLE'\n" + //$NON-NLS-1$
  "        AND table_name = tableName\n" + //$NON-NLS-1$
  "        AND owner = schemaName;\n" + //$NON-NLS-1$
  "  CURSOR cur_com2 IS\n" + //$NON-NLS-1$
  "      SELECT '\n  COMMENT ON COLUMN \"' || owner || '\".\"' || table_name || '\".\"' || column_name || '\" IS ''' || " + //$NON-NLS-1$
  "REPLACE(REPLACE(REPLACE(comments, '''', ''''''), CHR(10), ''' || CHR(10) ||'''), CHR(13), ''' || CHR(13) || ''') || ''';' the_comment\n" + //$NON-NLS-1$
  "      FROM #_COL_COMMENTS#\n" + //$NON-NLS-1$
  "      WHERE comments IS NOT NULL\n" + //$NON-NLS-1$
  "        AND table_name = tableName\n" + //$NON-NLS-1$
  "        AND owner = schemaName;\n" + //$NON-NLS-1$
  "BEGIN\n" + //$NON-NLS-1$
  "   tableOpenHandle := dbms_metadata.open('TABLE');\n" + //$NON-NLS-1$
  "  ~DBMS_METADATA~.set_count(tableOpenHandle, 1);\n" + //$NON-NLS-1$
  "  dbms_metadata.set_filter(tableOpenHandle, 'NAME_EXPR', '= ''' || tableName || '''');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_filter(tableOpenHandle, 'SCHEMA_EXPR', '= ''' || schemaName || '''');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_parse_item(tableOpenHandle, 'SCHEMA');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_parse_item(tableOpenHandle, 'NAME');\n" + //$NON-NLS-1$
  "  tableTransHandle := dbms_metadata.add_transform(tableOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_transform_param(tableTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "  LOOP\n" + //$NON-NLS-1$
  "    tableDDLs := dbms_metadata.fetch_ddl(tableOpenHandle);\n" + //$NON-NLS-1$
  "    EXIT WHEN tableDDLs IS NULL;\n" + //$NON-NLS-1$
  "    tableDDL := tableDDLs(1);\n" + //$NON-NLS-1$
  "    output := tableDDL.ddltext;\n" + //$NON-NLS-1$
  "    otherOpenHandle := dbms_metadata.open('INDEX');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_SCHEMA', schemaName);\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_NAME', tableName);\n" + //$NON-NLS-1$
  "    otherTransHandle := dbms_metadata.add_transform(otherOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_transform_param(otherTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "    LOOP\n" + //$NON-NLS-1$
  "      otherDDL := dbms_metadata.fetch_clob(otherOpenHandle);\n" + //$NON-NLS-1$
  "      EXIT WHEN otherDDL IS NULL;\n" + //$NON-NLS-1$
  "      output := output || otherDDL;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    dbms_metadata.close(otherOpenHandle);\n" + //$NON-NLS-1$
  "    FOR cur_com1_rec IN cur_com1 LOOP\n" + //$NON-NLS-1$
  "      output := output || cur_com1_rec.the_comment;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    FOR cur_com2_rec IN cur_com2 LOOP\n" + //$NON-NLS-1$
  "      output := output || cur_com2_rec.the_comment;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    otherOpenHandle := dbms_metadata.open('TRIGGER');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_SCHEMA',schemaName);\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_NAME',tableName);\n" + //$NON-NLS-1$
  "    otherTransHandle := dbms_metadata.add_transform(otherOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_transform_param(otherTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "    LOOP\n" + //$NON-NLS-1$
  "      otherDDL := dbms_metadata.fetch_clob(otherOpenHandle);\n" + //$NON-NLS-1$
  "      EXIT WHEN otherDDL IS NULL;\n" + //$NON-NLS-1$
  "      output := output || otherDDL;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    dbms_metadata.close(otherOpenHandle);\n" + //$NON-NLS-1$
  "    otherOpenHandle := dbms_metadata.open('OBJECT_GRANT');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_SCHEMA',schemaName);\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_NAME',tableName);\n" + //$NON-NLS-1$
  "    otherTransHandle := dbms_metadata.add_transform(otherOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_transform_param(otherTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "    LOOP\n" + //$NON-NLS-1$
  "      otherDDL := dbms_metadata.fetch_clob(otherOpenHandle);\n" + //$NON-NLS-1$
  "      EXIT WHEN otherDDL IS NULL;\n" + //$NON-NLS-1$
  "      output := output || otherDDL;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    dbms_metadata.close(otherOpenHandle);\n" + //$NON-NLS-1$
  "    OPEN cur_syn;\n" + //$NON-NLS-1$
  "    FETCH cur_syn INTO synText;\n" + //$NON-NLS-1$
  "    CLOSE cur_syn;\n" + //$NON-NLS-1$
  "    output := output || synText;\n" + //$NON-NLS-1$
  "  END LOOP;\n" + //$NON-NLS-1$
  "  dbms_metadata.close(tableOpenHandle);\n" + //$NON-NLS-1$
  "  IF output IS NULL THEN\n" + //$NON-NLS-1$
  "    output := '\"Unable to generate the table script.  If the user is in another schema then you need the SELECT_CATALOG_ROLE role or you should login as that user.\"';\n" + //$NON-NLS-1$
  "  END IF;\n" + //$NON-NLS-1$
  "  ? := output;\n" + //$NON-NLS-1$
  "END;" //$NON-NLS-1$
};
/**
 * Two statements, header then body, each with a constant second column. The header splits
 * trigger_type at its first space. With trigger_type 'BEFORE EACH ROW', event INSERT and table EMP
 * it reads CREATE OR REPLACE TRIGGER OWNER.T, then BEFORE INSERT ON EMP, then FOR EACH ROW, each
 * on its own line. Both statements bind the trigger name first and the owner second, hence {2,1}.
 */
protected static final String[] SQL_STMT__TRIGGER_CODE__1 = {
  "SELECT 'CREATE OR REPLACE TRIGGER ' || table_owner || '.' || trigger_name || chr(10) || " + //$NON-NLS-1$
  "SUBSTR(trigger_type, 1, INSTR(trigger_type, ' ') - 1) || ' ' || triggering_event || ' ON ' || table_name || " + //$NON-NLS-1$
  "chr(10) || 'FOR ' || SUBSTR(trigger_type, INSTR(trigger_type, ' ') + 1), 1 " + //$NON-NLS-1$
  "FROM #_TRIGGERS# WHERE trigger_name = ? AND owner = ? ", //$NON-NLS-1$
  "SELECT trigger_body, 1 FROM #_TRIGGERS# WHERE trigger_name = ? AND owner = ? ORDER BY 2"}; //$NON-NLS-1$
/**
 * get_ddl form of the trigger script, with the same binds as the header and body pair: name, then
 * owner. rownum < 2 keeps one row.
 */
protected static final String[] SQL_STMT__TRIGGER_CODE__2 = {
  "SELECT ~DBMS_METADATA~.get_ddl('TRIGGER', trigger_name, owner) FROM #_TRIGGERS# WHERE trigger_name = ? AND owner = ? AND rownum < 2"}; //$NON-NLS-1$
/**
 * Reads the view's stored query text from the dictionary. Binds are the owner pattern, then the
 * view name ({1,2}).
 */
protected static final String[] SQL_STMT__VIEW_CODE = {
  "SELECT text FROM #_VIEWS# WHERE owner LIKE ? AND view_name = ?" //$NON-NLS-1$
};
/**
 * View counterpart of the table script. It appends the view DDL, then table and column comments
 * filtered to table_type VIEW, then trigger DDL, object grants and the first synonym row. It has
 * no index section. The binds run view name, schema, then the output ?. Unlike the table script it
 * sets no message when nothing is fetched, so the output stays null in that case.
 */
protected static final String[] SQL_STMT__VIEW_SCRIPT = {
  "DECLARE\n" + //$NON-NLS-1$
  "  viewOpenHandle        NUMBER;\n" + //$NON-NLS-1$
  "  otherOpenHandle       NUMBER;\n" + //$NON-NLS-1$
  "  tableTransHandle      NUMBER;\n" + //$NON-NLS-1$
  "  otherTransHandle      NUMBER;\n" + //$NON-NLS-1$
  "  viewName              VARCHAR2(30) := ?;\n" + //$NON-NLS-1$
  "  schemaName            VARCHAR2(30) := ?;\n" + //$NON-NLS-1$
  "  synText               VARCHAR2(255) := NULL;" + //$NON-NLS-1$
  "  viewDDLs              sys.ku$_ddls;\n" + //$NON-NLS-1$
  "  viewDDL               sys.ku$_ddl;\n" + //$NON-NLS-1$
  "  otherDDL              CLOB;\n" + //$NON-NLS-1$
  "  output                CLOB;\n" + //$NON-NLS-1$
  "  offset                NUMBER := 0;\n" + //$NON-NLS-1$
  "  length                NUMBER := 0;\n" + //$NON-NLS-1$
  "  CURSOR cur_syn IS\n" + //$NON-NLS-1$
  "      SELECT '\nCREATE ' || DECODE(owner, 'PUBLIC', 'PUBLIC', '') || ' SYNONYM \"' || synonym_name || '\" FOR \"' || " + //$NON-NLS-1$
  "table_owner || '\".\"' || table_name || '\"' || DECODE(db_link, NULL, NULL, '@\"' || db_link || '\"') || ';\n'\n" + //$NON-NLS-1$
  "      FROM #_SYNONYMS#\n" + //$NON-NLS-1$
  "      WHERE table_name = viewName\n" + //$NON-NLS-1$
  "        and table_owner = schemaName;\n" + //$NON-NLS-1$
  "  CURSOR cur_com1 IS\n" + //$NON-NLS-1$
  "      SELECT '\nCOMMENT ON TABLE \"' || owner || '\".\"' || table_name || '\" IS ''' || " + //$NON-NLS-1$
  "REPLACE(REPLACE(REPLACE(comments, '''', ''''''), CHR(10), ''' || CHR(10) ||'''), CHR(13), ''' || CHR(13) || ''') || ''';' the_comment\n" + //$NON-NLS-1$
  "      FROM #_TAB_COMMENTS#\n" + //$NON-NLS-1$
  "      WHERE comments IS NOT NULL\n" + //$NON-NLS-1$
  "        AND table_type = 'VIEW'\n" + //$NON-NLS-1$
  "        AND table_name = viewName\n" + //$NON-NLS-1$
  "        AND owner = schemaName;\n" + //$NON-NLS-1$
  "  CURSOR cur_com2 IS\n" + //$NON-NLS-1$
  "      SELECT '\nCOMMENT ON COLUMN \"' || owner || '\".\"' || table_name || '\".\"' || column_name || '\" IS ''' || " + //$NON-NLS-1$
  "REPLACE(REPLACE(REPLACE(comments, '''', ''''''), CHR(10), ''' || CHR(10) ||'''), CHR(13), ''' || CHR(13) || ''') || ''';' the_comment\n" + //$NON-NLS-1$
  "      FROM #_COL_COMMENTS#\n" + //$NON-NLS-1$
  "      WHERE comments IS NOT NULL\n" + //$NON-NLS-1$
  "        AND table_name = viewName\n" + //$NON-NLS-1$
  "        AND owner = schemaName;\n" + //$NON-NLS-1$
  "BEGIN\n" + //$NON-NLS-1$
  "  viewOpenHandle := dbms_metadata.open('VIEW');\n" + //$NON-NLS-1$
  "  ~DBMS_METADATA~.set_count(viewOpenHandle, 1);\n" + //$NON-NLS-1$
  "  dbms_metadata.set_filter(viewOpenHandle, 'NAME_EXPR', '= ''' || viewName || '''');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_filter(viewOpenHandle, 'SCHEMA_EXPR', '= ''' || schemaName || '''');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_parse_item(viewOpenHandle, 'SCHEMA');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_parse_item(viewOpenHandle, 'NAME');\n" + //$NON-NLS-1$
  "  tableTransHandle := dbms_metadata.add_transform(viewOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "  dbms_metadata.set_transform_param(tableTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "  LOOP\n" + //$NON-NLS-1$
  "    viewDDLs := dbms_metadata.fetch_ddl(viewOpenHandle);\n" + //$NON-NLS-1$
  "    EXIT WHEN viewDDLs IS NULL;\n" + //$NON-NLS-1$
  "    viewDDL := viewDDLs(1);\n" + //$NON-NLS-1$
  "    output := viewDDL.ddltext;\n" + //$NON-NLS-1$
  "    FOR cur_com1_rec IN cur_com1 LOOP\n" + //$NON-NLS-1$
  "      output := output || cur_com1_rec.the_comment;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    FOR cur_com2_rec IN cur_com2 LOOP\n" + //$NON-NLS-1$
  "      output := output || cur_com2_rec.the_comment;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    --\n" + //$NON-NLS-1$
  "    otherOpenHandle := dbms_metadata.open('TRIGGER');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_SCHEMA', schemaName);\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_NAME', viewName);\n" + //$NON-NLS-1$
  "    otherTransHandle := dbms_metadata.add_transform(otherOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_transform_param(otherTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "    LOOP\n" + //$NON-NLS-1$
  "      otherDDL := dbms_metadata.fetch_clob(otherOpenHandle);\n" + //$NON-NLS-1$
  "      EXIT WHEN otherDDL IS NULL;\n" + //$NON-NLS-1$
  "      output := output || otherDDL;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    dbms_metadata.close(otherOpenHandle);\n" + //$NON-NLS-1$
  "    --\n" + //$NON-NLS-1$
  "    otherOpenHandle := dbms_metadata.open('OBJECT_GRANT');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_SCHEMA', schemaName);\n" + //$NON-NLS-1$
  "    dbms_metadata.set_filter(otherOpenHandle,'BASE_OBJECT_NAME', viewName);\n" + //$NON-NLS-1$
  "    otherTransHandle := dbms_metadata.add_transform(otherOpenHandle, 'DDL');\n" + //$NON-NLS-1$
  "    dbms_metadata.set_transform_param(otherTransHandle, 'SQLTERMINATOR', TRUE);\n" + //$NON-NLS-1$
  "    LOOP\n" + //$NON-NLS-1$
  "      otherDDL := dbms_metadata.fetch_clob(otherOpenHandle);\n" + //$NON-NLS-1$
  "      EXIT WHEN otherDDL IS NULL;\n" + //$NON-NLS-1$
  "      output := output || otherDDL;\n" + //$NON-NLS-1$
  "    END LOOP;\n" + //$NON-NLS-1$
  "    dbms_metadata.close(otherOpenHandle);\n" + //$NON-NLS-1$
  "    --\n" + //$NON-NLS-1$
  "    OPEN cur_syn;\n" + //$NON-NLS-1$
  "    FETCH cur_syn INTO synText;\n" + //$NON-NLS-1$
  "    CLOSE cur_syn;\n" + //$NON-NLS-1$
  "    output := output || synText;\n" + //$NON-NLS-1$
  "  END LOOP;\n" + //$NON-NLS-1$
  "  dbms_metadata.close(viewOpenHandle);\n" + //$NON-NLS-1$
  "  --\n" + //$NON-NLS-1$
  "  ? := output;\n" + //$NON-NLS-1$
  "END;\n" //$NON-NLS-1$
};
/**
 * One row per list section, in the section order given above; each row holds that section's detail
 * tabs in display order. It is sized numberOfListTabs + 1. The constructor fills only slots 0 to
 * 8, so the last slot stays null.
 */
protected TabDefinition[][] detailTabDef = new TabDefinition[numberOfListTabs+1][];
/**
 * One tab definition per list section, filled after listButtons because each definition takes its
 * section's buttons. addListTabDisplayItems loops only up to numberOfListTabs, so the extra last
 * slot is never read there.
 */
protected TabDefinition[] listTabDef = new TabDefinition[numberOfListTabs+1];
/**
 * Titles of the two editor tabs in the procedures Code tab. They are matched by position with the
 * two procedureCode statements, so the first (package spec) statement feeds Header and the second
 * feeds Body.
 */
protected String[] procedureEditorTabNames = {"Header", "Body"}; //$NON-NLS-1$ //$NON-NLS-2$
protected String[] procedureCode = {
  "SELECT DECODE(line, 1, 'CREATE OR REPLACE ', NULL) || Text, line FROM #_SOURCE# WHERE type = 'PACKAGE' AND owner LIKE ? AND name = ? ORDER BY 2",  //$NON-NLS-1$
  "SELECT DECODE(line, 1, 'CREATE OR REPLACE ', NULL) || text, line FROM #_SOURCE# WHERE type IN ('PACKAGE BODY', 'FUNCTION', 'PROCEDURE') AND owner LIKE ? AND name = ? ORDER BY 2"}; //$NON-NLS-1$
/**
 * The first statement lists every index of a table, one row per indexed column. Outer joins keep
 * an index even without column rows and supply the expression of function-based columns; position
 * prefers the expression's position. It binds the table name, then the owner ({2,1}). The second
 * statement gives the detail of one index. It binds table name, owner pattern and the index picked
 * in the first table ({2,1,3}).
 */
protected String[] tableIndexes = {
  "SELECT ai.index_name, aic.column_name, aie.column_expression, NVL(aie.column_position, aic.column_position) position, " //$NON-NLS-1$
  +"ai.index_type, ai.tablespace_name, ai.uniqueness, ai.status, aic.descend " //$NON-NLS-1$
  +"FROM #_INDEXES# ai, #_IND_COLUMNS# aic, #_IND_EXPRESSIONS# aie " //$NON-NLS-1$
  +" WHERE ai.table_name = ? " //$NON-NLS-1$
  +"AND ai.table_owner = ? " //$NON-NLS-1$
  +"AND aic.index_name  (+)= ai.index_name " //$NON-NLS-1$
  +"AND aic.index_owner (+)= ai.owner " //$NON-NLS-1$
  +"AND aic.table_owner (+)= ai.table_owner " //$NON-NLS-1$
  +"AND aic.table_name  (+)= ai.table_name " //$NON-NLS-1$
  +"AND aie.index_name  (+)= aic.index_name " //$NON-NLS-1$
  +"AND aie.index_owner (+)= aic.index_owner " //$NON-NLS-1$
  +"AND aie.table_owner (+)= aic.table_owner " //$NON-NLS-1$
  +"AND aie.table_name  (+)= aic.table_name " //$NON-NLS-1$
  +"AND aie.column_position (+)= aic.column_position ", //$NON-NLS-1$

  "SELECT o.created, o.last_ddl_time, o.status, s.synonym_name, " //$NON-NLS-1$
  +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss') \"TimeStamp for Object\", " //$NON-NLS-1$
  +"i.avg_data_blocks_per_key, i.avg_leaf_blocks_per_key, i.blevel, i.buffer_pool, " //$NON-NLS-1$
  +"i.clustering_factor, i.compression, i.degree, i.distinct_keys, i.domidx_opstatus, " //$NON-NLS-1$
  +"i.domidx_status, i.duration, i.freelist_groups, i.freelists, i.funcidx_status, " //$NON-NLS-1$
  +"o.generated, i.global_stats, i.include_column, i.instances, i.secondary, " //$NON-NLS-1$
  +"i.ityp_name, i.ityp_owner, i.index_type, i.initial_extent, i.ini_trans, " //$NON-NLS-1$
  +"i.leaf_blocks, i.logging, i.max_extents, i.max_trans, i.min_extents, " //$NON-NLS-1$
  +"i.next_extent, i.num_rows, o.object_id, i.parameters, i.partitioned, " //$NON-NLS-1$
  +"i.pct_direct_access, i.pct_free, i.pct_increase, i.pct_threshold, i.prefix_length, " //$NON-NLS-1$
  +"i.sample_size, o.secondary, o.data_object_id, o.subobject_name, i.table_name, " //$NON-NLS-1$
  +"i.table_owner, i.table_type, i.tablespace_name, o.temporary, i.temporary, " //$NON-NLS-1$
  +"i.uniqueness, i.user_stats " //$NON-NLS-1$
  +"FROM #_OBJECTS# o, #_SYNONYMS# s, #_INDEXES# i " //$NON-NLS-1$
  +"WHERE s.table_name (+)= o.object_name " //$NON-NLS-1$
  +"AND s.table_owner (+)= o.owner " //$NON-NLS-1$
  +"AND o.owner = i.owner " //$NON-NLS-1$
  +"AND o.object_name = i.index_name " //$NON-NLS-1$
  +"AND i.table_name = ? " //$NON-NLS-1$
  +"AND i.table_owner LIKE ? " //$NON-NLS-1$
  +"AND i.index_name = ? " //$NON-NLS-1$
}; 
/**
 * The first statement lists a table's constraints, one row per constraint column, with codes
 * decoded: P becomes Primary Key, R becomes Referential, and both C and V become Check. Its
 * "Constraint" and "Status" aliases are the headers that the enable/disable branch of
 * performFunction searches for. It binds table, then owner ({2,1}). The second statement shows the
 * columns of the constraint referenced by the selected one and binds only the detail selection
 * ({3}).
 */
protected String[] tableConstraints = {
  "SELECT c.constraint_name \"Constraint\", " //$NON-NLS-1$
  +"       DECODE(c.constraint_type, 'C', 'Check', 'P', 'Primary Key', " //$NON-NLS-1$
  +"'U', 'Unique', 'R', 'Referential', 'V', 'Check', 'O', 'Read Only', " //$NON-NLS-1$
  +"NULL) \"Constraint Type\", " //$NON-NLS-1$
  +"       c.r_constraint_name \"Referenced Constraint\", " //$NON-NLS-1$
  +"       cc.column_name \"Constraint Column\", " //$NON-NLS-1$
  +"       c.search_condition \"Search Condition\", " //$NON-NLS-1$
  +"       c.status \"Status\", " //$NON-NLS-1$
  +"       c.deferrable \"Deferrable\", " //$NON-NLS-1$
  +"       c.deferred \"Deferred\", " //$NON-NLS-1$
  +"       c.validated \"Validated\", " //$NON-NLS-1$
  +"       c.last_change \"Last Changed\" " //$NON-NLS-1$
  +"FROM #_CONSTRAINTS# c, #_CONS_COLUMNS# cc " //$NON-NLS-1$
  +"WHERE c.table_name = ? " //$NON-NLS-1$
  +"  AND c.owner = ? " //$NON-NLS-1$
  +"  AND cc.constraint_name = c.constraint_name " //$NON-NLS-1$
  +"ORDER BY c.constraint_name, cc.position",  //$NON-NLS-1$

  "SELECT c.constraint_name \"Constraint\", " //$NON-NLS-1$
  +"       c.r_constraint_name \"Referenced Constraint\", " //$NON-NLS-1$
  +"       DECODE(cc.table_name, NULL, NULL, cc.table_name || '.') || cc.column_name \"Constraint Column\", " //$NON-NLS-1$
  +"       c.search_condition \"Search Condition\", " //$NON-NLS-1$
  +"       c.status \"Status\", " //$NON-NLS-1$
  +"       c.deferrable \"Deferrable\", " //$NON-NLS-1$
  +"       c.deferred \"Deferred\", " //$NON-NLS-1$
  +"       c.validated \"Validated\", " //$NON-NLS-1$
  +"       c.last_change \"Last Changed\" " //$NON-NLS-1$
  +"FROM #_CONSTRAINTS# c, #_CONS_COLUMNS# cc " //$NON-NLS-1$
  +"WHERE c.constraint_name IN (SELECT distinct r_constraint_name FROM all_constraints WHERE constraint_name = ?) " //$NON-NLS-1$
  +"  AND cc.constraint_name = c.constraint_name " //$NON-NLS-1$
  +"ORDER BY c.constraint_name, cc.position" //$NON-NLS-1$
};
/**
 * The first statement gives one row per function or procedure name under the object, counting
 * overloads. It keeps the lowest-position argument of each overload, binding owner and object name
 * ({1,2}). The second lists the arguments of the name picked in the first table. Its binds
 * {1,3,2,2} use NVL(package_name, ?) = ? so that both cases match. For a standalone procedure P,
 * package_name is null, so NVL gives 'P' = 'P'. For a function inside PKG, package_name 'PKG'
 * equals the bound 'PKG'. A minimum position of 0 marks a function, since position 0 holds the
 * return value.
 */
protected String[] procedureArguments = {
  "SELECT aa.object_name \"Function/Procedure\", COUNT(*) \"Function/Procedure Count\" " //$NON-NLS-1$
    +"FROM #_ARGUMENTS# aa, #_OBJECTS# ao " //$NON-NLS-1$
    +"WHERE aa.object_id = ao.object_id " //$NON-NLS-1$
    +"  AND aa.position = (SELECT MIN(position) FROM #_ARGUMENTS# " //$NON-NLS-1$
                  +"WHERE object_id = ao.object_id AND object_name = aa.object_name " //$NON-NLS-1$
                  +"AND NVL(overload, -1) = NVL(aa.overload, -1)) " //$NON-NLS-1$
    +"  AND aa.data_level = 0 " //$NON-NLS-1$
    +"  AND ao.owner = ? " //$NON-NLS-1$
    +"  AND ao.object_name = ? " //$NON-NLS-1$
    +"  AND ao.object_type in ('PACKAGE', 'PROCEDURE', 'FUNCTION') " //$NON-NLS-1$
    +"GROUP BY aa.object_name", //$NON-NLS-1$
  "SELECT DECODE(DECODE(aa1.arg_count, 0, aa1.min_pos, DECODE(aa1.min_pos, 1, aa1.min_pos, aa1.min_pos + 1)), " //$NON-NLS-1$
    +"aa.position, DECODE(aa1.min_pos, 0, 'FUNCTION', 'PROCEDURE'), NULL) \"Type\", " //$NON-NLS-1$
    +"       DECODE(DECODE(aa1.arg_count, 0, aa1.min_pos, DECODE(aa1.min_pos, 1, aa1.min_pos, aa1.min_pos + 1)), " //$NON-NLS-1$
    +"aa.position, aa.object_name, NULL) \"Function/Procedure\", " //$NON-NLS-1$
    +"       DECODE(DECODE(aa1.min_pos, 0, DECODE(aa1.arg_count, 0, 0, 1), -1), " //$NON-NLS-1$
    +"aa.position, SUBSTR(aa2.data_type || DECODE(aa2.data_type, 'DATE', NULL, RTRIM(DECODE(DECODE(aa2.data_type, " //$NON-NLS-1$
    +"         'VARCHAR2', aa2.data_length, 'CHAR', aa2.data_length, aa2.data_precision), NULL, NULL, '(' || " //$NON-NLS-1$
    +"         TO_CHAR(DECODE(aa2.data_type, 'VARCHAR2', aa2.data_length, 'CHAR', aa2.data_length, aa2.data_precision)) || " //$NON-NLS-1$
    +"         DECODE(aa2.data_scale, NULL, NULL, 0, NULL, ',' || TO_CHAR(aa2.data_scale)) || ')'))), 1, 30), NULL) " //$NON-NLS-1$
    +" \"Returns\", " //$NON-NLS-1$
    +"       aa.argument_name \"Argument Name\", " //$NON-NLS-1$
    +"       DECODE(aa.position, 0, NULL, aa.IN_OUT) \"In/Out\", " //$NON-NLS-1$
    +"       DECODE(aa.type_name, NULL, DECODE(aa.position, 0, NULL, LTRIM(SUBSTR(aa.Data_Type || DECODE(aa.Data_Type, 'DATE', " //$NON-NLS-1$
    +"NULL, RTRIM(DECODE(DECODE(aa.Data_Type, 'VARCHAR2', aa.Data_Length, 'CHAR', " //$NON-NLS-1$
    +"         aa.Data_Length, aa.Data_Precision), NULL, NULL, '(' || TO_CHAR(DECODE(aa.data_type, 'VARCHAR2', aa.data_length, " //$NON-NLS-1$
    +"         'CHAR', aa.data_length, aa.Data_Precision)) || DECODE(aa.data_scale, NULL, NULL, 0, NULL, ',' || " //$NON-NLS-1$
    +"         TO_CHAR(aa.data_scale)) || ')'))), 1, 30), 'PL/SQL ')), aa.type_name || '.' || aa.type_subname) \"Data Type\", " //$NON-NLS-1$
    +"       aa.default_value \"Default Value\" " //$NON-NLS-1$
    +"FROM #_ARGUMENTS# aa, #_ARGUMENTS# aa2, " //$NON-NLS-1$
    +"     (SELECT object_name, COUNT(argument_name) arg_count, MIN(position) min_pos, object_id, overload " //$NON-NLS-1$
    +"      FROM #_ARGUMENTS# " //$NON-NLS-1$
    +"      WHERE owner LIKE ? " //$NON-NLS-1$
    +"        AND object_name = ? " //$NON-NLS-1$
    +"        AND NVL(package_name, ?) = ? " //$NON-NLS-1$
    +"      GROUP BY object_name, object_id, overload) aa1 " //$NON-NLS-1$
    +" WHERE NVL(aa.overload, -1) = NVL(aa1.overload, -1) " //$NON-NLS-1$
    +"  AND aa.object_id    = aa1.object_id " //$NON-NLS-1$
    +"  AND aa.object_name  = aa1.object_name " //$NON-NLS-1$
    +"  AND aa.data_level = 0 " //$NON-NLS-1$
    +"  AND NVL(aa2.overload, -1) = NVL(aa1.overload, -1) " //$NON-NLS-1$
    +"  AND aa2.object_id   = aa1.object_id " //$NON-NLS-1$
    +"  AND aa2.data_level = 0 " //$NON-NLS-1$
    +"  AND aa2.object_name = aa1.object_name " //$NON-NLS-1$
    +"  AND aa2.sequence    = (SELECT MIN(sequence) " //$NON-NLS-1$
                                 +"                         FROM #_ARGUMENTS# "  //$NON-NLS-1$
                                 +"                          WHERE object_id = aa2.object_id "  //$NON-NLS-1$
                                 +"                           AND data_level = 0 " //$NON-NLS-1$
                                 +"                           AND object_name = aa.object_name "  //$NON-NLS-1$
                                 +"                            AND NVL(overload, -1) = NVL(aa2.overload, -1))"  //$NON-NLS-1$
    +"      AND DECODE(aa1.arg_count, 0, aa.position, DECODE(aa1.min_pos, 1, aa.position, DECODE(aa.position, 0, -1, aa.position))) = " //$NON-NLS-1$
    +"aa.position " //$NON-NLS-1$
    +" ORDER BY DECODE(aa1.min_pos, 0, 'FUNCTION', 'PROCEDURE'), aa.object_name, aa.overload, aa.sequence " //$NON-NLS-1$
};
/**
 * Type specification and type body DDL from get_ddl, each bound with the type name and then the
 * owner ({2,1}).
 */
protected String[] typeScript = {
  "SELECT ~DBMS_METADATA~.get_ddl('TYPE_SPEC', ?, ?) FROM dual",  //$NON-NLS-1$
  "SELECT ~DBMS_METADATA~.get_ddl('TYPE_BODY', ?, ?) FROM dual" //$NON-NLS-1$
};
/**
 * The toolbar actions of each list section, indexed like listTabDef. They must be filled before
 * listTabDef, because each list tab definition is built with its section's array.
 */
protected AbstractAction[][] listButtons = new AbstractAction[numberOfListTabs][];

/**
 * Empty hook. The constructor calls it after installBrowserFramework and before any action or tab
 * definition is created.
 */
public void databaseSetup() {
}
/**
 * The order matters. super and the cast come first, then installBrowserFramework runs while every
 * tab definition slot is still null. After that the shared actions are created, then detailTabDef,
 * then listButtons, and last listTabDef, because each later step uses the earlier ones.
 */
public OracleBrowserFramework(DatabaseVisualiser visualiser, BrowserManager browserManager, VisualiserIdentification vi) {
  super(visualiser, browserManager, vi);
  oVisualiser = (OracleDBVisualiser)visualiser;
  installBrowserFramework(); //Setup the default GUI
  databaseSetup();
  // These four actions are created before any action array, so that the same instances appear in
  // every toolbar that lists them.
  detailSelectionModeAction = new BrowserDetailTableSelectionModeAction(vi);
  listTableSelectionModeAction = new BrowserListTableSelectionModeAction(vi);
  listTreeSelectionModeAction = new BrowserListTreeSelectionModeAction(vi);
  editorAction = new CursorRowsetEditorAction(vi);
  // Toolbar of the table Columns tab only. It adds drop column and rename column to the shared
  // selection mode action.
  AbstractAction[] columnActions = { detailSelectionModeAction,
    new DropTableColumnAction(vi), new RenameColumnAction(vi)
  }; 
  // Toolbar of the Data tab for both tables and views. It covers export, filtering, the row
  // editor, adding and deleting rows, and saving or reverting changes.
  AbstractAction[] dataActions = { detailSelectionModeAction, new SaveDetailTableDataAction(vi),
    new FilterDialogAction(vi), editorAction, new AddDataRowAction(vi), new DeleteDataRowAction(vi),
    new SaveDataChangesAction(vi), new RevertDataChangesAction(vi)
  };
  // Toolbar of the table Constraints tab. It adds enabling or disabling and dropping constraints
  // to the selection mode action.
  AbstractAction[] constraintActions = {  detailSelectionModeAction,
    new DisableEnableConstraintAction(vi), new DropTableConstraintAction(vi)};
  // Toolbar of the table Indexes tab.
  AbstractAction[] indexActions = {detailSelectionModeAction, new DropTableIndexAction(vi)};
  // Only the selection mode action. It serves as the toolbar of every Details, Grants and Columns
  // tab that has no edit actions, starting with the database link tabs below. Those read created,
  // host and username for the link, matching the owner pattern or PUBLIC.
  AbstractAction[] detailActions = {detailSelectionModeAction};
  //
  //Now add the tabs:
  //
  // Database links
  detailTabDef[0] = new TabDefinition[] {
    //
    // Tab #0 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT created \"Created timestamp\", host \"Host\", " //$NON-NLS-1$
      +"username \"User name\" FROM #_DB_LINKS# d WHERE (d.owner LIKE ? " //$NON-NLS-1$
      +"OR d.owner = 'PUBLIC') " //$NON-NLS-1$
      +"AND d.db_link = ? " //$NON-NLS-1$
      +""), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = ?", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = ?"), new int[]{1,2}, null) //$NON-NLS-1$
  };
  // Index detail tabs. Columns picks its query by compatabilityVersionNumber: below 9 it shows
  // column_length only, otherwise it prefers char_length unless that is 0. The Details tab pairs
  // SQL_STMT__INDEX_DETAILS__NAMES with the SELECT position by position. For example, the tenth
  // label, Clustering factor, goes with i.clustering_factor, the tenth column. Every query binds
  // the owner, then the index name.
  detailTabDef[1] = new TabDefinition[] {
    //
    // Tab #0 -- Columns
    //
    (visualiser.dataSource.compatabilityVersionNumber < 9) ? 
      makeSortableTableContainer(vi, TAB__COLUMNS, detailActions, 2, //TableContainer
    oVisualiser.mapTable("SELECT column_position \"Position\", column_length \"Length\", " //$NON-NLS-1$
    +"descend \"Ordered\", column_name \"Column Name\", table_name \"Table Name\", table_owner \"Table Owner\"" //$NON-NLS-1$
    +"FROM #_IND_COLUMNS# " //$NON-NLS-1$
    +"WHERE index_owner = ? " //$NON-NLS-1$
    +"  AND index_name = ? " //$NON-NLS-1$
    +"ORDER BY column_position"), new int[]{1,2}, null) : //$NON-NLS-1$
      makeSortableTableContainer(vi, TAB__COLUMNS, detailActions, 2, //TableContainer
    oVisualiser.mapTable("SELECT column_position \"Position\", " //$NON-NLS-1$
    +"DECODE(char_length, 0, column_length, char_length) \"Length\", " //$NON-NLS-1$
    +"descend \"Ordered\", column_name \"Column Name\", table_name \"Table Name\", table_owner \"Table Owner\"" //$NON-NLS-1$
    +"FROM #_IND_COLUMNS# " //$NON-NLS-1$
    +"WHERE index_owner = ? " //$NON-NLS-1$
    +"  AND index_name = ? " //$NON-NLS-1$
    +"ORDER BY column_position"), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, SQL_STMT__INDEX_DETAILS__NAMES, //NVContainer
    oVisualiser.mapTable("SELECT o.created, o.last_ddl_time, o.status, s.synonym_name, " //$NON-NLS-1$
    +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss'), i.avg_data_blocks_per_key, i.avg_leaf_blocks_per_key, " //$NON-NLS-1$
    +"i.blevel, i.buffer_pool, i.clustering_factor, i.compression, i.degree, i.distinct_keys, " //$NON-NLS-1$
    +"i.domidx_opstatus, i.domidx_status, i.duration, i.freelist_groups, i.freelists, i.funcidx_status, " //$NON-NLS-1$
    +"o.generated, i.global_stats, i.include_column, i.instances, i.secondary, i.ityp_name, i.ityp_owner, " //$NON-NLS-1$
    +"i.index_type, i.initial_extent, i.ini_trans, i.leaf_blocks, i.logging, i.max_extents, i.max_trans, " //$NON-NLS-1$
    +"i.min_extents, i.next_extent, i.num_rows, o.object_id, i.parameters, i.partitioned, i.pct_direct_access, " //$NON-NLS-1$
    +"i.pct_free, i.pct_increase, i.pct_threshold, i.prefix_length, i.sample_size, o.secondary, o.data_object_id, " //$NON-NLS-1$
    +"o.subobject_name, i.table_name, i.table_owner, i.table_type, i.tablespace_name, o.temporary, i.temporary, " //$NON-NLS-1$
    +"i.uniqueness, i.user_stats " //$NON-NLS-1$
    +"FROM #_OBJECTS# o, #_SYNONYMS# s, #_INDEXES# i " //$NON-NLS-1$
    +"WHERE s.table_name (+)= o.object_name " //$NON-NLS-1$
    +"AND s.table_owner (+)= o.owner " //$NON-NLS-1$
    +"AND o.owner = i.owner " //$NON-NLS-1$
    +"AND o.object_name = i.index_name " //$NON-NLS-1$
    +"AND i.owner LIKE ? " //$NON-NLS-1$
    +"AND i.index_name = ? " //$NON-NLS-1$
    +""), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #2 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? ", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? "), new int[]{1,2}, null) //$NON-NLS-1$
  };
  // Procedure detail tabs. Arguments is a linked double table whose first query binds {1,2} and
  // whose second binds {1,3,2,2}, so picking a name in the first table drives the second. Code is
  // a tabbed editor with no toolbar that loads the two procedureCode statements. Grants offers
  // mapTableIf two alternatives, one from all_tab_privs by table_schema and one from dba_tab_privs
  // by owner.
  detailTabDef[2] = new TabDefinition[] {
    //
    // Tab #0 -- Arguments
    //
    makeDoubleTableContainer(vi, TAB__ARGUMENTS, detailActions, //DoubleTableContainer
      oVisualiser.mapTable(procedureArguments), new int[][]{{1,2},{1,3,2,2}}, null, false),
    //
    // Tab #1 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT o.created        \"Created timestamp\", o.last_ddl_time  \"Last DDL timestamp\", " //$NON-NLS-1$
    +"o.status         \"Status\", s.synonym_name   \"Synonym Name\", " //$NON-NLS-1$
    +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss') \"Generated\", o.object_id      \"Object id in dictionary\", " //$NON-NLS-1$
    +"o.secondary      \"Secondary object created by\", o.data_object_id \"Segment Dictionary object num\", " //$NON-NLS-1$
    +"o.subobject_name \"Subobject name\", o.temporary      \"Temporary object\" FROM #_OBJECTS# o, #_SYNONYMS# s WHERE " //$NON-NLS-1$
    +"s.table_name (+)= o.object_name " //$NON-NLS-1$
    +"AND s.table_owner (+)= o.owner " //$NON-NLS-1$
    +"AND o.owner LIKE ? " //$NON-NLS-1$
    +"AND o.object_name = ? " //$NON-NLS-1$
    +""), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #2 -- Code
    //
    makeTabbedProcEditorContainer(vi, TAB__CODE, null, procedureEditorTabNames, //TabbedProcEditorContainer
      oVisualiser.mapTable(procedureCode), new int[][]{{1,2},{1,2}}, null),
    //
    // Tab #3 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? ", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? "), new int[]{1,2}, null) //$NON-NLS-1$
  };
  // Sequence detail tabs: dictionary details joined with the sequence row, grants, and a script
  // editor loading SQL_STMT__SEQUENCE_SCRIPT with owner and name as binds ({1,2}).
  detailTabDef[3] = new TabDefinition[] {
    //
    // Tab #0 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT o.created        \"Created timestamp\", o.last_ddl_time  \"Last DDL timestamp\", " //$NON-NLS-1$
    +"o.status         \"Status\", s.synonym_name   \"Synonym Name\", " //$NON-NLS-1$
    +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss') \"Timestamp for object\", sq.cache_size    \"Cache size\", sq.cycle_flag    \"Cycle flag\", o.data_object_id \"Segment Dictionary object num\", " //$NON-NLS-1$
    +"o.generated      \"Generated (Name of obj system)\", sq.increment_by  \"Increment by\", sq.last_number   \"Last number\", " //$NON-NLS-1$
    +"sq.max_value     \"Maximum value\", sq.min_value     \"Minimum value\", o.object_id      \"Object id in dictionary\", sq.order_flag    \"Order flag\", o.secondary      \"Secondary object created by\", " //$NON-NLS-1$
    +"o.subobject_name \"Subobject name\", o.temporary      \"Temporary object\" FROM #_OBJECTS# o, #_SYNONYMS# s, #_SEQUENCES# sq WHERE " //$NON-NLS-1$
    +"s.table_name (+)= o.object_name " //$NON-NLS-1$
    +"AND s.table_owner (+)= o.owner " //$NON-NLS-1$
    +"AND o.owner = sq.sequence_owner " //$NON-NLS-1$
    +"AND o.object_name = sq.sequence_name " //$NON-NLS-1$
    +"AND sq.sequence_owner LIKE ? " //$NON-NLS-1$
    +"AND sq.sequence_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? ", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #2 -- Script
    //
    makeCodeEditorContainer(vi, TAB__SCRIPT, //CodeEditorContainer
    null, oVisualiser.mapTable(SQL_STMT__SEQUENCE_SCRIPT), new int[][]{{1,2}}, null)
  };
  // Synonym detail tabs. Because list entries read "NAME (OWNER)", each synonym query binds the
  // list item twice for its substr/instr pair ({1,2,2}). The script is given to mapProcIf as two
  // alternatives keyed by DBMS_METADATA: the get_ddl form and the dictionary-built CREATE SYNONYM
  // text.
  detailTabDef[4] = new TabDefinition[] {
    //
    // Tab #0 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT o.created         \"Created timestamp\", o.last_ddl_time   \"Last DDL timestamp\", " //$NON-NLS-1$
    +"o.status          \"Status\", o.data_object_id  \"Segment Dictionary object num\", " //$NON-NLS-1$
    +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss') \"Timestamp for object\", o.generated       \"Generated (Name of the obj)\", " //$NON-NLS-1$
    +"o.object_id       \"Object Id in Dictionary\", o.secondary       \"Secondary object created by\", " //$NON-NLS-1$
    +"o.subobject_name  \"Subobject name\", o.temporary       \"Temporary object\", s.table_owner     \"Object Owner\", " //$NON-NLS-1$
    +"s.table_name      \"Object Name\", o2.object_type    \"Object Type\", " //$NON-NLS-1$
    +"s.db_link         \"DB Link\", o2.object_name    \"Table Name\" " //$NON-NLS-1$
    +"FROM #_OBJECTS# o, #_SYNONYMS# s, #_OBJECTS# o2 " //$NON-NLS-1$
    +"WHERE o.owner = s.owner " //$NON-NLS-1$
    +"AND o.object_name = s.synonym_name " //$NON-NLS-1$
    +"AND o.object_type = 'SYNONYM' " //$NON-NLS-1$
    +"AND o2.object_name (+)= s.table_name " //$NON-NLS-1$
    +"AND o2.owner (+)= s.table_owner " //$NON-NLS-1$
    +"AND s.owner LIKE ? " //$NON-NLS-1$
    +"AND s.synonym_name = substr(?, 1, instr(?, ' ') - 1) " //$NON-NLS-1$
    +""), new int[]{1,2,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = substr(?, 1, instr(?, ' ') - 1)", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = substr(?, 1, instr(?, ' ') - 1)"), new int[]{1,2,2}, null), //$NON-NLS-1$
    //
    // Tab #2 -- Script
    //
    makeCodeEditorContainer(vi, TAB__SCRIPT, //CodeEditorContainer
      null, oVisualiser.mapProcIf("DBMS_METADATA", oVisualiser.mapTablePackage(SQL_STMT__SYNONYM_SCRIPT__1), //$NON-NLS-1$
                                                   oVisualiser.mapTable(SQL_STMT__SYNONYM_SCRIPT__2)),
      new int[][]{{2,2,1,1}}, null)
  };
  // Table detail tabs, in the order Columns, Indexes, Constraints, Details, Data, Grants, Script.
  // The Columns query formats the data type. VARCHAR2 of length 30 becomes VARCHAR2(30). NUMBER
  // with precision 10 and scale 2 becomes NUMBER(10,2). A scale of 0 is dropped, so precision 5
  // gives NUMBER(5). DATE and TIMESTAMP stay bare. The result is cut to 30 characters.
  detailTabDef[5] = new TabDefinition[] {
    //
    // Tab #0 -- Columns
    //
    makeSortableTableContainer(vi, TAB__COLUMNS, columnActions, 2, //TableContainer
    oVisualiser.mapTable("SELECT tc.column_id \"Id\", tc.Column_Name \"Column Name\", " //$NON-NLS-1$
    +"SUBSTR(tc.Data_Type || DECODE(tc.Data_Type, 'DATE', null, 'TIMESTAMP', null, " //$NON-NLS-1$
    +"RTRIM(DECODE(DECODE(tc.Data_Type, 'VARCHAR2', tc.Data_Length, 'CHAR', tc.Data_Length, tc.Data_Precision), " //$NON-NLS-1$
    +"NULL, NULL, '(' || TO_CHAR(DECODE(tc.Data_Type, 'VARCHAR2', tc.Data_Length, 'CHAR', tc.Data_Length, tc.Data_Precision)) || " //$NON-NLS-1$
    +"DECODE(tc.Data_Scale, null, null, 0, null, ',' || TO_CHAR(tc.Data_Scale)) || ')'))), 1, 30) \"Data Type\", " //$NON-NLS-1$
    +"DECODE(nullable, 'Y', null, 'Not Null') \"Nullable\", " //$NON-NLS-1$
    +"data_default \"Default Value\", comments \"Comment\" FROM #_TAB_COLUMNS# tc, #_COL_COMMENTS# cc " //$NON-NLS-1$
    +"WHERE cc.column_name = tc.column_name " //$NON-NLS-1$
    +"AND cc.table_name = tc.table_name " //$NON-NLS-1$
    +"AND cc.owner = tc.owner " //$NON-NLS-1$
    +"AND tc.owner LIKE ? " //$NON-NLS-1$
    +"AND tc.table_name = ? "+
  "ORDER BY tc.column_id"), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Indexes
    //
    makeSortableDoubleNVTableContainer(vi, TAB__INDEXES, indexActions, //SortableDoubleNVTableContainer
      oVisualiser.mapTable(tableIndexes), new int[][]{{2,1},{2,1,3}}, null, true),
    //
    // Tab #2 -- Constraints
    //
    makeSortableDoubleTableContainer(vi, TAB__CONSTRAINTS, constraintActions, //SortableDoubleTableContainer
      oVisualiser.mapTable(tableConstraints), new int[][]{{2,1},{3}}, null, true),
    //
    // Tab #3 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, SQL_STMT__TABLE_DETAILS__NAMES, //NVContainer
    oVisualiser.mapTable("SELECT t.avg_row_len, t.cluster_name, c.comments, o.created, " //$NON-NLS-1$
    +"t.last_analyzed, o.last_ddl_time, t.num_rows, o.status, s.synonym_name, t.tablespace_name," //$NON-NLS-1$
    +" TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss'), '', t.avg_space, t.avg_space_freelist_blocks, " //$NON-NLS-1$
    +"t.backed_up, t.blocks, t.buffer_pool, t.chain_cnt, t.cache, o.data_object_id, t.degree, " //$NON-NLS-1$
    +"t.duration, t.empty_blocks, t.freelist_groups, t.freelists, o.generated, t.global_stats, " //$NON-NLS-1$
    +"t.iot_name, t.iot_type, t.initial_extent, t.ini_trans, t.instances, t.logging, t.max_extents, " //$NON-NLS-1$
    +"t.max_trans, t.min_extents, t.monitoring, t.nested, t.next_extent, t.num_freelist_blocks, " //$NON-NLS-1$
    +"o.object_id, t.partitioned, t.pct_free, t.pct_increase, t.pct_used, t.row_movement, t.sample_size, " //$NON-NLS-1$
    +"o.secondary, t.skip_corrupt, o.subobject_name, t.table_lock, o.temporary, t.user_stats " //$NON-NLS-1$
    +"FROM #_TABLES# t, #_TAB_COMMENTS# c, #_SYNONYMS# s, #_OBJECTS# o WHERE " //$NON-NLS-1$
    +"o.object_type = 'TABLE' " //$NON-NLS-1$
    +"AND o.object_name = t.table_name " //$NON-NLS-1$
    +"AND o.owner = t.owner " //$NON-NLS-1$
    +"AND s.table_name (+)= t.table_name " //$NON-NLS-1$
    +"AND s.table_owner (+)= t.owner " //$NON-NLS-1$
    +"AND c.table_name = t.table_name " //$NON-NLS-1$
    +"AND c.owner = t.owner " //$NON-NLS-1$
    +"AND t.owner LIKE ? " //$NON-NLS-1$
    +"AND t.table_name = ?"), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #4 -- Data
    //
    makeUpdateTableContainer(vi, TAB__DATA, dataActions, 1,  //UpdatableTableContainer
    oVisualiser.mapTable("SELECT /*+ FIRST_ROWS */ t.*, t.rowid FROM ?.? t"), null, new int[]{1,2}), //$NON-NLS-1$
    //
    // Tab #5 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? ", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #6 -- Script
    //
    makeCodeEditorContainer(vi, TAB__SCRIPT, //CodeEditorContainer
    null, oVisualiser.mapTablePackage(SQL_STMT__TABLE_SCRIPT), new int[][]{{2,1}}, null)
  };
  // Trigger detail tabs: referenced columns, details joined with the trigger row, grants, and a
  // code editor built from the header and body statements, each bound name then owner
  // ({2,1},{2,1}). These grants queries compare the schema with = instead of LIKE.
  detailTabDef[6] = new TabDefinition[] {
    //
    // Tab #0 -- Columns
    //
    makeSortableTableContainer(vi, TAB__COLUMNS, detailActions, 2, //TableContainer
    oVisualiser.mapTable("SELECT column_name, table_name, table_owner, column_usage " //$NON-NLS-1$
    +"FROM #_TRIGGER_COLS# " //$NON-NLS-1$
    +"WHERE trigger_owner = ? " //$NON-NLS-1$
    +"AND trigger_name = ?"), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT o.created           \"Created timestamp\", o.last_ddl_time     \"Last DDL timestamp\", " //$NON-NLS-1$
    +"o.status            \"Status\", s.synonym_name      \"Synonym Name\", " //$NON-NLS-1$
    +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss') \"Timestamp for object\", t.action_type       \"Action type\", " //$NON-NLS-1$
    +"t.table_name || DECODE(t.column_name, null, null, '.' || t.column_name) \"Base object name\", " //$NON-NLS-1$
    +"t.base_object_type  \"Base oject type\", t.description       \"Description\", " //$NON-NLS-1$
    +"o.generated         \"Generated (Name of the obj)\", o.object_id         \"Object id in dictionary\", " //$NON-NLS-1$
    +"t.referencing_names \"Referencing names\", o.secondary         \"Secondary object created by\", " //$NON-NLS-1$
    +"o.data_object_id    \"Segment Dictionary object id\", o.subobject_name    \"Subobject name\", " //$NON-NLS-1$
    +"o.temporary         \"Temporary object\", t.trigger_type      \"Trigger type\", " //$NON-NLS-1$
    +"t.triggering_event  \"Triggering event\", t.when_clause       \"When clause\" " //$NON-NLS-1$
    +"FROM #_OBJECTS# o, #_SYNONYMS# s, #_TRIGGERS# t WHERE " //$NON-NLS-1$
    +"s.table_owner (+)= o.owner " //$NON-NLS-1$
    +"AND s.table_name (+)= o.object_name " //$NON-NLS-1$
    +"AND o.owner = t.owner " //$NON-NLS-1$
    +"AND o.object_name = t.trigger_name " //$NON-NLS-1$
    +"AND t.owner LIKE ? " //$NON-NLS-1$
    +"AND t.trigger_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #2 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema = ? " //$NON-NLS-1$
    +"AND table_name = ? ", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner = ? " //$NON-NLS-1$
    +"AND table_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #3 -- Code
    //
    makeCodeEditorContainer(vi, TAB__CODE, //CodeEditorContainer
    null, oVisualiser.mapTable(SQL_STMT__TRIGGER_CODE__1), new int[][]{{2,1},{2,1}}, null)
  };
  // Type details. Below compatabilityVersionNumber 9 only the five basic columns are read. From 9
  // on, the query adds final, instantiable, supertype, local counts and typeid.
  detailTabDef[7] = new TabDefinition[] {
    //
    // Tab #0 -- Details
    //
    (visualiser.dataSource.compatabilityVersionNumber < 9) ?
      makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT typecode \"Typecode\", attributes \"Attributes\", " //$NON-NLS-1$
    +"methods \"Methods\", predefined \"Predefined\", incomplete \"Incomplete\" FROM #_TYPES# WHERE " //$NON-NLS-1$
    +"owner = ? AND type_name = ?"), new int[]{1,2}, null) : //$NON-NLS-1$
      makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT typecode \"Typecode\", attributes \"Attributes\", " //$NON-NLS-1$
    +"methods \"Methods\", predefined \"Predefined\", incomplete \"Incomplete\", final \"Final\", " //$NON-NLS-1$
    +"instantiable \"Instantiable\", supertype_owner \"Supertype Owner\", supertype_name \"Supertype Name\", " //$NON-NLS-1$
    +"local_attributes \"Local Attributes\", local_methods \"Local Methods\", typeid \"Type Id\" " //$NON-NLS-1$
    +"FROM #_TYPES# " //$NON-NLS-1$
    +"WHERE owner = ? " //$NON-NLS-1$
    +"AND type_name = ?"), new int[]{1,2}, null)
  };
  // View detail tabs. Columns adds a Primary Key column. For a NOT NULL column it looks up the
  // column's position in an index named like a primary key constraint; nullable columns show null.
  // Data uses a plain table container, so unlike tables no rowid is selected. The script binds the
  // view name, then the schema ({2,1}).
  detailTabDef[8] = new TabDefinition[] {
    //
    // Tab #0 -- Columns
    //
    makeSortableTableContainer(vi, TAB__COLUMNS, detailActions, 2, //TableContainer
    oVisualiser.mapTable("SELECT tc.column_id \"Id\", tc.Column_Name \"Column Name\", " //$NON-NLS-1$
    +"SUBSTR(tc.Data_Type || DECODE(tc.Data_Type, 'DATE', null, 'TIMESTAMP', null, " //$NON-NLS-1$
    +"RTRIM(DECODE(DECODE(tc.Data_Type, 'VARCHAR2', tc.Data_Length, 'CHAR', tc.Data_Length, tc.Data_Precision), " //$NON-NLS-1$
    +"NULL, NULL, '(' || TO_CHAR(DECODE(tc.Data_Type, 'VARCHAR2', tc.Data_Length, 'CHAR', tc.Data_Length, tc.Data_Precision)) || " //$NON-NLS-1$
    +"DECODE(tc.Data_Scale, null, null, 0, null, ',' || TO_CHAR(tc.Data_Scale)) || ')'))), 1, 30) \"Data Type\", " //$NON-NLS-1$
    +"DECODE(nullable, 'Y', null, 'Not Null') \"Nullable\", data_default \"Default Value\", " //$NON-NLS-1$
    +"DECODE(tc.nullable, 'Y', null, (SELECT column_position " //$NON-NLS-1$
    +"FROM #_IND_COLUMNS# ic, #_CONSTRAINTS# c WHERE c.constraint_type = 'P' AND c.constraint_name = ic.index_name " //$NON-NLS-1$
    +"AND c.table_name = ic.table_name AND ic.table_name = tc.table_name AND ic.column_name = tc.column_name)) \"Primary Key\", " //$NON-NLS-1$
    +"comments \"Comment\" FROM #_TAB_COLUMNS# tc, #_COL_COMMENTS# cc WHERE cc.column_name = tc.column_name " //$NON-NLS-1$
    +"AND cc.table_name = tc.table_name AND cc.owner = tc.owner AND tc.owner LIKE ? AND tc.table_name = ? " //$NON-NLS-1$
    +"ORDER BY tc.column_id"), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #1 -- Details
    //
    makeNVTableContainer(vi, TAB__DETAILS, detailActions, 2, //NVContainer
    oVisualiser.mapTable("SELECT o.created          \"Created timestamp\", o.last_ddl_time    \"Last DDL timestamp\", " //$NON-NLS-1$
    +"o.status           \"Status\", s.synonym_name     \"Synonym Name\", " //$NON-NLS-1$
    +"TO_DATE(o.timestamp, 'yyyy-mm-dd:hh24:mi:ss') \"Timestamp for object\", o.data_object_id   \"Segment Dictionary object num\", " //$NON-NLS-1$
    +"o.generated        \"Generated (Name of the obj)\", o.object_id        \"Object id in dictionary\", " //$NON-NLS-1$
    +"o.secondary        \"Secondary object created by\", o.subobject_name   \"Subobject name\", " //$NON-NLS-1$
    +"o.temporary        \"Temporary object\", v.text_length      \"Text length\", v.type_text_length \"Type of text length\" " //$NON-NLS-1$
    +"FROM #_OBJECTS# o, #_SYNONYMS# s, #_VIEWS# v WHERE " //$NON-NLS-1$
    +"s.table_name (+)= o.object_name " //$NON-NLS-1$
    +"AND s.table_owner (+)= o.owner " //$NON-NLS-1$
    +"AND o.object_type = 'VIEW' " //$NON-NLS-1$
    +"AND o.owner = v.owner " //$NON-NLS-1$
    +"AND o.object_name = v.view_name " //$NON-NLS-1$
    +"AND v.owner LIKE ? " //$NON-NLS-1$
    +"AND v.view_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #2 -- Data
    //
    makeTableContainer(vi, TAB__DATA, dataActions, 1, //TableContainer
      oVisualiser.mapTable("SELECT /*+ FIRST_ROWS */ v.* FROM ?.? v"), null, new int[]{1,2}), //$NON-NLS-1$
    //
    // Tab #3 -- Code
    //
    makeCodeEditorContainer(vi, TAB__CODE, //CodeEditorContainer
    null, oVisualiser.mapTable(SQL_STMT__VIEW_CODE), new int[][]{{1,2}}, null),
    //
    // Tab #4 -- Grants
    //
    makeSortableTableContainer(vi, TAB__GRANTS, detailActions, 1, //TableContainer
      oVisualiser.mapTableIf("_TAB_PRIVS", "ALL_TAB_PRIVS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM all_tab_privs " //$NON-NLS-1$
    +"WHERE table_schema LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? ", //$NON-NLS-1$
    
      "SELECT grantor || ' grants ' || privilege || ' to ' || grantee || ' (Grantable = ' || " //$NON-NLS-1$
    +"INITCAP(grantable) || ')' Grants FROM dba_tab_privs " //$NON-NLS-1$
    +"WHERE owner LIKE ? " //$NON-NLS-1$
    +"AND table_name = ? "), new int[]{1,2}, null), //$NON-NLS-1$
    //
    // Tab #5 -- Script
    //
    makeCodeEditorContainer(vi, TAB__SCRIPT, null, //CodeEditorContainer
      oVisualiser.mapTablePackage(SQL_STMT__VIEW_SCRIPT), new int[][]{{2,1}}, null)
  };
  //
  // Buttons of the list tabs (must exist before the list tabs are defined):
  //
  listButtons[0] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("Database Link", Messages.getString("OracleBrowserFramework.DatabaseLink"), Messages.getString("OracleBrowserFramework.DatabaseLinks"), vi) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  };
  // Index section toolbar: selection mode plus drop. The DropObjectAction gets a type key and
  // singular and plural display names.
  listButtons[1] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("Index", Messages.getString("OracleBrowserFramework.Index"), Messages.getString("OracleBrowserFramework.Indexes"), vi)  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
  };
  // Procedures are shown as a tree, so this toolbar uses the tree selection mode action. Copy and
  // save reuse procedureCode with the same {1,2} binds as the Code tab, and the compile actions
  // pass "Proc" as their type.
  listButtons[2] = new AbstractAction[] {
    listTreeSelectionModeAction, new CompileObjectAction("Proc", vi),
    new CopyScriptForObjectAction(true, oVisualiser.mapTable(procedureCode), //$NON-NLS-1$
                                  new int[][]{{1,2},{1,2}}, vi),
    new SaveSourceForObjectAction(true, oVisualiser.mapTable(procedureCode), //$NON-NLS-1$
                                  new int[][]{{1,2},{1,2}}, vi),
    new CompileAllObjectsAction("Proc", vi) //$NON-NLS-1$
  };
  // Sequence toolbar. Copy and save go through mapPackage, unlike the Script tab, which uses
  // mapTable on the same statement.
  listButtons[3] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("Sequence", Messages.getString("OracleBrowserFramework.Sequence"), Messages.getString("OracleBrowserFramework.Sequences"), vi),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    new CopyScriptForObjectAction(true, oVisualiser.mapPackage(SQL_STMT__SEQUENCE_SCRIPT),
      new int[][]{{1,2}}, vi),
    new SaveSourceForObjectAction(true, oVisualiser.mapPackage(SQL_STMT__SEQUENCE_SCRIPT),
                                  new int[][]{{1,2}}, vi)
  };
  // Synonym toolbar. Copy and save take the same mapProcIf pair and {2,2,1,1} binds as the Script
  // tab, so both produce the same text.
  listButtons[4] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("Synonym", Messages.getString("OracleBrowserFramework.Synonym"), Messages.getString("OracleBrowserFramework.Synonyms"), vi), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    new CopyScriptForObjectAction(true,
                                  oVisualiser.mapProcIf("DBMS_METADATA", oVisualiser.mapTablePackage(SQL_STMT__SYNONYM_SCRIPT__1),
                                                        oVisualiser.mapTable(SQL_STMT__SYNONYM_SCRIPT__2)), //$NON-NLS-1$
                                  new int[][]{{2,2,1,1}}, vi),
    new SaveSourceForObjectAction(true,
                                  oVisualiser.mapProcIf("DBMS_METADATA", oVisualiser.mapTablePackage(SQL_STMT__SYNONYM_SCRIPT__1),
                                                        oVisualiser.mapTable(SQL_STMT__SYNONYM_SCRIPT__2)), //$NON-NLS-1$
                                  new int[][]{{2,2,1,1}}, vi)
  };
  // Table toolbar. Copy maps the table script with mapPackage and binds {2,1}, while save maps it
  // with mapTablePackage and binds {2,1,2}. Rename, drop and truncate act on the selected tables.
  listButtons[5] = new AbstractAction[] {
    listTableSelectionModeAction, new RenameTableAction(vi), new DropTableAction(vi),
    new CopyScriptForObjectAction(false,3, oVisualiser.mapPackage(SQL_STMT__TABLE_SCRIPT),
                                  new int[][]{{2,1}}, vi),
    new SaveSourceForObjectAction(false,3, oVisualiser.mapTablePackage(SQL_STMT__TABLE_SCRIPT),
                                  new int[][]{{2,1,2}}, vi), new TruncateTableAction(vi)
  };
  // Trigger toolbar. Copy and save offer the get_ddl form and the header/body pair through
  // mapProcIf, both bound name then owner, and it adds compile actions of type "Trigger".
  listButtons[6] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("Trigger", Messages.getString("OracleBrowserFramework.Trigger"), Messages.getString("OracleBrowserFramework.Triggers"), vi), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    new CopyScriptForObjectAction(true,
                                  oVisualiser.mapProcIf("DBMS_METADATA", oVisualiser.mapTablePackage(SQL_STMT__TRIGGER_CODE__2),
                                                        oVisualiser.mapTable(SQL_STMT__TRIGGER_CODE__1)), //$NON-NLS-1$
                                  new int[][]{{2,1},{2,1}}, vi),
    new SaveSourceForObjectAction(true,
                                  oVisualiser.mapProcIf("DBMS_METADATA", oVisualiser.mapTablePackage(SQL_STMT__TRIGGER_CODE__2),
                                                        oVisualiser.mapTable(SQL_STMT__TRIGGER_CODE__1)), //$NON-NLS-1$
                                  new int[][]{{2,1},{2,1}}, vi),
    new CompileObjectAction("Trigger", vi), new CompileAllObjectsAction("Trigger", vi) //$NON-NLS-1$ //$NON-NLS-2$
  };
  // Type toolbar. Copy and save fetch the spec and body through typeScript, bound name then owner.
  listButtons[7] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("Type", Messages.getString("OracleBrowserFramework.Type"), Messages.getString("OracleBrowserFramework.Types"), vi), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    new CopyScriptForObjectAction(true, oVisualiser.mapPackage(typeScript), new int[][]{{2,1},{2,1}}, vi),
    new SaveSourceForObjectAction(true, oVisualiser.mapPackage(typeScript), new int[][]{{2,1},{2,1}}, vi)
  };
  // View toolbar. It copies or saves the full view script and compiles with type "View".
  listButtons[8] = new AbstractAction[] {
    listTableSelectionModeAction, new DropObjectAction("View", Messages.getString("OracleBrowserFramework.View"), Messages.getString("OracleBrowserFramework.Views"), vi), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    new CopyScriptForObjectAction(false,3, oVisualiser.mapTablePackage(SQL_STMT__VIEW_SCRIPT),
                                  new int[][]{{2,1}}, vi),
    new SaveSourceForObjectAction(false,3, oVisualiser.mapTablePackage(SQL_STMT__VIEW_SCRIPT),
                                  new int[][]{{2,1}}, vi),
    new CompileObjectAction("View", vi), new CompileAllObjectsAction("View", vi) //$NON-NLS-1$ //$NON-NLS-2$
  };
  //
  // Tables of the visualiser's list pane (indexed on section):
  //
  listTabDef[0] = makeLoadAllTableContainer(vi, //LoadAllTableContainer
    Messages.getString("OracleBrowserFramework.DBLinks"), listButtons[0], 1, //$NON-NLS-1$
    oVisualiser.mapTable("SELECT db_link FROM #_DB_LINKS# WHERE owner IN (?, 'PUBLIC') ORDER BY 1"), //$NON-NLS-1$
    new int[]{1}, null);
  // Each list query binds only the schema ({1}) and orders by name where it has ORDER BY.
  listTabDef[1] = makeLoadAllTableContainer(vi, TAB__INDEXES, listButtons[1], 1, //LoadAllTableContainer
    oVisualiser.mapTable("SELECT index_name FROM #_INDEXES# WHERE owner = ? ORDER BY 1"), new int[]{1}, null);  //$NON-NLS-1$
  // The procedures section is a tree with process type 0 and two tree columns: the capitalised
  // object type, then the object name. A third column, ValidInvalid, is '0' for an INVALID object
  // and '1' otherwise.
  listTabDef[2] = makeTreeContainer(vi, Messages.getString("OracleBrowserFramework.Procedures"), listButtons[2], 0, //TreeContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT INITCAP(Object_Type) \"Name\", Object_Name, " //$NON-NLS-1$
                        +"DECODE(status, 'INVALID', '0', '1') \"ValidInvalid\" " //$NON-NLS-1$
                        +"FROM #_OBJECTS# WHERE Object_Type IN ('FUNCTION','PACKAGE','PROCEDURE') AND Owner = ? " //$NON-NLS-1$
                        +"ORDER BY 1, 2"), 2, new int[]{1}, null); //$NON-NLS-1$
  listTabDef[3] = makeLoadAllTableContainer(vi, Messages.getString("OracleBrowserFramework.Sequences"), listButtons[3], 1, //LoadAllTableContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT sequence_name FROM #_SEQUENCES# WHERE sequence_owner = ? ORDER BY 1"), //$NON-NLS-1$
  new int[]{1}, null);
  // Each entry reads "NAME (OWNER)", and the synonym detail queries later cut the name back out of
  // this text. The schema is bound twice ({1,1}), so synonyms owned by the schema and synonyms
  // that point into it are both listed.
  listTabDef[4] = makeLoadAllTableContainer(vi, Messages.getString("OracleBrowserFramework.Synonyms"), listButtons[4], 1, //LoadAllTableContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT synonym_name || ' (' || owner || ')' synonym_name FROM #_SYNONYMS# " //$NON-NLS-1$
      +"WHERE owner = ? OR table_owner = ? ORDER BY synonym_name"), new int[]{1,1}, null);  //$NON-NLS-1$
  listTabDef[5] = makeLoadAllTableContainer(vi, Messages.getString("OracleBrowserFramework.Tables"), listButtons[5], 1, //LoadAllTableContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT table_name FROM #_TABLES# WHERE owner = ? ORDER BY 1"), new int[]{1}, null); //$NON-NLS-1$
  listTabDef[6] = makeLoadAllTableContainer(vi, Messages.getString("OracleBrowserFramework.Triggers"), listButtons[6], 1, //LoadAllTableContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT trigger_name FROM #_TRIGGERS# WHERE owner = ? ORDER BY 1"), new int[]{1}, null); //$NON-NLS-1$
  listTabDef[7] = makeLoadAllTableContainer(vi, Messages.getString("OracleBrowserFramework.Types"), listButtons[7], 1, //LoadAllTableContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT type_name FROM #_TYPES# WHERE owner = ?"), new int[]{1}, null); //$NON-NLS-1$
  listTabDef[8] = makeLoadAllTableContainer(vi, Messages.getString("OracleBrowserFramework.Views"), listButtons[8], 1, //LoadAllTableContainer //$NON-NLS-1$
    oVisualiser.mapTable("SELECT view_name FROM #_VIEWS# WHERE owner = ? ORDER BY 1"), new int[]{1}, null);
}
/**
 * Both arguments are 1-based. A list section whose detail row is null yields an empty name.
 */
public String getDetailTabName(int listTab, int detailTab) {
  return detailTabDef[listTab-1] == null ? "" : detailTabDef[listTab-1][detailTab-1].name; //$NON-NLS-1$
}
public int getNumberOfListTabs() {
  return numberOfListTabs;
}
/**
 * 1-based: getListTabName(1) reads listTabDef[0], the database links section. A null definition
 * yields an empty name.
 */
public String getListTabName(int index) {
  return listTabDef[index-1] == null ? "" : listTabDef[index-1].name; //$NON-NLS-1$
}
/**
 * Uses the 0-based current list tab to pick a detailTabDef row. It returns 0 when the first row is
 * null or when no list tab is selected (a negative index).
 */
public int getNumberOfDetailTabs() {
  return detailTabDef[0] == null ? 0 : (browserManager.getCurrentListTab() < 0 ? 0 : detailTabDef[browserManager.getCurrentListTab()].length);
}
/**
 * Same as the full overload, with openNode 0.
 */
protected TabDefinition makeTreeContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, int processType, String sql, int columnsInTree, int[] binds, int[] substitutes) {
  return makeTreeContainer(vi, name, actions, processType, sql, columnsInTree, binds, substitutes, 0);
}
protected TabDefinition makeTreeContainer(VisualiserIdentification vi, String name, 
    AbstractAction[] actions, int processType, String sql, int columnsInTree, int[] binds, int[] substitutes, int openNode) {
  // Like every make* helper, this wraps a single builder in a one-element array of the builder's
  // own type and stores it in a TabDefinition with the name and toolbar actions. The detail code
  // tests that array's runtime type with instanceof to pick a display, so the array must be
  // created as the specific builder type.
  TreeTableBuilder[] cont = new TreeTableBuilder[1];
  cont[0] = new TreeTableBuilder(processType, columnsInTree, sql, binds, substitutes, openNode, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeTableContainer(VisualiserIdentification vi, String name, 
    AbstractAction[] actions, int processType, String sql, int[] binds, int[] substitutes) {
  // Yields a DataTable detail display, and the populated table is registered with
  // browserManager.addDetailTable.
  TableBuilder[] cont = new TableBuilder[1];
  cont[0] = new TableBuilder(processType, sql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeLoadAllTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, int processType, String sql, int[] binds, int[] substitutes) {
  // Used for every list section except procedures. addListTabDisplayItems chooses between a table
  // and a tree by the class of this array's first element.
  SortedTableBuilder[] cont = new SortedTableBuilder[1];
  cont[0] = new SortedTableBuilder(processType, sql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeSortableTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, int processType, String sql, int[] binds, int[] substitutes) {
  SortableTableBuilder[] cont = new SortableTableBuilder[1];
  cont[0] = new SortableTableBuilder(processType, sql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeNVTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, int processType, String sql, int[] binds, int[] substitutes) {
  // The names of the name/value rows come from the SELECT's column aliases, so each alias is what
  // the user sees.
  NVTableBuilder[] cont = new NVTableBuilder[1];
  cont[0] = new NVTableBuilder(processType, sql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeNVTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, int processType, String[] nameArray, String valueSql, int[] binds, int[] substitutes) {
  // Names come from nameArray instead of the aliases, so the array's length and order must match
  // the columns of valueSql.
  NVTableBuilder[] cont = new NVTableBuilder[1];
  cont[0] = new NVTableBuilder(processType, nameArray, valueSql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeSortableDoubleNVTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, String[] sql, int[][] binds, int[][] substitutes, boolean multiSelect) {
  SortableLinkedDoubleNVTableBuilder[] cont = new SortableLinkedDoubleNVTableBuilder[1];
  // Two linked queries, the second driven by the selection in the first. binds holds one bind
  // array per query, and multiSelect lets the first table select several rows.
  cont[0] = new SortableLinkedDoubleNVTableBuilder(sql, binds, substitutes, vi, multiSelect);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeDoubleTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, String[] sql, int[][] binds, int[][] substitutes, boolean multiSelect) {
  LinkedDoubleTableBuilder[] cont = new LinkedDoubleTableBuilder[1];
  // Tested by addDetailTabDisplayItems and populateDetailTab, which show it in a
  // LinkedDoubleTablePane whose main table is registered as the detail table.
  cont[0] = new LinkedDoubleTableBuilder(sql, binds, substitutes, vi, multiSelect);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeSortableDoubleTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, String[] sql, int[][] binds, int[][] substitutes, boolean multiSelect) {
  SortableLinkedDoubleTableBuilder[] cont = new SortableLinkedDoubleTableBuilder[1];
  cont[0] = new SortableLinkedDoubleTableBuilder(sql, binds, substitutes, vi, multiSelect);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeTabbedProcEditorContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, String[] header, String[] sql, int[][] binds, int[][] substitutes) {
  TabbedProcEditorBuilder[] cont = new TabbedProcEditorBuilder[1];
  // header supplies the editor tab titles, one per statement in sql, with the binds for each.
  cont[0] = new TabbedProcEditorBuilder(header, sql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeUpdateTableContainer(VisualiserIdentification vi, String name, 
  AbstractAction[] actions, int processType, String sql, int[] binds, int[] substitutes) {
  UpdatableTableBuilder[] cont = new UpdatableTableBuilder[1];
  // The only builder that yields a HiddenPsuedoColumnUpdatableDataTable. The table Data tab passes
  // no binds but substitutes {1,2}, since the schema and table in ?.? are identifiers, not values.
  cont[0] = new UpdatableTableBuilder(processType, sql, binds, substitutes, vi);
  return new TabDefinition(name, actions, cont);
}
protected TabDefinition makeCodeEditorContainer(VisualiserIdentification vi, String name, 
    AbstractAction[] actions, String[] sql, int[][] binds, int[][] substitutes) {
    CodeEditorBuilder[] cont = new CodeEditorBuilder[1];
    // Yields an ExecutableSingleCodeEditor that loads the statements with their bind arrays.
    cont[0] = new CodeEditorBuilder(sql, binds, substitutes, vi);
    return new TabDefinition(name, actions, cont);
  }

/**
 * Runs the DDL behind a toolbar action, chosen by function code; codes not handled here go to
 * super.performFunction. Only that default branch sets success, so every branch handled here
 * returns false. The selection values and plural flags are read once, before the switch.
 */
public boolean performFunction(int function, Object objectParam) {
  boolean success = false;
  // Values of the active list selection, list table,
  // active detail selection and detail table:
  DatabaseCursor cursor = null;
  //
  String listValue = getBindValue(1);
  // May be null when no list table is selected; listPluralize is then false.
  DataTable listTable = browserManager.getCurrentlySelectedListTable();
  // True when more than one row is selected. It switches the confirmation text to the plural
  // message and the statement to its multi-item form.
  boolean listPluralize = (listTable == null ? false : (listTable.getSelectedRowCount() > 1));
  String listValue2 = getBindValue(2);
  DataTable detailTable = browserManager.getCurrentlySelectedDetailTable();
  boolean detailPluralize = (detailTable == null ? false : (detailTable.getSelectedRowCount() > 1));
  // The selected value in the current detail table, such as a constraint or index name.
  String detailValue = getBindValue(3);
  //
  switch (function) {
    // The dialog gets the selected list items. If it is confirmed, each generated statement runs
    // in a new cursor of its own.
    case 9: //analyze
      String[] analyze;
      AnalyzeDialog analyzeDialog = new AnalyzeDialog(this.visualiser, getMultiSelectedItems(listTable));
      if (analyzeDialog.goModal()) {
        try {
          analyze = analyzeDialog.getAnalyzeStatement();
          // A null or empty statement array runs nothing. The first failure stops the loop, shows
          // an error dialog and closes the cursor in use.
          if ((analyze != null) && (analyze.length>0)) for (int i=0;i<analyze.length;i++) {
            cursor = new DatabaseCursor(visualiser);
            cursor.setSQL(analyze[i]);
            cursor.execute();
            cursor.close();
          }
        } catch (Exception analyzeException) {
          ApplicationProperties.displayErrorDialog(analyzeException);
          if (cursor != null) cursor.close();
        }
      }
      break;
    // Recompiles every INVALID object of the selected schema whose type fits objectParam, after
    // the user confirms.
    case 10: { //compile all
      if (visualiser.ask
      (Messages.getString("OracleBrowserFramework.CompileAll"), //$NON-NLS-1$
      Messages.getString("OracleBrowserFramework.AreYouSureYouWantToCompileAllInvalidObjects"))) {  //$NON-NLS-1$
        // compileCursor reads the list of ALTER statements and extraCursor executes each one. Both
        // are closed in the finally block even if a statement fails.
        DatabaseCursor compileCursor = null, extraCursor = null;
        try {
          compileCursor = new DatabaseCursor(visualiser);
          // The query itself produces the ALTER text. Package types collapse to ALTER PACKAGE,
          // with BODY or PACKAGE appended. An invalid PACKAGE BODY X in schema S gives "ALTER
          // PACKAGE S.X COMPILE BODY", and a FUNCTION F gives "ALTER FUNCTION S.F COMPILE". With
          // 'PROC', the DECODE accepts the four procedural types and returns null for others, so
          // they never match. Any other value must equal object_type.
          compileCursor.setSQL("SELECT 'ALTER ' || DECODE(SUBSTR(object_type, 1, 7), 'PACKAGE', 'PACKAGE', " //$NON-NLS-1$
            +"object_type) || ' ' || owner || '.' || object_name || ' COMPILE ' || " //$NON-NLS-1$
            +"DECODE(object_type, 'PACKAGE BODY', 'BODY', 'PACKAGE', 'PACKAGE', NULL) FROM all_objects " //$NON-NLS-1$
            +"WHERE owner = ? " //$NON-NLS-1$
            +"AND object_type = DECODE(?, 'PROC', DECODE(object_type, 'FUNCTION', object_type, 'PROCEDURE', object_type, 'PACKAGE', object_type, 'PACKAGE BODY', object_type, NULL), ?) " //$NON-NLS-1$
            +"AND status = 'INVALID'");  //$NON-NLS-1$
          // The schema is bound once and objectParam twice, for the two ? of the DECODE.
          compileCursor.setBind(listValue); //Schema owner
          String parameterValue = (String)objectParam;
          compileCursor.setBind(parameterValue); //Procedure type
          compileCursor.setBind(parameterValue); //Procedure type
          compileCursor.executeQuery();
          extraCursor = new DatabaseCursor(visualiser);
          //First pass over the invalid objects:
          while (compileCursor.fetchNext()) {
            // Each fetched row is one complete ALTER statement, executed as it is.
            extraCursor.setSQL(compileCursor.getString());
            extraCursor.execute();
            
          }
          extraCursor.close();
          // The query is run again after the first pass. Objects compiled before the objects they
          // depend on can still be invalid, so any row found means another round is needed.
          boolean anotherOne = false;
          compileCursor.executeQuery();
          while (compileCursor.fetchNext()) {
            anotherOne = true;
            extraCursor.setSQL(compileCursor.getString());
            extraCursor.execute();
          }
          extraCursor.close();
          // A third pass runs only if the second found invalid objects. Nothing checks for
          // remaining invalid objects after it.
          if (anotherOne) {
            //A third round while objects are still invalid:
            compileCursor.executeQuery();
            while (compileCursor.fetchNext()) {
              extraCursor.setSQL(compileCursor.getString());
              extraCursor.execute();
            }
            extraCursor.close();
          }
          compileCursor.close();
        } catch (Exception compileException) {
          ApplicationProperties.displayErrorDialog(compileException);
        } finally {
          if (extraCursor != null) extraCursor.close();
          if (compileCursor != null) compileCursor.close();
        }
      }
      // Runs whether or not the user confirmed, so the list views always reload and show the
      // current valid or invalid flags.
      repopulateListViews();
      break;
    }
    case 11: { //compile
      //
      // For procedures the object type is looked up first, since
      // package specifications and bodies are compiled separately:
      //
      DatabaseCursor compileCursor = null;
      // Compiles each selected list item. objectParam is "VIEW", "TRIGGER" or "PROC", and any
      // other value builds no statement.
      try {
        String executeSQL = null;
        String parameterValue = (String)objectParam;
        String[] procedures = getMultiSelectedItems(listTable);
        if ((procedures != null) && (procedures.length>0)) for (int i=0;i<procedures.length;i++) {
          // Views and triggers need no lookup. Schema S and view V give "ALTER VIEW S.V COMPILE".
          if (parameterValue.equals("VIEW")   //$NON-NLS-1$
              || parameterValue.equals("TRIGGER")) //$NON-NLS-1$
            executeSQL = "ALTER "+parameterValue+" "+listValue+"."+procedures[i]+" COMPILE"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          else if (parameterValue.equals("PROC")) { //$NON-NLS-1$
            //
            // Lookup the Object type and then create the SQL.
            // 
            compileCursor = new DatabaseCursor(visualiser);
            // ORDER BY object_type means that for a package with both spec and body, PACKAGE sorts
            // before PACKAGE BODY. So the first row read is PACKAGE.
            compileCursor.setSQL("SELECT object_type FROM all_objects WHERE owner = ? AND object_name = ? "+ //$NON-NLS-1$
              "ORDER BY object_type"); //$NON-NLS-1$
            compileCursor.setBind(listValue); //Schema owner
            compileCursor.setBind(procedures[i]); //Procedure/type name
            compileCursor.executeQuery();
            String objectType;
            if (compileCursor.fetchNext()) objectType = compileCursor.getString();
              else objectType = null;
            compileCursor.close();
            // A package is compiled through one anonymous block with two EXECUTE IMMEDIATE calls,
            // spec first and then body. For S.PKG that is ALTER PACKAGE S.PKG COMPILE PACKAGE,
            // then COMPILE BODY.
            if ((objectType != null) && objectType.equals("PACKAGE")) { //$NON-NLS-1$
              //
              // Package specifications and bodies are compiled separately:
              //
              executeSQL = "BEGIN EXECUTE IMMEDIATE 'ALTER PACKAGE "+listValue+"."+procedures[i]+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                " COMPILE PACKAGE'; EXECUTE IMMEDIATE 'ALTER PACKAGE "+listValue+"."+procedures[i]+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                " COMPILE BODY'; END;"; //$NON-NLS-1$
            } else {
              // A function or procedure compiles as "ALTER FUNCTION S.F COMPILE". A name with no
              // dictionary row gives null, and that item is skipped.
              executeSQL = (objectType != null) ?
                "ALTER "+objectType+" "+listValue+"."+procedures[i]+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                " COMPILE" : null; //$NON-NLS-1$
            }
          }
          // executeSQL is declared outside the loop and not cleared on each pass.
          if (executeSQL != null) {
            compileCursor = new DatabaseCursor(visualiser);
            compileCursor.setSQL(executeSQL);
            compileCursor.execute();
            compileCursor.close();
          }
        }
      } catch (Exception compileException) {
        ApplicationProperties.displayErrorDialog(compileException);
        if (compileCursor != null) compileCursor.close();
      }
      break;
    }
    // Drops the selected constraints of the selected table after confirmation, then reloads the
    // detail view.
    case 2: //drop constraint
      if (detailTable.getSelectedRowCount() > 0) {
        if (detailValue != null && detailValue.length() > 0) {
          // With several rows selected the generic plural message is shown. Otherwise the single
          // constraint name, in lower case, is added to the question.
          String message = (detailPluralize ?
            Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteTheSelectedConstraints") //$NON-NLS-1$
            : Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteThisConstraint")+detailValue.toLowerCase()+"?"); //$NON-NLS-1$ //$NON-NLS-2$
          // With a single row the statement names the constraint. With several rows it ends in a
          // fixed token instead, and the selected names travel in the last argument. A true
          // result, taken as the statement having run, leads to repopulateDetailView.
          if (visualiser.askThenExecuteCursor(Messages.getString("OracleBrowserFramework.Drop"), message, //$NON-NLS-1$
            ("ALTER TABLE "+listValue+"."+listValue2 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            +" DROP CONSTRAINT "+ //$NON-NLS-1$
            (detailPluralize ? "BbBIiINnNDdDSsS1" : detailValue)), getMultiSelectedItems(detailTable))) { //$NON-NLS-1$
            repopulateDetailView();
          }
        }
      }
      break;
    // Drops the indexes selected in the list pane, qualified by the schema, then reloads the list
    // view. Nothing happens when no item is selected.
    case 4: { //drop index
      String[] indexes = getMultiSelectedItems(listTable);
      if ((indexes != null) && (indexes.length>0)) {
        String message = (listPluralize ?
          Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteTheIndexesSelected") //$NON-NLS-1$
          : Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteThisIndex")+listValue2.toLowerCase()+"?"); //$NON-NLS-1$ //$NON-NLS-2$
        if (visualiser.askThenExecuteCursor
            (Messages.getString("OracleBrowserFramework.Drop"), message, //$NON-NLS-1$
             ("DROP INDEX "+listValue+"."+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
              (listPluralize ? "BbBIiINnNDdDSsS1" : listValue2)), indexes)) //$NON-NLS-1$
          repopulateListView();
      }
      break;
    }
    // Handled here as no-ops, so these codes never reach super.performFunction.
    case 6:
    case 7:
      break;
    // Index drop started from a table's Indexes tab, so it reads the detail selection and reloads
    // the detail view instead of the list.
    case 13: //drop index of a table
      if (detailTable.getSelectedRowCount() > 0) {
        if (detailValue != null && detailValue.length() > 0) {
          String message = (detailPluralize ?
            Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDelete") //$NON-NLS-1$
            : Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteThisIndex")+detailValue.toLowerCase()+"?"); //$NON-NLS-1$ //$NON-NLS-2$
          if (visualiser.askThenExecuteCursor
          (Messages.getString("OracleBrowserFramework.Drop"), message, //$NON-NLS-1$
          ("DROP INDEX "+listValue+"."+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          (detailPluralize ? "BbBIiINnNDdDSsS1" : detailValue)), getMultiSelectedItems(detailTable))) { //$NON-NLS-1$
            repopulateDetailView();
          }
        }
      }
      break;
    // The new name is read from the static RenameDialog.name after the dialog is constructed. A
    // null name means nothing is executed.
    case 15: //rename table
      new RenameDialog(Messages.getString("OracleBrowserFramework.table"), listValue2, ApplicationProperties.getMainFrame());  //$NON-NLS-1$
      if (RenameDialog.name != null) visualiser.executeCursor
      ("ALTER TABLE "+listValue2+" RENAME TO "+RenameDialog.name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      break;
    case 16: //rename column
      if (detailTable.getSelectedRowCount() > 0) {
        DataTable table = getBrowserManager().getCurrentDetailDisplayTable();
        // Column 1 of the Columns display is Column Name, since column 0 holds Id. Only the first
        // selected row is renamed.
        String columnName = (String)table.getValueAt(table.getSelectedRow(), 1);
        new RenameDialog(Messages.getString("OracleBrowserFramework.column"), columnName, ApplicationProperties.getMainFrame());  //$NON-NLS-1$
        if (RenameDialog.name != null) visualiser.executeCursor
        ("ALTER TABLE "+listValue2+" RENAME COLUMN "+columnName+" TO "+RenameDialog.name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
      break;
    // The schema comes from getBindValue(1) again, the same value as listValue. A single table is
    // named by tables[0] in the message, and several use the plural text.
    case 18: //truncate table
      String[] tables = getMultiSelectedItems(listTable);
      if ((tables != null) && (tables.length>0)) {
        String message = (listPluralize ? Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteAllDatainSelectedTables") //$NON-NLS-1$
          : Messages.getString("OracleBrowserFramework.ThisWillPermanentlyDeleteAllDataInTheTable")+tables[0]+"?"); //$NON-NLS-1$ //$NON-NLS-2$
        if (visualiser.askThenExecuteCursor
        (Messages.getString("OracleBrowserFramework.Truncate"), message, //$NON-NLS-1$
        ("TRUNCATE TABLE "+getBindValue(1)+"."+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "BbBIiINnNDdDSsS1"), tables)) { //$NON-NLS-1$
          repopulateListViews();
        }
      }
      break;
    // Flips each selected constraint between ENABLED and DISABLED. objectParam must be the
    // constraints DataTable.
    case 12: { //enable/disable constraint
      if (detailTable.getSelectedRowCount() > 0) {
        DataTable table = (DataTable)objectParam;
        TableModel tmodel = table.getModel();
        int columnCount = tmodel.getColumnCount();
        int constraintCol = -1, statusCol = -1;
        // Columns are found by header text, so the constraint query must keep the aliases
        // "Constraint" and "Status". If either is missing, nothing is done.
        for (int i = 0; i < columnCount; i++) {
          if ("Constraint".equals(tmodel.getColumnName(i))) constraintCol = i; //$NON-NLS-1$
          else if ("Status".equals(tmodel.getColumnName(i))) statusCol = i; //$NON-NLS-1$
        }
        if (constraintCol != -1 && statusCol != -1) {
          int[] selRows = table.getSelectedRows();
          for (int i = 0; i < selRows.length; i++) {
            // Any status other than exactly ENABLED counts as inactive. A DISABLED row therefore
            // gets ENABLE, and an ENABLED row gets DISABLE.
            boolean active = "ENABLED".equals((String)tmodel.getValueAt  //$NON-NLS-1$
              (selRows[i], statusCol));
            String constraint = (String)tmodel.getValueAt(selRows[i], constraintCol);
            try {
              cursor = new DatabaseCursor(visualiser);
              cursor.setSQL("ALTER TABLE "+listValue+"."+listValue2+" "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                (active ? "DISABLE" : "ENABLE")+" CONSTRAINT "+constraint); //$NON-NLS-1$ //$NON-NLS-2$
             // The Status cell is updated only after execute returns. A failed statement shows an
             // error dialog, leaves the cell unchanged, and still goes on to the next row.
             cursor.execute();
             // Update table:
             tmodel.setValueAt(active ? "DISABLED" : "ENABLED", selRows[i], statusCol); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception enableException) {
              ApplicationProperties.displayErrorDialog(enableException);
            } finally {
              if (cursor != null) cursor.close();
            }
          }
        }
      }
      break;
    }
    default:
      // The success flag is taken from the superclass only in this branch.
      success = super.performFunction(function, objectParam);
      break;
  }
  return success;
}
/**
 * Builds one list tab per non-null listTabDef entry: a panel with an optional toolbar on top and a
 * scroll pane holding a table or tree. It then selects tab 0 and loads it. Nothing happens when
 * the visualiser hides the list pane.
 */
public void addListTabDisplayItems() {
  if (visualiser.displayListPane) {
    TableModel nullModel = null;
    // Keeps populateListTab inert until every pane exists, since it returns at once while this
    // flag is set.
    addListTabsInProgress = true;
    // The displays and the populated flags are cleared before any tab is added, so the display
    // list is rebuilt in tab order from index 0.
    browserManager.resetListDisplays();
    browserManager.resetListTabsPopulated();
    browserManager.setListTabsSize(numberOfListTabs);
    StandardPanel panel;
    ScrollPane pane;
    JToolBar listButtonPanel;
    //
    // Add list tab panes:
    //
    for (int i = 0; i < numberOfListTabs; i++) {
      // Every tab starts unpopulated, so populateListTab loads its rows only when it is first
      // shown.
      if (listTabDef[i] != null) {
        browserManager.setListTabPopulated(i, false);
        //
        // Add buttons and panes to the list tab panel:
        //
        panel = new StandardPanel();
        panel.setLayout(new BorderLayout());
        // Null when the section has no buttons, in which case no toolbar is added.
        listButtonPanel = getListButtonPanel(i);
        if (listButtonPanel != null) {
          panel.add(listButtonPanel, BorderLayout.NORTH);
        }
        pane = new ScrollPane();
        panel.add(pane, BorderLayout.CENTER);
        // An element check on the first builder. A TableBuilder gets a DataTable with multi-select
        // changes turned off, and a TreeTableBuilder gets a DataTree.
        if (listTabDef[i].containers[0] instanceof TableBuilder) {
          DataTable table = new DataTable(visualiserIdentification, nullModel, browserManager, 0);
          table.setAllowMultiSelectChanges(false);
          pane.addToViewport(table);
          // List displays are numbered from 0, while detail displays are numbered from 1.
          table.setDisplayNumber(i);
          table.setSelectionModeAction(listTableSelectionModeAction);
          browserManager.addListDisplay(table);
        } else if (listTabDef[i].containers[0] instanceof TreeTableBuilder){
          DataTree tree = new DataTree(visualiserIdentification, browserManager);
          pane.setViewportView(tree);
          tree.setDisplayNumber(i);
          browserManager.addListDisplay(tree);
        } else {
          // A null display keeps one entry per tab, so later displays stay at their tab's index.
          browserManager.addListDisplay(null);
        }
        // getListTabName is 1-based, hence i + 1.
        browserManager.addListTabPane(panel, getListTabName(i+1));
      }
    }
    //
    // set selection indexes:
    //
    browserManager.setCurrentListTab(0);
    // The flag is cleared before the call below, otherwise populateListTab would return without
    // loading anything.
    browserManager.setListTabPaneSelection(0);
    addListTabsInProgress = false;
    populateListTab(); //Set up the content of the first tab in the list;
  }
}
/**
 * Wraps each action in a ToolButton on a non-floating toolbar laid out with GridBagLayout, one
 * grid column per button. It returns null when the section has no actions.
 */
public JToolBar getListButtonPanel(int listPanel) {
  ToolButton[] buttons = null;
  JToolBar buttonPanel = null;
  buttons = new ToolButton[listTabDef[listPanel].buttons.length];
  for (int b=0;b<listTabDef[listPanel].buttons.length;b++) {
    buttons[b] = new ToolButton(listTabDef[listPanel].buttons[b]);
  }
  if ((buttons != null) && (buttons.length>0)) {
    buttonPanel = new JToolBar();
    buttonPanel.setFloatable(false);
    buttonPanel.setLayout(new GridBagLayout());
    for (int b=0;b<buttons.length;b++) {
      // Only the last button has weightx 1.0, so it takes all spare width and, anchored WEST, the
      // buttons stay packed to the left with 1 pixel between them.
      buttonPanel.add(buttons[b], new GridBagConstraints(b, 0, 1, 1,
        (b==buttons.length-1 ? 1.0 : 0.0), 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 1, 0, 0), 0, 0));
    }
    return buttonPanel;
  }
  return buttonPanel;
}
/**
 * Rebuilds the detail tabs for the current list section in two passes. The first adds each panel,
 * its toolbar and, except for tabbed editors, a scroll pane, registering each tab pane. The second
 * creates the display matching the builder type. It ends by selecting detail tab 0 and loading it.
 */
public void addDetailTabDisplayItems() {
  addDetailTabsInProgress = true;
  int numberOfDetailTabs = getNumberOfDetailTabs();
  TableModel nullModel = null;
  browserManager.resetDetailTabsPopulated();
  StandardPanel[] panels = new StandardPanel[numberOfDetailTabs];
  ScrollPane[] panes = new ScrollPane[numberOfDetailTabs];
  ToolButton[] buttons = null;
  JToolBar bar = null;
  StandardPanel panel;
  ScrollPane pane;
  //
  browserManager.setListDetailTabsDisabled(true);
  // A 0-based index into detailTabDef. The count above was read for the same section.
  int currentListTab = browserManager.getCurrentListTab();
  for (int i = 0; i < numberOfDetailTabs; i++) {
    panel = new StandardPanel();
    panels[i] = panel;
    //
    // Add buttons and panes to the detail tab panel:
    //
    panel.setLayout(new BorderLayout());
    // Tabs defined with null actions, such as the code and script tabs, get no toolbar.
    if (detailTabDef[currentListTab][i].buttons != null) {
      buttons = new ToolButton[detailTabDef[currentListTab][i].buttons.length];
      for (int b=0;b<detailTabDef[currentListTab][i].buttons.length;b++) {
        buttons[b] = new ToolButton(detailTabDef[currentListTab][i].buttons[b]);
      }
      if ((buttons != null) && (buttons.length>0)) {
        bar = new JToolBar();
        bar.setFloatable(false);
        bar.setLayout(new GridBagLayout());
        for (int b=0;b<buttons.length;b++) {
          bar.add(buttons[b], new GridBagConstraints(b, 0, 1, 1,
            (b==buttons.length-1 ? 1.0 : 0.0), 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 1, 0, 0), 0, 0));
        }
        panel.add(bar, BorderLayout.NORTH);
      }
    }
    // Tabbed editors are added straight to the panel centre in the second pass, so they get no
    // scroll pane and their panes entry stays null.
    if ((!(detailTabDef[browserManager.getCurrentListTab()][i].containers instanceof TabbedEditorBuilder[]))
        && (!(detailTabDef[browserManager.getCurrentListTab()][i].containers instanceof TabbedProcEditorBuilder[]))) {
      pane = new ScrollPane();
      panes[i] = pane;
      panel.add(pane, BorderLayout.CENTER);
    }
    // getDetailTabName is called here with one argument, not through the two-argument form defined
    // in this class.
    browserManager.addListDetailTabPane(panel, getDetailTabName(i+1));
  }
  // The tab count is recorded only after all panes are added, and before the populated flags are
  // reset below.
  browserManager.setDetailtTabsSize(numberOfDetailTabs);
  for (int i = 0; i < numberOfDetailTabs; i++) {
    browserManager.setListDetailTabPopulated(i, false);
    //
    // Add displays to the detail tab panel:
    //
    if (detailTabDef[currentListTab][i].containers instanceof NVTableBuilder[]) {
      NVTable table = new NVTable(visualiserIdentification, nullModel, browserManager, 0);
      panes[i].addToViewport(table);
      table.setDisplayNumber(i+1);
      browserManager.addDetailDisplay(table);
      table.setSelectionModeAction(detailSelectionModeAction);
    } else if (detailTabDef[currentListTab][i].containers instanceof UpdatableTableBuilder[]) {
      // Built only for UpdatableTableBuilder containers, which are the table Data tabs.
      HiddenPsuedoColumnUpdatableDataTable table = new HiddenPsuedoColumnUpdatableDataTable(visualiserIdentification, nullModel, browserManager, 0);
      table.setDoubleClickAction(editorAction);
      panes[i].addToViewport(table);
      table.setDisplayNumber(i+1);
      table.setSelectionModeAction(detailSelectionModeAction);
      browserManager.addDetailDisplay(table);
      // Data tabs get the current filter name. Other table tabs in the same section do not.
      if (getDetailTabName(i+1).equalsIgnoreCase(TAB__DATA)) table.setFilterName(getCurrentFilterName());
    } else if (detailTabDef[currentListTab][i].containers instanceof TableBuilder[]) {
      DataTable table = new DataTable(visualiserIdentification, nullModel, browserManager, 0);
      table.setDoubleClickAction(editorAction);
      panes[i].addToViewport(table);
      table.setDisplayNumber(i+1);
      table.setSelectionModeAction(detailSelectionModeAction);
      browserManager.addDetailDisplay(table);
      if (getDetailTabName(i+1).equalsIgnoreCase(TAB__DATA)) table.setFilterName(getCurrentFilterName());
    } else if (detailTabDef[currentListTab][i].containers instanceof TabbedProcEditorBuilder[]) {
      // Goes straight into the panel centre, because the first pass made no scroll pane for this
      // tab.
      TabbedProcEditorPane editorPane = new TabbedProcEditorPane(visualiser);
      panels[i].add(editorPane, BorderLayout.CENTER);
      editorPane.setDisplayNumber(i+1);
      browserManager.addDetailDisplay(editorPane);
    } else if (detailTabDef[currentListTab][i].containers instanceof TabbedEditorBuilder[]) {
      TabbedEditorPane editor = new TabbedEditorPane();
      panels[i].add(editor, BorderLayout.CENTER);
      editor.setDisplayNumber(i+1);
      browserManager.addDetailDisplay(editor);
    } else if (detailTabDef[currentListTab][i].containers instanceof LinkedDoubleTableBuilder[]) {
      // Added to the panel centre, where it replaces the scroll pane from the first pass, since
      // BorderLayout keeps one component per region.
      LinkedDoubleTablePane ldtPane = new LinkedDoubleTablePane();
      panels[i].add(ldtPane, BorderLayout.CENTER);
      ldtPane.setDisplayNumber(i+1);
      ldtPane.setDoubleClickAction(editorAction);
      browserManager.addDetailDisplay(ldtPane);
    } else if (detailTabDef[currentListTab][i].containers instanceof CodeEditorBuilder[]) {
      // The editor's name joins the lower-cased list tab name and the detail tab name. A list tab
      // named Tables with a detail tab named Script would give "tables_Script".
      ExecutableSingleCodeEditor editor = new ExecutableSingleCodeEditor
        (visualiserIdentification, getListTabName(currentListTab+1).toLowerCase()+"_"+getDetailTabName(i+1)); //$NON-NLS-1$
      panes[i].setViewportView(editor);
      editor.setDisplayNumber(i+1);
      browserManager.addDetailDisplay(editor);
    }
  }
  // The flags are reset before the final call so that populateDetailTab actually loads detail tab
  // 0.
  browserManager.setCurrentDetailTab(0);
  browserManager.setListDetailTabsDisabled(false);
  addDetailTabsInProgress = false;
  populateDetailTab(); //Set up the content of the first tab in the list;
}
/**
 * Looks an object up by name across all owners. It switches the list pane to the section for its
 * type and makes the owner the local schema, returning true when a row was found.
 */
public boolean manualListSelection(String item) {
  //
  // In Oracle we find any object (without a prefix) by its name, which also
  // gives us the owner of the object, and, with this the object type.
  //
  browserManager.setManualSelection(item);
  boolean success = false;
  DatabaseCursor cursor = null;
  try {
    cursor = new DatabaseCursor(visualiser);
    // Ranking puts objects of the current schema first, then TABLE, VIEW, PACKAGE, PACKAGE BODY,
    // PROCEDURE, FUNCTION, TRIGGER, SEQUENCE, INDEX, SYNONYM, with owner name breaking ties. Only
    // the first row is used.
    cursor.setSQL(oVisualiser.mapTable("SELECT object_type, owner "+
      "FROM #_OBJECTS# WHERE object_name = ? " +
      "ORDER BY DECODE(owner, ?, 0, 1), " +
        "DECODE(object_type, 'TABLE', 0, 'VIEW', 1, 'PACKAGE', 2, 'PACKAGE BODY', 3, " +
        "'PROCEDURE', 4, 'FUNCTION', 5, 'TRIGGER', 6, 'SEQUENCE', 7, 'INDEX', 8, 'SYNONYM', 9, 0), " +
        "owner"));
    // The name is read back from browserManager after setManualSelection, and the current schema
    // is bound second for the ORDER BY.
    cursor.setBind(browserManager.getListSelection());
    cursor.setBind(visualiser.getCurrentlySelectedSchema()); //Objects of the current schema first
    cursor.executeQuery();
    if (cursor.fetchNext()) {
      String type = cursor.getString();
      // The number passed is the listTabDef index plus one: TABLE gives 6 for listTabDef[5] and
      // VIEW gives 9 for listTabDef[8]. The character tests run before the full comparison.
      if ((type.charAt(0) == 'T') && (type.charAt(1) == 'A') && type.equalsIgnoreCase("TABLE")) { //Character checks before the full comparison //$NON-NLS-1$
        manualSetCurrentListTab(6);
      } else if ((type.charAt(0) == 'V') && type.equalsIgnoreCase("VIEW")) { //$NON-NLS-1$
        manualSetCurrentListTab(9);
      }
      // This is a separate chain from the table/view test above. TRIGGER 7, SEQUENCE 4, SYNONYM 5,
      // TYPE 8 and INDEX 2 map to sections 6, 3, 4, 7 and 1.
      if ((type.charAt(0) == 'T') && (type.charAt(1) == 'R') && type.equalsIgnoreCase("TRIGGER")) {  //$NON-NLS-1$
        manualSetCurrentListTab(7);
      } else if ((type.charAt(0) == 'S') && (type.charAt(1) == 'E') && type.equalsIgnoreCase("SEQUENCE")) { //$NON-NLS-1$
        manualSetCurrentListTab(4);
      } else if ((type.charAt(0) == 'S') && (type.charAt(1) == 'Y') && type.equalsIgnoreCase("SYNONYM")) { //$NON-NLS-1$
        manualSetCurrentListTab(5);
      } else if ((type.charAt(0) == 'T') && (type.charAt(1) == 'Y') && type.equalsIgnoreCase("TYPE")) { //$NON-NLS-1$
        manualSetCurrentListTab(8);
      } else if ((type.charAt(0) == 'I') && type.equalsIgnoreCase("INDEX")) { //$NON-NLS-1$
        manualSetCurrentListTab(2);
      } else if ((type.charAt(0) == 'P') && (type.equalsIgnoreCase("PROCEDURE") //$NON-NLS-1$
          || type.equalsIgnoreCase("PACKAGE") || type.equalsIgnoreCase("PACKAGE BODY"))) { //$NON-NLS-1$ //$NON-NLS-2$
        // PROCEDURE, PACKAGE, PACKAGE BODY and FUNCTION all go to tab 3, the procedures tree at
        // listTabDef[2].
        manualSetCurrentListTab(3);
      } else if ((type.charAt(0) == 'F') && type.equalsIgnoreCase("FUNCTION")) { //$NON-NLS-1$
        manualSetCurrentListTab(3);
      }
      //
      // Make the owner of the found object the local schema:
      //
      visualiser.setLocalSchema(cursor.getString());
      // Set only when a row was fetched. A query error shows a dialog and leaves success false.
      success = true;
    }
  } catch (Exception pe) {
    ApplicationProperties.displayErrorDialog(pe);
  }
  // The cursor is closed here, whether or not the query failed.
  if (cursor != null) cursor.close();
  return success;
}
/**
 * The first call, when no list tabs exist, builds them. addListTabDisplayItems ends by calling
 * this method again, which then loads tab 0. Later calls load the current tab once and skip tabs
 * already populated.
 */
public void populateListTab() {
  if (!addListTabsInProgress && visualiser.displayListPane) {
    if (browserManager.getNumberOfListTabs() == 0) {
      //
      // Create tabs:
      //
      addListTabDisplayItems();
    } else if (!browserManager.isCurrentListTabPopulated()) {
      // Marked populated before loading, so a repeated call during the load does not start a
      // second one.
      browserManager.setCurrentListTabPopulated(true);
      int listTabNumber = browserManager.getCurrentListTab();
      if ((listTabNumber >= 0) && (browserManager.getNumberOfListDisplays() > 0)) {
        // A table section gets the tab's builders through createContainer and is registered as the
        // current list table. A tree section hands its builder array to the DataTree as its model.
        if ((listTabDef[listTabNumber] != null) && (listTabDef[listTabNumber].containers[0] instanceof TableBuilder)) {
          DataTable table = browserManager.getCurrentListDisplayTable();
          table.createContainer(listTabDef[listTabNumber].containers);
          table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
          browserManager.addListTable(table);
        } else if ((listTabDef[listTabNumber] != null) && listTabDef[listTabNumber].containers[0] instanceof TreeTableBuilder) {
          DataTree treeTable = browserManager.getCurrentListDisplayTreeTable();
          treeTable.setModel((TreeTableBuilder[])listTabDef[listTabNumber].containers);
        }
      }
    }
  }
}
/**
 * Same lazy pattern as populateListTab, for the current detail tab of the current list section.
 * Nothing runs while either tab set is being built.
 */
public void populateDetailTab() {
  if (!addDetailTabsInProgress && !addListTabsInProgress) {
    // When no detail tabs exist yet, they are built first. addDetailTabDisplayItems then calls
    // back here to load tab 0.
    if (browserManager.getNumberOfDetailTabs() == 0) {
      //
      // Create tabs:
      //
      addDetailTabDisplayItems();
    } else if (!browserManager.isCurrentDetailTabPopulated()) {
      // Set before loading, so the tab is loaded at most once until the populated flags are reset.
      browserManager.setCurrentDetailTabPopulated(true);
      int detailTabNumber = browserManager.getCurrentDetailTab();
      int listTabNumber = browserManager.getCurrentListTab();
      // The current detail tab is 0-based and must not go past the number of registered detail
      // displays.
      if ((detailTabNumber >= 0) 
          && (browserManager.getNumberOfDetailDisplays() >= detailTabNumber)
          && (detailTabDef[listTabNumber] != null)) {
        if (detailTabDef[listTabNumber][detailTabNumber].containers instanceof TableBuilder[]) {
          DataTable table = browserManager.getCurrentDetailDisplayTable();
          table.createContainer(detailTabDef[listTabNumber][detailTabNumber].containers);
          browserManager.addDetailTable(table);
        } else if (detailTabDef[listTabNumber][detailTabNumber].containers instanceof TreeTableBuilder[]) {
          DataTree treeTable = browserManager.getCurrentDetailDisplayTreeTable();
          treeTable.setModel((TreeTableBuilder[])detailTabDef[listTabNumber][detailTabNumber].containers);
        } else if (detailTabDef[listTabNumber][detailTabNumber].containers instanceof TabbedEditorBuilder[]) {
          TabbedEditorPane table = browserManager.getCurrentDetailDisplayTabbedEditor();
          table.loadData((TabbedEditorBuilder[])detailTabDef[listTabNumber][detailTabNumber].containers);
        } else if (detailTabDef[listTabNumber][detailTabNumber].containers instanceof TabbedProcEditorBuilder[]) {
          TabbedProcEditorPane table = browserManager.getCurrentDetailDisplayTabbedProcEditor();
          table.loadData((TabbedProcEditorBuilder[])detailTabDef[listTabNumber][detailTabNumber].containers);
        } else if (detailTabDef[listTabNumber][detailTabNumber].containers instanceof LinkedDoubleTableBuilder[]) {
          LinkedDoubleTablePane table = browserManager.getCurrentDetailDisplayDoubleTable();
          table.loadData((LinkedDoubleTableBuilder[])detailTabDef[listTabNumber][detailTabNumber].containers);
          // Only the main table of the linked pair is registered, so detail table actions work on
          // the upper table.
          browserManager.addDetailTable(table.getMainTable());
        } else if (detailTabDef[listTabNumber][detailTabNumber].containers instanceof CodeEditorBuilder[]) {
          CodeEditorPane table = browserManager.getCurrentDetailDisplayCodeEditor();
          table.loadData((CodeEditorBuilder[])detailTabDef[listTabNumber][detailTabNumber].containers);
        }
      }
    }
  }
}
/**
 * A binaryType of 1 returns the keyword operators offered by the filter dialog. Any other value
 * returns the bracket, quote and comparison symbols.
 */
public String[] getFilterOperators(int binaryType) {
  return (binaryType == 1) ?
    new String[] {
      "AND", "BETWEEN", "IS", "LIKE", "NOT", "NULL", "OR" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
    } :
    new String[] {
      "( )", "' '", //$NON-NLS-1$ //$NON-NLS-2$
      "=", "!", ">", "<" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    };
}
/**
 * Returns the lower-cased column names together with the pseudo-columns rownum and rowid. UNION
 * removes duplicates and sorts the combined list.
 */
public CSV getColumnsForFilter() {
  CSV csv = new CSV(visualiser);
  DatabaseCursor cursor = null;
  try {
    cursor = new DatabaseCursor(visualiser);
    cursor.setSQL("SELECT LOWER(column_name) \"Column\" "+
        "FROM all_tab_columns WHERE table_name = ? "+
        "UNION SELECT 'rownum' FROM dual "+
        "UNION SELECT 'rowid' FROM dual");
    // The single ? is bound to getSchemaSelection().
    cursor.setBind(getSchemaSelection());
    // Loaded from the open cursor. If the query or load fails, the exception is swallowed and the
    // CSV is returned as it stands.
    csv.load(cursor, true);
  } catch (Exception e) {
    //The columns stay empty on failure
  }
  return csv;
}
}
