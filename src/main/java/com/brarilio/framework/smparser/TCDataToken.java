/*
 * Payload holding the CDATA text for a CDATA token.
 */
package com.brarilio.framework.smparser;

public class TCDataToken
{
   public String	sCDATA;

}
