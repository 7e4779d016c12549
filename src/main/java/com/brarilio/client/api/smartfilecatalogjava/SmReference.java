/*
 * Holds one parent and child pair of full names and writes it as an ISmReference element with
 * ParentFullName and ChildFullName properties.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class SmReference implements ISmReference, ISmFilesCatalogSerializeRaw
{

	private String FParentFullName;

	private String FChildFullName;
	
	protected SmReference()
	{
		// Both names start empty, so a fresh reference serializes with empty values rather than
		// null.
		FParentFullName = "";
		FChildFullName = "";
	}
	
	@Override
	public String getParentFullName()
	{
		return FParentFullName;
	}
	
	@Override
	public void setParentFullName(String name)
	{
		// The name is stored as given; SmReferences.add is what passes names through fixPath
		// before they reach here.
		FParentFullName = name;
	}

	@Override
	public String getChildFullName()
	{
		return FChildFullName;
	}

	@Override
	public void setChildFullName(String name)
	{
		FChildFullName = name;
	}

	@Override
	public String toXMLString(boolean root)
	{
		String result = "";
        
		XMLSerializerStr serializer = new XMLSerializerStr();
        
		serializer.BeginClass("ISmReference", root);
		{
			serializer.AddProperty("ParentFullName", FParentFullName);                                                    
			serializer.AddProperty("ChildFullName", FChildFullName);                                                    
			serializer.EndClass();
		}
        
		result = serializer.GetXMLString();
        
		return result;
	}

	@Override
	public void fromXMLString(String xml)
	{
	
	}
}
