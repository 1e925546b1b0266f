package com.valsaren.components;

import com.valsaren.components.builders.TabbedProcEditorBuilder;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.math.BigDecimal;

/**
 * Class extends the TabEditorPane with
 * some extra functionality
 */
public class TabbedProcEditorPane
        extends TabbedEditorPane
        implements TableSelectionListener {
    
    /****************************************************************************************************************
     *																												*
     *									 		SETTINGS																*
     *																												*
     ****************************************************************************************************************/ 
    
    /**
     * Variable to hold the error table
     */
    protected DataTable errorTable = null;
    /**
     * Reference to the Database Visualiser
     */
    protected DatabaseVisualiser visualiser = null;
    /**
     * Variable to hold all the code editors in this tabbed editor,
     * one per tab
     */
    protected Array editors = new Array();
    /**
     * Split pane instance
     */
    protected SplitPane splitPane = null;
    
    /****************************************************************************************************************
     *																												*
     *										 	CONSTRUCTORS														*
     *																												*
     ****************************************************************************************************************/
    
    /**
     * Constructor taking in the database visualiser
     * @param p_Visualiser Database Visualiser
     */
    public TabbedProcEditorPane(DatabaseVisualiser p_Visualiser) {
        super();
        visualiser = p_Visualiser;
    }// end constructor
    
    /**
     * Add an editor to this one
     * @param p_Editor Editor to add
     */
    public void addEditor(CodeEditorPane p_Editor) {
        // tableRowSelected looks editors up by tab index, so add them in the same order the tabs
        // are built, one editor per tab.
        editors.addElement(p_Editor);
    }// end addEditor	
    
    /**
     * Cleanup function
     */
    public void cleanup() {
        for (int i=0; i < editors.length(); i++) {
            ((CodeEditorPane) editors.getElement(i)).cleanup();
        }// end for
    }// end cleanup
    
    /****************************************************************************************************************
     *																												*
     *											FUNCTIONS															*
     *																												*
     ****************************************************************************************************************/
    
    /**
     * Function is called when a row in the table 
     * is selected.
     * @param p_OwnerTable DataTable instance that this event happened on
     * @param p_SelectedIndex Row index that was selected
     */
    public void tableRowSelected(DataTable p_OwnerTable, int p_SelectedIndex) {
        // The first column of the selected row must hold a BigDecimal line number. Any other type
        // in that cell throws ClassCastException, and an empty cell throws NullPointerException.
        // longValue drops any fraction, so 12.0 gives line 12.
        long lineNumber = ((BigDecimal) p_OwnerTable.getValueAt(p_SelectedIndex, 0)).longValue();
        
        
        // Get editor for this tab
        CodeEditorPane editor = (CodeEditorPane) editors.getElement(getSelectedIndex());
        // The editor is found by the index of the selected tab, so editors[i] has to belong to tab
        // i. If there are fewer editors than tabs, the lookup fails.
        editor.gotoLine(lineNumber);
        // Clear selection on table as well
        p_OwnerTable.clearSelection();
        // Focus moves to the editor last, after the jump and after the table selection is cleared,
        // so typing resumes at the line that was just shown.
        editor.requestFocusInWindow();
    }// end tableRowSelected
    
    /**
     * Function to build and load this tabbed panel with all the
     * data
     * @param p_Containers Array of tab container objects
     */
    public void loadData(TabbedProcEditorBuilder[] p_Containers) {
        // The old tabs are removed before building, so a second call replaces the tabs rather than
        // appending to them.
        try {
            // Remove old data
            this.removeAll();
            cleanup();
            editors = new Array();
        
            // Loop and build each tab in turn
            for(int i=0; i < p_Containers.length; i++) {
                // Each builder adds its own content to this pane, in array order. A null array or
                // a null entry ends up in the catch below.
                p_Containers[i].build(this);
            }// end for
        } catch(Exception e) {
            // The first failing builder stops the loop, so later tabs are not built. The error is
            // shown to the user and is not passed on to the caller.
            ApplicationProperties.displayErrorDialog(e);
        }// end catch
    }// end loadData
    
    /****************************************************************************************************************
     *																												*
     *										 	ACCESSOR METHODS													*
     *																												*
     ****************************************************************************************************************/
    
    /**
     * Get the error table for this tab
     * @return DataTable instance
     */
    public DataTable getErrorTable() {
        return errorTable;
    }// end getErrorTable
    
    /**
     * Set the error table. Function also sets the table selection 
     * listener to itself so that this class is called when a row is 
     * selected
     * @param errorTable Instance of the error table
     */
    public void setErrorTable(DataTable errorTable) {
        this.errorTable = errorTable;
        // The table calls back into tableRowSelected from now on. Passing null throws
        // NullPointerException here, after the field has already been set.
        this.errorTable.setTableSelectionListener(this);
    }// end setErrorTable
    
    /**
     * Set the split pane that is holding this object 
     * @param splitPane Split pane instance.
     */
    public void setSplitPane(SplitPane splitPane) {
        this.splitPane = splitPane;
    }// end setSplitPane
    

}
