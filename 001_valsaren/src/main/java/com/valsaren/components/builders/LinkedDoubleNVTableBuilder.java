package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.NVTable;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.TableSelectionListener;

import javax.swing.table.TableModel;

/** This class builds two tables, the main table contains details from the main sql statement
 *  and the bottom has details related to a single record selected from the top table.
 *  The bottom table is an NVTable. */
public class LinkedDoubleNVTableBuilder extends LinkedDoubleTableBuilder {
  public LinkedDoubleNVTableBuilder(String[] sql,
                                    int[][]  binds,
                                    int[][]  substitutes,
                                    VisualiserIdentification visualiserIdentification,
                                    boolean multiSelectMain)
  {/*{{{*/

    super(sql, binds, substitutes, visualiserIdentification, multiSelectMain);
  }/*}}}*/

  protected DataTable getDisplayTable(boolean         p_TopDisplay,
                                      TableModel      p_Model,
                                      TableSelectionListener p_Listener,
                                      int             p_ColumnSizing) {
    return p_TopDisplay ? new DataTable(visualiserIdentification, p_Model, p_Listener, p_ColumnSizing) :
                          new NVTable(visualiserIdentification, p_Model, p_Listener, p_ColumnSizing);
  }
}
