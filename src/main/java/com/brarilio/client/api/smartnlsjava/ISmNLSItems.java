package com.brarilio.client.api.smartnlsjava;

/**
 * An empty result from getNLS cannot tell an unknown name from one that has no translation.
 */
public interface ISmNLSItems
{
	/**
	 * Adds an element name to the list.
	 * 
	 * @param ElementName
	 * @return true if the element was added, false if it already exists
	 */
	boolean addNew(String ElementName); 
	/**
	 * Returns the NLS value of an element.
	 * 
	 * @param ElementName
	 * @return the value, or an empty string if the element is unknown
	 */
	String getNLS(String ElementName);

}
