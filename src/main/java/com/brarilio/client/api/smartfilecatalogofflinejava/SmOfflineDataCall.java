package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.client.api.smartembeddedscriptsjava.ArrayOfParameter;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionModel;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionString;
import com.brarilio.client.api.smartembeddedscriptsjava.Parameter;
import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;
import com.brarilio.framework.jexc.SmartException;
import com.brarilio.framework.jutil.SmartUtils;

import java.util.StringTokenizer;

/**
 * Runs the server script GetBrariLioAttributes with a single parameter, xmlData, that holds the
 * escaped file identifiers.
 */
public class SmOfflineDataCall {

    private String userId;
    private String userPassword;
    private String replicaId;
    private String serverName;
    private String usId=null;
	
	public void init(String userId, String userPassword, String replicaId, String serverName) {
		this.userId = userId;		
		// A null password is stored as an empty string.
		if (userPassword==null)
			this.userPassword = "";
		else
		this.userPassword = userPassword;
		this.replicaId = replicaId;
		this.serverName	= serverName;
	}
    /**
     * This USID form leaves the user name and password as they were.
     */
    public void init(String replicaId, String usId, String serverName) {
    	this.serverName=serverName;
		this.replicaId = replicaId;
		this.usId = usId;
		
	}
	
	/*
	 * Retrieve offline (Brarilio attribute) data from BrariLio.
	 * Input:
	 * 		strFiledata - XML formated data of the identifiers of files
	 * Return:
	 *		string of the data retrived from BrariLio, or null on failure
	 */
		
	public String execute(String strFiledata) {
		
		String strResult = null;
		
	    BrariLioEmbeddedScript embeddedScript = new BrariLioEmbeddedScript();
    	
		try {
            embeddedScript.setServerName(serverName);
            ISmConnectionModel sModel = embeddedScript.getConnectionModel();
            // Without a USID a session is opened here with the user name and password, and
            // closed again after the call.
            boolean bCreateNewSession = this.usId == null;
            if (bCreateNewSession) {
            	ISmConnectionString connStr = embeddedScript.getConnectionString();
            	connStr.setUserId(userId);
            	connStr.setUserPassword(userPassword);
            	connStr.setReplicaId(replicaId);
            	sModel.createUserSession(connStr.toString());
            }
            else
            	sModel.setUSID(this.usId);
           
            Parameter[] paramArray = new Parameter[1];
            paramArray[0] = new Parameter();
            paramArray[0].setName("xmlData");
			// The XML is escaped before it is sent as the parameter value.
			paramArray[0].setValue(SmartUtils.EscapeValue(strFiledata));
			          
            ArrayOfParameter scriptArguments = new ArrayOfParameter();
            scriptArguments.setParameter(paramArray);
           
			// If any step throws, the result stays null and the error goes to standard error
			// rather than the logger.
			strResult = sModel.execute("GetBrariLioAttributes", scriptArguments).toString();
			
			SmartUtils.getLogger(this).info("Result \n" + strResult);			
			if (bCreateNewSession)
				sModel.closeUserSession();
                        
        } catch (SmartException ex) {
            System.err.println("fail to retrieve  " + ex.getMessage());
        }
        catch (Exception ex){        	
            System.err.println("fail to retrieve  " + ex.getMessage());
           
        }
		
		return strResult;
	}

	/**
	 * Reverses the five XML entities by splitting on '&' and replacing an entity name at the start
	 * of each token. For example, "a&lt;b" splits into "a" and "lt;b", which gives "a<b".
	 */
	private String decode(String in)
	{
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(in, "&");
        String tokenStr;
		
		while (st.hasMoreTokens())
		{
			tokenStr = st.nextToken();
			if (tokenStr.startsWith("quot;"))
				tokenStr = tokenStr.replaceFirst("quot;", "\"");
			else if (tokenStr.startsWith("lt;"))
				tokenStr = tokenStr.replaceFirst("lt;", "<");
			else if (tokenStr.startsWith("gt;"))
				tokenStr = tokenStr.replaceFirst("gt;", ">");
			else if (tokenStr.startsWith("apos;"))
				tokenStr = tokenStr.replaceFirst("apos;", "'");
			else if (tokenStr.startsWith("amp;"))
				tokenStr = tokenStr.replaceFirst("amp;", "&");
			
			buf.append(tokenStr);
		}
		return buf.toString();
	}
	
	
}
