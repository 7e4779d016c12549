/*
 * Delivers one event to CATIA on its own thread. run() waits for the CATIA_BRARILIO application on
 * the backbone, starting CNEXT once if it is not declared, and then opens a connection. It then
 * builds a SOAP fireEvent envelope from the event name and callback parameters and sends it as a
 * CATStjMessage. The outcome is kept in err for callers polling getErr(). cancel() sets a flag
 * that run() checks between steps and inside the wait loop.
 */
package com.brarilio.client.api.catiacommunicationjava;

import com.dassault_systemes.com.sys.CATSysSignedCalls;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.framework.jutil.SmartUtils;

/**
 * Class for CADCommunication
 * 
 * Starts CATIA if needed and sends it a SOAP fireEvent request.
 * 
 * <root/httpServerCallBack/1.0/fireEvent>
 * 		eventName string 
 * 		parameterAttributes ICallbackParameters 
 * 		closeWindow boolean 
 */
public class SmCADCommunication extends Thread
{
	private com.dassault_systemes.com.backbone.CATCommunicatorFactory communicatorFactory = null;
	private com.dassault_systemes.com.backbone.CATICommunicator Com = null;
	private ICallbackParameters smCallbackParameters = null;
	private String eventName = null;
	private int err = 0; //0 - no error, 
		//1 - cancelled while sending, 
		//2 - Failed to run CATIA or to send 
	private boolean cancelStatus = false;

	public SmCADCommunication(ICallbackParameters smCallbackParameters, String eventName)
	{
		init(smCallbackParameters, eventName);
	}

	/**
	 * Resets err to 0, so a reused instance starts with no error recorded.
	 */
	public void init(ICallbackParameters smCallbackParameters, String eventName)
	{
		this.smCallbackParameters = smCallbackParameters;
		this.eventName = eventName;
		err = 0;		
	}


	/**
	 * Builds two parameters with two attributes each, renders the XML once and discards it, then
	 * sends the event under request id Test.
	 */
	public static void main(String[] args) 
	{
		CADCommunicationJava cacj = new CADCommunicationJava();
		ICallbackParameters icbp = cacj.CreateParameters();
		ICallbackParameter icb = icbp.addGuiCallbackParameter("id1");
		icb.addAttribute("key1","val1");
		icb.addAttribute("key2","val2");
		ICallbackParameter icb2 = icbp.addGuiCallbackParameter("id2");
		icb2.addAttribute("key21","val21");
		icb2.addAttribute("key22","val22");

		SmCADCommunication communication = new SmCADCommunication(icbp, "MyEvent");
		communication.createXml().toString();
		cacj.SendMessageRequest("MyEvent", icbp, "Test");
	}

	/**
	 * Each early return keeps err as set so far: a cancel before sending leaves 0, a cancel seen
	 * after sendRequest sets 1.
	 */
	public void run(){
		SmartUtils.getLogger(this).fine("START Thread");
		
		//running CATIA
		// On failure err becomes 2 and nothing is sent.
		if(!runCatia()){
			err = 2;
			System.out.println("BRARILIO: Fail to run CATIA");
			return;
		}

		// runCatia returns true when cancelled mid-wait, so the flag is checked again here before
		// connecting.
		if(cancelStatus)  //cancelled by user
			return;


		if(!getConnection()){
			err = 2;
			return;
		}

		//create Request
		StringBuffer sb = createXml();

		if(cancelStatus)  //cancelled by user
			return;

		//send request
		sendRequest(sb);

		//cancelled while sending
		if(cancelStatus)
			err = 1;

		SmartUtils.getLogger(this).fine("END Thread");
	}


 	/**
 	 * Only sets the flag; the thread stops at its next check, which is why CancelMessageRequest
 	 * polls isAlive() to wait for it.
 	 */
 	public synchronized void cancel()
	{
		cancelStatus = true;
		err = 0; //no error
	}


 	/**
	 * 	Verify that Catia is active, if not - Start CNEXT.
	 * 
	 * @return false if CATIA could not be started
	 */
	protected boolean runCatia()
	{
		SmartUtils.getLogger(this).fine("BRARILIO - Start runCATIA method");

		boolean bCNEXTrunning = false;
		// -2 is never 1, so the loop queries isAppDeclared at least once; only a result of 1 ends
		// it.
		int bCATIArunning = -2;
	    int BackboneAddressNumber;
		
		this.communicatorFactory = new com.dassault_systemes.com.backbone.CATCommunicatorFactory();

		try
		{
			//set backbone port
		    SmartUtils.getLogger(this).fine("BRARILIO - before set Backbone port");
			BackboneAddressNumber = communicatorFactory.GetServicesBBPort();
			
		    communicatorFactory.setBackbonePorts(BackboneAddressNumber, BackboneAddressNumber);
		    SmartUtils.getLogger(this).fine("BRARILIO - after set Backbone port");
		    
			// StartCNEXT is tried only on the first result other than 1, because bCNEXTrunning is
			// set before the call. For example, results -1, -1, 1 start CNEXT once and leave the
			// loop after the third check.
			while(true){
				if(bCATIArunning == 1)
					break;
				SmartUtils.getLogger(this).fine("BRARILIO - before isAppDeclared");
				bCATIArunning = communicatorFactory.isAppDeclared("CATIA_BRARILIO", 8000);
				SmartUtils.getLogger(this).fine("BRARILIO - after isAppDeclared bCATIArunning = " + bCATIArunning);
				if((bCATIArunning != 1) && (bCNEXTrunning == false))	
				{
					SmartUtils.getLogger(this).fine("BRARILIO - run CATIA before Start CNEXT");
					bCNEXTrunning = true;
					// A result of -1 ends the attempt with false, and run() then records err 2.
					if(CATSysSignedCalls.StartCNEXT(null, null)== -1)
					{
						System.err.println("StartCNEXT return -1, CATIA not installed");
						return false;
					}
					SmartUtils.getLogger(this).fine("BRARILIO - run CATIA after Start CNEXT");
				}
				//monitoring connection
				Thread.sleep(1000);
				// Returning true here lets run() see the flag and stop without setting err to 2.
				if(cancelStatus)
					return true;
			}//while
		}//try
		catch(Exception e)
		{
			// Any exception, including an interrupted sleep, reports failure.
			SmartUtils.getLogger(this).fine("BRARILIO - Exception in run CATIA = " + e.getMessage());
			return false;
		}
		SmartUtils.getLogger(this).fine("BRARILIO - End run CATIA");

		return true;
	}

 	/**
	 * 	return error code : 
	 * 	1 - cancelled while sending, 
	 * 	2 - Failed to run CATIA or to send, 
	 * 	0 - success, 
	 * @return int
	 */
	public synchronized int getErr()
	{
	return err;
	}

	protected boolean getConnection()
	{
		try{
			SmartUtils.getLogger(this).fine("CATCommunicatorFactory.getConnection...");
			// Com is kept for sendRequest; run() calls this only after runCatia has succeeded.
			Com =  communicatorFactory.getConnection();
			SmartUtils.getLogger(this).fine("CATCommunicatorFactory.getConnection OK");
			return true;
		}catch(Exception e)
		{
			  SmartUtils.getLogger(this).severe("BRARILIO - EXCEPTION in getConnection: "+e.getMessage());
		}
		return false;
	}


	/**
	 * 	sendRequest to CATIA
	 */
	protected void sendRequest(StringBuffer sb)
	{
		try
		{
			//we will send the request text
			CATStjMessage output_msg = new CATStjMessage (sb.toString());

			   //Send request

			SmartUtils.getLogger(this).fine("BRARILIO - Send Request = " + sb.toString());
			SmartUtils.getLogger(this).fine("Com.sendRequest...");
			// The lock is the same one held by cancel() and getErr(), so those calls wait while
			// the send is in progress.
			synchronized(this){
				Com.sendRequest("CATIA_BRARILIO", // destination port name
						output_msg								// message
						);
			}
			SmartUtils.getLogger(this).fine("Com.sendRequest OK");
		}catch(Exception e)
		{
			 SmartUtils.getLogger(this).severe("BRARILIO - EXCEPTION in sendRequest: "+e.getMessage());
			 // If cancelStatus is set, run() then overwrites this 2 with 1.
			 err = 2;
		}
	}


	protected StringBuffer createXml()
	{
		// The cast below needs the SmCallbackParameters implementation, which CreateParameters
		// supplies.
		if(smCallbackParameters == null)
			return null;

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
		sb.append("<soap:Body>\n");
		sb.append("<fireEvent xmlns=\"http://www.brarilio.com/dev/ns/clientLibraries/httpServerCallBack/1.0\">");
		SmUtils.appendElement(sb, "eventName", eventName);
		SmCallbackParameters scp = (SmCallbackParameters) smCallbackParameters;
		scp.toXML(sb);
		sb.append("<closeWindow>boolean</closeWindow>\n");
		sb.append("</fireEvent>\n");
		sb.append("</soap:Body>\n");
		sb.append("</soap:Envelope>");

		SmartUtils.getLogger(this).fine("Request XML...");
		SmartUtils.getLogger(this).fine(sb.toString());
		return sb;
	}

}
