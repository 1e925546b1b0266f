package com.valsaren.components;

/** A listener notified with code editor instances.
**/
public interface DataListener {

/** Called when an editor is added.
  * @param newEditor the editor
**/
  void onItemAdded(UndoEditor newEditor);

/** Called when an editor is removed.
  * @param deletedEditor the editor
**/
  void onItemRemoved(UndoEditor deletedEditor);
}
