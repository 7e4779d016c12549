/*
 * Keeps an ordered set of SmComponent objects keyed case-insensitively by name and serializes it
 * as an ISmComponents collection. add works as find-or-create, returning the existing component
 * when the name is present, while addInternal always appends.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

public class SmComponents
        implements ISmComponents, ISmFilesCatalogSerializeRaw
{
	private Vector FList;

protected SmComponents()
{
	super();
	FList = new Vector();
}
// Add component by name.
public ISmComponent add(String aName)
{
	int idx = indexOf(aName);
	if (idx == -1)
	{
		SmComponent cmp = new SmComponent();
		cmp.setName(aName);
		FList.addElement(cmp);
		return cmp;
	}
	else
		return getItem(idx);
}
/**
 * Skips the duplicate check, so one name can be appended twice; indexOf then returns the first
 * match.
 */
protected SmComponent addInternal(String aName)
{
	SmComponent cmp = new SmComponent();
	cmp.setName(aName);
	FList.addElement(cmp);
	return cmp;
}
// Remove component by index.
public void remove(int aIndex) {
	FList.removeElementAt(aIndex);
}
// Find index of the component by name.
public int indexOf(String aName) {
	int n = FList.size();
	ISmComponent cmp;
	for (int i = 0; i < n; i++) {
		cmp = (ISmComponent)FList.elementAt(i);
		// Matching ignores case; aName is the receiver, so it must not be null.
		if (aName.equalsIgnoreCase(cmp.getName()))
			return i;
    }
	return -1;
}
// Get component by index.
public ISmComponent getItem(int aIndex)
{
	return (ISmComponent)FList.elementAt(aIndex);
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
	ser.BeginClass("ISmComponents", WriteHeader);
	ISmFilesCatalogSerializeRaw rawObj;
	for (int i=0;i<n;i++)
	{
		// Each element was created here as an SmComponent, so the cast holds, and each is nested
		// without its own header.
		rawObj = (ISmFilesCatalogSerializeRaw)getItem(i);
		ser.AddClassToCollection(rawObj.toXMLString(false));
	}
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

}
