/*
 * Remote script operations: createUserSession returns a usid, execute runs a script under that
 * usid with parameters, and closeUserSession ends the session.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

public interface IEmbeddedScriptsSoap
{
	void setServerName(String serverName);
	
	String createUserSession(String baseName)throws SmartEmbeddedScriptException;

	Object execute(String usid, String method, ArrayOfParameter parameters)throws SmartEmbeddedScriptException;
	
	void closeUserSession(String usid)throws SmartEmbeddedScriptException;
}
