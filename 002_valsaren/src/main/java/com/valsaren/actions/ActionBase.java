package com.valsaren.actions;

import com.valsaren.components.DataGrid;
import com.valsaren.components.ProgressTask;
import com.valsaren.components.ScriptAction;
import com.valsaren.components.UndoableTextArea;
import com.valsaren.components.ValueHandler;

import java.util.Vector;

/**
 * The record of one editor tab: its editor, result grid, message area and title, and the
 * executions started on it that have not ended yet.
 */
public class ActionBase implements ValueHandler {

    protected ScriptAction target;
    protected DataGrid controller;
    protected UndoableTextArea dataSource;
    protected String label;
    protected Vector observers = new Vector();

    public ActionBase(QueryTabActions owner, ScriptAction target, DataGrid controller, UndoableTextArea dataSource, String label) {
        this.target = target;
        this.controller = controller;
        this.dataSource = dataSource;
        this.label = label;
    }

    public ScriptAction getTarget() {
        return target;
    }

    public DataGrid getController() {
        return controller;
    }

    public UndoableTextArea getDataSource() {
        return dataSource;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Counts an execution started on this tab until it reports its end.
     */
    public void register(QueryTabActions execution) {
        execution.addListener(this);
        observers.addElement(execution);
        StateDependentAction.refreshAll();
    }

    /**
     * Events 1 (ended) and 2 (ended after a cancel) drop the execution from the count.
     */
    public void handleEvent(ProgressTask task, int kind) {
        if (kind == 1 || kind == 2) {
            observers.removeElement(task);
            StateDependentAction.refreshAll();
        }
    }

    public int observerCount() {
        return observers.size();
    }

    /**
     * Cancels the execution started last; with none running nothing happens.
     */
    public void cancelLast() {
        if (observers.size() > 0) {
            ((QueryTabActions) observers.lastElement()).close();
        }
    }
}
