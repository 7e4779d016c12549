package com.brarilio.client.api.catiacommunicationjava;

import com.dassault_systemes.com.backbone.CATCommunicatorFactory;
import com.dassault_systemes.com.backbone.CATICommunicator;
import com.dassault_systemes.com.sys.CATSysSignedCalls;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.framework.jutil.SmartUtils;

/**
 * Worker thread for one request. It starts or waits for CATIA, connects, builds the SOAP message
 * and sends it. err is 0 for success, 1 for cancelled and 2 when CATIA could not be started or
 * the message could not be sent.
 */
public class SmCADCommunication extends java.lang.Thread 
{
	private CATCommunicatorFactory communicatorFactory = null;
	private CATICommunicator Com = null;

	private ICallbackParameters smCallbackParameters = null;
	private String eventName = null;

	private int err=0;

	private boolean cancelStatus = false;


	public SmCADCommunication(ICallbackParameters _smCallbackParameters,String _eventName){
		init(_smCallbackParameters, _eventName);
	}
	
	public void init(ICallbackParameters _smCallbackParameters,String _eventName){
		smCallbackParameters=_smCallbackParameters;
		eventName=_eventName;

		err=0;

	}

	/**
	 * Demo entry. It builds two parameters with two attributes each and sends them as request
	 * "Test".
	 */
	public static void main(String[] args){
		CADCommunicationJava comm = new CADCommunicationJava();
		ICallbackParameters pars = comm.CreateParameters();

		ICallbackParameter par = pars.addGuiCallbackParameter("id1");

		par.addAttribute("key1", "val1");
		par.addAttribute("key2", "val2");

		par = pars.addGuiCallbackParameter("id2");

		par.addAttribute("key21", "val21");
		par.addAttribute("key22", "val22");

		StringBuffer xml = new SmCADCommunication(pars,"MyEvent").createXml();

		xml.toString();

		comm.SendMessageRequest("MyEvent",pars,"Test");
	}

	public void run(){
		SmartUtils.getLogger(this).fine("START Thread");
		// The cancel flag is checked between steps. A cancel seen before the send leaves err at 0,
		// as cancel() set it.
		
		if(!runCatia()){
			err = 2;
			System.out.println("BRARILIO: Fail to run CATIA");
			return;
		}
		
		//check for cancel
		if(cancelStatus){
			return;
		}
		if(!getConnection()){
			err = 2;
			return;
		}

		StringBuffer xml = createXml();

		//check for cancel
		if(cancelStatus){
			return;
		}

		sendRequest(xml);
		
		// A cancel that arrived while sending marks the request as cancelled.
		if(cancelStatus)
			err = 1;
		
		SmartUtils.getLogger(this).fine("END Thread");
	}

	/**
	 * Only sets a flag and returns at once. The thread notices it between steps or in the wait
	 * loop of runCatia.
	 */
	public synchronized void cancel(){
		cancelStatus = true;
		err=0;
	}

	/**
	 * Returns false only when StartCNEXT reports -1 or an exception is thrown. Returns true once
	 * the app is declared or the request is cancelled.
	 */
	protected boolean runCatia() {
		SmartUtils.getLogger(this).fine("BRARILIO - Start runCATIA method");
		communicatorFactory = new CATCommunicatorFactory ();
		try{
			int bCATIArunning = -2;

			// We start CATIA only if it was not launched

			boolean bCnext = false;
			
			SmartUtils.getLogger(this).fine("BRARILIO - before set Backbone port");
			// force bbport number
			int bbport = communicatorFactory.GetServicesBBPort() ;
			// Both backbone ports are set to the services port the factory reports.
			communicatorFactory.setBackbonePorts(bbport,bbport);
			SmartUtils.getLogger(this).fine("BRARILIO - after set Backbone port");
			// Polls until "CATIA_BRARILIO" is declared or a cancel arrives, with no round limit.
			// StartCNEXT is called at most once, on the first miss. Each round waits in
			// isAppDeclared with 8000 as its limit and then sleeps 1 s.
			while (bCATIArunning != 1){
				SmartUtils.getLogger(this).fine("BRARILIO - before isAppDeclared");
				// Now we test if CATIA is started
				bCATIArunning = communicatorFactory.isAppDeclared("CATIA_BRARILIO",8000);
				SmartUtils.getLogger(this).fine("BRARILIO - after isAppDeclared bCATIArunning = "+bCATIArunning);
				if ((bCATIArunning != 1) && (bCnext == false)){
					SmartUtils.getLogger(this).fine("BRARILIO - run CATIA before Start CNEXT");
					if (CATSysSignedCalls.StartCNEXT(null,null)==-1)
					{
						System.err.println("StartCNEXT return -1, CATIA not installed");
						return false;
					}
					SmartUtils.getLogger(this).fine("BRARILIO - run CATIA after Start CNEXT");
					bCnext = true;	// Just an indicator to declare that we started CATIA
				}

				sleep(1000);

				//check for cancel
				if(cancelStatus){
					return true;
				}
			}
		}
		catch(Exception _ex){
			SmartUtils.getLogger(this).fine("BRARILIO - Exception in run CATIA = "+_ex.getMessage());
			return false;
		}
		SmartUtils.getLogger(this).fine("BRARILIO - End run CATIA");
		return true;
	}

	public synchronized int getErr(){
		return err;
	}
	
	/**
	 * Logs and returns false on any exception.
	 */
	protected boolean getConnection(){
		try{
			SmartUtils.getLogger(this).fine("CATCommunicatorFactory.getConnection...");
			Com = communicatorFactory.getConnection();
			SmartUtils.getLogger(this).fine("CATCommunicatorFactory.getConnection OK");
			return true;
		}
		catch(Exception _ex){
			SmartUtils.getLogger(this).severe("BRARILIO - EXCEPTION in getConnection: "+_ex.getMessage());
			return false;
		}			
	}

	/**
	 * An exception is logged and sets err to 2.
	 */
	protected void sendRequest(StringBuffer _xml){
		try{
			
			CATStjMessage message = new CATStjMessage(_xml.toString());
			SmartUtils.getLogger(this).fine("BRARILIO - Send Request = "+_xml.toString());
			SmartUtils.getLogger(this).fine("Com.sendRequest...");
			synchronized(this){
				Com.sendRequest ("CATIA_BRARILIO",message);
			}
			SmartUtils.getLogger(this).fine("Com.sendRequest OK");
	
		}
		catch(Exception _ex){
			SmartUtils.getLogger(this).severe("BRARILIO - EXCEPTION in sendRequest: "+_ex.getMessage());
			err = 2;
		}
	}

	/**
	 * Returns null when no parameters were given. The parameters must be SmCallbackParameters
	 * because of the cast.
	 */
	protected StringBuffer createXml(){
		StringBuffer xml = null;
		
		if(smCallbackParameters==null)
			return xml;

		xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		xml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
		xml.append("<soap:Body>\n");

		xml.append("<fireEvent xmlns=\"http://www.brarilio.com/dev/ns/clientLibraries/httpServerCallBack/1.0\">");
		// The event name is escaped. A null name gives an empty element.
		SmUtils.appendElement(xml,"eventName",escapeXml(eventName));
		
		((SmCallbackParameters)smCallbackParameters).toXML(xml);

		xml.append(
			"<closeWindow>boolean</closeWindow>\n"+ 
			"</fireEvent>\n"+
			"</soap:Body>\n"+ 
			"</soap:Envelope>"
		);

		SmartUtils.getLogger(this).fine("Request XML...");
		SmartUtils.getLogger(this).fine(xml.toString());
		return xml;
	}

	/**
	 * Escapes the five XML special characters, and null stays null. Example: a<b"c becomes
	 * a&lt;b&quot;c.
	 */
	private static String escapeXml(String s){
		if(s==null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
