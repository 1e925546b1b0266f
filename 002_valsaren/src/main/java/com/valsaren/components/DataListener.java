package com.valsaren.components;

/** A listener notified with code editor instances.
**/
public interface DataListener {

/** Called when an editor is added.
  * @param newEditor the editor
**/
  void onItemAdded(CodeEditor newEditor);

/** Called when an editor is removed.
  * @param deletedEditor the editor
**/
  void onItemRemoved(CodeEditor deletedEditor);
}
