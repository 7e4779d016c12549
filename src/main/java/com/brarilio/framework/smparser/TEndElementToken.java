/*
 * End-element payload: local name, namespace URI, and both joined by a bar.
 */
package com.brarilio.framework.smparser;

public class TEndElementToken {
  public String localName;
  public String URI;
  public String rawName;
}
