/*
 * Builds a tree of XMLClass objects from an XML string with a SAX parser. Each object element in
 * the catalog namespace becomes a class, and every other element becomes a property of the class
 * on top of the stack, with its text as the value. An element with a type attribute holds a nested
 * object: its property's class is pushed, and the next object element fills that class instead of
 * adding a child. Init must run before GetStructure, which returns the root class.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.StringReader;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLDeserializerHandler extends DefaultHandler {

    /**
     * Stack of the classes being filled; the top one receives new properties and child classes.
     */
    private Stack stack = new Stack();
    private XMLClass m_XMLClass = new XMLClass();
    private String propertyName = "";
    /**
     * Is false between the start tag of a typed property and the object element that fills its
     * class.
     */
    private boolean pushNew = true;
    private XMLProperty lastProperty = null;

    protected void Init(String str) {
        try {
            InputSource is = new InputSource(new StringReader(str));
            // Parsing errors are printed, not thrown, so GetStructure then returns whatever was
            // built before the error, possibly an empty class.
            SmartUtils.getParser().parse(is, this);
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        catch ( java.lang.OutOfMemoryError error )
        {
            // Prints the total, free and maximum heap sizes before the stack trace.
            System.out.println( Runtime.getRuntime().totalMemory() + " " + Runtime.getRuntime().freeMemory() + " "  + Runtime.getRuntime().maxMemory() );
            System.out.println( "OutOfMemoryError" );
            error.printStackTrace();
        }

    }

    XMLClass GetStructure() {
        return m_XMLClass;
    }

    private boolean isAtObject(String localName, String uri)
    {
        if ("object".equals(localName) && "http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0".equals(uri))
            return true;
        return false;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text is collected only while a property name is set; consecutive chunks for the same property are appended.
        if (propertyName != null ) {
            // SAX may deliver one text in several chunks, for example "a&amp;b" as "a", "&" and
            // "b", which are joined here into "a&b".
            if ( lastProperty != null ) {
                if( lastProperty.getName().equals(propertyName) ) {
                    String value = lastProperty.getValue();
                    value += String.copyValueOf(ch, start, length);
                    lastProperty.setValue(value);
                }
                else {
                    String value = String.copyValueOf(ch, start, length);
                    lastProperty = this.peek().SetProperty(propertyName, value);
                }
            }
            else {
                // An element with no text never reaches this point, so no property is created for
                // it and GetProperty returns null.
                String value = String.copyValueOf(ch, start, length);
                lastProperty = this.peek().SetProperty(propertyName, value);
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The text after an end tag (line breaks, indentation) belongs to no property.
        propertyName = null;
        if (this.isAtObject(localName, uri))
        {
            // Only object end tags pop; a typed property's class is popped by the end tag of the
            // object inside it.
            this.stack.pop();
            lastProperty = null;
        }
    }

    public void startElement(String namespaceURI, String localName, String qName, final Attributes atts) throws SAXException {

        if (this.isAtObject(localName, namespaceURI)) {
            if (pushNew) {
                // The first object fills the root class, and later ones are added as children of
                // the class on top of the stack.
                if(this.stack.isEmpty())
                    this.stack.push(m_XMLClass);
                else
                    this.stack.push(this.peek().GetXMLClasses().Add());
            }
            else {
                // The typed property has already pushed its class, so this object reuses it.
                pushNew = true;
            }
            String type = atts.getValue("type");
            if (type != null)
                this.peek().SetClassName(type);
        }
        else {
            // Set before the type check, so that characters stores the text of an untyped property
            // under this name.
            this.propertyName = localName;
            String type = atts.getValue("type");
            if (type != null) {
                // A typed property holds a nested object; the next object element reuses its class instead of pushing a new one
                XMLProperty property = this.peek().SetProperty(this.propertyName, "");
                this.stack.push(property.GetClass());
                pushNew = false;
            }
        }
    }

    private XMLClass peek() {
        return (XMLClass) this.stack.peek();
    }

}
