/*
 * SOAP implementation of the remote script operations. Each call builds a fresh SOAPCall for the
 * stored server name, sets the operation name, packs its arguments into an Object array and
 * invokes it. The first element of that array is the session value, and SOAPCall also sends it as
 * the request cookie. A server name left unset makes invoke throw.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapConstant;

public class EmbeddedScriptsSoapStub implements IEmbeddedScriptsSoap 
{
	
	private String serverName;
	
	public void setServerName(String serverName){this.serverName = serverName;}
	
	public String createUserSession(String baseName) throws SmartEmbeddedScriptException
	{
		SOAPCall soapCall = new SOAPCall(serverName);
		soapCall.setOperationName(SoapConstant.CREATE_USER_SESSION_OPERATION);
		Object[] parameters = new Object[1];
		// A null baseName makes new String throw NullPointerException before any request is built.
		parameters[0] = new String(baseName);
		
		return (String)soapCall.invoke(parameters);
	}
	
	/**
	 * Argument order matters: invoke sends index 0 as the session cookie, and the envelope expects
	 * usid, script, ArrayOfParameter. The script (or a script name) goes in the Execute body.
	 */
	public Object execute(String usid, String method, ArrayOfParameter parameters)throws SmartEmbeddedScriptException
	{
		SOAPCall soapCall = new SOAPCall(serverName);
		soapCall.setOperationName(SoapConstant.EXECUTE_OPERATION);
		Object[] params = new Object[3];
		params[0] = new String(usid);
		params[1] = new String(method);
		params[2] = parameters;
		
		return (String)soapCall.invoke(params);
	}
	
	public void closeUserSession(String usid)throws SmartEmbeddedScriptException
	{
		SOAPCall soapCall = new SOAPCall(serverName);
		soapCall.setOperationName(SoapConstant.CLOSE_USER_SESSION_OPERATION);
		Object[] parameters = new Object[1];
		parameters[0] = new String(usid);
		
		// The parsed result is discarded, but failures still reach the caller as the exception
		// thrown by invoke.
		soapCall.invoke(parameters);
	}
}
