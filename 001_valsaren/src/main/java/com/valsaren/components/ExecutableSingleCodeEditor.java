package com.valsaren.components;

import com.valsaren.components.database.VisualiserIdentification;

public class ExecutableSingleCodeEditor extends ExecutableEditor {
    // executes the whole editor text as a single statement
    public ExecutableSingleCodeEditor( VisualiserIdentification visualiserIdentification, String name ) {
        super( visualiserIdentification, name );
    }

    /**
     * All multi-execute paths, including executeAsCursor with a null statement, use the whole
     * editor text instead of the block at the caret.
     */
    public String getMultiExecuteSql() {
        return super.getSingleExecuteSql();
    } 
}
