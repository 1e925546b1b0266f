package com.valsaren.components;
import com.valsaren.actions.schema_actions.DropObjectAction;
import java.util.HashMap;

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
    
    protected int defaultMode = 9;
    
    protected java.util.HashMap hashValues = new java.util.HashMap();
    protected java.util.HashMap columnNames2 = new java.util.HashMap();
    
    protected Boolean activated = null;
    
    protected static String ownerName = "";
    protected static String tableName6 = "";
    protected static String columnName5 = "";
    protected static String indexName2 = "";
    // assigned in a static initializer
    protected static final String[] columnNames;
    
    protected static String constraintName = "";
    protected static String viewName3 = "";
}
