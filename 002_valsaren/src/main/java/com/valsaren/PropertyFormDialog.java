/*
 * Shows a modal settings dialog whose form is described entirely by a properties resource on the
 * classpath. init loads that resource, fills the left-hand list with one caption per numbered
 * item, and selects the first entry. Each selection runs valueChanged, which throws away the
 * right-hand panel and rebuilds it row by row from keys made of keyPrefix, the item number,
 * rowSegment, the row number and a suffix. Each row's type string picks which control is built,
 * and the control is given the row's setting key and its current value from AppSettings.
 * AppSettings is snapshotted and its auto-save turned off before any control is created.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;
import com.valsaren.components.DataButton;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.ExtensionFileFilter;
import com.valsaren.components.LoggingComponent;
import com.valsaren.components.MappedComboBox;
import com.valsaren.components.PersistentSplitPane;
import com.valsaren.components.ActionRadioButton;
import com.valsaren.components.SettingCheckBox;
import com.valsaren.components.PreferenceCheckBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionListener;

/**
 * Registers itself as the list's selection listener, so every change of selection in optionList
 * rebuilds the detail panel through valueChanged.
 */
public class PropertyFormDialog extends JDialog implements ListSelectionListener {
	public static final long serialVersionUID = 1L;

	protected JPanel contentPanel;
	protected BorderLayout contentLayout = new BorderLayout();
	protected BorderLayout detailLayout = new BorderLayout();
	/**
	 * These instance initializers read static strings; the static block below has already run by
	 * the time any instance exists, so they see the values xorString returned.
	 */
	protected PersistentSplitPane splitPane = new PersistentSplitPane(splitOrientationKey, 200, 200);
	protected JList optionList = new JList();
	protected FocuslessPanel detailPanel = new FocuslessPanel();
	protected FocuslessPanel buttonPanel = new FocuslessPanel();
	protected JButton okButton = new JButton(okLabel);
	protected JButton cancelButton = new JButton(cancelLabel);
	/**
	 * Holds the loaded form definition; getString and getStringOrDefault read from it, and init
	 * replaces it with a fresh instance before loading.
	 */
	protected Properties properties = new Properties();
	/**
	 * Maps each list caption to its 1-based item number, which valueChanged uses to build keys; if
	 * two items share a caption, the later put wins and both captions map to the last number.
	 */
	protected java.util.HashMap indexByItem = new java.util.HashMap();
	private static String splitOrientationKey = "";
	private static String okLabel = "";
	private static String cancelLabel = "";
	private static String listKey = "";
	private static String detailKey = "";
	private static String topKey = "";
	private static String bottomKey = "";
	private static String dialogTitle = "";
	private static String resourcePath = "";
	private static String countKey = "";
	private static String countDefault = "";
	private static String keyPrefix = "";
	private static String itemCountSuffix = "";
	private static String rowCountSuffix = "";
	private static String rowSegment = "";
	private static String labelSuffix = "";
	private static String blankDefault = "";
	private static String helpSuffix = "";
	private static String valueSuffix = "";
	private static String typeSuffix = "";
	private static String radioType = "";
	private static String radioCountSuffix = "";
	private static String optionSegment = "";
	private static String noneType = "";
	private static String textSuffix = "";
	private static String checkedValue = "";
	private static String captionSuffix = "";
	private static String matchValue = "";
	private static String choiceCountSuffix = "";
	private static String choiceSegment = "";
	private static String choiceValueSuffix = "";
	private static String choiceCaptionSuffix = "";
	private static String groupName = "";
	private static String tooltipText = "";
	private static String checkboxType = "";
	private static String leftSuffix = "";
	private static String middleSuffix = "";
	private static String rightSuffix = "";
	private static String defaultSuffix = "";
	private static String flagSuffix = "";
	private static String flagDefault = "";
	private static String widthSuffix = "";
	private static String trueValue = "";
	private static String rangeType = "";
	private static String minSuffix = "";
	private static String maxSuffix = "";
	private static String listType = "";
	private static String listCountSuffix = "";
	private static String listItemSegment = "";
	private static String rowLayoutKey = "";

	static {
		// Every static string is passed through xorString exactly once, during class
		// initialization, before the constructor or any instance field initializer runs.
		splitOrientationKey = xorString(splitOrientationKey);
		okLabel = xorString(okLabel);
		cancelLabel = xorString(cancelLabel);
		listKey = xorString(listKey);
		detailKey = xorString(detailKey);
		topKey = xorString(topKey);
		bottomKey = xorString(bottomKey);
		dialogTitle = xorString(dialogTitle);
		resourcePath = xorString(resourcePath);
		countKey = xorString(countKey);
		countDefault = xorString(countDefault);
		keyPrefix = xorString(keyPrefix);
		itemCountSuffix = xorString(itemCountSuffix);
		rowCountSuffix = xorString(rowCountSuffix);
		rowSegment = xorString(rowSegment);
		labelSuffix = xorString(labelSuffix);
		blankDefault = xorString(blankDefault);
		helpSuffix = xorString(helpSuffix);
		valueSuffix = xorString(valueSuffix);
		typeSuffix = xorString(typeSuffix);
		radioType = xorString(radioType);
		radioCountSuffix = xorString(radioCountSuffix);
		optionSegment = xorString(optionSegment);
		noneType = xorString(noneType);
		textSuffix = xorString(textSuffix);
		checkedValue = xorString(checkedValue);
		captionSuffix = xorString(captionSuffix);
		matchValue = xorString(matchValue);
		choiceCountSuffix = xorString(choiceCountSuffix);
		choiceSegment = xorString(choiceSegment);
		choiceValueSuffix = xorString(choiceValueSuffix);
		choiceCaptionSuffix = xorString(choiceCaptionSuffix);
		groupName = xorString(groupName);
		tooltipText = xorString(tooltipText);
		checkboxType = xorString(checkboxType);
		leftSuffix = xorString(leftSuffix);
		middleSuffix = xorString(middleSuffix);
		rightSuffix = xorString(rightSuffix);
		defaultSuffix = xorString(defaultSuffix);
		flagSuffix = xorString(flagSuffix);
		flagDefault = xorString(flagDefault);
		widthSuffix = xorString(widthSuffix);
		trueValue = xorString(trueValue);
		rangeType = xorString(rangeType);
		minSuffix = xorString(minSuffix);
		maxSuffix = xorString(maxSuffix);
		listType = xorString(listType);
		listCountSuffix = xorString(listCountSuffix);
		listItemSegment = xorString(listItemSegment);
		rowLayoutKey = xorString(rowLayoutKey);
	}

	/**
	 * Creates the dialog and builds its contents.
	 */
	public PropertyFormDialog() {
		// Any exception from init, including a missing resource or an unparsable count, is handed
		// to AppSettings.logError instead of being thrown, so the caller still gets a dialog,
		// possibly only partly built.
		try {
			init();
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	/**
	 * Builds the dialog layout and loads the form definition from the bundled properties resource.
	 * @throws IOException if the resource cannot be read
	 */
	private void init() throws IOException {
		// The cast requires the content pane to be a JPanel; if it is not, the ClassCastException
		// ends up in the constructor's catch.
		contentPanel = (JPanel) getContentPane();
		contentPanel.setLayout(contentLayout);
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.add(optionList, PropertyFormDialog.listKey);
		splitPane.add(detailPanel, PropertyFormDialog.detailKey);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		// Pressing Enter anywhere in the dialog activates OK through the root pane's default
		// button.
		getRootPane().setDefaultButton(okButton);
		// With this setting the window's own close control does nothing by itself; the ways out
		// set up here are the two buttons and the Escape binding.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		cancelButton.setMnemonic(KeyEvent.VK_ESCAPE);
		okButton.addActionListener(new OkListener(this));
		cancelButton.addActionListener(new CloseOptionsListener(this));
		// Both buttons get the wider of the two preferred widths. OK is resized first, so the next
		// line reads the widened width: with OK at 60 and Cancel at 80, OK becomes 80 and then
		// max(80, 80) gives Cancel 80.
		okButton.setPreferredSize(new Dimension(Math.max(okButton.getPreferredSize().width, cancelButton.getPreferredSize().width)
			, okButton.getPreferredSize().height));
		cancelButton.setPreferredSize(new Dimension(Math.max(okButton.getPreferredSize().width, cancelButton.getPreferredSize().width)
			, cancelButton.getPreferredSize().height));
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// The binding is on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape reaches its own
		// CloseOptionsListener whichever child holds focus.
		getRootPane().registerKeyboardAction(new CloseOptionsListener(this), escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		contentPanel.add(splitPane, topKey);
		contentPanel.add(buttonPanel, bottomKey);
		detailPanel.setLayout(detailLayout);
		setSize(new Dimension(600, 400));
		setTitle(dialogTitle);
		setModal(true);
		// This runs before the resource is read and before setSelectedIndex at the end of init
		// creates the first controls, so the snapshot holds the settings from before the dialog
		// changed anything.
		AppSettings.snapshotSettings();
		AppSettings.setAutoSave(false);
		properties = new Properties();
		// Class.getResource resolves a path without a leading slash against this class's package;
		// a null URL makes openStream throw NullPointerException, which the constructor's catch
		// receives.
		URL url = getClass().getResource(resourcePath);
		InputStream stream = url.openStream();
		// The finally block closes the stream whether load succeeds or throws.
		try {
			properties.load(stream);
		} finally {
			stream.close();
		}
		// Falls back to countDefault when the count key is absent; a value that is not an integer
		// throws NumberFormatException, and zero or a negative count leaves the list empty.
		int itemCount = Integer.parseInt(properties.getProperty(countKey, countDefault));
		java.util.Vector items = new java.util.Vector(itemCount);

		// Item numbers run from 1 to itemCount inclusive. For item 3 the key is keyPrefix, then
		// "3", then itemCountSuffix. A missing key yields a null caption, which both the Vector
		// and the HashMap accept.
		for (int count = 1; count <= itemCount; count++) {
			String item = properties.getProperty(new StringBuffer(keyPrefix).append(count).append(itemCountSuffix).toString());
			indexByItem.put(item, new Integer(count));
			items.add(item);
		}

		optionList.setListData(items);
		optionList.addListSelectionListener(this);
		// The listener is registered before the selection is set, so selecting index 0 fires
		// valueChanged and builds the first item's page.
		optionList.setSelectedIndex(0);
	}

	/**
	 * Returns null when the key is absent; several callers in valueChanged pass this straight into
	 * Integer.parseInt or into control constructors.
	 */
	public String getString(String key) {
		return properties.getProperty(key);
	}

	public String getStringOrDefault(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * Rebuilds the detail panel for the entry selected in the list.
	 * @param event
	 *  ListSelectionEvent
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent event) {
		// Nothing is rebuilt while the selection is empty; every other selection event,
		// intermediate ones included, triggers a full rebuild.
		if (optionList.getSelectedValue() == null) return;
		detailPanel.removeAll();
		// Unboxes the item number stored by init; the selected caption must be a key of
		// indexByItem.
		int index = ((Integer) indexByItem.get(optionList.getSelectedValue())).intValue();
		FocuslessPanel currentRow = new FocuslessPanel();
		currentRow.setLayout(new GridBagLayout());
		// The row count has no default, so the item must define it or parseInt receives null and
		// throws.
		int rowCount = Integer.parseInt(getString(new StringBuffer(keyPrefix).append(index).append(rowCountSuffix).toString()));
		Font fontPlain = new JLabel().getFont();
		// The heading font is the default label font in bold, 3 points larger.
		Font fontBold = new Font(fontPlain.getFontName(), Font.BOLD, fontPlain.getSize() + 3);
		int row = 0;

		// Rows are numbered from 1. Each row's keys have the form keyPrefix + item + rowSegment +
		// row + suffix, and the row's label, help, setting key and type are each read with
		// blankDefault as fallback.
		for (int rowOffset = 1; rowOffset <= rowCount; rowOffset++) {
			String settingLabel = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(labelSuffix).toString(),
				blankDefault);
			String settingHelp = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(helpSuffix).toString(),
				blankDefault);
			String settingValue = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(valueSuffix).
				toString(), blankDefault);
			// settingValue is used as the AppSettings key, and the same string is passed to every
			// control built for this row.
			String currentValue = AppSettings.getSettingOrDefault(settingValue);

			// A heading occupies a grid row of its own (row++). Adding 20 to its preferred height
			// and anchoring it SOUTHWEST puts the extra space above the text.
			if (settingLabel != null && settingLabel.length() > 0) {
				JLabel headingLabel = new JLabel(settingLabel);
				headingLabel.setFont(fontBold);
				Dimension dimension = headingLabel.getPreferredSize();
				headingLabel.setPreferredSize(new Dimension(dimension.width, dimension.height + 20));
				currentRow.add(headingLabel, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
			}

			// The help label goes in column 0 of the same grid row as the control; row is not
			// advanced here, because each type branch advances it after placing its control.
			JLabel label = new JLabel(settingHelp);
			currentRow.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			// With empty help text, the 1 by 20 preferred size keeps the row at a visible height.
			if (settingHelp.length() == 0) {
				label.setPreferredSize(new Dimension(1, 20));
			}

			String settingType = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(typeSuffix).
				toString(), blankDefault);

			// The radio type puts one choice on each grid row in column 1, all in a single
			// ButtonGroup; the help label shares the first of these rows.
			if (settingType.equalsIgnoreCase(radioType)) {
				int choiceCount = Integer.parseInt(getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).
					append(radioCountSuffix).toString()));
				ButtonGroup buttonGroup = new ButtonGroup();

				for (int choice = 1; choice <= choiceCount; choice++) {
					String choiceType = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).
						append(optionSegment).append(choice).append(typeSuffix).toString(), noneType);
					String choiceValue = getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(optionSegment).
						append(choice).append(textSuffix).toString());
					// A choice whose type equals checkedValue is given a null setting key; every
					// other choice is given settingValue.
					ActionRadioButton button = new ActionRadioButton(choiceType.equalsIgnoreCase(checkedValue) ? null : settingValue, choiceValue, getString(
						new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(optionSegment).append(choice).append(captionSuffix).
						toString()), null);
					buttonGroup.add(button);
					currentRow.add(button, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

					// A button is selected when the stored and choice values are both null or
					// empty, when the choice value equals matchValue and a stored value exists, or
					// when the two match ignoring case, so "abc" selects a choice of "ABC". If
					// several choices qualify, ButtonGroup keeps only the last one selected.
					if ((currentValue == null || currentValue.length() == 0) && (choiceValue == null || choiceValue.length() == 0) ||
						currentValue != null && choiceValue != null && choiceValue.equals(matchValue) && currentValue.length() > 0 ||
						choiceValue != null && currentValue != null && choiceValue.equalsIgnoreCase(currentValue)) {
						button.setSelected(true);
					}

					// For a checked choice, a text field is added in column 2 with horizontal
					// weight 1 so it takes the spare width, and a DataButton linked to that field
					// goes in column 3.
					if (!choiceType.equalsIgnoreCase(noneType) && choiceType.equalsIgnoreCase(checkedValue)) {
						SettingCheckBox checkbox = new SettingCheckBox(button, settingValue);
						checkbox.setText(currentValue);
						currentRow.add(checkbox, new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 0), 0, 0));
						// Filter numbers run from 1 to fileCount, with countDefault used when the
						// count key is absent; each filter n is stored at index n - 1.
						int fileCount = Integer.parseInt(getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).
							append(choiceCountSuffix).toString(), countDefault));
						ExtensionFileFilter[] filter = new ExtensionFileFilter[fileCount];

						for (int fileName = 1; fileName <= fileCount; fileName++) {
							// Each filter holds a single extension read from the choiceValueSuffix
							// key. Its caption comes from the choiceCaptionSuffix key, or from the
							// captionSuffix key when that is absent.
							filter[fileName - 1] = new ExtensionFileFilter(new String[] {
								getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(choiceSegment).append(fileName).
									append(choiceValueSuffix).toString())}, getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).
									append(rowOffset).append(choiceSegment).append(fileName).append(choiceCaptionSuffix).toString(), getString(new StringBuffer(keyPrefix).append(index).
									append(rowSegment).append(rowOffset).append(choiceSegment).append(fileName).append(captionSuffix).toString())));
						}

						DataButton dataButton = new DataButton(checkbox, filter, PropertyFormDialog.groupName);
						dataButton.setToolTipText(PropertyFormDialog.tooltipText);
						currentRow.add(dataButton, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
					}

					// Advances once per choice, so a row with three choices uses three grid rows.
					row++;
				}
			} else if (settingType.equalsIgnoreCase(checkboxType)) {
				// The three captions come from the left, middle and right suffixes and default to
				// blankDefault.
				String onCaption = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(leftSuffix).
					toString(), blankDefault);
				String offCaption = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(middleSuffix).toString(),
					blankDefault);
				String nullCaption = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(rightSuffix).
					toString(), blankDefault);
				// With no stored value and both the on and off captions non-empty, the starting
				// value comes from the row's defaultSuffix key.
				if ((currentValue == null || currentValue.length() == 0) && onCaption.length() > 0 && offCaption.length() > 0)
					currentValue = getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(defaultSuffix).toString());
				PreferenceCheckBox checkbox = new PreferenceCheckBox(settingValue, onCaption, offCaption, nullCaption);
				// The box starts checked when there is still no value and one of the two captions
				// is empty, or when the value matches onCaption ignoring case.
				if ((currentValue == null || currentValue.length() == 0) && (onCaption.length() == 0 || offCaption.length() == 0) ||
					currentValue != null && currentValue.equalsIgnoreCase(onCaption))
					checkbox.setSelected(true);
				currentRow.add(checkbox, new GridBagConstraints(1, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			} else if (settingType.equalsIgnoreCase(noneType)) {
				// The flag enables validation on the field only when it equals trueValue ignoring
				// case; the width is parsed with countDefault as fallback.
				String hideDefault = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(flagSuffix).toString(),
					flagDefault);
				int textLength = Integer.parseInt(getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).
					append(widthSuffix).toString(), countDefault));
				SettingCheckBox inputBox = new SettingCheckBox(null, settingValue, textLength);
				if (hideDefault.equalsIgnoreCase(trueValue))
					inputBox.setValidationEnabled(true);
				inputBox.setText(currentValue);
				// Fields wider than 50 stretch horizontally; at 60 the field fills the column,
				// while at 20 it keeps its preferred size.
				currentRow.add(inputBox, new GridBagConstraints(1, row++, 1, 1, 1, 0, GridBagConstraints.WEST, textLength > 50 ? GridBagConstraints.HORIZONTAL :
					GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
			} else if (settingType.equalsIgnoreCase(rangeType)) {
				String unitsDefault = getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(flagSuffix).toString(),
					flagDefault);
				int unitsFirst = Integer.parseInt(getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(minSuffix).
					toString(), countDefault));
				int unitsLast = Integer.parseInt(getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(maxSuffix).
					toString(), countDefault));
				// unitsWidth is unitsFirst, plus unitsLast + 1 when unitsLast is positive: 3 and 2
				// give 6, while 3 and 0 give 3.
				int unitsWidth = unitsFirst;
				if (unitsLast > 0)
					unitsWidth += unitsLast + 1;
				LoggingComponent logComponent = new LoggingComponent(settingValue, unitsFirst, unitsLast, unitsWidth);
				// The pixel width is 10 + 11 * (first + last), so 3 and 2 give 65; maximum and
				// preferred sizes are the same, so the field is not widened beyond that.
				logComponent.setMaximumSize(new Dimension(10 + 11 * (unitsFirst + unitsLast), logComponent.getPreferredSize().height));
				logComponent.setPreferredSize(new Dimension(10 + 11 * (unitsFirst + unitsLast), logComponent.getPreferredSize().height));
				if (unitsDefault.equalsIgnoreCase(trueValue))
					logComponent.setValidationEnabled(true);
				logComponent.setText(currentValue);
				currentRow.add(logComponent, new GridBagConstraints(1, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
			} else if (settingType.equalsIgnoreCase(listType)) {
				// The value and caption arrays are parallel, with entry n at index n - 1, and are
				// handed to MappedComboBox together with the setting key.
				int entryCount = Integer.parseInt(getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).
					append(listCountSuffix).toString(), countDefault));
				String[] textArray = new String[entryCount];
				String[] captionArray = new String[entryCount];

				for (int entry = 1; entry <= entryCount; entry++) {
					textArray[entry - 1] = getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(listItemSegment).append(entry).
						append(textSuffix).toString());
					captionArray[entry - 1] = getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(listItemSegment).append(entry).
						append(captionSuffix).toString());
				}

				MappedComboBox comboBox = new MappedComboBox(settingValue, captionArray, textArray);
				comboBox.selectByValue(currentValue);
				currentRow.add(comboBox, new GridBagConstraints(1, row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
			} else if (settingType.equalsIgnoreCase(checkedValue)) {
				SettingCheckBox checkbox = new SettingCheckBox(null, settingValue);
				checkbox.setText(currentValue);
				int fileCount = Integer.parseInt(getStringOrDefault(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).
					append(choiceCountSuffix).toString(), countDefault));
				ExtensionFileFilter[] filter = new ExtensionFileFilter[fileCount];

				for (int fileName = 1; fileName <= fileCount; fileName++) {
					filter[fileName - 1] = new ExtensionFileFilter(new String[] {
						getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(choiceSegment).append(fileName).
							append(choiceValueSuffix).toString())},
						getString(new StringBuffer(keyPrefix).append(index).append(rowSegment).append(rowOffset).append(choiceSegment).append(fileName).
							append(captionSuffix).toString()));
				}

				currentRow.add(checkbox, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 0), 0, 0));
				DataButton dataButton = new DataButton(checkbox, filter, PropertyFormDialog.groupName);
				dataButton.setToolTipText(PropertyFormDialog.tooltipText);
				currentRow.add(dataButton, new GridBagConstraints(2, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
			}
		}

		// The grid of rows is placed into detailPanel's BorderLayout under rowLayoutKey, replacing
		// what removeAll cleared at the start.
		detailPanel.add(currentRow, PropertyFormDialog.rowLayoutKey);
		// Reads the current divider location and writes it back unchanged once the detail contents
		// have been replaced.
		splitPane.setDividerLocation(splitPane.getDividerLocation());
	}

	/**
	 * XORs every character with the same fixed constant and returns a string of the same length,
	 * so applying the method twice gives back the input.
	 */
	private static String xorString(String string) {
		int length = string.length();
		char[] characters = new char[length];

		for (int offset = 0; offset < length; offset++) {
			characters[offset] = (char)(string.charAt(offset) ^ 0x43C2);
		}

		return new String(characters);
	}

}
