package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

/**
 * Set of component names kept in insertion order, unique ignoring case.
 */
public class SmComponentIdentifiers
        implements ISmComponentIdentifiers, ISmFilesCatalogSerializeRaw
{
	private Vector FList;

protected SmComponentIdentifiers()
{
	super();
	FList = new Vector();
}
// Add component by name.
public int add(String aName) {
	// A name already present, compared ignoring case, is skipped without error.
	if (indexOf(aName) == -1)
		FList.addElement(aName);
	// Returns the collection size after the call, not the index of the name; the size is unchanged
	// when the name was already present.
	return FList.size();
}
// Remove component by index.
public void remove(int aIndex)
{
	FList.removeElementAt(aIndex);
}
// Find index of the component by name.
public int indexOf(String aName)
{
	int n = FList.size();
	for (int i = 0; i < n; i++)
	{
		// aName must not be null, or this throws NullPointerException.
		if (aName.equalsIgnoreCase((String)FList.elementAt(i)))
			return i;
	}
	return -1;
}
// Get name of component by index.
public String getItem(int aIndex) {
	return (String)FList.elementAt(aIndex);
}
// Get number of items in the collection.
public int getCount() {
    return FList.size();
}
public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	int n = getCount();
	ser.BeginClass("ISmComponentIdentifiers", WriteHeader);
	for (int i=0;i<n;i++)
	{
		// Each name is wrapped in its own ISmComponentIdentifier element.
		ser.BeginClass("ISmComponentIdentifier", false);
		ser.AddProperty("Name", getItem(i));
		ser.EndClass();
	}
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

}
