/*
 * Builds a panel with two optional size bounds, each a number plus a unit of bytes, kb or mb, and
 * turns them into a SizeFilter that checks each file's length. The constructor restores the
 * numbers and units from user properties, and saveFields writes the same four keys back.
 * generateFileFilter returns null when both numbers are empty. Otherwise SizeFilter converts each
 * bound to bytes once, using -1 for a bound left empty, and accept compares the file length
 * against both.
 */
package com.valsaren.components.findInFiles;

import com.valsaren.Messages;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.components.NumberField;
import com.valsaren.components.StandardPanel;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SizeFilterPanel extends StandardPanel implements FileFilterGenerator
{
    protected static final String NAME_GREATER_THAN = Messages.getString("SizeFilterPanel.FileIsGreaterThan"); //$NON-NLS-1$
    protected static final String NAME_LESS_THAN = Messages.getString("SizeFilterPanel.FileIsLessThan"); //$NON-NLS-1$
    /**
     * SizeFilter compares the selected unit against entries 1 and 2 by value, so reordering or
     * renaming these entries changes the multiplier chosen.
     */
    protected static final String[] UNITS = {"Bytes", "kb", "mb"};

    protected NumberField greaterField = new NumberField(9, 0,9);
    protected NumberField lessField = new NumberField(9, 0, 9);
    protected JComboBox greaterUnitField = new JComboBox(UNITS);
    protected JComboBox lessUnitField = new JComboBox(UNITS);

    SizeFilterPanel()
    {
        setLayout(new BorderLayout());
        StandardPanel p = new StandardPanel();
        p.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        c.gridx = 0;
        c.insets = new Insets(2,5,3,0);
        p.add(new JLabel(NAME_GREATER_THAN), c);
        c.gridx++;
        p.add(greaterField, c);
        c.gridx++;
        p.add(greaterUnitField, c);
        c.gridx = 0;
        c.gridy++;
        p.add(new JLabel(NAME_LESS_THAN), c);
        c.gridx++;
        p.add(lessField, c);
        // Only the last column gets weight, so spare width goes to the right of the less-than unit
        // combo and the rows stay left-aligned.
        c.weightx = 1.0;
        c.gridx++;
        p.add(lessUnitField, c);
        add(p, BorderLayout.NORTH);

        // Setting minimum size to preferred size keeps the number fields from collapsing when the
        // dialog is narrow.
        lessField.setMinimumSize(lessField.getPreferredSize());
        greaterField.setMinimumSize(greaterField.getPreferredSize());

        lessField.setText(ApplicationProperties.getUserProperty("find_in_files.file_size_less_than"));
        greaterField.setText(ApplicationProperties.getUserProperty("find_in_files.file_size_greater_than"));
        String greaterUnits = ApplicationProperties.getDefaultedUserProperty("find_in_files.file_size_greater_than_unit");
        String lessUnits = ApplicationProperties.getDefaultedUserProperty("find_in_files.file_size_less_than_unit");
        // Only a non-null stored unit changes the selection; otherwise the combo keeps its first
        // entry, bytes.
        if (greaterUnits != null)
            greaterUnitField.setSelectedItem(greaterUnits);
        if (lessUnits != null)
            lessUnitField.setSelectedItem(lessUnits);
    }

    public FileFilter generateFileFilter()
    {
        return ((greaterField.getText() == null || greaterField.getText().length() == 0) && (lessField.getText() == null || lessField.getText().length() == 0)) ? null : new SizeFilter(greaterField.getText(), (String)greaterUnitField.getSelectedItem(),
                lessField.getText(), (String)lessUnitField.getSelectedItem());
    }

    class SizeFilter implements FileFilter
    {
        protected long greater = -1;
        protected long less = -1;
        SizeFilter(String greaterStr, String greaterUnit, String lessStr, String lessUnit)
        {
            // A unit that is neither kb nor mb is treated as bytes.
            boolean greaterKB = greaterUnit.equals(UNITS[1]);
            boolean greaterMB = greaterKB ? false : greaterUnit.equals(UNITS[2]);
            boolean greaterBytes = !greaterKB && !greaterMB;
            boolean lessKB = lessUnit.equals(UNITS[1]);
            boolean lessMB = lessKB ? false : lessUnit.equals(UNITS[2]);
            boolean lessBytes = !lessKB && !lessMB;
            // Converts the typed number to bytes: kb times 1024, mb times 1048576, so "2" mb
            // becomes 2097152; an empty field becomes -1, meaning no bound.
            greater = (greaterStr == null || greaterStr.length() == 0) ? -1 : (Long.parseLong(greaterStr) * (greaterBytes ? 1 : (greaterKB ? 1024 : 1048576)));
            less = (lessStr == null || lessStr.length() == 0) ? -1 : (Long.parseLong(lessStr) * (lessBytes ? 1 : (lessKB ? 1024 : 1048576)));
        }

        public boolean accept(FileContainer file, FindInFilesDialog dialog)
        {
            if (file == null)
                return false;

            if(greater == -1 && less == -1)
                return true;

            long len = file.length();

            // Both bounds are exclusive: with greater set to 10 kb (10240), a file of exactly
            // 10240 bytes is rejected, and a file must also be strictly below less. When both are
            // set and less is not above greater, no file passes.
            if ((greater != -1 && len <= greater) || (less != -1 && len >= less))
                return false;

            return true;
        }
    }

    public void saveFields()
    {
        ApplicationProperties.setUserProperty("find_in_files.file_size_less_than", lessField.getText());
        ApplicationProperties.setUserProperty("find_in_files.file_size_greater_than", greaterField.getText());
        ApplicationProperties.setUserProperty("find_in_files.file_size_greater_than_unit", (String)greaterUnitField.getSelectedItem());
        ApplicationProperties.setUserProperty("find_in_files.file_size_less_than_unit", (String)lessUnitField.getSelectedItem());
    }
}
