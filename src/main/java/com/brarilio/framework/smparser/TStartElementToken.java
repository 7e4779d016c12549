/*
 * Start-element payload; AttributeList stays null until addNewTokenToQueue assigns one.
 */
package com.brarilio.framework.smparser;

public class TStartElementToken {
  public String localName;
  public String URI;
  public String rawName;
  public SmXMLAttributeList AttributeList ;
}
