/*
 * Builds the Body of a SOAP request as string pieces that a caller joins between the envelope
 * prologue and epilogue. The pieces go in this order: body prologue, operation prologue, one set
 * of parameters, operation epilogue, body epilogue. The output is well-formed only when the pieces
 * are joined in that order and the same operation name is passed to the operation prologue and
 * epilogue.
 */
package com.brarilio.client.api.smartembeddedscriptsjava.soap;

import com.brarilio.client.api.smartembeddedscriptsjava.ArrayOfParameter;
import com.brarilio.framework.jutil.SmartUtils;

public class SoapBody {

    public static String getBodyPrologue(){
        return "<SOAP-ENV:Body>";
    }
    
    /**
     * The default namespace declared here applies to the operation element and to the unprefixed
     * parameter elements nested inside it.
     */
    public static String getOperationPrologue(String operationName){
        return new StringBuffer().append("<")    
                	   			 .append(operationName)    
					   			 .append(" xmlns=\"http://www.vendor.example/dev/ns/integrationservices\">")    
					   			 .toString(); 
   		}

   

    public static String getCreateUserSessionParameters(String connStr){
        return new StringBuffer().append("<ConnectionString xsi:type=\"xsd:string\">")
				   				 .append(connStr)  
				   				 .append("</ConnectionString>\n")
				   				 .toString();
    			}


   

    /**
     * Only the script text goes through SmartUtils.EscapeValue; the parameter XML comes from
     * parameters.toXML and follows the Script element.
     */
    public static String getExecuteParameters(String usId,String script, ArrayOfParameter parameters){
  		return "<Script xsi:type=\"xsd:string\">" + SmartUtils.EscapeValue(script) + "</Script>" + parameters.toXML();    					   
    }


    public static String getCloseUserSessionParameters(String usId) {
		return new StringBuffer().append("<usid xsi:type=\"xsd:string\">")
		   							 .append(usId)
		   							 .append("</usid>\n")
		   							 .toString(); 
    }

    public static String getOperationEpilogue(String operationName){
		return new StringBuffer()
					   			    .append("</")    
					   			    .append(operationName)    
					   			    .append(">").toString();
   		}

    public static String getBodyEpilogue(){
        return "</SOAP-ENV:Body>";
    }
}
