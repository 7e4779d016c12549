package com.brarilio.client.api.catiacommunicationjava;

import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.util.Hashtable;

public class CADCommunicationJava extends Applet implements ICommunicationJava{
	
	//default err = 0 - success ,err=1 - cancel, 2- error
	private int errCode = 0;
	
	/**
	 * Shared by every instance. It maps a request ID to its worker thread, and an entry stays
	 * until CleanMessageRequest removes it.
	 */
	static Hashtable tblRequests = new Hashtable();
	
	public CADCommunicationJava(){
		SmartUtils.setLoggerLevel();
	}
	
	public void init () {
		SmartUtils.setLoggerLevel();
	}
	
	/**
	 * Returns null for an unknown ID, and callers then report 0.
	 */
	private synchronized SmCADCommunication getCommunicator(String _requestID)
	{
		SmCADCommunication _com = null;
														
    	Object obj = tblRequests.get(_requestID);       	    
    	if(obj!=null){
    		_com = (SmCADCommunication)obj;	    	
    	}
    	
        return _com;
    
	}
	
	public boolean dispose= false ;
	public boolean _behaviors = false ;
	public boolean self = false ;
	public boolean control = false ;
	
	//******* ICommunicationJava Implementation ********
	
	/**
	 * This method is used to cancel your request to CATIA
	 */
	public int CancelMessageRequest(String _requestID)
	{
		SmCADCommunication _com = getCommunicator(_requestID);
		if(_com==null)
			return 0;
		
		//is the process still alive?
		if(_com.isAlive()==false)
			return 0;
		
		// Blocks the caller, polling every 100 ms until the worker ends. An interrupt ends the
		// wait early, and the current error code is returned.
		_com.cancel();
		try{
			while(_com.isAlive()==true)
			{
				Thread.sleep(100);
			}
		}catch(InterruptedException _ex){}
		
		
		return _com.getErr();
	}
	
	/**
	 * This method is used to remove the requestID from the cashe, call it when you don't need the request anymore
	 */
	public synchronized void CleanMessageRequest(String _requestID)
	{
		// Cancels first, so the thread has finished before its entry is dropped.
		CancelMessageRequest(_requestID);
		tblRequests.remove(_requestID);
	}
	
	/**
	 * This method is used to create a dispatcher parameters objects
	 */
	public ICallbackParameters CreateParameters()
	{		
		return new SmCallbackParameters();
	}
	
	/**
	 * This method is used to get the current error code
	 */
	public int GetErrorCode(String _requestID)
	{
		SmCADCommunication _com = getCommunicator(_requestID);
		if(_com==null)
			return 0;
		
		return _com.getErr();
	}
	
	/**
	 * This method is used to get the current status of the call
	 */
	public int GetMessageRequestStatus(String _requestID)
	{
		// Returns 1 while the thread runs, otherwise its error code (0 success, 1 cancel, 2
		// error).
		synchronized(this){
			SmCADCommunication _com = getCommunicator(_requestID);
			if(_com==null)
				return 0;
			
			//is the process still alive?
			if(_com.isAlive()==true)
				return 1;
			
			//check for cancel/error
			if(_com.getErr()==0)
				return 0;
			else
				return _com.getErr();
		}
	}
	
	/**
	 * This method is used to send a message request to CATIA
	 */
	public int SendMessageRequest(String _eventName,ICallbackParameters _smCallbackParameters,String _requestID)
	{
		SmCADCommunication _com=null;
		
		//interating over all the requests and checking if there is one in progress
		java.util.Enumeration en = tblRequests.elements();
		
		// Only one request may run at a time, whatever its ID. A reused ID replaces its earlier
		// entry.
		while(en.hasMoreElements())
		{
			_com = (SmCADCommunication)en.nextElement();
			if(_com==null)
				continue;
			
			//If there is a thread alive, don't allow the new call
			if(_com.isAlive())
				return 1;
		}
		
		_com = new SmCADCommunication(_smCallbackParameters,_eventName);
					
		tblRequests.put(_requestID,_com);
		_com.start();
		
		return 0;
	}
}
