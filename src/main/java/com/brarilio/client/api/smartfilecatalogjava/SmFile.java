package com.brarilio.client.api.smartfilecatalogjava;

/**
 * One catalog file entry: names, state flags, version and owned collections of components, masks
 * and references.
 */
public class SmFile
     implements ISmFile, ISmFilesCatalogSerializeRaw
{
	private String FFullName = "";
	private String FPath = "";
	private String FName = "";
	private String FOriginalPath = "";
	private String FFileId = "";
	private String FOwner = "";
	private String FPrimaryComponentName = "";
	private CatalogItemLocalStateEnum FLocalState = CatalogItemLocalStateEnum.cilsUndefined;
	private int FFileVersion;
	private boolean FIsReferenced;
	private boolean FAllowAutomaticDelete;
	private boolean FExistsInCatalog = false;
	private boolean FExistsInFileSystem = false;
	private boolean FIsSynchronizedWithServer;
	private boolean FIsReadOnly = false;
	private SmComponents FComponents;
	private ISmMasks FMasks;
	private ISmReferences FReferences;
	/**
	 * Attached items by type, such as "Attributes": each is the server's XML of Record elements
	 * that ParseAttachedItems reads. In the file XML they are the object property AttachedItems,
	 * an ISmAttachedItems object with one property per type whose text is that XML:
	 * <AttachedItems type="object"><object type="ISmAttachedItems"><Attributes>&lt;Records&gt;...
	 * </Attributes></object></AttachedItems>
	 */
	private java.util.Hashtable FAttachedItems = new java.util.Hashtable();

/**
 * A new file starts unreferenced and unsynchronized, may be deleted automatically, and has version
 * 0.
 */
protected SmFile()
{
    super();
	FIsReferenced = false;
	FAllowAutomaticDelete = true;
	FIsSynchronizedWithServer = false;
	FComponents = new SmComponents();
	FMasks = new SmMasks();
	FReferences = new SmReferences();
}
// Get file path.
public String getPath()
{
	return FPath;
}
// Get full name of the file.
public String getFullName()
{
	return FFullName;
}
// Get file name.
public String getName()
{
	return FName;
}
// Get original path (catalog path, where file was found).
public String getOriginalPath()
{
	return FOriginalPath;
}
// Get File Id for the given file.
public String getFileId()
{
	return FFileId;
}
public void setFileId(String aValue)
{
	FFileId = aValue;
}
// Get IsReferenced attribute of the given file.
public boolean getIsReferences()
{
	return FIsReferenced;
}
// Get AllowAutomaticDelete attribute of the given file.
public boolean getAllowAutomaticDelete()
{
	return FAllowAutomaticDelete;
}
// Set AllowAutomaticDelete attribute of the given file.
public void setAllowAutomaticDelete(int aValue)
{
	// Any nonzero value means true, so 2 and -1 both allow automatic delete.
	if (aValue == 0) FAllowAutomaticDelete = false; else
		FAllowAutomaticDelete = true;
}
// Get Owner user oidentifier of the given file.
public String getOwner()
{
	return FOwner;
}
// Set Owner user identifier for the given file.
public void setOwner(String aValue)
{
	FOwner = aValue;
}
// Get Local State (see CatalogItemLocalStateEnum) of the given file.
public
CatalogItemLocalStateEnum getLocalState()
{
	return FLocalState;
}
public void setLocalState(CatalogItemLocalStateEnum aLocalState)
{
    FLocalState = aLocalState;
}
// Set Local State
public void setLocalStateAsInteger(int aValue)
{
	FLocalState = CatalogItemLocalStateEnum.parse(aValue);
}
// Get Local State as Integer
public int getLocalStateAsInteger()
{
	return FLocalState.getValue();
}
// Does this file exist in catalog ?.
public boolean getExistsInCatalog()
{
	return FExistsInCatalog;
}
// Does this file exist in file system ?.
public boolean getExistsInFileSystem()
{
	return FExistsInFileSystem;
}
// Is this file synchronized with server ? (after update).
public boolean getIsSynchronizedWithServer()
{
	return FIsSynchronizedWithServer;
}
// Get ReadOnly flag
public boolean getIsReadOnly()
{
	return FIsReadOnly;
}
// Collection of file components (components).
public ISmComponents getComponents()
{
	return FComponents;
}
/**
 * Gives package code the concrete SmComponents type, for example to reach its protected
 * addInternal.
 */
protected SmComponents getComponentsClass()
{
	return FComponents;
}
// Get primary component name
public String getPrimaryComponentName()
{
	return FPrimaryComponentName;
}
// Set primary component name
public void setPrimaryComponentName(String aValue)
{
	FPrimaryComponentName = aValue;
}
// Collection of file mask attributes.
public ISmMasks getMasks()
{
	return FMasks;
}
/**
 * Replaces the masks collection; toXMLString casts it to ISmFilesCatalogSerializeRaw, so the new
 * value must implement that too.
 */
public void setMasks(ISmMasks aMasks)
{
	FMasks = aMasks;
}// Get file version
public int getFileVersion()
{
	return FFileVersion;
}
// Set file version
public void setFileVersion(int aValue)
{
	FFileVersion = aValue;
}
// Collection of possible file references in the given file.
public ISmReferences getReferences()
{
	return FReferences;
}
// Mark the given file to synhcronize with server, or clear this mark.
public void markToSynchronizeWithServer(int aValue)
{
	// Any nonzero value sets the synchronized flag; zero clears it.
	if (aValue == 0) FIsSynchronizedWithServer = false; else
		FIsSynchronizedWithServer = true;
}

/**
 * An empty string when the file has no attached items of this type.
 */
public String getXmlAttachedItems(String type)
{
	Object xml = FAttachedItems.get(type);
	return xml == null ? "" : xml.toString();
}
public void setXmlAttachedItems(String type, String xml)
{
	FAttachedItems.put(type, xml);
}

public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	String localStateStr;
	ser.BeginClass("ISmFiles", WriteHeader);
	ser.AddProperty("FullName", FFullName);
	ser.AddProperty("Path", FPath);
	ser.AddProperty("OriginalPath", FOriginalPath);
	ser.AddProperty("Name", FName);
	ser.AddProperty("FileId", FFileId);
	if (FIsReferenced) ser.AddProperty("IsReference", "true");
	else ser.AddProperty("IsReference", "false");
	if (FAllowAutomaticDelete) ser.AddProperty("AllowAutomaticDelete", "true") ;
	else ser.AddProperty("AllowAutomaticDelete", "false");
	ser.AddProperty("Owner", FOwner);
	// States other than the three named ones are written as "cilsUndefined".
	if (FLocalState == CatalogItemLocalStateEnum.cilsEditable)
		localStateStr = "cilsEditable";
	else
	if (FLocalState == CatalogItemLocalStateEnum.cilsStandard)
		localStateStr = "cilsStandard";
	else
	if (FLocalState == CatalogItemLocalStateEnum.cilsNotEditable)
		localStateStr = "cilsNotEditable";
	else
		localStateStr = "cilsUndefined";
	ser.AddProperty("LocalState", localStateStr);
	if (FExistsInCatalog) ser.AddProperty("ExistsInCatalog", "true");
	else ser.AddProperty("ExistsInCatalog", "false");
	if (FExistsInFileSystem) ser.AddProperty("ExistsInFileSystem", "true");
	else ser.AddProperty("ExistsInFileSystem", "false");
	if (FIsSynchronizedWithServer) ser.AddProperty("IsSynchronizedWithServer", "true");
	else ser.AddProperty("IsSynchronizedWithServer", "false");
	if (FIsReadOnly) ser.AddProperty("IsReadOnly", "true");
	else ser.AddProperty("IsReadOnly", "false");
	// The version is written as decimal text, so 3 becomes "3".
	ser.AddProperty("FileVersion", FFileVersion+"");
	ser.AddProperty("PrimaryComponentName", FPrimaryComponentName);
	// Nested collections are serialized without a header and embedded as class properties.
	ser.AddClassProperty("Components", "ISmComponents", FComponents.toXMLString(false));
	// Throws ClassCastException if the masks object does not implement
	// ISmFilesCatalogSerializeRaw.
	ser.AddClassProperty("Masks", "ISmMasks", ((ISmFilesCatalogSerializeRaw)FMasks).toXMLString(false));
	ser.AddClassProperty("FileReferences", "ISmReferences", ((ISmFilesCatalogSerializeRaw)FReferences).toXMLString(false));
	if (!FAttachedItems.isEmpty())
	{
		XMLSerializerStr items = new XMLSerializerStr();
		items.BeginClass("ISmAttachedItems", false);
		for (java.util.Enumeration types = FAttachedItems.keys(); types.hasMoreElements();)
		{
			String type = types.nextElement().toString();
			items.AddProperty(type, getXmlAttachedItems(type));
		}
		items.EndClass();
		ser.AddClassProperty("AttachedItems", "ISmAttachedItems", items.GetXMLString());
	}
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

/**
 * Stored as given; SmFiles.add normalizes the name with fixPath before calling this.
 */
public void setFullName(String aValue)
{
	FFullName = aValue;
}

/**
 * Sets the value returned by getName; it is not derived from the full name.
 */
public void setFileName(String aValue)
{
	FName = aValue;
}

public void setOriginalPath(String aValue)
{
	FOriginalPath = aValue;
}

public void setPath(String aValue)
{
	FPath = aValue;
}

public void setIsReferences(boolean aValue)
{
	FIsReferenced = aValue;
}

public void setIsReadOnly(boolean aValue)
{
	FIsReadOnly = aValue;
}

public void setExistInCatalog(boolean aValue)
{
	FExistsInCatalog = aValue;
}

public void setExistsInFileSystem(boolean aValue)
{
	FExistsInFileSystem = aValue;
}

}
