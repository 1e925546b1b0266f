/*
 * Fills an NVTable from an SQL statement, optionally with a fixed array of names supplied by the
 * caller. Without a name array, build defers entirely to TableBuilder. With one, it resolves bind
 * or substitute values itself and passes the names, statement, values and processType to
 * NVTable.executeQuery.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.NVTable;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

/** This class builds a table which has its data orientated from left to right
 *  rather than standard dataset orientation. */
public class NVTableBuilder extends TableBuilder {
  /**
   * Stays null under the first constructor, which sends build down the inherited path.
   */
  protected String[] nameArray = null;

  /** Constructor for standard table layout. */
  public NVTableBuilder(int p_ProcessType,
                        String p_Sql,
                        int[] p_Binds,
                        int[] p_Substitutes,
                        VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType,
          p_Sql,
          p_Binds,
          p_Substitutes,
          visualiserIdentification);
  }/*}}}*/

  /** Constructor for layout with custom column names array. */
  public NVTableBuilder(int p_ProcessType,
                        String[] p_NameArray,
                        String p_ValueSql,
                        int[] p_Binds,
                        int[] p_Substitutes,
                        VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType,
          p_ValueSql,
          p_Binds,
          p_Substitutes,
          visualiserIdentification);
    nameArray = p_NameArray;
  }/*}}}*/

  /** Populate a table with information. */
  public void build(PopupMenuComponent p_Comp)
    throws SQLException, FetchingNonSelectStmtException
  {/*{{{*/
    // The name array check comes first, so binds and substitutes are handled here only when names
    // were supplied.
    if (nameArray == null)
      super.build(p_Comp);
    else {
      // The component must be an NVTable, since each branch below casts it to one.
      DataTable table = (DataTable) p_Comp;

      // Binds are preferred over substitutes; each bind index is turned into a string through the
      // browser framework before the query runs.
      if (binds != null && binds.length > 0) {
        String[] bindStrings = new String[binds.length];

        for (int a = 0;a < binds.length;a++)
          bindStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(binds[a]);

        ((NVTable) table).executeQuery(nameArray,
                                       sql,
                                       bindStrings,
                                       processType);

      }else if (substitutes != null && substitutes.length > 0) {
        String[] substituteStrings = new String[substitutes.length];

        for (int a = 0;a < substitutes.length;a++)
          substituteStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutes[a]);

        // With substitutes, the query uses newSql from substituteValues() and an empty bind array.
        substituteValues();
        ((NVTable) table).executeQuery(nameArray, newSql, new String[]{}, processType);

      }else
        ((NVTable) table).executeQuery(nameArray, sql, new String[]{}, processType);
    }
  }/*}}}*/
}
