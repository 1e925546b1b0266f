/*
 * Handles drops onto the code editor, accepting only copy actions. The drop handler walks the
 * offered data flavors in order: the first file-list flavor opens each file through the group
 * manager, and the first string flavor replaces the current editor's selection. Any exception, or
 * a drop with neither flavor, completes the drop as failed, and a drop that does not offer copy is
 * rejected.
 */
package com.valsaren.components.text;

import com.valsaren.components.EditorOutputGroupManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

public class CodeEditorDropTargetListener implements DropTargetListener {

	protected EditorOutputGroupManager groupManager = null;

	public CodeEditorDropTargetListener(EditorOutputGroupManager p_GroupManager) {

		groupManager = p_GroupManager;
	}

	public void dragEnter(DropTargetDragEvent p_Event) {
	}

	public void dragExit(DropTargetEvent p_Event) {
	}

	public void dropActionChanged(DropTargetDragEvent p_Event) {
	}

	public void dragOver(DropTargetDragEvent p_Event) {

		// Every drag is accepted as a copy, whatever it carries; the real check happens in drop.
		p_Event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_COPY);

	}

	public void drop(DropTargetDropEvent p_DropTargetDropEvent) {

		if ((p_DropTargetDropEvent.getSourceActions() & java.awt.dnd.DnDConstants.ACTION_COPY) != 0) {
			p_DropTargetDropEvent.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);

			Transferable tr = p_DropTargetDropEvent.getTransferable();

			DataFlavor[] flavors = p_DropTargetDropEvent.getCurrentDataFlavors();

			// Only the first matching flavor is used, because each successful branch returns at
			// once.
			for (int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];

				try {
					if (flavor.equals(DataFlavor.javaFileListFlavor)) {

						List fileList = (List) tr.getTransferData(flavor);

						for (int j = 0; j < fileList.size(); j++) {
							groupManager.openFileInEditor((File) fileList.get(j));
						}

						p_DropTargetDropEvent.dropComplete(true);

						return;
					}
					else if (flavor.equals(DataFlavor.stringFlavor)) {

						String value = (String) tr.getTransferData(flavor);
						groupManager.getCurrentEditor().replaceSelection(value);

						p_DropTargetDropEvent.dropComplete(true);

						return;
					}

				}
				catch (Exception e) {
					// A failure in any flavor ends the drop without trying the remaining flavors.
					p_DropTargetDropEvent.dropComplete(false);
					return;
				}

			}
			// Reached only when no offered flavor was a file list or a string.
			p_DropTargetDropEvent.dropComplete(false);

		}
		else {
			p_DropTargetDropEvent.rejectDrop();
		}
	}
}
