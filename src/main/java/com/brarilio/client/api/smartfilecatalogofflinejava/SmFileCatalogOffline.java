/*
 * Fetches server attribute values for catalog files and keeps them for offline use. Identifiers
 * are serialized to XML and sent through SmOfflineDataCall with either the stored user name and
 * password or a USID. The returned XML is applied to the catalog, then parsed so its display-name
 * pairs reach the explorer preferences. getOfflineAttributes reads saved attached items back per
 * file and component into Vector-based list wrappers. Only the five-argument constructor sets the
 * connection fields; the no-argument one leaves them null.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.client.api.smartfilecatalogjava.CatalogKeyTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogReturnCodeEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponentIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFilesCatalogSerializeRaw;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItem;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItems;
import com.brarilio.client.api.smartfilecatalogjava.SmFile;
import com.brarilio.client.api.smartfilecatalogjava.SmFileCatalog;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class SmFileCatalogOffline implements ISmFileCatalogOffline
{
	
	public SmFileCatalogOffline()
	{
		
	}
	
	public SmFileCatalogOffline(String SmReplicaID, String SmUSID, String IAServerName, String SmUserID, String SmUserPassword)
	{
		serverName = IAServerName;
		replicaId = SmReplicaID;
		usid = SmUSID;
		userId = SmUserID;
		userPassword = SmUserPassword;
	}
	
	public void RetrieveAndSaveOfflineAttributes(ISmFileCatalog SmFileCatalog, ISmFileIdentifiers SmFileIdentifiers, String strSmartTeamPath)
	{
		/* 
		 * Serialize the identifiers and get the data from the data server 
		 */
		ISmFilesCatalogSerializeRaw serial = (ISmFilesCatalogSerializeRaw)SmFileIdentifiers;
		// The identifiers must also implement ISmFilesCatalogSerializeRaw; any other
		// implementation fails this cast with a ClassCastException.
		String results = serial.toXMLString(true);
		RetrieveAndSaveOfflineAttributes(SmFileCatalog, results, strSmartTeamPath);
	}
	
	/*
	 * Retrieves SmartTeam attribute values from the server and updates the catalog with them
	 */
	private void RetrieveAndSaveOfflineAttributes(ISmFileCatalog SmFileCatalog, String strxml, String strSmartTeamPath) 
	{		
		SmOfflineDataCall smOfflineData = new SmOfflineDataCall();
		
		// A null or empty USID selects the user name and password login; otherwise the existing
		// session id is reused.
		if(usid==null || usid.length()==0)
			smOfflineData.init(userId,userPassword,replicaId,serverName);
		else
			smOfflineData.init(replicaId,usid,serverName);
		
		String results = smOfflineData.execute(strxml);
		// The call gives null on any failure, and then neither the catalog nor the preferences are
		// touched.
		if (results == null) {
			SmartUtils.getLogger(this).severe("Cant get data from server");			
			return;
		}
			
		SmartUtils.getLogger(this).info("UpdateAttachedItems");
		
		// The catalog takes the raw server XML directly; the parse below only harvests display
		// names for the preferences.
		SmFileCatalog.UpdateAttachedItems(results);
		
		ParseAttachedItems sat = ParseAttachedItems.parse(results);
		// An empty answer parses to nothing, and adds no attribute name.
		if (sat != null)
			SmOffLineExplorerPref.getInstance().addAttribute(sat.getIDAndDisplayName());	
	}
	
	
	public ISmFileIdentifiers NewSmFileIdentifiers()
	{
		SmFileCatalog smFileCatalog = new SmFileCatalog();
		ISmFileIdentifiers smFilIdent = smFileCatalog.newSmFileIdentifiers();
		// The temporary catalog only creates the identifiers and is not kept.
		smFilIdent.setKeyType(CatalogKeyTypeEnum.cktFileBoth);
		return smFilIdent;
	}
	
	public void removeOfflineAttributes(String strSmartTeamPath)
	{
		String strOfflineFolder = SmUtils.getOfflineFolder(strSmartTeamPath);
		// nothing to remove without an offline folder
		if (strOfflineFolder == null) {
			return;
		}
		
		// remove all files from the folder
		File fileDir = new File(strOfflineFolder);
		if (!fileDir.exists())
		{
			return;
		}
		
		// Files go first because File.delete removes a directory only when it is empty.
		File[] files = fileDir.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			files[i].delete();
		}
		
		// remove the folder
		fileDir.delete();
	}
	
	/**
	 * The offline attributes of the given files, read from their attached "Attributes" items: one
	 * entry per component named there, holding every display name found in the file with that
	 * component's value. Files without attached items add nothing, and null gives an empty list.
	 */
	public static ISmFileComponents getOfflineAttributes(ISmResultItems items)
	{
		FileComponents components = new FileComponents();
		for (int i = 0; items != null && i < items.getCount(); i++)
		{
			ISmFile smFile = items.getItem(i).getSmFile();
			ParseAttachedItems parsed = ParseAttachedItems.parse(((SmFile)smFile).getXmlAttachedItems("Attributes"));
			if (parsed == null)
				continue;
			for (int j = 0; j < parsed.getComponents().size(); j++)
			{
				// Every display name found anywhere in the file is attached to each component,
				// valued by the component-plus-name key. With components A and B and names W and
				// C, A gets W and C from records "AW" and "AC", and a pair with no record gets "".
				FileComponent component = new FileComponent(smFile, parsed.getComponents().get(j).toString());
				for (Enumeration names = parsed.getIDAndDisplayName().keys(); names.hasMoreElements();)
				{
					String name = names.nextElement().toString();
					component.attributes.addElement(new Attribute(name, parsed.getAttributeValue(name, component.componentName)));
				}
				components.addElement(component);
			}
		}
		return components;
	}
	
	/**
	 * Adapts Vector to the catalog list interface; getItem casts, so only matching elements may be
	 * stored.
	 */
	private static class FileComponents extends Vector implements ISmFileComponents
	{
		public int getCount() { return size(); }
		public ISmFileComponent getItem(int index) { return (ISmFileComponent)get(index); }
	}
	
	private static class Attributes extends Vector implements ISmAttributes
	{
		public int getCount() { return size(); }
		public ISmAttribute getItem(int index) { return (ISmAttribute)get(index); }
	}
	
	private static class FileComponent implements ISmFileComponent
	{
		private ISmFile smFile;
		private String componentName;
		private Attributes attributes = new Attributes();
		
		FileComponent(ISmFile smFile, String componentName)
		{
			this.smFile = smFile;
			this.componentName = componentName;
		}
		public String getFileId() { return smFile.getFileId(); }
		public String getFileName() { return smFile.getName(); }
		public String getComponentName() { return componentName; }
		public ISmAttributes getBrariLioAttributes() { return attributes; }
	}
	
	private static class Attribute implements ISmAttribute
	{
		private String name, value;
		
		Attribute(String name, String value)
		{
			this.name = name;
			this.value = value;
		}
		public String getAttributeName() { return name; }
		/**
		 * Printing an Attribute yields its value, not its name.
		 */
		public String toString() { return value; }
	}
	
	/**
	 * Always returns an empty string, whatever the path.
	 */
	public String getFolderUpdateDate(String strFolderPath)
	{
		// TODO need to be implemented
		return "";
	}
	
	private String serverName, replicaId, usid, userId, userPassword;
	
	
	/**
	 * Adds each successful result's file to ids, keyed "id|full name", for example "17|/d/a.prt".
	 * Results with another return code are skipped. The return value is null on every path, so
	 * callers use ids.
	 */
	public String getSmFileIdentifiers(ISmResultItems results, ISmFileIdentifiers ids)
	{
		ISmResultItem result;
		ISmFile smFile;
		String primaryComp;
		String fileIDPrim;
				
		if(results==null)  return null;
		for(int index=0;  index<results.getCount();index++)
		{
			result = results.getItem(index);
			if(result.getReturnCode() == CatalogReturnCodeEnum.crcSuccess)
			{
				smFile = result.getSmFile();
	
	
				fileIDPrim = smFile.getFileId() +"|"+ smFile.getFullName();
				ISmComponentIdentifiers compIdentifiers = ids.add(fileIDPrim).getComponentIdentifiers();
				ISmComponents smComps = smFile.getComponents();
				// A file without components registers its primary component name alone.
				if(smComps.getCount()>0)
				{
					for(int i =0;i<smComps.getCount();i++)
						compIdentifiers.add(smComps.getItem(i).getName());				
				}
				else
				{
					primaryComp = smFile.getPrimaryComponentName();
					compIdentifiers.add(primaryComp);				
				}				
			}
		} // for loop
		
		return null;
	}
	
}
