/*
 * Sends one SOAP request by HTTP POST and returns the response body as text. The endpoint is the
 * server URL with a fixed service path appended. The usid goes out as the cookie header, and the
 * operation name is appended to a SOAPAction namespace. The body is written as UTF-8, and a 200
 * reply is read in full and decoded as UTF-8. Any other status or exception is rethrown as
 * SmartEmbeddedScriptException carrying only the message.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class ServerConnector
{
	private boolean streamHandlerSet = false;

	public static String postSOAPRequest(String serverURL, String soapCall, String operationName, String usid) throws SmartEmbeddedScriptException
	{		
		String serverResult = new String("");
		PrintWriter printWriter = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		InputStream inputStream = null;
		URL url;
		HttpURLConnection urlConnection;
		try
		{
			// serverURL must include the scheme, because new URL rejects a string without one, and
			// that error is rethrown below.
			url = new URL(serverURL + "/WebEditor/IntegrationServices/IntegrationServices.asmx");
			urlConnection = (HttpURLConnection)url.openConnection();

			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type","text/xml");
			urlConnection.setRequestProperty ("COOKIE",usid);
			urlConnection.setRequestProperty("SOAPAction","http://www.brarilio.com/dev/ns/integrationservices#"+operationName);
			
			urlConnection.setDoInput(true);
			// Output must be enabled before getOutputStream is called, or the connection will not
			// accept a request body.
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("USER-AGENT","Mozilla/4.0+(compatible;+MSIE+6.0;+Windows+NT+5.0;+.NET+CLR+1.0.3705;+.NET+CLR+1.1.4322)");
			urlConnection.setRequestProperty("Content-Length",String.valueOf(soapCall.length()));			
        printWriter = new PrintWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
			printWriter.println(soapCall);
				
			printWriter.flush();
			SmartUtils.getLogger(null).info("soapCall = " + soapCall);
			
			int responseCode = 0;
			String responseMessage = null;
			responseCode = urlConnection.getResponseCode();
			responseMessage = urlConnection.getResponseMessage();
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				byteArrayOutputStream = new ByteArrayOutputStream();
				inputStream = urlConnection.getInputStream();
			
				byte[] buf = new byte[1024];
     			int read;
  				// Copies the body in chunks of up to 1024 bytes until read returns -1 at the end
  				// of the stream.
  				while ((read = inputStream.read(buf)) > 0)
     					byteArrayOutputStream.write(buf, 0, read);

				byteArrayOutputStream.close();
				serverResult = new String(byteArrayOutputStream.toByteArray(),"UTF-8");
			
				SmartUtils.getLogger(null).info("soapResult = " + serverResult);
			}
			else
				throw new SmartEmbeddedScriptException("HTTP error " + String.valueOf(responseCode) + ": " + responseMessage);
		}	
		catch(ProtocolException e)
		{
			throw new SmartEmbeddedScriptException(e.getMessage());
		}
		catch(Exception e)
		{
			throw new SmartEmbeddedScriptException(e.getMessage());
		}

		return serverResult;
	}
}
