package com.valsaren.components.option;

import com.valsaren.components.Button;
import com.valsaren.components.NumberField;
import com.valsaren.components.TextField;
import com.valsaren.components.text.FontChooser;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The <code>OptionFont</code> is a composite user interface component that
 * provides a font name text field, font size text field and "..." button
 * and is used to set the font associated with fontNameOption and fontSizeOption.
 * The button opens the <code>FontChooser</code> dialog enabling the user to
 * select a different font.
 * 
 */
public class OptionFont extends JPanel {
	
	/** The field containing the current font settings */
	protected TextField fontNameText = new TextField();
	
	/** The field containing the current font size settings */
	protected NumberField fontSizeText = new NumberField(3, 0);
	
	/** The '...' button for selecting a different font */
	protected Button setButton = new Button("...");
	
	/** The token name for storing the font name */
	protected String fontNameOption = null;
	
	/** The token name for storing the font size */
	protected String fontSizeOption = null;
	
	/**
	 * The <code>OptionFont</code> constructor creates a <code>OptionFont</code>
	 * which accepts a new font name and font size.
	 * 
	 * @param fontNameOption The token name for storing the font name
	 * @param fontSizeOption The token name for storing the font size
	 */
	public OptionFont(String fontNameOption
			, String fontSizeOption){
		this.fontNameOption = fontNameOption;
		this.fontSizeOption = fontSizeOption;		
		// Both token names are set before setupJBs, because it reads their stored values into the
		// fields.
		setupJBs();
	}
	
	/**
	 * The <code>setupJBs</code> method adds the components to the panel.
	 */
	protected void setupJBs(){
		GridBagConstraints c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		// Defaulted values are used so the fields show a font even before the user has saved one.
		fontNameText.setText(ApplicationProperties.getDefaultedUserProperty(fontNameOption));
		fontSizeText.setText(ApplicationProperties.getDefaultedUserProperty(fontSizeOption));
		Dimension size = fontSizeText.getPreferredSize();
		// The size field gets a width of at least 50 pixels, for both minimum and preferred size,
		// so GridBagLayout cannot shrink it below that. A preferred width of 30 becomes 50.
		size.width = Math.max(size.width, 50);
		fontSizeText.setMinimumSize(size);
		fontSizeText.setPreferredSize(size);
		int height = size.height;		
		// Both fields are read-only, so the button is the only way to change them and the fields
		// always match the stored properties.
		fontSizeText.setEditable(false);
		fontNameText.setEditable(false);
	
		/*
		 * Single row holds font name, size and the '...' button
		 */
		c.gridy = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The name column takes horizontal space freed by the fixed-size size field.
		c.weightx = 1.0;
		add(fontNameText,c);
		c.gridx++;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		add(fontSizeText,c);
		
		c.gridx++;
		// The button column also has weight 1.0, so extra width is split between the name and
		// button columns. With fill left at NONE the button stays square.
		c.weightx = 1.0;
		size = setButton.getPreferredSize();
		// The button is square, with each side equal to the size field's height.
		size.height = height;
		size.width = height;
		setButton.setPreferredSize(size);
		add(setButton,c);
		
		setButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent p_Event){
				FontChooser fc = new FontChooser(ApplicationProperties.getMainFrame()
					,fontNameText.getText(), fontSizeText.getText(), false, true);
				fc.goModal(null);
				// 1 is the chooser's approve return type
				if (fc.getReturnType() == 1){
					// Each property is written together with its field, and the size is stored as
					// a decimal string.
					ApplicationProperties.setUserProperty(fontNameOption, fc.getSelectedName());
					fontNameText.setText(fc.getSelectedName());
					ApplicationProperties.setUserProperty(fontSizeOption, Integer.toString(fc.getSelectedSize()));
					fontSizeText.setText(Integer.toString(fc.getSelectedSize()));
				}
			}
		});
	}
}
