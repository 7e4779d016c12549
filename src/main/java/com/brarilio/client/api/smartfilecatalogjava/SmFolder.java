/*
 * Describes one catalog folder, with its path, workspace id, type and id plus a set of original
 * paths, and writes them as an ISmFolder XML object. The original-path set is an
 * SmFolderIdentifiers created with the folder, and callers reach it only through getOriginalPaths.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class SmFolder 
     implements ISmFolder, ISmFilesCatalogSerializeRaw
{
	private String FPath = "";
	private String FWorkspaceId = "";
	/**
	 * New folders are regular until setFolderType changes them.
	 */
	private CatalogFolderTypeEnum FFolderType = CatalogFolderTypeEnum.cftRegular;
	private String FFolderId = "";
	private SmFolderIdentifiers FOriginalPaths;

protected SmFolder()
{
	super();
	FOriginalPaths = new SmFolderIdentifiers();
}
// Get catalog path to the folder.
public String getPath()
{
	return FPath;
}
// Id of the workspace where this folder is located.
public String getWorkspaceId()
{
	return FWorkspaceId;
}
// Folder type, see CatalogFolderTypeEnum.
public CatalogFolderTypeEnum getFolderType()
{
	return FFolderType;
}
// Integer value of the folder type.
public int getFolderTypeAsInteger()
{
	return FFolderType.getValue();
}
// Id of the folder.
public String getFolderId()
{
	return FFolderId;
}
// Original fodler identifiers collection.
public ISmFolderIdentifiers getOriginalPaths()
{
	return FOriginalPaths;
}
/**
 * Stored as given; unlike the identifier collections, no fixPath normalization is applied here.
 */
public void setPath(String aValue)
{
	FPath = aValue;
}
public void setWorkspaceId(String aValue)
{
	FWorkspaceId = aValue;
}
public void setFolderType(CatalogFolderTypeEnum aValue)
{
	FFolderType = aValue;
}
public void setFolderId(String aValue)
{
	FFolderId = aValue;
}
public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	ser.BeginClass("ISmFolder", WriteHeader);
	ser.AddProperty("Path", FPath);
	ser.AddProperty("WorkspaceId", FWorkspaceId);
	String FFolderTypeStr = "";
	// Folder types are written as lowercase words rather than enum names; a type outside the four
	// tested leaves FolderType empty.
	if (FFolderType == CatalogFolderTypeEnum.cftRegular) FFolderTypeStr = "regular"; else
		if (FFolderType == CatalogFolderTypeEnum.cftTemporary) FFolderTypeStr = "temporary";
		else 
    	    if (FFolderType == CatalogFolderTypeEnum.cftLibrary) FFolderTypeStr = "library";
			else
    			if (FFolderType == CatalogFolderTypeEnum.cftDefault) FFolderTypeStr = "default";
	ser.AddProperty("FolderType", FFolderTypeStr);
	ser.AddProperty("FolderId", FFolderId);
	// Original paths are nested as an ISmFolderIdentifiers class property, and the call is made
	// even when the set holds no paths.
	ser.AddClassProperty("OriginalPaths", "ISmFolderIdentifiers", FOriginalPaths.toXMLString(false));
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

}
