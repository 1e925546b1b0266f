package com.valsaren.components;

import java.awt.Color;

/**
 * A color layer painter that belongs to a UndoEditor
 */

class ElementHighlighter extends ColorLayerPainter {

  final UndoEditor owner;

  /**
   * Construct and set the color
   * @param owner UndoEditor
   * @param color Color
   */
  public ElementHighlighter(UndoEditor owner, Color color) {
    super(color);
    this.owner = owner;
  }
}
