/*
 * Holds one file component's name, local state and catalog-existence flag, and writes them as an
 * ISmComponent XML object through XMLSerializerStr. SmComponents creates instances and sets the
 * name. The integer accessors map the local state to and from CatalogItemLocalStateEnum values.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class SmComponent
        implements ISmComponent, ISmFilesCatalogSerializeRaw
{
	private String FName = "";
	private CatalogItemLocalStateEnum FLocalState = CatalogItemLocalStateEnum.cilsUndefined;
	private boolean FExistsInCatalog = false;

protected SmComponent()
{
	super();
}
public String getName() {
	return FName;
}
// Get Local State.
public CatalogItemLocalStateEnum getLocalState() {
	return FLocalState;
}
/**
 * Relies on CatalogItemLocalStateEnum.parse for the mapping; getLocalStateAsInteger reverses it
 * with getValue.
 */
public void setLocalStateAsInteger(int aLocalState) {
	FLocalState = CatalogItemLocalStateEnum.parse(aLocalState);
}
public int getLocalStateAsInteger() {
	return FLocalState.getValue();
}
// Set Name of the component.
public void setName(String aValue) {
	FName = aValue;
}
// Set Local State flag, see CatalogItemLocalStateEnum.
public void setLocalState(CatalogItemLocalStateEnum aLocalState) {
	FLocalState = aLocalState;
}
// Does this component exist in catalog ?.
public boolean getExistsInCatalog() {
	return FExistsInCatalog;
}
// Set ExistInCatalog flag for the component.
public void setExistsInCatalog(boolean aValue) {
	FExistsInCatalog = aValue;
}
/**
 * Writes Name, LocalState and ExistsInCatalog as properties of one ISmComponent object.
 * WriteHeader goes straight to BeginClass, and SmComponents calls this with false when nesting.
 */
public String toXMLString(boolean WriteHeader)
{
	String s = "";
	XMLSerializerStr ser = new XMLSerializerStr();
	String localStateStr;
	ser.BeginClass("ISmComponent", WriteHeader);
	ser.AddProperty("Name", FName);
	// Local state is written by its enum name; any state other than the three tested,
	// cilsUndefined included, comes out as cilsUndefined.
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
	ser.EndClass();
	s = ser.GetXMLString();
	return s;
}
public void fromXMLString(String xmlString)
{
}

}
