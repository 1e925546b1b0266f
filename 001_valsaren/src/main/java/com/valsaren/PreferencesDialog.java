/*
 * Builds a modal preferences dialog whose categories and controls come entirely from the bundled
 * optionList.properties resource. Setup backs up the user properties, switches saving off, loads
 * the resource and lists each option's localised description. Selecting a list entry rebuilds a
 * GridBagLayout panel of labelled controls (radio groups, check boxes, text, number, font, combo,
 * file and name/value lists) from that option's numbered sub-keys, seeding most of them from the
 * current user property. OK switches saving back on and saves, while Cancel restores the backup
 * first, so the backup must be taken before any control can edit a property.
 */
package com.valsaren;

import com.valsaren.components.ConfigurableFileFilter;
import com.valsaren.components.SplitPane;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.option.OptionCheckBox;
import com.valsaren.components.option.OptionComboBox;
import com.valsaren.components.option.OptionFileButton;
import com.valsaren.components.option.OptionFont;
import com.valsaren.components.option.OptionNameValueList;
import com.valsaren.components.option.OptionNumberField;
import com.valsaren.components.option.OptionRadioButton;
import com.valsaren.components.option.OptionTextField;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The preferences dialog class is responsible for creating the frame which contains all of the dialogs options.
 */
public class PreferencesDialog extends StandardDialog implements ListSelectionListener {

  protected BorderLayout	borderLayout1 = new BorderLayout();
  protected BorderLayout	optionGrid = new BorderLayout();    
  protected JList		optionList = new JList();
  protected StandardPanel	optionPane = new StandardPanel();
  /**
   * The option list and the option pane share this split pane, which setupJBs places in the centre
   * of the main panel.
   */
  protected SplitPane		splitPane = new SplitPane("preferences_splitpane", 0.30f, optionList, optionPane, true);
  /**
   * Holds the pairs read from optionList.properties; every option and sub-option is described by
   * keys of the form option_N_... in it.
   */
  protected Properties		optionProperties = new Properties();
  /**
   * Maps each description shown in the list to its 1-based option number, so valueChanged can turn
   * the selected string back into a key prefix; two options with the same description would keep
   * only the later number.
   */
  protected HashMap		optionLookup = new HashMap();
  /**
   * Language code of the default locale; the constructor sets it to null for English so
   * getLocaleProperty reads only the unsuffixed keys.
   */
  protected String		locale = Locale.getDefault().getLanguage();

/**
 * Creates the preferences dialog and shows it modally.
 *
 * @exception HeadlessException
 */
public PreferencesDialog() throws HeadlessException {
    super(3,ApplicationProperties.getMainFrame(), Messages.getString("PreferencesDialog.ValsarenPreferences"),true);

    // Any failure while building the dialog, such as an absent or malformed resource, is shown in
    // an error dialog instead of leaving the constructor.
    try {

     // Convert english to no locale
     if(locale.equalsIgnoreCase("en")) {
       // For example, a default language of en makes a lookup of option_1_description ignore
       // option_1_description_en and read the plain key.
       locale = null;
     }

     setupJBs();

    }

    catch (Exception e) {
      ApplicationProperties.displayErrorDialog(e);
    }

}

private void setupJBs() throws Exception {

		mainPanel.setLayout(borderLayout1);

		splitPane.setPinSlider(2);
		mainPanel.add(splitPane,  BorderLayout.CENTER);

		// Setup the lists contents
		optionPane.setLayout(optionGrid);

		// The backup is taken before any control exists, so cancelAction can restore exactly these
		// values.
		ApplicationProperties.backupUserProperties();		

		// Saving stays off while the dialog is open; okAction and cancelAction each switch it back
		// on.
		ApplicationProperties.setSavingUserProperties(false);        

        // Get the options that user can select
		optionProperties = new Properties();

        // getResource returns null when the resource is absent, and openStream on it then throws,
        // which the constructor's catch reports.
        URL class_list_url = this.getClass().getResource("/com/valsaren/optionList.properties");

		InputStream class_list_stream = class_list_url.openStream();
		// The finally block closes the stream even when load throws.
		try {
			optionProperties.load(class_list_stream);
		}
		finally {
			class_list_stream.close();
		}

		// The options key gives the number of categories; without it the count is 0 and the list
		// stays empty, while a non-numeric value throws NumberFormatException.
		int number_of_options = Integer.parseInt(optionProperties.getProperty("options","0"));

		Vector a_list = new Vector(number_of_options);

		String option_description = null;

		// Options are numbered from 1, so with options=3 the keys option_1_description to
		// option_3_description are read and listed in that order.
		for(int option=1; option<=number_of_options; option++) {
			option_description = getLocaleProperty("option_"+option+"_description" );
			optionLookup.put(option_description, new Integer(option));
			a_list.add(option_description);
		}

		optionList.setListData(a_list);
		// The listener is added only after the data is set, so filling the list does not run
		// valueChanged.
		optionList.addListSelectionListener(this);

		// Centre in window of ownerframe
		centerInWindow();
		goModal(null);
}


/**
 * Event handler, determines what happens when the OK button is clicked.
 */
public void okAction(){
	// Saving is switched back on first, reversing setupJBs, and only then are the properties saved
	// and loadAliases run.
	ApplicationProperties.setSavingUserProperties(true);
	ApplicationProperties.saveUserProperties();
	ApplicationProperties.loadAliases();
	super.okAction();
}

/**
 * Event handler, determines what happens when the cancel button is clicked.
 */
public void cancelAction(){
	// The backup from setupJBs is restored before saving is switched back on, so edits made in the
	// dialog are dropped.
	ApplicationProperties.revertUserProperties();
	ApplicationProperties.setSavingUserProperties(true);
	super.cancelAction();
}

/**
 * With locale de, a lookup of option_2_description first reads option_2_description_de and falls
 * back to option_2_description only when that key is missing; with a null locale only the plain
 * key is read, and null comes back if it is absent.
 */
public String getLocaleProperty(String p_Property) {
	String localised_property = locale == null ? null : optionProperties.getProperty(p_Property+"_"+locale);
	return localised_property == null ? optionProperties.getProperty(p_Property) : localised_property;
}

/**
 * Same lookup, but when both keys are missing p_FallbackValue is returned instead of null.
 */
public String getLocaleProperty(String p_Property, String p_FallbackValue) {
	String localised_property = locale == null ? null : optionProperties.getProperty(p_Property+"_"+locale);
	return localised_property == null ? optionProperties.getProperty(p_Property, p_FallbackValue) : localised_property;
}

/**
 * Reads a key with no locale suffix, as used for counts, types and tokens.
 */
public String getProperty(String p_PropertyName) {
	return optionProperties.getProperty(p_PropertyName);
}

public String getProperty(String p_PropertyName, String p_Default) {
	return optionProperties.getProperty(p_PropertyName, p_Default);
}

/**
 * Called whenever the value of the selection changes.
 * @param e the event that characterizes the change.
 */
public void valueChanged(ListSelectionEvent e) {

   // With nothing selected (a ctrl-click on the selected entry) the shown options stay.
   if (optionList.getSelectedValue() == null) return;

   // Controls of the previously selected option are discarded before the new grid is built.
   optionPane.removeAll();
				
   // Turns the selected description back into its number; selecting the second description gives
   // 2, so every key below starts with option_2_.
   int option = ((Integer)optionLookup.get(optionList.getSelectedValue())).intValue();
   
   StandardPanel option_grid_panel = new StandardPanel();
   
   option_grid_panel.setLayout(new GridBagLayout());
				
   // The _subs key has no default, so an option without it makes parseInt throw
   // NumberFormatException on null.
   int sub_options = Integer.parseInt(getProperty("option_"+option+"_subs"));

   Font default_label_font = new JLabel().getFont();

   // Section headings use the default label font in bold and 3 points larger.
   Font label_grid_header_font = new Font(default_label_font.getFontName(), Font.BOLD, default_label_font.getSize()+3);

   // Next free grid row; each heading and each control row advances it, so rows follow the
   // sub-option order.
   int grid_position = 0;

   for(int sub=1; sub<=sub_options; sub++) {

	String sub_heading = getLocaleProperty("option_"+option+"_sub_"+sub+"_heading", ""	);

	String sub_label = getLocaleProperty("option_"+option+"_sub_"+sub+"_label", ""	);
	
	String sub_type_token = getProperty("option_"+option+"_sub_"+sub+"_token",""	);

        // Current value of the property this sub-option edits, used below to seed the controls.
        String user_prop_value = ApplicationProperties.getDefaultedUserProperty(sub_type_token);	

	// A non-empty heading gets its own row above the sub-option, made 20 pixels taller than needed
	// and anchored south-west so it sits close to the controls it introduces.
	if(sub_heading != null && sub_heading.length() > 0 ) {

		JLabel grid_header_label = new JLabel(sub_heading);
		grid_header_label.setFont(label_grid_header_font);

		Dimension grid_header_heading_size = grid_header_label.getPreferredSize();
		grid_header_label.setPreferredSize( new Dimension( grid_header_heading_size.width, grid_header_heading_size.height+20) );
		option_grid_panel.add(grid_header_label, new GridBagConstraints(0,grid_position++,1,1,0,0,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );

	}

	JLabel option_label = new JLabel(sub_label);

	option_grid_panel.add(option_label, new GridBagConstraints(0,grid_position,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,5,0,0),0,0) );

	// An empty label is given a 1x20 size so its row still keeps a height.
	if(sub_label.length() == 0) {
			option_label.setPreferredSize(new Dimension(1,20));
	}

	String sub_type = getProperty("option_"+option+"_sub_"+sub+"_type","");

	// Each radio of a group takes its own row in column 1, with the sub-option label only on the
	// first of those rows.
	if(sub_type.equalsIgnoreCase("radio")) {

		int radio_num = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_radio_num"));

		ButtonGroup option_button_group = new ButtonGroup();		

		for(int radio=1; radio<=radio_num;radio++ ){

			String radio_type = getProperty("option_"+option+"_sub_"+sub+"_radio_"+radio+"_type", "text");

			String radio_value = getProperty("option_"+option+"_sub_"+sub+"_radio_"+radio+"_value");			

			// File radios get no token of their own; their text field carries it
			OptionRadioButton radio_button = new OptionRadioButton( radio_type.equalsIgnoreCase("file") ?  null : sub_type_token, radio_value, getLocaleProperty("option_"+option+"_sub_"+sub+"_radio_"+radio+"_desc"), null);

			option_button_group.add(radio_button);				

			option_grid_panel.add(radio_button, new GridBagConstraints(1,grid_position,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,5,0,0),0,0) );

			// A radio is selected when both the stored value and its own value are empty, when its
			// value is ?? and any value is stored, or when the two match ignoring case; with
			// stored abc and radio values "" and ??, the ?? radio is chosen. When more than one
			// matches, the ButtonGroup keeps the last one set.
			if( ( (user_prop_value == null || user_prop_value.length() == 0) && (radio_value == null || radio_value.length() == 0) ) ||
			    ( user_prop_value != null && radio_value != null && radio_value.equals("??") && user_prop_value.length() > 0 ) ||
			    ( (radio_value != null && user_prop_value != null) && radio_value.equalsIgnoreCase(user_prop_value) )  ) {
				radio_button.setSelected(true);
			}

			// Text radios need no extra component; file radios get a text field and browse button
			// on the same row.
			if(radio_type.equalsIgnoreCase("text")) {
				// Do nothing here
			}
			else if(radio_type.equalsIgnoreCase("file")) {

				// Add a text box and ... button
				OptionTextField option_text_field = new OptionTextField(radio_button, sub_type_token);
				// The stored value goes into the field whatever radio is selected.
				option_text_field.setText(user_prop_value);
				option_grid_panel.add(option_text_field, new GridBagConstraints(2,grid_position,1,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0,7,0,0),0,0) );

				// Each filter k reads a _files pattern and uses the _descs description if present,
				// otherwise _desc.
				int num_filters = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_file_filters","0"));

				ConfigurableFileFilter[] config_filters = new ConfigurableFileFilter[num_filters];

				for(int file_filt=1; file_filt<=num_filters; file_filt++) {
					final String the_files = getProperty("option_"+option+"_sub_"+sub+"_file_filter_"+file_filt+"_files");
					config_filters[file_filt-1] = new ConfigurableFileFilter(new String[] {the_files}, getLocaleProperty("option_"+option+"_sub_"+sub+"_file_filter_"+file_filt+"_descs", getLocaleProperty("option_"+option+"_sub_"+sub+"_file_filter_"+file_filt+"_desc")));
				}

				OptionFileButton option_file_button = new OptionFileButton(option_text_field, config_filters,"..." );
				option_file_button.setToolTipText(Messages.getString("PreferencesDialog.FindFile"));
				option_grid_panel.add(option_file_button, new GridBagConstraints(3,grid_position,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );
			}

  		    // Advances once per radio, after any file controls have been placed on that radio's
  		    // row.
  		    grid_position++;

		}
	}
	else if(sub_type.equalsIgnoreCase("check")) {


		String check_on = getProperty("option_"+option+"_sub_"+sub+"_check_on","");
		
		String check_off = getProperty("option_"+option+"_sub_"+sub+"_check_off","");

		String check_desc = getLocaleProperty("option_"+option+"_sub_"+sub+"_check_desc", "");		

		//
		// If there is no user property defined for this value and there is a defined on/off pair then set to the default.
		//
		if( (user_prop_value == null || user_prop_value.length() == 0) && ( (check_on.length() > 0) && (check_off.length() > 0) ) ) {
			user_prop_value = getProperty("option_"+option+"_sub_"+sub+"_check_default");
		}

		OptionCheckBox option_check_box = new OptionCheckBox(sub_type_token, check_on, check_off, check_desc);

		// Check option should be selected unless both the values are defined but do not match the user_property_value which has been defined
		if( ( ( user_prop_value == null || user_prop_value.length() == 0 ) && !(  ( check_on.length() > 0 ) && (check_off.length() > 0 ) ) ) ||
                    ( user_prop_value != null && user_prop_value.equalsIgnoreCase(check_on) )  ) {
			option_check_box.setSelected(true);
		}

		option_grid_panel.add(option_check_box, new GridBagConstraints(1,grid_position,1,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0,5,0,0),0,0) );

	        grid_position++;

	}
	else if(sub_type.equalsIgnoreCase("text")) {

		String required = getProperty("option_"+option+"_sub_"+sub+"_required","no");

		// The size sets the field width and also picks the fill: above 50 the field stretches
		// across its column.
		int size = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_size","0"));		

		OptionTextField option_text_field = new OptionTextField(null, sub_type_token, size);

		if(required.equalsIgnoreCase("yes")) {
			option_text_field.setIsRequired(true);
		}
		
		option_text_field.setText(user_prop_value);

		option_grid_panel.add(option_text_field, new GridBagConstraints(1,grid_position++,1,1,1,0, GridBagConstraints.WEST, size > 50 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );
	}
	else if(sub_type.equalsIgnoreCase("font")) {

		String font_type = getProperty("option_"+option+"_sub_"+sub+"_token2","");

		option_grid_panel.add(new OptionFont(font_type, sub_type_token), new GridBagConstraints(1,grid_position++, 1,1, 1.0f, 0f , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0,7,0,0),0,0) );

	}
	else if(sub_type.equalsIgnoreCase("number")) {

		String required = getProperty("option_"+option+"_sub_"+sub+"_required","no");		

		int size_above = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_size_above","0"));		

		int size_below = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_size_below","0"));		

		// Width counts digits above the point plus, when decimals exist, those below and one more
		// column; size_above 5 and size_below 2 give 8.
		int text_field_size = size_above;

		if(size_below > 0 ) {
			text_field_size += size_below+1;
		}

		OptionNumberField option_number_text_field = new OptionNumberField(sub_type_token, size_above, size_below, text_field_size);

		// Pinning the minimum to the preferred size stops GridBagLayout shrinking the field when
		// space is short.
		option_number_text_field.setMinimumSize(option_number_text_field.getPreferredSize());

		if(required.equalsIgnoreCase("yes")) {
			option_number_text_field.setIsRequired(true);
		}
		
		option_number_text_field.setText(user_prop_value);		

		option_grid_panel.add(option_number_text_field, new GridBagConstraints(1,grid_position++,1,1,1,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );

	}
	else if(sub_type.equalsIgnoreCase("combo")) {

		// Values and descriptions are parallel arrays indexed from 0 for keys numbered from 1, so
		// value_1 and its desc land at index 0.
		int sub_values_num = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_values","0"));

		String[] sub_values_values = new String[sub_values_num];
		String[] sub_values_descs = new String[sub_values_num];		

		for(int sub_size=1; sub_size<=sub_values_num; sub_size++) {
			sub_values_values[sub_size-1] = getProperty("option_"+option+"_sub_"+sub+"_value_"+sub_size+"_value");
			sub_values_descs[sub_size-1] = getLocaleProperty("option_"+option+"_sub_"+sub+"_value_"+sub_size+"_desc");
		}

		OptionComboBox combo = new OptionComboBox(sub_type_token, sub_values_descs, sub_values_values);
		combo.setSelectedValue(user_prop_value);

		option_grid_panel.add(combo, new GridBagConstraints(1,grid_position++,1,1,1,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );

	}
	else if(sub_type.equalsIgnoreCase("file")) {

		OptionTextField option_text_field = new OptionTextField(null, sub_type_token);
		option_text_field.setText(user_prop_value);		

		int num_filters = Integer.parseInt(getProperty("option_"+option+"_sub_"+sub+"_file_filters","0"));

		ConfigurableFileFilter[] config_filters = new ConfigurableFileFilter[num_filters];

		for(int file_filt=1; file_filt<=num_filters; file_filt++) {
			final String the_files = getProperty("option_"+option+"_sub_"+sub+"_file_filter_"+file_filt+"_files");
			// Unlike the file radio, a plain file sub-option reads only the _desc description.
			config_filters[file_filt-1] = new ConfigurableFileFilter(new String[] {the_files}, getLocaleProperty("option_"+option+"_sub_"+sub+"_file_filter_"+file_filt+"_desc"));

		}

		option_grid_panel.add(option_text_field, new GridBagConstraints(1,grid_position,1,1,1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0,7,0,0),0,0) );
		OptionFileButton option_file_button = new OptionFileButton(option_text_field, config_filters,"..." );
		option_file_button.setToolTipText(Messages.getString("PreferencesDialog.FindFile"));

		option_grid_panel.add(option_file_button, new GridBagConstraints(2,grid_position++,1,1,0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );

	}
	else if(sub_type.equalsIgnoreCase("name_value_list")) {

		// The list sits in column 0 with both weights 1 and fills both ways, so it takes spare
		// room in the grid.
		option_grid_panel.add(new OptionNameValueList(sub_type_token), new GridBagConstraints(0,grid_position++,1,1,1,1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0,7,0,0),0,0) );

	}

	// Add a blank filler row at the end of this option
	if(sub == sub_options) {
		// Its weights of 1 soak up spare space so the rows above stay packed at the top left.
		option_grid_panel.add(new JLabel(""), new GridBagConstraints(0,grid_position++,1,1,1,1, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0,7,0,0),0,0) );	
	}
  }

  // Placed at NORTH of the option pane's BorderLayout, so the grid keeps its preferred height at
  // the top.
  optionPane.add(option_grid_panel, BorderLayout.NORTH);
  option_grid_panel.setSize(option_grid_panel.getPreferredSize());
  // The split pane is laid out again after the option pane's contents were replaced.
  splitPane.doLayout();
}

}
