/*
 * Applet-side entry point that hands out a lazily created connection model and connection string.
 * Setting the server name creates the model if needed and passes the name into it. For names
 * starting with https it also sets the protocol handler property and registers the JSSE provider,
 * at most once per instance. getConnectionModel refuses to return a model until a server name is
 * set, so setServerName must be called first.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import java.security.Provider;
import java.security.Security;

import javax.swing.JApplet;

public class BrariLioEmbeddedScript extends JApplet
{
    /**
     * Created on first use by setServerName or getConnectionModel, and the same instance is
     * returned after that.
     */
    private ISmConnectionModel connectionModel;
    private ISmConnectionString connectionString;
  
    private String serverName;
    private String proxy;

	/**
	 * Set only after SSL setup fully succeeds, so handleSSL does its work at most once per applet
	 * instance.
	 */
	private boolean streamHandlerSet = false;
	
	public ISmConnectionModel getConnectionModel() throws SmartEmbeddedScriptException 
	{
		if (serverName == null)
			throw new SmartEmbeddedScriptException("You must specify Server Name before get connection model");
		
		if (connectionModel == null)
			connectionModel = new SmConnectionModel();
			
       return connectionModel;
    }

	public ISmConnectionString getConnectionString() 
	{
		if (connectionString == null)
			connectionString = new SmConnectionString();
			
       return connectionString;
    }
        
	public String getServerName() {	return serverName;}
	public void setServerName(String serverName) throws SmartEmbeddedScriptException
	{ 
		if (connectionModel == null)
			connectionModel = new SmConnectionModel();
					
		this.serverName = serverName;

		connectionModel.setServerName(this.serverName); 	

		// SSL setup failures are printed and swallowed, so setServerName still returns normally
		// and the server name stays set in the model.
		try
		{
			handleSSL(this.serverName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	public String getProxy() {	return proxy; }
	public void setProxy(String proxy) { this.proxy = proxy; }

	// ********************************************************************
    // Handle the SSL.
    // ********************************************************************
    private void handleSSL(String serverName) throws Exception
    {
        // The match ignores case, so HTTPS names match too; a plain http name leaves the handler
        // and providers untouched.
        if ((serverName.toLowerCase()).startsWith("https") && !streamHandlerSet)
        {
            System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

            // Load the JSSE provider.
            try
            {
                    Class c = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
                    if (null != c)
                    {
                        // The provider is added only when none named SunJSSE is registered, which
                        // avoids a second registration of it.
                        if (null == Security.getProvider("SunJSSE"))
                        {
                            Security.addProvider((Provider)c.newInstance());
                        }
                    }
            }
            catch(ClassNotFoundException cnfe)
            {
                // A missing provider class is rethrown with a classpath hint, and streamHandlerSet
                // stays false, so a later https name tries again.
                throw new Exception("Unable to load the JSSE SSL stream handler.  Check classpath."+ cnfe.toString());
            }

            streamHandlerSet = true;
        }
    }
}
