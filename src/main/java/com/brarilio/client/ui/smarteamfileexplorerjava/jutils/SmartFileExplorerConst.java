package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

/**
 * this class is holding constants that are needed for different methods in the
 * BrariLio File Explorer
 */

public class SmartFileExplorerConst 
{

	/**
	 * the command used for running a document on the Windows operating system
	 */	
 	public static final String WIN_PATH = "rundll32";
 	
 	/**
 	 * the flag passed to rundll32 for running the doc using the system defaults
 	 */
 	public static final String WIN_FLAG = "SHELL32.DLL,ShellExec_RunDLL";
 	 
 	/**
 	 * the name of the default browser for the Unix environment
 	 */  
 	public static final String UNIX_BROWSER =  "mozilla";
 	
 	/**
 	 * the flag used to open an URL in the browser on Unix machines
 	 */
 	
	public static final String	REMOTE_FLAG_URL	   = "-remote 'openURL";
 	
	/**
 	 * the Xemacs command on Unix systems
 	 */
 	
	public static final String	UNIX_XEMACS	   = "xemacs";
}
