/*
 * Modal dialog that renders each page the editor prints, at the default page format's size, into
 * an image. It lists the images in a scrolling single column with a 10-pixel gap between pages.
 * The constructor returns only after the dialog is closed.
 */
package com.valsaren.components.text;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of an editor one under the other, as its print lays them out on the default
 * page format.
 */
public class PrintPreview extends JDialog {

	public static final long serialVersionUID = 1L;

	public PrintPreview(UndoEditor editor) {
		super(AppSettings.getMainFrame(), "Print Preview", true);
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		JPanel pages = new JPanel(new GridLayout(0, 1, 0, 10));
		// Pages are requested by index from 0 until print answers anything other than PAGE_EXISTS;
		// the image drawn for that last index is dropped.
		for (int index = 0; ; index++) {
			BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = page.createGraphics();
			// A TYPE_INT_RGB image starts black, so it is filled white first to look like paper.
			graphics.setColor(Color.white);
			graphics.fillRect(0, 0, page.getWidth(), page.getHeight());
			int status = editor.print(graphics, format, index);
			// Disposed before the status check, so the graphics of the index that ends the loop is
			// released too.
			graphics.dispose();
			if (status != Printable.PAGE_EXISTS) break;
			pages.add(new JLabel(new ImageIcon(page)));
		}
		getContentPane().add(new JScrollPane(pages));
		setSize(new Dimension((int) format.getWidth() + 40, 600));
		setLocationRelativeTo(getOwner());
		// The dialog is modal, so this call blocks until it is closed.
		setVisible(true);
	}
}
