package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class implements the interface ISmConnectionModel
 * 
 * @see ISmConnectionModel
 */
public class SmConnectionModel implements ISmConnectionModel {

	private String BrarilioUSID;
	/**
	 * embeddedScript is assigned only here, so it is never null. setServerName must still be
	 * called before any request, or SOAPCall throws.
	 */
	private IEmbeddedScriptsSoap embeddedScript = new EmbeddedScriptsSoapStub();

	/**
	 * Sets the user session id for a working session.
	 * 
	 * @param USID - user session id.
	 */
	public void setUSID(String USID) {
		BrarilioUSID = USID;
	}
	
	/**
	 * Sets the BrariLio server name.
	 * 
	 * @param ServerName - server name.
	 * 
	 * @see ISmConnectionModel#setServerName(String)
	 */
	public void setServerName(String ServerName) throws SmartEmbeddedScriptException {
		embeddedScript.setServerName(ServerName);
	}

	/**
	 * Creates user session in BrariLio system according to connection string
	 * parameters.
	 * 
	 * @param connect - connection string parameters.
	 * 
	 * @see ISmConnectionModel#createUserSession(String)
	 */
	public String createUserSession(String connect) throws SmartEmbeddedScriptException {
		if (null != embeddedScript) {
			try {
				// The returned id is stored for later execute and close calls. A null reply
				// throws, but the stored id is left null.
				BrarilioUSID = embeddedScript.createUserSession(connect);
			}catch (SmartEmbeddedScriptException e) {
				// Rewrapping keeps only the message and drops the original stack trace.
				throw new SmartEmbeddedScriptException(e.getMessage());
			}
			if (null == BrarilioUSID)
				throw new SmartEmbeddedScriptException("Server did not return a USID");
		} else {
			throw new SmartEmbeddedScriptException("Server Name was not specify");
		}	
		return BrarilioUSID;
	}

	/**
	 * Closes user session according to session id.
	 * 
	 * @see ISmConnectionModel#closeUserSession()
	 */
	public void closeUserSession() throws SmartEmbeddedScriptException {
		if (null != embeddedScript) {
			// Closing requires a stored session id, and the id is kept after the close.
			if (null != BrarilioUSID) {
				try {
					embeddedScript.closeUserSession(BrarilioUSID);
				}catch (SmartEmbeddedScriptException e) {
					throw new SmartEmbeddedScriptException(e.getMessage());
				}
			} else {
				throw new SmartEmbeddedScriptException("USID does not exist");
			}
		} else {
			throw new SmartEmbeddedScriptException("Server Name was not specify");
		}
	}
	
 	/**
  	 * Executes a 'Brarilio script' with incoming parameters.
  	 * 
  	 * @param Script - script text.
  	 * @param params -parameters.
  	 * @return script execution results.
  	 * 
  	 * @see ISmConnectionModel#execute(String, ArrayOfParameter)
 	 */
	public Object execute(String Script, ArrayOfParameter params) throws SmartEmbeddedScriptException {
		Object res = null;
		try {
			// There is no session check here. A null id fails in the stub when it copies the
			// String.
			res = embeddedScript.execute(BrarilioUSID, Script, params);
		}catch (SmartEmbeddedScriptException e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}
		return res;
	}

 	/**
  	 * Executes a 'Brarilio script' indicated by file name and with incoming parameters.
  	 * 
  	 * @param fileName - file path.
  	 * @param params -parameters.
  	 * @return script execution results.
 	 */
	public Object executeFile(String fileName, ArrayOfParameter params) throws SmartEmbeddedScriptException {
		
	    // read the script text from the file
		File file = new File(fileName);
		FileReader input;
		String script = "";
		try {
			input = new FileReader(file);
		    BufferedReader bufRead = new BufferedReader(input);
	    	String line;
	    	// Each line is given a "\n" ending whatever the file used, so the last line also ends
	    	// with "\n". An empty file sends an empty script.
	    	while (( line = bufRead.readLine()) != null)
	    	    script = script + line + "\n";
	      
	    	bufRead.close();
		}catch (FileNotFoundException e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}catch (IOException e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}
		Object res = null;
		try {
			res = embeddedScript.execute(this.BrarilioUSID, script, params);
		}catch (SmartEmbeddedScriptException e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}
		return res;
	}
}
