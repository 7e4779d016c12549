/*
 * Parses the XML text of a SOAP reply and pulls out the result of one named operation. getResult
 * builds a namespace-aware DOM and walks Envelope, Body, the operation's Response element and its
 * Result element by sibling scans. It then returns the raw text for the session operations, or
 * hands the Result element to SoapResponseFormatter for a typed value. Parser and I/O failures
 * come back as SmartEmbeddedScriptException, and a reply without the expected elements yields
 * null.
 */
package com.brarilio.client.api.smartembeddedscriptsjava.soap;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SoapResponse {

    private String response = null;
    /**
     * Base name for the Response and Result elements; for Execute the walk looks for
     * ExecuteResponse and then ExecuteResult.
     */
    private String operationName = null;

    public SoapResponse(String response,String operationName){
        this.response = response;
        this.operationName = operationName;
    }

    public Object getResult() throws SmartEmbeddedScriptException{
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true); 
            factory.setValidating(false);
            // SOAP responses carry no DTD; refuse it so no external entities get resolved
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException exception){
            }
            DocumentBuilder builder = null;
            try {
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException exception){
            }
            // The whole reply is held as one string and parsed from memory.
            StringReader reader = new StringReader(response);
            Document document = builder.parse(new InputSource(reader));
    
            Node temp = document.getFirstChild();
            while (temp != null){
                // Matching is on the qualified node name, prefix included and case ignored, so the
                // reply's envelope must use the soap prefix; whitespace text nodes between
                // elements are passed over by moving to the next sibling.
                if (temp.getNodeName().equalsIgnoreCase("soap:Envelope")){
                    Node tempBody = temp.getFirstChild();
                    while (tempBody != null){
                        if (tempBody.getNodeName().equalsIgnoreCase("soap:Body")){
                            Node tempOperation = tempBody.getFirstChild();
                            while (tempOperation != null){
                                if (tempOperation.getNodeName().equalsIgnoreCase(operationName + "Response")){
                                    Node tempOperationResult = tempOperation.getFirstChild();
                                    // If no Result child is found, this loop ends and the scan
                                    // carries on with the next sibling of the Response element.
                                    while (tempOperationResult != null){
                                        if (tempOperationResult.getNodeName().equalsIgnoreCase(operationName + "Result")){
                                            // The session operations carry plain text, so only
                                            // those return the element's first child value; every
                                            // other operation, such as Execute, is typed by its
                                            // xsi:type attribute.
                                            if (operationName == SoapConstant.CREATE_USER_SESSION_OPERATION ||
                                                operationName == SoapConstant.CLOSE_USER_SESSION_OPERATION)
                                            {
                                                return tempOperationResult.getFirstChild().getNodeValue();
                                            } else {
                                                SoapResponseFormatter formatter = new SoapResponseFormatter(tempOperationResult);
                                                return formatter.getFormattedResult();
                                            }
                                        } else {
                                            tempOperationResult = tempOperationResult.getNextSibling();
                                        }
                                    } 
                                }
                                tempOperation = tempOperation.getNextSibling();
                            }
                        }
                        tempBody = tempBody.getNextSibling();
                    }   
                }
                temp = temp.getNextSibling();
            }
            return null;
        } catch (SAXNotRecognizedException exception){
            throw new SmartEmbeddedScriptException(exception.getMessage());
        } catch (SAXNotSupportedException exception){
            throw new SmartEmbeddedScriptException(exception.getMessage());
        } catch (SAXException exception){
            throw new SmartEmbeddedScriptException(exception.getMessage());
        } catch (IOException exception){    
            throw new SmartEmbeddedScriptException(exception.getMessage());
        }
    }
}
