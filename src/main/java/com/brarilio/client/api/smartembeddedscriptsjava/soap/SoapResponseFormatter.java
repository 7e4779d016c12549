/*
 * Turns a SOAP Result element into a Java value chosen by its xsi:type attribute.
 * getFormattedResult picks a type by substring checks on the lowercased attribute, and each parse
 * helper reads the element's first child value through getStringFromResult.
 */
package com.brarilio.client.api.smartembeddedscriptsjava.soap;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SoapResponseFormatter {

    private Node resultNode = null;

    public SoapResponseFormatter(Node result){
        resultNode = result;
    }

    public Object getFormattedResult() throws SmartEmbeddedScriptException{
        NamedNodeMap tempAttributes = resultNode.getAttributes();
        // getAttributes returns null only for nodes that are not elements, and that case is
        // reported as a general parse fault.
        if (tempAttributes != null){
            // The checks run in order and the first match wins, so unsignedShort, whose range
            // exceeds short, becomes an Integer and unsignedByte becomes a Short; a type matching
            // none, such as xsd:long, gives null.
            String type = tempAttributes.getNamedItem("xsi:type").getNodeValue().toLowerCase();
            if (type.indexOf("string") != -1){
                return parseString();
            } else if (type.indexOf("boolean") != -1){
                return parseBoolean();
            } else if (type.indexOf("float") != -1){
                return parseFloat();
            } else if (type.indexOf("double") != -1){
                return parseDouble();
            } else if ( (type.indexOf("int") != -1) || (type.indexOf("unsignedshort") != -1) ){
                return parseInteger();
            } else if ((type.indexOf("short") != -1) || (type.indexOf("unsignedbyte") != -1)){
                return parseShort();
            } else if (type.indexOf("byte") != -1){
                return parseByte();
            } else {
                return null;
            }
        } else {
            throw new SmartEmbeddedScriptException("General Parse fault");
        }
    }


  
    private Object parseString() throws SmartEmbeddedScriptException{
        return getStringFromResult();
    }
    private Object parseBoolean() throws SmartEmbeddedScriptException{
        String temp = getStringFromResult();
        // Only the exact texts 1 and true give true; any other text, including TRUE, gives false.
        if (temp.equals("1") || temp.equals("true")){
            return new Boolean(true);
        } else {
            return new Boolean(false);
        }
    }
    /**
     * Text that does not parse as the number type throws an unchecked NumberFormatException, which
     * passes out without being wrapped.
     */
    private Object parseByte() throws SmartEmbeddedScriptException{
        return new Byte(getStringFromResult());
    }
    private Object parseDouble() throws SmartEmbeddedScriptException{
        return new Double(getStringFromResult());
    }
    private Object parseFloat() throws SmartEmbeddedScriptException{
        return new Float(getStringFromResult());
    }
    private Object parseInteger() throws SmartEmbeddedScriptException{
        return new Integer(getStringFromResult());
    }
    private Object parseShort() throws SmartEmbeddedScriptException{
        return new Short(getStringFromResult());
    }

    private String getStringFromResult() throws SmartEmbeddedScriptException{
       return resultNode.getFirstChild().getNodeValue();
    }

}
