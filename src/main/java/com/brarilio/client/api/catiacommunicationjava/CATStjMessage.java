package com.brarilio.client.api.catiacommunicationjava;

/**
 * Carries the request text as raw bytes; nothing is read back.
 */
public class CATStjMessage extends com.dassault_systemes.com.backbone.CATBBMessage implements com.dassault_systemes.com.backbone.CATIBBStream 
{
	
	
	private String o_MsgText;


    public CATStjMessage ()
    {}



    public CATStjMessage (String msgText)
    {
        o_MsgText = new String (msgText);
    }


    public void unstreamData(java.io.DataInputStream nBuff)
    {
    }
   

    public void streamData(java.io.DataOutputStream oBuff)
    {
		try{
		// Encoded in UTF-8, as the XML declares. Only the String constructor sets the text, and write
		// errors are dropped.
		byte[] bytes = o_MsgText.getBytes("UTF-8");
		oBuff.write(bytes,0,bytes.length);
		}catch(java.io.IOException io){}
    }


    public void setMessageSpecifications()
    {}



}
