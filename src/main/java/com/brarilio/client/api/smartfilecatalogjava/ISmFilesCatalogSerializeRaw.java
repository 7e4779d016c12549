package com.brarilio.client.api.smartfilecatalogjava;

/**
 * Turns an object into XML text and reads it back, with a flag for including the namespace.
 */
public interface ISmFilesCatalogSerializeRaw
 {
     public String toXMLString(boolean addNamespace) ;
     public void fromXMLString(String xmlString);
 };
