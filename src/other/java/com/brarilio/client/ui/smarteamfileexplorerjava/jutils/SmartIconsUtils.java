package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.ui.smarteamfileexplorerjava.BrariLioFileExplorerApplet;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * SmartIconsUtils<br>
 * Static class to provide access to any kind of icons within Smart File Explorer Applet
 */
public class SmartIconsUtils {

	//Icons names
	public static final String FOLDER_ICON_DEFAULT_OPEN = "LFE_tree_win16_folder_Default_opened.gif";
	/**
	 * Each constant is both the hashtable key and the file name looked up under imagesDirName.
	 * Changing a value changes the lookup key and also the resource file that must exist.
	 */
	public static final String FOLDER_ICON_DEFAULT_CLOSED = "LFE_tree_win16_folder_Default.gif";
	public static final String FOLDER_ICON_BRARILIO_OPEN = "LFE_tree_win16_folder.gif";
	public static final String FOLDER_ICON_BRARILIO_CLOSED = "LFE_tree_win16_folder_opened.gif";
	public static final String FOLDER_ICON_TEMP_OPEN = "LFE_tree_win16_folder_Temporary.gif";
	public static final String FOLDER_ICON_TEMP_CLOSED = "LFE_tree_win16_folder_Temporary_opened.gif";
	public static final String FOLDER_ICON_TEMP_MAIN_OPEN = "LFE_tree_win16_folder_TemporaryMain_opened.gif";
	public static final String FOLDER_ICON_TEMP_MAIN_CLOSED = "LFE_tree_win16_folder_TemporaryMain.gif";
	public static final String STANDARD_FOLDER_ICON_OPEN = "StandardFolder_Open.gif";
	public static final String STANDARD_FOLDER_ICON_CLOSED = "StandardFolder_Closed.gif";
	public static final String FILE_SYSTEM_ROOT_ICON_OPEN = "SmartTreeRoot.gif";
	/**
	 * Both root constants hold the same string, so they map to one hashtable entry. The later put
	 * replaces the earlier icon, and either name returns that same object.
	 */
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
	
	
	//A hash table of all the actual icons
    private static Hashtable icons = null;

	//The root directory of all icons
    private static String imagesDirName = null;

    static {

    	//Create the hash table where all the icons will be stored
        icons = new Hashtable();

        // Must be set before the puts below, because every path is built from it. The path has no
        // leading slash, so getResourceAsStream on BrariLioFileExplorerApplet.class resolves it
        // inside that class's package. For example, "images/delete.gif" is looked up next to the
        // applet class, not next to this class.
        imagesDirName = "images";

        /******************************************************************
         * Here starts the creation of all the icons used in the *
         * Smart Applet. And their assignment to the icons hash table *
         ******************************************************************/
        
        //The open/close icon for a Smar Default folder
        icons.put(SmartIconsUtils.FOLDER_ICON_DEFAULT_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_DEFAULT_OPEN, ""));
        // Hashtable rejects null values. If any listed file is missing or empty,
        // createAppletImageIcon returns null and put throws. The class then fails to initialize,
        // and every later use of it fails too.
        icons.put(SmartIconsUtils.FOLDER_ICON_DEFAULT_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_DEFAULT_CLOSED, ""));

        //The open/close icon for a SmarTeamfolder
        icons.put(SmartIconsUtils.FOLDER_ICON_BRARILIO_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_BRARILIO_OPEN, ""));
        icons.put(SmartIconsUtils.FOLDER_ICON_BRARILIO_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_BRARILIO_CLOSED, ""));

        //The open/close icon for a Temporary Operation folder
        icons.put(SmartIconsUtils.FOLDER_ICON_TEMP_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_TEMP_OPEN, ""));
        icons.put(SmartIconsUtils.FOLDER_ICON_TEMP_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_TEMP_CLOSED, ""));

        //The open/close icon for the main Temporary Operation folder
        icons.put(SmartIconsUtils.FOLDER_ICON_TEMP_MAIN_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_TEMP_MAIN_OPEN, ""));
        icons.put(SmartIconsUtils.FOLDER_ICON_TEMP_MAIN_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FOLDER_ICON_TEMP_MAIN_CLOSED, ""));

        //The open/close icon for the private workspace folder
        icons.put(SmartIconsUtils.WORKSPACE_ICON_PRIVATE_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.WORKSPACE_ICON_PRIVATE_OPEN, ""));
        icons.put(SmartIconsUtils.WORKSPACE_ICON_PRIVATE_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.WORKSPACE_ICON_PRIVATE_CLOSED, ""));

        //The open/close icon for the share workspace folder
        icons.put(SmartIconsUtils.WORKSPACE_ICON_SHARED_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.WORKSPACE_ICON_SHARED_OPEN, ""));
        icons.put(SmartIconsUtils.WORKSPACE_ICON_SHARED_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.WORKSPACE_ICON_SHARED_CLOSED, ""));

        //A standatd directory open icon
        icons.put(SmartIconsUtils.STANDARD_FOLDER_ICON_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.STANDARD_FOLDER_ICON_OPEN, ""));

        //A standard directory closed icon
        icons.put(SmartIconsUtils.STANDARD_FOLDER_ICON_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.STANDARD_FOLDER_ICON_CLOSED, ""));

        //An open file system root icon
        icons.put(SmartIconsUtils.FILE_SYSTEM_ROOT_ICON_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FILE_SYSTEM_ROOT_ICON_OPEN, ""));

        //A File system root icon
        icons.put(SmartIconsUtils.FILE_SYSTEM_ROOT_ICON_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FILE_SYSTEM_ROOT_ICON_CLOSED, ""));

        //The Brarilio icon
        icons.put(SmartIconsUtils.BRARILIO_ICON, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_ICON, ""));
        
        //The Download offline attribute Button
        icons.put(SmartIconsUtils.DOWNLOAD_OFFLINE_ATTRIBUTES, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.DOWNLOAD_OFFLINE_ATTRIBUTES, ""));

        //The Show offline attribute Button
        icons.put(SmartIconsUtils.SHOW_OFFLINE_ATTRIBUTES, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.SHOW_OFFLINE_ATTRIBUTES, ""));

        //The Offline folder open/close icon for a SmarTeamfolder
        icons.put(SmartIconsUtils.OFFLINE_FOLDER_ICON_BRARILIO_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.OFFLINE_FOLDER_ICON_BRARILIO_OPEN, ""));
        icons.put(SmartIconsUtils.OFFLINE_FOLDER_ICON_BRARILIO_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.OFFLINE_FOLDER_ICON_BRARILIO_CLOSED, ""));

        //The Offline open/close icon for a Smart Default folder
        icons.put(SmartIconsUtils.OFFLINE_FOLDER_ICON_DEFAULT_OPEN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.OFFLINE_FOLDER_ICON_DEFAULT_OPEN, ""));
        icons.put(SmartIconsUtils.OFFLINE_FOLDER_ICON_DEFAULT_CLOSED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.OFFLINE_FOLDER_ICON_DEFAULT_CLOSED, ""));
        
        icons.put(SmartIconsUtils.FILE_SYSTEM_DELETE, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.FILE_SYSTEM_DELETE, ""));
        icons.put(SmartIconsUtils.BRARILIO_FOLDER_GO_NEXT, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_FOLDER_GO_NEXT, ""));
        icons.put(SmartIconsUtils.BRARILIO_FOLDER_GO_PREVIOUS, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_FOLDER_GO_PREVIOUS, ""));
        
        icons.put(SmartIconsUtils.LOCAL_STATE_CHECK_IN, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_CHECK_IN, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_CHECK_IN_REF, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_CHECK_IN_REF, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_CHECK_OUT, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_CHECK_OUT, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_CHECK_OUT_REF, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_CHECK_OUT_REF, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_CHECK_OUT_OTHER_USER_REF, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_CHECK_OUT_OTHER_USER_REF, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_CHECK_OUT_OTHER_USER, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_CHECK_OUT_OTHER_USER, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_UNDEFINED, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_UNDEFINED, ""));
        icons.put(SmartIconsUtils.LOCAL_STATE_ABSENT, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.LOCAL_STATE_ABSENT, ""));
        
        //Menu items and buttons icons
        icons.put(SmartIconsUtils.BRARILIO_REFRESH, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_REFRESH, ""));
        icons.put(SmartIconsUtils.BRARILIO_FILTER_VIEW, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_FILTER_VIEW, ""));
        icons.put(SmartIconsUtils.BRARILIO_UNSELECT_ALL, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_UNSELECT_ALL, ""));
        icons.put(SmartIconsUtils.BRARILIO_SHOW_PROFILE_CARD, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_SHOW_PROFILE_CARD, ""));
        icons.put(SmartIconsUtils.BRARILIO_SHOW_OWNER_OBJECT, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_SHOW_OWNER_OBJECT, ""));
        icons.put(SmartIconsUtils.BRARILIO_SELECT_ALL, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_SELECT_ALL, ""));
        icons.put(SmartIconsUtils.BRARILIO_REPAIR, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_REPAIR, ""));
        icons.put(SmartIconsUtils.BRARILIO_INVERT_SELECTION, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_INVERT_SELECTION, ""));
        icons.put(SmartIconsUtils.BRARILIO_HELP_ABOUT, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_HELP_ABOUT, ""));
        icons.put(SmartIconsUtils.BRARILIO_ANALYZE_CURRENT_FOLDER, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_ANALYZE_CURRENT_FOLDER, ""));
        
        //For Annotation and Viewing
        icons.put(SmartIconsUtils.BRARILIO_ACCOMPANIED_FILE, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_ACCOMPANIED_FILE, ""));
        icons.put(SmartIconsUtils.BRARILIO_VIEWED_FILE, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.BRARILIO_VIEWED_FILE, ""));
        
        icons.put(SmartIconsUtils.OPEN_FILE, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.OPEN_FILE, ""));
        
        //Message Box icons
        icons.put(SmartIconsUtils.MESSAGE_ERROR, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.MESSAGE_ERROR, ""));
        icons.put(SmartIconsUtils.MESSAGE_WARNING, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.MESSAGE_WARNING, ""));
        icons.put(SmartIconsUtils.MESSAGE_INFO, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.MESSAGE_INFO, ""));
        icons.put(SmartIconsUtils.MESSAGE_QUESTION, createAppletImageIcon(imagesDirName+"/"+SmartIconsUtils.MESSAGE_QUESTION, ""));
        	
    }


    /**
     * Check if a given image icon is of same type (name) as Icon1 <br>
     * @param sMartIcon - The icon to be compared
     * @param iconStringName - The name of the other icon
     * @return True if both icons are of the same type otherwise false<br>
     **/
    public static boolean getIsIconInType(final ImageIcon sMartIcon, final String iconStringName) {

        // This compares references, not image content. It is true only for the exact object stored
        // in the table. A separately loaded ImageIcon of the same file gives false. For an unknown
        // name, get returns null, so a null sMartIcon gives true. A null iconStringName makes
        // Hashtable.get throw.
        if (sMartIcon == (Icon) icons.get(iconStringName))
            return true;

        return false;
    }

    /**
     * Retrieve the ImageIcon of a given ImageString <br>
     * @param specificIconName - The name of the desired icon
     * @return The desired icon image
     **/
    public static Icon getSmartTreeItemIcon(final String specificIconName) {

        // Returns null for a name that was never put. A null name makes Hashtable.get throw
        // instead of returning null.
        return (Icon) icons.get(specificIconName);
    }

    /**
     * Returns the directory name where all icons are located <br>
     * @return The name of the root directory<br>
     **/
    public static String getImagesDirName() {

        // The directory is relative to the package of BrariLioFileExplorerApplet, not to the file
        // system.
        return imagesDirName;
    }

    /**
     * Retrieve an image icon given its name and description: <br>
     * @param path Name of the file where the icon is located
     * @param description Description of the icon
     * @return an image icon object<br>
     **/
    public static ImageIcon createAppletImageIcon(final String path, final String description) {

        // Caps how much of one file is read. At most 75000 bytes are read, so bytes past that
        // are never loaded.
        int size = 75000;
        // Stays 0 if read throws, so a failed read is treated like an empty file and returns null.
        int fileSize = 0;
        BufferedInputStream stream = null;

        //The file to be read of the icon definition
        InputStream resource = BrariLioFileExplorerApplet.class.getResourceAsStream(path);
        // getResourceAsStream returns null when no resource exists at the path. The null check
        // below then reports the file as not found.
        if (resource != null)
            stream = new BufferedInputStream( resource );

        //If the file exists
        if (stream != null) {
            // Only fileSize decides between empty and non-empty, and only the fileSize bytes read
            // go to createImage.
            byte[] icon = new byte[size];

            try {
            	//Read it in a byte array
                fileSize = stream.readNBytes(icon, 0, size);
            } catch (IOException e) {
                System.err.println("Couldn't read stream from file: " + path);
            }
            // The stream is closed whether or not the read succeeded. A close failure is only
            // logged, and the bytes already read are still used.
            try {
                stream.close();
            } catch (IOException e) {
                System.err.println("Can't close file " + path);
            }

            //If empty
            if (fileSize <= 0) {
                // readNBytes returns 0 for a zero-length resource. Both that case and a failed read
                // end here with null.
                System.err.println("Empty file: " + path);
                return null;
            } else {
            	//if valid create the ImageIcon with the auxiliary array
                return new ImageIcon( Toolkit.getDefaultToolkit().createImage(icon, 0, fileSize), description );
            }
        } else {
            // A null from here, when called from the static block, makes that block's
            // Hashtable.put throw.
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }


}
