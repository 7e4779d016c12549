package com.brarilio.client.ui.smarteamfileexplorerjava.jview;

/**
 * 
 * Stores the current view : Directory Browser or default view
 */
public class SmFileExplorerView {
	/**
	 * Static, so one setting for the whole JVM; starts on the default view.
	 */
	private static boolean isDirectoryBrowser = false;

	public static boolean getIsDirectoryBrowser() {
		return isDirectoryBrowser;
	}

	public static void setFileExplorerType(boolean isDirectoryBrowser) {
		SmFileExplorerView.isDirectoryBrowser = isDirectoryBrowser;
	}

}
