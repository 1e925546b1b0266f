package com.valsaren.components.findInFiles;

import com.valsaren.components.FindInFilesDialog;

/**
 * This interface defines a filter, used to determine
 * if a file will be accepter as found, or not
 *
 */

public interface FileFilter {

	/**
	 * Check if the file should be accepted or not
	 * @param file 	the file to check
	 * @param findInFilesDialog 	the find in files dialog
	 * @return true if the file can be accepted, false otherwise
	 */
	public boolean accept(FileContainer file,FindInFilesDialog findInFilesDialog) ;
	
}
