package com.valsaren.components;

import javax.swing.AbstractAction;

public class OracleDBVisualiser extends AbstractDBVisualiser
{
    protected int defaultMode = 9;
    private static String defaultText = "";
    private static String placeholderText = "";

    protected static String functionName = "";

    // Assigned in the static initializer
    protected static final String [] functionNames;
    protected static String packageName = "";

    protected static final String [] packageNames;

    protected ToolbarGroup [][] menuItemGroups = new ToolbarGroup [10][];
    protected ToolbarGroup []   mainPages      = new ToolbarGroup [10];
    protected String [] tableLabels     = new String [] { errorTitle,     emptyResultText };
    protected String [] viewLabels      = new String [] { confirmText,    cancelText      };
    protected String [] indexLabels     = new String [] { lastStatus,     lastMessage     };
    protected String [] triggerLabels   = new String [] { tableName4,     columnName3     };
    protected String [] procedureLabels = new String [] { indexName,      statusText      };
    protected String [] sequenceLabels  = new String [] { schemaName3,    tableName5      };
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
}
