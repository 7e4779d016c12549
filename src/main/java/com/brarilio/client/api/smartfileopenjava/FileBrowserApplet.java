/*
 * Shows a Swing open dialog and returns the chosen paths as one string, each path followed by '|'.
 * OpenFileBrowser checks the mode, clears selectedFile, stores the mode in a field and runs
 * BrowseFile inside a privileged action. BrowseFile reads that mode and either sets up a
 * single-selection chooser or hands off to BrowseMultiSelection. Both dialog methods write their
 * result into selectedFile, which OpenFileBrowser returns after the action completes. main runs
 * all three modes in turn.
 */
package com.brarilio.client.api.smartfileopenjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FileBrowserApplet extends Applet {

	/** The selected file's path */
	private String selectedFile = "";
	
	/** file opening dialog mode - file, directory or multiple select */
	private int mode = 0;

	/**
 	 * Initialize the applet
     */
	public void init() {
		try {
	        // Boolean.getBoolean is true only when the system property LOGALL equals "true",
	        // ignoring case, so any other value, or none, sets the package loggers to WARNING.
	        boolean logAll = Boolean.getBoolean("LOGALL");
	        if (logAll) {
	            Logger.getLogger("com.brarilio").setLevel(Level.ALL);
	        } else {
	        	Logger.getLogger("com.brarilio").setLevel(Level.WARNING);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Override the method
	 */
	public String getAppletInfo() {
		return "Brarilio Browse File Applet";
	}

	public static void main(String[] args) {
		FileBrowserApplet browse = new FileBrowserApplet();
		String text1 = browse.OpenFileBrowser(1);
		System.out.println(text1);
		String text2 = browse.OpenFileBrowser(2);
		System.out.println(text2);
		String text3 = browse.OpenFileBrowser(3);
		System.out.println(text3);
	}

	/**
	 * Opens the file browsing dialog in the given mode
	 * (1 - single file, 2 - multiple files, 3 - directory)
	 * @param omode the dialog mode
	 * @return the selected paths, each followed by '|'
	 */
	public String OpenFileBrowser(int omode) {
		SmartUtils.getLogger(this).warning("OpenFileBrowser start, mode = "+omode);
		// Cleared before the mode check so a rejected mode or a cancelled dialog returns an empty
		// string, and so multi-selection appends start from nothing.
		selectedFile = "";
		if(omode!=1 && omode!=2 && omode!=3)
		{
			System.err.println("Unexpected mode, mode = "+omode);
			return "";
		}
		mode = omode;
		// Exceptions from the dialog are logged and swallowed here, so the caller just gets
		// whatever selectedFile held, possibly empty.
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try {
					BrowseFile();
				} catch (Exception e) {
					SmartUtils.getLogger(this).warning("Exception: " + e.getMessage());
				}
				return null;
			}
		});
		
		SmartUtils.getLogger(this).warning("selectedFile = "+selectedFile);
		return selectedFile;
	}

	private void BrowseFile() 
	{
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		if(mode == 2) {
			BrowseMultiSelection();
			return;
		}
		// The dialog opens in the process's current working directory.
		JFileChooser chooser = new JFileChooser(".");
		if(mode == 1) 
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if(mode == 3) 
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		int returnVal = chooser.showOpenDialog(null);
        // Cancelling leaves selectedFile empty.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
                selectedFile = file.getAbsolutePath() + "|";
        }

	}
	

	private void BrowseMultiSelection() 
	{
		JFileChooser chooser = new JFileChooser(".");
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = chooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            // Each path is appended with its terminator, so choosing /a and /b yields "/a|/b|".
            for (int i = 0, length = files.length; i < length; i++) {
        		selectedFile += files[i].getAbsolutePath() + "|";
            }
        }
	}

	
}
