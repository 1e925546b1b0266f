package com.valsaren.components.text;

import com.valsaren.actions.QueryTabActions;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

/**
 * A class for handling file drop events.
 *
 */
public class FileDropHandler implements DropTargetListener {
	
	// declarations
	
	/** The actions for files on the query tab */
	protected QueryTabActions fileActions = null;
	
	/** Cached classes used to open dropped files and to load their icons */
	static Class firstHandlerClass;
	static Class firstIconClass;
	static Class secondHandlerClass;
	static Class secondIconClass;

	
	/**
	 * Create the file drop handler with the query tab actions.
	 * @param qtActions the query tab actions
	 */
	public FileDropHandler(QueryTabActions qtActions) {
		this.fileActions = qtActions;
	}
	

	/** The drag enter handler */
	public void dragEnter(DropTargetDragEvent event) {
	}
	
	
	/** The drag exit handler */
	public void dragExit(DropTargetEvent event) {
	}
	
	
	/** The drop action changed handler */
	public void dropActionChanged(DropTargetDragEvent event) {
	}
	
	
	/** The drag event handler */
	public void dragOver(DropTargetDragEvent event) {
		event.acceptDrag(DnDConstants.ACTION_COPY);
	}
	
	
	/**
	 * Drop handler
	 * @param event The DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent event) {
    	if ((event.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
    		// accept drop
    		event.acceptDrop(DnDConstants.ACTION_COPY);
    		// Get the Transferable Object
    		Transferable transferable = event.getTransferable();
    		DataFlavor[] flavors = event.getCurrentDataFlavors();

    		for (int i = 0; i < flavors.length; i++) {
    			DataFlavor curFlavor = flavors[i];
    			try {
    				// if input is list of files
    				if (curFlavor.equals(DataFlavor.javaFileListFlavor)) {
    					List list = (List)transferable.getTransferData(curFlavor);

    					// files
    					// show modal dialog
    					int openMode = -1;
    					ChoiceDialog dialog = null;
    					for (int fn = 0; fn < list.size(); fn++) {
    						if (openMode == ChoiceDialog.FOURTH_CHOICE || openMode == ChoiceDialog.THIRD_CHOICE) {
    							if (openMode == ChoiceDialog.FOURTH_CHOICE) {
    								// open as information using the second handler
    								dialog.openWithSecondHandler((File)list.get(fn));
    							} else {
    								// open for navigation with the first handler
    								dialog.openWithFirstHandler((File)list.get(fn));
    							}
    						} else {
    							dialog = new ChoiceDialog(this, list.size(), (File)list.get(fn));
    							openMode = dialog.getChoice();
    						}
    					}
    				}
    				// if input is a string
    				else if (curFlavor.equals(DataFlavor.stringFlavor)) {
    					// text
    	    			String content = (String)transferable.getTransferData(curFlavor);
    	    			// insert text
    	    			this.fileActions.getSelectedEditor().replaceSelection(content);
    				}
    				else {
    					// try the next flavour
    					continue;
    				}
    				// drop completed
    				event.dropComplete(true);
    				return;
    			} catch (Exception e) {
    				// skip it
    				event.dropComplete(false);
    				return;
    			}
    		}
    		// no success - drop incomplete
    		event.dropComplete(false);
      	} else {
      		// reject drop
      		event.rejectDrop();
    	}
	}
	
}
