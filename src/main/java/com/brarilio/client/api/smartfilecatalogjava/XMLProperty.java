/*
 * Holds one named property of an XMLClass: a string value and, for properties that wrap an object,
 * a nested XMLClass.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public class XMLProperty {

	protected XMLProperty()
	{
	}

	protected void setName(String newVal)
	{this.m_Name = newVal;}

	protected void setValue(String newVal)
	{this.m_Value = newVal;}

	protected String getName()
	{return m_Name;}

	protected String getValue()
	{return m_Value;}

	/**
	 * Created on the first call and returned on every later one, so repeated calls fill the same
	 * nested class.
	 */
	XMLClass GetClass()
	{
		if (m_XMLClass == null)
           m_XMLClass           = new XMLClass();

		return m_XMLClass;


    }

	// Private
	private String                      m_Name;
	private String                      m_Value;

	private XMLClass                    m_XMLClass;
}
