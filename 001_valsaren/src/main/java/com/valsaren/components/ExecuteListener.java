/*
 * Callback pair fired before and after an execution in a CodeEditorPane, passing that pane.
 */
package com.valsaren.components;

public interface ExecuteListener {
    void beforeExecute(final CodeEditorPane source);

    void afterExecute(final CodeEditorPane source);

}
