package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;

import java.io.Reader;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/***************************************************
 * 	Represents a SOAP response and manages the unmarshalizing code into a 
 * 	response object
 * 
 ***************************************************/
public class SOAPResponse
{
	//	Fields	 
	private boolean isFault = false;
	private SOAPFault fault = null;
	private Object value;
	private String methodName = null;
	private String payload;

	/**
	 *	Constructor
	 */
	public SOAPResponse(String methodNameIn, String payloadIn)
	{
		methodName = methodNameIn;
		payload = payloadIn;
	} // Constructor

	/**
	 *	Retrieves the value of the SOAPResponse
	 * 
	 *@return Object	Value of SOAPResponse as an object
	 */
	public Object getValue()
	{
		return value;
	} // getValue

	/**
	 *	Unmarshals the SOAP message into the value object
	 *
	 * @throws SOAPException	 SOAP exception
	 */
	public void unmarshal() throws SOAPException
	{
		try
		{
			// assume data is a SOAP envelope
			if (payload.indexOf("SOAP-ENV:Envelope") == -1)
				throw new SOAPException(payload);
			XMLReader parser = new XMLReader();
			parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
			// External entities and external DTDs are not loaded from the reply.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Reader nr = new StringReader(payload);
			InputSource is = new InputSource(nr);
			parser.parse(is);
			Document payload = parser.getDocument();
			// check if fault
			NodeList faultNodeList = payload.getElementsByTagName("SOAP-ENV:Fault");
			if (faultNodeList.getLength() != 0)
			{
				SOAPFault sf = unmarshalFault(payload);
				// The fault is stored before throwing, so isFault and getFault still report it
				// afterwards.
				isFault = true;
				fault = sf;
				throw new SOAPException(sf, sf.getDescription());
			} //if

			// Parse the data
			//==================================
			// Check the node name
			String nodeName = "STES:" + methodName + "Response";
			NodeList nodeList = payload.getElementsByTagName(nodeName);
			if (nodeList.getLength() == 0)
			{
				nodeName = methodName + "Response";
				nodeList = payload.getElementsByTagName(nodeName);
				if (nodeList.getLength() == 0)
				{
					nodeName = "NS2:" + methodName + "Response";
					nodeList = payload.getElementsByTagName(nodeName);
				}
			}
			// If no response element is found, value stays null without any error.
			if (nodeList.getLength() != 0)
			{
				Node responseElement = nodeList.item(0);
				if (responseElement != null)
				{
					String titl = responseElement.getNodeName(); //could be:  CreateContextResponse, etc.
					XMLDeserializer deserializer = new XMLDeserializer();

					// ReleaseContext yields no value. CreateContext deserializes the response
					// element itself; other methods use the first child of the envelope root.
					if (!methodName.startsWith("ReleaseContext")) //ReleaseContext is SOAP procedure which doesn't return data
						if (methodName.equals("CreateContext")) //Special method which returns session handle
							value = deserializer.deserializeResponse(responseElement);
						else //Any other method where retrieved data should be retrieved from something like <AppendRowsetResponse>[...result...]</AppendRowsetResponse>
							value = deserializer.deserializeResponse(payload.getDocumentElement().getFirstChild());
				} // End if
			} // End if
		} //try
		catch (SOAPException e)
		{
			// Rebuilding keeps the fault of a SOAPException; other exceptions keep only their
			// text.
			throw new SOAPException(e.getFault(), e.getMessage());
		}
		catch (Exception ex)
		{
			throw new SOAPException(ex.toString());
		} // try/catch
	} // unmarshal
	  /**
	   * unmarshalFault extracts a soap fault exception from a SOAP exception
	   * response object This is exposed publicly for use in socket and asp
	   * connectors
	   */
	public static SOAPFault unmarshalFault(Document payloadIn) throws SOAPException
	{
		try
		{
			String faultCode = null;
			String faultString = null;
			String detailMsg = null;

			NodeList nodeList;

			// Sets the faultcode
			nodeList = payloadIn.getElementsByTagName("faultcode");
			// If several faultcode elements exist the last one wins, and one without a child
			// throws, reported as SOAPException.
			for (int ii = 0; ii < nodeList.getLength(); ii++)
			{
				Node aNode = nodeList.item(ii);
				String aTxt = aNode.getFirstChild().getNodeValue();
				faultCode = aTxt;
			}

			// Sets the faultstring
			nodeList = payloadIn.getElementsByTagName("faultstring");
			for (int ii = 0; ii < nodeList.getLength(); ii++)
			{
				Node aNode = nodeList.item(ii);
				String aTxt = aNode.getFirstChild().getNodeValue();
				faultString = aTxt;
			}

			// Sets the Exception Message
			nodeList = payloadIn.getElementsByTagName("STES:Message");
			// Only the first STES:Message is used; detailMsg stays null when there is none.
			if (nodeList.getLength() > 0)
			{
				Node messageParent = nodeList.item(0);
				Node messageTxt = XMLTools.getTextOnlyChild(messageParent);
				detailMsg = messageTxt.getNodeValue();
			}

			return new SOAPFault(faultCode, faultString, detailMsg);

		}
		catch (Exception ex)
		{
			throw new SOAPException(ex.getMessage());
		} //try-catch
	} // unmarshalFault

	/**
	 * determine if SOAP talks report a fault from the server
	 */
	public boolean isFault()
	{
		return isFault;
	}

	/**
	 * get the soap fault object
	 */
	public SOAPFault getFault()
	{
		return fault;
	};
} // SOAPResponse
