/*
 * Builds file-catalog XML as text by appending to one buffer, in the element forms
 * XMLDeserializerStr reads. A caller opens an object with BeginClass, then adds plain properties
 * with AddProperty, class-valued properties with AddClassProperty and nested objects with
 * AddClassToCollection. It closes the object with EndClass and reads the text with GetXMLString.
 * No method checks nesting, so calls must be balanced and in this order for well-formed output.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

public class XMLSerializerStr
{
	private static final char FILE_CATALOG_XML_OPEN = '<' ;
	private static final char FILE_CATALOG_XML_CLOSE = '>' ;
	private static final String FILE_CATALOG_XML_OPEN_END = "</" ;
	private static final String FILE_CATALOG_XML_OBJECT = "object" ;
	private static final char SPACE = ' ';
	private static final String FILE_CATALOG_XML_OBJECT_TYPE = "type" ;
	private static final char EQUAL = '=';
	private static final String DOUBLE_QUOTE = "\"";
	/**
	 * Written only on the root object; children without their own xmlns inherit it as the default
	 * namespace, which is what lets the deserializer match them.
	 */
	private static final String NAMESPACE = "xmlns=\"http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0\"" ;
	private static final String SCHEMA_LOCATION_XSI = "xsi:schemaLocation" ;
	private static final String W3_XML_SCHEMA_URL ="http://www.w3.org/2001/XMLSchema-instance";
	private static final String CATALOG_XMLNS_XSI = "xmlns:xsi" ;
	private static final String SCHEMA_LOCATION_XSI_URL_JAVA = "http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0 http://www.brarilio.com/dev/schema/fileCatalog/fileCatalogObjects/1.0/fileCatalogObjects.xsd" ;

    protected XMLSerializerStr()
    {
    }

	/**
	 * Every method appends here and nothing clears it, so one instance yields one document.
	 */
	private StringBuffer xmlString = new StringBuffer("");

	/**
	 * Example: BeginClass("A", false) appends <object type="A">; with bHeader true the namespace
	 * and schema attributes come before type. classType is written unescaped.
	 */
	public void BeginClass(String classType,boolean bHeader)
	{
		//<object type="TND.TND_EffectivityDB.TND_LatestEffectivity">

		 xmlString.append(FILE_CATALOG_XML_OPEN) ;
		 xmlString.append(FILE_CATALOG_XML_OBJECT);
		 if(bHeader){
			// part we add only in the header
			 xmlString.append(SPACE);
			 xmlString.append(NAMESPACE);
			 xmlString.append(SPACE) ;
			 xmlString.append(CATALOG_XMLNS_XSI);
			 xmlString.append(EQUAL);
			 xmlString.append(DOUBLE_QUOTE);
			 xmlString.append(W3_XML_SCHEMA_URL);
			 xmlString.append(DOUBLE_QUOTE);
			 xmlString.append(SPACE) ;
			 xmlString.append(SCHEMA_LOCATION_XSI);
			 xmlString.append(EQUAL);
			 xmlString.append(DOUBLE_QUOTE);
			 xmlString.append(SCHEMA_LOCATION_XSI_URL_JAVA);
			 xmlString.append(DOUBLE_QUOTE);
		 }

		 // object attribute 'type'
		 xmlString.append(SPACE) ;
		 xmlString.append(FILE_CATALOG_XML_OBJECT_TYPE);
		 xmlString.append(EQUAL) ;
		 xmlString.append(DOUBLE_QUOTE) ;
		 xmlString.append(classType);
		 xmlString.append(DOUBLE_QUOTE) ;
		 xmlString.append(FILE_CATALOG_XML_CLOSE) ;

	}

	public void EndClass()
	{
		//</object>
		xmlString.append(FILE_CATALOG_XML_OPEN_END);
		xmlString.append(FILE_CATALOG_XML_OBJECT) ;
		xmlString.append(FILE_CATALOG_XML_CLOSE) ;
	}

	/**
	 * Only the value passes through SmartUtils.EscapeValue; sName is used as the element name as
	 * given. Example: AddProperty("name","x") appends <name>x</name>, read back as a plain
	 * property.
	 */
	public void AddProperty(String sName,String sValue)
	{
		//<sName>escaped sValue</sName>

		 xmlString.append(FILE_CATALOG_XML_OPEN) ;
		 xmlString.append(sName);
		 xmlString.append(FILE_CATALOG_XML_CLOSE) ;

		 xmlString.append(SmartUtils.EscapeValue(sValue));

		 xmlString.append(FILE_CATALOG_XML_OPEN_END) ;
		 xmlString.append(sName);
		 xmlString.append(FILE_CATALOG_XML_CLOSE) ;
	}

	/**
	 * Appends ready-made XML as is, such as another serializer's GetXMLString output; an object
	 * inside an object is read back as a child class.
	 */
	public void AddClassToCollection(String xmlstructure)
	{
       xmlString.append(xmlstructure);	
    }

	/**
	 * Writes <sName type="object">xml</sName>; the type attribute makes the deserializer treat the
	 * element as class-valued and parse the object inside it into XMLProperty.GetClass().
	 */
	public void AddClassProperty(String sName, String sClassProperty, String xml)
	{
		 xmlString.append(FILE_CATALOG_XML_OPEN) ;
		 xmlString.append(sName);
		 xmlString.append(SPACE) ;
		 xmlString.append(FILE_CATALOG_XML_OBJECT_TYPE);
		 xmlString.append(EQUAL) ;
		 xmlString.append(DOUBLE_QUOTE) ;
		 xmlString.append(FILE_CATALOG_XML_OBJECT);
		 xmlString.append(DOUBLE_QUOTE) ;
		 xmlString.append(FILE_CATALOG_XML_CLOSE) ;

 		 xmlString.append(xml);

		 xmlString.append(FILE_CATALOG_XML_OPEN_END) ;
		 xmlString.append(sName);
		 xmlString.append(FILE_CATALOG_XML_CLOSE) ;
      }


	/**
	 * Returns whatever has been appended so far, so EndClass must come first for complete output.
	 */
	public String GetXMLString()
	{return xmlString.toString();}
}
