/*
 * Extends Printable with page counting for a given format, a print title, resetting of print
 * lines, a double-buffering switch and a file name.
 */
package com.valsaren.components;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public interface StandardPrintable extends Printable {
    public int getTotalPrintablePages(Graphics g, PageFormat format);
    public void setPrintTitle(String printTitle);
    public void resetPrintLines();
    public void setDoubleBuffered(boolean isDoubleBuffered);
    public String getFileName();
}
