/*
 * Supplies the static XML fragments of a SOAP body: the body and operation prologues, the
 * parameter elements for each operation, and the epilogues, which SOAPCall concatenates in nesting
 * order.
 */
package com.brarilio.client.api.smartembeddedscriptsjava.soap;

import com.brarilio.client.api.smartembeddedscriptsjava.ArrayOfParameter;
import com.brarilio.framework.jutil.SmartUtils;

public class SoapBody {

	public static String getBodyPrologue() {
		return "<SOAP-ENV:Body>";
	}
	
    /**
     * The operation name becomes the element name itself, so getOperationEpilogue must receive the
     * same name to close it.
     */
    public static String getOperationPrologue(String operationName) {
    	return "<" + operationName +" xmlns=\"http://www.brarilio.com/dev/ns/iplatform/embeddedscripts\">";
    }
    
    public static String getCreateUserSessionParameters(String connectionString) {
    	return "<ConnectionString xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue(connectionString) + "</ConnectionString>\n";
    }
    
    /**
     * Writes usid and Script, then appends the parameters element from params.toXML(), so params
     * must be non-null and hold an array.
     */
    public static String getExecuteParameters(String USID, String script, ArrayOfParameter params) {
    	StringBuffer retBuf = new StringBuffer();
    	
    	retBuf.append("<usid xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue(USID) + "</usid>");
    	retBuf.append("<Script xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue(script) + "</Script>");
    	retBuf.append(params.toXML());
    	
    	return retBuf.toString();
    }
    
    public static String getCloseUserSessionParameters(String USID) {
    	return "<usid xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue(USID) + "</usid>\n";
    }
    
    public static String getOperationEpilogue(String operationName) {
    	return "</" + operationName + ">";
    }

    public static String getBodyEpilogue() {
    	return "</SOAP-ENV:Body>";
    }

}
