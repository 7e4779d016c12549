package com.brarilio.client.api.smartnlsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.ArrayOfParameter;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionModel;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionString;
import com.brarilio.client.api.smartembeddedscriptsjava.Parameter;
import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;
import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;
import com.brarilio.framework.jexc.SmartException;

import javax.swing.JApplet;

/**
 * Use it in this order: init, newSmNLSItems and addNew, then retrieveNLSCtrls, then read the
 * values back through the same items list.
 */
public class SmartNLS extends JApplet implements ISmartNLS
{
	/**
	 * User ID
	 */
	private String userId;
	/**
	 * User Password
	 */
	private String userPassword;
	/**
	 * Replica ID of the table
	 */
	private String replicaId;
	/**
	 * Name of BrariLio Server used.
	 */
	private String serverName;
    /**
	 * Id of an active user session.
	 */
	private String usId;


    /**
     * Only the list from the latest newSmNLSItems call is filled by retrieveNLSCtrls.
     */
    SmNLSItems nlsItems=null;

	/**
	 * Initializes with an existing user session
	 * 
	 * @param replicaId
	 * @param usId
	 * @param serverName
	 */
	public void init(String replicaId, String usId, String serverName)
	{

		this.serverName = serverName;
		this.replicaId = replicaId;
		this.usId = usId;
	}

	/**
	 * Initializes with user credentials
	 * 
	 * @param userId
	 * @param userPassword
	 * @param replicaId
	 * @param serverName
	 */
	public void init(String userId, String userPassword, String replicaId, String serverName)
	{
		this.userId = userId;
		// A null password is sent as an empty one.
		if ( userPassword == null )
			this.userPassword = "";
		else
			this.userPassword = userPassword;
		this.replicaId = replicaId;
		this.serverName = serverName;

	}

	/**
	 * Construct empty items list
	 * 
	 * @return
	 */
	public ISmNLSItems newSmNLSItems()
	{
        if (nlsItems != null)
        	nlsItems=null;
		nlsItems =new SmNLSItems();
		return nlsItems;

	}
	/**
	 * Retrieves the NLS values of the items in the current list
	 * 
	 * @param namespace,
	 *            appendixId, version
	 * @throws SmartNLSException
	 */
	public void retrieveNLSCtrls(String namespace, String appendixId, String version) throws SmartNLSException
	{
		BrariLioEmbeddedScript em = new BrariLioEmbeddedScript();

	  	try
	   {
		  boolean bCreateNewSession = false;
	      em.setServerName(this.serverName);
          ISmConnectionModel cmodel = em.getConnectionModel();
          
          if (usId == null) // No session id was given, so log in with the credentials.
          {
        	  bCreateNewSession = true;
				ISmConnectionString connStr = em.getConnectionString();
				connStr.setUserId(userId);
				connStr.setUserPassword(userPassword);
				connStr.setReplicaId(replicaId);
				// The model keeps the new session for this call only: it is closed below, so the
				// next call logs in again.
				cmodel.createUserSession(connStr.toString());
		  }
          else
          {
			  cmodel.setUSID(usId);
		  }

	 	 // Throws NullPointerException if newSmNLSItems was never called, which reaches the caller
	 	 // as a SmartNLSException.
	 	 Integer countOfControls = new Integer(nlsItems.getSize());
	 	 // There are five fixed parameters, then one per control. With 3 controls there are 8
	 	 // entries, and the controls sit at indexes 5 to 7, which is where the script reads
	 	 // Params.Item(i+5).
	 	 Parameter[] params = new Parameter[(countOfControls.intValue())+5];

		 params[0] = new Parameter();
		 params[0].setName("ReplicaId");
		 params[0].setValue(replicaId);

		 params[1] = new Parameter();
		 params[1].setName("namespace");
		 params[1].setValue(namespace);

		 params[2] = new Parameter();
		 params[2].setName("appendixId");
		 params[2].setValue(appendixId);

		 params[3] = new Parameter();
		 params[3].setName("version");
		 params[3].setValue(version);

		 params[4] = new Parameter();
		 params[4].setName("sizeOfCtrls");
		 params[4].setValue(countOfControls);

		 for (int j=0;j < countOfControls.intValue();j++)
		 {
			 params[j+5] = new Parameter();
			 params[j+5].setName("ControlList");
			 params[j+5].setValue(nlsItems.getNLSCtrlbyID(j));
		 }

		 ArrayOfParameter eParams = new ArrayOfParameter();
		 eParams.setParameter(params);

	 	 // The Code element is covered by the signature digest, so changing the script text breaks
	 	 // that match. The script returns each translation followed by ";_;" and sends an empty
	 	 // one as a single space.
	 	 String xml = "<EmbeddedScript Language=\"JavaScript\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.brarilio.com/dev/ns/embeddedScriptsApp/embeddedScript/1.0 http://www.brarilio.com/dev/schema/embeddedScriptsApp/embeddedScript/1.0/embeddedScript.xsd\" xmlns=\"http://www.brarilio.com/dev/ns/embeddedScriptsApp/embeddedScript/1.0\"><Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo><CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" /><SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" /><Reference URI=\"#code\"><DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" /><DigestValue>cuRpGrRbvZ9ooQc1s+HueJ4+oIc=</DigestValue></Reference></SignedInfo><SignatureValue>q6J575gsmWsKI++AzC25uMeRolr+YVlChwPqUoeNw/togrLmMQHGkdfouQ6GnWFtVDNZY83khxz0O0U+hPlumljOJwUiYxhAJP7Z2aXCzLn8MUgyLnIkQVYvSUKEVxRJIx4oUVuCVaUusm5MP9BWKoHBdKvt5vqX+N5jSjZJJCI=</SignatureValue></Signature><Code Id=\"code\">Context.SetDefaultBrariLioDatabaseByReplicationId( Context.Params.Item(\"ReplicaId\") );\n\n\nvar NLS_Translator = Context.CreateObject(\"BrariLio.Std.Nls.Translator\");\nNLS_Translator.Init(Context.SmSession.DefaultLanguage);\n\nvar Res = \"\";\nvar i;\nfor (i = 0; i &lt; Context.Params.Item(\"sizeOfCtrls\"); i++ )\n{\n  var translated = NLS_Translator.GetMessage_2(Context.SmSession.DefaultLanguage, Context.Params.Item(\"namespace\"),  Context.Params.Item(i+5), Context.Params.Item(\"appendixId\"), Context.Params.Item(\"version\"));\n  if ( translated == \"\" ) \n\ttranslated = \" \";\n  Res = Res + ( translated ) + \";_;\";\n}\n\nContext.Result = Res;</Code></EmbeddedScript>";
		 String temp = (String) cmodel.execute(xml, eParams);

		 // split drops trailing empty tokens, so an empty value would shorten the array. For
		 // example, "a;_;;_;" gives only ["a"]. The space placeholder keeps one token per control.
		 String[] RetNLS = TokenString(temp);

		 for (int k=0;k < countOfControls.intValue();k++)
		 {
			 temp = RetNLS[k];
			 // A translation that really is a single space also comes back as empty.
			 if ( temp.equals(" ") )
				 temp = "";
			 nlsItems.setValue( nlsItems.getNLSCtrlbyID(k),temp);
		 }
		 // Reached only when nothing above threw.
		 if (bCreateNewSession) // if the session opened here then close it
			cmodel.closeUserSession();
    	}
	catch (SmartException ce)
	{
	  	System.err.println("fail to retrieve NLS Ctrls "+ce.getMessage());
	  	throw new SmartNLSException (ce.getMessage());
	}
	catch (Exception e){
	  	// Only the message is carried over, and it may be null.
	  	throw new SmartNLSException (e.getMessage());
	}
   }


	// Splits on the whole ";_;" separator, so values may contain ';' or '_'
	private String[] TokenString(final String aString)
	{
		return aString.split(";_;");
	}


}
