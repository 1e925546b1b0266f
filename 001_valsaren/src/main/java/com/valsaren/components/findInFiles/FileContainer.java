package com.valsaren.components.findInFiles;

import com.valsaren.utils.Array;

import java.io.File;

/**
 * This class contains data on files needed by different filters
 * and display methods.
 *
 */

public class FileContainer {

	/** Fields */
	protected File	file		= null;			// file wrapped by this container
	/**
	 * Each entry is a two-element Array of an Integer line number and the line text, in the order
	 * the filters added them.
	 */
	protected Array	extraInfo	= new Array(10);// used to save information gathered by filters (file content filter, ...)
	
	/**
	 * Constructor
	 * @param file	the file to use
	 */
	public FileContainer( File file ) {
		// Every accessor dereferences file, so a null File fails on first use rather than here.
		this.file = file;
	}
		
	/**
	 * Adds an extra information about this file
	 * @param lineNumber	the line number
	 * @param info	the info to add, it is supposed that 2 entries will be created: one for the line, one for the information
	 */
	public void addExtraInfo(int lineNumber, String info) {
		Array line = new Array(2);
		line.addElement( new Integer(lineNumber) );
		line.addElement( info );
		extraInfo.addElement( line );
	}

	/**
	 * Return length of file
	 * @return length of file
	 */
	public long length() {
		return file.length();
	}
	

	/**
	 * Get last modified date of file
	 * @return last modified date
	 */
	public long lastModified() {
		return file.lastModified();
	}

	/**
	 * Get name of file
	 * @return name of file
	 */
	public String getName() {
		return file.getName();
	}
	

	/**
	 * Get parent path of file
	 * @return filename of parent
	 */
	public String getParent() {
		return file.getParent();
	}

	/** Get this file */
	public File getFile() {
		return file;
	}
	
	/** Return whether this is a directory */
	public boolean isDirectory() {
		return file.isDirectory();
	}
	
	/** Has extra information */
	public boolean hasExtraInfo() {
		// True once any filter has recorded at least one line for this file.
		if ( extraInfo.length() > 0 )
			return true;
		else
			return false;
	}
	
	/** Get the extra info */
	public Array getExtraInfo() {
		return extraInfo;
	}
}
