/*
 * Displays the files a search finds in a sortable four-column table (name, size, last modified,
 * directory), above a details table that lists matching lines for the selected file. Rows arrive
 * one at a time through append, which also widens the name and directory columns to fit. newSearch
 * or clear rebuild the model so a new search starts empty. Selecting a file row calls
 * tableRowSelected, which fills the lower table from that file's extra info or empties it.
 * Double-clicks in either table, or addSelectedFile, hand the selected file and an optional line
 * number to the owning dialog.
 */
package com.valsaren.components.findInFiles;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.components.SplitPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.table.ObjectTableModel;
import com.valsaren.components.table.SortableTableModel;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.utils.Array;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Shows the list of found files together with a details table for the
 *  selected file.
 */

public class FileFindResultsPanel extends StandardPanel implements TableSelectionListener
{
  /** Owning Dialog */
  final FindInFilesDialog dialog;

  protected SortableTableModel model = null;
  /**
   * This panel is passed as the table's selection listener, so row selections arrive in
   * tableRowSelected; the details table below is built the same way.
   */
  protected DataTable fileList = new DataTable(null, null, this, 0);
  protected JScrollPane scroller = new JScrollPane();

  /** TableModel - Array that contains table data */
  protected Array data;

  /** Column Names */
  protected String[] columnNames = { Messages.getString("FileFindResultsPanel.Filename"), Messages.getString("FileFindResultsPanel.Size"),
      Messages.getString("FileFindResultsPanel.LastModified"), Messages.getString("FileFindResultsPanel.Directory") };

  /** Collection of Column Objects */
  protected TableColumn[] columns = new TableColumn[4];

  /** maximum column width */
  protected int maxWidth[] = new int[4];

  /** Cell Renderer to use on all cells */
  protected FindResultsCellRenderer renderer = new FindResultsCellRenderer(this);

  protected DataTable otherInfo = new DataTable(null, null, this, 2);
  protected JScrollPane infoScroller = new JScrollPane();

  protected SplitPane splitter = new SplitPane("file_find_results", 0.80f, scroller, infoScroller, false);

  /*
   * Construct file find results panel
   */
  FileFindResultsPanel(FindInFilesDialog _dialog)
  {
    dialog = _dialog;

    setLayout(new BorderLayout());

    //Setup initial data...
    data = new Array();
    // The first element of data is a row holding the four column names, the same shape newSearch
    // rebuilds.
    Array temp = new Array(4);
    for ( int i = 0; i < columnNames.length; i++ )
    {
      temp.addElement(columnNames[i]);
    }
    data.addElement(temp);

    createNewModel();

    scroller.getViewport().add(fileList);
    scroller.setDoubleBuffered(true);
    fileList.setDoubleBuffered(true);

    infoScroller.getViewport().add(otherInfo);

    add(splitter, BorderLayout.CENTER);

    // MouseListener
    fileList.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // A double-click opens the selected file as a whole: line -1 means no particular line,
        // then the dialog's OK action runs. Any exception from the lookup or the dialog calls is
        // printed, and the remaining steps are skipped.
        if (e.getClickCount() == 2)
        {
          try
          {
            int index = fileList.getSelectedRow();

            dialog.setSelectedFiles(new File[]
            {
              ((FileContainer) model.getValueAt(index, 0)).getFile()
            });
            dialog.setSelectedFilesLine(-1);
            dialog.parentOkAction();
          }
          catch (Exception err)
          {
            err.printStackTrace();
          }
        }
      }
    });

    // MouseListener
    otherInfo.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          try
          {
            // The file comes from the file list's selection. Column 0 of the selected details row
            // must hold an Integer line number, which the dialog receives before its OK action
            // runs.
            int index = fileList.getSelectedRow();
            int lineIndex = otherInfo.getSelectedRow();

            dialog.setSelectedFiles(new File[]
            {
              ((FileContainer) model.getValueAt(index, 0)).getFile()
            });
            dialog.setSelectedFilesLine(((Integer) otherInfo.getValueAt(lineIndex, 0)).intValue());
            dialog.parentOkAction();
          }
          catch (Exception err)
          {
            err.printStackTrace();
          }
        }
      }
    });
  }

  public void tableRowSelected(DataTable p_OwnerTable, int pSelectedIndex)
  {
    // Selections in the details table are ignored; only a file row refreshes the details.
    if (p_OwnerTable == fileList)
    {
      FileContainer file = (FileContainer) model.getValueAt(pSelectedIndex, 0);
      // A file with extra info gets a two-column Line/Text table; otherwise an empty
      // DefaultTableModel clears the previous file's lines.
      if (file.hasExtraInfo())
      {
        Array odata = file.getExtraInfo();
        Array hdata = new Array(2);
        hdata.addElement(Messages.getString("FileFindResultsPanel.Line"));
        hdata.addElement(Messages.getString("FileFindResultsPanel.Text"));
        createNewInfoModel(odata, hdata);
      } else {
        otherInfo.setModel(new DefaultTableModel());
      }
    }
  }

  protected void createNewModel()
  {
    // The model wraps the current data array, so rows that append later adds to data show up after
    // fireTableDataChanged.
    model = new SortableTableModel(new ObjectTableModel(fileList, data, true), null);
    fileList.setModel(model);

    /* Specify Renderers */
    for ( int i = 0; i < 4; i++ )
    {
      // This assumes the model yields at least four columns. maxWidth starts from each column's
      // initial preferred width, taken before the fixed widths below are set, so append compares
      // text widths against those initial values and not against 200 or 300.
      columns[i] = fileList.getColumnModel().getColumn(i);
      maxWidth[i] = columns[i].getPreferredWidth();
      columns[i].setCellRenderer(renderer);
    }
    columns[0].setPreferredWidth(200);
    columns[1].setPreferredWidth(70);
    columns[2].setPreferredWidth(100);
    columns[3].setPreferredWidth(300);
  }

  protected void createNewInfoModel(final Array pData, final Array pHeader)
  {
    ObjectTableModel infoModel = new ObjectTableModel(otherInfo, pData, pHeader, false);
    infoModel.setOverrideMaxColumnWidth(true);
    otherInfo.setModel(infoModel);
  }

  public void append(FileContainer pFile)
  {
    if (pFile != null)
    {
      Array row = new Array(4);
      row.addElement(pFile);
      // Cell order must match columnNames: the file object, its size, its modification time and
      // its parent directory.
      row.addElement(new Long(pFile.length()));
      row.addElement(new Long(pFile.lastModified()));
      row.addElement(pFile.getParent());
      data.addElement(row);
      model.fireTableDataChanged();
      // The shared renderer measures the text it would draw, and a column only ever widens.
      // Example: with maxWidth[0] at 75, a name measuring 250 sets both maxWidth[0] and the column
      // to 250; a later name measuring 180 changes nothing.
      int width;
      renderer.setText(pFile.getName());
      width = renderer.getPreferredSize().width;
      if (width > maxWidth[0])
      {
        maxWidth[0] = width;
        columns[0].setPreferredWidth(maxWidth[0]);
      }
      renderer.setText(pFile.getParent());
      width = renderer.getPreferredSize().width;
      if (width > maxWidth[3])
      {
        maxWidth[3] = width;
        columns[3].setPreferredWidth(maxWidth[3]);
      }
    }
  }

  public void clear()
  {
    // Before the constructor has built a model there is nothing to reset.
    if (model != null)
    {
      newSearch();
    }
  }

  public void setInfoScrollerVisible(final boolean pVisible)
  {
    // Passes 1 when the details pane should be available and 3 when it should not; what these
    // values do is defined by SplitPane.
    splitter.setLockSlider(pVisible ? 1 : 3);
  }

  public void resizeInfoScroller()
  {
    setInfoScrollerVisible(true);
  }

  public void newSearch()
  {
    data = new Array();
    Array line = new Array(columnNames);
    data.addElement(line);
    createNewModel();
    // The details table is also emptied, so lines from the previous search's selected file
    // disappear.
    otherInfo.setModel(new DefaultTableModel());
  }

  public void addSelectedFile()
  {
    int index = fileList.getSelectedRow();
    int lineIndex = otherInfo.getSelectedRow();

    dialog.setSelectedFiles(new File[]
    {
      ((FileContainer) model.getValueAt(index, 0)).getFile()
    });
    // Unlike the double-click handlers, this does not run the dialog's OK action and has no
    // exception handling. Without a selected details row, the dialog's line setting is left
    // unchanged.
    if (lineIndex != -1)
    {
      dialog.setSelectedFilesLine(((Integer) otherInfo.getValueAt(lineIndex, 0)).intValue());
    }
  }

}
