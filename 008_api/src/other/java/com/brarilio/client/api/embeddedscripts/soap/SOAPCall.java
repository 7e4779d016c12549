/*
 * Sends one SOAP request and returns the value of the parsed reply. invoke builds a DOM envelope
 * with createPayloadXML, turns it into a string with marshal, and passes that string to a new
 * ServerConnector, which posts it and returns a SOAPResponse. The request body depends on the
 * method name: CreateContext, ReleaseContext and Execute each get their own child elements. For
 * Execute, each Parameter becomes a typed dictionary item, and AttachedFile values are uploaded to
 * the constructor's upload URL first. Class objects used for type matching are loaded lazily into
 * static fields shared by every instance.
 */
package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.xmlparser.xmlutils.XMLServices;
import com.dassault_systemes.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class SOAPCall implements ISOAPCall {
	
	/**
	 * A single trace monitor shared by all instances; level 1 turns on tracing of the call
	 * arguments.
	 */
	private static CATIMonitor _trace=CATMonitorManager.get("Smartlets");
	private String targetObjectURI = null;
	private String methodName = null;

	private URL serverURL = null;
	private String serverObjectName = null;
	/**
	 * The upload address handed to a new FileUploader for each AttachedFile parameter while the
	 * payload is built.
	 */
	private String UploadURL;

	public SOAPCall(String UploadURL) {
		this.UploadURL = UploadURL; 
	}

	/**
	 * URN becomes the namespace of the STES prefix on the method element, and targetObjectURI is
	 * sent as the SOAPAction header. Any failure while building, marshalling, posting or
	 * unmarshalling reaches the caller as a SOAPException.
	 */
	public Object invoke(URL serverURL, String targetObjectURI, String methodName, String URN, Hashtable params) throws SOAPException {
		if (_trace.isTracing(1)) { _trace.traceText("serverURL = " + serverURL + "\n" +
						"serverObjectName = " + targetObjectURI + "\n" +
						"methodName = " + methodName + "\n" +
						"methodNameNSURI = " + URN + "\n" +
						"params = " + params); }
		
		this.serverURL = serverURL;
		this.serverObjectName = targetObjectURI;
		
		Document requestDOM = createPayloadXML(methodName, URN, params);
		String httpPayload = marshal(requestDOM);
		
		// A fresh connector per call, because it keeps the request and response text of a single
		// exchange.
		ServerConnector connector = new ServerConnector();
		connector.setRequestContent(httpPayload);
		SOAPResponse res = connector.postSOAPRequest(targetObjectURI, serverURL, methodName);
		return res.getValue();
	}
	
	/**
	 * The Body holds a single element named after the method, for example STES:Execute. Method
	 * names other than the three handled here produce that element with no children.
	 */
	private Document createPayloadXML(String methodName, String methodNameNSURI, Hashtable params) throws SOAPException {
		Document requestDOM = null;

		try {
			requestDOM = XMLServices.getInstance().createDocumentImpl();

			// SOAP-ENC is declared here because the Params element later uses SOAP-ENC:arrayType.
			Element envelopeDOM = requestDOM.createElement("SOAP-ENV:Envelope");
			envelopeDOM.setAttribute("xmlns:SOAP-ENV","http://schemas.xmlsoap.org/soap/envelope/");
			envelopeDOM.setAttribute("xmlns:SOAP-ENC","http://schemas.xmlsoap.org/soap/encoding/");
			requestDOM.appendChild(envelopeDOM);
			
			Element bodyDOM = requestDOM.createElement("SOAP-ENV:Body");
			envelopeDOM.appendChild(bodyDOM);
			
			Element methodDOM = requestDOM.createElement("STES:" + methodName);
			methodDOM.setAttribute("xmlns:STES",methodNameNSURI);
			// The sof prefix is declared only for Execute, the one method whose children use
			// sof:DictionaryItem.
			if (methodName.equals("Execute")) {
				methodDOM.setAttribute("xmlns:sof","http://www.brarilio.com/dev/ns/SOF/2.0");
			}
			bodyDOM.appendChild(methodDOM);

			if (methodName.equals("CreateContext")) {
				// xsi and xsd are declared on Body so that the xsi:type="xsd:string" attribute on
				// the children can be resolved.
				bodyDOM.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
				bodyDOM.setAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");

				Element connStrDOM = requestDOM.createElement("ConnectionString");
				connStrDOM.setAttribute("xsi:type","xsd:" + "string");
				connStrDOM.appendChild(requestDOM.createTextNode((String)params.get("ConnectionString")));
				methodDOM.appendChild(connStrDOM);
			}

			if (methodName.equals("ReleaseContext")) {
				if (params == null) {
					throw new SOAPException("Missing parameter for ReleaseContext request.");
				}
				bodyDOM.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
				bodyDOM.setAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");

				Element ctxHandleDOM = requestDOM.createElement("ContextHandle");
				ctxHandleDOM.setAttribute("xsi:type","xsd:" + "string");
				methodDOM.appendChild(ctxHandleDOM);

				ctxHandleDOM.appendChild(requestDOM.createTextNode((String)params.get("ContextHandle")));
			}

			// Children are added in this order: ContextHandle, ScriptLanguage, Script, then
			// Params.
			if (methodName.equals("Execute")) {
				if (params == null) {
					throw new SOAPException("Missing parameters for Execute request.");
				}
				
				Node ctxHandleChildDOM = requestDOM.createElement("ContextHandle");
				methodDOM.appendChild(ctxHandleChildDOM);
				ctxHandleChildDOM.appendChild(requestDOM.createTextNode((String)params.get("ContextHandle")));

				Node scriptLangDOM = requestDOM.createElement("ScriptLanguage");
				methodDOM.appendChild(scriptLangDOM);
				scriptLangDOM.appendChild(requestDOM.createTextNode((String)params.get("ScriptLanguage")));

				Node scriptDOM = requestDOM.createElement("Script");
				methodDOM.appendChild(scriptDOM);
				// A CDATA section carries the script text so that characters such as < and & need
				// no escaping.
				scriptDOM.appendChild(requestDOM.createCDATASection((String)params.get("Script")));

				
				Element paramsParentDOM = requestDOM.createElement("Params");
				// The "Params" entry must hold a Parameter[] or be missing. A missing entry gives
				// an empty Params element, and any other type fails the cast, which the catch
				// below turns into a SOAPException.
				Parameter[] paramsArray = (Parameter[])params.get("Params");
				bodyDOM.setAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");
				bodyDOM.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
				methodDOM.appendChild(paramsParentDOM);

				// Only non-null entries are counted. With an array of three entries and one null,
				// arrayType becomes sof:DictionaryItem[2].
				int paramsCount = 0;
				int count = paramsArray == null ? 0 : paramsArray.length;
				if (count > 0) {
					for (int i=0; i<count; i++) {
						Parameter param = paramsArray[i];
						if (param == null) {
							continue;
						}

						paramsCount++;
						
						Node paramDOM = requestDOM.createElement("sof:DictionaryItem");

						Element keyDOM = requestDOM.createElement("key");
						// The type starts as the full class name and is replaced only for the six
						// wrapper types. A Long key therefore gets xsi:type "xsd:java.lang.Long".
						String type = param.getName().getClass().getName();
						Class typeClass = param.getName().getClass();
						// Each test first compares against the cached Class. If the cache is still
						// null, it loads and stores the class, then compares again. The match is
						// on the exact class, so a subclass of a listed type falls through.
						if (typeClass == classInteger || typeClass == (classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger)) {
							type = "int";
						}
						else if (typeClass == classFloat || typeClass == (classFloat == null ? (classFloat = classForName("java.lang.Float")) : classFloat)) {
							type = "float";
						}
						else if (typeClass == classDouble || typeClass == (classDouble == null ? (classDouble = classForName("java.lang.Double")) : classDouble)) {
							type = "double";
						}
						else if (typeClass == classString || typeClass == (classString == null ? (classString = classForName("java.lang.String")) : classString)) {
							type = "string";
						}
						else if (typeClass == classBoolean || typeClass == (classBoolean == null ? (classBoolean = classForName("java.lang.Boolean")) : classBoolean)) {
							type = "boolean";
						}
						else if (typeClass == classShort || typeClass == (classShort == null ? (classShort = classForName("java.lang.Short")) : classShort)) {
							type = "short";
						}
						keyDOM.setAttribute("xsi:type","xsd:" + type);
						keyDOM.appendChild(requestDOM.createTextNode(param.getName().toString()));
						paramDOM.appendChild(keyDOM);
						paramsParentDOM.appendChild(paramDOM);

						Element valueDOM = requestDOM.createElement("value");
						// Values support the key types plus the SQL date types, java.util.Date and
						// AttachedFile. Because the test is exact, a java.sql.Date maps to "date"
						// and not to the java.util.Date branch.
						type = param.getValue().getClass().getName();
						String valueStr = param.getValue().toString();
						typeClass = param.getValue().getClass();
						if (typeClass == classInteger || typeClass == (classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger)) {
							type = "int";
						}
						else if (typeClass == classFloat || typeClass == (classFloat == null ? (classFloat = classForName("java.lang.Float")) : classFloat)) {
							type = "float";
						}
						else if (typeClass == classDouble || typeClass == (classDouble == null ? (classDouble = classForName("java.lang.Double")) : classDouble)) {
							type = "double";
						}
						else if (typeClass == classString || typeClass == (classString == null ? (classString = classForName("java.lang.String")) : classString)) {
							type = "string";
						}
						else if (typeClass == classBoolean || typeClass == (classBoolean == null ? (classBoolean = classForName("java.lang.Boolean")) : classBoolean)) {
							type = "boolean";
						}
						else if (typeClass == classShort || typeClass == (classShort == null ? (classShort = classForName("java.lang.Short")) : classShort)) {
							type = "short";
						}
						else if (typeClass == classSqlDate || typeClass == (classSqlDate == null ? (classSqlDate = classForName("java.sql.Date")) : classSqlDate)) {
							type = "date";
						}
						else if (typeClass == classSqlTime || typeClass == (classSqlTime == null ? (classSqlTime = classForName("java.sql.Time")) : classSqlTime)) {
							type = "time";
						}
						else if (typeClass == classSqlTimestamp || typeClass == (classSqlTimestamp == null ? (classSqlTimestamp = classForName("java.sql.Timestamp")) : classSqlTimestamp)) {
							type = "dateTime";
						}
						else if (typeClass == classUtilDate || typeClass == (classUtilDate == null ? (classUtilDate = classForName("java.util.Date")) : classUtilDate)) {
							type = "dateTime";
						}
						else if (typeClass == classAttachedFile || typeClass == (classAttachedFile == null ? (classAttachedFile = classForName("com.brarilio.client.api.embeddedscripts.soap.AttachedFile")) : classAttachedFile)) {
							type = "AttachedFile";
						}

						
						// An attached file is sent as a reference, not as its content. The upload
						// happens here, before the SOAP request is posted, and an upload failure
						// aborts the whole call.
						if (type.compareTo("AttachedFile") == 0) 
						{
							valueDOM.setAttribute("xsi:type","STES:" + type);
							String fname = ((AttachedFile)param.getValue()).getFileName();
							
							Element e = requestDOM.createElement("Filename");			
							e.setAttribute("xsi:type", "xsd:string");
							// Only the last path element is sent. For example, "/tmp/in/a.txt"
							// becomes "a.txt", while the full path is what gets uploaded.
							String fileName = getFileName(fname);
							e.appendChild(requestDOM.createTextNode(fileName));
							valueDOM.appendChild(e);
							
							e = requestDOM.createElement("FileId");					
							e.setAttribute("xsi:type", "xsd:string");									
							FileUploader uploader = new FileUploader(UploadURL);																				
							String id = uploader.upload(fname);																					
							e.appendChild(requestDOM.createTextNode(id));
							valueDOM.appendChild(e);							
						} 
						else 
						{
							valueDOM.setAttribute("xsi:type","xsd:" + type);
							// Date types are formatted through DateTimeUtils. All other values use
							// toString, so Boolean.TRUE becomes "true".
							if (type.compareTo("date") == 0)
							{
								valueStr = DateTimeUtils.dateToISO8601String((java.util.Date)param.getValue());
							} else if (type.compareTo("time") == 0) {	
								valueStr = DateTimeUtils.timeToISO8601String((java.util.Date)param.getValue());
							} else if (type.compareTo("dateTime") == 0) {
								valueStr = DateTimeUtils.timeStampToISO8601String((java.util.Date)param.getValue());
							}
							valueDOM.appendChild(requestDOM.createTextNode(valueStr));
						}
						paramDOM.appendChild(valueDOM);						
					} // for
				} // if

				// Set even when nothing was added, giving sof:DictionaryItem[0].
				paramsParentDOM.setAttribute("SOAP-ENC:arrayType", "sof:DictionaryItem" + "[" + paramsCount + "]");
			}
		}
		catch (Exception e) {
			// Checked and runtime exceptions alike become a SOAPException carrying only the
			// original exception's toString text.
			throw new SOAPException(e.toString());
		}

		return requestDOM;
	}

	/**
	 * The writer's output is decoded as UTF-8. The declaration is 38 characters long, so the
	 * returned string starts at index 39, which assumes a single line-break character follows the
	 * declaration.
	 */
	private String marshal(Document doc) throws SOAPException {
		ByteArrayOutputStream outputStream = null;

		try {
			outputStream = new ByteArrayOutputStream();
			XMLWriter xmlWriter = new XMLWriter(outputStream);
			xmlWriter.print(doc);

			// skip the XML declaration and the line break after it
			int startOfActualXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length() + 1;
			return outputStream.toString("UTF-8").substring(startOfActualXML);
		}
		catch (Exception e) {
			throw new SOAPException(e.toString());
		}
	}
	
	private String getFileName(String fileName)
	{
		// Splits on the platform's path separator, so a name with no separator comes back
		// unchanged.
		return new File(fileName).getName();
	}	
	
	/**
	 * A missing class is rethrown as NoClassDefFoundError. Being an Error, it passes through the
	 * catch(Exception) in createPayloadXML instead of becoming a SOAPException.
	 */
	static Class classForName(String pClassName) {
			try {
				return Class.forName( pClassName );
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}


	/**
	 * Lazy caches filled by the comparisons in createPayloadXML. Filling one twice stores the same
	 * Class object again.
	 */
	static Class classInteger;
	static Class classFloat;
	static Class classDouble;
	static Class classString;
	static Class classBoolean;
	static Class classShort;
	
	static Class classSqlDate;
	static Class classSqlTime;
	static Class classSqlTimestamp;
	static Class classUtilDate;
	
	static Class classAttachedFile;
}
