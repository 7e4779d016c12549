/*
 * Keeps element names mapped to NLS values, alongside the same names in insertion order so a
 * caller can read names and write values by position. addNew adds a name only once, with an empty
 * value; setValue only updates names already added; getNLS returns an empty string for unknown
 * names.
 */
package com.brarilio.client.api.smartnlsjava;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * This class describes the collection of NLS items. 
 */

/*-----------------------------------------------------------*/
public class SmNLSItems implements ISmNLSItems
{
	private Map fList;
    
	/**
	 * Index i matches the i-th name accepted by addNew, for 0 to getSize()-1, with no duplicates.
	 */
	private Vector fVectorList;

	protected SmNLSItems()
	{
		fList= new HashMap(); 
		fVectorList = new Vector();
	}

	public boolean addNew( String aElementName )
	{
		if ( !fList.containsKey(aElementName) )
		{
			fList.put( aElementName, "" ); 
			fVectorList.addElement( aElementName );
			return true;
		}
		else return false;
	}

    protected boolean setValue( String aElementName , String aValue )
	{
		if ( fList.containsKey(aElementName) )
		{
			fList.put(aElementName, aValue);
			return true;
		}
		else return false;
	}

	public String getNLS(String aElementName)
	{
        if ( fList.containsKey(aElementName) )
			return (String)fList.get(aElementName);
		else
			return ""; 
	}

	public int getSize()
	{
		return fList.size();
	}

	protected String getNLSCtrlbyID(int i)
	{               
		return (String) fVectorList.get(i);
	}

}
