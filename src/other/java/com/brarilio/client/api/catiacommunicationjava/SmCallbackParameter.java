package com.brarilio.client.api.catiacommunicationjava;

import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;

import java.util.Vector;

/**
 * Callback Parameter for thread callback functionality 
 * 
 * <root/parameterAttributes>
 *   attribute sequence of:
 * 		parameterId string 
 * 		name string 
 * 		value string 
 * 
 */
public class SmCallbackParameter implements ICallbackParameter
{
	
	/**
	 * Attributes keep insertion order, and duplicate names are allowed.
	 */
	String id = null;
	Vector attributes = null;
	
	/**
	 * Create Callback Parameter.
	 * @param id
	 * 
	 */
	public SmCallbackParameter(String id)
	{
		this.id = id;
		attributes = new Vector();
	}

	private class Pair
	{
		String key;
		String value;
		
		Pair(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
		
		public String getKey()	{return key;}
		public String getValue() {return value;}
	}


	/**
	 * Return the attribute value by it's index.
	 * @param index
	 * @return String - attribute value
	 */
	public String getAttributeValueByIndex(int index)
	{
		// Vector.get throws ArrayIndexOutOfBoundsException outside 0..getAttributeCount() - 1.
		return ((Pair)attributes.get(index)).getValue();
	}


	/**
	 * Add the attribute using name and value
	 * 
	 * @param name
	 * @param value
	 */
	public void addAttribute(String name, String value)
	{
		Pair p = new Pair(name, value);
		attributes.addElement(p);
	}


	/**
	 * Return the number of attributes.
	 * 
	 * @return int
	 */
	public int getAttributeCount()
	{
		return attributes.size();
	}


	/**
	 * Returns the attribute name by it's index.
	 * @param index
	 * @return String - attribute name 
	 * 
	 */
	public String getAttributeNameByIndex(int index)
	{
		return ((Pair)attributes.get(index)).getKey();
	}


	
	public String getId()
	{return id; }

	
	/**
	 * Returns the attribute value by it's name.
	 * @param name
	 * @return String - attribute value or null if not found.
	 */
	public String getValueByName(String name)
	{
	// Returns the first match, so a later duplicate name is never found. An attribute stored with
	// a null name makes this throw NullPointerException.
	for(int i = 0; i < getAttributeCount(); i++)
		{
		Pair p = (Pair)attributes.get(i);
		if(p.getKey().equals(name))
			return p.getValue();
		}
	return null;	//not found
	}

	
	/**
	 * Create XML Parameter for Callback Parameters.
	 * @param sb
	 */
	public void toXML(StringBuffer sb)
	{
		//<root/parameterAttributes><attribute sequence> <parameterId string> <name string> <value string>
		
		for(int i = 0; i < getAttributeCount(); i++)
		{
			Pair p = (Pair)attributes.get(i);

			SmUtils.appendElement(sb, "attribute"); //start
			
			SmUtils.appendElement(sb, "parameterId", getId());
			SmUtils.appendElement(sb, "name", p.getKey());
			SmUtils.appendElement(sb, "value", p.getValue());

			SmUtils.appendElementEnd(sb, "attribute"); //end
		}
	}
	
}
