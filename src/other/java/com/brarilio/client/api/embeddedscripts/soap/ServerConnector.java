package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.catjsystem.catjsyhttp.HttpConnection;
import com.dassault_systemes.catjsystem.catjsyhttp.IDeserializable;
import com.dassault_systemes.catjsystem.catjsyhttp.ISerializable;
import com.dassault_systemes.catjsystem.catjsyhttp.TransportException;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Class encapsulating the details of the communication with the server.
 * A POST is performed with the XML string on the URL specified by
 * postSOAPRequest() method.
 */

class ServerConnector 
    implements ISerializable, IDeserializable {
  
  
  /**
   * Shared trace channel. At level 1 the request and response are traced, and each response is
   * also written to a file under the user's home directory.
   */
  static private CATIMonitor _trace = CATMonitorManager.get("Smartlets");
  
  
  /**
   * Empty Constructor.
   */
  public ServerConnector() {
    // Both contents start null. Call setRequestContent before posting, or serialize writes the
    // text null as the body.
    _requestContent = null;
    _responseContent = null;
  }
  
  
  /**
   * Get the response content.
   *
   * @return the response content.
   */
  public String getResponseContent() {
    return _responseContent;
  }
  
  
  /**
   * Set the request content.
   *
   * @param requestContent the request content.
   */
  public void setRequestContent(String requestContent) {
    _requestContent = requestContent;
  }
  
  
  /**
   * Given a {@link URL} and a request, perfors the SOAP request, and
   * then unmarshals the response from the {@link String} format
   * into a {@link SOAPResponse} using the response type.
   *
   * @param action The SOAP action.
   * @param url The {@link URL} to send the request to.
   * @param responseType The type of the response.
   * @return An unmarshalled SOAP response.
   * @see SOAPResponse
   */
  public SOAPResponse postSOAPRequest(String action, 
                                      URL url, 
                                      String responseType)
      throws SOAPException {

    // Every failure is traced and rethrown as SOAPException, so callers handle a single exception
    // type.
    try {
      
      // Create a new connection object
      HttpConnection TransportCon = new HttpConnection();
      
      // Set header information
	    int contentLength = 0;
      if (_requestContent != null) {
        contentLength = _requestContent.length();
      }
      Hashtable soapHeaders = new Hashtable();
      soapHeaders.put("Content-Type","text/xml;charset=utf-8");
	    // Hashtable rejects null values, so a null action throws NullPointerException here. That
	    // surfaces as a SOAPException built from its toString.
	    soapHeaders.put("SOAPAction", action);
      
      // Perform the transport request
      TransportCon.transport(url,soapHeaders,this,this);
      
      // Unmarshal and return
      SOAPResponse response = new SOAPResponse(responseType,
					       _responseContent);
      // This object was passed to transport as both the request source and the response sink. The
      // response read here is whatever deserialize last stored in _responseContent.
      response.unmarshal();
      return response;
      
    } catch (TransportException te) {
		_trace.traceException("postSOAPRequest", te);
      throw new SOAPException(te.getMessage());
    } catch (SOAPException se) {
		_trace.traceException("postSOAPRequest", se);
      // Rebuilt with the same fault and message, so SOAP faults raised by unmarshal reach the
      // caller.
      throw new SOAPException(se.getFault(),se.getMessage());
    } catch (Exception e) {
		_trace.traceException("postSOAPRequest", e);
      // Any other exception keeps its class name through toString.
      throw new SOAPException(e.toString());
    }
  }


  /**
   * _requestContent is the string of XML request to be posted to
   * the: SOAP web service.
   */
  private String _requestContent;

  
  /**
   * _responseContent is the text response.
   */
  private String _responseContent;
     
 
  /**
   * Write to an Output Stream the request to be posted
   */
  public void serialize(OutputStream o) throws TransportException  {
    // Flush, not close: closing the PrintWriter would also close the stream owned by the
    // transport.
    PrintWriter out = new PrintWriter(new OutputStreamWriter(o, StandardCharsets.UTF_8));
    out.println(_requestContent);
    out.flush();

	if ( _trace.isTracing(1)) {
		_trace.traceText("----------------------------------------------------------------");
		_trace.traceText("request = " + _requestContent);
	}

  }
  
  
  /**
   * Read the response from an Input Stream into the object
   */
  public void deserialize(InputStream i) throws TransportException {
	BufferedReader in = new BufferedReader(new InputStreamReader(i, StandardCharsets.UTF_8));
	StringBuffer buff = new StringBuffer() ;
	try {
		// Reads one character at a time until end of stream, so the whole body is buffered in
		// memory. EOFException must stay before its superclass IOException. All three failures are
		// traced, printed and rethrown as TransportException.
		for (int ch = in.read(); ch > -1; ch = in.read()) buff.append((char)ch) ;
	    
	} catch (java.io.EOFException e) {
		_trace.traceException("ServerConnector.deserialize", e) ;
		System.err.println("ServerConnector.deserialize" + e.toString());
		throw new TransportException("Error in ServerConnector.deserialize",e) ;
	} catch (java.io.IOException e) {
		_trace.traceException("ServerConnector.deserialize", e) ;
		System.err.println("ServerConnector.deserialize" + e.toString());
		throw new TransportException("Error in ServerConnector.deserialize",e) ;
	} catch (java.lang.ArrayIndexOutOfBoundsException e) {
		_trace.traceException("ServerConnector.deserialize", e) ;
		System.err.println("ServerConnector.deserialize" + e.toString());
		throw new TransportException("Error in ServerConnector.deserialize",e) ;
	}
  
	// Assigned only after a complete read. On failure the previous response content is left in
	// place.
	_responseContent = buff.toString() ;
		  
	// At trace level 1 the response is also saved as RS<millis>.xml under user.home/brariLio/junk.
	// Any failure to write that file is logged and never fails the call.
	if (_trace.isTracing(1)) {
		_trace.traceText("response = " + _responseContent);
		String strTraceDirectory = System.getProperty("user.home") +File.separatorChar+"brariLio"+
	      File.separatorChar + "junk" + File.separatorChar;

	    File TraceDir = new File(strTraceDirectory);
	    boolean bExists = TraceDir.exists();
	    if (bExists == false) 
	      {
	        bExists = TraceDir.mkdirs();
	      }

	    if (bExists == true)
	    {
	        //Make sure only up to 10 trace files are saved.
	        String [] Files = TraceDir.list();
	        // At 10 or more entries, one is deleted before the new file is written, so a full
	        // directory keeps its size. The entry removed is whichever File.list returns first.
	        if (Files.length >= 10)
	        {
		        File oldFile = new File(TraceDir, Files[0]);
		        oldFile.delete();
	        }

	      File HeaderPacketFile = new File (strTraceDirectory+"\\RS"+System.currentTimeMillis()+".xml");
	      try {
	      	FileWriter fW = new FileWriter(HeaderPacketFile);
	      	fW.write(_responseContent);
	      	fW.flush() ;
	      	fW.close() ;
	      }
	      catch (java.io.IOException e) {
	          _trace.traceException("ServerConnector.deserialize (Writing to trace file)", e);
	          System.err.println("ServerConnector.deserialize  (Writing to trace file):" + e.toString());
	      }
	    }
	}
  }
   
  
  /**
   * Given a {@link URL} and a request, perfors the SOAP request, and
   * then unmarshals the response from the {@link String} format
   * into a {@link SOAPResponse} using the response type.
   *
   * @param action The SOAP action.
   * @param url The {@link URL} to send the request to.
   * @param responseType The type of the response.
   * @return An unmarshalled SOAP response.
   * @see SOAPResponse
   */
  public SOAPResponse postSOAPRequestPrev(String action, 
                                      URL url, 
                                      String responseType)
      throws SOAPException {

    BufferedReader reader = null;
    PrintWriter writer = null;
    HttpURLConnection httpcon = null;
	
    try {

	int contentLength = 0;
	if (_requestContent != null) {
		contentLength = _requestContent.length();
    }

    // Method, headers and doOutput must all be set before getOutputStream, because that call opens
    // the connection.
    httpcon = (HttpURLConnection)url.openConnection();
	httpcon.setRequestMethod("POST");
	httpcon.setRequestProperty("Content-Type","text/xml");
	httpcon.setRequestProperty("Content-Length",Integer.toString(contentLength));
	httpcon.setRequestProperty("SOAPAction", action );

    httpcon.setDoInput(true);
	httpcon.setDoOutput(true);

    PrintWriter out = new PrintWriter(new OutputStreamWriter(httpcon.getOutputStream(), StandardCharsets.UTF_8));
    out.println(_requestContent);
    out.flush();


	if ( _trace.isTracing(1)) {
		if (httpcon.usingProxy()) {
			_trace.traceText("Proxy in use.");
		} else {
			_trace.traceText("No proxy in use.");
		}
		_trace.traceText("----------------------------------------------------------------");
		_trace.traceText("request = " + _requestContent);
	}

	int statusCode = 0;
	String statusString = null;
	statusCode   = httpcon.getResponseCode();
	statusString = httpcon.getResponseMessage();

	// Only 200 is accepted. For example, status 500 gives "HTTP error 500: " followed by the
	// server's reason phrase.
	if (statusCode != 200) {

		throw
			new SOAPException( "HTTP error " + String.valueOf(statusCode) + ": " + statusString);
	}
      
	reader = new BufferedReader(new InputStreamReader(httpcon.getInputStream(), StandardCharsets.UTF_8));

    Hashtable soapHeaders = null;
    InputStream istream = null;

	StringBuffer buff = new StringBuffer() ;
	// Unlike deserialize, read errors here are only logged. Whatever was read so far is still
	// unmarshalled.
	try {
		for (int ch = reader.read(); ch > -1; ch = reader.read())
		buff.append((char)ch) ;
	    
	} catch (java.io.EOFException e) {
		_trace.traceException("postSOAPRequest", e) ;
		System.err.println("postSOAPRequest" + e.toString());
	} catch (java.io.IOException e) {
		_trace.traceException("postSOAPRequest", e) ;
		System.err.println("postSOAPRequest" + e.toString());
	} catch (java.lang.ArrayIndexOutOfBoundsException e) {
		_trace.traceException("postSOAPRequest", e) ;
		System.err.println("postSOAPRequest" + e.toString());
	}

	String responseContent = buff.toString() ;
		  
	if (_trace.isTracing(1)) {
		_trace.traceText("statusCode = " + statusCode);
		_trace.traceText("statusString = " + statusString);
		_trace.traceText("response = " + responseContent);
		String strTraceDirectory = System.getProperty("user.home") +File.separatorChar+"brariLio"+
	      File.separatorChar + "junk" + File.separatorChar;

	    File TraceDir = new File(strTraceDirectory);
	    boolean bExists = TraceDir.exists();
	    if (bExists == false) 
	      {
	        bExists = TraceDir.mkdirs();
	      }

	    if (bExists == true)
	    {
	        //Make sure only up to 10 trace files are saved.
	        String [] Files = TraceDir.list();
	        if (Files.length >= 10)
	        {
		        File oldFile = new File(TraceDir, Files[0]);
		        oldFile.delete();
	        }

	      File HeaderPacketFile = new File (strTraceDirectory+"\\RS"+System.currentTimeMillis()+".xml");
	      
	      // Not guarded locally: a failure writing the trace file becomes this method's
	      // SOAPException.
	      FileWriter fW = new FileWriter(HeaderPacketFile);
	      fW.write(responseContent);
	      fW.flush();
	      fW.close();
	    }
    }
      
      SOAPResponse response = 
	new SOAPResponse(responseType,responseContent);
      
      response.unmarshal();
      
      return response;

    } catch (SOAPException se) {
      throw new SOAPException(se.getFault(),se.getMessage());
    } catch (Exception e) {
      throw new SOAPException(e.toString());
    } finally{
      // Close the response reader
        try {
            // Close errors are ignored, including when the reader was never opened, so they cannot
            // replace the result or the original exception.
            reader.close();
        } catch (Exception e) {

        }
    }
  }

}
