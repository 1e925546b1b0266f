package com.valsaren.components;

import java.awt.Color;

/**
 * A color layer painter that belongs to a CodeEditor
 */

class ElementHighlighter extends ColorLayerPainter {

  final CodeEditor owner;

  /**
   * Construct and set the color
   * @param owner CodeEditor
   * @param color Color
   */
  public ElementHighlighter(CodeEditor owner, Color color) {
    super(color);
    this.owner = owner;
  }
}
