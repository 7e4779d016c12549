/*
 * Gives pull-style access to a SAX parse. init picks a SAX reader, registers SmSAX2Handlers as the
 * content handler and calls next, which parses the whole input at once. The handler turns each
 * start element, end element and text event into a TToken appended to FQueue. The caller reads the
 * head with get_Current, tests it with isAtStartElement, isAtEndElement and getAttributeValue, and
 * advances with next until get_AtEnd is true. init must come before any other call, and a parse
 * error surfaces from init as a RuntimeException.
 */
package com.brarilio.framework.smparser;

import java.io.StringReader;
import java.util.LinkedList;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class  SmParser
{
	protected String DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";
	protected String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
	protected  String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";

	// Data
	private SmSAX2Handlers 			handler;
	/**
	 * Set only by the DefaultHandler constructor, which clears handler; events then go here and
	 * nothing is queued, so get_AtEnd turns true during init.
	 */
	private DefaultHandler			customHandler;
	private XMLReader  				FXMLParser = null;
	/**
	 * Tokens in document order; the head is the current token.
	 */
	private LinkedList 				FQueue;
	public boolean					FAtEnd = false;
    public boolean FDone  = false;
	public String					FEncoding;
	private InputSource 			FinputSource;
	/**
	 * Set false after the first successful parse and not reset by init, so one instance parses at
	 * most one input.
	 */
	public boolean                  FIsFirstToken = true;
	public boolean                  FNotEOF = true;

	// Constructors
	public SmParser()
	{
		handler                = new SmSAX2Handlers();
		FQueue                 = new LinkedList();
	}

	public SmParser (DefaultHandler custHandler)
	{
		this();
		customHandler = custHandler;
		handler = null;
	}

	public void init(String xmlStr)
	{
		FAtEnd           = false;
		StringReader stringReader = new StringReader (xmlStr);
		FinputSource                = new InputSource (stringReader);
		InitParser();

	}

	public void init(InputSource istream)
	{
		FAtEnd           = false;
		FinputSource                = istream;
		InitParser();
	}

	/**
	 * Tries a fixed list of SAX implementations in order, then the platform default; if none can
	 * be created, a NoClassDefFoundError is thrown.
	 */
	private void InitParser()
	{
		try
		{

			try
			{
				FXMLParser = XMLReaderFactory.createXMLReader(DEFAULT_PARSER_NAME);
			}
			catch (SAXException e)
			{

				try
				{
					FXMLParser = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
				}
				catch(SAXException e1)
				{

					try
					{
						FXMLParser = XMLReaderFactory.createXMLReader("com.sun.org.apache.xerces.internal.parsers.SAXParser");
					}
					catch(SAXException e2)
					{
						try
						{
							FXMLParser = XMLReaderFactory.createXMLReader("gnu.xml.aelfred2.XmlReader");

						}
						catch (SAXException e3)
						{
							try
							{
								FXMLParser = XMLReaderFactory.createXMLReader("com.bluecast.xml.Piccolo");
							}
							catch (SAXException e4)
							{
								try
								{
									FXMLParser = XMLReaderFactory.createXMLReader("oracle.xml.parser.v2.SAXParser");
								}
								catch (SAXException e5)
								{
									try
									{
										FXMLParser = XMLReaderFactory.createXMLReader();
									} catch (SAXException e6)
									{
										throw new NoClassDefFoundError("No SAX parser is available");
									}
								}
							}
						}
					}
				}

			}

			// Namespace processing fills the URI and local name that the isAt and
			// getAttributeValue checks compare.
			FXMLParser.setFeature (NAMESPACES_FEATURE_ID, true);
			FXMLParser.setFeature (VALIDATION_FEATURE_ID, false);
			// Do not resolve external entities
			try { FXMLParser.setFeature ("http://xml.org/sax/features/external-general-entities", false); } catch (SAXException ignored) {}
			// Each entity feature is set in its own try, so a reader that does not recognise one
			// still finishes setup.
			try { FXMLParser.setFeature ("http://xml.org/sax/features/external-parameter-entities", false); } catch (SAXException ignored) {}
		}
		catch (Exception ex)
		{
		}

		if(handler != null)
		{
			handler.setParser(this);
			FXMLParser.setContentHandler(handler);
		}else{
			FXMLParser.setContentHandler(customHandler);
		}
        // With the queue empty, next() runs the whole parse, leaving the first token current.
        next();
    }


	public TToken get_Current()
	{
		checkNotAtEnd();

		return (TToken) FQueue.getFirst();
	}

	public void checkNotAtEnd()
	{
		if (FAtEnd)
		{
			return;
		}
	}

	public boolean get_AtEnd()
	{
		return FAtEnd;
	}

	/**
	 * Example: with tokens [start object, end object], the first call leaves end object current;
	 * the second empties the queue, finds nothing more to parse and sets FAtEnd.
	 */
	public void next()
	{
		checkNotAtEnd();
		if (!FQueue.isEmpty())
		{
			FQueue.removeFirst();
		}

		if (FQueue.isEmpty())
		{
			readNextSegment();
		}

		if (FQueue.isEmpty())
		{
			// No more tokens
			FAtEnd = true;
		}

	}

	public void close()
	{
	}

	/**
	 * A null namespace matches elements without one, which SAX reports as an empty URI; both name
	 * and URI must be equal.
	 */
	public boolean isAtStartElement(String localName,String namespace)
	{
		boolean result ;


		if (namespace == null)
		{
			namespace = "";
		}

		result = false;
		TToken t_token         = get_Current();
		if (
			t_token.TokenType == TTokenType.ttStartElement
				&&
				localName.equals(t_token.StartElement.localName)
				&&
				namespace.equals(t_token.StartElement.URI)
				)
		{
			result = true;
		}
		return result;
	}

	public boolean isAtEndElement(String localName,String namespace)
	{
		boolean result;

		if (namespace == null)
		{
			namespace = "";
		}

		result = false;
		TToken t_token         = get_Current();
		if (
			t_token.TokenType == TTokenType.ttEndElement
				&&
				localName.equals(t_token.EndElement.localName)
				&&
				namespace.equals(t_token.EndElement.URI)
				)
		{
			result = true;
		}
		return result;
	}

	/**
	 * Returns null if the current token is not a start element or no attribute matches; otherwise
	 * the first match in document order. Unprefixed attributes have an empty namespace, hence
	 * callers passing "".
	 */
	public String getAttributeValue(String namespace,String localName)
	{
		String result;
		int i ;
		SmXMLAttribute t_attr;

		if (get_Current().TokenType != TTokenType.ttStartElement)
		{
			result = null;
			return result;
		}
		else
		{
			result = null;
			for (i = 0;   i<=get_Current().StartElement.AttributeList.Count()  -1; i++)
			{
				t_attr         = get_Current().StartElement.AttributeList.getItem(i);
				if (localName.equals(t_attr.get_Name()) && namespace.equals(t_attr.get_Namespace()))
				{
					result = t_attr.get_Value();
					return result;
				}
 			}
		}
		return result;
	}

	/**
	 * Parses the entire input on the first call only. A parse or read error is thrown on to the
	 * caller, so malformed or truncated input is not taken for the tokens queued before it.
	 */
	public void readNextSegment()
	{
		try
		{
			if (FIsFirstToken)
			{
				FXMLParser.parse(FinputSource);
				FIsFirstToken = false;
			}
		}
		catch (SAXParseException saxExc)
		{
			throw new RuntimeException(saxExc);
		}	catch (Exception ex)
		{
            throw new RuntimeException(ex);
		}
	}

	/**
	 * Called by SmSAX2Handlers during the parse; start elements get their own list because TToken
	 * leaves AttributeList unset.
	 */
	public TToken addNewTokenToQueue(TTokenType TokenType)
	{
		TToken result = new TToken();
		FQueue.addLast(result);
		result.TokenType = TokenType;
		if (TokenType == TTokenType.ttStartElement)
            result.StartElement.AttributeList = new SmXMLAttributeList();

        return result;
	}
}
