/*
 * Holds SmFile entries keyed by normalized full name. It offers find-or-create add, lookup through
 * SmartUtils.fileCompareOSDepend, XML output as an ISmFiles collection, and fixFiles, which places
 * bare names in the current workspace's default folder.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.util.Vector;

public class SmFiles implements ISmFiles, ISmFilesCatalogSerializeRaw, ISmDefaultFolderConcurent
{
	private Vector FList;

protected SmFiles()
{
	super();
	FList = new Vector();
}
// Add a file to the collection, file name format is: <path>//<full file name>
public ISmFile add(String aFullName)
{
    // Normalized before lookup and stored that way; an existing match is returned instead of
    // creating a second SmFile.
    String fullName = SmartUtils.fixPath(aFullName);
    int idx = indexOf(fullName);
	if (idx == -1)
	{
		SmFile fl = new SmFile();
        fl.setFullName(fullName);
		FList.addElement(fl);
		return fl;
	}
	else
		return getItem(idx);
}
// Remove item
public void remove(int aIndex)
{
	FList.removeElementAt(aIndex);
}
// Find file index by it's full name, <path>//<full file name>
public int indexOf(String aFullName)
{
    String fullName = SmartUtils.fixPath(aFullName);
    int n = FList.size();
	ISmFile sf;
	for (int i = 0; i < n; i++)
	{
		sf = (ISmFile)FList.elementAt(i);
        if (SmartUtils.fileCompareOSDepend(fullName, sf.getFullName()))
			return i;
	}
	return -1;
}
// Get file information by file index.
public ISmFile getItem(int aIndex)
{
	return (ISmFile)FList.elementAt(aIndex);
}
// Get nuber of item stored in the collection.
public int getCount()
{
	return FList.size();
}
/**
 * Each SmFile writes itself without a header and is appended as a collection member in list order.
 */
public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	int n = getCount();
	ser.BeginClass("ISmFiles", WriteHeader);
	ISmFilesCatalogSerializeRaw raw;
	for (int i = 0; i < n; i++)
	{
		raw = (ISmFilesCatalogSerializeRaw)getItem(i);
		ser.AddClassToCollection(raw.toXMLString(false));
	}
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

@Override
public void fixFiles(final ISmFileCatalog catalog)
{
	String dfp = new String("");
	int cnt = getCount();
	for (int i = 0; i < cnt; i++)
	{
		SmFile f = (SmFile)getItem(i);
		String fn = f.getFullName();
		// A name with no folder part, as SmartUtils.extractFilePath sees it, becomes the default
		// folder plus the name; other names are left unchanged. The default folder is requested
		// once and reused while it is non-empty.
		if (SmartUtils.extractFilePath(fn).length() == 0)
		{
			if (dfp.length() == 0) dfp = catalog.getDefaultFolderPath(catalog.getCurrentWorkspace());
			f.setFullName(SmartUtils.slashPath(dfp) + fn);
		}
	}
}
}
