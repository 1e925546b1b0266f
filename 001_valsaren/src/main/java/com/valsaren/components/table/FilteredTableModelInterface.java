package com.valsaren.components.table;

/**
 * Interface used for defining filtered models.
 */
public interface FilteredTableModelInterface {

    /**
     * Shows only the rows whose value in p_Column matches p_Value.
     */
    void filterBy(String p_Value, int p_Column);
}
