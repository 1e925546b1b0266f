/*
 * Fills two date editors from user properties and turns them into a find-in-files filter on
 * last-modified time. Both getTime and generateFileFilter use -1 to mean an unset bound.
 * generateFileFilter returns null when neither bound is set, and otherwise a DateFilter that holds
 * both bounds. saveFields writes the same values back as millisecond strings.
 */
package com.valsaren.components.findInFiles;

import com.valsaren.Messages;
import com.valsaren.components.DateTimeEditor;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;

/**
 * Filters found files on their last-modified date. Both bounds are exclusive, and an empty field
 * means no bound.
 */
public class DateFilterPanel extends StandardPanel implements FileFilterGenerator
{
    protected static final String NAME_AFTER = Messages.getString("DateFilterPanel.ModifiedAfter"); //$NON-NLS-1$
    protected static final String NAME_BEFORE = Messages.getString("DateFilterPanel.ModifiedBefore"); //$NON-NLS-1$

    protected DateTimeEditor afterField = new DateTimeEditor();
    protected DateTimeEditor beforeField = new DateTimeEditor();

    DateFilterPanel()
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
        p.add(new JLabel(NAME_AFTER), c);
        // Only the field column has weightx 1.0, so it takes the extra width; weightx goes back to
        // 0 before the second label.
        c.gridx++;
        c.weightx = 1.0;
        p.add(afterField, c);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        p.add(new JLabel(NAME_BEFORE), c);
        c.gridx++;
        c.weightx = 1.0;
        p.add(beforeField, c);
        add(p, BorderLayout.NORTH);

        // The dates are stored as milliseconds; an empty or missing value empties the field (the
        // editor starts at the current time).
        afterField.setDate(getDate("find_in_files.file_date_after"));
        beforeField.setDate(getDate("find_in_files.file_date_before"));
    }

    protected Date getDate(String key)
    {
        String millis = ApplicationProperties.getUserProperty(key);
        // A stored value that is not a whole number makes Long.parseLong throw
        // NumberFormatException, which is not caught here or in the constructor.
        return (millis == null || millis.length() == 0) ? null : new Date(Long.parseLong(millis));
    }

    public FileFilter generateFileFilter()
    {
        long after = getTime(afterField);
        long before = getTime(beforeField);
        // A null filter means no date test at all; otherwise a DateFilter gets each bound, or -1
        // for a missing one.
        return (after == -1 && before == -1) ? null : new DateFilter(after, before);
    }

    /**
     * The editor keeps its last date when its text is cleared, so the text decides if it is set.
     */
    protected long getTime(DateTimeEditor field)
    {
        return (field.editField.getText().length() == 0 || field.getDate() == null) ? -1 : field.getDate().getTime();
    }

    class DateFilter implements FileFilter
    {
        protected long after;
        protected long before;
        DateFilter(long after, long before)
        {
            this.after = after;
            this.before = before;
        }

        public boolean accept(FileContainer file, FindInFilesDialog dialog)
        {
            if (file == null)
                return false;

            long modified = file.lastModified();

            // A bound of -1 skips that test. With after 1000 and before 2000, a file modified at
            // 1000 or 2000 is rejected and one at 1500 is accepted.
            if ((after != -1 && modified <= after) || (before != -1 && modified >= before))
                return false;

            return true;
        }
    }

    /**
     * Uses the same keys the constructor reads.
     */
    public void saveFields()
    {
        long after = getTime(afterField);
        long before = getTime(beforeField);
        // An unset bound is stored as an empty string, which getDate reads back as null, so the
        // field starts empty next time.
        ApplicationProperties.setUserProperty("find_in_files.file_date_after", after == -1 ? "" : String.valueOf(after));
        ApplicationProperties.setUserProperty("find_in_files.file_date_before", before == -1 ? "" : String.valueOf(before));
    }
}
