/*
 * Builds one SOAP request, sends it and returns its parsed result. The caller constructs it with a
 * server URL, sets the operation name and then calls invoke with the argument array. invoke
 * assembles the envelope text and posts it through ServerConnector, using element 0 as the cookie.
 * It then hands the reply to SoapResponse to get the result for the operation.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapBody;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapConstant;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapEnvelope;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapResponse;

// ********************************************************************
// SOAP Call 
// ********************************************************************
public class SOAPCall
{
	private String serverURL;
	private String operationName;

	public SOAPCall(String serverURL)
	{
		this.serverURL = serverURL;
	}

	public void setOperationName(String operationName) {this.operationName = operationName;}
	
	public Object invoke(Object[] params)throws SmartEmbeddedScriptException
	{
		String soapCallStr;
		String soapResponseStr;
		// Both checks run before any text is built, so a missing server name or operation fails
		// without any network traffic.
		if (serverURL == null)
			throw new SmartEmbeddedScriptException("Server name was not set");
		if (operationName == null)
			throw new SmartEmbeddedScriptException("Operation name was not set");
		soapCallStr = generateSOAPCall(params);	
		// params[0] is cast to String for the cookie, so every caller must put a String first;
		// each stub method passes the usid or base name there.
		soapResponseStr = ServerConnector.postSOAPRequest(serverURL, soapCallStr, operationName, (String)params[0]);
		
		// The reply is parsed only when postSOAPRequest returned normally, because HTTP and I/O
		// errors have already thrown by this point.
		SoapResponse soapResponse = new SoapResponse(soapResponseStr, operationName);
		return soapResponse.getResult();
	}
	
	/**
	 * Prologues open in order envelope, body, operation, then the parameters go in, then epilogues
	 * close in reverse. The session operations take the one-element connection string or usid form;
	 * any other operation only the three-element usid, script, ArrayOfParameter form, else it throws.
	 */
	private String generateSOAPCall(Object[] params)throws SmartEmbeddedScriptException
	{
		StringBuffer soapCallBuffer = new StringBuffer("");	
		soapCallBuffer.append(SoapEnvelope.getPrologue());
		soapCallBuffer.append(SoapBody.getBodyPrologue());
		soapCallBuffer.append(SoapBody.getOperationPrologue(operationName));
		// Short-circuit evaluation means a one-element session array never reaches params[1]. A
		// null first element falls through to the final else and throws.
		if (operationName.equals(SoapConstant.CREATE_USER_SESSION_OPERATION) && params[0] instanceof String)
			soapCallBuffer.append(SoapBody.getCreateUserSessionParameters((String)params[0]));
		else if (operationName.equals(SoapConstant.CLOSE_USER_SESSION_OPERATION) && params[0] instanceof String)
			soapCallBuffer.append(SoapBody.getCloseUserSessionParameters((String)params[0]));
		else if (params[0] instanceof String && params[1] instanceof String && params[2] instanceof ArrayOfParameter)
		{
			soapCallBuffer.append(SoapBody.getExecuteParameters((String)params[0],
																			    (String)params[1],
																			    (ArrayOfParameter)params[2]));
		}
		else
			throw new SmartEmbeddedScriptException("Wrong parameters in Execute method");
	
		soapCallBuffer.append(SoapBody.getOperationEpilogue(operationName));
		soapCallBuffer.append(SoapBody.getBodyEpilogue());
		soapCallBuffer.append(SoapEnvelope.getEpilogue());
		return soapCallBuffer.toString();
	}
}
