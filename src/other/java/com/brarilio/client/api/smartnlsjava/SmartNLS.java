/*
 * SmartNLS sends a list of NLS controls to a server script and writes the translated strings back
 * into that list. The three-argument init must run first to set the server and USID, and
 * newSmNLSItems must fill nlsItems before retrieveNLSCtrls. Otherwise the null list fails at
 * getSize and the error is rethrown as SmartNLSException.
 */
package com.brarilio.client.api.smartnlsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.ArrayOfParameter;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionModel;
import com.brarilio.client.api.smartembeddedscriptsjava.Parameter;
import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;
import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;
import com.brarilio.framework.jexc.SmartException;

import javax.swing.JApplet;

/**
*	Title: SmartNLS class<br>
*	Description: SmartNLS class can be extracted from 
*	BrariLioNLS Applet, by calling the retrieveNLSCtrls() interface<br>
*
*/
public class SmartNLS extends JApplet implements ISmartNLS
{
	private String userId;
	private String userPassword;
	private String replicaId;
	private String serverName;
	private String usId;

	SmNLSItems nlsItems= null;
	
	public SmartNLS()
	{
	}

	public void init(String replicaId,String usId, String serverName) 
	{
		this.serverName=serverName;
		this.replicaId=replicaId;
		this.usId=usId;
	}
	
	public void init(String userId, String userPassword, String replicaId, String serverName) 
	{}

	/**
	 * Any earlier list is discarded, so retrieveNLSCtrls always works on the most recently created
	 * list.
	 */
	public ISmNLSItems newSmNLSItems() {
		if (nlsItems != null)
			nlsItems=null;
		nlsItems = new SmNLSItems();
		return nlsItems;
	}
	
	public void retrieveNLSCtrls(String nameSpace, String appendixId, String version)throws SmartNLSException{
		
		BrariLioEmbeddedScript sc=new BrariLioEmbeddedScript();
		String strData;
		
		try{
			
			sc.setServerName(serverName);
			
			ISmConnectionModel  scModel=sc.getConnectionModel();
			
			// Without a USID the call fails before any parameter is built or the server is
			// contacted.
			if (this.usId == null)	//Not supported - must have USID			
				throw new SmartNLSException("Not supported - must have USID");
			else
				scModel.setUSID(usId);
			
			Integer nls_size= new Integer(nlsItems.getSize());
			Parameter[] parameters=new Parameter[4];  
			parameters[0]=new Parameter();
			parameters[0].setName("nameSpace");  
			parameters[0].setValue(nameSpace);  
			parameters[1]=new Parameter();
			parameters[1].setName("appendixId");  
			parameters[1].setValue(appendixId);  
			parameters[2]=new Parameter();
			parameters[2].setName("version");  
			parameters[2].setValue(version);
			StringBuffer nlsCtrls=new StringBuffer();
			//Extract each NLSCtrl from the nlsItems object  
			//each NLSCtrl separated by ";_;"
			for(int i=0;i<nls_size.intValue();i++){
				nlsCtrls.append(nlsItems.getNLSCtrlbyID(i));
				// The separator goes only between controls, so three controls a, b and c give
				// "a;_;b;_;c", and an empty list sends an empty string.
				if (i != nls_size.intValue() - 1)
 					nlsCtrls.append(";_;");
			}
			parameters[3]=new Parameter();
			parameters[3].setName("messageForTranslation");  
			parameters[3].setValue(nlsCtrls.toString());
			ArrayOfParameter aofparam=new ArrayOfParameter();
			aofparam.setParameter(parameters);

			strData = (String)scModel.execute("GetNLS",aofparam);
			
			//strData will hold the translated messages, seperated by ";_;"
			
			String[] translatedStrings = TokenString(strData);
			String newText;
			 
			for(int i=0;i<nls_size.intValue();i++){
				
				// The reply must hold at least nls_size tokens in the same order, because
				// String.split drops trailing empty tokens. A shorter reply raises an index error,
				// which the generic catch wraps. A token of one space is stored as an empty
				// string.
				newText=translatedStrings[i];
				//we now want to replace the value of the nls_item with the newText's value
				if (newText.equals(" "))
					newText="";
				 // Each value is keyed by the control string itself, not by its index.
				 nlsItems.setValue(nlsItems.getNLSCtrlbyID(i),newText);
				 
			}
	    }
		catch(SmartException e) 
		{			
      		// Only SmartException is logged to stderr before being wrapped; other exceptions keep
      		// just their message.
      		System.err.println("fail to retrieve NLS Ctrls "+e.getMessage());
      		throw new SmartNLSException(e.getMessage());
		}
		catch(Exception e)
		{
			throw new SmartNLSException(e.getMessage());
		}
		
	}

	
	private String[] TokenString(String aString)
	{
			
		// The separator contains no regex metacharacters, so split matches it literally.
		return  aString.split(";_;");
		
	}
}
