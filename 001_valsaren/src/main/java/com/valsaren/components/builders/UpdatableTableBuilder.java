/*
 * Adds nothing to TableBuilder beyond a constructor that forwards its arguments, so build and
 * executeQuery behave exactly as in the parent.
 */
package com.valsaren.components.builders;

import com.valsaren.components.database.VisualiserIdentification;

public class UpdatableTableBuilder extends TableBuilder 
{
    public UpdatableTableBuilder(int p_ProcessType, 
                                 String p_Sql, 
                                 int[] p_Binds, 
                                 int[] p_Substitutes,
                                 VisualiserIdentification visualiserIdentification)
    {
        super(p_ProcessType, p_Sql, p_Binds, p_Substitutes, visualiserIdentification);
    }
}
