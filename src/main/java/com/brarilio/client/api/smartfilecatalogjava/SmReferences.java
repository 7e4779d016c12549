/*
 * Collects parent and child references in insertion order and serializes them as an ISmReferences
 * element that wraps each reference's own XML. Only add creates entries.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.util.Vector;

public class SmReferences  implements ISmReferences, ISmFilesCatalogSerializeRaw
{
	private Vector FList;
	
	protected SmReferences()
	{
		FList = new Vector();
	}

	@Override
	public ISmReference add(String parentName, String ChildName) 
	{
		SmReference ref = new SmReference();
		// Both names pass through SmartUtils.fixPath before storage, and no duplicate check is
		// made, so the same pair added twice appears twice.
		ref.setParentFullName(SmartUtils.fixPath(parentName));
		ref.setChildFullName(SmartUtils.fixPath(ChildName));
		FList.addElement(ref);
		return ref;
	}
	
	@Override
	public void remove(int index) 
	{
		FList.removeElementAt(index);
	}
	
	@Override
	public ISmReference getItem(int index)
	{
		return (ISmReference)FList.elementAt(index);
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
        
		serializer.BeginClass("ISmReferences", root);
		{
			for (int i = 0; i < count; i++)
			{
				// add is the only method that inserts, and it inserts only SmReference objects, so
				// this cast gets the serializer of each stored reference.
				ISmFilesCatalogSerializeRaw serialize = (ISmFilesCatalogSerializeRaw)getItem(i);
				serializer.AddClassToCollection(serialize.toXMLString(false));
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
