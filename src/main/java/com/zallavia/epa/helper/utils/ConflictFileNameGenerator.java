package com.zallavia.epa.helper.utils;

public final class ConflictFileNameGenerator {

	public static final String FILE_CONFLICT = "(conflict";
	
	// Restrict instantiation
	private ConflictFileNameGenerator() 
	{
	}

	/**
	 * Generates the conflicted file name by inserting a conflict marker with
	 * the current timestamp before the file extension.
	 * 
	 * @param absPath
	 *            original file name
	 * @return conflicted file name
	 */
	final static public String generateConflictFileName(String absPath) 
	{
		long currentTimeStamp = System.currentTimeMillis();
		int lastIndex = absPath.lastIndexOf('.');
		int nameStart = Math.max(absPath.lastIndexOf('/'), absPath.lastIndexOf('\\')) + 1;
		StringBuilder conflictedFileName;
		// The last dot in the final name component of absPath is taken. No dot there, or a dot only
		// at the start of that name (as in ".profile"), counts as no extension, so the marker goes at
		// the end. Example at time 42:
		// "a.txt" becomes "a(conflict42).txt" and ".profile" becomes ".profile(conflict42)".
		if (lastIndex <= nameStart)
		{
			conflictedFileName = new StringBuilder(absPath).append(FILE_CONFLICT).append(currentTimeStamp).append(")");
		}
		else
		{
			conflictedFileName = new StringBuilder(absPath.substring(0, lastIndex));
			conflictedFileName.append(FILE_CONFLICT).append(currentTimeStamp).append(")");				
			conflictedFileName.append(absPath.substring(lastIndex,absPath.length()));
		}
		
		return conflictedFileName.toString();
	}
	
	/**
	 * Directory names get the marker appended as they are, with no extension split.
	 */
	final static public String generateConflictFileNameForDirectory(String absPath)
	{
		long currentTimeStamp = System.currentTimeMillis();
		StringBuilder conflictedFileName = new StringBuilder(absPath).append(FILE_CONFLICT).append(currentTimeStamp).append(")");
		return conflictedFileName.toString();
	}
}
