package com.valsaren.components.database;

/**
 * Implemented by parties told when the selected visualiser tab changes.
 */
public interface DatabaseVisualiserTabListener {
    /**
     * This method is called when the selected DatabaseVisualiser is changed
     * 
     * @param oldIndex
     *            The old index of the tab
     * @param newIndex
     *            The new index of the tab
     */
    public void NotifyChangeOfTab(int oldIndex, int newIndex);
}
