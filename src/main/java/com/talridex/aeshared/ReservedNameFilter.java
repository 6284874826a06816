/*
 * Accepts every file or folder whose name is not exactly Var, Recordings, AE5PCGfiles or .nomedia.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters out reserved names
 */
public class ReservedNameFilter implements FileFilter 
{
	@Override
	public boolean accept(File file)
	{
		String fileName = file.getName();
		String folderName = fileName;
		// Names are matched exactly and case-sensitively, so "var" passes, and only the last path
		// element is checked.
		if (folderName.equals("Var") == true) return false;
		else if (folderName.equals("Recordings") == true) return false;
		else if (folderName.equals("AE5PCGfiles") == true) return false;
		else if (folderName.equals(".nomedia") == true) return false;
		else return true;
	}
}
