package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.xmlparser.xmlutils.XMLReader;
import com.dassault_systemes.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Manages a SOAP call - including unmarshaling of the SOAP call
 * 
 */
class SOAPCall implements ISOAPCall
{
	private static CATIMonitor _trace = CATMonitorManager.get("Smartlets");
	private String targetObjectURI = null;
	private String methodName = null;
	private URL serverURL = null;
	private String serverObjectName = null;
	private String UploadURL;
	/**
	 * Constructor
	 * 
	 */
	public SOAPCall(String UploadURLin)
	{
		// UploadURL is used only to post AttachedFile parameter values while the payload is being
		// built.
		UploadURL = UploadURLin;
	} // Constructor

	/**
	 * executes a SOAP Call and returns the response of the service.
	 * 
	 * @param	serverURLin
	 *				The server URL end point
	 * @param	methodNameNSURIin
	 *				Namespace end point
	 * @param	serverObjectNamein
	 *				the name of the service object at the server
	 * @param	methodNamein
	 *				the name of the service object method
	 * @param	paramsIn
	 *				holds the method parameters
	 */
	public Object invoke(URL serverURLin, String serverObjectNamein, String methodNamein, String methodNameNSUR, Hashtable paramsIn) throws SOAPException
	{
		// only the parameter names are traced, the values may hold credentials
		if( _trace.isTracing( 1 ) )
			_trace.traceText("serverURL = " + serverURLin + "\nserverObjectName = " + serverObjectNamein + "\nmethodName = " + methodNamein + "\nmethodNameNSURI = " + methodNameNSUR + "\nparams = " + (paramsIn == null ? null : paramsIn.keySet()));

		serverURL = serverURLin;
		serverObjectName = serverObjectNamein;

		// Creates the SOAP request XML doc
		Document soap = createPayloadXML(methodNamein, methodNameNSUR, paramsIn);

		// Writes the document to a string 
		String requestDoc = marshal(soap);

		// Makes the request to the server
		ServerConnector connector = new ServerConnector();
		connector.setRequestContent(requestDoc);
		SOAPResponse response = connector.postSOAPRequest(serverObjectNamein, serverURLin, methodNamein);

		// Extracts the value from the response
		return response.getValue();
	} // invoke

	/**
	 * create a payload XML document which is a SOAP message.
	 * 
	 * @param methodNameIn
	 *            string which holds the method's name
	 * @param methodNameNSURIin
	 *            string which holds the namespace URI
	 * @param paramsIn
	 *            record of key+val pairs of parameters
	 * @return Document which represents the SOAP message
	 */
	private Document createPayloadXML(String methodNameIn, String methodNameNSURIin, Hashtable paramsIn) throws SOAPException
	{
		Document xmlDoc = null;

		try
		{
			// Create a new document
			xmlDoc = (new XMLReader()).newDocument();

			// Gets the Envelope into the XML
			Element envelopeElm = xmlDoc.createElement("SOAP-ENV:Envelope");
			envelopeElm.setAttribute("xmlns:SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
			envelopeElm.setAttribute("xmlns:SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
			xmlDoc.appendChild(envelopeElm);

			// Creates the Body
			Element bodyElm = xmlDoc.createElement("SOAP-ENV:Body");
			envelopeElm.appendChild(bodyElm);

			// Gets the Methods Node into the Body
			Element methodElm = xmlDoc.createElement("STES:" + methodNameIn);
			// Binds the STES prefix that AttachedFile values use in their xsi:type.
			methodElm.setAttribute("xmlns:STES", methodNameNSURIin);

			// Add dictionary namespace definition to dictionary items
			if (methodNameIn.equals("Execute"))
				methodElm.setAttribute("xmlns:sof", "http://www.brarilio.com/dev/ns/SOF/2.0");

			bodyElm.appendChild(methodElm);

			// check each method individually:
			// ========================================================================
			// new session request which returns a session handle
			if (methodNameIn.equals("CreateContext"))
			{
				bodyElm.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
				bodyElm.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
				Element connectionStringElm = xmlDoc.createElement("ConnectionString");
				connectionStringElm.setAttribute("xsi:type", "xsd:string");
				// paramsIn is not checked here. A null table throws NullPointerException, which
				// the catch below turns into SOAPException.
				connectionStringElm.appendChild(xmlDoc.createTextNode((String) paramsIn.get("ConnectionString")));
				methodElm.appendChild(connectionStringElm);
			}

			// session release request, carrying the session handle
			if (methodNameIn.equals("ReleaseContext"))
			{
				if (paramsIn == null)
					throw new SOAPException("Missing parameter for ReleaseContext request.");

				bodyElm.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
				bodyElm.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
				Element contextHandleElm = xmlDoc.createElement("ContextHandle");
				contextHandleElm.setAttribute("xsi:type", "xsd:string");
				methodElm.appendChild(contextHandleElm);
				contextHandleElm.appendChild(xmlDoc.createTextNode((String) paramsIn.get("ContextHandle")));
			}

			// Execute: sets a method call
			if (methodNameIn.equals("Execute"))
			{
				if (paramsIn == null)
					throw new SOAPException("Missing parameters for Execute request.");

				// retrieve and handle parameters
				Element contextHandleElm = xmlDoc.createElement("ContextHandle");
				methodElm.appendChild(contextHandleElm);
				contextHandleElm.appendChild(xmlDoc.createTextNode((String) paramsIn.get("ContextHandle")));

				Element scriptLanguageElm = xmlDoc.createElement("ScriptLanguage");
				methodElm.appendChild(scriptLanguageElm);
				scriptLanguageElm.appendChild(xmlDoc.createTextNode((String) paramsIn.get("ScriptLanguage")));

				Element scriptElm = xmlDoc.createElement("Script");
				methodElm.appendChild(scriptElm);
				// CDATA lets the script text pass without escaping its markup characters.
				scriptElm.appendChild(xmlDoc.createCDATASection((String) paramsIn.get("Script")));

				// creates the parameters collection which is a sof:Dict 
				Element paramsElm = xmlDoc.createElement("Params");
				// A null array still produces an empty Params element with a count of 0.
				Parameter parameters[] = (Parameter[]) paramsIn.get("Params");

				bodyElm.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
				bodyElm.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

				methodElm.appendChild(paramsElm);

				// Only non-null entries are counted, so arrayType matches the DictionaryItem
				// children. For example, [a, null, b] gives sof:DictionaryItem[2].
				int retcount = 0;
				if (parameters != null && parameters.length > 0)
				{
					for (int ii = 0; ii < parameters.length; ii++)
					{
						Parameter tp = parameters[ii];
						if (tp != null)
						{
							retcount++;

							// format of dict items:
							// <sof:DictionaryItem>
							// <key xsi:type="xsd:string">name</key>
							// <value xsi:type="xsd:string">the.value</value>
							// </sof:DictionaryItem>
							Element dictItemElm = xmlDoc.createElement("sof:DictionaryItem");
							Element keyElm = xmlDoc.createElement("key");

							// calculate param's key type
							String dt_n = tp.getName().getClass().getName();
							Class pc = tp.getName().getClass();
							if (pc == Integer.class)
								dt_n = "int";
							else if (pc == Float.class)
								dt_n = "float";
							else if (pc == Double.class)
								dt_n = "double";
							else if (pc == String.class)
								dt_n = "string";
							else if (pc == Boolean.class)
								dt_n = "boolean";
							else if (pc == Short.class) dt_n = "short";

							keyElm.setAttribute("xsi:type", "xsd:" + dt_n);
							Text text8 = xmlDoc.createTextNode(tp.getName().toString());
							keyElm.appendChild(text8);
							dictItemElm.appendChild(keyElm);

							Element valueElm = xmlDoc.createElement("value");

							// calculate param's value type
							String dt_v = tp.getValue().getClass().getName();
							String transitional_value = tp.getValue().toString();
							pc = tp.getValue().getClass();
							if (pc == Integer.class)
								dt_v = "int";
							else if (pc == Float.class)
								dt_v = "float";
							else if (pc == Double.class)
								dt_v = "double";
							else if (pc == String.class)
								dt_v = "string";
							else if (pc == Boolean.class)
								dt_v = "boolean";
							else if (pc == Short.class)
								dt_v = "short";
							else if (pc == java.sql.Date.class)
							{
								dt_v = "date";
							}
							else if (pc == java.sql.Time.class)
							{
								dt_v = "time";
							}
							else if (pc == java.sql.Timestamp.class || pc == Date.class)
							{
								dt_v = "dateTime";
							}
							else if (pc == AttachedFile.class)
								dt_v = "AttachedFile";

							// Attached files are uploaded before the request and sent by
							// reference. Filename holds the bare name and FileId holds what the
							// upload endpoint returned.
							if (dt_v.compareTo("AttachedFile") == 0)
							{
								valueElm.setAttribute("xsi:type", "STES:" + dt_v);
								// perform uploading action
								String partialFileName = ((AttachedFile) tp.getValue()).getFileName();
								Element uploaded_file_name = xmlDoc.createElement("Filename");
								uploaded_file_name.setAttribute("xsi:type", "xsd:" + "string");
								// Only the last path segment is sent, while the full path is used
								// to read the file.
								uploaded_file_name.appendChild(xmlDoc.createTextNode(this.getFileName(partialFileName)));
								valueElm.appendChild(uploaded_file_name);

								Element uploaded_file_id = xmlDoc.createElement("FileId");
								uploaded_file_id.setAttribute("xsi:type", "xsd:" + "string");
								String uploaded_raw_file_name = (new FileUploader(UploadURL)).upload(partialFileName);
								uploaded_file_id.appendChild(xmlDoc.createTextNode(uploaded_raw_file_name));
								valueElm.appendChild(uploaded_file_id);
							}
							else
							{
								// <value xsi:type="xsd:string">my value</value>
								valueElm.setAttribute("xsi:type", "xsd:" + dt_v);
								// handle any special datatypes
								if (dt_v.compareTo("date") == 0)
								{
									transitional_value = DateTimeUtils.dateToISO8601String((Date) tp.getValue());
								}
								else if (dt_v.compareTo("time") == 0)
								{
									transitional_value = DateTimeUtils.timeToISO8601String((Date) tp.getValue());
								}
								else if (dt_v.compareTo("dateTime") == 0)
								{
									transitional_value = DateTimeUtils.timeStampToISO8601String((Date) tp.getValue());
								}
								Text text9 = xmlDoc.createTextNode(transitional_value);
								valueElm.appendChild(text9);
							}

							// compile the dict_item:
							dictItemElm.appendChild(valueElm);
							// add the dict_item to the dict (Params):
							paramsElm.appendChild(dictItemElm);
						}
					}
				}
				// The count is set after the loop, once the number of items is known.
				paramsElm.setAttribute("SOAP-ENC:arrayType", "sof:DictionaryItem[" + retcount + "]");
			}
		}
		catch (Exception ex)
		{
			// Every failure, including upload and HTTP errors, is rewrapped keeping only its
			// toString text.
			throw new SOAPException(ex.toString());
		}
		return xmlDoc;
	} // createPayloadXML

	/**
	 * Marshals a document to a string
	 * 
	 * @param docIn
	 *            The Document to marshal
	 * 
	 * @return The document marshaled as a string
	 * 
	 * @throws SOAPException
	 *             runtime exception
	 */
	private String marshal(Document docIn) throws SOAPException
	{
		String retval = null;

		try
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			XMLWriter xmlWriter = new XMLWriter(byteArrayOutputStream);

			xmlWriter.print(docIn);

			// Decoded as UTF-8, the encoding the writer declares.
			retval = byteArrayOutputStream.toString("UTF-8");

			// Removes the XML intro statement
			int xmlIntro = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length() + 1;
			retval = retval.substring(xmlIntro);
		}
		catch (Exception ex)
		{
			throw new SOAPException(ex.toString());
		}

		return retval;
	} // Marshal

	/**
	 * Takes a full path file name and returns only the filename portion (no
	 * path)
	 * 
	 * @param filename
	 *            The filename in path format (like C:\Path\filename.txt)
	 * 
	 * @return a string of the filename without a path (like filename.txt)
	 */
	private String getFileName(String filenameIn)
	{
		// File.getName splits on the platform separator, so a backslash path is shortened only on
		// Windows.
		return (new File(filenameIn)).getName();
	} // getFileName
} // SOAPCall
