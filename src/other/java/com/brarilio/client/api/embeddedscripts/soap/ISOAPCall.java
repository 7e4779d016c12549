/*
 * The single request operation ConnectionModel runs through SOAPCallFactory; SOAPCall implements
 * it.
 */
package com.brarilio.client.api.embeddedscripts.soap;

import java.net.URL;
import java.util.Hashtable;

interface ISOAPCall
{
	/**
	 * In SOAPCall, params keys must match methodName, such as ContextHandle for ReleaseContext.
	 */
	public Object invoke(URL serverURL, String serverObjectName, String methodName, String methodNameNSURI, Hashtable params) throws SOAPException;
} // ISOAPCall
