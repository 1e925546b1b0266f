package com.valsaren.components.option;

import com.valsaren.components.ConfigurableFileFilter;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * The <code>OptionFileButton</code> is an extension of a <code>JButton</code>
 * which is associated to a <code>OptionTextField</code>. When a
 * <code>OptionTextField</code> holds a filename OptionFileButton provides a
 * button for users to select new filename options. The <code>OptionTextField</code>
 * will be updated to the chosen file.
 *
 */
public class OptionFileButton extends JButton {

	/** OptionTextField to which this option refers */
	protected OptionTextField fileText = null;

	/** The list of filters to use to qualify the type of file */
	protected ConfigurableFileFilter[] filters = null;

	/**
	 * The <code>OptionFileButton</code> constructor associates a
	 * <code>OptionTextField</code>, label and file filters with this component.
	 *
	 * @param p_FileText
	 *            The OptionTextField holding the filename
	 * @param p_Filters
	 *            The filter options for the JFileChooser
	 * @param p_Text
	 *            The label of the button
	 */
	public OptionFileButton(OptionTextField p_FileText,
			ConfigurableFileFilter[] p_Filters, String p_Text) {
		super(p_Text);
		setTextDetails(p_FileText, p_Filters);
	}

	/**
	 * The <code>setTextDetails</code> enables a <code>JFileChooser</code> to
	 * be opened with the same structure and initial values as set in the
	 * associated <code>OptionTextField</code> and the filter options provided.
	 *
	 * @param p_FileText
	 *            The OptionTextField holding the filename
	 * @param p_Filters
	 *            The filter options for the JFileChooser
	 */
	protected void setTextDetails(OptionTextField p_FileText,
			ConfigurableFileFilter[] p_Filters) {
		fileText = p_FileText;
		filters = p_Filters;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent p_Event) {
				// A null text field makes the button do nothing.
				if (fileText != null) {
					String fileTextText = fileText.getText();
					// A null or empty field opens the chooser at the last open directory.
					// Otherwise it opens at the field's own path.
					JFileChooser fileChooser = new JFileChooser(
							(fileTextText == null)
									|| (fileTextText.length() == 0) ? ApplicationProperties
									.getLastOpenDirectory()
									: fileTextText);
					// filters must be non-null by the time the button is clicked; an empty array
					// adds no filters.
					for (int i = 0; i < filters.length; i++) {
						fileChooser.addChoosableFileFilter(filters[i]);
					}
					fileChooser
							.setFileSelectionMode(JFileChooser.FILES_ONLY);
					File file = (fileChooser.showOpenDialog(OptionFileButton.this) == JFileChooser.APPROVE_OPTION)
							? fileChooser.getSelectedFile() : null;
					// The field and the last open directory change only when the chooser holds a file.
					if (file != null) {
						fileText.setText(file.getPath());
						// The chooser's current directory, not the file path, is kept as the next
						// starting directory.
						ApplicationProperties.setLastOpenDirectory(fileChooser
								.getCurrentDirectory().getAbsolutePath());
					}
				}
			}
		});
	}
}
