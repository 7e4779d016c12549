/*
 * Counted, indexed list of one file component's offline attributes.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

public interface ISmAttributes
{
	public int getCount();
	/**
	 * Indexes run from zero up to getCount minus one.
	 */
	public ISmAttribute getItem(int index);
}
