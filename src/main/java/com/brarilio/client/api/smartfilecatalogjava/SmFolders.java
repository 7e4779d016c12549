/*
 * Keeps an ordered list of catalog folders keyed by normalized directory path, so adding a path
 * that is already present returns the stored folder instead of creating a second one. Every path
 * goes through SmartUtils.fixPath before lookup, and both adding methods find existing entries
 * through indexOf. toXMLString writes each folder's own XML inside an ISmFolders element.
 * fromXMLString reads that structure back by calling addClass for each entry, so entries with
 * matching paths merge into one folder.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.util.Vector;

public class SmFolders implements ISmFolders, ISmFilesCatalogSerializeRaw
{
	/**
	 * Holds only SmFolder instances, because add and addClass are the only places that insert; the
	 * casts in getItem and toXMLString depend on that.
	 */
	private Vector FList;

	protected SmFolders()
	{
		FList = new Vector();
	}
	
	/**
	 * Does the same lookup-or-create as add but returns the concrete SmFolder, so fromXMLString
	 * can call its setters directly; for a path already present it returns that folder unchanged.
	 */
	protected SmFolder addClass(String directoryPath)
	{
		String localDir = directoryPath;
		localDir = SmartUtils.fixPath(localDir);
		
		// indexOf also applies fixPath, so the stored path and the lookup key are normalized the
		// same way.
		int index = indexOf(localDir);
		if (index==-1)
		{	
			SmFolder folder = new SmFolder();
			folder.setPath(localDir);
			FList.addElement(folder);
			return folder;
		}	
		else
			return (SmFolder)FList.elementAt(index);
	}
	
	public ISmFolder add(String directoryPath) //ISmFolder(interface type)
	{
		String localDir = directoryPath;
		localDir = SmartUtils.fixPath(localDir);
		
		int index = indexOf(localDir);
		if (index==-1)
		{	
			SmFolder folder = new SmFolder();
			folder.setPath(localDir);
			FList.addElement(folder);
			return folder;
		}
		else
			return getItem(index);
	}

	@Override
	public void remove(int index) 
	{
		// Vector throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount()-1;
		// every later entry shifts down by one, so indexes saved earlier no longer match.
		FList.removeElementAt(index);
	}

	@Override
	public int indexOf(String directoryPath)
	{
		// Linear search: the first stored folder whose path matches under
		// SmartUtils.fileCompareOSDepend wins, and -1 means no folder matched.
		int limit = FList.size();

		String locPath = directoryPath;
		locPath = SmartUtils.fixPath(locPath);
		
		for (int i = 0; i<limit; i++)
		{
			if (SmartUtils.fileCompareOSDepend(locPath, ((ISmFolder)FList.elementAt(i)).getPath())) 
				return i;
		}	

		return -1;
	}

	@Override
	public ISmFolder getItem(int index) 
	{
		return (ISmFolder)FList.elementAt(index);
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
        
		serializer.BeginClass("ISmFolders", root);
		{
			for (int i = 0; i < count; i++)
			{
				// Each folder serializes itself with root false and becomes one collection item,
				// so the output nests one folder element per entry in list order.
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
		// An empty string leaves the list untouched, while a null string throws
		// NullPointerException here.
		if (xml.length()>0) 
		{
			XMLDeserializerHandler deserialize = new XMLDeserializerHandler();
   			deserialize.Init(xml);
          
			{
				XMLClasses classes = deserialize.GetStructure().GetXMLClasses();
               
                int count = classes.getCount();
                for (int i=0; i < count; i++)
                {
                   
                	XMLProperty property;
                    
                	XMLClass folderClass = classes.getItem(i);
                    property = folderClass.GetProperty("Path");
                    // Entries without a Path are skipped entirely, so their WorkspaceId, FolderId,
                    // FolderType and OriginalPaths are lost.
                    if (property!= null)
                    { 
                    	//Create new folder and set the parametrs from XML structure
                    	SmFolder folder = addClass(property.getValue());

                    	property = folderClass.GetProperty("WorkspaceId");
                        if (property!= null)
                        	folder.setWorkspaceId(property.getValue());
                            
                        property = folderClass.GetProperty("FolderId");
                        if (property!= null)
                        	folder.setFolderId(property.getValue());

                        property = folderClass.GetProperty("FolderType");
                        if (property!= null)
                        {
                           String folderType = property.getValue();									
                           // Any unrecognized FolderType text, including an empty value, falls
                           // back to cftRegular; a missing FolderType leaves the folder's current
                           // type.
                           if (folderType.equals("default")) 
                        	   folder.setFolderType(CatalogFolderTypeEnum.cftDefault);
                           else if (folderType.equals("library"))
                        	   folder.setFolderType(CatalogFolderTypeEnum.cftLibrary);
                           else if (folderType.equals("temporary")) 
                        	   folder.setFolderType(CatalogFolderTypeEnum.cftTemporary);
                           else
                        	   folder.setFolderType(CatalogFolderTypeEnum.cftRegular);
                        }
                    
                        property = folderClass.GetProperty("OriginalPaths");                       
                        if (property!= null)
                        {
                           // Each OriginalPaths child that has a Path is appended after whatever
                           // the folder already held, so a repeated folder path collects the
                           // original paths of every matching entry.
                           XMLClasses origClasses = property.GetClass().GetXMLClasses();
                           int pathCount = origClasses.getCount();
                           for (int j = 0; j < pathCount; j++)
                           {
                        	  XMLClass xmlClass = origClasses.getItem(j);
                              property = xmlClass.GetProperty("Path");
                              if (property!= null) 
                            	 folder.getOriginalPaths().add(property.getValue());
                           }
                        }
                    }//if path
                }//for
			}
		}//if
	}
}
