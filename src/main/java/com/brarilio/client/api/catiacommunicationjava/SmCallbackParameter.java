/*
 * Holds one callback parameter: an id plus an ordered list of key/value attributes, kept in
 * insertion order with duplicate keys allowed. Callers fill it through addAttribute and read it
 * back by index or by name. toXML writes every attribute, tagged with this id, into the request
 * body that SmCallbackParameters builds.
 */
package com.brarilio.client.api.catiacommunicationjava;

import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;

import java.util.Vector;

public class SmCallbackParameter implements ICallbackParameter
{
	String id = null;
	
	Vector attributes = null;
	
	public SmCallbackParameter(String _id){
		id = _id;
		
		attributes = new Vector();
	}

	
	/**
	 * Plain key/value holder; neither part is checked, so either may be null.
	 */
	private class Pair{
		String val = null;
		String key = null;
		
		Pair(String _key,String _val){
			key = _key;
			val = _val;
		}
		
		public String getValue(){
			return val;
		}
		
		public String getKey(){
			return key;
		}
	}
	
	/**
	 * index must be within 0 to getAttributeCount()-1, or the Vector throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getAttributeValueByIndex(int index){		
		return ((Pair)attributes.get(index)).getValue();		
	}
	
	public void addAttribute(String key, String value){
		Pair pair = new Pair(key,value);
		attributes.addElement(pair); 
	}
	
	public int getAttributeCount(){	    
	    return attributes.size();
	}
	
	public String getAttributeNameByIndex(int index){
		return ((Pair)attributes.get(index)).getKey();
	}
	
	public String getId(){		
		return id;		
	}

	/**
	 * Linear scan that stops at the first match, so with duplicate keys the earliest value wins;
	 * returns null when no key matches.
	 */
	public String getValueByName(String _name) {
		
		int count = getAttributeCount();
		
		String value = null;
		
		Pair pair = null;
		
		for(int i=0;i<count;i++){
			pair = (Pair)attributes.get(i);
			
			if(pair.getKey().equals(_name)){
				value=pair.getValue();
				break;
			}							
		}
		
		return value;
	}
	
	/**
	 * Writes one attribute element per pair, each repeating this parameter's id, with id, key and
	 * value escaped; id "p1" with pair ("k","v") gives
	 * <attribute><parameterId>p1</parameterId><name>k</name><value>v</value></attribute>, and no
	 * pairs writes nothing.
	 */
	public void toXML(StringBuffer xml){
		int count = getAttributeCount();
		
		Pair pair = null;
				
		for(int i=0;i<count;i++){
			pair = (Pair)attributes.get(i);
			
			SmUtils.appendElement(xml,"attribute");						
				SmUtils.appendElement(xml,"parameterId",escapeXml(getId()));
				SmUtils.appendElement(xml,"name",escapeXml(pair.getKey()));
				SmUtils.appendElement(xml,"value",escapeXml(pair.getValue()));
			SmUtils.appendElementEnd(xml,"attribute");
	    }
	}

	private static String escapeXml(String s){
		if(s==null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
