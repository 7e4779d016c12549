package com.brarilio.client.ui.smarteamfileexplorerjava.jview;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;

public class SmLabelsTranslator {
	private static BrariLioFileExplorerNLS smFileExplorerNLS;

	/**
	 * Must run before getLblMyBRARILIOFiles, which reads this field on its first call.
	 */
	public static void init(BrariLioFileExplorerNLS nls) {
		smFileExplorerNLS = nls;
	}

	/**
	 * 
	 * Returns the translation for "My BRARILIO Files" string if any
	 */
	private static String lblMyBRARILIOFiles = "";

	/**
	 * An empty string marks "not loaded yet". An empty translation falls back to the English text,
	 * and the result is cached after that.
	 */
	public static String getLblMyBRARILIOFiles() {
		if (lblMyBRARILIOFiles.length() == 0) {
			lblMyBRARILIOFiles = smFileExplorerNLS
					.getNLSControl("JAVAMYSMARTEAMFILES");

			if (lblMyBRARILIOFiles.length() == 0)
				lblMyBRARILIOFiles = "My BRARILIO Files";
		}
		return lblMyBRARILIOFiles;
	}
}
