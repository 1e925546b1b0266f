/*
 * Action that drops the objects selected in the browser list by running one DROP statement per
 * item through a DatabaseCursor. The user first confirms through DropObjectConfirmDialog. The
 * retry and ignore-all choices read from that dialog's static fields control how failures are
 * handled. A floating message is shown while items are dropped, and the list views are then
 * repopulated.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.database.DatabaseBrowserFramework;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class DropObjectAction extends VisualiserListSelectionAction
{
	/**
	 * Stored in upper case and used both as the DROP keyword, such as TABLE, and as the first
	 * argument to the confirm dialog.
	 */
	protected String objectName = null;
	
	protected String objectText = null;
	
	protected String objectTextMany = null;
	
	//------------------- Constructor ----------------------------------

	/**
	 * Makes a new DropObjectAction instance
	 */
	public DropObjectAction(String objectName, String p_ObjectText, String p_ObjectTextMany, VisualiserIdentification visualiserIdentification)
	{
		// The menu label is the drop prefix followed by the singular object text.
		super(Messages.getString("DropObjectAction.Drop_")+p_ObjectText, SwingUtils.getImage("drop.gif"), visualiserIdentification); //$NON-NLS-1$
		this.objectName = objectName.toUpperCase();
		this.objectTextMany = p_ObjectTextMany;
		this.objectText = p_ObjectText;
	}

	// Instance methods:

	public void actionPerformed(ActionEvent p_Event) 
	{	
		DatabaseCursor cursor = null;
		DatabaseBrowserFramework browserFr = visualiserIdentification.getVisualiser().getBrowserFramework();
		// Bind values 0 and 1 serve as catalog and owner; getSqlStatement uses only one of them to
		// qualify the name.
		String catalog = browserFr.getBindValue(0), owner = browserFr.getBindValue(1);
		String[] items = browserFr.getListMultiSelectedItems();
		
		// With a null or empty selection nothing runs, not even the list repopulation.
		if (items != null && items.length > 0)
		{
			// 1 means the user confirmed the drop
			if (displayConfirmDialog(items) == 1)
			{
				FloatingMessageDialog.showMessage(Messages.getString("DropObjectAction.Dropping")+( ( items.length > 1 ) ? objectTextMany : objectText ) ); //$NON-NLS-1$
				boolean stop = false;
				// The flags are copied once, after the confirm dialog returns, so later changes to
				// the static fields don't affect this run.
				boolean ignoreAllErrors = DropObjectConfirmDialog.ignore;
				boolean retry = DropObjectConfirmDialog.retry;
				boolean firstTime = true;
				// Starts at 1 only so that the while condition passes on the first pass.
				int elementsProcessed = 1;
				Array arrayOfItems = new Array(items);
				cursor = new DatabaseCursor(visualiserIdentification.getVisualiser());
		
				// with retry, keep passing over the remaining items while each pass drops at least one
				while (arrayOfItems.length() > 0 && (retry || firstTime) && elementsProcessed > 0)
				{
					elementsProcessed = 0;
					firstTime = false;
					// Walking from the end means that removing element count cannot move an item
					// not yet visited. Once stop is set, later passes process nothing, and the
					// while loop then exits.
					for (int count = arrayOfItems.length()-1; !stop && count >= 0; count --)
					{
						try
						{
							cursor.setSQL(getSqlStatement(catalog, owner, (String)arrayOfItems.getElement(count)));
							cursor.execute();
							elementsProcessed ++;
							arrayOfItems.removeElement(count);
						}
						catch (Exception ex)
						{
							// For a single item the error is only shown, with no options; under
							// retry the next check sees elementsProcessed 0 and stops.
							if (items.length == 1)
							{
								ApplicationProperties.displayErrorDialog(ex);
							}
							else if (!ignoreAllErrors)
							{	
								Object[] options = {Messages.getString("DropObjectAction.IgnoreError"), Messages.getString("DropObjectAction.IgnoreAllErrors"), Messages.getString("DropObjectAction.Cancel")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								// Options map to indices 0 (ignore), 1 (ignore all) and 2
								// (cancel), which equal YES_OPTION, NO_OPTION and CANCEL_OPTION.
								int response = JOptionPane.showOptionDialog(ApplicationProperties.getMainFrame(), Messages.getString("DropObjectAction.TheError_")+ex.getMessage()+Messages.getString("DropObjectAction._HasOccuredWhileProcessing")+arrayOfItems.getElement(count)+Messages.getString("DropObjectAction._ContinueProcessing"), Messages.getString("DropObjectAction.Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
									
								// Index 1 suppresses any further prompts; cancel or closing the
								// dialog (-1) sets stop.
								if (response == JOptionPane.NO_OPTION)
								{
									ignoreAllErrors = true;
								}
								else if (response != JOptionPane.YES_OPTION)
								{
									stop = true;
								}
							}
						}
					}
			
					// The cursor is closed after each pass and then reused with setSQL on the next
					// one.
					cursor.close();
				}
		
				FloatingMessageDialog.hideMessage();
			}
					
			// This runs even when the user declined the confirm dialog.
			visualiserIdentification.getVisualiser().getBrowserFramework().repopulateListViews();
		}
	}

	protected int displayConfirmDialog(String[] items)
	{                                                                                                                                                         	
		// For several items the question names the plural text plus the selected suffix; for one
		// item it names the singular text followed by items[0].
		return DropObjectConfirmDialog.displayConfirmDialog(objectName, Messages.getString("DropObjectAction.ThisWillPermanentlyDeleteThe")+objectText+"/"+objectTextMany+Messages.getString("DropObjectAction._AreYouSureYouWantToDropThe")+((items.length>1)? objectTextMany+Messages.getString("DropObjectAction._selected") : objectText+items[0])+"?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$                                                                                                               
	}
	
	protected String getSqlStatement(String catalog, String owner, String object)
	{
		// Schemas take priority over catalogs: with schema support, owner APP and object ORDERS,
		// this gives DROP TABLE APP.ORDERS. With neither schemas nor catalogs the name is left
		// unqualified.
		return "DROP "+objectName+" "+(visualiserIdentification.getVisualiser().supportsSchemas() ? owner+"." : visualiserIdentification.getVisualiser().supportsCatalogs() ? catalog+"." : "")+object; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
