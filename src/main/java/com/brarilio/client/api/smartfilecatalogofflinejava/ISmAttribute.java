package com.brarilio.client.api.smartfilecatalogofflinejava;

/**
 * One offline attribute. Tables show the item itself, so toString returns its value.
 */
public interface ISmAttribute
{
	/**
	 * The attribute's display name.
	 */
	public String getAttributeName();
	public String toString();
}
