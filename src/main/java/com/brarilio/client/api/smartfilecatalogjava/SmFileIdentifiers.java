/*
 * Collects file identifiers keyed by a path-normalized value and carries the key type that says
 * how keys are read. add and indexOf both pass input through SmartUtils.fixPath and match with
 * SmartUtils.fileCompareOSDepend, so two spellings of one path map to one entry. toXMLString
 * writes the key type and then each identifier in list order. fixFiles rewrites keys without a
 * folder part so they sit under the catalog's default folder.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.util.Vector;

public class SmFileIdentifiers implements ISmFileIdentifiers, ISmFilesCatalogSerializeRaw, ISmDefaultFolderConcurent

{

	private Vector FList;
	private CatalogKeyTypeEnum FCatalogKeyType;

protected SmFileIdentifiers()
{
	super();
	// Keys are treated as full file names until setKeyType or setKeyTypeAsInteger changes this.
	FCatalogKeyType = CatalogKeyTypeEnum.cktFullName;
	FList = new Vector();
}
// Add item.
public ISmFileIdentifier add(String aName)
{
    // Normalized once and stored in that form, so later comparisons see like with like.
    String keyValue = SmartUtils.fixPath(aName);
	int idx = indexOf(keyValue);
	if (idx == -1)
	{
		SmFileIdentifier fIdentifier = new SmFileIdentifier();
        fIdentifier.setKeyValue(keyValue);
		FList.addElement(fIdentifier);
		return fIdentifier;
	}
	else
	{
		return getItem(idx);
	}
}
// Remove item.
public void remove(int aIndex)
{
	FList.removeElementAt(aIndex);
}
// Find index of item
public int indexOf(String aName)
{
    String keyValue = SmartUtils.fixPath(aName);
    int n = FList.size();
	ISmFileIdentifier fIdentifier;
	for (int i = 0; i < n; i++)
	{
		fIdentifier = (ISmFileIdentifier)FList.elementAt(i);
        if (SmartUtils.fileCompareOSDepend(keyValue, fIdentifier.getKeyValue())) return i;
	}
    return -1;
}
// Get item by index.
public ISmFileIdentifier getItem(int aIndex)
{
	return (ISmFileIdentifier)FList.elementAt(aIndex);
}
// Get number of items in collection.
public int getCount()
{
	return FList.size();
}
// Get key type (full file name, file id or both), see CatalogKeyTypeEnum.
public CatalogKeyTypeEnum getKeyType()
{
	return FCatalogKeyType;
}
// Set key type (full file name, file id or both), see CatalogKeyTypeEnum.
public void setKeyType(CatalogKeyTypeEnum aKeyType)
{
	FCatalogKeyType = aKeyType;
}
// Get integer value of KeyType.
public int getKeyTypeAsInteger()
{
	return FCatalogKeyType.getValue();
}
// Set Integer value of KEyType.
public void setKeyTypeAsInteger(int aValue)
{
	FCatalogKeyType = CatalogKeyTypeEnum.parse(aValue);
}

public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
    int n = getCount();
	String FKeyTypeStr = "";
	ser.BeginClass("ISmFileIdentifiers", WriteHeader);
    // Only the three known key types get a name, and cktFileBoth is written as cktBoth; any other
    // value leaves KeyType empty.
    if (FCatalogKeyType == CatalogKeyTypeEnum.cktFileId) FKeyTypeStr = "cktFileId"; else
        if (FCatalogKeyType == CatalogKeyTypeEnum.cktFullName) FKeyTypeStr = "cktFullName";
        else
            if (FCatalogKeyType == CatalogKeyTypeEnum.cktFileBoth) FKeyTypeStr = "cktBoth";
	ser.AddProperty("KeyType", FKeyTypeStr);
	ISmFilesCatalogSerializeRaw rawObj;
	for (int i=0;i<n;i++)
    {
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

/**
 * A key whose extracted path is empty gets the current workspace's default folder, passed through
 * SmartUtils.slashPath, prepended. Keys that already carry a folder are left unchanged.
 */
@Override
public void fixFiles(final ISmFileCatalog catalog)
{
	String dfp = new String("");
	int cnt = getCount();
	for (int i = 0; i < cnt; i++)
	{
		SmFileIdentifier f = (SmFileIdentifier)getItem(i);
		String kn = f.getKeyValue();
		if (SmartUtils.extractFilePath(kn).length() == 0)
		{
			// Fetched only at the first bare key and reused while non-empty; an empty result is
			// fetched again at the next bare key.
			if (dfp.length() == 0) dfp = catalog.getDefaultFolderPath(catalog.getCurrentWorkspace());
			f.setKeyValue(SmartUtils.slashPath(dfp) + kn);
		}
	}
}
}
