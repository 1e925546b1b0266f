package com.valsaren.components;

/**
 * Holds the name and the index position
 * of a column
 */

class ColumnSpec {

  protected String name = null;
  protected int index = -1;

  final CompletionPopup owner;

  /**
   * Constructor
   * @param owner CompletionPopup
   * @param name String
   * @param index int
   */
  public ColumnSpec(CompletionPopup owner, String name, int index) {
    this.owner = owner;
    this.name = name;
    this.index = index;
  }

}
