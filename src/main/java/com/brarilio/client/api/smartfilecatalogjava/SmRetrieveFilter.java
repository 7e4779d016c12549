/*
 * Holds the options for what to retrieve with a file: a component filter enum plus reference, mask
 * and attached-item flags, each set through setters. toXMLString writes them as catalog XML under
 * the class name ISmRetrieveFilter.
 */
package com.brarilio.client.api.smartfilecatalogjava;

/**
 * Options for what to fetch with a file. Components default to crfSelected, and references and
 * masks are off by default.
 */
public class SmRetrieveFilter implements ISmRetrieveFilter, ISmFilesCatalogSerializeRaw {

    private CatalogRetrieveFilterEnum FRetrieveComponents = CatalogRetrieveFilterEnum.crfSelected;
    private boolean FRetrieveReferences = false;
    private boolean FRetrieveMasks = false;	
    /**
     * Only toXMLString reads this flag.
     */
    private boolean FRetrieveAttachedItems = false;

    protected SmRetrieveFilter()
    {
    }

    public CatalogRetrieveFilterEnum getRetrieveComponents() {
        return this.FRetrieveComponents;
    }

    public int getRetrieveComponentsAsInteger() {
        // A null set through setRetrieveComponents makes this call throw NullPointerException.
        return FRetrieveComponents.getValue();
    }

    /**
     * Null is accepted here, and toXMLString then leaves RetrieveComponents out, because neither
     * of its comparisons matches.
     */
    public void setRetrieveComponents(CatalogRetrieveFilterEnum r) {
        FRetrieveComponents = r;
    }

    public boolean getRetrieveReferences() {
        return FRetrieveReferences;
    }

    public void setRetrieveReferences(boolean r) {
         FRetrieveReferences = r;
    }

    public boolean getRetrieveMasks() {
        return FRetrieveMasks;
    }

    public void setRetrieveMasks(boolean r) {
         FRetrieveMasks = r;
    }

    public void setRetrieveAttachedItems(boolean r) {
         FRetrieveAttachedItems = r;
    }

    /**
     * Properties go out in a fixed order: components, references, masks, then attached items. The
     * text is taken from the serializer only after EndClass closes the class.
     */
    public String toXMLString(boolean isRootClass) {
        String xml_str = "";
        XMLSerializerStr str = new XMLSerializerStr();
        str.BeginClass("ISmRetrieveFilter", isRootClass);
        // RetrieveComponents is written only for crfAll or crfSelected; any other value leaves the
        // property out.
        if ( FRetrieveComponents == CatalogRetrieveFilterEnum.crfAll )
            str.AddProperty("RetrieveComponents", "crfAll");
        else if ( FRetrieveComponents == CatalogRetrieveFilterEnum.crfSelected )
            str.AddProperty("RetrieveComponents", "crfSelected");
        // The boolean options are always written, as "true" or "false".
        if ( FRetrieveReferences )
            str.AddProperty("RetrieveReferences", "true");
        else
            str.AddProperty("RetrieveReferences", "false");
        if ( FRetrieveMasks )
            str.AddProperty("RetrieveMasks", "true");
        else
            str.AddProperty("RetrieveMasks", "false");
        // This property's name comes from CatalogConst, not a literal. Like the other flags, it is
        // always written as "true" or "false".
        str.AddProperty(CatalogConst.FILE_CATALOG_XML_RETRIEVE_ATTACHED_ITEMS, FRetrieveAttachedItems ? "true" : "false");
        str.EndClass();
        xml_str = str.GetXMLString();
        return xml_str;
    }

    public void fromXMLString(String toDeserialize) {

    }

}
