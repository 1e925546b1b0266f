/*
 * File filter usable both by Swing file choosers and by java.io listing. Directories are always
 * accepted; a file passes when its lower-cased extension equals one of the configured extensions
 * exactly.
 */
package com.valsaren.components;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ConfigurableFileFilter extends FileFilter implements java.io.FileFilter 
{
	protected String description;
	protected String[] extensions = new String[0];
	
	public ConfigurableFileFilter(String[] p_Extensions, String p_Description) 
	{
		description = p_Description;
		extensions = p_Extensions;
	}

	public boolean accept(File f) 
	{
		boolean found = false;
		
		if (!f.isDirectory())
		{
			String extension = "";
	        String filename = f.getName();
	        
	        int dotIndex = filename.lastIndexOf('.');
	        
	        // A leading or trailing dot gives no extension: ".profile" and "notes." yield "",
	        // while "Report.SQL" yields "sql", so configured extensions must be lower case without
	        // the dot.
	        if ((dotIndex > 0) && dotIndex < filename.length() - 1) 
	        {
	        	extension = filename.substring(dotIndex + 1).toLowerCase();
	        }
	
	        if (extension == null)
	        {
	        	extension = "";
	        }
	   
	        for (int ext = 0; ext < extensions.length; ext++)
	        {
	        	if (extensions[ext].equals(extension))
	        	{
	        		found = true;
	        	}
	        }
	        
			return found;
		}        
        else
        {
        	found = true;
        }
        
		return found;		
	}

	public String getDescription() {
		return description;
	}
}
