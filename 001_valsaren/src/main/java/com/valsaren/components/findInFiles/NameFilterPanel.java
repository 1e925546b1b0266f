/*
 * Builds a panel where the user picks a name test (equals, contains, starts with, ends with or
 * regular expression), types a name and chooses case folding, then turns those choices into a
 * NameFilter that tests each file's name. The constructor restores the last text, criterion index
 * and case setting from user properties, and saveFields writes the same three keys back.
 * generateFileFilter copies the current fields into a NameFilter, whose accept dispatches on the
 * criterion index. The equals test hands patterns containing '*' to wildCardEquals, which splits
 * the pattern and matches it recursively while checking whether the dialog was stopped.
 */
package com.valsaren.components.findInFiles;

import com.valsaren.Messages;
import com.valsaren.components.FindInFilesDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextField;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NameFilterPanel extends StandardPanel implements FileFilterGenerator
{
    protected static final String NAME_CONTAINS = Messages.getString("NameFilterPanel.Contains"); //$NON-NLS-1$
    protected static final String NAME_EQUALS = Messages.getString("NameFilterPanel.Equals"); //$NON-NLS-1$

    protected static final String NAME_STARTS_WITH = Messages.getString("NameFilterPanel.StartsWith"); //$NON-NLS-1$
    protected static final String NAME_ENDS_WITH = Messages.getString("NameFilterPanel.EndsWith"); //$NON-NLS-1$
    protected static final String NAME_REGEX = Messages.getString("NameFilterPanel.RegularExpression"); //$NON-NLS-1$
    /**
     * The order here fixes the indexes NameFilter dispatches on: 0 equals, 1 contains, 2 starts
     * with, 3 ends with, 4 regular expression.
     */
    protected static final String[] criteria = {NAME_EQUALS, NAME_CONTAINS, NAME_STARTS_WITH, NAME_ENDS_WITH, NAME_REGEX};

    protected TextField nameField = new TextField(12);
    protected JComboBox combo = new JComboBox(criteria);
    protected JCheckBox ignoreCaseCheck = new JCheckBox(Messages.getString("NameFilterPanel.IgnoreCase"), true); //$NON-NLS-1$

    NameFilterPanel()
    {
        setLayout(new BorderLayout());
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.gridy = 0;
        c.gridx = 0;
        c.insets = new Insets(2,5,3,0);
        // Widens the combo by 10 pixels and gives it the text field's height so the two line up in
        // the first row.
        combo.setPreferredSize(new Dimension(combo.getPreferredSize().width + 10, nameField.getPreferredSize().height));
        p.add(combo, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.weightx = 1.0;
        p.add(nameField, c);

        c.weightx = 0.0;
        // The check box goes in column 1 of the second row, under the text field rather than under
        // the combo.
        c.gridx = 1;
        c.gridy = 1;
        p.add(ignoreCaseCheck, c);

        add(p, BorderLayout.NORTH);

        nameField.setText(ApplicationProperties.getUserProperty("find_in_files.search_name"));
        // The stored value is the combo index that saveFields wrote, parsed back as an integer.
        String criteria = ApplicationProperties.getUserProperty("find_in_files.name_criteria_selection");
        if(criteria != null)
            combo.setSelectedIndex(Integer.parseInt(criteria));
        String caseParam = ApplicationProperties.getUserProperty("find_in_files.name_case_insensitive");
        // A missing property leaves ignore case on; otherwise only "YES", in any letter case,
        // turns it on.
        ignoreCaseCheck.setSelected(caseParam == null ? true : caseParam.equalsIgnoreCase("YES") ? true : false);
    }

    public FileFilter generateFileFilter()
    {
        // An empty name yields no filter at all; otherwise the filter captures the text, criterion
        // index and case flag as they are at this moment.
        return nameField.getText() == null || nameField.getText().length() == 0 ? null : new NameFilter(nameField.getText(), combo.getSelectedIndex(), ignoreCaseCheck.isSelected());
    }

    protected class NameFilter implements FileFilter
    {
    	protected String  match = null;
        protected int howToMatch = -1;
    	protected boolean ignoreCase = true;
        protected Pattern pattern = null;
    	NameFilter(String name, int how, boolean ignore)
    	{
    		// With ignore case on, the name is lower-cased once here, and accept lower-cases each
    		// file name so the two compare alike.
    		match = ignore ? name.toLowerCase() : name;
            howToMatch = how;
    		ignoreCase = ignore;
    		// Only the regex criterion compiles a pattern, built from the text before
    		// lower-casing, with case-insensitive and Unicode-case flags when ignoring case; an
    		// invalid expression makes Pattern.compile throw here.
    		if(howToMatch == 4)
    			pattern = Pattern.compile(name, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
    	}

    	public boolean accept(FileContainer file, FindInFilesDialog dialog)
    	{

    		if (file == null)
    			return false;

    		// An empty name or a negative criterion index accepts every file.
    		if(match == null || match.length() == 0 || howToMatch < 0)
    			return true;

    	    String filename = ignoreCase ? file.getName().toLowerCase() : file.getName();

    	    if(howToMatch == 1)
    	    {
    	        if (filename.indexOf((ignoreCase ? match.toLowerCase() : match)) >= 0)
    	            return true;
    	        return false;
    	    }
    	    else if (howToMatch == 0)
    	    {
    	        // Without '*', equals is a plain whole-name comparison.
    	        if (match.indexOf('*') == -1)
    	        {
    	            return ignoreCase ? filename.equalsIgnoreCase(match) : filename.equals(match);
    	        }
    	        return wildCardEquals((ignoreCase ? filename.toLowerCase() : filename), (ignoreCase ? match.toLowerCase() : match), dialog);
    	    }
    	    else if (howToMatch == 2) // Starts with
                return filename.startsWith((ignoreCase ? match.toLowerCase() : match));
            else if(howToMatch == 3) // Ends with
                return filename.endsWith((ignoreCase ? match.toLowerCase() : match));
            else if(howToMatch == 4) // Regex
            {
                // find succeeds on a match anywhere in the name, so a whole-name test needs
                // anchors in the expression.
                Matcher matcher = pattern.matcher(filename);
                return matcher.find();
            }
    	    else
    	        return true;
    	}

    	/**
    	 * Equality where one of the strings may contain * to match 0 or more characters
    	 *
    	 */
    	public boolean wildCardEquals(String string, String wildCardString, FindInFilesDialog dialog)
    	{
    		boolean lastCharEqualWild = false;
    		Array breakdown = new Array();
    		int offset = 0;

    		// Splits the pattern into literal runs and "*" entries; for example "a*b*c" becomes
    		// "a", "*", "b", "*", "c", and "*.java" becomes "*", ".java".
    		for (int i = 0; i < wildCardString.length(); i++)
    		{
    			if (lastCharEqualWild)
    			{
    				breakdown.addElement(wildCardString.substring(offset, i));
    				lastCharEqualWild = false;
    				offset = i;
    			}
    			else if (wildCardString.charAt(i) == '*')
    			{
    				if (i > offset)
    					breakdown.addElement(wildCardString.substring(offset, i));
    				lastCharEqualWild = true;
    				offset = i;
    			}
    		}

    		// The text after the last split point is always added, so a trailing "*" ends the list
    		// as its own entry.
    		breakdown.addElement(wildCardString.substring(offset, wildCardString.length()));
    		boolean returnValue = findWildString(breakdown, 0, string, 0, dialog);
    		return returnValue;
    	}

    	/**
    	 * Walks the pieces from breakdownOffset against string from stringOffset: the first
    	 * literal must be a prefix, the last must be a suffix, and each middle literal is tried at
    	 * every later occurrence, backtracking on failure. Tracing "a*b*c" against "axbyc": "a" is
    	 * a prefix, "b" is found at 2, and "c" is the suffix of what remains, so it matches. It
    	 * returns false as soon as the dialog reports the process stopped.
    	 */
    	private boolean findWildString(Array breakdown, int breakdownOffset, String string, int stringOffset, FindInFilesDialog dialog)
    	{
    		if (dialog.processStopped())
    			return false;

    		if (breakdownOffset < breakdown.length())
    		{
    			String wildPart = (String) breakdown.getElement(breakdownOffset);

    			// A "*" piece consumes no characters; if it is the last piece, whatever text
    			// remains matches.
    			if (wildPart.length() == 1 && wildPart.charAt(0) == '*')
    			{
    				breakdownOffset++;
    				if (breakdownOffset == breakdown.length())
    					return true;
    				else
    					return findWildString(breakdown, breakdownOffset, string, stringOffset, dialog);
    			}
    			if (breakdownOffset == 0)
    			{
    				if (string.startsWith((String) breakdown.getElement(breakdownOffset)))
    					return findWildString(breakdown, breakdownOffset + 1, string, stringOffset + ((String) breakdown.getElement(breakdownOffset)).length(), dialog);
    				else
    					return false;
    			}
    			else if (breakdownOffset == breakdown.length() - 1)
    			{
    				// The length check rejects a suffix when less text remains after the earlier
    				// pieces than the suffix needs.
    				return (string.length() - stringOffset < wildPart.length()) ? false : string.endsWith(wildPart);
    			}
    			else
    			{
    				boolean returnValue = false;
    				int position = stringOffset;

    				String searchFor = (String) breakdown.getElement(breakdownOffset);
    				while (returnValue == false && (position = string.indexOf(searchFor, position)) != -1)
    				{
    					returnValue = findWildString(breakdown, breakdownOffset + 1, string, position + ((String) breakdown.getElement(breakdownOffset)).length(), dialog);
    					// Moving one character on after a failed try lets the next indexOf find a
    					// later, possibly overlapping, occurrence.
    					position++;
    				}
    				return returnValue;
    			}
    		}

    		return true;

    	}
   }

    public JTextField getNameField()
    {
        return nameField;
    }

    public void saveFields()
    {
        // Writes the same keys the constructor reads; the criterion is kept as its combo index.
        ApplicationProperties.setUserProperty("find_in_files.search_name", nameField.getText());
        ApplicationProperties.setUserProperty("find_in_files.name_criteria_selection", Integer.toString(combo.getSelectedIndex()));
        ApplicationProperties.setUserProperty("find_in_files.name_case_insensitive", ignoreCaseCheck.isSelected() ? "YES" : "NO");
    }
}
