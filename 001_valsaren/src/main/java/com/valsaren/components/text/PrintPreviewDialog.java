/*
 * Builds a toolbar and a scrolled page view around a Book, then opens the dialog modally.
 * showPreview stores the printable and the book, builds the controls and shows page 0.
 * actionPerformed turns each button press or zoom change into a new pageIndex or scale and calls
 * showPage, which clamps the index, updates the label and makes pagePanel lay out and repaint.
 * pagePanel reads pageIndex, scale and book on every size query and every paint, so those three
 * fields are all the state the view depends on.
 */
package com.valsaren.components.text;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.components.PrintController;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPrintable;
import com.valsaren.components.ToolButton;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Shows the pages of a book one at a time, with buttons to move between them, a zoom choice and a
 * button that prints the book. The constructor shows the dialog and returns when it is closed.
 */
public class PrintPreviewDialog extends StandardDialog implements ActionListener {

	protected StandardPrintable printable;
	protected Book book;
	/**
	 * Kept by showPage between 0 and the page count minus one, or at 0 when the book has no pages.
	 */
	protected int pageIndex = 0;
	/**
	 * Stays 1 until the zoom box fires: its first selection is set before its listener is added,
	 * so that selection does not change the scale.
	 */
	protected double scale = 1;

	protected ToolButton[] navigationButtons = new ToolButton[4];
	protected ToolButton printButton = new ToolButton(Messages.getString("PrintController.Print"), SwingUtils.getImage("print.gif"));
	protected JComboBox zoomBox = new JComboBox(Constants.ZOOM_SCALES);
	protected JLabel pageLabel = new JLabel();

	/** Draws the current page at the current scale on a white sheet. */
	protected JComponent pagePanel = new JComponent() {
		public Dimension getPreferredSize() {
			if (pageIndex >= book.getNumberOfPages()) {
				return new Dimension(0, 0);
			}
			PageFormat format = book.getPageFormat(pageIndex);
			// The page size times the zoom, cut to int: a 600 by 800 page at 0.5 asks for 300 by
			// 400, which the scroll pane uses for its scroll bars.
			return new Dimension((int) (format.getWidth() * scale), (int) (format.getHeight() * scale));
		}

		protected void paintComponent(Graphics g) {
			// A printable that reports no pages leaves the preview empty.
			if (pageIndex < book.getNumberOfPages()) {
				// Works on a copy so the scale does not carry over to other painting; the copy is
				// disposed even when printing fails, because the catch does not leave the method.
				Graphics2D g2 = (Graphics2D) g.create();
				PageFormat format = book.getPageFormat(pageIndex);
				g2.scale(scale, scale);
				g2.setColor(Color.WHITE);
				// The scale is already applied, so the white sheet is filled in unscaled page
				// units.
				g2.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
				g2.setColor(Color.BLACK);
				try {
					book.getPrintable(pageIndex).print(g2, format, pageIndex);
				} catch (PrinterException e) {
					ApplicationProperties.displayErrorDialog(e);
				}
				g2.dispose();
			}
		}
	};

	public PrintPreviewDialog(StandardPrintable p_Printable, Book p_Book, StandardDialog p_Parent) {
		super(2, p_Parent, Messages.getString("PrintController.PrintPreview"), true);
		showPreview(p_Printable, p_Book);
	}

	public PrintPreviewDialog(StandardPrintable p_Printable, Book p_Book, JFrame p_Parent) {
		super(2, p_Parent, Messages.getString("PrintController.PrintPreview"), true);
		showPreview(p_Printable, p_Book);
	}

	protected void showPreview(StandardPrintable p_Printable, Book p_Book) {
		printable = p_Printable;
		book = p_Book;

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// first, previous, next and last
		for (int i = 0; i < navigationButtons.length; i++) {
			navigationButtons[i] = new ToolButton(Constants.NAVIGATION_TOOP_TIPS[i], SwingUtils.getImage(Constants.NAVIGATION_GIF_NAMES[i]));
			navigationButtons[i].addActionListener(this);
			toolBar.add(navigationButtons[i]);
		}
		toolBar.add(pageLabel);
		toolBar.addSeparator();
		zoomBox.setSelectedIndex(Constants.ZOOM_SCALES.length - 1);
		zoomBox.setMaximumSize(zoomBox.getPreferredSize());
		zoomBox.addActionListener(this);
		toolBar.add(zoomBox);
		printButton.addActionListener(this);
		toolBar.add(printButton);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(toolBar, BorderLayout.NORTH);
		mainPanel.add(new ScrollPane(pagePanel), BorderLayout.CENTER);

		// Runs before setVisible, since the modal dialog blocks there; this sets the label and the
		// preferred size before the first layout.
		showPage(0);
		centerInWindow();
		setVisible(true);
	}

	protected void showPage(int p_PageIndex) {
		// With 5 pages, -1 becomes 0 and 7 becomes 4; with no pages, min gives -1 and max lifts it
		// back to 0.
		pageIndex = Math.max(0, Math.min(p_PageIndex, book.getNumberOfPages() - 1));
		pageLabel.setText(" " + (pageIndex + 1) + " / " + book.getNumberOfPages() + " ");
		// revalidate lets the scroll pane pick up a new preferred size after a zoom or page
		// change.
		pagePanel.revalidate();
		pagePanel.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == printButton) {
			PrintController.print(printable, book);
		} else if (source == zoomBox) {
			// "50 %" gives a scale of 0.5
			scale = Integer.parseInt(((String) zoomBox.getSelectedItem()).split(" ")[0]) / 100.0;
			// Shows the same page again at the new scale; a zoom item that does not start with a
			// number followed by a space makes parseInt throw before this line.
			showPage(pageIndex);
		} else {
			// Entries follow the button order; on page 0, previous asks for -1, which showPage
			// clamps to 0.
			int[] targets = {0, pageIndex - 1, pageIndex + 1, book.getNumberOfPages() - 1};
			for (int i = 0; i < navigationButtons.length; i++) {
				if (source == navigationButtons[i]) {
					showPage(targets[i]);
				}
			}
		}
	}
}
