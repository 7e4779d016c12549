/*
 * Stores file masks as an ordered list of strings and writes them as an ISmMasks element holding
 * one ISmMask child per entry, each with a Mask property; SmResultItem reads this same shape when
 * it parses a file's Masks.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

public class SmMasks implements ISmMasks, ISmFilesCatalogSerializeRaw
{
    private Vector FList;
	
	protected	SmMasks()
	{
		FList = new Vector();
	}
	
	@Override
	public int add(String Mask)
	{
		// No duplicate check is made, so adding "*.txt" twice stores two entries. The return value
		// is the new count rather than an index, so the first add on an empty list returns 1.
		FList.addElement(Mask);
		return FList.size();
	}
	
	@Override
	public void remove(int index) 
	{
		FList.removeElementAt(index);
	}
	
	@Override
	public int indexOf(String Mask)
	{
		int limit = FList.size();

		for (int i = 0; i<limit; i++)
			if (Mask.equalsIgnoreCase((String)FList.elementAt(i))) 
				return i;

		return -1;
	}

	@Override
	public String getItem(int index) 
	{
		return (String)FList.elementAt(index);
	}
	
	@Override
	public int getCount() 
	{
		return FList.size();
	}

	@Override
	public String toXMLString(boolean root)
	{
	String result = "";
        
		XMLSerializerStr serializer = new XMLSerializerStr();
        
		int count = getCount();
        
		serializer.BeginClass("ISmMasks", root);
		{
			for (int i = 0; i < count; i++)
			{
				serializer.BeginClass("ISmMask", false);
				serializer.AddProperty("Mask", getItem(i));                                                     
				serializer.EndClass();
			}
       }
		serializer.EndClass();

		result = serializer.GetXMLString();
   
		return result;
	}

	@Override
	public void fromXMLString(String xml)
	{
		
	}
}
