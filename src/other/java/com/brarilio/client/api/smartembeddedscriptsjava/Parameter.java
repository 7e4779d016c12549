/*
 * Named value rendered as one XML element; for example, name id with value 5 gives <id>5</id>.
 * Only String values are escaped and only Integer values are written as numbers. Any other value,
 * including null, yields an empty element.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

public class Parameter
{
	private String name;
	private Object value;
		
	public String getName() {	return name; }
	public void setName(String name) {this.name=name;}
	
	public Object getValue() {	return value; }
	public void setValue(Object value) { this.value = value; }

	public String toXML()
	{
		StringBuffer sb = new StringBuffer("");
			
		// The name is written as it is, with no escaping, so it must already be a valid XML
		// element name.
		sb.append("<"+name+">");
		if (value instanceof String)
			sb.append(escapeXml((String)value));
		else if (value instanceof Integer)
			sb.append(value);
		sb.append("</"+name+">");
			
		return sb.toString();
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. a<b becomes a&lt;b.
	 */
	private static String escapeXml(String text)
	{
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
