package com.brarilio.client.api.catiacommunicationjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One shared request table serves all instances; each request runs on its own SmCADCommunication
 * thread, and only one thread may be alive at a time.
 */
public class CADCommunicationJava extends Applet 
implements ICommunicationJava
{

	private int errCode = 0;
	/**
	 * Entries stay until CleanMessageRequest removes them. Hashtable rejects null keys, so a null
	 * requestID throws NullPointerException.
	 */
	static Hashtable tblRequests = new Hashtable();
	
	public CADCommunicationJava()
	{
		SmartUtils.setLoggerLevel();
	}
	
	public void init()
	{
		SmartUtils.setLoggerLevel();			
	}

	private synchronized SmCADCommunication getCommunicator(String requestID)
	{
		SmCADCommunication com = null;
		Object o = tblRequests.get(requestID);
		if(o != null )
			com = (SmCADCommunication) o;
		return com;
	}

	/**
	 * 
	 * - CancelMessageRequest(requestID: string): long 
	 */
	public int CancelMessageRequest(String requestID)
	{
		SmCADCommunication com = getCommunicator(requestID);
		if(com == null)  //no request
			return 0;
		
		// A finished request returns 0 here, not its error code.
		if(!com.isAlive())  //done
			return 0;

		com.cancel();

		//now wait cancel execution and get err
		try{
			// Polls every 100 ms until the thread ends; an interrupt stops the wait early and the
			// current code is returned.
			while(com.isAlive())
				Thread.sleep(100);
		}catch(InterruptedException ie){}
		
		// cancel() resets err to 0, so this is 1 only if the cancel came after sending began.
		return com.getErr();
	}
	
	/**
	 * - CleanMessageRequest(requestID: string): Variant 
	 */
	public synchronized void CleanMessageRequest(String requestID)
	{
		// Waits for the thread to end while holding this instance's lock, so
		// GetMessageRequestStatus blocks meanwhile.
		CancelMessageRequest(requestID);
		tblRequests.remove(requestID);
	}
	
	
	/**
	 * - CreateParameters(): ICallbackParameters
	 */	
	public ICallbackParameters CreateParameters()
	{
		return new SmCallbackParameters();
	}

	
	/**
	 * - GetErrorCode(requestID: string): long (0 - no error, 1 - cancelled while sending, 2 - Failed to run CATIA or to send)
	 */
	public int GetErrorCode(String requestID)
	{
		SmCADCommunication com = getCommunicator(requestID);
		if(com == null)  //no request
			return 0;

		return com.getErr();
	}

	
	/**
	 * - GetMessageRequestStatus(requestID: string): long 
	 */
	public synchronized int GetMessageRequestStatus(String requestID)
	{
		SmCADCommunication com = getCommunicator(requestID);
		if(com == null)  //no request
			return 0;
		
		// A finished request with err 1 also returns 1, the same as a running one; GetErrorCode
		// tells them apart.
		if(com.isAlive())  //working
			return 1;
		
		if(com.getErr() == 0)
			return 0;  //done

		return com.getErr();
	}
	
	
	/**
	 * - SendMessageRequest(eventName: string, parameters: ICallbackParameters, requestID: string): long 
	 */	
	public int SendMessageRequest(String eventName, 
								  ICallbackParameters parameters, 
								  String requestID)
	{
		//check if we have any thread working
		Enumeration e = tblRequests.elements();
		while (e.hasMoreElements()){
		    SmCADCommunication com = (SmCADCommunication)e.nextElement();
			if(com == null)
				continue;
			if(com.isAlive())
				return 1;  //busy
		}


		//create thread & Start
		
		SmCADCommunication com = new SmCADCommunication(parameters, eventName);
		// Reusing a requestID replaces the earlier entry.
		tblRequests.put(requestID, com);
		com.start();
		return 0;  //passed to threads
	}


}
