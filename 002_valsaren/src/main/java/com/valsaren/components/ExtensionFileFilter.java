/*
 * Filters a file chooser's entries by file extension. Directories are always accepted; a file
 * passes when its lowercased extension equals one of the configured strings, and getDescription
 * supplies the label the chooser shows.
 */
package com.valsaren.components;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter
{
	protected String description;
	protected String[] extensions = new String[0];

	private static String noExtension = "";

	static
	{
		noExtension = decodeString(noExtension);
	}

	public ExtensionFileFilter(String[] extensions, String description)
	{
		super();
		this.description = description;
		this.extensions = extensions;
	}

	public boolean accept(File f)
	{
		boolean result = false;

		if (!f.isDirectory())
		{
			String ext = noExtension;
			String s = f.getName();
			int i = s.lastIndexOf('.');

			// An extension exists only when the last dot is neither the first nor the last
			// character: "report.CSV" gives "csv", while ".profile" and "file." keep the fallback.
			if ((i > 0) && (i < s.length() - 1))
			{
				ext = s.substring(i + 1).toLowerCase();
			}

			if (ext == null)
			{
				ext = noExtension;
			}

			for (int counter = 0; counter < extensions.length; counter++)
			{
				// The comparison is case-sensitive against the lowercased extension, so configured
				// extensions must be lowercase to match.
				if (extensions[counter].equals(ext))
				{
					result = true;
				}
			}
		}
		else
		{
			result = true;
		}

		return result;
	}

	public String getDescription()
	{
		return description;
	}

	private static String decodeString(String inputString) {
		char[] outputChars = null;
		int batch = 0xfffeb7bd;
		int index = 0;

		index = inputString.length();
		outputChars = new char[index];

		for (index--; index >= 0; index--) {
			outputChars[index] = (char) (inputString.charAt(index) ^ batch);
		}

		return new String(outputChars);
	}
}
