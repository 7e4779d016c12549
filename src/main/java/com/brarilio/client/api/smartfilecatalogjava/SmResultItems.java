/*
 * Holds an ordered list of catalog result items, each with a key value, a return code and file
 * data, plus two list-wide settings: whether errors occurred and whether keys are full names or
 * file ids. indexOf finds an item by comparing a key with each item's key value. For full-name
 * keys it also compares the key with the file's original path plus its name. toXMLString writes
 * the two settings and then each item's own XML as a collection. fromXMLString parses such XML
 * through XMLDeserializerHandler and appends one new item per nested class, filling its file,
 * components, masks, references and attached items.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.util.Vector;

public class SmResultItems implements ISmResultItems, ISmFilesCatalogSerializeRaw {

    /**
     * Holds SmResultItem objects in insertion order; the indexes used by getItem, remove and
     * indexOf are positions in this vector.
     */
    private Vector FList;
    /**
     * Only fromXMLString sets this, and only to true; nothing in this class resets it to false.
     */
    private boolean FHasErrors = false;
    /**
     * Decides in indexOf whether the original-path-plus-name comparison is tried, and is written
     * out as the KeyType property.
     */
    private CatalogKeyTypeEnum FKeyType = CatalogKeyTypeEnum.cktFullName;

    protected SmResultItems()
    {
        FList = new Vector();
    }

    public boolean getHasErrors() {
        return this.FHasErrors;
    }

    public CatalogKeyTypeEnum getKeyType() {
        return this.FKeyType;
    }

    public int getKeyTypeAsInteger() {
        return this.FKeyType.getValue();
    }

    /**
     * Appends a new empty item and returns it, so the caller fills an item that is already in the
     * list.
     */
    public ISmResultItem Add() {
        SmResultItem Item = new SmResultItem();
        FList.addElement(Item);
        return Item;
    }

    /**
     * Does the same as Add but returns the concrete type, so fromXMLString can call setKeyValue,
     * setReturnCode and getSmFileClass on it.
     */
    private SmResultItem addClass() {
        SmResultItem item = new SmResultItem();
        FList.addElement(item);
        return item;
    }

    /**
     * Index must be in range or Vector throws ArrayIndexOutOfBoundsException; later items shift
     * down by one.
     */
    public void remove(int Index) {
        FList.removeElementAt(Index);
    }

    /**
     * Returns the position of the first matching item, or -1 if none matches; an empty list
     * returns -1 without comparing.
     */
    public int indexOf(String Key)
    {
        int C = FList.size();
        for ( int I = 0; I < C; I++ )
        {
            ISmResultItem Item = (ISmResultItem) FList.elementAt(I);
            // The key value comparison is tried first, whatever the key type.
            if ( SmartUtils.fileCompareOSDepend( Key, Item.getKeyValue() ) )
                return I;
            else {
                // Only for full-name keys is a second match tried: the key against the original
                // path passed through slashPath, joined directly with the file name. Items without
                // a file skip this check.
                if ( FKeyType == CatalogKeyTypeEnum.cktFullName ) {
                    ISmFile smFile = Item.getSmFile();
                    if ( smFile != null ) {
                        String fullName = SmartUtils.slashPath(smFile.getOriginalPath()) +
                                            smFile.getName();
                        if ( SmartUtils.fileCompareOSDepend( Key, fullName ) )
                            return I;
                    }
                }
            }
        }
        return -1;
    }

    public ISmResultItem getItem(int Index) {
        return (ISmResultItem) FList.elementAt(Index);
    }

    public int getCount() {
        return FList.size();
    }

    /**
     * isRootClass is passed to BeginClass only for this list; the items are always written as
     * non-root classes.
     */
    public String toXMLString(boolean isRootClass) {

        String xml_str = "";
        XMLSerializerStr str = new XMLSerializerStr();
        int C = this.getCount();
        str.BeginClass("ISmResultItems", isRootClass);
        if ( FHasErrors )
            str.AddProperty("HasErrors", "true");
        else
            str.AddProperty("HasErrors", "false");

        // An enum value other than these two is written as an empty KeyType.
        String keyTypeString = "";
        if ( this.FKeyType == CatalogKeyTypeEnum.cktFileId )
            keyTypeString = "cktFileId";
        else if ( this.FKeyType == CatalogKeyTypeEnum.cktFullName )
            keyTypeString = "cktFullName";
        str.AddProperty("KeyType", keyTypeString);

          // Each item must implement ISmFilesCatalogSerializeRaw or the cast throws
          // ClassCastException; items are added to the collection in list order.
          for (int i = 0; i < C; i++) {
            ISmFilesCatalogSerializeRaw Item = (ISmFilesCatalogSerializeRaw) this.getItem(i);
            xml_str = Item.toXMLString(false);
            str.AddClassToCollection(xml_str);
        }
        str.EndClass();
        xml_str = str.GetXMLString();
        return xml_str;
    }

    public void fromXMLString(String toDeserialize) {
        // An empty string leaves the list untouched; otherwise the parsed items are appended after
        // any items already present.
        if (toDeserialize.length() > 0 ) {
            String prop_name = "";
            String prop_value = "";

            XMLDeserializerHandler deserializerHandler = new XMLDeserializerHandler();
            deserializerHandler.Init(toDeserialize);
            XMLClass xmlClass = deserializerHandler.GetStructure();
            XMLProperty hasErrorsProp = xmlClass.GetProperty("HasErrors");
            if ( hasErrorsProp != null ) {
                prop_value = hasErrorsProp.getValue();
                // Any value other than "true", or a missing property, leaves FHasErrors as it was.
                if (prop_value.equals("true"))
                    this.FHasErrors = true;
            }

            XMLProperty keyTypeProp = xmlClass.GetProperty("KeyType");
            if ( keyTypeProp != null ) {
                prop_value = keyTypeProp.getValue();
                // Only "cktFileId" changes the key type; "cktFullName", any other value or a
                // missing property keeps the current value.
                if ( prop_value.equals("cktFileId") )
                    this.FKeyType = CatalogKeyTypeEnum.cktFileId;
            }

            XMLClasses xmlClasses = xmlClass.GetXMLClasses();
            int count = xmlClasses.getCount();
            for (int i = 0; i < count; i++) {
                XMLClass curClass = xmlClasses.getItem(i);
                XMLProperty property;

                // Each nested class becomes a new item, even when it has none of the expected
                // properties.
                SmResultItem resultItem= this.addClass();

                property = curClass.GetProperty("KeyValue");
                if (property != null)
                    resultItem.setKeyValue(property.getValue());

                property = curClass.GetProperty("ReturnCode");
                if (property != null) {
                    String propertyVal = property.getValue();
                    // Only these two codes are set; any other value, or none, leaves the return
                    // code as SmResultItem sets it.
                    if ( propertyVal.equals("crcFail") )
                        resultItem.setReturnCode(CatalogReturnCodeEnum.crcFail);
                    if ( propertyVal.equals("crcForbidden") )
                        resultItem.setReturnCode( CatalogReturnCodeEnum.crcForbidden);
                }

                property = curClass.GetProperty("SmFile");
                if (property != null) {
                    XMLClass smFileClass = property.GetClass();
                    // The file object belongs to the item, and the fields below are written into
                    // it rather than into a new file.
                    SmFile smFile = resultItem.getSmFileClass();

                    property = smFileClass.GetProperty("FullName");
                    if (property!=null)
                        smFile.setFullName(property.getValue());

                    property = smFileClass.GetProperty("Name");
                    if (property!=null)
                        smFile.setFileName(property.getValue());

                    property = smFileClass.GetProperty("Path");
                    if (property!=null)
                        smFile.setPath(property.getValue());

                    property = smFileClass.GetProperty("FileId");
                    if (property!=null)
                        smFile.setFileId(property.getValue());

                    property = smFileClass.GetProperty("OriginalPath");
                    if (property!=null)
                        smFile.setOriginalPath(property.getValue());

                    // Each flag below is switched on only by the text "true"; other text leaves
                    // the file's own setting unchanged.
                    property = smFileClass.GetProperty("IsReference");
                    if (property!=null) {
                        prop_value = property.getValue();
                        if (prop_value.equals("true"))
                            smFile.setIsReferences(true);
                    }

                    property = smFileClass.GetProperty("IsReadOnly");
                    if (property!=null) {
                        prop_value = property.getValue();
                        if (prop_value.equals("true"))
                            smFile.setIsReadOnly(true);
                    }

                    property = smFileClass.GetProperty("ExistsInCatalog");
                    if (property!=null) {
                        prop_value = property.getValue();
                        if (prop_value.equals("true"))
                            smFile.setExistInCatalog(true);
                    }

                    property = smFileClass.GetProperty("ExistsInFileSystem");
                    if (property!=null) {
                        prop_value = property.getValue();
                        if (prop_value.equals("true"))
                            smFile.setExistsInFileSystem(true);
                    }

                    property = smFileClass.GetProperty("AllowAutomaticDelete");
                    if (property!=null) {
                        prop_value = property.getValue();
                        // This one works the other way round: only "false" changes the file, by
                        // passing 0 to setAllowAutomaticDelete.
                        if (prop_value.equals("false"))
                            smFile.setAllowAutomaticDelete(0);
                    }

                    property = smFileClass.GetProperty("Owner");
                    if (property!=null)
                        smFile.setOwner(property.getValue());


                    property = smFileClass.GetProperty("LocalState");
                    if (property!=null) {
                        String propertyValue = property.getValue();
                        // Unknown text maps to cilsUndefined, unlike the flags, which keep their
                        // value; components below use the same mapping.
                        if ( propertyValue.equals("cilsEditable") )
                            smFile.setLocalState(CatalogItemLocalStateEnum.cilsEditable);
                        else if ( propertyValue.equals("cilsStandard") )
                            smFile.setLocalState(CatalogItemLocalStateEnum.cilsStandard);
                        else if ( propertyValue.equals("cilsNotEditable") )
                            smFile.setLocalState(CatalogItemLocalStateEnum.cilsNotEditable);
                        else
                            smFile.setLocalState(CatalogItemLocalStateEnum.cilsUndefined);
                    }

                    property = smFileClass.GetProperty("IsSynchronizedWithServer");
                    if (property!=null) {
                        prop_value = property.getValue();
                        if (prop_value.equals("true"))
                            smFile.markToSynchronizeWithServer(1);
                    }

                    property = smFileClass.GetProperty("PrimaryComponentName");
                    if (property!=null)
                        smFile.setPrimaryComponentName(property.getValue());

                    // Read file version
                    property = smFileClass.GetProperty("FileVersion");
                    if (property!=null) {
                        // Integer.parseInt throws NumberFormatException for text that is not a
                        // decimal integer, such as "v3". The exception leaves this method, and the
                        // items parsed before it stay appended.
                        int fileVersion = Integer.parseInt(property.getValue());
                        smFile.setFileVersion(fileVersion);
                    }

                    // Parsing components
                    property = smFileClass.GetProperty("Components");
                    if (property!=null) {
                        XMLClass componentsClass = property.GetClass();
                        XMLClasses componentsList = componentsClass.GetXMLClasses();
                        int componentsCount = componentsList.getCount();
                        for ( int j=0; j<componentsCount; j++ ) {
                            XMLClass currentComponentClass = componentsList.getItem(j);
                            property = currentComponentClass.GetProperty("Name");
                            // A component entry without a Name is skipped entirely, including its
                            // LocalState and ExistsInCatalog.
                            if ( property!=null ) {
                                // addInternal creates the component in the file's component list,
                                // with the name as the only value given at creation.
                                SmComponent sm_component = smFile.getComponentsClass().addInternal(property.getValue());
                                property = currentComponentClass.GetProperty("LocalState");
                                if ( property!=null ) {
                                    String propertyValue = property.getValue();
                                    if ( propertyValue.equals("cilsEditable") )
                                        sm_component.setLocalState(CatalogItemLocalStateEnum.cilsEditable);
                                    else if ( propertyValue.equals("cilsStandard") )
                                        sm_component.setLocalState(CatalogItemLocalStateEnum.cilsStandard);
                                    else if ( propertyValue.equals("cilsNotEditable") )
                                        sm_component.setLocalState(CatalogItemLocalStateEnum.cilsNotEditable);
                                    else
                                        sm_component.setLocalState(CatalogItemLocalStateEnum.cilsUndefined);
                                }

                                property = currentComponentClass.GetProperty("ExistsInCatalog");
                                if (property!=null) {
                                    prop_value = property.getValue();
                                    if (prop_value.equals("true"))
                                        sm_component.setExistsInCatalog(true);
                                }
                            }
                        }
                    }

                    // Parsing masks
                    property = smFileClass.GetProperty("Masks");
                    if (property!=null) {
                        XMLClass masksClass = property.GetClass();
                        XMLClasses masksList = masksClass.GetXMLClasses();
                        int masksCount = masksList.getCount();
                        for ( int j=0; j<masksCount; j++ ) {
                            XMLClass currentMaskClass = masksList.getItem(j);
                            property = currentMaskClass.GetProperty("Mask");
                            if ( property!=null ) {
                                String currentMask = property.getValue();
                                // Masks are appended to the file's mask list in document order;
                                // entries without a Mask property are skipped.
                                smFile.getMasks().add(currentMask);
                            }
                        }
                    }

                    // Parsing XREFs
                    property = smFileClass.GetProperty("FileReferences");
                    if (property!=null) {
                        XMLClass refsClass = property.GetClass();
                        XMLClasses refsList = refsClass.GetXMLClasses();
                        int refsCount = refsList.getCount();
                        for ( int j=0; j<refsCount; j++ ) {
                            String parFullName = "";
                            String chFullName = "";
                            XMLClass currentRefClass = refsList.getItem(j);
                            property = currentRefClass.GetProperty("ParentFullName");
                            if ( property!=null )
                                parFullName = property.getValue();

                            property = currentRefClass.GetProperty("ChildFullName");
                            if ( property!=null )
                                chFullName = property.getValue();

                            // A reference with an empty or missing ParentFullName or ChildFullName
                            // is not added.
                            if ( parFullName.length() > 0 && chFullName.length() > 0 ) {
                                smFile.getReferences().add(parFullName, chFullName);
                            }
                        }
                    }

                    // Attached items: one property per type, see SmFile.getXmlAttachedItems
                    property = smFileClass.GetProperty("AttachedItems");
                    if (property!=null) {
                        XMLClass itemsClass = property.GetClass();
                        // Each property of the AttachedItems class is passed on by its name and
                        // value, in the order it was parsed.
                        for ( int j=0; j<itemsClass.GetPropertyCount(); j++ )
                            smFile.setXmlAttachedItems(itemsClass.GetPropertyItem(j).getName(), itemsClass.GetPropertyItem(j).getValue());
                    }
                }
            }
        }
    }
}
