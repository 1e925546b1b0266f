package com.valsaren.components.database;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.table.TableModel;

/**
 *
 * Provides a dialog for viewing and editing a single row of data.
 *
 */
public class CursorRowsetDialog extends JDialog {
	/**
	 * The text visible if the data is <b>not</b> editable. Declared static and
	 * final as it is not tied to any particular instance.
	 */
	protected static final String READ_ONLY = Messages
			.getString("CursorRowsetDialog._ReadOnly_"); //$NON-NLS-1$

	/** The title of the dialog */
	protected static final String TITLE = Messages
			.getString("CursorRowsetDialog.RowEditor"); //$NON-NLS-1$

	/** Border layout for the dialog. */
	BorderLayout borderLayout1 = new BorderLayout();

	/** The panel holding and displaying the actual row editor. */
	CursorRowsetPanel cursorRowsetPanel = null;

	// Constructors//

	/**
	 * Constructor for building a cursor update dialog.
	 *
	 * @param readOnly
	 *            Whether the data is to be read only within the panel.
	 * @param table
	 *            Reference to DataTable to edit fields for
	 * @param type
	 *            Type value passed on to the row panel
	 */
	public CursorRowsetDialog(boolean readOnly, DataTable table, int type) {
		// The parent is the application main frame and the dialog is modal. The title gets the
		// read-only suffix when needed.
		this(ApplicationProperties.getMainFrame(), TITLE
				+ (readOnly ? READ_ONLY : ""), true, readOnly, table, type); //$NON-NLS-1$
	}

	/**
	 * Constructor for building a cursor update dialog.
	 *
	 * @param parent
	 *            The owning frame
	 * @param title
	 *            The title of the dialog
	 * @param modal
	 *            Whether the dialog is application or system modal
	 * @param readOnly
	 *            Whether the data is to be read only within the panel.
	 */
	public CursorRowsetDialog(Frame parent, String title, boolean modal,
			boolean readOnly, DataTable table, int type) {
		super(parent, title, modal);

		// If this throws exception, we dont want the dialog to be visible
		try {
			// Any failure here shows an error dialog instead. Because setVisible is the last step
			// in the try block, the dialog is never shown half built.
			TableModel model = table.getModel();

			if ((!readOnly) && (model != null)
					&& (model instanceof SqlTableModel)) {
				// A non-editable SqlTableModel forces read-only mode even if the caller asked for
				// editing. The title is then rebuilt to match.
				if (!((SqlTableModel) model).isEditable()) {
					readOnly = true;
					setTitle(TITLE + (readOnly ? READ_ONLY : "")); //$NON-NLS-1$
				}
			}

			cursorRowsetPanel = new CursorRowsetPanel(table, readOnly, this,
					type);
			setupJBs();
			// When modal, this call blocks until the dialog is hidden.
			setVisible(true);
		} catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Reusable method for setting up GUI for this class.
	 *
	 * @exception Exception
	 *                Thrown to prohibit this showing up if any exceptions
	 *                occur.
	 */
	private void setupJBs() throws Exception {
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(cursorRowsetPanel, BorderLayout.CENTER);
		pack();

		Dimension screenSize = this.getToolkit().getScreenSize();

		Dimension size = getPreferredSize();

		// Adds 20 to the height, capped at 90% of the screen. For example, with a 1000-pixel
		// screen, a height of 500 becomes 520, while 950 becomes 900 and the width grows by 25.
		boolean tooTall = (size.height + 20) > (0.9 * screenSize.height);
		size.height = (int) (tooTall ? (0.9 * screenSize.height)
				: (size.height + 20));
		size.width += (tooTall ? 25 : 0);
		setSize(size);
	}

	/**
	 * Method for destroying this window when it is closed.
	 *
	 * @param p_Event
	 *            The Event that occured on this entity.
	 */
	protected void processWindowEvent(WindowEvent p_Event) {
		// The panel can veto closing; the window is hidden and disposed only when it agrees.
		if ((p_Event.getID() == WindowEvent.WINDOW_CLOSING)
				&& (cursorRowsetPanel.canWindowBeClosed())) {
			setVisible(false);
			dispose();
		}
	}
}
