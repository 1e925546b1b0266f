/*
 * Modal dialog for picking a font name and point size, plus bold and italic when the caller allows
 * attribute changes. The constructor parses the starting size, builds a plain starting font and
 * calls setupJBs, which fills the name list with either every font family or only fixed-width
 * faces, preselects the current name and size and lays out the controls. Selection changes in the
 * list or size box call previewFont, which recomputes every result field and applies the font to
 * the preview text. okAction refreshes the results before closing, while cancelAction clears them
 * so getSelectedName returns null and getSelectedSize returns 0.
 */
package com.valsaren.components.text;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.components.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Used to select font family and point size.
 */
public class FontChooser extends StandardDialog
{

	// The result font
	protected Font resultFont;
	protected String resultName;
	protected int resultSize;
	protected boolean isBold;
	protected boolean isItalic;
	protected String[] fontList;
	protected JList fontNameChoice;
	protected JComboBox fontSizeChoice;
	protected JCheckBox bold;
	protected JCheckBox italic;
	protected JTextField previewArea;
	protected boolean attributeChanges;

	/**
	 * Constructor
	 * @param aFrame	parent frame
	 * @param fontName	font's name
	 * @param fontSize	font's size
	 * @param attributeChanges	is attribute changable or not
	 * @param fixedFontsOnly	is the font needs to be fixed font or not
	 */
	public FontChooser(JFrame aFrame, String fontName, String fontSize, boolean attributeChanges, boolean fixedFontsOnly)
	{
		super(3, aFrame,
			Messages.getString("FontChooser.FontChooser"), true);
		this.attributeChanges = attributeChanges;
		this.resultName = fontName;
		// Throws NumberFormatException for a size that is not a plain integer, such as "12pt".
		this.resultSize = Integer.parseInt(fontSize);
		this.resultFont = new Font(this.resultName, Font.PLAIN, this.resultSize);
		setupJBs(fixedFontsOnly);
	}

	/**
	 * Setup the GUI
	 * @param fixedFontsOnly	is the font needs to be fixed font or not
	 */
	protected void setupJBs(boolean fixedFontsOnly)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		/*
		 * first get the font information
		 */
		if (fixedFontsOnly)
		{
			Vector v = new Vector();
			// The frame is shown only so that getGraphics returns a Graphics for measuring fonts,
			// and it is disposed once the scan is done.
			JFrame frame = new JFrame(); // we need a dummy Graphics...
			frame.setSize(0, 0);
			frame.setVisible(true);
			Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

			int i;
			for (i = 0; i < fonts.length; i++)
			{
				FontMetrics metrics
					= frame.getGraphics().getFontMetrics(fonts[i]);
				// A font counts as fixed-width when 'W' and '.' measure the same. This branch
				// lists face names from getFontName, while the other branch lists family names.
				if (metrics.charWidth('W') == metrics.charWidth('.'))
					v.addElement(fonts[i].getFontName());
			}
			frame.setVisible(false);
			frame.dispose();

			fontList = new String[v.size()];
			for (i = 0; i < fontList.length; i++)
				fontList[i] = (String)v.elementAt(i);
		}
		else
			fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// Stays 0 when no entry matches. The loop compares names case-insensitively and keeps the
		// last match.
		int selectedFontIndex = 0;

		fontNameChoice = new JList(fontList);
		if (resultFont != null)
		{
			for (int i = 0; i < fontList.length; i++)
				if (resultName.equalsIgnoreCase(fontList[i]))
					selectedFontIndex = i;
		}
		// The selection is set before the listener is added, because previewFont would otherwise
		// run before previewArea exists.
		fontNameChoice.setSelectedIndex(selectedFontIndex);
		fontNameChoice.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					previewFont();
				}
			});

		fontSizeChoice = new JComboBox(Constants.FONT_SIZES);
		// An editable box accepts typed sizes. previewFont parses the entry, so non-numeric text
		// raises NumberFormatException.
		fontSizeChoice.setEditable(true);
		String size = Integer.toString(resultSize);
		// Index 4 is the fallback when the current size, compared as a string, is not in
		// Constants.FONT_SIZES.
		int selectedSizeIndex = 4;
		for (int i = 0; i < Constants.FONT_SIZES.length; i++)
		{
			if (size.equals(Constants.FONT_SIZES[i]))
				selectedSizeIndex = i;
		}
		// This is also set before its listener is attached, for the same reason as the name list.
		fontSizeChoice.setSelectedIndex(selectedSizeIndex);
		fontSizeChoice.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					previewFont();
				}
			});

		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(fontNameChoice);
		fontNameChoice.ensureIndexIsVisible(selectedFontIndex);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(scroller, gridBagConstraints);

		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		panel.add(fontSizeChoice, gridBagConstraints);

		Dimension dim = fontSizeChoice.getPreferredSize();
		// The size box's preferred width is doubled; its height is kept.
		dim.width = dim.width * 2;
		fontSizeChoice.setPreferredSize(dim);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(panel, BorderLayout.NORTH);

		Panel otherAttrs = new Panel();
		// The bold and italic boxes exist only when attributeChanges is true. previewFont checks
		// the same flag before reading them.
		if (attributeChanges)
		{
			panel.add(otherAttrs);
			otherAttrs.setLayout(new GridLayout(0, 1));
			otherAttrs.add(bold = new JCheckBox(Messages.getString("FontChooser.Bold"), false));
			otherAttrs.add(italic = new JCheckBox(Messages.getString("FontChooser.Italic"), false));
		}

		previewArea = new JTextField(
			Messages.getString("FontChooser.ARandomPieceOfText"),
			JTextField.CENTER);
		previewArea.setSize(200, 150);
		previewArea.setMinimumSize(
			new Dimension(previewArea.getPreferredSize().width, 60));
		previewArea.setPreferredSize(previewArea.getMinimumSize());
		mainPanel.add(previewArea, BorderLayout.CENTER);
		okButton.setText(Messages.getString("FontChooser.Apply"));

		// This first preview fills the result fields and the preview text. The width is then
		// forced to 300 while the height from pack is kept.
		previewFont();
		pack();
		Rectangle bounds = getBounds();
		bounds.width = 300;
		setBounds(bounds);

		centerInWindow();
	}

	public void okAction()
	{
		// Results are re-read so they match the controls at the moment of confirming.
		previewFont();
		super.okAction();
	}

	public void cancelAction()
	{
		// Clearing the results tells callers that nothing was chosen.
		resultFont = null;
		resultName = null;
		resultSize = 0;
		isBold = false;
		isItalic = false;
		super.cancelAction();
	}

	protected void previewFont()
	{
		resultName = (String)fontNameChoice.getSelectedValue();
		String resultSizeName = (String)fontSizeChoice.getSelectedItem();
		resultSize = Integer.parseInt(resultSizeName);
		isBold = attributeChanges ? bold.isSelected() : false;
		isItalic = attributeChanges ? italic.isSelected() : false;

		// Bold sets BOLD, and italic ORs in ITALIC, so both checked give BOLD|ITALIC (value 3).
		int attrs = Font.PLAIN;
		if (isBold)
			attrs = Font.BOLD;
		if (isItalic)
			attrs |= Font.ITALIC;

		resultFont = new Font(resultName, attrs, resultSize);
		previewArea.setFont(resultFont);
	}

	/**
	 * @return name of the font
	 */
	public String getSelectedName()
	{
		return resultName;
	}

	/**
	 * @return size of the font
	 */
	public int getSelectedSize()
	{
		return resultSize;
	}
} // class FontChooser
