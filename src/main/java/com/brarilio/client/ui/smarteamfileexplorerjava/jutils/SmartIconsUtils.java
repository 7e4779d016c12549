/*
 * Loads a fixed set of GIF images once, when the class initializes, and keeps them in a shared
 * static table keyed by file name, so callers get the same ImageIcon instance for a name on every
 * lookup. Each constant serves both as a table key and as the file name appended to the images
 * directory. createAppletImageIcon reads each file through the applet class's resource lookup into
 * a byte buffer and builds the icon from those bytes. getSmartTreeItemIcon fetches a cached icon,
 * and getIsIconInType tells whether a given icon is the very instance cached under a name.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.ui.smarteamfileexplorerjava.BrariLioFileExplorerApplet;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SmartIconsUtils
{
	/**
	 * Because each value is both the table key and the file name under the images directory,
	 * changing a string here changes which file is loaded and which key callers must pass.
	 */
	public static final String FOLDER_ICON_DEFAULT_OPEN = "LFE_tree_win16_folder_Default_opened.gif";
	public static final String FOLDER_ICON_DEFAULT_CLOSED = "LFE_tree_win16_folder_Default.gif";
	
	public static final String FOLDER_ICON_BRARILIO_OPEN = "LFE_tree_win16_folder.gif";
	public static final String FOLDER_ICON_BRARILIO_CLOSED = "LFE_tree_win16_folder_opened.gif";
	
	public static final String FOLDER_ICON_TEMP_OPEN = "LFE_tree_win16_folder_Temporary.gif";
	public static final String FOLDER_ICON_TEMP_CLOSED = "LFE_tree_win16_folder_Temporary_opened.gif";
	
	public static final String FOLDER_ICON_TEMP_MAIN_OPEN = "LFE_tree_win16_folder_TemporaryMain_opened.gif";
	public static final String FOLDER_ICON_TEMP_MAIN_CLOSED = "LFE_tree_win16_folder_TemporaryMain.gif";
	
	public static final String STANDARD_FOLDER_ICON_OPEN = "StandardFolder_Open.gif";
	public static final String STANDARD_FOLDER_ICON_CLOSED = "StandardFolder_Closed.gif";
	
	/**
	 * Both root constants hold the same string, so they share a single table key.
	 */
	public static final String FILE_SYSTEM_ROOT_ICON_OPEN = "SmartTreeRoot.gif";
	public static final String FILE_SYSTEM_ROOT_ICON_CLOSED = "SmartTreeRoot.gif";
	
	public static final String WORKSPACE_ICON_PRIVATE_OPEN = "LFE_tree_WorkspacePrivate_opened.gif";
	public static final String WORKSPACE_ICON_PRIVATE_CLOSED = "LFE_tree_WorkspacePrivate.gif";
	
	public static final String WORKSPACE_ICON_SHARED_OPEN = "LFE_tree_WorkspaceShared_opened.gif";
	public static final String WORKSPACE_ICON_SHARED_CLOSED = "LFE_tree_WorkspaceShared.gif";
	
	public static final String FILE_SYSTEM_DELETE = "delete.gif";

	public static final String BRARILIO_FOLDER_GO_NEXT = "gotoNextBRARILIOFolder.gif";
	public static final String BRARILIO_FOLDER_GO_PREVIOUS = "gotoPreviousBRARILIOFolder.gif";
	 
	public static final String LOCAL_STATE_CHECK_IN = "localStateCheckedIn.gif";
	public static final String LOCAL_STATE_CHECK_IN_REF = "localStateCheckedInRef.gif";
	public static final String LOCAL_STATE_CHECK_OUT = "localStateCheckedOut.gif";
	public static final String LOCAL_STATE_CHECK_OUT_REF = "localStateCheckedOutReferenced.gif";
	public static final String LOCAL_STATE_CHECK_OUT_OTHER_USER = "localStateCheckedOutOtherUser.gif";
	public static final String LOCAL_STATE_CHECK_OUT_OTHER_USER_REF = "localStateCheckedOutOtherUserReferenced.gif";
	public static final String LOCAL_STATE_UNDEFINED = "localStateUndefined.gif";
	public static final String LOCAL_STATE_ABSENT = "absent.gif";
	 
	public static final String BRARILIO_REFRESH = "refresh.gif";
	
	public static final String BRARILIO_UNSELECT_ALL = "UnselectAll.gif";
	public static final String BRARILIO_SHOW_PROFILE_CARD = "ShowProfileCard.gif";
	public static final String BRARILIO_SHOW_OWNER_OBJECT = "ShowOwnerObject.gif";
	public static final String BRARILIO_SELECT_ALL = "SelectAll.gif";
	public static final String BRARILIO_REPAIR = "Repair.gif";
	public static final String BRARILIO_INVERT_SELECTION = "InvertSelection.gif";
	public static final String BRARILIO_HELP_ABOUT = "HelpAbout.gif";
	public static final String BRARILIO_ANALYZE_CURRENT_FOLDER = "AnalyzeCurrentFolder.gif";
	public static final String BRARILIO_ACCOMPANIED_FILE = "accompanied.gif";
	public static final String BRARILIO_VIEWED_FILE = "viewedFile.gif";

	public static final String DOWNLOAD_OFFLINE_ATTRIBUTES = "Offline_DownloadOfflineAttr.gif";
	public static final String SHOW_OFFLINE_ATTRIBUTES = "Offline_ShowProfileCard.gif";
	public static final String OFFLINE_FOLDER_ICON_BRARILIO_OPEN = "Offline_LFE_tree_win16_folder.gif";
	public static final String OFFLINE_FOLDER_ICON_BRARILIO_CLOSED = "Offline_LFE_tree_win16_folder_opened.gif";
	public static final String OFFLINE_FOLDER_ICON_DEFAULT_OPEN = "Offline_LFE_tree_win16_folder_Default_opened.gif";
	public static final String OFFLINE_FOLDER_ICON_DEFAULT_CLOSED = "Offline_LFE_tree_win16_folder_Default.gif";
	  
	public static final String OPEN_FILE = "OpenFile.gif";
	  
	public static final String MESSAGE_ERROR = "Error.gif";
	public static final String MESSAGE_WARNING = "Warning.gif";
	public static final String MESSAGE_INFO = "Info.gif";
	public static final String MESSAGE_QUESTION = "Question.gif";
	
	public static final String BRARILIO_FILTER_VIEW = "FilterMode.gif";
	
	public static final String BRARILIO_ICON = "Brarilio.gif";

	/**
	 * Maps each file-name constant to its loaded ImageIcon and is filled only by the static block
	 * below; as a Hashtable it accepts neither null keys nor null values.
	 */
	private static Hashtable icons = null;
	/**
	 * Directory prefix for every resource path, set in the static block and exposed through
	 * getImagesDirName.
	 */
	private static String imagesDirName = null;
	  

	/**
	 * Runs once, before the class is first used, so every icon is loaded up front. If
	 * createAppletImageIcon returns null for any entry, Hashtable.put throws NullPointerException
	 * and class initialization fails, so each listed image must load with at least one byte.
	 */
	static 
	{
		icons = new Hashtable();
		
		// This must be set before the puts below, which build every path from it; string
		// concatenation would otherwise put the word null in front of each file name.
		imagesDirName = "images";
  		
  		// The paths are relative, e.g. "images/delete.gif". Class.getResourceAsStream resolves
  		// them against the applet class's package, so the files sit under
  		// com/brarilio/client/ui/smarteamfileexplorerjava/images.
  		icons.put(FOLDER_ICON_DEFAULT_OPEN,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_DEFAULT_OPEN,""));
  		icons.put(FOLDER_ICON_DEFAULT_CLOSED,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_DEFAULT_CLOSED,""));
  		
		icons.put(FOLDER_ICON_BRARILIO_OPEN,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_BRARILIO_OPEN,""));
  		icons.put(FOLDER_ICON_BRARILIO_CLOSED,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_BRARILIO_CLOSED,""));
  		
  		icons.put(FOLDER_ICON_TEMP_OPEN,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_TEMP_OPEN,""));
  		icons.put(FOLDER_ICON_TEMP_CLOSED,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_TEMP_CLOSED,""));
  		icons.put(FOLDER_ICON_TEMP_MAIN_OPEN,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_TEMP_MAIN_OPEN,""));

		icons.put(FOLDER_ICON_TEMP_MAIN_CLOSED,createAppletImageIcon(imagesDirName + "/" + FOLDER_ICON_TEMP_MAIN_CLOSED,""));

  		icons.put(WORKSPACE_ICON_PRIVATE_OPEN,createAppletImageIcon(imagesDirName + "/" + WORKSPACE_ICON_PRIVATE_OPEN,""));
  		icons.put(WORKSPACE_ICON_PRIVATE_CLOSED,createAppletImageIcon(imagesDirName + "/" + WORKSPACE_ICON_PRIVATE_CLOSED,""));

  		icons.put(WORKSPACE_ICON_SHARED_OPEN,createAppletImageIcon(imagesDirName + "/" + WORKSPACE_ICON_SHARED_OPEN,""));
  		icons.put(WORKSPACE_ICON_SHARED_CLOSED,createAppletImageIcon(imagesDirName + "/" + WORKSPACE_ICON_SHARED_CLOSED,""));

  		icons.put(STANDARD_FOLDER_ICON_OPEN,createAppletImageIcon(imagesDirName + "/" + STANDARD_FOLDER_ICON_OPEN,""));
  		icons.put(STANDARD_FOLDER_ICON_CLOSED,createAppletImageIcon(imagesDirName + "/" + STANDARD_FOLDER_ICON_CLOSED,""));
  		
  		icons.put(FILE_SYSTEM_ROOT_ICON_OPEN,createAppletImageIcon(imagesDirName + "/" + FILE_SYSTEM_ROOT_ICON_OPEN,""));
  		// This replaces the entry stored on the line above, since both constants are the same
  		// string. Only this second loaded copy stays in the table, so getIsIconInType matches only
  		// that copy.
  		icons.put(FILE_SYSTEM_ROOT_ICON_CLOSED,createAppletImageIcon(imagesDirName + "/" + FILE_SYSTEM_ROOT_ICON_CLOSED,""));
  		
  		icons.put(BRARILIO_ICON,createAppletImageIcon(imagesDirName + "/" + BRARILIO_ICON,""));
  		icons.put(DOWNLOAD_OFFLINE_ATTRIBUTES,createAppletImageIcon(imagesDirName + "/" + DOWNLOAD_OFFLINE_ATTRIBUTES,""));
  		icons.put(SHOW_OFFLINE_ATTRIBUTES,createAppletImageIcon(imagesDirName + "/" + SHOW_OFFLINE_ATTRIBUTES,""));
  		
  		icons.put(OFFLINE_FOLDER_ICON_BRARILIO_OPEN,createAppletImageIcon(imagesDirName + "/" + OFFLINE_FOLDER_ICON_BRARILIO_OPEN,""));
  		icons.put(OFFLINE_FOLDER_ICON_BRARILIO_CLOSED,createAppletImageIcon(imagesDirName + "/" + OFFLINE_FOLDER_ICON_BRARILIO_CLOSED,""));
  		
  		icons.put(OFFLINE_FOLDER_ICON_DEFAULT_OPEN,createAppletImageIcon(imagesDirName + "/" + OFFLINE_FOLDER_ICON_DEFAULT_OPEN,""));
  		icons.put(OFFLINE_FOLDER_ICON_DEFAULT_CLOSED,createAppletImageIcon(imagesDirName + "/" + OFFLINE_FOLDER_ICON_DEFAULT_CLOSED,""));
  		
  		icons.put(FILE_SYSTEM_DELETE,createAppletImageIcon(imagesDirName + "/" + FILE_SYSTEM_DELETE,""));
  		
  		icons.put(BRARILIO_FOLDER_GO_NEXT,createAppletImageIcon(imagesDirName + "/" + BRARILIO_FOLDER_GO_NEXT,""));
  		icons.put(BRARILIO_FOLDER_GO_PREVIOUS,createAppletImageIcon(imagesDirName + "/" + BRARILIO_FOLDER_GO_PREVIOUS,""));
  		
  		icons.put(LOCAL_STATE_CHECK_IN,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_CHECK_IN,""));
  		icons.put(LOCAL_STATE_CHECK_IN_REF,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_CHECK_IN_REF,""));
  		icons.put(LOCAL_STATE_CHECK_OUT,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_CHECK_OUT,""));
  		icons.put(LOCAL_STATE_CHECK_OUT_REF,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_CHECK_OUT_REF,""));
  		icons.put(LOCAL_STATE_CHECK_OUT_OTHER_USER_REF,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_CHECK_OUT_OTHER_USER_REF,""));
  		icons.put(LOCAL_STATE_CHECK_OUT_OTHER_USER,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_CHECK_OUT_OTHER_USER,""));
  		icons.put(LOCAL_STATE_UNDEFINED,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_UNDEFINED,""));
  		icons.put(LOCAL_STATE_ABSENT,createAppletImageIcon(imagesDirName + "/" + LOCAL_STATE_ABSENT,""));
  		
  		icons.put(BRARILIO_REFRESH,createAppletImageIcon(imagesDirName + "/" + BRARILIO_REFRESH,""));
  		icons.put(BRARILIO_FILTER_VIEW,createAppletImageIcon(imagesDirName + "/" + BRARILIO_FILTER_VIEW,""));
  		
  		icons.put(BRARILIO_UNSELECT_ALL,createAppletImageIcon(imagesDirName + "/" + BRARILIO_UNSELECT_ALL,""));
  		icons.put(BRARILIO_SHOW_PROFILE_CARD,createAppletImageIcon(imagesDirName + "/" + BRARILIO_SHOW_PROFILE_CARD,""));
  		icons.put(BRARILIO_SHOW_OWNER_OBJECT,createAppletImageIcon(imagesDirName + "/" + BRARILIO_SHOW_OWNER_OBJECT,""));
  		icons.put(BRARILIO_SELECT_ALL,createAppletImageIcon(imagesDirName + "/" + BRARILIO_SELECT_ALL,""));
  		icons.put(BRARILIO_REPAIR,createAppletImageIcon(imagesDirName + "/" + BRARILIO_REPAIR,""));
  		icons.put(BRARILIO_INVERT_SELECTION,createAppletImageIcon(imagesDirName + "/" + BRARILIO_INVERT_SELECTION,""));
  		icons.put(BRARILIO_HELP_ABOUT,createAppletImageIcon(imagesDirName + "/" + BRARILIO_HELP_ABOUT,""));
  		icons.put(BRARILIO_ANALYZE_CURRENT_FOLDER,createAppletImageIcon(imagesDirName + "/" + BRARILIO_ANALYZE_CURRENT_FOLDER,""));
  		
  		icons.put(BRARILIO_ACCOMPANIED_FILE,createAppletImageIcon(imagesDirName + "/" + BRARILIO_ACCOMPANIED_FILE,""));
  		icons.put(BRARILIO_VIEWED_FILE,createAppletImageIcon(imagesDirName + "/" + BRARILIO_VIEWED_FILE,""));
  		
  		icons.put(OPEN_FILE,createAppletImageIcon(imagesDirName + "/" + OPEN_FILE,""));
  		
  		icons.put(MESSAGE_ERROR,createAppletImageIcon(imagesDirName + "/" + MESSAGE_ERROR,""));
  		icons.put(MESSAGE_WARNING,createAppletImageIcon(imagesDirName + "/" + MESSAGE_WARNING,""));
  		icons.put(MESSAGE_QUESTION,createAppletImageIcon(imagesDirName + "/" + MESSAGE_QUESTION,""));
  		icons.put(MESSAGE_INFO,createAppletImageIcon(imagesDirName + "/" + MESSAGE_INFO,""));
  		
	}
	
	/**
	 * Returns the cached icon for a file-name constant, or null for a name the static block did
	 * not load. The same instance comes back on each call, which the identity check in
	 * getIsIconInType depends on.
	 */
	public static Icon getSmartTreeItemIcon(String iconName)
	{
		// The cast is needed because the raw Hashtable stores its values as Object.
		return (Icon) icons.get(iconName);
	}
	
	/**
	 * Compares by reference, not by image content: the result is true only when icon is the exact
	 * instance stored under type, for example one obtained from getSmartTreeItemIcon(type). A
	 * separately loaded copy of the same file gives false. A null icon paired with an unregistered
	 * type gives true, because both sides are then null.
	 */
	public static boolean getIsIconInType(ImageIcon icon,String type)
	{
		boolean retVal = false;
		
		Icon cmpIcon = (Icon) icons.get(type);
		
		if (icon == cmpIcon) 
		{
			retVal = true;
		}
		
		return retVal;
	}
	
	public static String getImagesDirName()
	{
		return imagesDirName;
	}
	
	/**
	 * Reads the resource at path into a fixed-size buffer and decodes the bytes read with the
	 * default AWT toolkit, attaching description to the icon. When nothing was read, it prints a
	 * message to standard error and returns null. Read and close failures are only logged and do
	 * not throw to the caller.
	 */
	public static ImageIcon createAppletImageIcon(String path,String description)
	{
		// Upper bound on the bytes taken from one image; the buffer below is sized to it.
		int MAX_IMAGE_SIZE = 75000;
		int BUFFER_SIZE = MAX_IMAGE_SIZE;
		int length = 0;
		
		BufferedInputStream imgStream = new BufferedInputStream(BrariLioFileExplorerApplet.class.getResourceAsStream(path));
		
		if (imgStream != null) 
		{
						
			byte buf[] = new byte[BUFFER_SIZE];
			
			try 
			{
				// Reads until the buffer is full or the stream ends. If it throws, length stays 0,
				// and the empty check below turns that into a null result.
				length = imgStream.readNBytes(buf, 0, BUFFER_SIZE);
			} 
			catch (IOException ex) 
			{
				System.err.println("Couldn't read stream from file: " + path);
			}

			// The stream is closed whether or not the read succeeded, and a close failure is only
			// logged, so bytes already read are still used.
			try {
				imgStream.close();
			} 
			catch (IOException ex) 
			{
				System.err.println("Can't close file " + path);
			}

			// Returning null here, rather than an icon built from zero bytes, is what callers and
			// the static block see as a failed load.
			if (length <= 0) 
			{
				System.err.println("Empty file: " + path);
				return null;
			}
			
			// Only the length bytes read go to createImage.
			return new ImageIcon(Toolkit.getDefaultToolkit().createImage(buf, 0, length),description);
		} 
		else 
		{
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
   

  
}
