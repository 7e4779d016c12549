/*
 * Supplies localized File Explorer error and prompt texts keyed by codes e28800 to e28827, each
 * paired with a built-in English default. init registers every code with a SmartNLS item
 * collection and fills a table of defaults. retrievNLSFromServer, or run, fetches server texts,
 * copies the non-empty ones into the inherited prop properties and calls the base save.
 * getNLSError resolves a code through prop, then the SmartNLS items, then the default table, and
 * fills its placeholders from an argument array. init must run before getNLSError or a retrieval,
 * since both can read the item collection it creates.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartnlsjava.ISmNLSItems;
import com.brarilio.client.api.smartnlsjava.ISmartNLS;
import com.brarilio.client.api.smartnlsjava.SmartNLS;
import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class BrariLioFileExplorerErrors extends SmNlsBase
{

	/**
	 * Maps each message code to its English default text. addNLSItems fills it; getNLSError uses
	 * it as the last fallback, and LocalSaveNls takes its keys as the list of codes to copy.
	 */
	private Hashtable errorVecrot;
	/**
	 * Created once in the no-argument constructor and reused by every init call.
	 */
	private ISmartNLS smartNLS;
	/**
	 * Null until init runs; each init call replaces it with a fresh collection from smartNLS.
	 */
	private ISmNLSItems nlsItems;
	/**
	 * Fixed properties file name, returned by getPropertieFileName.
	 */
	protected final static String PATH = "fileExplorerErrNLS.properties";

	/**
	 * Each code below is paired with a _DEF default. Placeholders written as a brace, one digit
	 * and a brace are filled by getNLSError, which ignores the digit and takes values in order.
	 */
	public final String ERR_WORKSPACE_SERRVICES_INIT_FAILED   = "e28800";
	private final  String ERR_WORKSPACE_SERRVICES_INIT_FAILED_DEF = "BRARILIO File Explorer failed to initialize connection with the workspace services.\n"+
			"This could be the result of a possible installation problem, please contact\n"+
			"your system administrator.\n"+
			"The BRARILIO File Explorer will now shut down." ;

	public final String ERR_RELATED_OBJECT_IS_MISSING  = "e28801" ;
	private final String ERR_RELATED_OBJECT_IS_MISSING_DEF = "The object related to file '{1}' was not found in BRARILIO database.\n" +
					"The object might have been deleted.\n" +
					"In order to locate any other missing refernces, you can use\n" +
					"the Analyze functinality of the BRARILIO File Explorer." ;

	public final String ERR_REF_OBJECTS_NOT_FOUND = "e28802";
	private final String ERR_REF_OBJECTS_NOT_FOUND_DEF =
				"No owner objects were found in the BRARILIO database.\n"+
				"The objects might have been deleted.";

	public final String ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED = "e28803";
	private final String ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED_DEF =
			"You are not authorized to change the ownership on\n"+
			"'{1}'.\n"+
			"Only the Integrator or the Owner of this file may change\n"+
			"the file ownership." ;

	public final String ERR_FILE_IS_REFERENCED_WARNING ="e28804" ;
	private final String ERR_FILE_IS_REFERENCED_WARNING_DEF =
			"The file '{1}' is referenced by another file.\n"+
			"Are you sure you want to delete this file?";

	public final String ERR_FILES_ARE_REFERENCED_WARNING ="e28805" ;
	private final String ERR_FILES_ARE_REFERENCED_WARNING_DEF =
				"Some of the files you have selected are referenced by other files.\n"+
				"Are you sure you want to delete these files?";

	public final String ERR_FILE_ABSENT_DELETE_CONFIRMATION = "e28806" ;
	private final String ERR_FILE_ABSENT_DELETE_CONFIRMATION_DEF =
				"Some of the files you have selected are Absent.\n"+
				"Do you want to delete the related file information from the\n" +
				"BRARILIO File Explorer?";

   //e28807 --e28808
	public final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE  = "e28807" ;
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE_DEF =
			"The file '{1}' cannot be deleted since it is checked out.";
	public final String  ERR_CANNOT_DELETE_CHECKEDOUT_FILES = "e28808" ;
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILES_DEF =
			"Some of the files you have selected cannot be deleted since they are checked out.";


	public final String ERR_DELETE_FILE_NO_AUTHORIZATION  = "e28809" ;
	private final String ERR_DELETE_FILE_NO_AUTHORIZATION_DEF =
			"You are not authorized to delete '{1}'.\n"+
			"Only the Integrator may delete files from a shared workspace.";

	public final String ERR_DELETE_FILES_NO_AUTHORIZATION = "e28810" ;
	private final String ERR_DELETE_FILES_NO_AUTHORIZATION_DEF =
			"You are not authorized to delete the selected files.\n" +
			"Only the Integrator may delete files from a shared workspace.";


	public final String ERR_FILE_NOT_FOUND_IN_TEMP_DIR = "e28811" ;
	private final String ERR_FILE_NOT_FOUND_IN_TEMP_DIR_DEF =
	"The file associated with this object was not found in\n"+
	"the Temporary directory." ;



	public final String MSG_SEARCH_FORWARD_REACHED_THE_END = "e28812";
	private final String MSG_SEARCH_FORWARD_REACHED_THE_END_DEF =
			"BRARILIO File Explorer has finished searching for BRARILIO folders.\n" +
			"Would you like to search from the beginning?";


	public final String MSG_SEARCH_BACKWARD_REACHED_THE_END = "e28813" ;
	private final String MSG_SEARCH_BACKWARD_REACHED_THE_END_DEF =
			"BRARILIO File Explorer has finished searching for BRARILIO folders.\n" +
			"Would you like to search from the end?";

	public final String ERR_NO_BRARILIO_FOLDERS_FOUND = "e28814" ;
	private final String ERR_NO_BRARILIO_FOLDERS_FOUND_DEF = "No BRARILIO folders found.";


	public final String ERR_REPAIR_FILE_NO_AUTHORIZATION = "e28815" ;
	private final String ERR_REPAIR_FILE_NO_AUTHORIZATION_DEF =
			"You are not authorized to repair '{1}'.\n"+
			"Only the Integrator may repair files in a shared workspace.";

	public final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER  = "e28816" ;
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER_DEF =
			"The file '{1}' cannot be deleted since it is checked out by another user.";
	public final String  ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER = "e28817" ;
	private final String ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER_DEF =
			"Some of the files you have selected cannot be deleted since they are checked out by another user.";

	public final String WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION = "e28818" ;
	private final String WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION_DEF =
			"It is recommended that you clean your old temporary files before changing to new temporary folder.\n" +
			"In case you choose not to clean them, these files will no longer be managed by BRARILIO.\n"+
			"Would you like to clean your temporary files now?";

	public final String ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER = "e28819";
	    private final String ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER_DEF = "Temporary folder cannot be an ascendant of the default folder.";

	public final String ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER = "e28820";
	    private final String ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER_DEF =
	    	"Default folder cannot be a descendant of your temporary folder.";

    public final String ERR_FAIL_UPDATE_SYSTEM_CONFIG = "e28821";
    
    private final String ERR_FAIL_UPDATE_SYSTEM_CONFIG_DEF = "Error occurred on updating configuration setting";
    
    public final String ERR_NO_USER_PERMISSIONS_ON_FOLDER = "e28822";
    
    private final String ERR_NO_USER_PERMISSIONS_ON_FOLDER_DEF = "You do not have permissions on folder '{1}'";
    
    public final String ERR_PERMISSION_TO_DELETE_FILE = "e28823";
    
    /**
     * Uses {0} where most texts use {1}; since getNLSError fills by position, either form receives
     * values[0].
     */
    private final String ERR_PERMISSION_TO_DELETE_FILE_DEF = "Are you sure you want to delete '{0}'?";
    
    public final String ERR_PERMISSION_TO_DELETE_FILES = "e28824";
    
    /**
     * With values {"5"} getNLSError yields "Are you sure you want to delete these 5 items?".
     */
    private final String ERR_PERMISSION_TO_DELETE_FILES_DEF = "Are you sure you want to delete these {0} items?";
    
    public final String ERR_SFE_INIT_FAILED_TWO_INSTANCE = "e28825";
    
    private final String ERR_SFE_INIT_FAILED_TWO_INSTANCE_DEF = "BRARILIO File Explorer failed to initialize\nAnother BRARILIO File Explorer already running";
    
    
    public final String ERR_FILE_READ_ONLY="e28826";
    
    private final String ERR_FILE_READ_ONLY_DEF= "The file is a read-only file. ";
    
    
    public final String ERR_FILES_READ_ONLY="e28827";
    
    private final String ERR_FILES_READ_ONLY_DEF="Some of the files you have selected are read-only files. ";
    

    /**
     * Creates the default table and the SmartNLS instance; no code is registered until init is
     * called.
     */
    public BrariLioFileExplorerErrors(){
    	super();
    	errorVecrot = new Hashtable();
    	smartNLS = new SmartNLS();
    }
    
    /**
     * Runs the no-argument constructor first so the table and SmartNLS exist, then sets the
     * inherited language field.
     */
    public BrariLioFileExplorerErrors(String language){
    	this();
    	this.language = language;
    	
    }
    
    /**
     * Initializes smartNLS for the given exception class, error number and language, then rebuilds
     * the item collection and the default table.
     */
    public void init(String	exceptionClass, String nlsErrorNumber, String language){
        smartNLS.init(exceptionClass, nlsErrorNumber, language);

		addNLSItems();
   }

   /**
    * Works like the three-argument init but also hands referenceID to smartNLS.
    */
   public void init(String referenceID, String programID, String	exceptionClass, String nlsErrorNumber, String language){
	    smartNLS.init(exceptionClass, nlsErrorNumber, language, referenceID);

		addNLSItems();
   }

	/**
	 * Registers every code with a new item collection and records its default. A repeated call
	 * replaces nlsItems and overwrites the same table keys, so no code is held twice.
	 */
	private void addNLSItems(){

		nlsItems = smartNLS.newSmNLSItems();

		nlsItems.addNew(ERR_WORKSPACE_SERRVICES_INIT_FAILED);
		errorVecrot.put(ERR_WORKSPACE_SERRVICES_INIT_FAILED, ERR_WORKSPACE_SERRVICES_INIT_FAILED_DEF);

		nlsItems.addNew(ERR_RELATED_OBJECT_IS_MISSING);
		errorVecrot.put(ERR_RELATED_OBJECT_IS_MISSING, ERR_RELATED_OBJECT_IS_MISSING_DEF);

		nlsItems.addNew(ERR_REF_OBJECTS_NOT_FOUND);
		errorVecrot.put(ERR_REF_OBJECTS_NOT_FOUND , ERR_REF_OBJECTS_NOT_FOUND_DEF);

		nlsItems.addNew(ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED);
		errorVecrot.put(ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED , ERR_CHANGE_OWNERSHIP_NOT_AUTHORIZED_DEF);

		nlsItems.addNew(ERR_FILE_IS_REFERENCED_WARNING );
		errorVecrot.put(ERR_FILE_IS_REFERENCED_WARNING  , ERR_FILE_IS_REFERENCED_WARNING_DEF);

		nlsItems.addNew(ERR_FILES_ARE_REFERENCED_WARNING);
		errorVecrot.put(ERR_FILES_ARE_REFERENCED_WARNING  , ERR_FILES_ARE_REFERENCED_WARNING_DEF);

		nlsItems.addNew(ERR_FILE_ABSENT_DELETE_CONFIRMATION);
		errorVecrot.put(ERR_FILE_ABSENT_DELETE_CONFIRMATION  , ERR_FILE_ABSENT_DELETE_CONFIRMATION_DEF);

		nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILE);
		errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILE , ERR_CANNOT_DELETE_CHECKEDOUT_FILE_DEF);

		nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILES);
		errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILES , ERR_CANNOT_DELETE_CHECKEDOUT_FILES_DEF);

		nlsItems.addNew(ERR_DELETE_FILE_NO_AUTHORIZATION);
		errorVecrot.put(ERR_DELETE_FILE_NO_AUTHORIZATION , ERR_DELETE_FILE_NO_AUTHORIZATION_DEF);

		nlsItems.addNew(ERR_DELETE_FILES_NO_AUTHORIZATION);
		errorVecrot.put(ERR_DELETE_FILES_NO_AUTHORIZATION , ERR_DELETE_FILES_NO_AUTHORIZATION_DEF);

		nlsItems.addNew(ERR_FILE_NOT_FOUND_IN_TEMP_DIR);
		errorVecrot.put(ERR_FILE_NOT_FOUND_IN_TEMP_DIR , ERR_FILE_NOT_FOUND_IN_TEMP_DIR_DEF);


		nlsItems.addNew(MSG_SEARCH_FORWARD_REACHED_THE_END);
		errorVecrot.put(MSG_SEARCH_FORWARD_REACHED_THE_END , MSG_SEARCH_FORWARD_REACHED_THE_END_DEF);


		nlsItems.addNew(MSG_SEARCH_BACKWARD_REACHED_THE_END);
		errorVecrot.put(MSG_SEARCH_BACKWARD_REACHED_THE_END , MSG_SEARCH_BACKWARD_REACHED_THE_END_DEF);

		nlsItems.addNew(ERR_NO_BRARILIO_FOLDERS_FOUND);
		errorVecrot.put(ERR_NO_BRARILIO_FOLDERS_FOUND  , ERR_NO_BRARILIO_FOLDERS_FOUND_DEF);

		nlsItems.addNew(ERR_REPAIR_FILE_NO_AUTHORIZATION);
		errorVecrot.put(ERR_REPAIR_FILE_NO_AUTHORIZATION  , ERR_REPAIR_FILE_NO_AUTHORIZATION_DEF);

		nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER);
		errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER  , ERR_CANNOT_DELETE_CHECKEDOUT_FILE_BY_OTHER_USER_DEF);

		nlsItems.addNew(ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER);
		errorVecrot.put(ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER  , ERR_CANNOT_DELETE_CHECKEDOUT_FILES_BY_OTHER_USER_DEF);

		nlsItems.addNew(WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION );
		errorVecrot.put(WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION   , WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION_DEF);

		nlsItems.addNew(ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER);
		    errorVecrot.put(ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER   , ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER_DEF);

		nlsItems.addNew(ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER);
		    errorVecrot.put(ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER   , ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER_DEF);
		    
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
	 * Gives the fixed name in PATH.
	 */
	protected String getPropertieFileName(){
         return PATH;
	}


	/**
	 * Loads the Errors category texts from the server under a fixed control name and version, then
	 * caches them. If the retrieval throws, LocalSaveNls is skipped and prop keeps its previous
	 * content.
	 */
	public void retrievNLSFromServer() throws SmartNLSException
	{
		smartNLS.retrieveNLSCtrls("brarilio.std.NLS.Errors.Common","Errors","1.0");
		LocalSaveNls();
	}



	/**
	 * Resolves a code to text in three steps: local properties, then the SmartNLS item, then the
	 * built-in default. It then substitutes values into the placeholders. Synchronized on the
	 * instance.
	 */
	public synchronized String getNLSError(String key, String values[])
	{
		String value = "";
		// prop stays null until a save has built it or the base class sets it. An absent or empty
		// entry falls through to the SmartNLS item.
		if(prop != null)
			value = prop.getProperty(key);
		if(value == null || value.length() == 0)
			value = nlsItems.getNLS(key);
		// An empty item text falls back to the built-in default. For a code that was never
		// registered this gives null; the loop below then throws inside the try, and null is
		// returned.
		if(value.length() == 0)
			value = (String)errorVecrot.get(key);

		// replace each "{n}" placeholder in order with the next value
		int i = 0;
		try {
			// Stops when no brace is left or every value has been used. Leftover placeholders stay
			// literal, and extra values are ignored.
			for(i = 0; value.indexOf("{") != -1 && values.length > i; i++)
			{
				int j = value.indexOf("{");
				// Cuts exactly three characters from the brace onward, so each placeholder must be
				// a brace, one digit and a closing brace. For "Are you sure you want to delete
				// '{0}'?" with values {"a.txt"}, the result is "Are you sure you want to delete
				// 'a.txt'?". A value that itself contains a brace is treated as a placeholder on
				// the next pass.
				value = value.substring(0, j) + values[i] + value.substring(j + 3, value.length());
			}
		} catch(Exception e)
		{
			// A null values array, or any other failure in the loop, is printed here. The text is
			// returned with whatever substitutions were already made.
			e.printStackTrace();
		}
		return value;
	}


	private void LocalSaveNls()
	{
		// A fresh Properties replaces any earlier one, so codes whose server text is now empty
		// lose their earlier cached entry.
		prop = new Properties();
		// Iterates the default table's codes, so only codes registered by addNLSItems are copied.
		Enumeration e = errorVecrot.keys();
		String value;
		while(e.hasMoreElements())
		{
		   String key = e.nextElement().toString();
		   value = nlsItems.getNLS(key);
		   // Empty server texts are skipped. getNLSError then finds no prop entry for them and
		   // falls back to the item, and then to the default.
		   if(value.length() > 0)
		   prop.setProperty(key, value);
		}
		// Runs the base class save once all entries are set.
		super.save();
	}

	/**
	 * Runs a retrieval and discards any SmartNLSException. The caller sees no failure, and prop
	 * keeps its previous content.
	 */
	public void run()
	{
		try {
			retrievNLSFromServer();
		} catch (SmartNLSException e) {
		}
	}

}
