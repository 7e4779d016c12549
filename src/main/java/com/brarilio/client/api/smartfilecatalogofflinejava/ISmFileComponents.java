package com.brarilio.client.api.smartfilecatalogofflinejava;

/**
 * The components of the selected files, each with its offline attributes.
 */
public interface ISmFileComponents
{
	public int getCount();
	public ISmFileComponent getItem(int index);
}
