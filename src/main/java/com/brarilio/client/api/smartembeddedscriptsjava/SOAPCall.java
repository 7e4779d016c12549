/*
 * Sends one SOAP request to a server and returns the parsed result. A caller constructs it with
 * the server URL, sets the operation name, then calls invoke. invoke builds the envelope through
 * generateSOAPCall, posts it with ServerConnector under that operation name, and hands the raw
 * response text to SoapResponse for the result.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapBody;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapConstant;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapEnvelope;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapResponse;

public class SOAPCall {

	private String serverURL;
	private String operationName;
	
	public SOAPCall(String serverURL) {
		this.serverURL=serverURL;
	}
	
	public void setOperationName(String operationName) {
		this.operationName=operationName;
	}

    /**
     * Invokes the web method with the given arguments and returns the response.
     * 
     * @param args - args for web method
     * @return result parsed from the SOAP response
     */
	public Object invoke(Object[] args) throws SmartEmbeddedScriptException {
		// Both checks run before any XML is built, so a missing URL or operation name fails
		// without a network call.
		if (serverURL == null)
			throw new SmartEmbeddedScriptException("Server name was not set");
			
		if (operationName == null)
			throw new SmartEmbeddedScriptException("Operation name was not set");
			
		String soapText = generateSOAPCall(args);
		String response = ServerConnector.postSOAPRequest(serverURL, soapText, operationName);
		SoapResponse soapResponse = new SoapResponse(response, operationName);
		return soapResponse.getResult();
	}
	
	/**
	 * Wraps the operation's parameters in the envelope, body and operation prologues, then closes
	 * them with the matching epilogues in reverse order so the tags nest correctly.
	 */
	private String generateSOAPCall(Object[] args) throws SmartEmbeddedScriptException {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SoapEnvelope.getPrologue());
		strBuf.append(SoapBody.getBodyPrologue());
    	strBuf.append(SoapBody.getOperationPrologue(operationName));
    	
	    // Each branch checks the argument types before casting, so a wrong argument raises a
	    // SmartEmbeddedScriptException rather than a ClassCastException; args must hold at least
	    // one entry, or three for Execute, because the length is not checked.
	    if (operationName == SoapConstant.CREATE_USER_SESSION_OPERATION) {
	    	
	    	if (!(args[0] instanceof String))
	    		throw new SmartEmbeddedScriptException("Create user session must contain connection string as first parameter");
	    	strBuf.append(SoapBody.getCreateUserSessionParameters((String)args[0]));
	    }
	    else if (operationName == SoapConstant.EXECUTE_OPERATION) {
	    	if (!(args[0] instanceof String) || !(args[1] instanceof String) || !(args[2] instanceof ArrayOfParameter))
	    		throw new SmartEmbeddedScriptException("Wrong parameters in Execute method");
	    	strBuf.append(SoapBody.getExecuteParameters((String)args[0], (String)args[1], (ArrayOfParameter)args[2]));
	    }
	    else if (operationName == SoapConstant.CLOSE_USER_SESSION_OPERATION) {
	    	if (!(args[0] instanceof String))
	    		throw new SmartEmbeddedScriptException("Close user session must contain us id as first parameter");
	    	strBuf.append(SoapBody.getCloseUserSessionParameters((String)args[0]));
	    }
	    else
	    	throw new SmartEmbeddedScriptException("Operation name " + operationName + " does not exist");
			
    	strBuf.append(SoapBody.getOperationEpilogue(operationName));
		strBuf.append(SoapBody.getBodyEpilogue());
		strBuf.append(SoapEnvelope.getEpilogue());	    	
		return strBuf.toString();
	}
	
}
