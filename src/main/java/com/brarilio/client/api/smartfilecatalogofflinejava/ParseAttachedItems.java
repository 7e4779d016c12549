/*
 * Parses attached-items XML with SAX into records, one per Record element, whose child elements
 * become name/value pairs. startElement opens a record and notes the child name, characters
 * collects its text, and endElement stores the pair or, when the record ends, files the whole
 * record. The callbacks share this state through fields, so one instance parses one document,
 * after which the getters expose values by component and display name, the display-name map and
 * the component names.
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

public class ParseAttachedItems extends DefaultHandler {
	public final static String RECORD = "Record";
	public final static String ATTR_MAME = "AttributeName";
	public final static String ATTR_VAL = "AttributeValue";
	public final static String COMP_MAME = "ComponentName";
	public final static String DISP_MAME = "DisplayName";

	/**
	 * Keyed by ComponentName followed directly by DisplayName: component "Part" with display name
	 * "Weight" gives "PartWeight". A later record with the same key replaces the earlier one.
	 */
	private Hashtable records = new Hashtable();
	
	/**
	 * Maps each record's DisplayName to its AttributeName; a field the record lacks is stored as
	 * an empty string.
	 */
	private Hashtable idAndDisplayName = new Hashtable();
	private Record record = null;
	private String attrName, lastProperty = null;
	private String attrVal;
	private Vector comps = new Vector();

	private class Record {
		private Hashtable attrs = new Hashtable();
		
		Record() {
		}

		public void setAttribute(String attr, String val) {
			// Newlines are stripped from both name and value, so text spread over several lines is
			// joined without them.
			attr = attr.replaceAll("\n", "");
			val = val.replaceAll("\n", "");
			attrs.put(attr, val);
		}

		public String getAttribute(String attr) {
			Object o = attrs.get(attr);
			if (o == null) 
				return "";

			return o.toString();
		}

		public String getKey() {
			return getAttribute(COMP_MAME) + getAttribute(DISP_MAME);
		}
		
		
	}	

	/**
	 * Returns null for null or empty input. If the parser throws, the error is logged and the
	 * handler is still returned, holding the records completed before the failure.
	 */
	public static ParseAttachedItems parse(String xmlResult) {
		if ((xmlResult == null) || (xmlResult.length() == 0)) {
			return null;
		}
		ParseAttachedItems sp = null;
		StringReader xmlReader = new StringReader(xmlResult);
		InputSource reader = new InputSource(xmlReader);

		try {
			if (reader != null) {
				sp = new ParseAttachedItems();
				SmartUtils.getParser().parse(reader, sp);
			}
		} catch (Exception e) {
			SmartUtils.getLogger(ParseAttachedItems.class
					.getName()).severe("Exception: " + e.getMessage());
		}

		return sp;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if ((record == null) || (attrName == null))
			return;
		if ((lastProperty == null) || (!lastProperty.equals(attrName))) {
			lastProperty = attrName;
		} else if (lastProperty.equals(attrName)) {
			// text of the same element delivered in several chunks
			attrVal += new String(ch, start, length);
			return;
		}
		attrVal = new String(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing lastProperty makes the next text run start a new value instead of being
		// appended to this one.
		lastProperty = null;
		if (localName.equals(RECORD) && (record != null)) {
			records.put(record.getKey(), record);			
			idAndDisplayName.put(record.getAttribute(DISP_MAME), record.getAttribute(ATTR_MAME));
			record = null;
		} else {
			if (record != null) {
				record.setAttribute(attrName, attrVal);
				if (attrName.equals(COMP_MAME)) {
					// Each component name is kept once, in the order it first appears.
					if (!comps.contains(attrVal)) {
						comps.addElement(attrVal);
					}
				}
			}
		}
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals(RECORD)) {
			record = new Record();
		} else if (record != null) {
			attrName = localName;
			attrVal = ""; // an empty element has no characters
		}
	}

	public String getAttributeValue(String attrName, String compName) {
		Object o = records.get(compName + attrName);		
		if (o == null) 
			return "";

		String result = ((Record)o).getAttribute(ATTR_VAL);
		if (result == null) 
			return "";
		
		return result.toString();
	}

	public Hashtable getIDAndDisplayName() {
		return idAndDisplayName;
	}
		
	public Vector getComponents() {
		return comps;
	}

}
