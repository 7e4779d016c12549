/*
 * Keeps an ordered list of user id strings and converts it to and from XML, where each id is its
 * own nested ISmUserIdentifier class with a UserId property.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

public class SmUserIdentifiersRaw implements ISmUserIdentifiersRaw, ISmFilesCatalogSerializeRaw {

    private Vector FList;

    protected SmUserIdentifiersRaw()
    {
        FList = new Vector();
    }

    /**
     * Duplicates are not checked, so the same id can be stored more than once.
     */
    public void add(String UserId) {
        FList.addElement(UserId);
    }

    public void remove(int Index) {
        FList.removeElementAt(Index);
    }

    /**
     * Returns the first position that matches while ignoring case, or -1; UserId must not be null,
     * since equalsIgnoreCase is called on it.
     */
    public int indexOf(String UserId) {
        int C = FList.size();
        for (int I = 0; I < C; I++) {
            String Item = (String)FList.elementAt(I);
            if (UserId.equalsIgnoreCase(Item))
                return I;
        }
        return -1;
    }

    public String getItem(int Index) {
        return (String) FList.elementAt(Index);
    }

    public int getCount() {
        return FList.size();
    }

	public String toXMLString(boolean isRootClass) {
		String xml_str = "";
		XMLSerializerStr str = new XMLSerializerStr();
		int C = this.getCount();
		str.BeginClass("ISmUserIdentifiers", isRootClass);
		for (int i = 0; i < C; i++) {
			str.BeginClass("ISmUserIdentifier", false);
			str.AddProperty("UserId", this.getItem(i));
			str.EndClass();
		}
		str.EndClass();
		xml_str = str.GetXMLString();
		return xml_str;
	}

	public void fromXMLString(String toDeserialize) {
		// Parsed ids are appended to the existing list, and entries without a UserId are skipped;
		// an empty string adds nothing.
		if (toDeserialize.length() > 0 ) {
			XMLDeserializerHandler deserializerHandler = new XMLDeserializerHandler();
			deserializerHandler.Init(toDeserialize);
			XMLClass xmlClass = deserializerHandler.GetStructure();
			XMLClasses xmlClasses = xmlClass.GetXMLClasses();
			int count = xmlClasses.getCount();
			for (int i = 0; i < count; i++) {
				XMLClass curClass = xmlClasses.getItem(i);
				XMLProperty property;

				property = curClass.GetProperty("UserId");
				if (property != null)
				{
					String userident = property.getValue();
					this.add( userident );
				}
			}
		}
	}

}
