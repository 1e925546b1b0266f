package com.valsaren.components.builders;

import com.valsaren.components.database.VisualiserIdentification;

public abstract class ComponentBuilder {
  /** Process type. This is how the table is created based on the results of the query statement. */
  protected int processType = -1;

  /** Data query. */
  protected String sql = null;

  /** The data query with the substitution variables replaced by their values. */
  protected String newSql = null;

  /** Binds parameter values for query. */
  protected int[] binds = null;

  /** Query substitution parameter values. */
  protected int[] substitutes = null;
  protected VisualiserIdentification visualiserIdentification = null;

  public ComponentBuilder(int   p_ProcessType,
                          String p_Sql,
                          int[] p_Binds,
                          int[] p_Substitutes,
                          VisualiserIdentification visualiserIdentification) {
    processType = p_ProcessType;
    binds = p_Binds;
    substitutes = p_Substitutes;
    sql = p_Sql;
    this.visualiserIdentification = visualiserIdentification;
  }

  /** This method searches the sql statement replacing all instances of '?' with
   *  the current substitution parameters; ignoring those found within comments and
   *  double quotes. */
  protected void substituteValues() {/*{{{*/
    String[] substitutesStrings = new String[substitutes.length];

    for (int a = 0;a < substitutes.length;a++)
      substitutesStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutes[a]);

    boolean inLineComment     = false,
            inMultilineComment = false,
            inDoubleQuote        = false;
    StringBuffer sqlBuf = new StringBuffer(sql.length() + (substitutes.length*10));
    int sub = 0,
        len = sql.length();

    for (int a = 0;a < len;a++){
      if (!inDoubleQuote && !inLineComment && !inMultilineComment && sql.charAt(a) == '?') {

        // check for an escaped '?'..
        if (a != (len - 1) && sql.charAt(a + 1) == '?'){

         sqlBuf.append(sql.charAt(a++));

        // or substitution variable..
        } else {

          sqlBuf.append(substitutesStrings[sub++]);
        }

      }else{

        sqlBuf.append(sql.charAt(a));

        // check for start and end double quotes..
        if (!inMultilineComment && !inLineComment && sql.charAt(a) == '"'){
          inDoubleQuote = !inDoubleQuote;

        // check for start and end multiline comments..
        }else if (!inDoubleQuote){

          if (!inMultilineComment && a < (len - 1) && sql.charAt(a) == '/' && sql.charAt(a + 1) == '*'){
            inMultilineComment = true;
            sqlBuf.append(sql.charAt(++a));

          }else if (inMultilineComment && a < (len - 1) && sql.charAt(a) == '*' && sql.charAt(a + 1) == '/'){
            inMultilineComment = false;
            sqlBuf.append(sql.charAt(++a));

          // check for start and end line comments..
          }else if (!inLineComment && a < (len - 1) && sql.charAt(a) == '-' && sql.charAt(a + 1) == '-'){
            inLineComment = true;
            sqlBuf.append(sql.charAt(++a));

          }else if (inLineComment && (sql.charAt(a) == '\r' || sql.charAt(a) == '\n')){
            inLineComment = false;

        }}
      }
    }

    newSql = sqlBuf.toString();
  }/*}}}*/

}
