package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.brarilio.client.api.embeddedscripts.IConnectionModel;

import java.net.URL;
import java.util.Hashtable;

/*********************************************************************
*                              SOAP Connection Model
*                              ---------------------
*
*
*********************************************************************/

public class ConnectionModel implements IConnectionModel
{
	private static CATIMonitor _trace = CATMonitorManager.get("Smartlets");
	private String targetObjectURI = null;
	// the talkable SOAP server url
	private URL url = null;
	// the brariLio session context ID
	private String BrarilioContextID = null;
	// the name of the object on the server 
	private String serverObjectName = new String("SmartESEngine");
	// The name of the method in the name space
	private String methodNameNSURI = new String("http://www.brarilio.com/dev/ns/iplatform/embeddedscripts");

	private String UploadManagerURL;

	/**
	 * urlIn is the server base, and both endpoints are fixed paths appended to it. For base B,
	 * SOAP calls go to B/brarilio/api/embeddedscripts/1.0/Default.asp and attachments to
	 * B/brarilio/api/upload/1.0/Default.asp.
	 */
	public ConnectionModel(String urlIn) throws Exception
	{
		setTargetURL(urlIn + "/brarilio/api/embeddedscripts/1.0/Default.asp");
		UploadManagerURL = urlIn + "/brarilio/api/upload/1.0/Default.asp";

	}

	public void setContextID(String ContextIDIn)
	{
		BrarilioContextID = ContextIDIn;
	}

	/**
	 * Sets the URL of the SOAP VB ASP
	 */
	private void setTargetURL(String targetObjectURIin) throws Exception
	{
		targetObjectURI = targetObjectURIin;
		if( _trace.isTracing( 1 ) )
			_trace.traceText("======> Connecting to: " + targetObjectURI);
		// The URL is built in the constructor, so a malformed base fails construction rather than
		// the first call.
		url = new URL(targetObjectURI);
	}

	/**
	 * Creates an new brariLio session context. The context ID should be used in subsequent calls. 
	 * The context created may not be disconnected since it is used by later calls to Execute.
	 * The returned String BrarilioContextID is used in all methods in this object
	 *
	 * @param String connectionString
	 *			brariLio connection String.  For example: User=&lt;user&gt;;Password=&lt;password&gt;;Space=&lt;space&gt;
	 */
	public String createContext(String connectionString) throws Exception
	{
		Object response = null;
		String methodName = "CreateContext";

		// The upload endpoint is handed to the call object for attachments, while the request
		// itself is sent to url.
		ISOAPCall call = SOAPCallFactory.getSOAPCall(UploadManagerURL);

		//construct Hashtable which holds the request's parameters
		Hashtable param = new Hashtable();
		// Hashtable rejects null values, so a null connectionString throws NullPointerException
		// before anything is sent.
		param.put("ConnectionString", connectionString);

		response = call.invoke(url, serverObjectName, methodName, methodNameNSURI, param);

		// A null response leaves any earlier context ID in place, so the returned value may be an
		// older ID or null.
		if (response != null)
			BrarilioContextID = (String) response;

		return BrarilioContextID;
	}

	/**
	 * Release really same as logout from brariLio. You have to call this to disconnect from 
	 * brariLio session. 
	 */
	public void releaseContext() throws Exception
	{
		Object response = null;
		String methodName = "ReleaseContext";

		//construct Hashtable which holds the request's parameters
		Hashtable param = new Hashtable();
		// This needs a context ID: with none set, Hashtable.put throws NullPointerException. The
		// ID is not cleared afterwards.
		param.put("ContextHandle", BrarilioContextID);

		response = SOAPCallFactory.getSOAPCall(UploadManagerURL).invoke(url, serverObjectName, methodName, methodNameNSURI, param);
	}
	/**
	 * transfers the parameters to the target server object
	 * returns the response object from the server
	 * 
	 */
	public Object execute(String scriptLanguage, String script, Parameter[] parameters) throws Exception
	{
		Object response = null;
		Hashtable param = null;
		String methodName = "Execute";

		// Without a context ID nothing is sent and null is returned, the same as a reply that
		// yields no value.
		if (BrarilioContextID != null)
		{
			//construct Hashtable which holds the request's parameters
			param = new Hashtable();
			param.put("ContextHandle", BrarilioContextID);
			param.put("ScriptLanguage", scriptLanguage);
			param.put("Script", script);
			// Params is left out rather than put as null, because Hashtable rejects null values.
			if (parameters != null)
				param.put("Params", parameters);

			response = SOAPCallFactory.getSOAPCall(UploadManagerURL).invoke(url, serverObjectName, methodName, methodNameNSURI, param);
		}

		return response;
	}

}
