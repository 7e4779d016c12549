/*
 * Reads an XML answer made of Record elements with a SAX parser and indexes it for lookup. parse
 * feeds the text to this handler. startElement opens a Record or names its current child element,
 * characters gathers that child's text, and endElement stores the text in the open Record or, at
 * the Record's end, files the whole Record. Records are keyed by ComponentName followed by
 * DisplayName, a second table maps each DisplayName to its AttributeName, and distinct
 * ComponentName values are kept in order of first appearance. The getters read these tables after
 * parse returns.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAttachedItems  extends DefaultHandler {
    public static final String RECORD = "Record";
    public static final String ATTR_MAME = "AttributeName";
    public static final String ATTR_VAL = "AttributeValue";
    public static final String COMP_MAME = "ComponentName";
    public static final String DISP_MAME = "DisplayName";

    /**
     * Keyed by getKey, so a later Record with the same ComponentName and DisplayName replaces the
     * earlier one.
     */
    private Hashtable records = new Hashtable();
    private Hashtable idAndDisplayName = new Hashtable();
    /**
     * The Record currently open; it is null outside Record elements, so text and elements there
     * are ignored.
     */
    private Record record = null;
    private String attrName;
    /**
     * Name of the element whose text has already started arriving; it is cleared at every element
     * end so the next element's text starts a fresh value.
     */
    private String lastProperty = null;
    private String attrVal;
    private Vector comps = new Vector();

    /**
     * The constructor
     *
     **/
    public ParseAttachedItems() {
    }

    static public ParseAttachedItems parse(String attachedItems) {
        // Null or empty input gives null rather than an empty handler.
        if (attachedItems == null || attachedItems.length() == 0)  {
            return null;
        }
        ParseAttachedItems parser = null;
        StringReader stringReader = new StringReader(attachedItems);
        InputSource inputSource = new InputSource(stringReader);
        try {
            if (inputSource != null)
            {
                // The handler is created before parsing, so if parsing fails part way the caller
                // still gets it, holding the Records finished before the failure.
                parser = new ParseAttachedItems();
                SmartUtils.getParser().parse(inputSource, parser);
            }
        } catch (Exception e) {
            SmartUtils.getLogger(ParseAttachedItems.class.getName()).severe("Exception: " + e.getMessage());
        }
        return parser;
    }

    /**
     * This receives values from inside an XML element.
     **/
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (record == null || attrName == null) {
            return;
        }
        // A parser may deliver one element's text in several calls; while the same element is open
        // the pieces are appended, e.g. "ab" then "c" give "abc".
        if (lastProperty != null && lastProperty.equals(attrName)) {
            if (lastProperty.equals(attrName)) {
                attrVal += (new String(ch, start, length));
                return;
            }
        } else {
            lastProperty = attrName;
        }
        //new value;
        attrVal = (new String(ch, start, length));
    }

    /**
     * This receives the end of an XML element.
     **/
    public void endElement(String uri, String localName, String qName) throws SAXException {

        lastProperty = null;
        if (localName.equals(RECORD) && record != null) {
            records.put(record.getKey(), record);
            // Keyed by DisplayName and holding AttributeName; a missing value is stored as "",
            // since getAttribute never returns null.
            idAndDisplayName.put(record.getAttribute(DISP_MAME), record.getAttribute(ATTR_MAME));
            record = null;
        } else if (record != null) {
            //set atrib
            record.setAttribute(attrName, attrVal);
            if (attrName.equals(COMP_MAME) && !comps.contains(attrVal)) {
                comps.addElement(attrVal);
            }
        }
    }

    /**
     * This receives the beginning of an XML element.
     **/
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equals(RECORD)) {
            record = new Record();
        } else if (record != null) {
            attrName = localName;
            attrVal = ""; // an empty element has no characters
        }
    }

    private class Record {
        private Hashtable attrs;

        Record() {
            attrs = new Hashtable();
        }

        public void setAttribute(String attribute, String value) {
            // Newlines are removed from both the name and the value, so "a\nb" is stored as "ab".
            String newAttr = attribute.replaceAll("\n", "");
            value = value.replaceAll("\n", "");
            attrs.put(newAttr, value);
        }

        public String getAttribute(String attribute) {
            Object obj = attrs.get(attribute);
            if (obj == null) {
                obj = "";
            }
            return obj.toString();
        }

        public String getKey() {
            StringBuilder key = new StringBuilder();
            key.append(getAttribute(COMP_MAME));
            key.append(getAttribute(DISP_MAME));
            return key.toString();
        }
    }


    public String getAttributeValue(String attrName, String componentName) {
        // componentName followed by attrName must equal a Record's ComponentName followed by
        // DisplayName, e.g. "Main" and "Size" find the Record keyed "MainSize"; when no Record
        // matches the result is "".
        StringBuilder key = new StringBuilder(componentName);
        key.append(attrName);
        Object obj = records.get(key.toString());
        if (obj == null) {
            return "";
        }

        String attrVal = ((Record) obj).getAttribute(ATTR_VAL);
        if (attrVal == null) {
            return "";
        }
        return attrVal.toString();
    }

    public Hashtable getIDAndDisplayName() {
        return idAndDisplayName;
    }


    public Vector getComponents() {
        return comps;
    }

}
