package com.brarilio.client.api.smartfilecatalogjava;

/**
 * Read-only collection of result items that also reports its catalog key type and an error flag.
 */
public interface ISmResultItems
{

	// Does this collection have errors ?.
	public boolean getHasErrors();

    public int getCount();
	public CatalogKeyTypeEnum getKeyType();
	public int getKeyTypeAsInteger();

	// Find string in the collection.
	public int indexOf(String Value);

	// Get item in the collection.
	public ISmResultItem getItem(int Index);
}
