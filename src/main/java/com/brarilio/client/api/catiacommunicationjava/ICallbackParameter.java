/*
 * Describes one callback parameter: an id plus an ordered list of name/value attributes, read by
 * index or looked up by name.
 */
package com.brarilio.client.api.catiacommunicationjava;

public interface ICallbackParameter 
{
	 public String getId();
	
	 /**
	   * Returns the number of attributes.
	   *
	   */
	 public int getAttributeCount();

	 public String getValueByName(String AttributeName);
	 public void addAttribute(String AttributeName, String AttributeValue);
	 public String getAttributeNameByIndex(int iIndex);
	 public String getAttributeValueByIndex(int iIndex);
}
