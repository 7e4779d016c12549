/*
 * Turns an XML string in the file-catalog objects namespace into an XMLClass tree. Init runs
 * SmParser over the string. For each object start element it meets at the outer level, it hands
 * the parser to BuildClassAttributes. That method reads the type attribute as the class name, then
 * walks the element's children up to its end tag, recursing for nested objects. Both methods share
 * the parser's current-token position: each leaves the parser on the end element it stopped at,
 * and its caller steps past it. GetStructure returns the tree after Init.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.smparser.SmParser;
import com.brarilio.framework.smparser.TToken;
import com.brarilio.framework.smparser.TTokenType;

public class XMLDeserializerStr
{
    /**
     * Root of the parsed tree; every outer-level object element Init finds is written into this
     * same instance.
     */
    private XMLClass                                    m_XMLClass = new XMLClass();

    protected void Init(String xmlstr)
    {
        SmParser parser;
        // Any failure, including a parse error that SmParser rethrows as a RuntimeException, is
        // only printed, and the part of the tree built before it stays in m_XMLClass.
        try
        {
			parser = new SmParser();
		    parser.init(xmlstr);

	        while (!parser.get_AtEnd())
				
			{
                if(parser.isAtStartElement("object","http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0"))
				{
                    BuildClassAttributes(parser, m_XMLClass);
				}

				// After BuildClassAttributes returns, the current token is that object's end
				// element, so this call steps past it.
				parser.next();
			}
			parser.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	void BuildClassAttributes(SmParser parser, XMLClass xmlc)
	{
		String classType ;

        //at this point parser is at <object> element

		if (parser.isAtStartElement("object","http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0"))
		{
			// Get 'type' attribute
			classType = parser.getAttributeValue("", "type");
			if (classType != null)
				xmlc.SetClassName(classType);

			// Go on with processing this element
			parser.next();
		}

		// Recurse when new class is defined
		while (!parser.isAtEndElement("object","http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0"))
		{
			// An object directly inside this one becomes a child class; the recursive call returns
			// with the child's end element current, and the next() at the bottom of this loop
			// skips it.
			if (parser.isAtStartElement("object","http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0"))
			{
				// New subclass is defined as an attribute
                XMLClass childClass       = xmlc.GetXMLClasses().Add();
				BuildClassAttributes(parser, childClass);
			}
			else
			{
				TToken t_token         = parser.get_Current();
				if (t_token.TokenType == TTokenType.ttStartElement)
				{
                    // Taken now because next() below drops this token, and the name is still
                    // needed for SetProperty.
                    String localName    = t_token.StartElement.localName;
					// simple attribute
					classType    = parser.getAttributeValue("", "type");
					if ( classType == null )
					{
						// Skip to value
						parser.next();
						t_token = parser.get_Current();
						String localDataValue = "";
						// SAX may deliver one text run in several pieces, so adjacent character
						// tokens are joined; e.g. <name>ab</name> gives SetProperty("name","ab"),
						// and <name/> gives an empty string, with the end element left current.
						while (t_token.TokenType == TTokenType.ttCharacters)
						{
							localDataValue += t_token.Characters.sCharacters;
							parser.next();
							t_token                 = parser.get_Current();
						}
						// Add the property
						xmlc.SetProperty(localName,localDataValue);
					}
					else
					{
						// recurse to collect attributes
                        XMLProperty property = xmlc.SetProperty(localName,"");
						// Class is Defined as nested text
						while ( !parser.isAtEndElement(localName,"http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0"))
						{
							// With a type attribute, the property's value stays empty and the
							// object inside it is parsed into the property's own nested class,
							// advancing token by token until this property's end element.
							if (parser.isAtStartElement("object","http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0"))
							{
								BuildClassAttributes(parser, property.GetClass());
							}

							parser.next();
						}
					}
				}
			}
			// Moves past the token just handled, usually an end element, so the loop test sees the
			// next sibling or this object's closing tag.
			parser.next();
		}
	}

    XMLClass GetStructure()
    {
        return m_XMLClass;
    }
}
