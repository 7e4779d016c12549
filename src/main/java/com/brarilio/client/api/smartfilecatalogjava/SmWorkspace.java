/*
 * Holds a workspace's id, path and name, all empty by default, and reads or writes them as a
 * single ISmWorkspace XML class.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class SmWorkspace implements ISmWorkspace, ISmFilesCatalogSerializeRaw {

    private String FId = "";
    private String FPath = "";
    private String FName = "";

    protected SmWorkspace()
    {
    }

    public String getId() {
        return FId;
    }

    public String getPath() {
        return FPath;
    }

    public String getName() {
        return FName;
    }

    public void setId(String r) {
        FId = r;
    }

    public void setPath(String r) {
        FPath = r;
    }

    public void setName(String r) {
        FName = r;
    }

    public String toXMLString(boolean isRootClass) {
        String xml_str = "";
        XMLSerializerStr str = new XMLSerializerStr();
        str.BeginClass("ISmWorkspace", isRootClass);

        // All three properties are always written, even when empty, in the order Id, Name, Path.
        str.AddProperty("Id", this.FId);
        str.AddProperty("Name", this.FName);
        str.AddProperty("Path", this.FPath);

        str.EndClass();
        xml_str = str.GetXMLString();
        return xml_str;
    }

    public void fromXMLString(String toDeserialize) {

        if (toDeserialize.length() > 0 ) {
            XMLDeserializerHandler deserializerHandler = new XMLDeserializerHandler();
            deserializerHandler.Init(toDeserialize);
            XMLClass xmlClass = deserializerHandler.GetStructure();
            XMLProperty property = xmlClass.GetProperty("Id");
            // Path and Name are read only when Id is present; without Id the workspace keeps all
            // its current values. Properties missing from the XML also leave their fields
            // unchanged.
            if (property != null) {
                this.setId(property.getValue());
                property = xmlClass.GetProperty("Path");
                if( property != null )
                    this.setPath( property.getValue() );
                property = xmlClass.GetProperty("Name");
                if( property != null )
                    this.setName( property.getValue() );
            }
        }
    }

}
