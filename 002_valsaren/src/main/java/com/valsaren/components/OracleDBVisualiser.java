/*
 * Builds and drives an object browser for one database connection. The static initializer decodes
 * string constants into query and label text, and the constructor loads two lookup maps from the
 * database. The constructor then uses those maps to fill the master pages (mainPages), their
 * toolbar rows (menuActions) and the detail groups (menuItemGroups) with ActionGroup entries
 * backed by builders. clear and close create the Swing panels for master and detail tabs, picking
 * each view from the runtime class of the group's builder array. refresh and reload apply the
 * selected tab's builders once, until fireChanged or save resets the edited flags. Other methods
 * each run a few statements through QueryExecutor, and templates are expanded through the #key#
 * and ~key~ substitutions, so both maps must be loaded before any template is used.
 */
package com.valsaren.components;
import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.RenameAction;
import com.valsaren.actions.schema_actions.CopyToClipboardAction;
import com.valsaren.actions.schema_actions.DropSelectedObjectAction;
import com.valsaren.actions.schema_actions.DropSelectedTableAction;
import com.valsaren.actions.schema_actions.ExportAction;
import com.valsaren.actions.schema_actions.IndexedTableAction;
import com.valsaren.actions.schema_actions.SuffixedTableAction;
import com.valsaren.components.builders.ClearingTableBuilder;
import com.valsaren.components.builders.ColumnListBuilder;
import com.valsaren.components.builders.ExtendedStatementBuilder;
import com.valsaren.components.builders.FlaggedTableBuilder;
import com.valsaren.components.builders.ModelBuilder;
import com.valsaren.components.builders.MultiValueLabelBuilder;
import com.valsaren.components.builders.PlainStatementBuilder;
import com.valsaren.components.builders.ResultSetBuilder;
import com.valsaren.components.builders.SplitBuilder;
import com.valsaren.components.builders.SplitTableBuilder;
import com.valsaren.components.builders.StatementBuilder;
import com.valsaren.components.builders.TabbedBuilder;
import com.valsaren.components.builders.TabbedSplitBuilder;
import com.valsaren.components.builders.ViewBuilder;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A wrapper for an Oracle database driver connecting to a database server.
 */
public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = ""; 
    
    protected static final int TYPE_NONE = 0;
    
    protected static final int MODE_LABEL   = 1;
    protected static final int MODE_EDIT    = 2;
    protected static final int MODE_DROP    = 3;
    protected static final int DEFAULT_PAGE_SIZE = 4;
    protected static final int MODE_CHART  = 5;
    protected static final int MODE_EXPORT  = 6;
    protected static final int MODE_REFRESH  = 7;
    protected static final int MODE_COUNT  = 8;
    
    /**
     * Count of master pages. It sizes menuActions, bounds the page loop in clear and is what
     * getRowCount reports; the constructor fills slots 0 to 8 to match. Instance initializers run
     * in textual order, so this is already 9 when menuActions is allocated further down.
     */
    protected int defaultMode = 9;
    
    /**
     * Key-to-text map that the constructor loads from hashValuesQuery, with column 1 as key and
     * column 2 as value. expandHashes, chooseByValue and getHashValue read it, so it must be
     * filled before any menu template is expanded. When a key comes back twice, the later row's
     * value replaces the earlier one.
     */
    protected java.util.HashMap hashValues = new java.util.HashMap();
    /**
     * Second lookup map, loaded by the constructor from the filterText query in the same key/value
     * layout. expandTildes resolves ~key~ tokens against it, and chooseByTemplate only tests
     * whether a key has a non-null value.
     */
    protected java.util.HashMap columnNames2 = new java.util.HashMap();
    
    /**
     * Cached answer of isFiltered; null means the setting has not yet been read for this instance.
     * Once set, neither recordActivation nor recordDeactivation changes it.
     */
    protected Boolean activated = null;
    
    protected static String ownerName = "";
    protected static String tableName6 = "";
    protected static String columnName5 = "";
    protected static String indexName2 = "";
    // assigned in a static initializer
    protected static final String[] columnNames;
    
    protected static String constraintName = "";
    protected static String viewName3 = "";
    protected static String tableName8 = "";
    protected static String schemaName5 = "";
    protected static String columnName6 = "";
    protected static final String[] columnNames3;
    protected static String filterText2 = "";
    protected static String sortText = "";

    protected static String displayText = "";

  protected static String queryText2 = "";

  protected static String schemaName6 = "";

  protected static String catalogName = "";

  protected static String separator2 = "";

  protected static String queryPrefix = "";

  protected static String querySuffix = "";

  protected static String queryFilter = "";

  protected static final String[] keywords;

    protected static String titleText3 = "";
    protected static String urlText = "";
    protected static String valueText = "";
    protected static final String[] defaultLabels;

    protected static final String[] errorLabels;

    protected static final String[] constraintNames;

    protected static String sqlPrefix = "";
    protected static String sqlSuffix = "";
    protected static String nodeLabel = "";
    protected static String edgeLabel = "";

	protected static String titleText = "";
	protected static String headerText = "";
	protected static String footerText = "";
	protected static String schemaName = "";
	protected static String tableName = "";
	protected static final String[] columnNames4;
	protected static String schemaName2 = "";
	protected static String tableName2 = "";
	protected static String columnName = "";
	protected static String viewName = "";

	// assigned in the static initializer
	protected static final String[] headerNames;
	protected static final String[] columnTypes;

	protected static String sqlText = "";

    protected static String emptyTextK = "";
    protected static String emptyTextL = "";
    protected static String emptyTextM = "";
    protected static String emptyTextN = "";
    protected static String emptyTextO = "";
    protected static String emptyTextP = "";

    private static String defaultText = "";
    private static String placeholderText = "";

    protected static String functionName = "";

    // Assigned in the static initializer
    protected static final String [] functionNames;
    protected static String packageName = "";

    protected static final String [] packageNames;

    /**
     * Detail groups indexed as [master page][group]. reload, close, getColumnCount and
     * getCellValue use the current master index as the first index. Ten rows are allocated and the
     * constructor fills rows 0 to 8, so row 9 stays null.
     */
    protected ActionGroup [][] menuItemGroups = new ActionGroup [10][];
    /**
     * One ActionGroup per master page, built last in the constructor from the menuActions row of
     * the same index. clear creates a tab for each non-null slot, refresh applies the selected
     * slot's builders, and getValueAt returns a slot's name for a 1-based page number.
     */
    protected ActionGroup []   mainPages      = new ActionGroup [10];
    /**
     * Label pairs copied from static strings when the instance is created, after the static
     * initializer has run. The constructor passes these pairs through expandHashesInArray or
     * expandTildesInArray before handing them to builders and actions, except tableLabels, which
     * goes to createDependencyItem as it stands.
     */
    protected String [] tableLabels     = new String [] { errorTitle,     emptyResultText };
    protected String [] viewLabels      = new String [] { confirmText,    cancelText      };
    protected String [] indexLabels     = new String [] { lastStatus,     lastMessage     };
    protected String [] triggerLabels   = new String [] { tableName4,     columnName3     };
    protected String [] procedureLabels = new String [] { indexName,      statusText      };
    protected String [] sequenceLabels  = new String [] { schemaName3,    tableName5      };
    /**
     * Toolbar actions, one row per master page. The constructor fills rows 0 to 8 and hands each
     * row to the mainPages entry of the same index, and clear turns every action in a row into an
     * IconButton above that page's view.
     */
    protected AbstractAction [][] menuActions  = new AbstractAction [defaultMode][];

    protected final static int MODE_ONE = 1;
    protected final static int MODE_TWO = 2;
    
    private static String title3 = "";
    private static String title4 = "";
    private static String title5 = "";
    private static String title6 = "";
    private static String title7 = "";
    private static String title8 = "";
    private static String commandPrefix = "";
    private static String pathSeparator = "";
    private static String nameSeparator = "";

    private static String ownerSeparator    = "";
    private static String schemaSeparator   = "";
    private static String objectSeparator   = "";
    private static String suffixText2  = "";
    
    private static String tableTypeCode      = "";
    private static String commandKeyword     = "";
    private static String optionKeyword      = "";
    private static String functionTypeCode   = "";
    private static String errorTitle = "";
    private static String emptyResultText = "";
    private static String confirmText = "";
    private static String cancelText = "";
    private static String lastStatus = "";
    private static String lastMessage = "";

	private static String tableName4 = "";
	private static String columnName3 = "";
	private static String indexName = "";

	
    private static String statusText="";
	
	private static String
	schemaName3  = "",
	columnName4  = "",
	tableName5   = "",
	filterText   = "",
	createTableText     = "",
	groupText           = "",
	countTemplate       = "",
	closeText    = "",
	editText = "",
	colorText = "",
	iconText = "",
	pathText = "",
	formatText = "";

	
	private static String headerText2 = "";
	private static String footerText2 = "";
	private static String labelText = "";
	private static String tooltipText = "";
	private static String groupClause = "";

	private static String queryText="";
	private static String havingClause="";
	private static String errorText="";
	private static String joinClause="";

  

  private static String emptyText = "";

  private static String emptyTextTwo = "";

  private static String emptyTextThree = "";
  
    private static String tableName3 = "";
    private static String columnName2 = "";
    private static String footerText3 = "";
    private static String viewName2 = "";
    private static String procedureText = "";
    private static String triggerName = "";
    private static String procedureName = "";
    private static String schemaName4 = "";
    private static String tableName7 = "";
    private static String userName = "";
    private static String connectionUrl = "";
    private static String password = "";
	private static String separatorText = "";
	private static String detailHeader = "";
	private static String detailFooter = "";
	private static String columnHeader = "";
	private static String columnFooter = "";
	private static String rowPrefix = "";
	private static String rowSuffix = "";
	private static String cellPrefix = "";
	private static String cellSuffix = "";
	private static String nullText = "";
	private static String blankText = "";

    private static String text2 = "";
    private static String text3 = "";
    private static String text4 = "";

    private static String indexMenuTitle = "";
    private static String text6 = "";
    private static String exportMenuTitle = "";
    private static String text8 = "";
    private static String lastText = "";
    private static String text10 = "";

    private static String packageMenuTitle = "";
    private static String text12 = "";
    private static String sequenceMenuTitle = "";
    private static String text14 = "";
    private static String synonymMenuTitle = "";
    private static String text16 = "";
    private static String text17 = "";
    private static String text18 = "";
    private static String text19 = "";
    private static String text20 = "";

    private static String lineTerminator = "";
    private static String text22 = "";
    private static String text23 = "";
    private static String text24 = "";
    private static String text25 = "";
    private static String text26 = "";

    private static String textValue02 = "";
    private static String noneMarker = "";
    private static String tableAbbrevCode = "";
    private static String textValue05 = "";
    private static String textValue06 = "";
    private static String textValue07 = "";
    private static String ownerDotSeparator = "";
    private static String textValue09 = "";
    private static String textValue10 = "";
    private static String textValue11 = "";
    private static String textValue12 = "";
    private static String textValue13 = "";
    private static String textValue14 = "";
    private static String textValue15 = "";
    private static String textValue16 = "";
    private static String textValue17 = "";
    private static String textValue18 = "";
    private static String textValue19 = "";
    private static String textValue20 = "";
    private static String textValue21 = "";
    private static String textValue22 = "";
    private static String textValue23 = "";
    private static String textValue24 = "";
    private static String textValue25 = "";
    private static String textValue26 = "";
    private static String textValue27 = "";
    private static String textValue28 = "";
    private static String textValue29 = "";
    private static String textValue30 = "";
    private static String textValue31 = "";
    private static String textValue32 = "";
    private static String textValue33 = "";
    private static String sequenceTypeCode = "";
    private static String indexTypeCode = "";
    private static String packageBodyTypeCode = "";
    private static String commandPrefix2 = "";
    private static String textValue38 = "";
    private static String textValue39 = "";
    private static String createStatementStart = "";
    private static String qualifiedNameSeparator = "";
    private static String indexNameSuffix = "";
    private static String textValue43 = "";
    private static String textValue44 = "";
    private static String dropStatementStart = "";
    private static String tableExistsQuery = "";
    private static String textValue47 = "";
    private static String textValue48 = "";
    private static String alterStatementStart = "";
    private static String statementEnd = "";
    private static String compileStatementType = "";
    private static String textValue52 = "";
    private static String compileStatementStart = "";
    private static String compileStatementMiddle = "";
    private static String compileStatementEnd = "";
    private static String constraintNorth = "";
    private static String constraintCenter = "";
    private static String selectedLevelName = "";
    private static String keySeparator = "";
    private static String emptyValue = "";

    private static String text02 = "";
    private static String text03 = "";
    private static String text04 = "";
    private static String text05 = "";
    private static String text06 = "";
    private static String text07 = "";
    private static String text08 = "";
    private static String text09 = "";

    private static String text102 = "";
    private static String text11 = "";
    private static String text122 = "";
    private static String metadataPrefix = "";
    private static String text142 = "";
    private static String text15 = "";
    private static String text162 = "";
    private static String text172 = "";
    private static String text182 = "";
    private static String metadataSuffix = "";
    private static String text202 = "";
    private static String text21 = "";
    private static String text222 = "";
    private static String text232 = "";
    private static String text242 = "";
    private static String text252 = "";
    private static String text262 = "";
    private static String text27 = "";
    private static String text28 = "";
    private static String text29 = "";
    private static String text30 = "";
    private static String text31 = "";

    private static String text32 = "";
    private static String text33 = "";
    private static String text34 = "";
    private static String text35 = "";
    private static String text36 = "";
    private static String text37 = "";
    private static String text38 = "";
    private static String text39 = "";
    private static String text40 = "";
    private static String text41 = "";

    private static String text42 = "";
    private static String text43 = "";
    private static String text44 = "";
    private static String text45 = "";
    private static String text46 = "";
    private static String text47 = "";
    private static String text48 = "";
    private static String text49 = "";
    private static String text50 = "";
    private static String text51 = "";

    private static String text52 = "";
    private static String text53 = "";
    private static String text54 = "";
    private static String text55 = "";

    private static String editTag = "";

    private static String text57 = "";
    private static String text58 = "";
    private static String text59 = "";
    private static String text60 = "";
    private static String text61 = "";

	private static String textBuffer01 = "";
	private static String textBuffer02 = "";
	private static String textBuffer03 = "";
	private static String textBuffer04 = "";
	private static String textBuffer05 = "";
	private static String textBuffer06 = "";
	private static String textBuffer07 = "";
	private static String textBuffer08 = "";
	private static String textBuffer09 = "";
	private static String textBuffer10 = "";
	private static String textBuffer12 = "";
	private static String textBuffer13 = "";
	private static String textBuffer14 = "";
	private static String textBuffer15 = "";
	private static String textBuffer16 = "";
	private static String textBuffer17 = "";
	private static String textBuffer18 = "";
	private static String textBuffer19 = "";
	private static String textBuffer20 = "";
	private static String textBuffer21 = "";
	private static String textBuffer22 = "";
	private static String textBuffer23 = "";
	private static String textBuffer24 = "";
	private static String textBuffer25 = "";
	private static String textBuffer26 = "";
	private static String textBuffer27 = "";
	private static String textBuffer28 = "";
	private static String textBuffer29 = "";
	private static String textBuffer30 = "";
	private static String textBuffer31 = "";
	private static String textBuffer32 = "";
	private static String textBuffer33 = "";
	private static String textBuffer34 = "";
	private static String textBuffer35 = "";

    private static String                         statusDetail         = "";
    private static String hintText = "";
    private static String titleText2 = "";
    private static String messageText = "";
    private static String tooltipText2 = "";

    private static String emptyLabel = "";

  private static String packageTypeCode = "";
  private static String procedureTypeCode = "";
  private static String indexKeyword = "";
  private static String ownerKeyword = "";
  private static String ownerSuffix = "";
  private static String noSelectionMessage = "";
  private static String emptyTextFive = "";
  private static String stringField1 = "";
	private static String auxiliaryText = "";
	private static String supplementaryText = "";
	private static String spareText = "";
	private static String viewTypeCode = "";
	private static String reservedText = "";
	private static String extraText = "";
	private static String fillerText = "";
	protected static String[] optionLabels;
	private static String resourceText = "";
  private static String sharedText01 = "";
  private static String sharedText02 = "";
  private static String sharedText03 = "";
  private static String sharedText04 = "";
  private static String sharedText05 = "";
  private static String sharedText06 = "";
  private static String sharedText07 = "";
  private static String sharedText08 = "";
  private static String sharedText09 = "";
  private static String sharedText10 = "";
  private static String sharedText11 = "";
  private static String sharedText12 = "";
  private static String sharedText13 = "";
  private static String sharedText14 = "";
  private static String sharedText15 = "";
  private static String sharedText16 = "";
  private static String sharedText17 = "";
  private static String sharedText18 = "";
  private static String sharedText19 = "";
  private static String sharedText20 = "";
  private static String sharedText21 = "";
  private static String sharedText22 = "";
  private static String sharedText23 = "";
  private static String sharedText24 = "";
  private static String sharedText25 = "";
  private static String sharedText26 = "";
  private static String sharedText27 = "";
  private static String sharedText28 = "";
  private static String sharedText29 = "";
  private static String sharedText30 = "";
  private static String sharedText31 = "";
  private static String sharedText32 = "";
  private static String sharedText33 = "";
  private static String sharedText34 = "";
  private static String sharedText35 = "";
  private static String sharedText36 = "";
  private static String stepSeparator = "";
  private static String text001 = "";
  private static String text002 = "";
  private static String text003 = "";
  private static String text004 = "";
  private static String text005 = "";
  private static String text006 = "";
  private static String text007 = "";
  private static String text008 = "";
  private static String text009 = "";
  private static String text010 = "";
  private static String text011 = "";
  private static String text012 = "";
  private static String text013 = "";
  private static String text014 = "";
  private static String text015 = "";
  private static String text016 = "";
  private static String text017 = "";
  private static String text018 = "";
  private static String text019 = "";
  private static String text020 = "";
  private static String text021 = "";
  private static String text022 = "";
  private static String text023 = "";
  private static String text024 = "";
  private static String text025 = "";
  private static String text026 = "";
  private static String text027 = "";
  private static String text028 = "";
  private static String text029 = "";
  private static String text030 = "";
  private static String text031 = "";
  private static String text032 = "";
  private static String text033 = "";
  private static String text034 = "";
  private static String text035 = "";
  private static String text036 = "";
  private static String text037 = "";
  private static String text038 = "";
  private static String text039 = "";
  private static String text040 = "";
  private static String text041 = "";
  private static String text042 = "";
  private static String text043 = "";
  private static String text044 = "";
  private static String text045 = "";
  private static String text046 = "";
  private static String text047 = "";
  private static String text048 = "";
  private static String text049 = "";
  private static String text050 = "";
  private static String text051 = "";
  private static String text052 = "";
  private static String text053 = "";
  private static String text054 = "";
  private static String text055 = "";
  private static String text056 = "";
  private static String text057 = "";
  private static String text058 = "";
  private static String text059 = "";
  private static String text060 = "";
  private static String text061 = "";
  private static String text062 = "";
  private static String text063 = "";
  private static String text064 = "";
  private static String text065 = "";
  private static String text066 = "";
  private static String text067 = "";
  private static String text068 = "";
  private static String text069 = "";
  private static String text070 = "";
  private static String text071 = "";
  private static String text072 = "";
  private static String text073 = "";
  private static String text074 = "";
  private static String text075 = "";
  private static String text076 = "";
  private static String text077 = "";
  private static String text078 = "";
  private static String text079 = "";
  private static String text080 = "";
  private static String text081 = "";
  private static String text082 = "";
  private static String text083 = "";
  private static String text084 = "";
  private static String text085 = "";
  private static String text086 = "";
  private static String text087 = "";
  private static String text088 = "";
  private static String text089 = "";
  private static String text090 = "";
  private static String text091 = "";
  private static String text092 = "";
  private static String text093 = "";
  private static String text094 = "";
  private static String text095 = "";
  private static String text096 = "";
  private static String text097 = "";
  private static String text098 = "";
  private static String text099 = "";
  private static String text100 = "";
  private static String text101 = "";
  private static String text103 = "";
  private static String text104 = "";
  private static String text105 = "";
  private static String text106 = "";
  private static String text107 = "";
  private static String text108 = "";
  private static String text109 = "";
  private static String text110 = "";
  private static String text111 = "";
  private static String text112 = "";
  private static String text113 = "";
  private static String text114 = "";
  private static String text115 = "";
  private static String text116 = "";
  private static String text117 = "";
  private static String text118 = "";
  private static String text119 = "";
  private static String text120 = "";
  private static String text121 = "";
  private static String text123 = "";
  private static String columnNameText01 = "";
  private static String columnNameText02 = "";
  private static String columnNameText03 = "";
  private static String columnNameText04 = "";
  private static String columnNameText05 = "";
  private static String columnNameText06 = "";
  private static String columnNameText07 = "";
  private static String columnNameText08 = "";
  private static String columnNameText09 = "";
  private static String columnNameText10 = "";
  private static String columnNameText11 = "";
  private static String columnNameText12 = "";
  private static String columnNameText13 = "";
  private static String columnNameText14 = "";
  private static String columnNameText15 = "";
  private static String columnNameText16 = "";
  private static String columnNameText17 = "";
  private static String columnNameText18 = "";
  private static String columnNameText19 = "";
  private static String columnNameText20 = "";
  private static String columnNameText21 = "";
  private static String columnNameText22 = "";
  private static String columnNameText23 = "";
  private static String columnNameText24 = "";
  private static String columnNameText25 = "";
  private static String columnNameText26 = "";
  private static String columnNameText27 = "";
  private static String columnNameText28 = "";
  private static String columnNameText29 = "";
  private static String columnNameText30 = "";
  private static String columnNameText31 = "";
  private static String columnNameText32 = "";
  private static String columnNameText33 = "";
  private static String columnNameText34 = "";
  private static String columnNameText35 = "";
  private static String columnNameText36 = "";
  private static String columnNameText37 = "";
  private static String columnNameText38 = "";
  private static String columnNameText39 = "";
  private static String columnNameText40 = "";
  private static String columnNameText41 = "";
  private static String columnNameText42 = "";
  private static String columnNameText43 = "";
  private static String columnNameText44 = "";
  private static String columnNameText45 = "";
  private static String columnNameText46 = "";
  private static String columnNameText47 = "";
  private static String columnNameText48 = "";
  private static String columnNameText49 = "";
  private static String columnNameText50 = "";
  private static String columnNameText51 = "";
  private static String columnNameText52 = "";
  private static String columnNameText53 = "";
  private static String columnNameText54 = "";
  private static String columnNameText55 = "";
  private static String columnNameText56 = "";
  private static String columnNames3Text = "";
  private static String keywordText = "";
  private static String defaultLabelText = "";
  private static String errorLabelText = "";
  private static String constraintNameText01 = "";
  private static String constraintNameText02 = "";
  private static String constraintNameText03 = "";
  private static String constraintNameText04 = "";
  private static String constraintNameText05 = "";
  private static String constraintNameText06 = "";
  private static String constraintNameText07 = "";
  private static String constraintNameText08 = "";
  private static String constraintNameText09 = "";
  private static String constraintNameText10 = "";
  private static String constraintNameText11 = "";
  private static String constraintNameText12 = "";
  private static String constraintNameText13 = "";
  private static String constraintNameText14 = "";
  private static String constraintNameText15 = "";
  private static String constraintNameText16 = "";
  private static String constraintNameText17 = "";
  private static String constraintNameText18 = "";
  private static String constraintNameText19 = "";
  private static String constraintNameText20 = "";
  private static String constraintNameText21 = "";
  private static String constraintNameText22 = "";
  private static String constraintNameText23 = "";
  private static String constraintNameText24 = "";
  private static String constraintNameText25 = "";
  private static String constraintNameText26 = "";
  private static String constraintNameText27 = "";
  private static String constraintNameText28 = "";
  private static String constraintNameText29 = "";
  private static String constraintNameText30 = "";
  private static String constraintNameText31 = "";
  private static String constraintNameText32 = "";
  private static String constraintNameText33 = "";
  private static String columnNames4Text = "";
  private static String firstHeaderText = "";
  private static String secondHeaderText = "";
  private static String columnTypeText = "";
  private static String functionNameText = "";
  private static String packageNameText = "";
  private static String hashValuesQuery = "";
  private static String text = "";
  private static String tableCloseText = "";
  private static String tableCloseTextAlt = "";
  private static String emptyTextFour = "";
  private static String stringField2 = "";
  private static String stringField3 = "";
  private static String stringField14 = "";
  private static String text5 = "";
  private static String statementQuery = "";
  private static String objectTypeQueryEnd = "";
  private static String objectTypeQueryStart = "";
  private static String indexConfirmEnd = "";
  private static String indexConfirmStart = "";
  private static String columnConfirmEnd = "";
  private static String columnConfirmStart = "";
  private static String dropTableMessage = "";
  private static String dropScriptQuery = "";
  private static String subTypeQuery = "";
  private static String missingKeyPrefix = "";
  private static String missingKeySuffix = "";

  static {
    // Each constant must be decoded before the arrays at the end of this block are built, because
    // those arrays copy the current field values. Fields not listed here keep their declared
    // value. The static field initializers above run first, so every field read here already holds
    // its declared value.
    ownerName = xorDecode(ownerName);
    tableName6 = xorDecode(tableName6);
    viewName3 = xorDecode(viewName3);
    viewName = xorDecode(viewName);
    sqlSuffix = xorDecode(sqlSuffix);
    schemaName6 = xorDecode(schemaName6);
    separator2 = xorDecode(separator2);
    viewName2 = xorDecode(viewName2);
    sharedText01 = xorDecode(sharedText01);
    sharedText02 = xorDecode(sharedText02);
    sharedText03 = xorDecode(sharedText03);
    sharedText04 = xorDecode(sharedText04);
    sharedText05 = xorDecode(sharedText05);
    sharedText06 = xorDecode(sharedText06);
    sharedText07 = xorDecode(sharedText07);
    sharedText08 = xorDecode(sharedText08);
    sharedText09 = xorDecode(sharedText09);
    sharedText10 = xorDecode(sharedText10);
    sharedText11 = xorDecode(sharedText11);
    sharedText12 = xorDecode(sharedText12);
    sharedText13 = xorDecode(sharedText13);
    sharedText14 = xorDecode(sharedText14);
    sharedText15 = xorDecode(sharedText15);
    sharedText16 = xorDecode(sharedText16);
    sharedText17 = xorDecode(sharedText17);
    sharedText18 = xorDecode(sharedText18);
    sharedText19 = xorDecode(sharedText19);
    sharedText20 = xorDecode(sharedText20);
    sharedText21 = xorDecode(sharedText21);
    sharedText22 = xorDecode(sharedText22);
    sharedText23 = xorDecode(sharedText23);
    sharedText24 = xorDecode(sharedText24);
    sharedText25 = xorDecode(sharedText25);
    sharedText26 = xorDecode(sharedText26);
    sharedText27 = xorDecode(sharedText27);
    sharedText28 = xorDecode(sharedText28);
    sharedText29 = xorDecode(sharedText29);
    sharedText30 = xorDecode(sharedText30);
    sharedText31 = xorDecode(sharedText31);
    sharedText32 = xorDecode(sharedText32);
    sharedText33 = xorDecode(sharedText33);
    sharedText34 = xorDecode(sharedText34);
    sharedText35 = xorDecode(sharedText35);
    sharedText36 = xorDecode(sharedText36);
    commandPrefix = xorDecode(commandPrefix);
    stepSeparator = xorDecode(stepSeparator);
    nameSeparator = xorDecode(nameSeparator);
    ownerSeparator = xorDecode(ownerSeparator);
    schemaSeparator = xorDecode(schemaSeparator);
    objectSeparator = xorDecode(objectSeparator);
    suffixText2 = xorDecode(suffixText2);
    tableTypeCode = xorDecode(tableTypeCode);
    commandKeyword = xorDecode(commandKeyword);
    optionKeyword = xorDecode(optionKeyword);
    functionTypeCode = xorDecode(functionTypeCode);
    packageTypeCode = xorDecode(packageTypeCode);
    procedureTypeCode = xorDecode(procedureTypeCode);
    indexKeyword = xorDecode(indexKeyword);
    ownerKeyword = xorDecode(ownerKeyword);
    ownerSuffix = xorDecode(ownerSuffix);
    noSelectionMessage = xorDecode(noSelectionMessage);
    errorTitle = xorDecode(errorTitle);
    emptyResultText = xorDecode(emptyResultText);
    text001 = xorDecode(text001);
    text002 = xorDecode(text002);
    text003 = xorDecode(text003);
    text004 = xorDecode(text004);
    text005 = xorDecode(text005);
    text006 = xorDecode(text006);
    text007 = xorDecode(text007);
    text008 = xorDecode(text008);
    text009 = xorDecode(text009);
    text010 = xorDecode(text010);
    text011 = xorDecode(text011);
    text012 = xorDecode(text012);
    createTableText = xorDecode(createTableText);
    text013 = xorDecode(text013);
    closeText = xorDecode(closeText);
    countTemplate = xorDecode(countTemplate);
    editText = xorDecode(editText);
    text014 = xorDecode(text014);
    text015 = xorDecode(text015);
    pathText = xorDecode(pathText);
    text016 = xorDecode(text016);
    text017 = xorDecode(text017);
    text018 = xorDecode(text018);
    text019 = xorDecode(text019);
    text020 = xorDecode(text020);
    groupClause = xorDecode(groupClause);
    text021 = xorDecode(text021);
    havingClause = xorDecode(havingClause);
    text022 = xorDecode(text022);
    joinClause = xorDecode(joinClause);
    text023 = xorDecode(text023);
    text024 = xorDecode(text024);
    text025 = xorDecode(text025);
    emptyTextFive = xorDecode(emptyTextFive);
    text026 = xorDecode(text026);
    columnName2 = xorDecode(columnName2);
    footerText3 = xorDecode(footerText3);
    text027 = xorDecode(text027);
    procedureText = xorDecode(procedureText);
    text028 = xorDecode(text028);
    text029 = xorDecode(text029);
    text030 = xorDecode(text030);
    text031 = xorDecode(text031);
    text032 = xorDecode(text032);
    text033 = xorDecode(text033);
    text034 = xorDecode(text034);
    text035 = xorDecode(text035);
    text036 = xorDecode(text036);
    text037 = xorDecode(text037);
    detailHeader = xorDecode(detailHeader);
    detailFooter = xorDecode(detailFooter);
    columnHeader = xorDecode(columnHeader);
    columnFooter = xorDecode(columnFooter);
    rowPrefix = xorDecode(rowPrefix);
    rowSuffix = xorDecode(rowSuffix);
    cellPrefix = xorDecode(cellPrefix);
    cellSuffix = xorDecode(cellSuffix);
    nullText = xorDecode(nullText);
    blankText = xorDecode(blankText);
    text038 = xorDecode(text038);
    text039 = xorDecode(text039);
    text040 = xorDecode(text040);
    text041 = xorDecode(text041);
    text042 = xorDecode(text042);
    text043 = xorDecode(text043);
    text044 = xorDecode(text044);
    text045 = xorDecode(text045);
    stringField1 = xorDecode(stringField1);
    text046 = xorDecode(text046);
    text047 = xorDecode(text047);
    text048 = xorDecode(text048);
    text049 = xorDecode(text049);
    text050 = xorDecode(text050);
    text051 = xorDecode(text051);
    text052 = xorDecode(text052);
    text053 = xorDecode(text053);
    text054 = xorDecode(text054);
    text055 = xorDecode(text055);
    text056 = xorDecode(text056);
    text057 = xorDecode(text057);
    text058 = xorDecode(text058);
    text059 = xorDecode(text059);
    text060 = xorDecode(text060);
    text061 = xorDecode(text061);
    text062 = xorDecode(text062);
    text063 = xorDecode(text063);
    text064 = xorDecode(text064);
    text065 = xorDecode(text065);
    text066 = xorDecode(text066);
    text067 = xorDecode(text067);
    text068 = xorDecode(text068);
    text069 = xorDecode(text069);
    text070 = xorDecode(text070);
    text071 = xorDecode(text071);
    text072 = xorDecode(text072);
    text073 = xorDecode(text073);
    text074 = xorDecode(text074);
    text075 = xorDecode(text075);
    text076 = xorDecode(text076);
    text077 = xorDecode(text077);
    text078 = xorDecode(text078);
    text079 = xorDecode(text079);
    text080 = xorDecode(text080);
    text081 = xorDecode(text081);
    text082 = xorDecode(text082);
    text083 = xorDecode(text083);
    text084 = xorDecode(text084);
    text085 = xorDecode(text085);
    text086 = xorDecode(text086);
    text087 = xorDecode(text087);
    text088 = xorDecode(text088);
    text089 = xorDecode(text089);
    text090 = xorDecode(text090);
    text091 = xorDecode(text091);
    text092 = xorDecode(text092);
    text093 = xorDecode(text093);
    text094 = xorDecode(text094);
    text095 = xorDecode(text095);
    text096 = xorDecode(text096);
    text097 = xorDecode(text097);
    text098 = xorDecode(text098);
    text099 = xorDecode(text099);
    text100 = xorDecode(text100);
    text101 = xorDecode(text101);
    text102 = xorDecode(text102);
    text103 = xorDecode(text103);
    text104 = xorDecode(text104);
    text105 = xorDecode(text105);
    text106 = xorDecode(text106);
    text107 = xorDecode(text107);
    text108 = xorDecode(text108);
    text109 = xorDecode(text109);
    text110 = xorDecode(text110);
    text111 = xorDecode(text111);
    text112 = xorDecode(text112);
    text113 = xorDecode(text113);
    text114 = xorDecode(text114);
    text115 = xorDecode(text115);
    text116 = xorDecode(text116);
    text117 = xorDecode(text117);
    text118 = xorDecode(text118);
    text119 = xorDecode(text119);
    text120 = xorDecode(text120);
    text121 = xorDecode(text121);
    text122 = xorDecode(text122);
    text123 = xorDecode(text123);
    columnNameText01 = xorDecode(columnNameText01);
    columnNameText02 = xorDecode(columnNameText02);
    columnNameText03 = xorDecode(columnNameText03);
    columnNameText04 = xorDecode(columnNameText04);
    columnNameText05 = xorDecode(columnNameText05);
    columnNameText06 = xorDecode(columnNameText06);
    columnNameText07 = xorDecode(columnNameText07);
    columnNameText08 = xorDecode(columnNameText08);
    columnNameText09 = xorDecode(columnNameText09);
    columnNameText10 = xorDecode(columnNameText10);
    columnNameText11 = xorDecode(columnNameText11);
    columnNameText12 = xorDecode(columnNameText12);
    columnNameText13 = xorDecode(columnNameText13);
    columnNameText14 = xorDecode(columnNameText14);
    columnNameText15 = xorDecode(columnNameText15);
    columnNameText16 = xorDecode(columnNameText16);
    columnNameText17 = xorDecode(columnNameText17);
    columnNameText18 = xorDecode(columnNameText18);
    columnNameText19 = xorDecode(columnNameText19);
    columnNameText20 = xorDecode(columnNameText20);
    columnNameText21 = xorDecode(columnNameText21);
    columnNameText22 = xorDecode(columnNameText22);
    columnNameText23 = xorDecode(columnNameText23);
    columnNameText24 = xorDecode(columnNameText24);
    columnNameText25 = xorDecode(columnNameText25);
    columnNameText26 = xorDecode(columnNameText26);
    columnNameText27 = xorDecode(columnNameText27);
    columnNameText28 = xorDecode(columnNameText28);
    columnNameText29 = xorDecode(columnNameText29);
    columnNameText30 = xorDecode(columnNameText30);
    columnNameText31 = xorDecode(columnNameText31);
    columnNameText32 = xorDecode(columnNameText32);
    columnNameText33 = xorDecode(columnNameText33);
    columnNameText34 = xorDecode(columnNameText34);
    columnNameText35 = xorDecode(columnNameText35);
    columnNameText36 = xorDecode(columnNameText36);
    columnNameText37 = xorDecode(columnNameText37);
    columnNameText38 = xorDecode(columnNameText38);
    columnNameText39 = xorDecode(columnNameText39);
    columnNameText40 = xorDecode(columnNameText40);
    columnNameText41 = xorDecode(columnNameText41);
    columnNameText42 = xorDecode(columnNameText42);
    columnNameText43 = xorDecode(columnNameText43);
    columnNameText44 = xorDecode(columnNameText44);
    columnNameText45 = xorDecode(columnNameText45);
    columnNameText46 = xorDecode(columnNameText46);
    columnNameText47 = xorDecode(columnNameText47);
    columnNameText48 = xorDecode(columnNameText48);
    columnNameText49 = xorDecode(columnNameText49);
    columnNameText50 = xorDecode(columnNameText50);
    columnNameText51 = xorDecode(columnNameText51);
    columnNameText52 = xorDecode(columnNameText52);
    columnNameText53 = xorDecode(columnNameText53);
    columnNameText54 = xorDecode(columnNameText54);
    columnNameText55 = xorDecode(columnNameText55);
    columnNameText56 = xorDecode(columnNameText56);
    columnNames3Text = xorDecode(columnNames3Text);
    keywordText = xorDecode(keywordText);
    defaultLabelText = xorDecode(defaultLabelText);
    errorLabelText = xorDecode(errorLabelText);
    constraintNameText01 = xorDecode(constraintNameText01);
    constraintNameText02 = xorDecode(constraintNameText02);
    constraintNameText03 = xorDecode(constraintNameText03);
    constraintNameText04 = xorDecode(constraintNameText04);
    constraintNameText05 = xorDecode(constraintNameText05);
    constraintNameText06 = xorDecode(constraintNameText06);
    constraintNameText07 = xorDecode(constraintNameText07);
    constraintNameText08 = xorDecode(constraintNameText08);
    constraintNameText09 = xorDecode(constraintNameText09);
    constraintNameText10 = xorDecode(constraintNameText10);
    constraintNameText11 = xorDecode(constraintNameText11);
    constraintNameText12 = xorDecode(constraintNameText12);
    constraintNameText13 = xorDecode(constraintNameText13);
    constraintNameText14 = xorDecode(constraintNameText14);
    constraintNameText15 = xorDecode(constraintNameText15);
    constraintNameText16 = xorDecode(constraintNameText16);
    constraintNameText17 = xorDecode(constraintNameText17);
    constraintNameText18 = xorDecode(constraintNameText18);
    constraintNameText19 = xorDecode(constraintNameText19);
    constraintNameText20 = xorDecode(constraintNameText20);
    constraintNameText21 = xorDecode(constraintNameText21);
    constraintNameText22 = xorDecode(constraintNameText22);
    constraintNameText23 = xorDecode(constraintNameText23);
    constraintNameText24 = xorDecode(constraintNameText24);
    constraintNameText25 = xorDecode(constraintNameText25);
    constraintNameText26 = xorDecode(constraintNameText26);
    constraintNameText27 = xorDecode(constraintNameText27);
    constraintNameText28 = xorDecode(constraintNameText28);
    constraintNameText29 = xorDecode(constraintNameText29);
    constraintNameText30 = xorDecode(constraintNameText30);
    constraintNameText31 = xorDecode(constraintNameText31);
    constraintNameText32 = xorDecode(constraintNameText32);
    constraintNameText33 = xorDecode(constraintNameText33);
    columnNames4Text = xorDecode(columnNames4Text);
    firstHeaderText = xorDecode(firstHeaderText);
    secondHeaderText = xorDecode(secondHeaderText);
    columnTypeText = xorDecode(columnTypeText);
    functionNameText = xorDecode(functionNameText);
    packageNameText = xorDecode(packageNameText);
    // Fifty-six decoded column texts in a fixed order. The constructor passes this array to
    // createRecordListItem for the second group of master page 1, so positions are significant.
    columnNames = new String[]{columnNameText01, columnNameText02, columnNameText03, columnNameText04,
        columnNameText05, columnNameText06, columnNameText07, columnNameText08, columnNameText09, columnNameText10,
        columnNameText11, columnNameText12, columnNameText13, columnNameText14, columnNameText15, columnNameText16,
        columnNameText17, columnNameText18, columnNameText19, columnNameText20, columnNameText21, columnNameText22,
        columnNameText23, columnNameText24, columnNameText25, columnNameText26, columnNameText27, columnNameText28,
        columnNameText29, columnNameText30, columnNameText31, columnNameText32, columnNameText33, columnNameText34,
        columnNameText35, columnNameText36, columnNameText37, columnNameText38, columnNameText39, columnNameText40,
        columnNameText41, columnNameText42, columnNameText43, columnNameText44, columnNameText45, columnNameText46,
        columnNameText47, columnNameText48, columnNameText49, columnNameText50, columnNameText51, columnNameText52,
        columnNameText53, columnNameText54, columnNameText55, columnNameText56};
    columnNames3 = new String[]{columnNames3Text};
    keywords = new String[]{keywordText};
    defaultLabels = new String[]{defaultLabelText};
    errorLabels = new String[]{errorLabelText};
    // Mixes several columnNameText entries and text069 with the constraint texts, so it must be
    // built after all of them are decoded. The constructor passes it to createRecordListItem for
    // master page 5.
    constraintNames = new String[]{constraintNameText01, constraintNameText02, constraintNameText03,
        columnNameText01, constraintNameText04, columnNameText02, constraintNameText05, columnNameText03,
        columnNameText04, columnNameText52, columnNameText05, text069, constraintNameText06, constraintNameText07,
        constraintNameText08, constraintNameText09, columnNameText09, constraintNameText10, constraintNameText11,
        columnNameText47, columnNameText12, constraintNameText12, constraintNameText13, columnNameText17,
        columnNameText18, constraintNameText14, constraintNameText15, constraintNameText16, constraintNameText17,
        constraintNameText18, columnNameText29, constraintNameText19, columnNameText31, constraintNameText20,
        constraintNameText21, constraintNameText22, constraintNameText23, constraintNameText24, constraintNameText25,
        constraintNameText26, columnNameText37, columnNameText39, constraintNameText27, constraintNameText28,
        constraintNameText29, constraintNameText30, constraintNameText31, columnNameText46, constraintNameText32,
        columnNameText48, constraintNameText33, columnNameText53, columnNameText56};
    // Single-element arrays that the constructor expands with expandHashesInArray,
    // expandTildesInArray or expandAllInArray. Only expandAllInArray writes its result back into
    // these static arrays.
    columnNames4 = new String[]{columnNames4Text};
    headerNames = new String[]{firstHeaderText, secondHeaderText};
    columnTypes = new String[]{columnTypeText};
    functionNames = new String[]{functionNameText};
    packageNames = new String[]{packageNameText};
  }

  /**
   * Looks up the object named in a statement and, when it exists, passes the lookup query and its
   * bind values to canvas.loadTableWithColumns. The text is split on tableTypeCode delimiters, and
   * the first token must match commandKeyword. An optionKeyword token skips one more token, and
   * only functionTypeCode, packageTypeCode, procedureTypeCode or indexKeyword as the type goes on.
   * For tokens K O x F NAME (K matching commandKeyword, O optionKeyword, F functionTypeCode) the
   * bind values become getLabel(1), NAME and F. Too few tokens makes nextToken throw
   * NoSuchElementException outside the try block.
   */
  public void addField(UndoEditor editor, DataGrid canvas, String table, int i)
  {
      String buffer;
      // Three bind values: headers[0] is getLabel(1), headers[1] is the upper-cased object name,
      // and headers[2] is the type token, possibly with ownerSuffix appended.
      String headers[] = new String[3];
      buffer = new StringBuffer(commandPrefix).append(editor.offsetToLine(editor.getMatchStart()) + i).append(stepSeparator).append(nameSeparator).append(ownerSeparator).append(schemaSeparator).append(objectSeparator).append(suffixText2).toString();
      headers[0] = getLabel(1);
      headers[1] = null;
      QueryExecutor result;
      // StringTokenizer treats every character of tableTypeCode as a delimiter and skips empty
      // tokens between adjacent delimiters.
      StringTokenizer tokens = new StringTokenizer(table, tableTypeCode);
      if(tokens.nextToken().equalsIgnoreCase(commandKeyword))
      {
          String token = tokens.nextToken();
          // an optional keyword is followed by one more token before the object type
          if(token.equalsIgnoreCase(optionKeyword))
          {
              // Drops the token right after optionKeyword and takes the following one as the
              // object type.
              tokens.nextToken();
              token = tokens.nextToken();
          }
          if(token.equalsIgnoreCase(functionTypeCode) || token.equalsIgnoreCase(packageTypeCode) || token.equalsIgnoreCase(procedureTypeCode) || token.equalsIgnoreCase(indexKeyword))
          {
              String header = token;
              // The object name is bound in upper case, while the type token in headers[2] keeps
              // the case it was typed in.
              headers[1] = tokens.nextToken().toUpperCase();
              // For a procedureTypeCode statement whose next word matches ownerKeyword, the name
              // is the token after that word. The type sent to the query gets ownerSuffix
              // appended, so this lookup binds a different type value than a plain procedure does.
              if(headers[1] != null && token.equalsIgnoreCase(procedureTypeCode) && headers[1].equalsIgnoreCase(ownerKeyword))
              {
                  headers[1] = tokens.nextToken().toUpperCase();
                  header = new StringBuffer(String.valueOf(header)).append(ownerSuffix).toString();
              }
              headers[2] = header;
              result = new QueryExecutor();
              try
              {
                  // Parameters are bound by position in the order label, name, type, so the
                  // placeholders in the query text must follow that order.
                  result.prepareQuery(buffer);
                  result.setStringParamCurrent(headers[0]);
                  result.setStringParamCurrent(headers[1]);
                  result.setStringParamCurrent(headers[2]);
                  result.executeQuery();
                  if(result.nextRow())
                  {
                      // The lookup statement is closed before canvas receives the same query text
                      // and the headers array, so only one of the two is open at a time.
                      result.closeStatements();
                      canvas.loadTableWithColumns(buffer, headers, 2);
                  } else
                  {
                      // With no matching row the grid gets a fresh DefaultTableModel and the user
                      // sees noSelectionMessage, so columns from an earlier object do not stay on
                      // screen.
                      canvas.setModel(new DefaultTableModel());
                      result.closeStatements();
                      AppSettings.showMessage(noSelectionMessage);
                  }
              }
              catch(Exception exception)
              {
                  // Failures are logged and the statement is closed; canvas keeps whatever model
                  // it already had.
                  AppSettings.logError(exception);
                  if(result != null)
                      result.closeStatements();
              }
          }
      }
  }

  /**
   * Passes a null controller to the superclass and ignores connectionName. No maps, menus or
   * actions are built, so mainPages and menuItemGroups hold only null slots for this instance.
   */
  public OracleDBVisualiser(String connectionName)
  {
    super(null);
  }

	/**
	 * Loads the two lookup maps, then builds the detail groups, the toolbar rows and the master
	 * pages, in that order. Templates are expanded as they are passed in, so the maps must be
	 * complete first, and mainPages needs the finished menuActions rows. Any exception stops
	 * construction at that point and is only logged, leaving the later slots null.
	 */
	public OracleDBVisualiser(SelectionController controller) {
		super(controller);
		// Fresh maps replace the ones from the field initializers, so each instance starts empty
		// before loading.
		hashValues = new HashMap();
		columnNames2 = new HashMap();
		try {
			QueryExecutor connection = new QueryExecutor();
			// Each row of the first query becomes one hashValues entry, with column 1 mapping to
			// column 2.
			connection.prepareQuery(hashValuesQuery);
			while (connection.nextRow()) {
				hashValues.put(connection.getStringColumn(1), connection.getStringColumn(2));
			}
			// The same executor is reused for the second query, which fills columnNames2 the same
			// way; it is closed once, after both loops.
			connection.prepareQuery(filterText);
			while (connection.nextRow()) {
				columnNames2.put(connection.getStringColumn(1), connection.getStringColumn(2));
			}

			connection.closeStatements();

			// Each detail group is one ActionGroup whose builder type decides the view close
			// creates for it. Every closeText entry picks one of two query templates through
			// chooseByValue, which compares hashValues[countTemplate] with editText.
			menuItemGroups[0] = new ActionGroup[] {
					createRecordItem(createTableText, null, 2, expandHashes(text), new int[] {}, null),
					createTableItem(closeText, null, 1,
							chooseByValue(countTemplate, editText, tableCloseText, tableCloseTextAlt), new int[] {},
							null) };

			// A QueryExecutor.databaseVersion below 9.0 selects the formatText template, otherwise
			// headerText2. The choice is made once here, so a version seen later does not change
			// this group.
			menuItemGroups[1] = new ActionGroup[] {
					QueryExecutor.databaseVersion < 9.0
							? createTableItem(pathText, null, 2, expandHashes(formatText), new int[] {}, null)
							: createTableItem(pathText, null, 2, expandHashes(headerText2), new int[] {}, null),
					createRecordListItem(createTableText, null, 2, columnNames, expandHashes(text4), new int[] { 1, 2 },
							null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null) };

			// Page 2 mixes four builder kinds: a split field view, a record list, a tabbed split
			// view built from tableLabels and the expanded viewLabels, and a table item.
			menuItemGroups[2] = new ActionGroup[] {
					createFieldItem(groupClause, null, expandHashesInArray(procedureLabels), new int[][] {}, null),
					createRecordItem(createTableText, null, 2, expandHashes(queryText), new int[] {}, null),
					createDependencyItem(havingClause, null, tableLabels, expandHashesInArray(viewLabels),
							new int[][] {}, null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null) };

			menuItemGroups[3] = new ActionGroup[] {
					createRecordItem(createTableText, null, 2, expandHashes(errorText), new int[] {}, null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null),
					createQueryItem(joinClause, null, expandHashesInArray(keywords), new int[][] { { 1, 2 } }, null) };

			// chooseByTemplate picks the fully expanded defaultLabels when columnNames2 has
			// emptyTextFive and the expanded errorLabels otherwise. Both arrays are expanded
			// before the choice, and expandAllInArray rewrites defaultLabels in place either way.
			menuItemGroups[4] = new ActionGroup[] {
					createRecordItem(createTableText, null, 2, expandHashes(emptyTextTwo), new int[] {}, null),
					createTableItem(closeText, null, 1,
							chooseByValue(countTemplate, editText, emptyTextThree, emptyTextFour), new int[] {}, null),
					createQueryItem(joinClause, null, chooseByTemplate(emptyTextFive, expandAllInArray(defaultLabels),
							expandHashesInArray(errorLabels)), new int[][] {}, null) };

			// Page 5 has seven groups. The int[][] arguments such as {{2, 1}, {3}} are passed to
			// the builders unchanged and are interpreted there.
			menuItemGroups[5] = new ActionGroup[] {
					createTableItem(pathText, null, 2, expandHashes(tableName3), new int[] {}, null),
					createColumnItem(columnName2, null, expandHashesInArray(indexLabels), new int[][] {}, null),
					createHeaderItem(footerText3, null, expandHashesInArray(triggerLabels),
							new int[][] { { 2, 1 }, { 3 } }, null),
					createRecordListItem(createTableText, null, 2, constraintNames, expandHashes(viewName2),
							new int[] { 1, 2 }, null),
					createLinkItem(procedureText, null, 1, expandHashes(triggerName), null, new int[] {}),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null),
					createQueryItem(joinClause, null, expandAllInArray(columnNames4), new int[][] { { 2, 1 } },
							null) };

			menuItemGroups[6] = new ActionGroup[] {
					createTableItem(pathText, null, 2, expandHashes(procedureName), new int[] {}, null),
					createRecordItem(createTableText, null, 2, expandHashes(schemaName4), new int[] {}, null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, tableName7, userName),
							new int[] {}, null),
					createQueryItem(havingClause, null, expandHashesInArray(headerNames), new int[][] {}, null) };

			// Same version switch as page 1: below 9.0 the connectionUrl template is used,
			// otherwise password.
			menuItemGroups[7] = new ActionGroup[] { QueryExecutor.databaseVersion < 9.0
					? createRecordItem(createTableText, null, 2, expandHashes(connectionUrl), new int[] {}, null)
					: createRecordItem(createTableText, null, 2, expandHashes(password), new int[] {}, null) };

			menuItemGroups[8] = new ActionGroup[] {
					createTableItem(pathText, null, 2, expandHashes(stringField1), new int[] {}, null),
					createRecordItem(createTableText, null, 2, expandHashes(stringField2), new int[] {}, null),
					createPlainItem(procedureText, null, 1, expandHashes(stringField3), null, new int[] { 1, 2 }),
					createQueryItem(havingClause, null, expandHashesInArray(functionNames), new int[][] { { 1, 2 } },
							null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null),
					createQueryItem(joinClause, null, expandAllInArray(packageNames), new int[][] { { 2, 1 } },
							null) };

			// Toolbar rows are built before mainPages because each master page takes its row as an
			// argument. Every row except row 2 begins with a DropSelectedObjectAction carrying a
			// label of its own.
			menuActions[0] = new AbstractAction[] { new DropSelectedObjectAction(detailHeader, this) };

			menuActions[1] = new AbstractAction[] { new DropSelectedObjectAction(detailFooter, this) };

			menuActions[2] = new AbstractAction[] { new IndexedTableAction(columnHeader, this),
					new CopyToClipboardAction(true, expandHashesInArray(viewLabels), new int[][] {}, this),
					new ExportAction(true, expandHashesInArray(viewLabels), new int[][] {}, this),
					new SuffixedTableAction(columnHeader, this) };

			menuActions[3] = new AbstractAction[] { new DropSelectedObjectAction(columnFooter, this),
					new CopyToClipboardAction(true, expandTildesInArray(keywords), new int[][] { { 1, 2 } }, this),
					new ExportAction(true, expandTildesInArray(keywords), new int[][] { { 1, 2 } }, this) };

			menuActions[4] = new AbstractAction[] { new DropSelectedObjectAction(rowPrefix, this),
					new CopyToClipboardAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(defaultLabels),
							expandHashesInArray(errorLabels)), new int[][] {}, this),
					new ExportAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(defaultLabels),
							expandHashesInArray(errorLabels)), new int[][] {}, this) };

			// In row 5 the two actions differ. Copying gets the ~-expanded columnNames4 with {{2,
			// 1}}, export gets the fully expanded array with {{2, 1, 2}}, and the row ends with a
			// DropSelectedTableAction.
			menuActions[5] = new AbstractAction[] { new DropSelectedObjectAction(rowSuffix, this),
					new CopyToClipboardAction(false, 3, expandTildesInArray(columnNames4), new int[][] { { 2, 1 } },
							this),
					new ExportAction(false, 3, expandAllInArray(columnNames4), new int[][] { { 2, 1, 2 } }, this),
					new DropSelectedTableAction(this) };

			menuActions[6] = new AbstractAction[] { new DropSelectedObjectAction(cellPrefix, this),
					new CopyToClipboardAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(columnTypes),
							expandHashesInArray(headerNames)), new int[][] {}, this),
					new ExportAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(columnTypes),
							expandHashesInArray(headerNames)), new int[][] {}, this),
					new IndexedTableAction(cellPrefix, this), new SuffixedTableAction(cellPrefix, this) };

			menuActions[7] = new AbstractAction[] { new DropSelectedObjectAction(cellSuffix, this),
					new CopyToClipboardAction(true, expandTildesInArray(sequenceLabels), new int[][] {}, this),
					new ExportAction(true, expandTildesInArray(sequenceLabels), new int[][] {}, this) };

			menuActions[8] = new AbstractAction[] { new DropSelectedObjectAction(nullText, this),
					new CopyToClipboardAction(false, 3, expandAllInArray(packageNames), new int[][] { { 2, 1 } },
							this),
					new ExportAction(false, 3, expandAllInArray(packageNames), new int[][] { { 2, 1 } }, this),
					new IndexedTableAction(nullText, this), new SuffixedTableAction(nullText, this) };

			// Every page except page 2 is built by createGroupItem (an ExtendedStatementBuilder),
			// while page 2 uses createSimpleItem (a ResultSetBuilder); clear and refresh pick the
			// view from that first builder.
			mainPages[0] = createGroupItem(blankText, menuActions[0], 1, expandHashes(stringField14), new int[] {},
					null);
			mainPages[1] = createGroupItem(columnName2, menuActions[1], 1, expandHashes(text2), new int[] {}, null);
			// createSimpleItem(text3, row 2, 0, title, 2, {1}, null) becomes ResultSetBuilder(0,
			// 2, title, {1}, null, 0, this) through createSingleBuilderItem.
			mainPages[2] = createSimpleItem(text3, menuActions[2], 0, expandHashes(text5), 2, new int[] { 1 }, null);
			mainPages[3] = createGroupItem(indexMenuTitle, menuActions[3], 1, expandHashes(text6), new int[] {},
					null);
			mainPages[4] = createGroupItem(exportMenuTitle, menuActions[4], 1, expandHashes(text8), new int[] {},
					null);
			mainPages[5] = createGroupItem(lastText, menuActions[5], 1, expandHashes(text10), new int[] {}, null);
			mainPages[6] = createGroupItem(packageMenuTitle, menuActions[6], 1, expandHashes(text12), new int[] {},
					null);
			mainPages[7] = createGroupItem(sequenceMenuTitle, menuActions[7], 1, expandHashes(text14), new int[] {},
					null);
			mainPages[8] = createGroupItem(synonymMenuTitle, menuActions[8], 1, expandHashes(text16), new int[] {},
					null);

		} catch (Exception exception) {
			// Construction still completes after a failure. Pages built before the exception stay
			// usable and the rest remain null.
			AppSettings.logError(exception);
		}
	}

	/**
	 * Runs the given source through a statement with one bind value per 255-character chunk and
	 * two output parameters, an error text and an offset; str2 is used when non-null, otherwise
	 * str1. An offset of -1 means no error, and the result is null. Any other offset moves the
	 * caret and yields a SqlWrapperException carrying the text. A failure closes the statement and
	 * returns null, because the exception object is only created after every database call.
	 */
	public SqlWrapperException createColumn(String str1, String str2, UndoEditor codeEditor, int offset) {
		SqlWrapperException wrapperException = null;
		QueryExecutor connection = null;
		try {
			DataNode parts = new DataNode();
			String sqlText = str2 == null ? str1 : str2;
			// the statement is passed in chunks of 255 characters, one bind parameter each
			double d = sqlText == null ? 0.0 : sqlText.length() == 0 ? 0.0 : sqlText.length() / 255.0;
			// Rounds the chunk count up. 600 characters give 600 / 255 = 2.35, so 3 chunks of 255,
			// 255 and 90; exactly 510 gives 2.0 and 2 chunks; null or empty text gives 0 chunks
			// and no bind values.
			int partCount = d == Math.floor(d) ? (int) d : (int) Math.ceil(d);
			for (int p = 0; p < partCount; p++)
				parts.add(sqlText.substring(p * 255, Math.min(sqlText.length(), (p + 1) * 255)));
			// The statement text is text17, then text18 once per chunk, then text19, so the number
			// of placeholders follows partCount.
			StringBuffer stmtBuilder = new StringBuffer(text17);
			for (int p = 0; p < partCount; p++) {
				stmtBuilder.append(text18);
			}
			stmtBuilder.append(text19);
			connection = new QueryExecutor();
			connection.prepareQuery(stmtBuilder.toString());
			for (int p = 0; p < partCount; p++) {
				connection.setObjectParamCurrent(parts.get(p));
			}

			// The two output parameters come after the chunk parameters, which is why they are
			// read back at partCount + 1 and partCount + 2; with 3 chunks those are positions 4
			// and 5.
			connection.registerOutCharCurrent();
			connection.registerOutBigintCurrent();
			connection.executeUpdate();
			String errorText = connection.getStringParam(partCount + 1);
			// store error line and give marking to selected area
			int offset2 = connection.getIntParam(partCount + 2);
			connection.closeStatements();
			if (offset2 != -1) {
				if (codeEditor != null) {
					// The caret lands at match start + reported offset + the caller's offset: a
					// match at 100, a reported 7 and an offset of 2 put it at 109. A null editor
					// skips the move, but the exception is still returned.
					codeEditor.setCaretPosition(codeEditor.getMatchStart() + offset2 + offset);
				}
				wrapperException = new SqlWrapperException(errorText);
			}
			return wrapperException;
		} catch (Exception exception) {
			if (connection != null) {
				connection.closeStatements();
			}
		}
		return wrapperException;
	}

	/**
	 * Copies output lines from the database into the text area that actions maps to panel. Each
	 * round executes text20 with two output parameters, a line and a status. While the status is
	 * 0, the line plus lineTerminator is appended. Lines are read even when there is no text area,
	 * so the output is consumed either way.
	 */
	public void bindAction(QueryTabActions actions, FocuslessPanel panel) {
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(text20);
			String messageText = new String();
			int done = 0;
			// read output lines until the status says there are no more
			while (done == 0) {
				connection.registerOutCharCurrent();
				connection.registerOutBigintCurrent();
				connection.executeUpdate();
				messageText = connection.getStringParamCurrent();
				done = connection.getIntParamCurrent();
				if (done == 0) {
					UndoableTextArea dmbsCodeEditor = actions == null ? null : actions.getTextAreaFor(panel);
					if (dmbsCodeEditor != null) {
						String newStmt = dmbsCodeEditor.getText();
						// The caret is set to the length before appending, so it sits at the start
						// of the newest line rather than at the end of the text.
						dmbsCodeEditor.setText(newStmt + messageText + lineTerminator);
						dmbsCodeEditor.setCaretPosition(newStmt.length());
					}
				}

			}
			connection.closeStatements();
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	/**
	 * Returns a map of key descriptions for the object named by m and m2, using up to six queries.
	 * The first lookup, bound with m and getLabel(1), yields a type code and a second value, and
	 * noneMarker triggers a fallback through sql1 and sql2. Codes matching tableAbbrevCode or
	 * textValue05 map each sql3 row to itself, and any other code runs sql4 and, for each of its
	 * rows, sql5. A missing row or a failure returns the map built so far, which is empty unless
	 * the failure came inside those loops.
	 */
	public Map getForeignKeys(String m, String m2) {
		HashMap fieldMap = new HashMap();
		QueryExecutor connection = null;
		Object o = null;
		try {
			String sql0 = OracleDBVisualiser.text22;
			String sql1 = OracleDBVisualiser.text23;
			String sql2 = OracleDBVisualiser.text24;
			String sql3 = OracleDBVisualiser.text25;
			String sql4 = OracleDBVisualiser.text26;
			String sql5 = OracleDBVisualiser.textValue02;
			connection = new QueryExecutor();
			connection.prepareQuery(expandHashes(sql0));
			connection.setStringParamCurrent(m);
			connection.setStringParamCurrent(getLabel(1));
			if (connection.nextRow()) {
				String sequenceName = connection.getStringCurrent();
				String triggerName = connection.getStringCurrent();
				connection.closeStatements();
				// When the first value equals noneMarker, both values are replaced from sql2,
				// bound with the name and owner that sql1 returns for m2. If either lookup finds
				// no row they stay null, and the method falls through to return the empty map.
				if (sequenceName.equalsIgnoreCase(noneMarker)) {
					sequenceName = null;
					triggerName = null;
					connection = new QueryExecutor();
					connection.prepareQuery(expandHashes(sql1));
					connection.setStringParamCurrent(m2);
					connection.executeQuery();
					if (connection.nextRow()) {
						String table2Name = connection.getStringCurrent();
						String owner2 = connection.getStringCurrent();
						connection.closeStatements();
						connection.prepareQuery(expandHashes(sql2));
						connection.setStringParamCurrent(table2Name);
						connection.setStringParamCurrent(owner2);
						connection.executeQuery();
						if (connection.nextRow()) {
							sequenceName = connection.getStringCurrent();
							triggerName = connection.getStringCurrent();
						}
						connection.closeStatements();
					} else {
						connection.closeStatements();
					}
				}
				if (sequenceName != null) {
					// Both branches bind m2, m and the second value in that order, so sql3 and
					// sql4 must declare their placeholders in that order.
					if (sequenceName.equalsIgnoreCase(tableAbbrevCode)
							|| sequenceName.equalsIgnoreCase(textValue05)) {
						connection.prepareQuery(expandHashes(sql3));
						connection.setStringParamCurrent(m2);
						connection.setStringParamCurrent(m);
						connection.setStringParamCurrent(triggerName);
						connection.executeQuery();
						while (connection.nextRow()) {
							String keyName = connection.getStringCurrent();
							// Key and value are the same name, so a name returned twice leaves a
							// single entry.
							fieldMap.put(keyName, keyName);
						}
						connection.closeStatements();
						return fieldMap;
					} else {
						connection.prepareQuery(expandHashes(sql4));
						connection.setStringParamCurrent(m2);
						connection.setStringParamCurrent(m);
						connection.setStringParamCurrent(triggerName);
						connection.executeQuery();
						String errorMsg;
						while (connection.nextRow()) {
							errorMsg = connection.getStringCurrent();
							QueryExecutor sqlSelect = new QueryExecutor();
							// A separate executor runs for each outer row, because connection is
							// still reading sql4 rows; it is closed at the end of each pass.
							sqlSelect.prepareQuery(expandHashes(sql5));
							sqlSelect.setStringParamCurrent(errorMsg);
							sqlSelect.setStringParamCurrent(triggerName);
							sqlSelect.executeQuery();
							StringBuffer columnNames = new StringBuffer();
							String ownerColumn = null;
							while (sqlSelect.nextRow()) {
								// the first row only opens the list
								if (columnNames.length() == 0) {
									// While the buffer is still empty, the row only appends
									// textValue06 and its value is not read.
									columnNames.append(textValue06);
									continue;
								}
								// The row the executor reports as number 2 is kept as ownerColumn
								// and added after the closing textValue09 instead of into the
								// list.
								if (sqlSelect.getRow() == 2) {
									ownerColumn = sqlSelect.getStringCurrent();
									continue;
								}
								// A separator goes in only once the buffer holds more than one
								// character, and names are prefixed with ownerDotSeparator. A null
								// or empty name adds nothing, but the separator added for it
								// stays.
								if (columnNames.length() > 1) {
									columnNames.append(textValue07);
								}
								String columnName = sqlSelect.getStringCurrent();
								if (columnName != null && columnName.length() > 0) {
									columnNames.append(ownerDotSeparator + columnName);
								}
							}
							columnNames.append(textValue09);
							if (ownerColumn != null) {
								columnNames.append(ownerDotSeparator + ownerColumn);
							}
							if (errorMsg != null && errorMsg.length() > 0) {
								// The key is errorMsg followed by the built list. The value is
								// errorMsg plus textValue06 when the list is longer than two
								// characters, else textValue10; rows with a null or empty errorMsg
								// add nothing.
								fieldMap.put(errorMsg + columnNames,
										errorMsg + (columnNames.length() > 2 ? textValue06 : textValue10));
							}
							sqlSelect.closeStatements();
						}
						connection.closeStatements();
						return fieldMap;
					}
				}
			} else {
				connection.closeStatements();
			}
		} catch (Exception exception) {
			if (connection != null) {
				connection.closeStatements();
			}
			AppSettings.logError(exception);
		}
		return fieldMap;
	}

	/**
	 * These fixed answers read no state: isEditable gives false, while isDirty and
	 * hasDisplayColumn give true, so callers always see the same result.
	 */
	public boolean isEditable() {
		return false;
	}

	public boolean isDirty() {
		return true;
	}

	public boolean hasDisplayColumn() {
		return true;
	}

	/**
	 * Always returns null; the class opens a new QueryExecutor for each statement instead, so
	 * callers must handle a null return.
	 */
	public QueryExecutor getConnection() {
		return null;
	}

	/**
	 * Step 1 gives seven names ending with optionKeyword; any other step, including 0 or a
	 * negative number, gives six. A new array is built on each call, so callers may modify it.
	 */
	public String[] getColumnNames(int step) {
		if (step == 1)
			return new String[] { textValue11, textValue12, textValue13, textValue14, textValue15, textValue16,
					optionKeyword };
		else
			return new String[] { textValue17, textValue18, textValue19, textValue20, textValue21, textValue22 };
	}

	/**
	 * Binds getTable() into textValue23 and loads the rows into a new Converter. On failure the
	 * statement is closed without logging, and the same Converter is returned with whatever
	 * loadQueryResult had added.
	 */
	public Converter getModel() {
		Converter model = new Converter();
		QueryExecutor connection = null;
		try {
			connection = new QueryExecutor();
			connection.prepareQuery(textValue23);
			connection.setStringParamCurrent(getTable());
			model.loadQueryResult(connection, true);
			connection.closeStatements();
		} catch (Exception exception) {
			if (connection != null) {
				connection.closeStatements();
			}
		}
		return model;
	}

	/**
	 * Returns true only for statement type 3 whose SQL holds textValue24 outside quoted text and
	 * comments, and in that case also runs recordActivation. The scan walks the bytes from
	 * getBytes, tracking block-comment, single-quote and double-quote states. A // comment is
	 * skipped up to the next CR or LF, and the loop stops at the first match.
	 */
	public boolean execute(QueryExecutor connection) {
		boolean emptyReturn = false;
		String query = connection.getSql();
		if (query != null && connection.getStatementType() == 3) {
			boolean multilineComment = false;
			boolean singleQuotes = false;
			boolean doubleQuotes = false;
			byte[] queryBytes = query.getBytes();
			int queryLength = queryBytes.length;
			// look for the keyword outside of quoted text and comments
			for (int i = 0; !emptyReturn && i < queryLength; i++) {
				if (!multilineComment && !singleQuotes && !doubleQuotes) {
					// Quotes and comment openers are only recognized outside all three states. A
					// quote preceded by a backslash does not open a quoted section.
					if (queryBytes[i] == '"' && (i == 0 || queryBytes[i - 1] != '\\')) {
						doubleQuotes = true;
					} else if (queryBytes[i] == '\'' && (i == 0 || queryBytes[i - 1] != '\\')) {
						singleQuotes = true;
					} else if (queryBytes[i] == '/' && i < queryLength - 1 && queryBytes[i + 1] == '*') {
						multilineComment = true;
					} else if (queryBytes[i] == '/' && i < queryLength - 1 && queryBytes[i + 1] == '/') {
						// skip the rest of the line
						for (; i < queryLength && queryBytes[i] != '\r' && queryBytes[i] != '\n'; i++) {
						}
					} else if ((queryBytes[i] == 'd' || queryBytes[i] == 'D') && i < queryLength - 12) {
						// Only the 12 bytes starting at a d or D are compared, and only when at
						// least one more byte follows them. In a 20-byte query i must be below 8,
						// so a keyword filling the last 12 bytes is never matched.
						String head = new String(queryBytes, i, 12);
						emptyReturn = head.equalsIgnoreCase(textValue24);
					}
				} else if (multilineComment && queryBytes[i] == '*' && i < queryLength - 1
						&& queryBytes[i + 1] == '/') {
					multilineComment = false;
					i++;
				} else if (doubleQuotes && queryBytes[i] == '"' && i < queryLength - 1 && queryBytes[i + 1] == '"') {
					// doubled quote inside quoted text
					i++;
				} else if (singleQuotes && queryBytes[i] == '\'' && i < queryLength - 1
						&& queryBytes[i + 1] == '\'') {
					// A doubled single quote is skipped as a pair, so in 'it''s' singleQuotes
					// stays set until the final quote.
					i++;
				} else if (doubleQuotes && queryBytes[i] == '"' && (i == 0 || queryBytes[i - 1] != '\\')) {
					// A double quote not preceded by a backslash ends the double-quoted text.
					doubleQuotes = false;
				} else if (queryBytes[i] == '\'' && (i == 0 || queryBytes[i - 1] != '\\')) {
					// Any unescaped single quote that reaches here clears singleQuotes; in the
					// comment or double-quote states it is already false, so nothing changes
					// there.
					singleQuotes = false;
				}
			}
		}
		if (emptyReturn) {
			recordActivation();
		}
		return emptyReturn;
	}

	/**
	 * Returns a constant text without running a query.
	 */
	public String getSchema() {
		return textValue25;
	}

	/** Runs the activation statement and stores the activated state in the settings. */
	public void recordActivation() {
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(textValue26);
			connection.executeUpdate();
			connection.closeStatements();
			// Settings key textValue27 is written only after the statement succeeds, so a failed
			// statement leaves the stored value unchanged.
			AppSettings.setSetting(textValue27, textValue28);
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	/** Runs the deactivation statement and stores the deactivated state in the settings. */
	public void recordDeactivation() {
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(textValue29);
			connection.executeUpdate();
			connection.closeStatements();
			// Writes textValue30 under the same key; isFiltered treats any value other than
			// textValue28 as not activated.
			AppSettings.setSetting(textValue27, textValue30);
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	/**
	 * Reads the setting once per instance. It is true when the stored value matches textValue28
	 * ignoring case, and then recordActivation runs again so the database matches the setting.
	 * Later calls return the cached value even after init or dispose change the setting.
	 */
	public boolean isFiltered() {
		if (activated == null) {
			activated = new Boolean(AppSettings.getSettingOrDefault(textValue27).equalsIgnoreCase(textValue28));
			if (activated.booleanValue()) { // Ensure status is recorded.
				recordActivation();
			}
		}
		return activated.booleanValue();
	}

	/**
	 * init and dispose bracket the object's use: init runs the deactivation statement and dispose
	 * the activation one, and each also updates the stored setting.
	 */
	public void init() {
		recordDeactivation();
	}
	
	
	
	
			
	public void dispose() {
		recordActivation();
	}

	/**
	 * Returns statementQuery prepared but not executed; the caller owns the executor and must
	 * execute and close it.
	 */
	public QueryExecutor getStatement() {
	
		String sql = statementQuery;
		
		QueryExecutor qr = new QueryExecutor();
		qr.prepareQuery(sql);
		
		return qr;
		
	}

	/**
	 * Sets the delegate's selection label to tableName, then looks up a type code and title for
	 * it. The query is built from objectTypeQueryStart, AppSettings.getTitle() and
	 * objectTypeQueryEnd, and binds the label read back from the delegate. A found row passes a
	 * number chosen by type code to setPageSize, sets the title and returns true. No row or a
	 * failure returns false, and the statement is closed after the try in every path.
	 */
	public boolean isValidName(String tableName) {
	
		delegate.setSelectionLabel(tableName);
		
		boolean isTable = false;
		
		QueryExecutor qr1 = null;
		
		try {
			
			qr1 = new QueryExecutor();
			
			qr1.prepareQuery(expandHashes(new StringBuffer(objectTypeQueryStart).append(AppSettings.getTitle()).append(objectTypeQueryEnd).toString()));
			qr1.setStringParamCurrent(delegate.getSelectionLabel());
			qr1.executeQuery();
			
			if (qr1.nextRow()) {
			
				// Each test checks one or two characters with charAt before equalsIgnoreCase, so a
				// match needs those letters in upper case. An empty code throws at charAt(0), and
				// a one-character code starting with T or S throws at charAt(1); both are logged
				// and give false.
				String foo = qr1.getStringCurrent();
				
				// Switch to the object type that matches the looked-up type code
				if (foo.charAt(0) == 'T' && foo.charAt(1) == 'A' && foo.equalsIgnoreCase(tableAbbrevCode))
					setPageSize(6);
				else if (foo.charAt(0) == 'V' && foo.equalsIgnoreCase(viewTypeCode))
					setPageSize(9);
				
				// This chain runs independently of the one above, so a code matched there is
				// tested again here, and a setPageSize here would override it. This chain passes
				// 7, 4, 5, 2 or 3, while the first one passes 6 or 9.
				if (foo.charAt(0) == 'T' && foo.charAt(1) == 'R' && foo.equalsIgnoreCase(indexKeyword))
					setPageSize(7);
				else if (foo.charAt(0) == 'S' && foo.charAt(1) == 'E' && foo.equalsIgnoreCase(sequenceTypeCode))
					setPageSize(4);
				else if (foo.charAt(0) == 'S' && foo.charAt(1) == 'Y' && foo.equalsIgnoreCase(noneMarker))
					setPageSize(5);
				else if (foo.charAt(0) == 'I' && foo.equalsIgnoreCase(indexTypeCode))
					setPageSize(2);
				else if (foo.charAt(0) == 'P' && (foo.equalsIgnoreCase(packageTypeCode) || foo.equalsIgnoreCase(procedureTypeCode) || foo.equalsIgnoreCase(packageBodyTypeCode)))
					setPageSize(3);
				else if (foo.charAt(0) == 'F' && foo.equalsIgnoreCase(functionTypeCode))
					setPageSize(3);
				
				// The next getStringCurrent call after the type code supplies the title.
				setTitle(qr1.getStringCurrent());
				isTable = true;
				
			} 
			
		} catch (Exception je) {
			AppSettings.logError(je);
		}
		
		if (qr1 != null) qr1.closeStatements();
		return isTable;
	}

	/**
	 * Builds the selected master page once. With no master tabs it calls clear, which creates the
	 * tabs and calls refresh again. Otherwise it acts only while the page is not marked edited,
	 * and it sets the flag first, so repeated calls do nothing until the flag is reset.
	 */
	public void refresh() {

		if (delegate.getMasterTabCount() == 0)
			clear();
		else if (!delegate.isMasterEdited()) {

			delegate.setMasterEditedFlag(true);
			int ix = delegate.getMasterIndex();

			// Load the table...
			if (ix >= 0 && delegate.getTableCount() > 0) {

				// Table view selected
				if (mainPages[ix] != null && mainPages[ix].builders[0] instanceof com.valsaren.components.builders.StatementBuilder) {

					// For a statement-builder page, the builders fill the master grid, the columns
					// share the view width, and the grid is passed to delegate.excludeTable.
					DataGrid rtm = delegate.getMasterRowTable();
					
					rtm.applyBuilders(mainPages[ix].builders);
					
					rtm.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
					
					delegate.excludeTable(rtm);

				}
				else if (mainPages[ix] != null && mainPages[ix].builders[0] instanceof com.valsaren.components.builders.ResultSetBuilder){
					
					// A result-set page hands its builder array to the master view. The cast holds
					// because createSingleBuilderItem and createDualBuilderItem allocate arrays of
					// exactly ResultSetBuilder[].
					delegate.getMasterView().setRows((com.valsaren.components.builders.ResultSetBuilder[])mainPages[ix].builders);
				
				}

			}
		}
	}

	/**
	 * Counterpart of refresh for the detail tabs. With no detail tabs it calls close to build
	 * them, and close ends with reload; otherwise the group at [master index][detail index] is
	 * applied once per reset of the edited flag.
	 */
	public void reload() {

		if (delegate.getDetailTabCount() == 0)
			close();
		else if (!delegate.isDetailEdited()) {
			
			delegate.setDetailEditedFlag(true);
			int primary = delegate.getDetailIndex();
			int secondary = delegate.getMasterIndex();
			
			// The branch is chosen by the runtime array type, which the create method that built
			// the group sets. Through array covariance a subclass's array also passes the
			// instanceof test for its superclass's array, so the order of these tests decides
			// which view a subclass builder reaches.
			if (primary >= 0 && delegate.getDetailCount() >= primary && menuItemGroups[secondary] != null) {
			
				if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.StatementBuilder[]) {
					DataGrid rtm = delegate.getDetailTable();
					
					rtm.applyBuilders(menuItemGroups[secondary][primary].builders);
					
					// Statement groups fill the detail grid, which is then registered with the
					// delegate through addSelectedTable.
					delegate.addSelectedTable(rtm);
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.ResultSetBuilder[]) {
					
					delegate.getDetailView().setRows((com.valsaren.components.builders.ResultSetBuilder[])menuItemGroups[secondary][primary].builders);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.TabbedBuilder[]) {
					
					delegate.getDetailItem().rebuild((com.valsaren.components.builders.TabbedBuilder[])menuItemGroups[secondary][primary].builders);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.TabbedSplitBuilder[]) {
					
					delegate.getDetailGroup().build((com.valsaren.components.builders.TabbedSplitBuilder[])menuItemGroups[secondary][primary].builders);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.SplitBuilder[]) {
					
					SplitPanel sp = delegate.getDetailForm();
					
					sp.applyBuilders((com.valsaren.components.builders.SplitBuilder[])menuItemGroups[secondary][primary].builders);
					
					// For a split form, only its secondaryEditor is registered as the selected
					// table.
					delegate.addSelectedTable(sp.secondaryEditor);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.MultiValueLabelBuilder[]) {
					
					delegate.getDetailEditor().applyBuilders((com.valsaren.components.builders.MultiValueLabelBuilder[])menuItemGroups[secondary][primary].builders);
				
				}
			}
		}
	}
	
	/**
	 * Clearing the detail edited flags first is what lets the following reload rebuild the current
	 * detail tab.
	 */
	public void fireChanged() {
		delegate.resetDetailEdits();
		reload();
	}
	
	/**
	 * Full redisplay after a change: resets the delegate, clears the row selection with -1,
	 * rebuilds the master page and then the detail tab.
	 */
	public void save() {
		delegate.reset();
		delegate.setSelectedRow(-1);
		refresh();
		fireChanged();
	}
	
	/**
	 * Builds a group of two result-set builders. createDualBuilderItem receives 0 in its types2
	 * position and this method's types2 as magic2. For arguments (t1, ..., t2, ...), the first
	 * builder gets (t1, scroll1, title1, width1, height1, 0) and the second gets (t2, scroll2,
	 * title2, width2, height2, 0).
	 */
	protected ActionGroup createDualItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1,
			int types2, String title2, int scroll2, int[] width2, int[] height2) {
		return createDualBuilderItem(name,at,types1,title1,scroll1,width1,height1,0,types2,title2,scroll2,width2,height2);
	}
	
	protected ActionGroup createDualBuilderItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1,
			int types2, int magic2, String title2, int scroll2, int[] width2, int[] height2) {
		
		ResultSetBuilder[] builders = new ResultSetBuilder[2];
		
		// The first builder takes types2 as its last argument, and the second takes magic2 as its
		// first and a fixed 0 last. The array is typed ResultSetBuilder[], which is what refresh
		// and reload test for.
		builders[0] = new ResultSetBuilder(types1,scroll1,title1,width1,height1,types2,this);
		builders[1] = new ResultSetBuilder(magic2,scroll2,title2,width2,height2,0,this);
		
		return new ActionGroup(name,at,builders);
		
	}
	
	/**
	 * A single result-set builder with 0 as its last argument; createSingleBuilderItem lets a
	 * caller choose that value.
	 */
	protected ActionGroup createSimpleItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1) {
		return createSingleBuilderItem(name,at,types1,title1,scroll1,width1,height1,0);
	}
	
	protected ActionGroup createSingleBuilderItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1, int types2) {
		
		ResultSetBuilder builder = new ResultSetBuilder(types1,scroll1,title1,width1,height1,types2,this);
		
		return new ActionGroup(name,at,new ResultSetBuilder[] {builder});
		
	}
	
	/**
	 * Two StatementBuilders, each receiving its int, String and two int[] arguments in the order
	 * given.
	 */
	protected ActionGroup createDualPlainItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1,
			int title2, String types2, int[] width2, int[] height2) {
		
		StatementBuilder[] builders = new StatementBuilder[2];
		
		builders[0] = new StatementBuilder(title1,types1,width1,height1,this);
		builders[1] = new StatementBuilder(title2,types2,width2,height2,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * Like the methods that follow, wraps one builder in an array of the builder's own type and
	 * names the group. reload, close and clear test that array type to choose a view.
	 */
	protected ActionGroup createPlainItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1) {
		
		StatementBuilder[] builders = new StatementBuilder[1];
		
		builders[0] = new StatementBuilder(title1,types1,width1,height1,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * ExtendedStatementBuilder array; every master page except page 2 is built here.
	 */
	protected ActionGroup createGroupItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1) {
		
		ExtendedStatementBuilder[] builders = new ExtendedStatementBuilder[1];
		
		builders[0] = new ExtendedStatementBuilder(title1,types1,width1,height1,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * ConfiguredBuilder array; the constructor uses it for the pathText and closeText groups.
	 */
	protected ActionGroup createTableItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1) {
		
		ConfiguredBuilder[] builders = new ConfiguredBuilder[1];
		
		builders[0] = new ConfiguredBuilder(title1,types1,width1,height1,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * Two ColumnListBuilders, each with its own flags, id, rows and cols; close gives
	 * ColumnListBuilder[] groups a ResultTable.
	 */
	protected ActionGroup createDualRecordItem(String name, AbstractAction[] at, int flags1, String id1, int[] rows1, int[] cols1,
			int flags2, String id2, int[] rows2, int[] cols2) {
		
		ColumnListBuilder[] builders = new ColumnListBuilder[2];
		
		builders[0] = new ColumnListBuilder(flags1,id1,rows1,cols1,this);
		builders[1] = new ColumnListBuilder(flags2,id2,rows2,cols2,this);
		
		return new ActionGroup(name,at,builders);
		
	}
	
	/**
	 * One ColumnListBuilder; the createTableText groups of pages 0, 2, 3, 4, 6, 7 and 8 come from
	 * here.
	 */
	protected ActionGroup createRecordItem(String name, AbstractAction[] at, int flags1, String id1, int[] rows1, int[] cols1) {
		
		ColumnListBuilder[] builders = new ColumnListBuilder[1];
		
		builders[0] = new ColumnListBuilder(flags1,id1,rows1,cols1,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * The same builder with an extra String[] argument; pages 1 and 5 pass columnNames and
	 * constraintNames here.
	 */
	protected ActionGroup createRecordListItem(String name, AbstractAction[] at, int flags1, String[] args1, String id, int[] rows, int[] cols) {
		
		ColumnListBuilder[] builders = new ColumnListBuilder[1];
		
		builders[0] = new ColumnListBuilder(flags1,args1,id,rows,cols,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * ViewBuilder group; the methods below take the same labels, ids and types arguments and
	 * differ only in the builder class.
	 */
	protected ActionGroup createBlockItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		ViewBuilder[] builders = new ViewBuilder[1];
		
		builders[0] = new ViewBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);

	}
	
	protected ActionGroup createKeyItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		ModelBuilder[] builders = new ModelBuilder[1];
		
		builders[0] = new ModelBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);
		
	}
	
	/**
	 * FlaggedTableBuilder group, used for columnName2 on page 5.
	 */
	protected ActionGroup createColumnItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		FlaggedTableBuilder[] builders = new FlaggedTableBuilder[1];
		
		builders[0] = new FlaggedTableBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);
		
	}
	
	/**
	 * SplitBuilder group: close places a SplitPanel for it, and reload applies it and registers
	 * the panel's secondaryEditor.
	 */
	protected ActionGroup createFieldItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		SplitBuilder[] builders = new SplitBuilder[1];
		
		builders[0] = new SplitBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);
		
	}
	
	protected ActionGroup createNodeItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		SplitTableBuilder[] builders = new SplitTableBuilder[1];
		
		builders[0] = new SplitTableBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);
		
	}
	
	/**
	 * ClearingTableBuilder group, used for footerText3 on page 5.
	 */
	protected ActionGroup createHeaderItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		ClearingTableBuilder[] builders = new ClearingTableBuilder[1];
		
		builders[0] = new ClearingTableBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);
		
	}
	
	/**
	 * TabbedBuilder with separate normal and mod label arrays; close adds a BuildablePanel for it
	 * without a scroll panel.
	 */
	protected ActionGroup createIndexItem(String name, AbstractAction[] a, String[] normal, String[] mod, int[][] ids, int[][] types) {
		
		TabbedBuilder[] builders = new TabbedBuilder[1];
		
		builders[0] = new TabbedBuilder(normal,mod,ids,types,this);
		
		return new ActionGroup(name,a,builders);
	}
		
	/**
	 * TabbedSplitBuilder group; close puts an ElementEditorPanel for it directly into the content
	 * panel.
	 */
	protected ActionGroup createDependencyItem(String name, AbstractAction[] a, String[] normal, String[] mod, int[][] ids, int[][] types) {
		
		TabbedSplitBuilder[] builders = new TabbedSplitBuilder[1];
		
		builders[0] = new TabbedSplitBuilder(normal,mod,ids,types,this);
		
		return new ActionGroup(name,a,builders);
	}
	
	
	/**
	 * PlainStatementBuilder group. close gives it a SearchTableModel and, on the tab named
	 * selectedLevelName, a RenameAction button.
	 */
	protected ActionGroup createLinkItem(String name, AbstractAction[] at, int types1, String title1, int[] width1, int[] height1) {
		
		PlainStatementBuilder[] builders = new PlainStatementBuilder[1];
		
		builders[0] = new PlainStatementBuilder(types1,title1,width1,height1,this);
		
		return new ActionGroup(name,at,builders);

	}
	
	/**
	 * MultiValueLabelBuilder group; close shows it in a QueryTextArea keyed by page and group
	 * name.
	 */
	protected ActionGroup createQueryItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		MultiValueLabelBuilder[] builders = new MultiValueLabelBuilder[1];
		
		builders[0] = new MultiValueLabelBuilder(labels,ids,types,this);
		
		return new ActionGroup(name,a,builders);
		
	}
	
	/**
	 * Runs the object operation chosen by type against getLabel(1), getLabel(2) and getLabel(3).
	 * Cases 2 and 4 confirm and run a statement built from the labels, and 9 runs SQL from an
	 * options dialog. Case 10 runs a generated script, 11 alters or recompiles the object, 6 and 7
	 * do nothing, and other types go to the superclass. Only the superclass path can return true;
	 * every handled case returns false.
	 */
	public boolean confirmAndDelete(int type, String operation) {

		boolean result = false;
		
		QueryExecutor qr1 = null;
		String name = getLabel(1);
		String objectName = getLabel(2);
		String selected = getLabel(3);
		
		switch (type) {

			case 2:
				
				if (selected != null && selected.length() > 0) {

				 	// With labels S, T and C, the statement is createStatementStart + S +
				 	// qualifiedNameSeparator + T + indexNameSuffix + C. The prompt shows C in
				 	// lower case between indexConfirmStart and indexConfirmEnd, and save then
				 	// redisplays both levels.
				 	confirmAndRun(commandPrefix2, new StringBuffer(indexConfirmStart).append(selected.toLowerCase()).append(indexConfirmEnd).toString(),
				 		new StringBuffer(createStatementStart).append(name).append(qualifiedNameSeparator).append(objectName).append(indexNameSuffix).append(selected).toString());

					save();
				
				}
				break;
				
			case 4:
				
				if (selected != null && selected.length() > 0) {
						
					// Builds dropStatementStart + S + qualifiedNameSeparator + C without
					// objectName; only the detail tab is rebuilt afterwards, through fireChanged.
					confirmAndRun(commandPrefix2, new StringBuffer(columnConfirmStart).append(selected.toLowerCase()).append(columnConfirmEnd).toString(), 
						new StringBuffer(dropStatementStart).append(name).append(qualifiedNameSeparator).append(selected).toString());

					fireChanged();
						
				}
				break;
				
			case 6:
			case 7:
				break;
				
			case 9:
				
				// The dialog gets this instance; when showDialog returns true, its getSql result
				// runs as one update, and otherwise nothing runs.
				com.valsaren.components.oracle.OracleObjectOptionsPanel oopp = new com.valsaren.components.oracle.OracleObjectOptionsPanel(this);
				
				if (oopp.showDialog())
					try {
						qr1 = new QueryExecutor();
						qr1.prepareQuery(oopp.getSql());
						qr1.executeUpdate();
						qr1.closeStatements();
					} catch (Exception e) {
						AppSettings.logError(e);
						if (qr1 != null) qr1.closeStatements();
					}
							
				break;
						
			case 10:
				// dropScriptQuery is bound with the name and then operation twice. Every row
				// returned across the three passes runs as one update through the single
				// deleteResult executor, which is closed between passes.
				if (confirm(tableExistsQuery, dropTableMessage)) {
					
					QueryExecutor deleteResult = null;
					qr1 = null;
					
					try {
						
						qr1 = new QueryExecutor();
						qr1.prepareQuery(dropScriptQuery);
						
						qr1.setStringParamCurrent(name);
						qr1.setStringParamCurrent(operation);
						qr1.setStringParamCurrent(operation);
						
						// The script query yields three result sets; each row is a statement to run
						qr1.executeQuery();
						
						deleteResult = new QueryExecutor();
												
						while (qr1.nextRow()) {
							deleteResult.prepareQuery(qr1.getStringCurrent());
							deleteResult.executeUpdate();
						}
						
						deleteResult.closeStatements();
						
						qr1.executeQuery();
						
						while (qr1.nextRow()) {
							deleteResult.prepareQuery(qr1.getStringCurrent());
							deleteResult.executeUpdate();
						}
						
						deleteResult.closeStatements();
						
						qr1.executeQuery();
						
						while (qr1.nextRow()) {
							deleteResult.prepareQuery(qr1.getStringCurrent());
							deleteResult.executeUpdate();
						}
						
						deleteResult.closeStatements();
						
						qr1.closeStatements();
						
					} catch (Exception je) {
						AppSettings.logError(je);
						if (deleteResult != null) deleteResult.closeStatements();
						if (qr1 != null) qr1.closeStatements();
					}
				}
				
				// save runs whether or not the user confirmed, so the display is refreshed in both
				// cases.
				save();
				
				break;
				
			case 11:
				
				QueryExecutor extra = null;
				
				try {
					
					String statement = null;
					
					// For viewTypeCode or indexKeyword, the statement is alterStatementStart +
					// operation + ownerDotSeparator + S + qualifiedNameSeparator + T +
					// statementEnd.
					if (operation.equals(viewTypeCode) || operation.equals(indexKeyword))
						statement = new StringBuffer(alterStatementStart).append(operation).append(ownerDotSeparator).append(name).append(qualifiedNameSeparator).append(objectName).append(statementEnd).toString();
					else if (operation.equals(compileStatementType)) {
						
						// For compileStatementType, the subtype is read first through
						// subTypeQuery, bound with name and objectName. A procedureTypeCode
						// subtype gets the compile form, which repeats S and T around
						// compileStatementMiddle; any other subtype gets the alter form with the
						// subtype in place of operation.
						extra = new QueryExecutor();
						extra.prepareQuery(subTypeQuery);
						
						extra.setStringParamCurrent(name);
						extra.setStringParamCurrent(objectName);
						extra.executeQuery();
						extra.nextRow();
						
						String subType = extra.getStringCurrent();
						
						extra.closeStatements();
						
						if (subType.equals(procedureTypeCode))
							statement = new StringBuffer(compileStatementStart).append(name).append(qualifiedNameSeparator).append(objectName).append(compileStatementMiddle).append(name).append(qualifiedNameSeparator).append(objectName).append(compileStatementEnd).toString();
						else
							statement = new StringBuffer(alterStatementStart).append(subType).append(ownerDotSeparator).append(name).append(qualifiedNameSeparator).append(objectName).append(statementEnd).toString();
							
					}
					
					// The same variable is reassigned to run the built statement, and the catch
					// closes whichever executor it holds when the failure happens.
					extra = new QueryExecutor();
					extra.prepareQuery(statement);
					extra.executeUpdate();
					extra.closeStatements();
					
				} catch (Exception e) {
					AppSettings.logError(e);
					if (extra != null) extra.closeStatements();
				}
				
				break;
				
			// Types not handled above, such as 1, 3, 5 and 8, go to the superclass, and its result
			// is returned.
			default:
				result = super.confirmAndDelete(type, operation);
				break;

			}
		
		return result;
	}

	/**
	 * Rebuilds all master tabs. It clears the delegate, then for each non-null slot among the
	 * first defaultMode pages it creates a panel with an optional toolbar, a scroll panel and a
	 * view chosen from builders[0]. That panel is registered under getValueAt(n + 1). It ends by
	 * selecting tab 0 and calling refresh.
	 */
	public void clear()
	{
		this.delegate.clearTables();
		this.delegate.reset();
		for (int n = 0; n < this.defaultMode; ++n) {
			if (this.mainPages[n] == null)
				continue;
			// The page is marked not edited before its tab exists, so refresh applies it the first
			// time it is selected.
			this.delegate.setMasterEdited(n, false);
			FocuslessPanel contentPanel = new FocuslessPanel();
			contentPanel.setLayout(new BorderLayout());
			IconButton[] iconButtonArray = new IconButton[this.mainPages[n].actions.length];
			for (int n2 = 0; n2 < this.mainPages[n].actions.length; ++n2) {
				iconButtonArray[n2] = new IconButton(this.mainPages[n].actions[n2]);
			}
			if (iconButtonArray != null && iconButtonArray.length > 0) {
				FocuslessPanel contentPanel2 = new FocuslessPanel();
				contentPanel2.setLayout(new GridBagLayout());
				for (int n2 = 0; n2 < iconButtonArray.length; ++n2) {
					// Buttons sit in one row, anchored west (17) with no fill (0) and a 1-pixel
					// left inset. Only the last button gets weightx 1.0, so it takes the spare
					// width and the row stays packed to the left.
					contentPanel2.add(iconButtonArray[n2], new GridBagConstraints(n2, 0, 1, 1, n2 == iconButtonArray.length - 1 ? 1.0d : 0.0d, 0.0d, 17, 0, new Insets(0, 1, 0, 0), 0, 0));
				}
				contentPanel.add(contentPanel2, OracleDBVisualiser.constraintNorth);
			}
			ScrollPanel scrollPanel = new ScrollPanel();
			contentPanel.add(scrollPanel, OracleDBVisualiser.constraintCenter);
			// A StatementBuilder page gets a DataGrid with selection turned off, a
			// ResultSetBuilder page gets a TreeTable2, and any other type gets a null table. Each
			// added page therefore adds exactly one entry to the delegate's table list.
			if (this.mainPages[n].builders[0] instanceof StatementBuilder) {
				DataGrid resultTableModel = new DataGrid(null, this.delegate, 0);
				resultTableModel.setSelectionEnabled(false);
				scrollPanel.setContent(resultTableModel);
				// Page index n ties the view to its 0-based mainPages slot, while the tab title
				// comes from getValueAt(n + 1).
				resultTableModel.setPageIndex(n);
				this.delegate.addTable(resultTableModel);
			} else if (this.mainPages[n].builders[0] instanceof ResultSetBuilder) {
				TreeTable2 treeTable2 = new TreeTable2(this.delegate, null);
				treeTable2.setSelectionMode(0);
				treeTable2.setAutoResizeMode(4);
				scrollPanel.setViewportView(treeTable2);
				treeTable2.setPageIndex(n);
				this.delegate.addTable(treeTable2);
			} else {
				this.delegate.addTable(null);
			}
			this.delegate.addMasterComponent(contentPanel, this.getValueAt(n + 1));
		}
		// Index 0 is set and selected before refresh, because refresh reads the master index to
		// decide which page to build.
		this.delegate.setMasterIndex(0);
		this.delegate.selectMasterTab(0);
		this.refresh();
	}

	/**
	 * Rebuilds the detail tabs for the current master page in two passes. The first creates one
	 * content panel per group and registers it under getRangeUpTo(n2 + 1); the second creates the
	 * view each group's builder type needs. Change events are suppressed during the build, then
	 * detail index 0 is selected and reload fills it.
	 */
	public void close()
	{
		int n = this.getColumnCount();
		this.delegate.resetDetailEdits();
		FocuslessPanel[] contentPanelArray = new FocuslessPanel[n];
		ScrollPanel[] scrollPanelArray = new ScrollPanel[n];
		this.delegate.setSuppressChanges(true);
		FocuslessPanel contentPanel = null;
		for (int n2 = 0; n2 < n; ++n2) {
			FocuslessPanel contentPanel2 = new FocuslessPanel();
			contentPanelArray[n2] = contentPanel2;
			contentPanel2.setLayout(new BorderLayout());
			// Tabbed and tabbed-split groups put their panel straight into the content panel, so
			// only the other groups get a ScrollPanel; their scrollPanelArray slot stays null.
			if (!(this.menuItemGroups[this.delegate.getMasterIndex()][n2].builders instanceof TabbedBuilder[]) && !(this.menuItemGroups[this.delegate.getMasterIndex()][n2].builders instanceof TabbedSplitBuilder[])) {
				scrollPanelArray[n2] = new ScrollPanel();
				contentPanel2.add(scrollPanelArray[n2], OracleDBVisualiser.constraintCenter);
			}
			this.delegate.addDetailComponent(contentPanel2, this.getRangeUpTo(n2 + 1));
			// Remembers the content panel whose title equals selectedLevelName ignoring case. If
			// several match, the last one wins, and if none match, the rename button below is
			// never added.
			if (!this.getRangeUpTo(n2 + 1).equalsIgnoreCase(selectedLevelName)) continue;
			contentPanel = contentPanel2;
		}
		int n3 = this.delegate.getMasterIndex();
		for (int n2 = 0; n2 < n; ++n2) {
			this.delegate.setDetailEdited(n2, false);
			if (this.menuItemGroups[n3][n2].builders instanceof ColumnListBuilder[]) {
				ResultTable resultTable = new ResultTable(null, this.delegate, 0);
				scrollPanelArray[n2].setContent(resultTable);
				// Detail views use 1-based page indices, n2 + 1, unlike the 0-based indices of the
				// master views.
				resultTable.setPageIndex(n2 + 1);
				this.delegate.addDetailView(resultTable);
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof PlainStatementBuilder[]) {
				SearchTableModel searchTableModel = new SearchTableModel(null, this.delegate, 0);
				scrollPanelArray[n2].setContent(searchTableModel);
				searchTableModel.setPageIndex(n2 + 1);
				this.delegate.addDetailView(searchTableModel);
				// The rename toolbar and the getSettingKey filter apply only to the
				// plain-statement tab whose title matches selectedLevelName.
				if (contentPanel == null) continue;
				if (!this.getRangeUpTo(n2 + 1).equalsIgnoreCase(selectedLevelName)) continue;
				// the selected level's tab gets an extra action button above its table
				IconButton iconButton = new IconButton(new RenameAction(this));
				FocuslessPanel contentPanel3 = new FocuslessPanel();
				contentPanel3.setLayout(new GridBagLayout());
				contentPanel3.add(iconButton, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
				contentPanel.add(contentPanel3, OracleDBVisualiser.constraintNorth);
				searchTableModel.setFilter(this.getSettingKey());
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof StatementBuilder[]) {
				DataGrid resultTableModel = new DataGrid(null, this.delegate, 0);
				scrollPanelArray[n2].setContent(resultTableModel);
				resultTableModel.setPageIndex(n2 + 1);
				this.delegate.addDetailView(resultTableModel);
				continue;
			}
			if (this.menuItemGroups[n3][n2].builders instanceof TabbedSplitBuilder[]) {
				ElementEditorPanel elementEditorPanel = new ElementEditorPanel(this);
				contentPanelArray[n2].add(elementEditorPanel, OracleDBVisualiser.constraintCenter);
				elementEditorPanel.setIndex(n2 + 1);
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
			if (this.menuItemGroups[n3][n2].builders instanceof SplitBuilder[]) {
				SplitPanel splitPanel = new SplitPanel();
				contentPanelArray[n2].add(splitPanel, OracleDBVisualiser.constraintCenter);
				splitPanel.setRow(n2 + 1);
				this.delegate.addDetailView(splitPanel);
				continue;
			}
			if (!(this.menuItemGroups[n3][n2].builders instanceof MultiValueLabelBuilder[])) continue;
			// The text area's key is the current master page name in lower case, then
			// keySeparator, then the group title. For a page named Tables and a group named Source
			// it is tables + keySeparator + Source.
			QueryTextArea queryTextArea = new QueryTextArea(new StringBuffer().append(this.getValueAt(n3 + 1).toLowerCase()).append(keySeparator).append(this.getRangeUpTo(n2 + 1)).toString());
			scrollPanelArray[n2].setViewportView(queryTextArea);
			queryTextArea.setPageIndex(n2 + 1);
			this.delegate.addDetailView(queryTextArea);
		}
		// Changes are re-enabled only after every view is registered, and then reload builds tab
		// 0.
		this.delegate.setDetailIndex(0);
		this.delegate.setSuppressChanges(false);
		this.reload();
	}

	/**
	 * Both indices are 1-based: getCellValue(1, 2) returns the name of menuItemGroups[0][1].
	 */
	public String getCellValue(int n, int n2)
	{
		return this.menuItemGroups[n - 1][n2 - 1].name;
	}

	/**
	 * Reports defaultMode, the number of master pages.
	 */
	public int getRowCount()
	{
		return this.defaultMode;
	}

	/**
	 * Takes a 1-based page number; an empty slot gives emptyValue instead of throwing.
	 */
	public String getValueAt(int n)
	{
		if (this.mainPages[n - 1] == null) {
			return emptyValue;
		}
		return this.mainPages[n - 1].name;
	}

	/**
	 * Number of detail groups on the selected master page, or 0 while no page is selected.
	 */
	public int getColumnCount()
	{
		if (this.delegate.getMasterIndex() < 0) {
			return 0;
		}
		return this.menuItemGroups[this.delegate.getMasterIndex()].length;
	}

	/**
	 * Group count of the page with this 1-based number; numbers below 1 give 0.
	 */
	public int getColumnWidth(int n)
	{
		if (n < 1) {
			return 0;
		}
		return this.menuItemGroups[n - 1].length;
	}

	/**
	 * Returns stringArray when columnNames2 has a non-null value for the key, else stringArray2;
	 * the caller computes both arrays before this method chooses.
	 */
	protected String[] chooseByTemplate(String string, String[] stringArray, String[] stringArray2)
	{
		return (String)this.columnNames2.get(string) == null ? stringArray2 : stringArray;
	}

	/**
	 * Compares hashValues[string] with string2 ignoring case and returns the expanded string3 on a
	 * match, else the expanded string4; a missing key counts as no match. If countTemplate maps to
	 * a value equal to editText, the third argument is used.
	 */
	protected String chooseByValue(String string, String string2, String string3, String string4)
	{
		String string5 = (String)this.hashValues.get(string);
		return string5 != null && string5.equalsIgnoreCase(string2) ? this.expandHashes(string3) : this.expandHashes(string4);
	}

	/**
	 * Works on a clone, so the caller's array keeps its templates and can be expanded again;
	 * entries may come back null.
	 */
	protected String[] expandHashesInArray(String[] stringArray)
	{
		stringArray = (String[]) stringArray.clone();
		for (int n = 0; n < stringArray.length; ++n) {
			stringArray[n] = this.expandHashes(stringArray[n]);
		}
		return stringArray;
	}

	// Replaces #key# tokens with values from hashValues; an unknown key empties the whole text (result null).
	protected String expandHashes(String string)
	{
		// 35 is '#', and the input must be non-null. A # in the last position, or one with no
		// closing partner, is left in place. With hashValues {k: X}, a#k#b becomes aXb. n then
		// moves to the last character of the inserted value, so the search resumes after it and a
		// # inside a value is never expanded in the same pass.
		int n = string.indexOf(35, 0);
		while (n != -1) {
			if (n < string.length() - 1) {
				int n2 = string.indexOf(35, n + 1);
				if (n2 != -1) {
					String string2 = (String)this.hashValues.get(string.substring(n + 1, n2));
					if (string2 != null) {
						string = new StringBuffer().append(string.substring(0, n)).append(string2).append(string.substring(n2 + 1)).toString();
						n += string2.length() - 1;
					} else {
						string = emptyValue;
					}
				}
			}
			n = string.indexOf(35, n + 1);
		}
		return string.length() == 0 ? null : string;
	}

	/**
	 * Plain lookup in hashValues; it returns null when the key is absent or maps to null.
	 */
	public String getHashValue(String string)
	{
		return (String)this.hashValues.get(string);
	}

	// Replaces ~key~ tokens with values from columnNames2; an unknown key turns the text into that key wrapped in fixed markers.
	protected String expandTildes(String string)
	{
		// 126 is '~', and the scan works like expandHashes: with columnNames2 {c: Q}, x~c~y
		// becomes xQy and the search resumes after the inserted value. For an unknown key, the
		// text restarts as missingKeyPrefix + key + missingKeySuffix, and the scan continues in
		// that new text from one past the old token start.
		int n = string.indexOf(126, 0);
		while (n != -1) {
			if (n < string.length() - 1) {
				int n2 = string.indexOf(126, n + 1);
				if (n2 != -1) {
					String string2 = string.substring(n + 1, n2);
					String string3 = (String)this.columnNames2.get(string2);
					if (string3 != null) {
						string = new StringBuffer().append(string.substring(0, n)).append(string3).append(string.substring(n2 + 1)).toString();
						n += string3.length() - 1;
					} else {
						string = new StringBuffer(missingKeyPrefix).append(string2).append(missingKeySuffix).toString();
					}
				}
			}
			n = string.indexOf(126, n + 1);
		}
		return string.length() == 0 ? null : string;
	}

	/**
	 * Clones before expanding, like expandHashesInArray, so the source array is left unchanged.
	 */
	protected String[] expandTildesInArray(String[] stringArray)
	{
		stringArray = (String[]) stringArray.clone();
		for (int n = 0; n < stringArray.length; ++n) {
			stringArray[n] = this.expandTildes(stringArray[n]);
		}
		return stringArray;
	}

	/**
	 * Expands # tokens first and then ~ tokens in the result; a null from the first step is
	 * returned without the second.
	 */
	protected String expandAll(String string)
	{
		String string2 = this.expandHashes(string);
		return string2 == null ? null : this.expandTildes(string2);
	}

	/**
	 * Unlike the other array helpers, this writes into the array it is given and returns that same
	 * array. Static arrays such as defaultLabels, columnNames4 and packageNames therefore hold the
	 * expanded text after the call, and entries that became null skip the ~ step.
	 */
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
		// The output has the same length as the input, one char for each char.
		int n = string.length();
		char[] cArray = new char[n];
		// The int result of the XOR is cast to char, which keeps only its low 16 bits, so only the
		// lower half of the mask affects the output. Applying the function twice restores the
		// input.
		for (int i = 0; i < n; ++i)
			cArray[i] = (char)(string.charAt(i) ^ 0xFFFFF320);
		// Always returns a new String built from the array, including for empty input.
		return new String(cArray);
	}
}
