/*
 * Print dialog holding a title field and a print-font-size field, with Print, Page Setup and Print
 * Preview buttons. Each button first saves the font size to user properties. The static helpers
 * create one shared page format on the main frame when it has none, build a single-section Book
 * sized by the printable's page count, and send it to a preview dialog or a printer job.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.components.text.PrintPreviewDialog;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

//****************************************************
public class PrintController extends StandardDialog
{
	protected TextField titleField;
	protected NumberField fontSizeField;
	protected StandardPrintable printable;

	// ================================================
	public PrintController(StandardPrintable printable)
	{
		super(3, ApplicationProperties.getMainFrame(), Messages.getString("PrintController.Print"), true); //$NON-NLS-1$
		this.printable = printable;

		mainPanel.setLayout(new BorderLayout());

		StandardPanel optionPanel = new StandardPanel();
		optionPanel.setLayout(new GridBagLayout());
		optionPanel.setBorder(BorderFactory.createTitledBorder(optionPanel.getBorder(), Messages.getString("PrintController.PrintOptions"))); //$NON-NLS-1$

		GridBagConstraints g = new GridBagConstraints();

		g.gridy = 0;
		g.gridx = 0;
		g.insets = new Insets(5, 5, 0, 0);
		g.anchor = GridBagConstraints.WEST;

		optionPanel.add(new JLabel(Messages.getString("PrintController.Title")), g); //$NON-NLS-1$

		g.gridx++;
		g.fill = GridBagConstraints.HORIZONTAL;

		titleField = new TextField(40);
		titleField.setText(printable.getFileName());
		optionPanel.add(titleField, g);

		g.fill = GridBagConstraints.NONE;
		g.gridx = 0;
		g.gridy++;

		// Only the font-size row gets the extra 20-pixel bottom inset, which leaves space above
		// the button panel.
		g.insets.bottom += 20;

		optionPanel.add(new JLabel(Messages.getString("PrintController.PrintFontSize")), g); //$NON-NLS-1$

		g.gridx++;
		// The spare horizontal width goes to the second column.
		g.weightx = 1;

		fontSizeField = new NumberField(3, 0, 5);
		fontSizeField.setText(ApplicationProperties.getDefaultedUserProperty("application.print_font_size")); //$NON-NLS-1$

		Dimension size = fontSizeField.getPreferredSize();
		// Pinning the minimum size to the preferred size keeps GridBagLayout from collapsing the
		// narrow number field.
		fontSizeField.setMinimumSize(size);

		optionPanel.add(fontSizeField, g);

		mainPanel.add(optionPanel, BorderLayout.NORTH);

		okButton.setText(Messages.getString("PrintController.Print")); //$NON-NLS-1$

		final JButton pageSetupButton = new JButton(Messages.getString("PrintController.PageSetup")); //$NON-NLS-1$
		buttonPanel.add(pageSetupButton);
		pageSetupButton.addActionListener(new ActionListener()
		{
			// ================================================
			public void actionPerformed(ActionEvent event)
			{
				updateFontSize();
				pageSetup();
			}
		});

		final JButton printPreviewButton = new JButton(Messages.getString("PrintController.PrintPreview")); //$NON-NLS-1$
		buttonPanel.add(printPreviewButton);
		printPreviewButton.addActionListener(new ActionListener()
		{
			// ================================================
			public void actionPerformed(ActionEvent event)
			{
				updateFontSize();
				showPrintPreview();
			}
		});

		// Re-adding an existing child moves it to the end, so Cancel ends up last, after Page
		// Setup and Print Preview.
		buttonPanel.remove(cancelButton);
		buttonPanel.add(pageSetupButton);
		buttonPanel.add(printPreviewButton);
		buttonPanel.add(cancelButton);

		size = getContentPane().getPreferredSize();
		// The width is the four buttons' widths plus 90, at least 250; buttons of 80, 100, 60 and
		// 70 give 400.
		size.width = Math.max(pageSetupButton.getPreferredSize().width + printPreviewButton.getPreferredSize().width + okButton.getPreferredSize().width + cancelButton.getPreferredSize().width + 90, 250);
		((JComponent)getContentPane()).setPreferredSize(size);

		pack();
	}

	// ================================================
	protected void showPrintPreview()
	{
		printPreview(printable, titleField.getText(), this);
	}

	// ================================================
	public static Book makeBook(StandardPrintable printable, String title, Graphics gr)
	{
		// The format is created lazily, and a null format left by a cancelled page dialog falls
		// back to the printer's default page here.
		if (ApplicationProperties.getMainFrame().getPageFormat() == null)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			ApplicationProperties.getMainFrame().setPageFormat(job.defaultPage());
		}

		Book book = new Book();
		printable.setPrintTitle(title);

		// The page count depends on the current font metrics, so a real Graphics context is
		// required and the page format must already be set.
		int pageCount = printable.getTotalPrintablePages((Graphics2D)gr, ApplicationProperties.getMainFrame().getPageFormat());
		book.append(printable, ApplicationProperties.getMainFrame().getPageFormat(), pageCount);

		return book;
	}

	// ================================================
	public void updateFontSize()
	{
		// Empty text leaves the stored font size unchanged.
		if ((fontSizeField.getText() != null) && (fontSizeField.getText().length() > 0))
		{
			ApplicationProperties.setUserProperty("application.print_font_size", fontSizeField.getText()); //$NON-NLS-1$
		}
	}

	// ================================================
	public void okAction()
	{
		updateFontSize();
		// The book is measured with the owner window's graphics, and the dialog closes only after
		// printing returns.
		print(printable, makeBookFor(printable, titleField.getText(), getParent()));
		super.okAction();
	}

	// ================================================
	public static void pageSetup()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		// PrinterJob.pageDialog returns null when the user cancels, which clears the stored format
		// until makeBook sets a default again.
		ApplicationProperties.getMainFrame().setPageFormat(job.pageDialog(ApplicationProperties.getMainFrame().getPrintAttributes()));
	}

	// ================================================
	public static void printPreview(StandardPrintable printable, String title, StandardDialog parent)
	{
		// Line state is reset before paging, so the page count starts from the first line.
		printable.resetPrintLines();
		new PrintPreviewDialog(printable, makeBookFor(printable, title, parent), parent);
	}

	// ================================================
	public static void printPreview(StandardPrintable printable, String title, JFrame parent)
	{
		printable.resetPrintLines();
		new PrintPreviewDialog(printable, makeBookFor(printable, title, parent), parent);
	}

	// ================================================
	private static Book makeBookFor(StandardPrintable printable, String title, Component source)
	{
		// Component.getGraphics returns null when the component is not displayable, so the null
		// check in finally matters.
		Graphics gr = source.getGraphics();
		try
		{
			return makeBook(printable, title, gr);
		}
		finally
		{
			if (gr != null)
			{
				// getGraphics creates a new context, so it must be disposed after paging to avoid
				// leaking it.
				gr.dispose();
			}
		}
	}

	// ================================================
	public static void print(StandardPrintable printable, Book book)
	{
		printable.resetPrintLines();
		// Double buffering is switched off while the job renders and back on afterwards, including
		// after a PrinterException.
		printable.setDoubleBuffered(false);

		try
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPageable(book);

			HashPrintRequestAttributeSet printAttributes = ApplicationProperties.getMainFrame().getPrintAttributes();

			// The print dialog edits the shared attribute set, so the user's choices carry over to
			// later print jobs.
			if (job.printDialog(printAttributes))
			{
				job.print(printAttributes);
			}
		}
		catch (PrinterException ex)
		{
			ApplicationProperties.displayErrorDialog(ex);
		}

		printable.setDoubleBuffered(true);
	}
}
