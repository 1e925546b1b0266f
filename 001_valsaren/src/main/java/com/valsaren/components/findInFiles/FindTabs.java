/*
 * Builds the Find In Files tabbed pane: a criteria tab with the search directory, a result limit
 * and four filter panels, and a results tab holding a FileFindResultsPanel. The filter panels are
 * registered with the owning dialog. newFind later walks the dialog's filters to collect a
 * FileFilter from each, clears earlier results, and shows or hides the details pane depending on
 * whether a content filter was produced. showFindResults pushes the directory and the limit to the
 * dialog and switches to the results tab. addFoundFile then appends each hit, and saveFields
 * stores the directory and the limit under the same property keys that setupJBs reads back.
 */
package com.valsaren.components.findInFiles;

import com.valsaren.Messages;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.components.NumberField;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextField;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Custom version of JTabbedPane holding the 'Find In Files' search criteria tab and the results tab.
 */
public class FindTabs extends JTabbedPane
{
  private final FindInFilesDialog dialog;

  // Tab names...
  protected final String TAB_NAME = Messages.getString("FindTabs.Name");
  protected final String TAB_DATE = Messages.getString("FindTabs.Date");
  protected final String TAB_SIZE = Messages.getString("FindTabs.Size");
  protected final String TAB_CONTENT = Messages.getString("FindTabs.Content");
  protected final String TAB_RESULTS = Messages.getString("FindTabs.Found");

  // Filter and results panels..
  protected NameFilterPanel findByNamePanel = new NameFilterPanel();
  protected DateFilterPanel findByDatePanel = new DateFilterPanel();
  protected SizeFilterPanel findBySizePanel = new SizeFilterPanel();
  protected ContentFilterPanel findByContentPanel = new ContentFilterPanel();
  /**
   * Null until setupJBs runs, hence the null checks in addFoundFile, showFindResults and the start
   * of newFind.
   */
  protected FileFindResultsPanel resultsPanel = null;

  protected StandardPanel directoryPanel = new StandardPanel();
  protected TextField directoryField = new TextField();
  protected JButton chooseDirectoryButton = new JButton(Messages.getString("FindTabs.DotDotDot"));
  protected NumberField searchResultSizeField = new NumberField(9);
  
  /** Constructor */
  public FindTabs(final FindInFilesDialog _dialog)
  {
    dialog = _dialog;
    setupJBs();
  }

  protected void setupJBs()
  {
    // Setup Default Filter Panels
    resultsPanel = new FileFindResultsPanel(dialog);
    Border etchedBorder = BorderFactory.createEtchedBorder();

    JPanel p = new JPanel();
    addTab(Messages.getString("FindTabs.Criteria"), p);
    p.setLayout(new GridBagLayout());
    directoryPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    // Row 0 of the directory panel: the path field spans two grid columns and takes all the extra
    // width.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.gridy = 0;
    c.gridx = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 5, 3, 0);
    c.gridwidth = 2;
    chooseDirectoryButton.setMargin(new Insets(5, 5, 5, 5));
    directoryPanel.add(directoryField, c);
    chooseDirectoryButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Each click restarts the chooser at the working directory in directory-only mode.
        // Approving writes the absolute path into the field, which showFindResults later reads.
        dialog.getChooser().setCurrentDirectory(new File("."));
        dialog.getChooser().setDialogTitle(dialog.getChooserTitle());
        dialog.getChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dialog.getChooser().setAcceptAllFileFilterUsed(false);
        if ( dialog.getChooser().showOpenDialog(chooseDirectoryButton) == JFileChooser.APPROVE_OPTION )
        {
          directoryField.setText(dialog.getChooser().getSelectedFile().getAbsolutePath());
        }
      }
    });
    c.gridwidth = 1;
    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 2;
    // The button keeps its own width but takes the text field's height, fixed as minimum,
    // preferred and maximum size so it lines up with the field.
    Dimension dim = new Dimension(chooseDirectoryButton.getPreferredSize().width, directoryField.getPreferredSize().height);
    chooseDirectoryButton.setPreferredSize(dim);
    chooseDirectoryButton.setMinimumSize(dim);
    chooseDirectoryButton.setMaximumSize(dim);
    directoryPanel.add(chooseDirectoryButton, c);
    // Row 1 holds the label in column 0 and the limit field in column 1, with a 70-wide minimum so
    // the field does not collapse.
    c.gridx = 0;
    c.gridy++;
    directoryPanel.add(new JLabel(Messages.getString("FindTabs.MaximumResultsToReturn")), c);
    c.gridx++;
    searchResultSizeField.setMinimumSize(new Dimension(70, searchResultSizeField.getPreferredSize().height));
    directoryPanel.add(searchResultSizeField, c);

    //constraints for filters.........
    c.weighty = 1.0;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.gridy = 0;
    c.gridx = 0;

    p.setLayout(new GridBagLayout());

    TitledBorder temp = BorderFactory.createTitledBorder(etchedBorder, Messages.getString("FindTabs.SearchPath"));
    directoryPanel.setBorder(temp);
    p.add(directoryPanel, c);

    c.gridy++;

    temp = BorderFactory.createTitledBorder(etchedBorder, Messages.getString("FindTabs.SearchByName"));
    findByNamePanel.setBorder(temp);
    p.add(findByNamePanel, c);

    c.gridy++;

    temp = BorderFactory.createTitledBorder(etchedBorder, Messages.getString("FindTabs.SearchByDate"));
    findByDatePanel.setBorder(temp);
    p.add(findByDatePanel, c);

    c.gridy++;

    temp = BorderFactory.createTitledBorder(etchedBorder, Messages.getString("FindTabs.SearchBySize"));
    findBySizePanel.setBorder(temp);
    p.add(findBySizePanel, c);

    c.gridy++;

    temp = BorderFactory.createTitledBorder(etchedBorder, Messages.getString("FindTabs.SearchFileContents"));
    findByContentPanel.setBorder(temp);

    c.weighty = 1.0;
    c.weightx = 1.0;
    p.add(findByContentPanel, c);

    // Keep the filter panels from shrinking below their preferred size
    findByNamePanel.setMinimumSize(findByNamePanel.getPreferredSize());
    findByDatePanel.setMinimumSize(findByDatePanel.getPreferredSize());
    findBySizePanel.setMinimumSize(findBySizePanel.getPreferredSize());
    findByContentPanel.setMinimumSize(findByContentPanel.getPreferredSize());

    // Register the filter panels with the Find Dialog..
    dialog.addFindFilter(findByNamePanel);
    dialog.addFindFilter(findByDatePanel);
    dialog.addFindFilter(findBySizePanel);
    dialog.addFindFilter(findByContentPanel);

    addTab(TAB_RESULTS, resultsPanel);

    File currentDirectory = dialog.getChooser().getCurrentDirectory();
    directoryField.setText(currentDirectory.getAbsolutePath());

    addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        int sel = getSelectedIndex();
        // Open is enabled only while tab index 1, the results tab, is shown.
        dialog.setOpenEnabled(sel == 1);
      }
    });

    // This is where we want the search to start....
    String userProperty = ApplicationProperties.getUserProperty("find_in_files.directory");
    // Without a saved directory the search starts at the working directory.
    if (userProperty == null)
    {
      File file = new File(".");
      userProperty = file.getAbsolutePath();
      dialog.getChooser().setCurrentDirectory(file);
    }else {
      dialog.getChooser().setCurrentDirectory(new File(userProperty));    
    }
    // Update the search directory
    directoryField.setText(dialog.getChooser().getCurrentDirectory().getAbsolutePath());
    // This second setText wins, so the field shows the saved path as stored, or the absolute form
    // of ".", rather than the chooser's path.
    directoryField.setText(userProperty);

    // Use setText to update underlying document model
    String defaultedUserProperty = ApplicationProperties.getDefaultedUserProperty("find_in_files.search_result_size");
    searchResultSizeField.setText(defaultedUserProperty);

    // The stored limit must parse as an int, or Integer.parseInt throws NumberFormatException and
    // setup stops here.
    dialog.setMaxFindHits(Integer.parseInt(defaultedUserProperty));
  }

  public void addFoundFile(FileContainer f)
  {
    if (resultsPanel != null)
    {
      resultsPanel.append(f);
    }
  }

  /**
   * Passes the search directory and result limit to the dialog and shows the results tab.
   */
  public void showFindResults()
  {
    // The typed path is handed over as the chooser's current directory, the same place that
    // setupJBs seeded from the saved property.
    dialog.getChooser().setCurrentDirectory(new File(directoryField.getText()));
    String text = searchResultSizeField.getText();
    // An empty field means no limit, mapped to Integer.MAX_VALUE. Any other text goes through
    // Integer.parseInt, so non-numeric text would throw.
    dialog.setMaxMatches((text == null || text.length() == 0) ? Integer.MAX_VALUE : Integer.parseInt(text));
    
    if (resultsPanel != null)
    {
      setSelectedComponent(resultsPanel);
    }
  }

  public FileFilter[] newFind()
  {
    boolean contentFilterUsed = false;
    if (resultsPanel != null)
    {
      // Results of the previous search are cleared before the filters are gathered.
      resultsPanel.clear();
    }
    Vector filters = new Vector();
    // Go through each of the various filters presented to dialog...
    FileFilterGenerator fac;
    FileFilter f;
    for ( int i = 0; i < dialog.getAvailableFilters().size(); i++ )
    {
      try
      {
        // A generator that returns null contributes no filter. An exception from one generator is
        // printed, and the loop carries on with the rest.
        fac = (FileFilterGenerator) dialog.getAvailableFilters().get(i);
        f = fac.generateFileFilter();
        if (f != null)
        {
          filters.addElement(f);
          if (f instanceof ContentFilterPanel.ContentFilter)
          {
            contentFilterUsed = true;
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // With no filters, the empty array returns early and the splitter is left as it was.
    if (filters.size() == 0)
      return new FileFilter[0];
    FileFilter[] filterArray = new FileFilter[filters.size()];
    for ( int i = 0; i < filterArray.length; i++ )
    {
      filterArray[i] = (FileFilter) filters.elementAt(i);
    }
    // The details pane, which lists matching lines, is made available only when a content filter
    // is in play.
    if (contentFilterUsed)
    {
      resultsPanel.setInfoScrollerVisible(true);
      resultsPanel.resizeInfoScroller();
    }
    else
    {
      resultsPanel.setInfoScrollerVisible(false);
    }
    return filterArray;
  }

  public void newSearch()
  {
    resultsPanel.newSearch();
  }

  public void addSelectedFile()
  {
    resultsPanel.addSelectedFile();
  }

  public NameFilterPanel getFindByNamePanel()
  {
  	return findByNamePanel;
  }
  
  /**
   * Saves the 'remembered data' of the filter panels and search fields
   */
  public void saveFields()
  {
      // Each filter panel persists its own fields first. The limit is then saved exactly as typed,
      // so an empty field is stored empty.
      findByNamePanel.saveFields();
      findByDatePanel.saveFields();
      findBySizePanel.saveFields();
      findByContentPanel.saveFields();

      // Store search directory
      ApplicationProperties.setUserProperty("find_in_files.directory", directoryField.getText());
      ApplicationProperties.setUserProperty("find_in_files.search_result_size", searchResultSizeField.getText());
  }
}
