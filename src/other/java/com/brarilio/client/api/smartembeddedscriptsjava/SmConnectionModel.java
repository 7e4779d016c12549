/*
 * Connection model that forwards script execution to the SOAP stub under a usid set from outside.
 * The server name passes straight through to the stub. setUSID must be called before execute or
 * executeFile, because both send the stored usid and the stub cannot copy a null one. Session
 * creation and closing are not done here, since both of those methods always throw.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SmConnectionModel implements ISmConnectionModel
{

	/**
	 * Session id sent with every execute; it stays null until setUSID is called.
	 */
	private String BrarilioUSID;
    private IEmbeddedScriptsSoap embeddedScript = new EmbeddedScriptsSoapStub();

	public void setUSID(String usid) {BrarilioUSID = usid;}
	public void setServerName(String serverName) throws SmartEmbeddedScriptException
	{
		embeddedScript.setServerName(serverName);
	}
	
    public String createUserSession(String connStr) throws SmartEmbeddedScriptException 
    { 
       throw new SmartEmbeddedScriptException("Create user session not supported");
    }
	 
    public void closeUserSession() throws SmartEmbeddedScriptException 
 	{
 		throw new SmartEmbeddedScriptException("Close user session not supported");
    }
 	
    public Object execute(String strMethod, ArrayOfParameter parameters) throws SmartEmbeddedScriptException 
    {
    	
    	try
    	{
    		return embeddedScript.execute(BrarilioUSID, strMethod, parameters);
    	}
    	catch(SmartEmbeddedScriptException e)
    	{
    		throw new SmartEmbeddedScriptException(e.getMessage());
    	}
    }
    
    /**
     * Reads the whole file and sends its text as the script. Lines are rejoined with
     * \n whatever the file used, e.g. lines a and b become "a\nb\n".
     */
    public Object executeFile(String strScriptFile, ArrayOfParameter parameters) throws SmartEmbeddedScriptException 
    {
    	Object result;
    	String strScript = "";
    	// A relative path resolves against the working directory of the running process.
    	File file = new File(strScriptFile);		  		
		
		try {
			// FileReader decodes with the default charset, so how non-ASCII script text is read
			// depends on the machine running the client.
			FileReader fr = new FileReader(file);			
			BufferedReader in = new BufferedReader(fr);
			String line;
			while((line=in.readLine()) != null)
				strScript = strScript + line + "\n";
				
			in.close();
		}
		catch (FileNotFoundException e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}
		catch (IOException e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}

    	try
    	{
    		// The file text takes the place of the method name as the second execute argument, so
    		// a script body and a script name travel the same way.
    		result = embeddedScript.execute(BrarilioUSID, strScript, parameters);
    	}
    	catch(SmartEmbeddedScriptException e)
    	{
    		throw new SmartEmbeddedScriptException(e.getMessage());
    	}

    	return result;
    }	

}
