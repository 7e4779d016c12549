package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.util.Vector;

/**
 * Set of normalized folder paths kept in insertion order.
 */
public class SmFolderIdentifiers
        implements ISmFolderIdentifiers, ISmFilesCatalogSerializeRaw
{
	private Vector FList;

protected SmFolderIdentifiers()
{
	super();
	FList = new Vector();
}
// Add a folder.
public int add(String aPath)
{
    // The path is normalized by fixPath before the duplicate check and before it is stored.
    String path = SmartUtils.fixPath(aPath);
    if (indexOf(path) == -1) FList.addElement(path);
	// Returns the size after the call, not the index of the path.
	return FList.size();
}
// Remove folder
public void remove(int aIndex)
{
	FList.removeElementAt(aIndex);
}
// Find index of the folder.
public int indexOf(String aPath)
{
    String path = SmartUtils.fixPath(aPath);
    int n = FList.size();
	String res = "";
	for (int i = 0; i < n; i++)
	{
		res = (String)FList.elementAt(i);
        // Matching uses the OS-dependent file comparison, not plain string equality.
        if (SmartUtils.fileCompareOSDepend(path, res)) return i;
	}
	return -1;
}
// Get folder path by index.
public String getItem(int aIndex)
{
	return (String)FList.elementAt(aIndex);
}
// Get number of folders stored in the collection.
public int getCount()
{
	return FList.size();
}
// Generate XML representation of the collection.
public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	int n = getCount();
	ser.BeginClass("ISmFolderIdentifiers", WriteHeader);
	for (int i = 0; i < n; i++)
	{
		ser.BeginClass("ISmFolderIdentifier", false);
		ser.AddProperty("Path", getItem(i));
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
