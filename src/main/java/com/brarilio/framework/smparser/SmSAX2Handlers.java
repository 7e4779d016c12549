/*
 * Receives SAX events for SmParser and turns start-element, end-element and character events into
 * tokens on that parser's queue. It copies names, namespace URIs and attributes into the token.
 * Document start and end produce no tokens.
 */
package com.brarilio.framework.smparser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SmSAX2Handlers extends DefaultHandler
{

	/**
	 * Must be set before parsing, since every callback queues on this parser; SmParser.InitParser
	 * does this.
	 */
	public 	void setParser(SmParser parser)
	{
		m_Parser = parser;
	}

    public SmSAX2Handlers() {}

    public void startDocument () throws SAXException
    {
    }

    public void endDocument () throws SAXException
    {
    }

    public void startElement (String uri, String localNameStr,
                              String qNameStr, Attributes attributes)
            throws SAXException
    {
        TToken t_token;
        t_token = m_Parser.addNewTokenToQueue(TTokenType.ttStartElement);

		// Each attribute keeps its local name and URI; the prefix is always stored empty.
		for(int i = 0; i < attributes.getLength(); i++) {
		  SmXMLAttribute attribute = new SmXMLAttribute();
		  attribute.put_Name(attributes.getLocalName(i));
		  attribute.put_Namespace(attributes.getURI(i));
		  attribute.put_Prefix("");
		  attribute.put_Value(attributes.getValue(i));
		  t_token.StartElement.AttributeList.AddItem(attribute);
 		}

		t_token.StartElement.URI = uri;
		t_token.StartElement.localName = localNameStr;
		// URI and local name joined by a bar; an element without a namespace gives "|name".
		t_token.StartElement.rawName = t_token.StartElement.URI + "|" +t_token.StartElement.localName;
    }

    public void endElement (String uri, String localNameStr, String qNameStr)
            throws SAXException
    {
        TToken t_token;
        t_token = m_Parser.addNewTokenToQueue(TTokenType.ttEndElement);
		t_token.EndElement.URI = uri;
		t_token.EndElement.localName = localNameStr;
		t_token.EndElement.rawName = t_token.EndElement.URI + "|" +t_token.EndElement.localName;
    }

    /**
     * One token per call; a parser may split one text run over several calls, so consumers join
     * adjacent character tokens.
     */
    public void characters (char ch [], int start, int length)
            throws SAXException
    {
        TToken t_token;
        t_token = m_Parser.addNewTokenToQueue(TTokenType.ttCharacters);
		t_token.Characters.sCharacters = String.copyValueOf(ch,start,length);
		t_token.Characters.iLength = length;

    }

    // private
    private SmParser m_Parser;

}
