/*
 * Supplies user-facing texts for the file explorer's errors, warnings and confirmations, looked up
 * by string codes such as "e28800". One of the init overloads must run first: it initializes the
 * SmartNLS client and registers every code both with a new NLS item set and with a table of
 * built-in English defaults. retrievNLSFromServer, or run, fetches server texts and copies the
 * non-empty ones into the inherited prop. getNLSError resolves a code by trying prop, then the NLS
 * items, then the built-in default. It then fills the text's brace placeholders from the caller's
 * arguments.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartnlsjava.ISmNLSItems;
import com.brarilio.client.api.smartnlsjava.ISmartNLS;
import com.brarilio.client.api.smartnlsjava.SmartNLS;
import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Extends SmNlsBase, whose language and prop fields and save method are used here; each code
 * constant is paired with a same-named _DEF default text.
 */
public class BrariLioFileExplorerErrors extends SmNlsBase 
{
	// Key constants
	public final String ERR_WORKSPACE_SERRVICES_INIT_FAILED = "e28800";
	public final String ERR_RELATED_OBJECT_IS_MISSING = "e28801";
	public final String ERR_REF_OBJECTS_NOT_FOUND = "e28802";
	public final String ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED = "e28803";
	public final String ERR_FILE_IS_REFERENCED_WARNING = "e28804";
	public final String ERR_FILES_ARE_REFERENCED_WARNING = "e28805";
	public final String ERR_FILE_ABSENT_DELETE_CONFIRMATION = "e28806";
	public final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE = "e28807";
	public final String ERR_CANNOT_DELETE_CHECKEDOUT_FILES = "e28808";
	public final String ERR_DELETE_FILE_NO_AUTHORIZATION = "e28809";
	public final String ERR_DELETE_FILES_NO_AUTHORIZATION = "e28810";
	public final String ERR_FILE_NOT_FOUND_IN_TEMP_DIR = "e28811";
	public final String MSG_SEARCH_FORWARD_REACHED_THE_END = "e28812";
	public final String MSG_SEARCH_BACKWARD_REACHED_THE_END = "e28813";
	public final String ERR_NO_BRARILIO_FOLDERS_FOUND = "e28814";
	public final String ERR_REPAIR_FILE_NO_AUTHORIZATION = "e28815";
	public final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER = "e28816";
	public final String ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER = "e28817";
	public final String WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION = "e28818";
	public final String ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER = "e28819";
	public final String ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER = "e28820";
	public final String ERR_FAIL_UPDATE_SYSTEM_CONFIG = "e28821";
	public final String ERR_NO_USER_PERMISSIONS_ON_FOLDER = "e28822";
	public final String ERR_PERMISSION_TO_DELETE_FILE = "e28823";
	public final String ERR_PERMISSION_TO_DELETE_FILES = "e28824";
	public final String ERR_SFE_INIT_FAILED_TWO_INSTANCE = "e28825";
	public final String ERR_FILE_READ_ONLY = "e28826";
	public final String ERR_FILES_READ_ONLY = "e28827";

	
	// Default text constants
	private final String ERR_WORKSPACE_SERRVICES_INIT_FAILED_DEF = "BRARILIO File Explorer failed to initialize connection with the workspace services.\nThis could be the result of a possible installation problem, please contact\nyour system administrator.\nThe BRARILIO File Explorer will now shut down.";
	/**
	 * The digit inside the braces is not read by getNLSError: the first argument replaces the
	 * first brace, whatever its number.
	 */
	private final String ERR_RELATED_OBJECT_IS_MISSING_DEF = "The object related to file '{1}' was not found in BRARILIO database.\nThe object might have been deleted.\nIn order to locate any other missing refernces, you can use\nthe Analyze functinality of the BRARILIO File Explorer.";
	private final String ERR_REF_OBJECTS_NOT_FOUND_DEF = "No owner objects were found in the BRARILIO database.\nThe objects might have been deleted.";
	private final String ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED_DEF = "You are not authorized to change the ownership on\n'{1}'.\nOnly the Integrator or the Owner of this file may change\nthe file ownership.";
	private final String ERR_FILE_IS_REFERENCED_WARNING_DEF = "The file '{1}' is referenced by another file.\nAre you sure you want to delete this file?";
	private final String ERR_FILES_ARE_REFERENCED_WARNING_DEF = "Some of the files you have selected are referenced by other files.\nAre you sure you want to delete these files?";
	private final String ERR_FILE_ABSENT_DELETE_CONFIRMATION_DEF = "Some of the files you have selected are Absent.\nDo you want to delete the related file information from the\nBRARILIO File Explorer?";
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE_DEF = "The file '{1}' cannot be deleted since it is checked out.";
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILES_DEF = "Some of the files you have selected cannot be deleted since they are checked out.";
	private final String ERR_DELETE_FILE_NO_AUTHORIZATION_DEF = "You are not authorized to delete '{1}'.\nOnly the Integrator may delete files from a shared workspace.";
	private final String ERR_DELETE_FILES_NO_AUTHORIZATION_DEF = "You are not authorized to delete the selected files.\nOnly the Integrator may delete files from a shared workspace.";
	private final String ERR_FILE_NOT_FOUND_IN_TEMP_DIR_DEF = "The file associated with this object was not found in\nthe Temporary directory.";
	private final String MSG_SEARCH_FORWARD_REACHED_THE_END_DEF = "BRARILIO File Explorer has finished searching for BRARILIO folders.\nWould you like to search from the beginning?";
	private final String MSG_SEARCH_BACKWARD_REACHED_THE_END_DEF = "BRARILIO File Explorer has finished searching for BRARILIO folders.\nWould you like to search from the end?";
	private final String ERR_NO_BRARILIO_FOLDERS_FOUND_DEF = "No BRARILIO folders found.";
	private final String ERR_REPAIR_FILE_NO_AUTHORIZATION_DEF = "You are not authorized to repair '{1}'.\nOnly the Integrator may repair files in a shared workspace.";
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER_DEF = "The file '{1}' cannot be deleted since it is checked out by another user.";
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER_DEF = "Some of the files you have selected cannot be deleted since they are checked out by another user.";
	private final String WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION_DEF = "It is recommended that you clean your old temporary files before changing to new temporary folder.\nIn case you choose not to clean them, these files will no longer be managed by BRARILIO.\nWould you like to clean your temporary files now?";
	private final String ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER_DEF = "Temporary folder cannot be an ascendant of the default folder.";
	private final String ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER_DEF = "Default folder cannot be a descendant of your temporary folder.";
	private final String ERR_FAIL_UPDATE_SYSTEM_CONFIG_DEF = "Error occurred on updating configuration setting";
	private final String ERR_NO_USER_PERMISSIONS_ON_FOLDER_DEF = "You do not have permissions on folder '{1}'";
	/**
	 * Uses {0} where most texts use {1}; both are filled the same way, by the first argument.
	 */
	private final String ERR_PERMISSION_TO_DELETE_FILE_DEF = "Are you sure you want to delete '{0}'?";
	private final String ERR_PERMISSION_TO_DELETE_FILES_DEF = "Are you sure you want to delete these {0} items?";
	private final String ERR_SFE_INIT_FAILED_TWO_INSTANCE_DEF = "BRARILIO File Explorer failed to initialize\nAnother BRARILIO File Explorer already running";
	private final String ERR_FILE_READ_ONLY_DEF = "The file is a read-only file. ";
	private final String ERR_FILES_READ_ONLY_DEF = "Some of the files you have selected are read-only files. ";
	
	/**
	 * Client used both to create the NLS item set and to fetch texts from the server.
	 */
	private ISmartNLS 		smartNLS;
	/**
	 * Maps each code to its built-in default text; its key set is also the list of codes that
	 * LocalSaveNls copies.
	 */
	private Hashtable 		errorVecrot;
	/**
	 * Stays null until an init overload runs addNLSItems.
	 */
	private ISmNLSItems		nlsItems;
	
	/**
	 * Name of the local properties file, returned by getPropertieFileName.
	 */
	protected static final String PATH = "fileExplorerErrNLS.properties";
	
	
	public BrariLioFileExplorerErrors()
	{
		super();
		// The table and client are built here, but nlsItems is left for init, so getNLSError
		// cannot fall back to server items before init.
		this.errorVecrot = new Hashtable();
		this.smartNLS = new SmartNLS();
	}
	
	
	public BrariLioFileExplorerErrors(String language)
	{
		this();
		// Set after this() so the default setup runs first; language is inherited from SmNlsBase.
		this.language = language;
	}
	
	
	public void init(String replicaId,
					 String usId, 
					 String serverName )
	{
		// The client receives these arguments in this order, and only then are the NLS items
		// created from it.
		smartNLS.init(replicaId, usId, serverName);
		addNLSItems();
	}
	
	public void init(String serverName,
					 String pcacheLastUpdateDate,
		    		 String userId,
		    		 String userPassword,
		    		 String replicaId)
	{		
		// The client's credential overload takes userId, userPassword, replicaId, serverName, an
		// order different from this method's own parameters.
		smartNLS.init(userId, userPassword, replicaId, serverName);
		
		addNLSItems();
	}
	
	private void addNLSItems() 
	{
		// Each call makes a fresh item set, so calling init again replaces nlsItems. Re-putting
		// the same codes into the table just overwrites them with identical defaults.
		nlsItems = smartNLS.newSmNLSItems();
		
		// Each code is added to the item set and to the default table together, which keeps the
		// two in step for LocalSaveNls.
		nlsItems.addNew(ERR_WORKSPACE_SERRVICES_INIT_FAILED);
		errorVecrot.put(ERR_WORKSPACE_SERRVICES_INIT_FAILED, ERR_WORKSPACE_SERRVICES_INIT_FAILED_DEF);

		nlsItems.addNew(ERR_RELATED_OBJECT_IS_MISSING);
		errorVecrot.put(ERR_RELATED_OBJECT_IS_MISSING, ERR_RELATED_OBJECT_IS_MISSING_DEF);

		nlsItems.addNew(ERR_REF_OBJECTS_NOT_FOUND);
		errorVecrot.put(ERR_REF_OBJECTS_NOT_FOUND, ERR_REF_OBJECTS_NOT_FOUND_DEF);
		
		nlsItems.addNew(ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED);
		errorVecrot.put(ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED, ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED_DEF);

		nlsItems.addNew(ERR_FILE_IS_REFERENCED_WARNING);
		errorVecrot.put(ERR_FILE_IS_REFERENCED_WARNING, ERR_FILE_IS_REFERENCED_WARNING_DEF);

		nlsItems.addNew(ERR_FILES_ARE_REFERENCED_WARNING);
		errorVecrot.put(ERR_FILES_ARE_REFERENCED_WARNING, ERR_FILES_ARE_REFERENCED_WARNING_DEF);

		nlsItems.addNew(ERR_FILE_ABSENT_DELETE_CONFIRMATION);
		errorVecrot.put(ERR_FILE_ABSENT_DELETE_CONFIRMATION, ERR_FILE_ABSENT_DELETE_CONFIRMATION_DEF);

		nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILE);
		errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILE, ERR_CANNOT_DELETE_CHECKEDOUT_FILE_DEF);
		
		nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILES);
		errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILES, ERR_CANNOT_DELETE_CHECKEDOUT_FILES_DEF);

		nlsItems.addNew(ERR_DELETE_FILE_NO_AUTHORIZATION);
		errorVecrot.put(ERR_DELETE_FILE_NO_AUTHORIZATION, ERR_DELETE_FILE_NO_AUTHORIZATION_DEF);
		
		nlsItems.addNew(ERR_DELETE_FILES_NO_AUTHORIZATION);
		errorVecrot.put(ERR_DELETE_FILES_NO_AUTHORIZATION, ERR_DELETE_FILES_NO_AUTHORIZATION_DEF);
		
		nlsItems.addNew(ERR_FILE_NOT_FOUND_IN_TEMP_DIR);
    	errorVecrot.put(ERR_FILE_NOT_FOUND_IN_TEMP_DIR, ERR_FILE_NOT_FOUND_IN_TEMP_DIR_DEF);

    	nlsItems.addNew(MSG_SEARCH_FORWARD_REACHED_THE_END);
    	errorVecrot.put(MSG_SEARCH_FORWARD_REACHED_THE_END, MSG_SEARCH_FORWARD_REACHED_THE_END_DEF);
		
    	nlsItems.addNew(MSG_SEARCH_BACKWARD_REACHED_THE_END);
    	errorVecrot.put(MSG_SEARCH_BACKWARD_REACHED_THE_END, MSG_SEARCH_BACKWARD_REACHED_THE_END_DEF);

    	nlsItems.addNew(ERR_NO_BRARILIO_FOLDERS_FOUND);
    	errorVecrot.put(ERR_NO_BRARILIO_FOLDERS_FOUND, ERR_NO_BRARILIO_FOLDERS_FOUND_DEF);
		
    	nlsItems.addNew(ERR_REPAIR_FILE_NO_AUTHORIZATION);
    	errorVecrot.put(ERR_REPAIR_FILE_NO_AUTHORIZATION, ERR_REPAIR_FILE_NO_AUTHORIZATION_DEF);

    	nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER);
    	errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER, ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER_DEF);
    	
    	nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER);
    	errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER, ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER_DEF);

    	nlsItems.addNew(WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION);
    	errorVecrot.put(WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION, WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION_DEF);

    	nlsItems.addNew(ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER);
    	errorVecrot.put(ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER, ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER_DEF);

    	nlsItems.addNew(ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER);
    	errorVecrot.put(ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER, ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER_DEF);
	    
    	nlsItems.addNew(ERR_FAIL_UPDATE_SYSTEM_CONFIG);
    	errorVecrot.put(ERR_FAIL_UPDATE_SYSTEM_CONFIG, ERR_FAIL_UPDATE_SYSTEM_CONFIG_DEF);
    	
    	nlsItems.addNew(ERR_NO_USER_PERMISSIONS_ON_FOLDER);
    	errorVecrot.put(ERR_NO_USER_PERMISSIONS_ON_FOLDER, ERR_NO_USER_PERMISSIONS_ON_FOLDER_DEF);
    
    	nlsItems.addNew(ERR_PERMISSION_TO_DELETE_FILE);
    	errorVecrot.put(ERR_PERMISSION_TO_DELETE_FILE, ERR_PERMISSION_TO_DELETE_FILE_DEF);

    	nlsItems.addNew(ERR_PERMISSION_TO_DELETE_FILES);
    	errorVecrot.put(ERR_PERMISSION_TO_DELETE_FILES, ERR_PERMISSION_TO_DELETE_FILES_DEF);
    	
    	nlsItems.addNew(ERR_SFE_INIT_FAILED_TWO_INSTANCE);
    	errorVecrot.put(ERR_SFE_INIT_FAILED_TWO_INSTANCE, ERR_SFE_INIT_FAILED_TWO_INSTANCE_DEF);
    	
    	nlsItems.addNew(ERR_FILE_READ_ONLY);
    	errorVecrot.put(ERR_FILE_READ_ONLY, ERR_FILE_READ_ONLY_DEF);
    	
    	nlsItems.addNew(ERR_FILES_READ_ONLY);
    	errorVecrot.put(ERR_FILES_READ_ONLY, ERR_FILES_READ_ONLY_DEF);    	
	}

	/**
	 * Returns the fixed file name held in PATH.
	 */
	protected String getPropertieFileName() 
	{		
		return PATH;
	}

	
	public void retrievNLSFromServer() throws SmartNLSException 
	{	
		// Fetches the error texts under fixed category names. If this throws, LocalSaveNls is
		// skipped and prop keeps its earlier content.
		smartNLS.retrieveNLSCtrls("brarilio.std.NLS.Errors.Common", "Errors", "1.0");
		LocalSaveNls();
	}
							
	/**
	 * @param key error key
	 * @param args values substituted, in order, for the placeholders of the text
	 * @return the error text
	 */
	public synchronized String getNLSError(String key, String[] args)
	{
		String value = "";

		if (this.prop != null)
		{
			value = this.prop.getProperty(key);
		}
		if (value == null || value.length() == 0)
		{
			// Reached when prop is null or has no non-empty entry for the key. Since nlsItems
			// exists only after init, a lookup at this point fails if init has not run.
			value = this.nlsItems.getNLS(key);
		}
		if (value.length() == 0)
		{
			// Final fallback to the built-in text. A code never registered gives null here; the
			// null then throws inside the try below, the catch prints it, and the method returns
			// null.
			value = (String)this.errorVecrot.get(key);
		}

		// newValue holds the text returned when there are no placeholders, too few arguments or an
		// exception.
		String newValue = value;
		try 
		{
			// Each placeholder is assumed to be three characters long, e.g. "{1}"
			int nPos = -1;
			int index = 0;
			// Loops while any brace remains. Each pass consumes one argument in order, so for "Are
			// you sure you want to delete these {0} items?" with args {"5"} the result is "Are you
			// sure you want to delete these 5 items?".
			while(value.indexOf("{") != -1)
			{
				// When the arguments run out, the loop stops and the remaining placeholders stay
				// in the text as written. An empty array returns the text unchanged. A null array
				// throws here, and the catch returns the unfilled text.
				if (args.length > index)
				{
					nPos = newValue.indexOf("{");
					// Keeps the text before the brace, inserts the argument and skips three
					// characters. For example, "folder '{1}'" with "Docs" becomes "folder 'Docs'".
					newValue = 
						value.substring(0, nPos) + 
						args[index++] + 
						value.substring(nPos + 3, value.length());
					value = newValue;
				}
				else
				{
					break;
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Returns the text after the last completed substitution.
		return newValue;
	}

	private void LocalSaveNls() 
	{
		
		// Replaces prop entirely, so a code that no longer has server text falls back in
		// getNLSError instead of keeping an older value.
		this.prop = new Properties();
		
		// Walks the codes registered in the default table, so only those codes are copied from the
		// item set.
		Enumeration enuFields = errorVecrot.keys();
		
		while ( enuFields.hasMoreElements() ) 
		{	
			String key = enuFields.nextElement().toString();
			String nlsStr = nlsItems.getNLS(key);
			
			// Empty server texts are left out of prop, so getNLSError moves on to its later
			// fallbacks for those codes.
			if(nlsStr.length() > 0)
			{
				this.prop.setProperty(key, nlsStr);
			}
		}
		
		// Runs after prop holds the new texts, handing them to the base class's save.
		super.save();
	}
	
	/**
	 * Retrieves and stores server texts while ignoring a SmartNLSException. On failure, prop and
	 * nlsItems stay as they were and lookups keep using the earlier texts or defaults.
	 */
	public void run() 
	{
        try 
        {
            retrievNLSFromServer();
        } 
        catch (SmartNLSException err) 
        {

        }
    }
}
