/*
 * Maps server-side NLS keys to localized strings for the file explorer UI. Each public final
 * String field holds one key. init sets up the SmartNLS object and registers every such key.
 * retrievNLSFromServer then fetches the values into the inherited prop table and calls save.
 * getNLSControl looks a key up in prop, then in the registered items, then falls back to a caller
 * default. init must run before the other methods, because it creates nlsItems and fills
 * itemsList.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartnlsjava.ISmNLSItems;
import com.brarilio.client.api.smartnlsjava.ISmartNLS;
import com.brarilio.client.api.smartnlsjava.SmartNLS;
import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;
import java.util.Vector;

public class BrariLioFileExplorerNLS extends SmNlsBase
{
	/**
	 * The string values, not the field names, are the keys sent to the server. addNLSItems finds
	 * these fields by reflection, so a new key only needs a field declared exactly public final; a
	 * static, private or non-final field is not registered.
	 */
	public final String		NLS_MNI_VIEW_TREEDISPLAY_FULLVIEW			= "JAVAMNIVIEWFULLVIEW";
	public final String		NLS_MNI_VIEW_TREEDISPLAY_FLATVIEW			= "JAVAMNIVIEWFLATVIEW";
	public final String		NLS_MNI_VIEW_TREEDISPLAY_FILTERVIEW			= "JAVAMNIVIEWFILTEREDVIEW";
	public final String		NLS_MNI_VIEW_SHOW_TEMP_SUB_FOLDER			= "JAVAMNISHOWTEMPORARYSUBFOLDERS";
	
	public final String		NLS_MNI_VIEW_FILTER_OPTION_UNDEFINED		= "JAVAMNIUNDEFINEDFILES";
	public final String		NLS_MNI_VIEW_FILTER_OPTION_ABSENT			= "JAVAMNIABSENTFILES";
	public final String		NLS_MNI_VIEW_FILTER_OPTION_ACCOMPANIED		= "JAVAMNIACCOMPANIEDFILES";
	public final String		NLS_MNI_VIEW_FILTER_OPTION_CHECKED_OUT		= "JAVAMNICHECKEDOUTNEWFILES";
	public final String		NLS_MNI_VIEW_FILTER_OPTION_VIEWED			= "JAVAMNIVIEWEDFILES";
	public final String		NLS_MNI_VIEW_FILTER_OPTION_REFERENCE		= "JAVAMNIREFERENCED";
	public final String		NLS_MNI_VIEW_FILTER_OPTION_NOT_REFERENCED	= "JAVAMNINOTREFERENCED";

	public final String		NLS_MNI_FILE_DELETE							= "JAVAMNIDELETE";
	public final String		NLS_MNI_FILE_SET_AS_TEMP					= "JAVAMNISETASTEMPORARYFOLDER";
	public final String		NLS_MNI_FILE_SET_AS_DEFAULT					= "JAVAMNISETASDEFAULTWORKINGFOLDER";
	public final String		NLS_MNI_FILE_TRANSFER_OWNERSHIP				= "JAVAMNITRANSFEROWNERSHIP";
	public final String		NLS_MNI_VIEW_SHOW_PROFILE_CARD				= "JAVAMNISHOWPROFILECARD";
	public final String		NLS_MNI_VIEW_SHOW_OWNER_OBJECTS 			= "JAVAMNISHOWOWNEROBJECTS";
	public final String		NLS_MNI_TOOLS_ANALYZE_FOLDER 				= "JAVAMNIANALYZECURRENTFOLDER";

	public final String		NLS_HINT_CLICK_FOR_FULL_VIEW				= "JAVAHINTCLICKFORFULLVIEW";
	public final String		NLS_HINT_CLICK_FOR_FILTERED_VIEW			= "JAVAHINTCLICKFORFILTEREDVIEW";

	public final String		NLS_LBL_SELECTED_DIRECTORY					= "JAVALBLSELECTEDDIRECTORY";
	public final String		NLS_NAM_NOT_ACCESSIBLE						= "JAVANAMTHEFOLDERSUNDERTHISLOCATIONAREINACCESSIBLE";

	public final String		NLS_MNI_FILE								= "JAVAMNIFILE";
	public final String		NLS_MNI_FILE_CLEAN_MY_TEMP_FILE				= "JAVAMNICLEANMYTEMPORARYFILES";
	public final String		NLS_MNI_EDIT								= "JAVAMNIEDIT";
	public final String		NLS_MNI_EDIT_SELECT_ALL						= "JAVAMNIEDITSELECTALL";
	public final String		NLS_MNI_EDIT_UNSELECT_ALL					= "JAVAMNIEDITUNSELECTALL";
	public final String		NLS_MNI_EDIT_INVERT_SELECTION				= "JAVAMNIEDITINVERTSELECTION";
	public final String		NLS_MNI_EDIT_SELECT							= "JAVAMNIEDITSELECT";
	public final String		NLS_MNI_EDIT_SELECT_COPIED_FILES 			= "JAVAMNICOPIEDFILES";
	
	public final String		NLS_MNI_VIEW								= "JAVAMNIVIEW";
	public final String		NLS_MNI_VIEW_TREE_DISPLAY					= "JAVAMNIVIEWTREEDISPLAY";
	public final String		NLS_MNI_VIEW_FILTER_OPTION					= "JAVAMNIVIEWFILTEROPTIONS";
	public final String		NLS_MNI_VIEW_CANCEL_FILTER					= "JAVAMNIVIEWCANCELFILTER";
	public final String		NLS_MNI_VIEW_GOTO							= "JAVAMNIVIEWGOTO";
	public final String		NLS_MNI_VIEW_REFRESH						= "JAVAMNIVIEWREFRESH";
	public final String		NLS_MNI_VIEW_FILTER_COPIED					= "JAVAMNIVIEWCOPIED";
	public final String		NLS_MNI_VIEW_GOTO_TEMP						= "JAVAMNIVIEWGOTOTEMPORARYFOLDER";
	public final String		NLS_MNI_VIEW_GOTO_DEFAULT					= "JAVAMNIVIEWGOTODEFAULTFOLDER";
	public final String		NLS_MNI_VIEW_GOTO_NEXT						= "JAVAMNIVIEWGOTONEXTSMARTEAMFOLDER";
	public final String		NLS_MNI_VIEW_GOTO_PREVIOUS					= "JAVAMNIVIEWGOTOPREVIOUSSMARTEAMFOLDER";
	
	public final String		NLS_MNI_HELP								= "JAVAMNIHELP";
	public final String		NLS_MNI_HELP_ABOUT							= "JAVAMNIHELPABOUT";
	
	public final String		NLS_LBL_NAME								= "JAVALBLNAME";
	public final String		NLS_LBL_SIZE								= "JAVALBLSIZE";
	public final String		NLS_LBL_TYPE								= "JAVALBLTYPE";
	public final String		NLS_LBL_MODIFIED							= "JAVALBLMODIFIED";
	public final String		NLS_LBL_STATE								= "JAVALBLSTATE";
	public final String		NLS_LBL_OWNER								= "JAVALBLOWNER";

	public final String		NLS_FORM_APPLICATION_NAME					= "JAVAFORMAPPLICATIONNAME";
	public final String		NLS_MY_BRARILIO_FILES						= "JAVAMYSMARTEAMFILES";
	public final String		NLS_OK_BUTTON								= "JAVAOKBUTTON";
	public final String		NLS_YES_BUTTON								= "JAVAYESBUTTON";
	public final String		NLS_NO_BUTTON								= "JAVANOBUTTON";
	public final String		NLS_CANCEL_BUTTON							= "JAVACANCELBUTTON";

	public final String		NLS_FILE_OPEN								= "JAVAFILEOPEN";
	public final String		NLS_FILE_OPEN_HINT							= "JAVAHINTFILEOPEN";

	public final String		NLS_STATE_CHECKED_OUT_HINT					= "JAVAHINTCHECKEDOUT";
	public final String		NLS_STATE_CHECKED_OUT_OTHER_USER_HINT		= "JAVAHINTCHECKEDOUTOTHERUSER";
	public final String		NLS_STATE_CHECKED_OUT_OTHER_USER_REF_HINT	= "JAVAHINTCHECKEDOUTOTHERUSERREF";
	public final String		NLS_STATE_CHECKED_OUT_HINT_REF				= "JAVAHINTCHECKEDOUTREF";
	public final String		NLS_STATE_COPIED_HINT						= "JAVAHINTCOPIED";
	public final String		NLS_STATE_COPIED_REF_HINT					= "JAVAHINTCOPIEDREF";
	public final String		NLS_STATE_ABSENT_HINT						= "JAVAHINTABSENT";
	public final String		NLS_STATE_UNDEFINED_HINT					= "JAVAHINTUNDEFINED";
	public final String		NLS_STATE_ACCOMPANIED_HINT					= "JAVAHINTACCOMPANIEDFILE";
	
	public final String		NLS_TOOLS_MENU 								= "JAVATOOLSMENU";
	public final String		NLS_TOOLS_DOWNLOAD  						= "JAVATOOLSDOWNLOAD"; 
	public final String		NLS_TOOLS_CHOOSE_COLUMNS					= "JAVATOOLSCHOOSECOLUMNS"; 
	public final String		NLS_TOOLS_SHOW_BRARILIO_ATTR				= "JAVATOOLSSHOWSMARTEAMATTR"; 
	public final String		NLS_HINT_DOWNLOAD 							= "JAVAHINTDOWNLOAD";

	public final String		NLS_CHOOSE_COLUMN_SHOW  					= "JAVACHOOSECOLUMNSHOW";
	public final String		NLS_CHOOSE_COLUMN_HIDE						= "JAVACHOOSECOLUMNHIDE"; 
	public final String		NLS_CHOOSE_COLUMN_UP 						= "JAVACHOOSECOLUMNUP";
	public final String		NLS_CHOOSE_COLUMN_DOWN  					= "JAVACHOOSECOLUMNDOWN";
	public final String		NLS_CHOOSE_COLUMN_HINT 	 					= "JAVACHOOSECOLUMNHINT";

    /**
     * Created by the no-argument constructor, which the language constructor also calls through
     * this().
     */
    private ISmartNLS 		smartNLS ;
    /**
     * Null until init runs addNLSItems; getNLSControl falls through to it whenever prop has no
     * value, so lookups need init to have run first.
     */
    private ISmNLSItems 	nlsItems  ;
	/**
	 * Key names in registration order, walked by retrievNLSFromServer to copy values into prop. It
	 * is never cleared, so a second init appends the same names again, and the repeated put calls
	 * just overwrite the same keys.
	 */
	private Vector 			itemsList = new Vector();
	/**
	 * Being static and protected, this constant fails the exact public final test in addNLSItems
	 * and is never registered as a key.
	 */
	protected static final String PATH = "fileExplorerNLS.properties";
	
	
    public BrariLioFileExplorerNLS()
	{
		smartNLS = new SmartNLS() ;
	}	
	
	/**
	 * Sets the inherited language field after this() has created the SmartNLS instance.
	 */
	public BrariLioFileExplorerNLS( String lang )
	{
		this() ;
		language = lang ;
	}
	
	/**
	 * Keys are registered after smartNLS.init, because the items object is obtained from that same
	 * SmartNLS instance.
	 */
	public void init( String server, String user, String pass )
	{
		smartNLS.init( server, user, pass ) ;
		this.addNLSItems() ;
	}	
	
	public void init( String serverName, String user, String pass, String product , String moduleVer )
	{
		smartNLS.init( pass, product, moduleVer , serverName);
		this.addNLSItems() ;		
	}
	
	protected String getPropertieFileName()
	{
		return PATH ;
	}
	
	// registers the value of every public final String field as an NLS item
	private void addNLSItems()
	{
		 nlsItems = smartNLS.newSmNLSItems() ;
		 Field fields[] = this.getClass().getDeclaredFields() ;
		 
		 String name ;
		 // The test below is equality, not a mask: getModifiers must be exactly PUBLIC|FINAL, so a
		 // public static final String field is left out as well.
		 int    modifiers = ( Modifier.PUBLIC | Modifier.FINAL ) ;
		 
		 for( int i=0 ; i < fields.length ; ++i )
		 {
		 	// The type is matched by class name, so only fields declared as String qualify, not
		 	// Object fields that happen to hold strings.
		 	if ( fields[i].getType().getName().equals( "java.lang.String" ) &&
				 fields[i].getModifiers() == modifiers				         )
		 	{
		 		try
		 		{
		 			// Reads the key value of this instance's field; if the read throws, the empty
		 			// catches below skip that field and the loop goes on.
		 			name  = fields[i].get( this ).toString() ;
		 			nlsItems.addNew( name ) ;
					itemsList.addElement( name ) ;
		 		}
		 		catch ( IllegalAccessException iae ){}
		 		catch ( IllegalArgumentException iar ){}
		 	}
		 }
	}
	
	public void retrievNLSFromServer() throws SmartNLSException
	{
		// Fetches the control texts for the fixed file explorer module and version before prop is
		// touched, so if this throws, prop keeps its earlier contents.
		smartNLS.retrieveNLSCtrls( "brarilio.std.NLS.Controls.CrossPlatform.FileExplorer", "Controls" , "1.0" ) ;
		// Replaced, not merged: prop ends up holding the registered keys with the values nlsItems
		// now gives.
		prop = new Properties();
		String name;
		
		for ( int i = 0 ; i < itemsList.size(); ++i )
		{
			name   = itemsList.get( i ).toString() ;
			prop.put( name , nlsItems.getNLS( name ) ) ;
		}
		
		// Called only after the loop has filled prop, so the base class sees the complete table.
		super.save();
	}
	
	public String getNLSControl( String name )
	{
		return this.getNLSControl( name , "" ) ;
	}
	
	/**
	 * Lookup order is prop, then nlsItems, then defVal, and null and empty both count as missing
	 * at each step. For example, with prop null and nlsItems returning "" for JAVAMNIFILE,
	 * getNLSControl("JAVAMNIFILE", "File") returns "File", while the one-argument form returns "".
	 */
	public synchronized String getNLSControl( String name , String defVal )
	{
		String retVal = "" ;
		// prop is null until a table has been set, for example by retrievNLSFromServer, so early
		// calls go straight to nlsItems.
		if (prop != null)
		{
			retVal   = prop.getProperty( name ) ;
		}
			
		if ( retVal == null || retVal.length() == 0 )
			retVal = nlsItems.getNLS( name ) ;
		
		if ( retVal == null || retVal.length() == 0 )
			retVal = defVal ;
		
		return retVal ;
	}
	
	// This method is used for retrieving the NLS from server
	public void run()
	{
		try
		{
			retrievNLSFromServer() ;
		}
		catch ( SmartNLSException e  )
		{
		}
	}
}
