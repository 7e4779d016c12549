/*
 * Represents one parsed XML object: a class name taken from its type attribute, its properties in
 * document order, and its nested objects as child classes.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

public class XMLClass  {

		private String  m_ClassName;
		private Vector FList = new Vector();
		private XMLClasses m_XMLClasses;

		protected XMLClass() {
		}

		public void SetClassName(String ClassName) {
			m_ClassName = ClassName;
		}

		/**
		 * Appends without checking for an existing name, so duplicate names can exist and
		 * GetProperty finds only the first.
		 */
		public XMLProperty SetProperty(String PropertyName, String PropertyValue) {
			XMLProperty property = new XMLProperty();
			property.setName(PropertyName);
			property.setValue(PropertyValue);
			FList.addElement(property);
			return property;
		}

		public String GetClassName() {
			return m_ClassName;
		}

		public XMLProperty GetProperty(String PropertyName)
		{
			int C = FList.size();
			for ( int I = 0; I < C; I++ )
			{
				XMLProperty Item = (XMLProperty) FList.elementAt(I);
				// Names are compared case-sensitively, and null is returned when no property
				// matches.
				if (PropertyName.equals(Item.getName()))
					return Item;
			}
			return null;
		}

		public XMLClasses GetXMLClasses()
		{
			// The child list is created on first request, so callers never get null.
			if (m_XMLClasses == null)
				m_XMLClasses = new XMLClasses();
			return m_XMLClasses;
		}

		public long GetPropertyCount() {
			return FList.size();
		}

		public XMLProperty GetPropertyItem(int Index) {
			return (XMLProperty) FList.elementAt(Index);
		}

}
