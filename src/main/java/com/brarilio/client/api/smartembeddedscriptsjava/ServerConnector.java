/*
 * Sends one SOAP request over HTTP to the embedded scripts service and returns the response body
 * as text. The static postSOAPRequest does all the work. It opens a POST connection and writes the
 * text as UTF-8. A non-200 status throws, and otherwise the whole body is read. Every exception is
 * rethrown as SmartEmbeddedScriptException carrying only the original message.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class ServerConnector {

	private boolean streamHandlerSet = false;
	
	public ServerConnector() {
	}
	
	public static String postSOAPRequest (String serverURL, String streamToPost, String operationName) throws SmartEmbeddedScriptException {
		String retString = new String("");
		try {
			URL url = new URL (serverURL + "/BrariLio/api/EmbeddedScripts/2.0/EmbeddedScripts.asmx");
	        HttpURLConnection uc = (HttpURLConnection) url.openConnection();

			uc.setRequestMethod ("POST");
			uc.setRequestProperty ("Content-Type", "text/xml");
			// SOAPAction is the service namespace plus "#" and the operation name, e.g.
			// "...embeddedscripts#Execute".
			uc.setRequestProperty ("SOAPAction", "http://www.brarilio.com/dev/ns/iplatform/embeddedscripts#" + operationName);
		      uc.setDoInput (true);
		      uc.setDoOutput (true);

		   	uc.setRequestProperty("USER-AGENT", "Mozilla/4.0+(compatible;+MSIE+6.0;+Windows+NT+5.0;+.NET+CLR+1.0.3705;+.NET+CLR+1.1.4322)");
		   	uc.setRequestProperty("Content-Length", String.valueOf(streamToPost.length()));

		      PrintWriter out = new PrintWriter(new OutputStreamWriter(uc.getOutputStream(), "UTF-8"));
		      // println writes a line separator after the SOAP text.
		      out.println(streamToPost);
		      out.flush();
		      
		      // Get the response               
		      int respcode = uc.getResponseCode();
		      String respMsg = uc.getResponseMessage();

		      // Any status other than 200 becomes an exception with the code and message, and the
		      // body is not read.
		      if (respcode != HttpURLConnection.HTTP_OK)
		    	  throw new SmartEmbeddedScriptException("HTTP error " + String.valueOf(respcode) + ": " + respMsg);
		      else
		      {
		    	  ByteArrayOutputStream byOut = new ByteArrayOutputStream();
		    	  
		    	  InputStream inStream = uc.getInputStream();
		    	  byte[] buf = new byte[1024];
		    	  int bytesRead = 0;
		    	  // The loop stops once read returns -1 at end of stream, or 0.
		    	  while ((bytesRead=inStream.read(buf))>0) {
		    	  	byOut.write(buf, 0, bytesRead);
		    	  }
		    	  byOut.close();
		    	  // The whole body is collected first, then decoded as UTF-8.
		    	  retString = new String(byOut.toByteArray(), "UTF-8");
		      }
		      
		}
		catch (ProtocolException pe) {
			// This catch and the next one wrap the failure the same way, so the caller sees one
			// exception type.
			throw new SmartEmbeddedScriptException(pe.getMessage());
		}
		catch (Exception e) {
			throw new SmartEmbeddedScriptException(e.getMessage());
		}
		return retString;
	}
}
