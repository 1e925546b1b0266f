/*
 * Bundles the pieces of one editing session: a SQL editor, its result grid, a script output area,
 * a panel and the connection identity they share. Background tasks register through addThread; the
 * group listens to each one and drops it when the task reports event type 1 or 2. After every add
 * or removal it refreshes the enabled state of the shared CancelBackgroundExecuteAction. The
 * catalog label and menu are attached later through setCatalogConnectionMenu and must be set
 * before checkCatalogSetup runs, because that method uses both without null checks. Switching
 * connections through updateNewVisualiserIdentification clears the grid and passes the new
 * identity to the table and the editor.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.editorgroupmanager.CancelBackgroundExecuteAction;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.SchemaCatalogPopulator;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.ThreadTask;
import com.valsaren.utils.ThreadTaskListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class EditorOutputGroup implements ThreadTaskListener {

    protected ExecutableEditor editor;
    protected com.valsaren.components.DataTable table;
    protected TextArea scriptOutput;
    protected String name;
    protected StandardPanel panel;
    protected VisualiserIdentification visualiserIdentification = null;
    protected MenuComboBox catalogConnectionMenu = null;
    protected JLabel catalogLabel = null;
    protected MenuComboBox connectionCombo = null;
    /**
     * Background tasks that are still registered, in the order they were added; cancelThread acts
     * on the last one.
     */
    protected Array threads = new Array();

    public EditorOutputGroup( VisualiserIdentification visualiserIdentification, com.valsaren.components.ExecutableEditor editor,
                              com.valsaren.components.DataTable table, com.valsaren.components.TextArea scriptOutput, String name, StandardPanel panel ) {
        this.editor = editor;
        this.table = table;
        this.scriptOutput = scriptOutput;
        this.name = name;
        this.visualiserIdentification = visualiserIdentification;
        this.panel = panel;
    }

    public com.valsaren.components.ExecutableEditor getEditor() {
        return editor;
    }

    public com.valsaren.components.DataTable getTable() {
        return table;
    }

    public TextArea getScriptOutput() {
        return scriptOutput;
    }

    public String getName() {
        return name;
    }

    /**
     * Registers this group as the task's listener before storing it, so the task's later events
     * reach threadChanged and remove it again.
     */
    public void addThread( ThreadTask thread ) {
        thread.addThreadListener(this);
        threads.addElement( thread );
        CancelBackgroundExecuteAction cancel = (CancelBackgroundExecuteAction)ActionArchive.getAction( com.valsaren.actions.editorgroupmanager.CancelBackgroundExecuteAction.class );
        cancel.setEnabled( cancel.isEnabled() );
    }

    /**
     * Only event types 1 and 2 remove the task; any other type leaves it registered and the cancel
     * action unchanged.
     */
    public void threadChanged( ThreadTask thread, int changedEventType ) {
        if ( changedEventType == 2 || changedEventType == 1 ) {
            CancelBackgroundExecuteAction cancel = (CancelBackgroundExecuteAction)ActionArchive.getAction( com.valsaren.actions.editorgroupmanager.CancelBackgroundExecuteAction.class );
            threads.removeElement( thread );
            cancel.setEnabled( cancel.isEnabled() );
        }
    }

    public int getThreadCount() {
        return threads.length();
    }

    /**
     * Acts on the most recently added task still registered, and only tells the user a job was
     * cancelled when at least one task exists.
     */
    public void cancelThread() {
        if ( threads.length() > 0 ) {
            ((com.valsaren.components.EditorOutputGroupManager)threads.getElement(threads.length() - 1)).cancel();
            JOptionPane.showMessageDialog( ApplicationProperties.getMainFrame(), Messages.getString("EditorOutputGroup.JobCancelled"), null, JOptionPane.INFORMATION_MESSAGE );
        }
    }

    public DatabaseVisualiser getVisualiser() {
        return visualiserIdentification.getVisualiser();
    }

    public VisualiserIdentification getVisualiserIdentification() {
        return visualiserIdentification;
    }

    /**
     * Replaces the grid's model with an empty DefaultTableModel, dropping all previous rows and
     * columns.
     */
    public void emptyGroupsTableView() {
        table.setModel(new DefaultTableModel());
    }

    /**
     * The grid is cleared first so rows fetched over the old connection are not left showing under
     * the new one.
     */
    public void updateNewVisualiserIdentification( VisualiserIdentification visualiserIdentification ) {
        this.visualiserIdentification = visualiserIdentification;
        emptyGroupsTableView();
        // update visualiser contained within the group
        table.setVisualiserIdentification(visualiserIdentification);
        editor.setVisualiserIdentification(visualiserIdentification);
    }

    public StandardPanel getPanel() {
        return panel;
    }

    public MenuComboBox getCatalogConnectionMenu() {
        return catalogConnectionMenu;
    }

    public void setCatalogConnectionMenu( JLabel catalogLabel, MenuComboBox catalogConnection ) {
        this.catalogLabel = catalogLabel;
        this.catalogConnectionMenu = catalogConnection;
    }

    /**
     * Capitalises the first letter of the visualiser's term and pads it with one space on each
     * side, so "database" becomes " Database "; a null term falls back to " Catalog ".
     */
    protected void setCatalogLabel() {
        String catalog = visualiserIdentification.getVisualiser().getCatalogTerm();
        if ( catalog == null )
            catalog = "Catalog";
        else
            catalog = new StringBuffer().append( catalog.substring( 0, 1 ).toUpperCase() ).append( catalog.substring( 1 ) ).toString();
        catalogLabel.setText( new StringBuffer().append( " " ).append( catalog ).append( " " ).toString() );
    }

    public JLabel getCatalogLabel()
    {
        return catalogLabel;
    }

    /**
     * Shows and fills the catalog label and menu only when the visualiser supports catalogs;
     * otherwise both are hidden. The menu starts on the visualiser's current catalog.
     */
    public void checkCatalogSetup() {
        if ( visualiserIdentification.getVisualiser().supportsCatalogs() ) {
            setCatalogLabel();
            MenuComboBoxPopulater populater = catalogConnectionMenu.getPopulater();
            // The populater is given the current identification so it works against the connection
            // now in use and not an earlier one.
            if ( populater instanceof SchemaCatalogPopulator )
                ((SchemaCatalogPopulator)populater).setVisualiserIdentification(visualiserIdentification);
            getCatalogLabel().setVisible(true);
            getCatalogConnectionMenu().setVisible(true);
            // Selection happens after the menu is shown, so it opens on the catalog the visualiser
            // reports as current.
            getCatalogConnectionMenu().setSelectedItem( getVisualiser().getCurrentlySelectedCatalog() );
        } else {
            getCatalogLabel().setVisible(false);
            getCatalogConnectionMenu().setVisible(false);
        }
    }

    public void setConnectionMenu( com.valsaren.components.MenuComboBox connectionCombo ) {
        this.connectionCombo = connectionCombo;
    }

    public MenuComboBox getConnectionCombo() {
        return connectionCombo;
    }
    
}
