package com.valsaren.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Paint the background of the text to a color specified at construction
 * time.
 */
public class ColorLayerPainter
    extends LayeredHighlighter.LayerPainter {

  /** the default highlighting color */
  private Color color;

  /**
   * Constructor passes the working color
   * @param c Color
   */
  public ColorLayerPainter(final Color c) {
    color = c;
  }

  /**
   * Fetch the color
   * @return Color
   */
  public Color getColor() {
    return color;
  }

  /**
   * Paint the highlighted region
   * @param g The <code>Graphics</code> context
   * @param offs0 The offset of the starting position >= 0
   * @param offs1 The offset of the ending position >= offs0
   * @param bounds The bounding box of the view
   * @param c The associated text component
   */
  public void paint(final Graphics g, final int offs0, final int offs1,
                    final Shape bounds, final JTextComponent c) {
    Rectangle alloc = bounds.getBounds();
    try {
      final TextUI mapper = c.getUI();
      Rectangle r0 = mapper.modelToView(c, offs0);
      Rectangle r1 = mapper.modelToView(c, offs1);
      final Color newColor=getColor();
      if(newColor == null) {
        g.setColor(c.getSelectionColor());
      }
      else {
        g.setColor(newColor);
      }
      // Check if the highlight is present on a single line
      if (r0.y == r1.y) { // Single line, draw anywhere from r0 to r1
        Rectangle r0r1 = r0.union(r1);
        g.fillRect(r0r1.x, r0r1.y, r0r1.width, r0r1.height);
      } else {          // Multiline highlight

        // cover everything from start to right side
        int x = alloc.x + alloc.width - r0.x;
        g.fillRect(r0.x, r0.y, x, r0.height);

        // From right side to start of r1, if any
        if (r0.y + r0.height != r1.y) { // this means > 1 line highlighted
          g.fillRect(alloc.x, r0.y + r0.height,
                     alloc.width, r1.y - (r0.y + r0.height));
       }

        // And then from left x to r1.x
        g.fillRect(alloc.x, r1.y, r1.x - alloc.x, r1.height);
      }

    } catch (final BadLocationException e) {
      // ignored
    }
  }

  /**
   * Paints a portion of a highlight.
   * @param g the graphics context
   * @param offs0 the starting model offset >= 0
   * @param offs1 the ending model offset >= offs0
   * @param bounds the bounding box of the view, which is not
   *        necessarily the region to paint.
   * @param c the editor
   * @param view View painting for
   * @return region drawing occured in
   */
  public Shape paintLayer(final Graphics g, final int offs0, final int offs1,
                          final Shape bounds, final JTextComponent c,
                          final View view) {

    final Color newColor=getColor();
    if(newColor == null) {
      g.setColor(c.getSelectionColor());
    }
    else {
      g.setColor(newColor);
    }

    Rectangle r;

    if (offs0 == view.getStartOffset() &&
        offs1 == view.getEndOffset()) {
      // Contained in view, can just use bounds.
      if (bounds instanceof Rectangle) {
        r = (Rectangle)bounds;
      }
      else {
        r = bounds.getBounds();
      }
      g.fillRect(r.x, r.y, r.width, r.height);
      return r;
    }
    // Should only render part of View.
    try {
      if (offs0 >= offs1)
        return null;
      final Shape shape =
          view.modelToView(offs0, Position.Bias.Forward, offs1,
                           Position.Bias.Backward, bounds);
      r = (shape instanceof Rectangle) ?
          (Rectangle)shape : shape.getBounds();
      // fill a band slightly narrower than the line height
      g.fillRect(r.x, r.y + 4, r.width, r.height - 7);
      return r;
    }
    catch (final BadLocationException e) {
      // can't render
      return null;
    }
  }
}
