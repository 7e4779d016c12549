package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Uploads a file to the server - thru a special ASP that handles the uploading
 * of files
 * 
 */
class FileUploader
{
	private String targetURL = null;

	/**
	 * Constructor
	 * 
	 * @param targetURLin
	 *            the string which holds the end point (URL) to post attachments
	 *            to
	 * 
	 */
	public FileUploader(String targetURLin)
	{
		targetURL = targetURLin;
	} // constructor

	/**
	 * Posts a file to the ASP end point
	 * 
	 * @param a
	 *            string which holds the full path name of the file to upload
	 * 
	 * @return File GUID returned by the ASP
	 */
	public String upload(String from) throws Exception
	{
		//  max size of each partial file
		int MAX_SIZE = 5000000;

		// calculate a maximum size of each chunk: a quarter of the file, capped at MAX_SIZE
		int maxChunk = 1000000;
		File f = new File(from);
		// Each chunk is a quarter of the file, capped at MAX_SIZE. For example, 10,000,000 bytes
		// gives 2,500,000, and 40,000,000 gives 10,000,000, which is capped to 5,000,000. Files
		// under 4 bytes give 0 and fall back to their full length.
		maxChunk = (int) (f.length() / 4);
		if (maxChunk > MAX_SIZE) maxChunk = MAX_SIZE;
		if (maxChunk == 0) maxChunk = (int) f.length();

		// prepare the multipart mime input stream
		String eol = "\r\n";
		// The boundary must not occur inside the file bytes, since the multipart body is split on
		// it.
		String boundary = "---------------------------7d12198401fa";
		String attachmentName = "thefile";
		String attachmentFileName = f.getName();
		String multiparthead =
			"--" + boundary + eol +        //
				"Content-Disposition: form-data; name=\"" + attachmentName + "\"; filename=\"" + attachmentFileName + "\"" + eol;
		String multiparthead2 = multiparthead + "Content-Type: application/octet-stream" + eol;
		String multipartend = eol + "--" + boundary + "--" + eol;

		// Buffered reader for request's response
		BufferedReader br = null;
		PrintWriter pw = null;

		HttpURLConnection httpConnection = (HttpURLConnection)( new URL( targetURL ) ).openConnection();

		httpConnection.setRequestMethod("POST");
		httpConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		httpConnection.setRequestProperty("Content-Length", Long.toString(multiparthead2.length() + f.length() + multipartend.length()));
		httpConnection.setRequestProperty("Cache-Control", "no-cache");
		httpConnection.setDoInput(true);
		httpConnection.setDoOutput(true);

		OutputStream output = httpConnection.getOutputStream();
		pw = new PrintWriter(output);
		// Part headers are written and flushed through the PrintWriter before raw bytes go to the
		// same stream, which keeps the two in order.
		pw.print(multiparthead2 + eol);
		pw.flush();

		// process each chunk that is open to the server.
		int chunkCounter = 1;
		int bytesRead = -1;
		FileInputStream bis = new FileInputStream(f);
		int realBuffSize = maxChunk;
		byte buffer[] = new byte[realBuffSize];
		// For an empty file the buffer has zero length, read returns 0, and no bytes are written.
		bytesRead = bis.read(buffer);
		while (bytesRead > 0)
		{
			output.write(buffer, 0, bytesRead);
			bytesRead = bis.read(buffer);
			chunkCounter++;
		}
		output.flush();
		bis.close();

		// The closing boundary must follow the last file byte, so it is written only after the
		// loop has drained the file.
		pw.println(multipartend);
		pw.flush();

		// obtain the output from the server
		br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
		// handle http return code
		int http_code = httpConnection.getResponseCode();
		String http_msg = httpConnection.getResponseMessage();
		// Any status other than 200 becomes an Exception that carries the code and message.
		if (http_code != HttpURLConnection.HTTP_OK)
		{
			br.close();
			throw new Exception("HTTP error " + String.valueOf(http_code) + ": " + http_msg);
		}
		// Only the first line of the reply is parsed, so the XML answer must arrive on a single
		// line.
		String line = br.readLine();
		br.close();

		// parse the data returned
		XMLReader parser = new XMLReader();
		parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", true);
		// External entities and external DTDs are not loaded from the server reply.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Reader nr = new StringReader(line);
		InputSource is = new InputSource(nr);
		parser.parse(is);
		Document payload = null;
		payload = parser.getDocument();

		// check if fault
		NodeList faultNodeList = payload.getElementsByTagName("SOAP-ENV:Fault");
		if (faultNodeList.getLength() != 0)
		{
			SOAPFault fault = SOAPResponse.unmarshalFault(payload);
			throw new SOAPException(fault, fault.getDescription());
		}
		// return result from the SOAP
		Node body = payload.getDocumentElement().getFirstChild();
		// The ID is read by position: the root's first child, then three levels of first children
		// down to a text node. A reply of any other shape fails here.
		return body.getFirstChild().getFirstChild().getFirstChild().getNodeValue();
	} // upload
}; // FileUploader
