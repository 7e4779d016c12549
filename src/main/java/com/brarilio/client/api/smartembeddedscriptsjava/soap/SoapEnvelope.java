/*
 * Supplies the opening and closing Envelope tags that wrap a request body, declaring the xsd, xsi
 * and SOAP-ENV prefixes that the body's tags and xsi:type attributes use.
 */
package com.brarilio.client.api.smartembeddedscriptsjava.soap;

public class SoapEnvelope {

    public static String getPrologue(){
        return "<SOAP-ENV:Envelope xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \n\txmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n\txmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">";
    }
    
    public static String getEpilogue(){
        return "</SOAP-ENV:Envelope>";
    }

}
