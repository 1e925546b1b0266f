/*
 * Modal dialog that searches a directory tree on a background thread and lists the entries
 * accepted by every filter from its tabs. The Start button calls okAction, which starts a thread
 * whose run resets the counters, collects the filters and walks from the chooser's current
 * directory, adding matches to the tabs and refreshing the matches/total label after each entry.
 * Stop and Open set a volatile flag that the walk checks between entries; Open also records the
 * chosen file and closes the dialog through the inherited OK action. A positive match limit ends
 * the walk early.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.components.findInFiles.FileContainer;
import com.valsaren.components.findInFiles.FileFilter;
import com.valsaren.components.findInFiles.FileFilterGenerator;
import com.valsaren.components.findInFiles.FindTabs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class FindInFilesDialog extends StandardDialog implements Runnable
{

    public static final String ACTION_STOP = Messages.getString("FindInFilesDialog.Stop"); //$NON-NLS-1$
    public static final String ACTION_OPEN = Messages.getString("FindInFilesDialog.Open"); //$NON-NLS-1$

    protected JFileChooser chooser = new JFileChooser();
    protected FindAction actionStop = new FindAction(this,ACTION_STOP,null);
    protected FindAction actionOpen = new FindAction(this,ACTION_OPEN,null);
    protected Button stopButton = new Button(actionStop);
    protected Button openButton = new Button(actionOpen);
    protected Thread searchThread = null;
    /**
     * Written by stop and open on the event thread and read by the search thread, hence volatile.
     */
    protected volatile boolean killFind = false;
    protected ArrayList availableFilters = new ArrayList();

    protected FindTabs searchTabs = new FindTabs( this );

    protected JLabel progressLabel = new JLabel( "" ); //$NON-NLS-1$
    protected StandardPanel controlPanel = new StandardPanel();

    protected String chooserTitle = Messages.getString("FindInFilesDialog.ChooseSearchDirectory"); //$NON-NLS-1$

    /**
     * Counts every entry visited, directories included; matches counts only accepted ones.
     */
    protected int total = 0;
    protected int matches = 0;
    /**
     * Zero or less means no limit; both setMaxFindHits and setMaxMatches write it.
     */
    protected int maxMatches = 0;
    protected File[] selectedFiles = null;
    protected int selectedFilesLine = -1;


public FindInFilesDialog(JFrame theFrame)
{
    super( 3 , theFrame,Messages.getString("FindInFilesDialog.FindInFiles"),true); //$NON-NLS-1$
    setupJBs();
    centerInWindow();
}

private void setupJBs()
{
    mainPanel.setBorder( new TitledBorder(Messages.getString("FindInFilesDialog._FindInFiles")) ); //$NON-NLS-1$
    mainPanel.setLayout( new BorderLayout() );
    // controlPanel
    StandardPanel tools = new StandardPanel();
    actionStop.setEnabled( true );


    okButton.setText(Messages.getString("FindInFilesDialog.Start")); //$NON-NLS-1$
    tools.add( okButton );
    tools.add( stopButton );
    tools.add( openButton );
    tools.add( cancelButton );
    stopButton.setPreferredSize( okButton.getPreferredSize() );
    openButton.setPreferredSize( okButton.getPreferredSize() );
    stopButton.setEnabled( false );
    controlPanel.add( tools, BorderLayout.WEST );
    // Progress label
    progressLabel.setText( "" ); //$NON-NLS-1$
    progressLabel.setDoubleBuffered( true );
    controlPanel.add( progressLabel, BorderLayout.EAST );
    // add to mainPanel
    mainPanel.add( searchTabs, BorderLayout.CENTER );
    mainPanel.add( controlPanel, BorderLayout.SOUTH );
    // The inherited button row is hidden; its OK and Cancel buttons appear in the tools panel
    // instead, with OK relabelled Start.
    buttonPanel.setVisible( false );
}

/**
 * okAction is overridden to start a search, so this is the route to the inherited OK behaviour,
 * used by open.
 */
public void parentOkAction()
{
    super.okAction();
}

protected void saveFields()
{
    searchTabs.saveFields();
}

public void okAction()
{
    start();
}

public File[] getSelectedFile()
{
    return selectedFiles;
}

public void addFindFilter( FileFilterGenerator aFilterGenerator )
{
    availableFilters.add( aFilterGenerator );
}

/**
 * The label reads matches/total; for example, 3 matches among 120 entries shows "3/120".
 */
public void showProgress( int aMatchcount,int aTotalcount )
{
    String s = String.valueOf( aMatchcount );
    s += "/" + String.valueOf( aTotalcount ); //$NON-NLS-1$
    progressLabel.setText( s );
}

public void setMaxFindHits( int aMaxHits )
{
    maxMatches = aMaxHits;
}


public synchronized void start()
{
    if( searchTabs != null )
    {
        searchTabs.showFindResults();
    }


    // Cleared so that a search stopped earlier can run again.
    killFind = false;

    // A new Thread is made only when none is stored and is started only while still NEW, so
    // pressing Start during a running search launches no second one; run clears searchThread when
    // it ends, so the next start gets a fresh thread, since a Thread cannot be started twice.
    if (searchThread == null)
    {

        searchThread = new Thread(this);
    }

    if (searchThread != null && searchThread.getState() == Thread.State.NEW)
    {

        searchThread.start();
    }
}

public synchronized void stop()
{
    killFind = true;
}

/**
 * Stops the search first, then records the selected entry and closes the dialog via the inherited
 * OK action.
 */
public synchronized void open()
{
    killFind = true;
    searchTabs.addSelectedFile();
    parentOkAction();
}

public boolean processStopped()
{
    return killFind;
}



public void run()
{
    // Only the thread stored in searchThread performs the search; a call to run from any other
    // thread returns at once.
    if (searchThread == null)
    {
        return;
    }
    if (Thread.currentThread() != searchThread)
    {
        return;
    }
    try
    {
        okButton.setEnabled( false );
        actionStop.setEnabled( true );

        // newFind resets the counters and fetches the filters, the tabs then prepare for new
        // results, and saveFields stores the entered criteria.
        FileFilter[] filters = newFind();
        searchTabs.newSearch();
        saveFields();

        runFind( chooser.getCurrentDirectory() , filters );
    }
    catch (InterruptedException ex)
    {
    }
    finally
    {
        // Always restores the buttons and clears searchThread, whether the walk finished, was
        // stopped or was interrupted.
        okButton.setEnabled( true );
        actionStop.setEnabled( false );
        searchThread = null;
    }
}

protected void runFind( File aBaseDir , FileFilter[] theFilters ) throws InterruptedException
{
    if( aBaseDir == null || !aBaseDir.exists() || theFilters == null )
    {
        return;
    }
    if( killFind )
    {
        return;
    }


    File base = null;
    // A plain file as the start point means its parent directory is searched.
    if( aBaseDir.isDirectory() )
    {
        base = aBaseDir;
    }
    else
    {
        base = aBaseDir.getParentFile();
    }

    File[] fl = base.listFiles();
    // unreadable directories yield no listing
    if( fl == null )
    {
        return;
    }


    // Pre-order walk: each entry is counted and filtered before a directory's contents are
    // visited.
    for( int i = 0 ; i < fl.length ; i++ )
    {
        FileContainer fa = new FileContainer( fl[i] );

        total++;

        if( accept( fa, theFilters ) )
        {
            matches++;
            searchTabs.addFoundFile( fa );
        }
        updateProgress();
        // Stop is honoured after each entry and again on entry to each recursive call.
        if( killFind )
        {
            return;
        }
        //thread heart beat
        Thread.sleep( 0 );
        // recurse
        if( fl[i].isDirectory() )
        {
            runFind( fl[i], theFilters );
        }
        // Because this test also runs after each recursive call returns, hitting the cap deep in
        // the tree unwinds every level: with a cap of 5, the fifth match returns from its level,
        // and each parent then sees matches >= 5 here and returns too.
        if( maxMatches > 0 && matches >= maxMatches )
        {
            return;
        }
    }
}

/**
 * Null arguments reject; otherwise every filter must accept, so an empty array accepts all
 * entries.
 */
protected boolean accept( FileContainer aFile , FileFilter[] theFilters )
{
    if( aFile == null || theFilters == null )
    {
        return false;
    }

    if( theFilters.length > 0 )
    {
        for( int i = 0 ; i < theFilters.length ; i++ )
        {
            if( !theFilters[i].accept(aFile,this) )
            {
                return false;
            }
        }
        return true;
    }
    return true;
}

/**
 * Resets both counters and shows 0/0 before asking the tabs for filters; the result is null when
 * there are no tabs.
 */
protected FileFilter[] newFind()
{
    FileFilter[] result = null;

    matches = 0;
    total = 0;
    updateProgress();

    if( searchTabs != null )
    {
        result = searchTabs.newFind();
    }

    return result;
}

protected void updateProgress()
{
    showProgress( matches, total );
}

/**
 * Compares the command string with the two label constants; null or unknown commands do nothing.
 */
public void action( String aCommandString )
{
    if( aCommandString == null )
    {
        return;
    }

    if( aCommandString.equals(ACTION_STOP) )
    {
        stop();
    }
    else if( aCommandString.equals(ACTION_OPEN) )
    {
        open();
    }
}


static class FindAction extends AbstractAction
{

    final FindInFilesDialog owner;

    FindAction( FindInFilesDialog aDialog , String aText , Icon anIcon )
    {
        super( aText,anIcon );
        owner = aDialog;
    }


    public void actionPerformed( ActionEvent arg0 )
    {
        owner.action( arg0.getActionCommand() );
    }
}




public void setSelectedFiles( File[] aFileList )
{
    selectedFiles = aFileList;
}

public JFileChooser getChooser()
{
    return chooser;
}

public String getChooserTitle()
{
    return chooserTitle;
}

public ArrayList getAvailableFilters()
{
    return availableFilters;
}

public void setMaxMatches( int maxMatches )
{
    this.maxMatches = maxMatches;
}

public void setSelectedFilesLine(int linenumber)
{
    selectedFilesLine = linenumber;
}

public int getSelectedFilesLine()
{
    return selectedFilesLine;
}

public void setOpenEnabled(boolean enabled)
{
    openButton.setEnabled(enabled);
}
/**
 * The name field of the find-by-name panel gets focus and is also passed to the inherited goModal.
 */
public void goModal () {
    changeFocus (null, searchTabs.getFindByNamePanel().getNameField());
    super.goModal (searchTabs.getFindByNamePanel().getNameField());
}

}
