/*
 * Writes a generated SQL script to a file the user picks. The constructors pass the SQL strings
 * and bind arrays to SqlToStringAction and keep two settings. isAQuery selects
 * getScriptSqlQueryAsString; otherwise getScriptSqlAsString is called with outVarPosition. The
 * shorter constructor delegates with outVarPosition -1.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.ConfigurableFileFilter;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;

public class SaveSourceForObjectAction extends SqlToStringAction
{
  /**
   * is a query
   */
  protected boolean isAQuery = false;

  /**
   * position of out variable
   */
  protected int outVarPosition = 0;

  /**
   * Constructor
   */
  public SaveSourceForObjectAction(boolean p_IsAQuery,
                                   String[] p_Sql,
                                   int[][] p_Binds,
                                   VisualiserIdentification p_VisualiserIdentification)
  {
    this(p_IsAQuery,
         -1,
         p_Sql,
         p_Binds,
         p_VisualiserIdentification);
  }

  /**
   * Constructor
   */
  public SaveSourceForObjectAction(boolean p_IsAQuery,
                                   int p_OutVarPosition,
                                   String[] p_Sql,
                                   int[][] p_Binds,
                                   VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_Sql,
          p_Binds,
          Messages.getString("SaveSourceForObjectAction.SaveScriptToFile"), //$NON-NLS-1$
          SwingUtils.getImage("save_script.gif"), //$NON-NLS-1$
          p_VisualiserIdentification);

    isAQuery = p_IsAQuery;
    outVarPosition = p_OutVarPosition;
  }

  /**
   * Action performed
   */
  public void actionPerformed(ActionEvent p_Event)
  {
    // The chooser opens in the directory last used for saving, and a *.csv filter with a localized
    // description is added to its list.
    JFileChooser fileDialog = new JFileChooser(ApplicationProperties.getLastSaveDirectory());

    fileDialog.addChoosableFileFilter(new ConfigurableFileFilter(new String[]
          {"*.csv"}, //$NON-NLS-1$
          Messages.getString("SaveSourceForObjectAction.CommaDelimitedFileCSV"))); //$NON-NLS-1$

    int returnVal = fileDialog.showSaveDialog(null);

    // Cancelling or closing the chooser leaves the method without writing anything.
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      try
      {
        File file = fileDialog.getSelectedFile();

        // The chooser's current directory is stored before the file is opened, so it is remembered
        // even if writing then fails.
        ApplicationProperties.setLastSaveDirectory(fileDialog.getCurrentDirectory().getAbsolutePath());

        // FileWriter replaces the content of an existing file; the chosen name is used as given,
        // and no extension is added.
        BufferedWriter output = new BufferedWriter(new FileWriter(file));

        String data = null;

        if (isAQuery)
        {
          data = getScriptSqlQueryAsString();
        }
        else
        {
          data = getScriptSqlAsString(this.outVarPosition);
        }

        output.write(data,
                     0,
                     data.length());
        output.close();
      }
      catch (Exception e)
      {
        // Any exception from opening the file, building the script or writing it is shown in an
        // error dialog rather than passed to the caller.
        ApplicationProperties.displayErrorDialog(e);
      }
    }
  }
}
