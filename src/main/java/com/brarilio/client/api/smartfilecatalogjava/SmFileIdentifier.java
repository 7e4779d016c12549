/*
 * Pairs a file key value with a set of component names and serializes both as one
 * ISmFileIdentifier object, with the names nested as an ISmComponentIdentifiers class property.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class SmFileIdentifier
        implements ISmFileIdentifier, ISmFilesCatalogSerializeRaw
{
	private String FKeyValue = "";
	private SmComponentIdentifiers FComponentIdentifiers;

protected SmFileIdentifier()
{
	super();
	FComponentIdentifiers = new SmComponentIdentifiers();
}
public String getKeyValue() {
	return FKeyValue;
}
/**
 * Stores the value as given; SmFileIdentifiers.add passes one already normalized by
 * SmartUtils.fixPath.
 */
public void setKeyValue(String aValue) {
	FKeyValue = aValue;
}
public ISmComponentIdentifiers getComponentIdentifiers() {
	return FComponentIdentifiers;
}
public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	ser.BeginClass("ISmFileIdentifier", WriteHeader);
	ser.AddProperty("KeyValue", FKeyValue);
	ser.AddClassProperty("ComponentIdentifiers", "ISmComponentIdentifiers", FComponentIdentifiers.toXMLString(false));
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

}
