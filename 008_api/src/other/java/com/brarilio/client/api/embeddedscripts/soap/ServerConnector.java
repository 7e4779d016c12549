/*
 * Posts a prepared request string over HTTP and turns the reply into a SOAPResponse.
 * postSOAPRequest passes this object to HttpConnection.transport as both the writer of the request
 * body (serialize) and the reader of the reply (deserialize). It then builds the SOAPResponse from
 * the text that deserialize stored. setRequestContent must therefore be called before posting, and
 * each instance holds the state of only one exchange. postSOAPRequestPrev does the same work
 * directly with HttpURLConnection and also rejects replies whose HTTP status is not 200. With
 * tracing at level 1, each reply is also saved to a file in a directory under the user's home.
 */
package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.catjsystem.catjsyhttp.HttpConnection;
import com.dassault_systemes.catjsystem.catjsyhttp.IDeserializable;
import com.dassault_systemes.catjsystem.catjsyhttp.ISerializable;
import com.dassault_systemes.catjsystem.catjsyhttp.TransportException;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

class ServerConnector implements ISerializable, IDeserializable {

	private static CATIMonitor _trace=CATMonitorManager.get("Smartlets");
	
	/**
	 * Holds the text written by serialize. It is null until setRequestContent is called, and then
	 * println writes "null".
	 */
	private String _requestContent = null;
	/**
	 * Filled only after deserialize has read the whole reply, and returned by getResponseContent.
	 */
	private String _responseContent = null;

	public ServerConnector() {
	}

	public String getResponseContent() {
		return _responseContent;
	}

	public void setRequestContent(String content) {
		_requestContent = content;
	}
	
   /**
	* Submit a SOAP request to a server.
	* @param targetObjectURI - Value of the SOAPAction header.
	* @param serverURL - Server URL of server to connect to.
	* @param methodName - Name of desired SOAP method.
	* @throws SOAPException
	*/
	public SOAPResponse postSOAPRequest(String targetObjectURI, URL serverURL, String methodName)
      throws SOAPException {
		HttpConnection connection = null;
	
		try {
			connection = new HttpConnection();
			int reqLen = _requestContent == null ? 0 : _requestContent.length();

			Hashtable propertyTable = new Hashtable();

			// The charset in Content-Type matches the UTF-8 encoding used by serialize. Unlike
			// postSOAPRequestPrev, no Content-Length header is set here.
			propertyTable.put("Content-Type", "text/xml;charset=utf-8");
			propertyTable.put("SOAPAction", targetObjectURI);
			
			connection.transport(serverURL,propertyTable,this,this);
			// unmarshal parses the stored reply, and any SOAPException it raises is handled by the
			// catch below.
			SOAPResponse res = new SOAPResponse(methodName,this.getResponseContent());
  			res.unmarshal();

  			return res;
		}
		catch (TransportException ex) {
			_trace.traceException("postSOAPRequest", ex);
			throw new SOAPException(ex.getMessage());
		}
		catch (SOAPException e) {
			_trace.traceException("postSOAPRequest", e);
			throw new SOAPException(e.getFault(), e.getMessage());
		}
		catch (Exception e) {
			_trace.traceException("postSOAPRequest", e);
			throw new SOAPException(e.toString());
		}
	}
	
	/**
	 * println adds a line separator after the payload. The stream is flushed but not closed, so
	 * the caller keeps ownership of it.
	 */
	public void serialize(OutputStream aoutOutputStream) throws TransportException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(aoutOutputStream, StandardCharsets.UTF_8));
		writer.println(_requestContent);
		writer.flush();
		
		if (_trace.isTracing(1)) {
			_trace.traceText("----------------------------------------------------------------");
			_trace.traceText("request = " + _requestContent);
		}
	}
	
	/**
	 * The three catches handle errors the same way. EOFException, being an IOException, is simply
	 * matched first.
	 */
	public void deserialize(InputStream ainInputStream) throws TransportException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(ainInputStream, StandardCharsets.UTF_8));
		int c = -1;
		StringBuffer sb = new StringBuffer();
		
		try {
			// The reply is read one char at a time through the buffer, decoded as UTF-8, until end
			// of stream.
			while ((c = reader.read()) > -1) {
				sb.append((char)c);
			}
		}
		catch (EOFException ex) {
			_trace.traceException("ServerConnector.deserialize", ex);
			System.err.println("ServerConnector.deserialize" + ex.toString());
			throw new TransportException("Error in ServerConnector.deserialize", ex);
		}
		catch (IOException ex) {
			_trace.traceException("ServerConnector.deserialize", ex);
			System.err.println("ServerConnector.deserialize" + ex.toString());
			throw new TransportException("Error in ServerConnector.deserialize", ex);
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			_trace.traceException("ServerConnector.deserialize", ex);
			System.err.println("ServerConnector.deserialize" + ex.toString());
			throw new TransportException("Error in ServerConnector.deserialize", ex);
		}
		
		// Set only after a complete read, so a failed read leaves the previous value in place.
		_responseContent = sb.toString();
		
		if (_trace.isTracing(1)) { 
			_trace.traceText("response = " + _responseContent);

			// keep a copy of the response in the trace directory, dropping an entry once it holds ten
			String traceDirN = System.getProperty("user.home") + File.separatorChar + "brariLio" + File.separatorChar + "junk" + File.separatorChar;
			File traceDir = new File(traceDirN);
			// The trace directory is created when missing. If that fails, no file is written and
			// the reply is still returned.
			boolean ensureDirExists = traceDir.exists();
			if (!ensureDirExists) {
				ensureDirExists = traceDir.mkdirs();
			}
			if (ensureDirExists) {
				// list() has no defined order, so index 0 is whichever entry the platform lists
				// first. Only one entry is deleted before one is added, so a directory holding ten
				// entries still holds ten afterwards.
				String [] dirEntries = traceDir.list();
				if (dirEntries.length >= 10) {
					new File(traceDir, dirEntries[0]).delete();
				}
				// The file name uses the current time in milliseconds, and FileWriter writes with
				// the platform's default charset.
				File traceFile = new File(traceDirN+"\\RS"+System.currentTimeMillis()+".xml");
				try {
					FileWriter fw = new FileWriter(traceFile);
					fw.write(_responseContent);
					fw.flush();
					fw.close();
				}
				catch(IOException traceEx) {
					_trace.traceException("ServerConnector.deserialize (Writing to trace file)", traceEx);
					System.err.println("ServerConnector.deserialize  (Writing to trace file):" + traceEx.toString());
				} // try catch
			} // if
		} // if
		
	}
	
   /**
	* Submit a SOAP request to a server.
	* @param targetObjectURI - Value of the SOAPAction header.
	* @param serverURL - Server URL of server to connect to.
	* @param methodName - Name of desired SOAP method.
	* @throws SOAPException
	*/
	public SOAPResponse postSOAPRequestPrev(String targetObjectURI, URL serverURL, String methodName)
      throws SOAPException {
		HttpURLConnection con = null;
		BufferedReader reader = null;
	
		try {
			con = (HttpURLConnection)serverURL.openConnection();
			int reqLen = _requestContent == null ? 0 : _requestContent.length();

			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml");
			con.setRequestProperty("Content-Length", Integer.toString(reqLen));
			con.setRequestProperty("SOAPAction", targetObjectURI);
			con.setDoInput(true);
			con.setDoOutput(true);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), StandardCharsets.UTF_8));
			writer.println(_requestContent);
			writer.flush();
			
			if (_trace.isTracing(1)) {
				if (con.usingProxy()) {
					_trace.traceText("Proxy in use.");
				}
				else {
					_trace.traceText("No proxy in use.");
				}
				_trace.traceText("----------------------------------------------------------------");
				_trace.traceText("request = " + _requestContent);
			}

			String statusString = null;
			int statusCode = 0;

			statusCode = con.getResponseCode();
			statusString = con.getResponseMessage();
			// Any status other than 200 becomes a SOAPException. The catch below rebuilds it, so
			// the caller sees the code and message text.
			if (statusCode != 200) {
				throw new SOAPException("HTTP error " + String.valueOf(statusCode) + ": " + statusString);
			}
			
			reader = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
			int c = -1;
			String response = null;
			StringBuffer sb = new StringBuffer();
			
			// Read errors here are only logged, and whatever text was read so far is still parsed.
			try {
				while ((c = reader.read()) > -1) {
					sb.append((char)c);
				}
			}
			catch (EOFException ex) {
				_trace.traceException("postSOAPRequest", ex);
				System.err.println("postSOAPRequest" + ex.toString());
			}
			catch (IOException ex) {
				_trace.traceException("postSOAPRequest", ex);
				System.err.println("postSOAPRequest" + ex.toString());
			}
			catch (ArrayIndexOutOfBoundsException ex) {
				_trace.traceException("postSOAPRequest", ex);
				System.err.println("postSOAPRequest" + ex.toString());
			}
			response = sb.toString();
			
			if (_trace.isTracing(1)) { 
				_trace.traceText("statusCode = " + statusCode);
				_trace.traceText("statusString = " + statusString);
				_trace.traceText("response = " + response);

				// The same trace-file logic as in deserialize, except that a write failure here is
				// not caught locally and ends the call with a SOAPException.
				String traceDirN = System.getProperty("user.home") + File.separatorChar + "brariLio" + File.separatorChar + "junk" + File.separatorChar;
				File traceDir = new File(traceDirN);
				boolean ensureDirExists = traceDir.exists();
				if (!ensureDirExists) {
					ensureDirExists = traceDir.mkdirs();
				}
				if (ensureDirExists) {
					String [] dirEntries = traceDir.list();
					if (dirEntries.length >= 10) {
						new File(traceDir, dirEntries[0]).delete();
					}
					File traceFile = new File(traceDirN+"\\RS"+System.currentTimeMillis()+".xml");
					FileWriter fw = new FileWriter(traceFile);
					fw.write(response);
					fw.flush();
					fw.close();
				}
			} 

			SOAPResponse res = new SOAPResponse(methodName,response);
  			res.unmarshal();

  			return res;
		}
		catch (SOAPException e) {
			throw new SOAPException(e.getFault(), e.getMessage());
		}
		catch (Exception e) {
			throw new SOAPException(e.toString());
		}
		finally {
			try {
				reader.close();
			}
			catch (Exception e) { }
		}
	}
}
