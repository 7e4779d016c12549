/*
 * Keeps an ordered list of workspaces, each created with its id when added, and finds them by id
 * while ignoring case. toXMLString writes each workspace's own XML as a member of the collection.
 * fromXMLString parses the collection and appends a workspace for every entry that has an Id.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

public class SmWorkspaces implements ISmWorkspaces, ISmFilesCatalogSerializeRaw {

    private Vector FList;

    protected SmWorkspaces()
    {
        FList = new Vector();
    }

    /**
     * Ids are not checked for duplicates; a second add with the same id adds a second workspace.
     */
    public ISmWorkspace add(String Id) {
        SmWorkspace item = new SmWorkspace();
        item.setId(Id);
        FList.addElement(item);
        return item;
    }

    /**
     * Does the same as add but returns SmWorkspace, which fromXMLString needs in order to call
     * setPath and setName.
     */
    public SmWorkspace addClass(String Id) {
        SmWorkspace item = new SmWorkspace();
        item.setId(Id);
        FList.addElement(item);
        return item;
    }

    public void remove(int Index) {
        FList.removeElementAt(Index);
    }

    /**
     * Returns the first workspace whose id equals Id while ignoring case, or -1; Id must not be
     * null.
     */
    public int indexOf(String Id)
    {
        int C = FList.size();
        for ( int I = 0; I < C; I++ )
        {
            ISmWorkspace Item = (ISmWorkspace) FList.elementAt(I);
            if ( Id.equalsIgnoreCase(Item.getId()) )
                return I;
        }
        return -1;
    }

    public ISmWorkspace getItem(int Index) {
        return (ISmWorkspace) FList.elementAt(Index);
    }

    public int getCount() {
        return FList.size();
    }

	public String toXMLString(boolean isRootClass) {
		String xml_str = "";
		XMLSerializerStr str = new XMLSerializerStr();
		int C = this.getCount();
		str.BeginClass("ISmWorkspaces", isRootClass);
		for (int i = 0; i < C; i++) {
			// The cast holds for workspaces made by add and addClass, since SmWorkspace implements
			// ISmFilesCatalogSerializeRaw.
			ISmFilesCatalogSerializeRaw item = (ISmFilesCatalogSerializeRaw) this.getItem(i);
			xml_str = item.toXMLString(false);
			str.AddClassToCollection(xml_str);
		}
		str.EndClass();
		xml_str = str.GetXMLString();
		return xml_str;
	}

	public void fromXMLString(String toDeserialize) {

        if (toDeserialize.length() > 0 ) {
            XMLDeserializerHandler deserializerHandler = new XMLDeserializerHandler();
            deserializerHandler.Init(toDeserialize);
            XMLClass xmlClass = deserializerHandler.GetStructure();
            XMLClasses xmlClasses = xmlClass.GetXMLClasses();
            int count = xmlClasses.getCount();
            for (int i = 0; i < count; i++) {
                XMLClass curClass = xmlClasses.getItem(i);
                XMLProperty property;
                property = curClass.GetProperty("Id");
                // Entries without an Id are skipped, and Path and Name stay empty when they are
                // absent.
                if (property != null) {
                    SmWorkspace workspace = this.addClass(property.getValue());
                    property = curClass.GetProperty("Path");
                    if ( property != null )
                        workspace.setPath(property.getValue());
                    property = curClass.GetProperty("Name");
                    if ( property != null )
                        workspace.setName(property.getValue());
                }
            }
        }
    }

}
