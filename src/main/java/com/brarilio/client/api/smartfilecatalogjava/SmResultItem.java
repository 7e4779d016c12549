/*
 * Carries the outcome of one catalog operation for a single file: a return code, a key value and
 * an embedded SmFile. toXMLString writes the code as its constant name together with the key, and
 * nests the file's XML as an SmFile property. fromXMLString parses that shape back and fills this
 * item's own file field by field through getSmFileClass. Parsing changes only what the XML names,
 * so fields absent from it keep their current values, and most boolean flags can only be switched
 * on.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class SmResultItem implements ISmResultItem, ISmFilesCatalogSerializeRaw
{

	private CatalogReturnCodeEnum FReturnCode;
	private String FKeyValue;
    private SmFile FSmFile;
    
    
    protected SmResultItem()
    {
    	// fromXMLString relies on this default, because it never assigns crcSuccess itself.
    	FReturnCode = CatalogReturnCodeEnum.crcSuccess;
    	FKeyValue = "";
    	// Created here and never replaced by the code shown, so getSmFile callers and
    	// fromXMLString work on the same instance.
    	FSmFile = new SmFile(); 	
    }
    
    
    @Override
    public CatalogReturnCodeEnum getReturnCode() 
    {
    	return FReturnCode;
    }
    
    @Override
    public int getReturnCodeAsInteger() 
    {
    	return FReturnCode.getValue();
    }
    
    @Override
    public void setReturnCode(CatalogReturnCodeEnum crce) 
    {
    	FReturnCode = crce;
    }

    @Override
    public String getKeyValue() 
    {
    	return FKeyValue;
    }
    
    @Override
    public void setKeyValue(String keyValue) 
    {
    	FKeyValue = keyValue;
    }

    @Override
    public ISmFile getSmFile() 
    {
    	return FSmFile;
    }
    
    /**
     * Returns the same object as getSmFile but typed as SmFile, which fromXMLString needs to reach
     * getComponentsClass and the file's setters.
     */
    protected SmFile getSmFileClass() 
    {
    	return FSmFile;
    }

	@Override
	public String toXMLString(boolean root) 
	{
		String result = "";
        
		XMLSerializerStr serializer = new XMLSerializerStr();
        
		serializer.BeginClass("ISmResultItem", root);
		{
			String enumResult = "";
           
			// Only these three codes get names; any other FReturnCode value is written as an empty
			// ReturnCode string, which fromXMLString would not change back.
			if (FReturnCode == CatalogReturnCodeEnum.crcSuccess) 
				enumResult = "crcSuccess";
			else if (FReturnCode == CatalogReturnCodeEnum.crcFail) 
				enumResult = "crcFail";
			else if (FReturnCode == CatalogReturnCodeEnum.crcForbidden) 
				enumResult = "crcForbidden";

			serializer.AddProperty("ReturnCode", enumResult);                                                  
			serializer.AddProperty("KeyValue", FKeyValue);                                                          
			// The file's XML is nested as a class property named SmFile of type ISmFile, and
			// fromXMLString finds it again by the SmFile name.
			serializer.AddClassProperty("SmFile", "ISmFile", FSmFile.toXMLString(false));
		}
		serializer.EndClass();

		result = serializer.GetXMLString();
        
		return result;
	}

	@Override
	public void fromXMLString(String xml) 
	{
		XMLProperty prop;
		
		// An empty string changes nothing, while a null string throws NullPointerException here.
		if (xml.length()>0)
		{
			String result = "";
			String value = "";
			
            XMLDeserializerHandler deserialize = new XMLDeserializerHandler();
            deserialize.Init(xml);
            
            {
            	XMLClass itemClass;
            	
               	// The root structure itself is read as the item, unlike SmFolders, which iterates
               	// the structure's child classes.
               	itemClass = deserialize.GetStructure();
                prop = itemClass.GetProperty("KeyValue");
                if (prop!= null)
                   setKeyValue(prop.getValue());

                prop = itemClass.GetProperty("ReturnCode");
                if (prop!= null)
                {
                   result = prop.getValue();
                   // Only crcFail and crcForbidden are applied. The text "crcSuccess" or unknown
                   // text leaves the current code, which is crcSuccess only if nothing set another
                   // code earlier.
                   if (result.equals("crcFail")) 
                	   setReturnCode(CatalogReturnCodeEnum.crcFail);
                   if (result.equals("crcForbidden")) 
                	   setReturnCode(CatalogReturnCodeEnum.crcForbidden);
                }

                prop = itemClass.GetProperty("SmFile");
                if (prop!= null)
               {
                	XMLClass fileClass = prop.GetClass();

                	SmFile smFile;
                	
                	// Parsing writes into the item's existing file rather than a new one, so
                	// values from an earlier parse or from direct edits remain unless this XML
                	// overwrites them.
                	smFile = getSmFileClass();
                  
                    prop = fileClass.GetProperty("FullName");
                    if (prop!= null)
                    	smFile.setFullName(prop.getValue());
                    
                    prop = fileClass.GetProperty("Name");
                    if (prop!= null)
                       smFile.setFileName(prop.getValue());
                    
                    prop = fileClass.GetProperty("Path");
                    if (prop!= null)
                       smFile.setPath(prop.getValue());
                    
                    prop = fileClass.GetProperty("FileId");
                    if (prop!= null)
                       smFile.setFileId(prop.getValue());
                    
                    prop = fileClass.GetProperty("OriginalPath");
                    if (prop!= null)
                       smFile.setOriginalPath(prop.getValue());
                    
                    prop = fileClass.GetProperty("IsReference");
                    if (prop!= null)
                    {
                       value = prop.getValue();
                       // The flag is set only for the exact text "true"; "false", "TRUE" or any
                       // other text leaves it as it was. The same rule holds for IsReadOnly,
                       // ExistsInCatalog and ExistsInFileSystem below, so these properties can
                       // switch a flag on but never off.
                       if (value.equals("true")) 
                    	   smFile.setIsReferences(true);
                    }
   
                    prop = fileClass.GetProperty("IsReadOnly");
                    if (prop!= null)
                    {
                       value = prop.getValue();
                       if (value.equals("true")) 
                    	   smFile.setIsReadOnly(true);
                    }
   
                    prop = fileClass.GetProperty("ExistsInCatalog");
                    if (prop!= null)
                    {
                       value = prop.getValue();
                       if (value.equals("true")) 
                    	   smFile.setExistInCatalog(true);
                    }
   
                    prop = fileClass.GetProperty("ExistsInFileSystem");
                    if (prop!= null)
                    {
                       value = prop.getValue();
                       if (value.equals("true")) 
                    	   smFile.setExistsInFileSystem(true);
                    }
   
                    prop = fileClass.GetProperty("AllowAutomaticDelete");
                    if (prop!= null)
                    {
                       value = prop.getValue();
                       // This check runs the other way round from the flags above: only the exact
                       // text "false" acts, passing 0, and any other value leaves the setting
                       // unchanged.
                       if (value.equals("false")) 
                    	   smFile.setAllowAutomaticDelete(0);
                    }
   
                    prop = fileClass.GetProperty("Owner");
                    if (prop!= null)
                       smFile.setOwner(prop.getValue());
                    
                    prop = fileClass.GetProperty("LocalState");
                    if (prop!= null)
                    {
                       result = prop.getValue();
                       // Unknown LocalState text becomes cilsUndefined, while a missing LocalState
                       // property leaves the state alone.
                       if (result.equals("cilsEditable")) 
                    	   smFile.setLocalState(CatalogItemLocalStateEnum.cilsEditable);
                       else if (result.equals("cilsStandard")) 
                    	   smFile.setLocalState(CatalogItemLocalStateEnum.cilsStandard);
                       else if (result.equals("cilsNotEditable")) 
                    	   smFile.setLocalState(CatalogItemLocalStateEnum.cilsNotEditable);
                       else
                    	   smFile.setLocalState(CatalogItemLocalStateEnum.cilsUndefined);
                    }
                    
                    prop = fileClass.GetProperty("IsSynchronizedWithServer");
                    if (prop!= null)
                    {
                       value = prop.getValue();
                       // The exact text "true" calls markToSynchronizeWithServer(1); any other
                       // value makes no call.
                       if (value.equals("true")) 
                    	   smFile.markToSynchronizeWithServer(1);
                    }
                    
                    prop = fileClass.GetProperty("PrimaryComponentName");
                    if (prop!= null)
                       smFile.setPrimaryComponentName(prop.getValue());
                    
                    prop = fileClass.GetProperty("FileVersion");
                    if (prop!= null)
                       smFile.setFileVersion(Integer.parseInt(prop.getValue()));
   
                    prop = fileClass.GetProperty("Components");
                    if (prop!= null)
                    {
                       SmComponent cmp;
 
                       XMLClasses componentsClasess = prop.GetClass().GetXMLClasses();
                       int count = componentsClasess.getCount();
                       // Each component child needs a Name; an unnamed one is skipped together
                       // with its LocalState and ExistsInCatalog.
                       for (int i = 0; i < count; i++)
                       {
                          XMLClass compClass = componentsClasess.getItem(i);
                          prop = compClass.GetProperty("Name");
                          if (prop!= null)
                          {
                             cmp = smFile.getComponentsClass().addInternal(prop.getValue());
                             prop = compClass.GetProperty("LocalState");
                             if (prop!= null)
                             {
                                // The component's state uses the same mapping as the file's:
                                // unknown text gives cilsUndefined, and a missing property leaves
                                // the default.
                                result = prop.getValue();
                                if (result.equals("cilsEditable")) 
                                	cmp.setLocalState(CatalogItemLocalStateEnum.cilsEditable);
                                else if (result.equals("cilsStandard")) 
                                	cmp.setLocalState(CatalogItemLocalStateEnum.cilsStandard);
                                else if (result.equals("cilsNotEditable")) 
                                	cmp.setLocalState(CatalogItemLocalStateEnum.cilsNotEditable);
                                else
                                	cmp.setLocalState(CatalogItemLocalStateEnum.cilsUndefined);
                             }
                             prop = compClass.GetProperty("ExistsInCatalog");
                             if (prop!= null)
                             {
                                value = prop.getValue();
                                if (value.equals("true")) 
                                	cmp.setExistsInCatalog(true);
                             }
                          }
                    		
                       }	
                    }
   
                    prop = fileClass.GetProperty("Masks");
                    if (prop!= null)
                    {
                       XMLClasses masksClasses = prop.GetClass().GetXMLClasses();
                       int count = masksClasses.getCount();
                       for (int i = 0; i < count; i++)
                       {
                    	  XMLClass maskClass = masksClasses.getItem(i);
                          // This reads the ISmMask children with a Mask property, the shape that
                          // SmMasks.toXMLString writes.
                          prop = maskClass.GetProperty("Mask");
                          if (prop!= null) 
                        	  smFile.getMasks().add(prop.getValue());
                       }
                    }
   
                    prop = fileClass.GetProperty("FileReferences");
                    if (prop!= null)
                    {
                       String parentName;
                       String childName;
                       
                       XMLClasses referenceClasses = prop.GetClass().GetXMLClasses();
                       int count = referenceClasses.getCount();
                       for (int i = 0; i < count; i++)
                       {
                    	   XMLClass refClass = referenceClasses.getItem(i);
                          
                          // Both names are reset on each pass, so a name missing from one
                          // reference cannot carry over from the previous one.
                          parentName = "";
                          childName = "";

                          prop = refClass.GetProperty("ParentFullName");
                          if (prop!= null)
                             parentName = prop.getValue();
                          prop = refClass.GetProperty("ChildFullName");
                          if (prop!= null)
                              childName = prop.getValue();

                          // A reference is added only when both names are non-empty, so an entry
                          // with just one side is dropped.
                          if (!"".equals(parentName) && !"".equals(childName)) 
                        	  smFile.getReferences().add(parentName, childName);
                       }
                    }
               }
            }
		}//if xml
	}//FromXMLString

}
