/*
 * Holds one named script parameter and renders it as a Parameter element with a typed Name child
 * and a typed Value child.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.framework.jutil.SmartUtils;

public class Parameter {

	private String name;
	private Object value;
	
	public Parameter() {
		
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setName(String name) {
		this.name=name;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public String toXML() {
		StringBuffer strBuf = new StringBuffer("<Parameter xmlns=\"http://www.brarilio.com/dev/ns/iplatform/embeddedscripts\">");
		// String.valueOf turns a null name into the text null rather than failing.
		strBuf.append("<Name xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue(String.valueOf(name)) + "</Name>");
		
		
		// The runtime type of the value picks the xsi:type: a String goes through EscapeValue as
		// xsd:string, an Integer is written as is as xsd:int (5 gives a Value of 5 typed xsd:int),
		// and anything else, null included, becomes its String.valueOf text as xsd:anyType.
		if (value instanceof String)
			strBuf.append("<Value xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue((String)value) + "</Value>");
		else
			if (value instanceof Integer)
				strBuf.append("<Value xsi:type=\"xsd:int\">" + value + "</Value>");
			else
				strBuf.append("<Value xsi:type=\"xsd:anyType\">" + SmartUtils.EscapeValue(String.valueOf(value)) + "</Value>");
		
		strBuf.append("</Parameter>");
		return strBuf.toString();
	}
	
}
