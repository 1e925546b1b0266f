/*
 * Action listener that switches the owning export dialog to database output: it enables the
 * database label, URL and name labels and fields and the truncate option, and it disables the
 * delimiter label, radios, custom field and quotes option.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the database controls of the export dialog and disables the
 * delimiter controls
 */
final class EnableControlsListener implements ActionListener {
    final DataExportDialog owner;

    EnableControlsListener(DataExportDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
    	    owner.databaseLabel.setEnabled( true);
    		owner.truncateCheckBox.setEnabled( true);
    		
	    	owner.databaseUrlLabel.setEnabled( true);    	
	    	owner.databaseNameLabel.setEnabled( true);    	
	    	owner.databaseUrlField.setEnabled( true);    	
	    	owner.databaseNameField.setEnabled( true);    	
	    	owner.truncateCheckBox.setEnabled( true);
	    	
	    	// The delimiter controls are disabled as a group, so none of them can change the
	    	// export while database output is chosen.
	    	owner.delimiterLabel.setEnabled( false);    	
	    	owner.commaRadio.setEnabled( false);    	
	    	owner.tabRadio.setEnabled( false);    	
	    	owner.customRadio.setEnabled( false);    	
	    	owner.customDelimiterField.setEnabled( false);    	    	
	    	owner.quotesCheckBox.setEnabled( false);    	    	    	
    }
}
