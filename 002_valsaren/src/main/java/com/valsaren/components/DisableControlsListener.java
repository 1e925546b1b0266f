/*
 * Action listener that switches the owning export dialog to delimited-file output: it disables the
 * database label, URL and name labels and fields and the truncate option, and it enables the
 * delimiter label, radios, custom field and quotes option.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disables the database controls of the export dialog and enables the
 * delimiter controls
 */
final class DisableControlsListener implements ActionListener {
    final DataExportDialog owner;

    DisableControlsListener(DataExportDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
    	    owner.databaseLabel.setEnabled( false);
    		owner.truncateCheckBox.setEnabled( false);
    		
	    	owner.databaseUrlLabel.setEnabled( false);    	
	    	owner.databaseNameLabel.setEnabled( false);    	
	    	owner.databaseUrlField.setEnabled( false);    	
	    	owner.databaseNameField.setEnabled( false);    	
	    	owner.truncateCheckBox.setEnabled( false);
	    	
	    	// The delimiter controls are enabled as a group, so the custom delimiter field is
	    	// editable whichever radio is selected.
	    	owner.delimiterLabel.setEnabled( true);    	
	    	owner.commaRadio.setEnabled( true);    	
	    	owner.tabRadio.setEnabled( true);    	
	    	owner.customRadio.setEnabled( true);    	
	    	owner.customDelimiterField.setEnabled( true);    	    	
	    	owner.quotesCheckBox.setEnabled( true);    	    	    	
    }
}
