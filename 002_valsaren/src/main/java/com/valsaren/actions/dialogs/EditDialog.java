/*
 * Dialog that lists recent items for a given row in a two-column table above a text area, inside a
 * split pane whose divider position is persisted. Construction stores the target editor and row,
 * then buildUi restores saved bounds and fills the table from AppSettings.listRecentItems. It also
 * installs a wrapping renderer and an Enter handler, and ends by calling showModal. confirm writes
 * the text area's contents plus a newline over the editor's selection. cancel and window closing
 * both save bounds, and closing also stores width, height and position as separate settings.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.components.AppSettings;
import com.valsaren.components.ButtonDialog;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.PersistentSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class EditDialog extends ButtonDialog implements WindowListener
{
    private static final long serialVersionUID = 1L;
    protected SelectionTable table;
    protected UndoEditor textArea;
    protected ScrollPanel tableScroll;
    protected ScrollPanel textScroll;
    protected PersistentSplitPane splitPane;
    protected FocuslessPanel bottomPanel;
    protected UndoEditor editor;
    protected int selectedRow;



    public EditDialog(UndoEditor theEditor, int theRow)
    { this(AppSettings.getMainFrame(), false, theEditor, theRow); }



    public EditDialog(boolean modal, UndoEditor theEditor, int theRow)
    { this(AppSettings.getMainFrame(), modal, theEditor, theRow); }



    public EditDialog(Frame frame, UndoEditor theEditor, int theRow)
    { this(frame, false, theEditor, theRow); }



    public EditDialog(Frame frame, boolean modal, UndoEditor theEditor, int theRow)
    {
        super(3, frame, dialogTitle, modal);
        textArea = new UndoEditor(initialText);
        tableScroll = new ScrollPanel();
        textScroll = new ScrollPanel();
        splitPane = null;
        bottomPanel = new FocuslessPanel();
        editor = null;
        selectedRow = -1;       
        // editor and selectedRow must be set before buildUi, which passes selectedRow to
        // listRecentItems and calls showModal before the constructor returns.
        editor = theEditor;
        selectedRow = theRow;
        buildUi();
    }



    public void confirm()
    {
        // The appended newline ends the inserted line; if the text area is empty, only a newline
        // replaces the selection. The dialog is not hidden here.
        editor.replaceSelection(textArea.getText() + '\n');
    }



    public void cancel()
    {
        // Bounds are saved before hiding, so a later dialog restored with the same key reopens at
        // this size and place.
        saveBounds(boundsKey);
        setVisible(false);
    }



    static Class stringClass;
    protected void buildUi()
    {
        addWindowListener(this);
        // Restoring bounds first means the getBounds call below uses the restored height when
        // placing the divider.
        restoreBounds(boundsKey);
        splitPane = new PersistentSplitPane(splitPaneKey,
            420,
            420,
            JSplitPane.VERTICAL_SPLIT,
            tableScroll, bottomPanel);

        /* install the splitpane into the content panel */
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(splitPane, centerConstraint);
        // The divider sits at 70% of the dialog height; for a 600-pixel dialog that is (int)(600 *
        // 0.70) = 420.
        splitPane.setDividerLocation((int)(getBounds().getHeight() * 0.70));

        textScroll.getViewport().add(textArea);
        
        okButton.setText(okButtonText);
        
        /* a panel to contain the textScroll to push it to the bottom */
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(textScroll, centerConstraint);

        /* configure the table */
        DefaultTableModel model = new NonEditableTableModel(this);
        // Rows come from listRecentItems for selectedRow; the column headers are the two static
        // title strings.
        model.setDataVector(
            AppSettings.listRecentItems(selectedRow),
            new Object[] { firstColumnTitle, secondColumnTitle });

        table = new SelectionTable(this, model);
        // Rows are made four times the default height so wrapped text has room; a 16-pixel row
        // becomes 64.
        table.setRowHeight(table.getRowHeight() * 4);
        // The renderer's column class is resolved once and cached in stringClass. The wrapping
        // renderer then applies to every column of that class.
        Class rendererClass = stringClass;
        if (rendererClass == null) {
            try { rendererClass = Class.forName(""); }
            catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
            stringClass = rendererClass;
        }
        table.setDefaultRenderer(
            rendererClass,
            new WrapCellRenderer(this));
        tableScroll.getViewport().add(table);

        /* limit the width of the second column */
        table.getColumnModel().getColumn(1).setMaxWidth(140);
        table.getColumnModel().getColumn(1).setPreferredWidth(140);

        /* single row selection */
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Pressing Enter in the table calls confirm directly.
        table.addKeyListener(new EnterKeyListener(this));

        // Showing the dialog is the last step of buildUi, so the table and layout are complete
        // before showModal runs.
        showModal(table);

    }



    /** (non-Javadoc)
     * @see com.valsaren.components.ButtonDialog#showModal(java.awt.Component)
     */
    public void showModal(Component receiver)
    {
        // Stops the text area's refresh timer before delegating to ButtonDialog's showModal.
        textArea.cancelRefreshTimer();
        super.showModal(receiver);
    }



    /**
     * This is a do nothing method to satisfy the WindowListener interface.
     */
    public void windowOpened(WindowEvent e) {}



    /**
     * This is a do nothing method to satisfy the WindowListener interface.
     */
    public void windowClosed(WindowEvent e) {}



    /**
     * Handles attempts to close this dialog from a window manager.
     */
    public void windowClosing(WindowEvent e)
    {
    	// Besides saving bounds under the shared key, each bound is stored as its own decimal
    	// string setting, e.g. a width of 500 becomes "500".
    	saveBounds(EditDialog.boundsKey);
    	AppSettings.setSetting(EditDialog.widthSettingKey, Integer.toString(getBounds().width));
   	AppSettings.setSetting(EditDialog.heightSettingKey, Integer.toString(getBounds().height));
   	AppSettings.setSetting(EditDialog.xSettingKey, Integer.toString(getBounds().x));
   	AppSettings.setSetting(EditDialog.ySettingKey, Integer.toString(getBounds().y));
    }



    /**
     * This is a do nothing method to satisfy the WindowListener interface.
     */
    public void windowIconified(WindowEvent e) {}



    /**
     * This is a do nothing method to satisfy the WindowListener interface.
     */
    public void windowDeiconified(WindowEvent e) {}



    /**
     * This is a do nothing method to satisfy the WindowListener interface.
     */
    public void windowActivated(WindowEvent e) {}



    /**
     * This is a do nothing method to satisfy the WindowListener interface.
     */
    public void windowDeactivated(WindowEvent e) {}

    private static String dialogTitle = decodeString("");
    private static String initialText = decodeString("");
    private static String boundsKey = decodeString("");
    private static String splitPaneKey = decodeString("");
    private static String centerConstraint = decodeString("");
    private static String okButtonText = decodeString("");
    private static String firstColumnTitle = decodeString("");
    private static String secondColumnTitle = decodeString("");
    private static String widthSettingKey = decodeString("");
    private static String heightSettingKey = decodeString("");
    private static String xSettingKey = decodeString("");
    private static String ySettingKey = decodeString("");


    /**
     * XORs each char with the low 16 bits of k. Applying it twice restores the input, and the
     * length is unchanged.
     */
    private static String decodeString(String s)
    {
        char[] cBuf = new char[s.length()];
        int k = 0xffffb26b;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }

}
