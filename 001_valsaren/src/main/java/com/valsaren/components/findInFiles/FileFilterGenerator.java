package com.valsaren.components.findInFiles;

/**
 * This interface is to be implemented by object that
 * 	produce  extra filters
 *
 */

public interface FileFilterGenerator {

	/** Generate the filter */
	public FileFilter generateFileFilter();
}
