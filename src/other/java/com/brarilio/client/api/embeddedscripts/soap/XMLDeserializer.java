package com.brarilio.client.api.embeddedscripts.soap;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprgenericws.pprreplica.AttributeDef;
import com.dassault_systemes.pprgenericws.pprreplica.AttributeDefList;
import com.dassault_systemes.pprgenericws.pprreplica.AttributeType;
import com.dassault_systemes.pprgenericws.pprreplica.ClassDef;
import com.dassault_systemes.pprgenericws.pprreplica.Instance;
import com.dassault_systemes.pprgenericws.pprreplica.Model;
import com.dassault_systemes.pprgenericws.pprreplica.Replica;
import com.brarilio.client.api.URL;
import com.brarilio.client.api.util.Utils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that transforms an XML document into different I/O classes. The
 * class is optimized for SOAP responses to the different brariLio
 * requests, so the top-level methods all accept a Node or NodeList and
 * return a different class. This class reuses XMLTools because it requires
 * much the same functionality.
 */
class XMLDeserializer {

	
  static private CATIMonitor _trace = CATMonitorManager.get("Smartlets");
  /**
   * Cached on first use by getEmptyStringForClass; see loadClass.
   */
  static Class integerClass;
  static Class shortClass;
  static Class doubleClass;
  
  
  /**
   * Empty constructor.
   */
  public XMLDeserializer() {
  }
  
  
  /**
   * Gets a response from an XML Document in form of a Node. 
   * Either a <code>Replica</code> or
   * the result of an <code>Execute</code>.
   *
   * @param response The Node containing the response.
   * @return A <code>Replica</code> or one of Java 
   *         classes result of an <code>Execute</code> was requested.
   */
  public Object deserializeResponse(Node response)
  throws SOAPException  {
    // A null response yields null.
    if (response != null) {
      AttributeType attrType = null;
      NamedNodeMap attributes = null;
    	Node el = response;
    	Object rc = null;


      // strip the result
      NodeList nl =
        ((Element)el).getElementsByTagName("STES:ExecuteResponse");
      // If any STES:ExecuteResponse element exists below the response, the first child of the
      // first one holds the value. Otherwise the response's own first child does.
      if (nl.getLength() > 0) {
        el = nl.item(0).getFirstChild(); // this is the 'rc' element
      } else {
        el = response.getFirstChild();
      }
      // A node without attributes, such as a text node, gives null here, and the method then
      // returns null.
      attributes = el.getAttributes();
    

      if (attributes != null) {
  		Node rawType = attributes.getNamedItem("xsi:type");
		  if ( rawType != null ) {
			String value = rawType.getNodeValue();
			// Lowercased, so the exact comparisons below use lowercase literals and still match,
			// for example, xsd:dateTime.
			value = value.toLowerCase();

			// The order of these substring tests matters. string is tested first. unsignedshort
			// goes to Integer and unsignedbyte to Short, so 65535 and 255 fit. byte is tested only
			// after short.
			if ( value.indexOf("string") != -1) {
			  Node pe = XMLTools.getTextOnlyChild(el);
			  if ( pe == null ) {
			    rc = new String();
			  } else {
			    rc = pe.getNodeValue();
			  }
			} else if (value.indexOf("boolean") != -1) {
			  rc = parseBoolean(el);
			} else if (value.indexOf("float") != -1) {
			  rc = parseFloat(el);
			} else if (value.indexOf("double") != -1) {
			  rc = parseDouble(el);
			} else if (value.indexOf("int") != -1 ||
			     value.indexOf("unsignedshort") != -1) {
			  rc = parseInteger(el);
			} else if (value.indexOf("short") != -1 ||
			     value.indexOf("unsignedbyte") != -1) {
			  rc = parseShort(el);
			} else if (value.indexOf("byte") != -1) {
			  rc = parseByte(el);

  			} else if (value.compareTo("xsd:date") == 0) {
  				// parseDate returns null for unrecognised or missing text, and the method then
  				// returns null directly.
  				Date obj = (Date) parseDate ( getStringFromNode(el) );
  				if ( obj == null ) return null;
  				rc = new java.sql.Date(obj.getTime());
  
  			} else if (value.compareTo("xsd:time") == 0) {
  				Date obj = (Date) parseDate ( getStringFromNode(el) );
  				if ( obj == null ) return null;
  				rc = new Time(obj.getTime());
  
  			} else if (value.compareTo("xsd:datetime") == 0) {
  				Date obj = (Date) parseDate ( getStringFromNode(el) );
  				if ( obj == null ) return null;
  				rc = new Timestamp(obj.getTime());

  
  			} else if (value.compareTo("sof:url") == 0) {
  				  rc = parseURL( el );

			} else if (value.indexOf("sof:recordlist") != -1) {
			  // Passed the whole response, not el, because parseRecordListAsReplica walks down
			  // from the response's first child itself.
			  rc = parseRecordListAsReplica( response );  
  
  			} else if (value.compareTo("ixf:xml") == 0) {
  				rc = parseNodeList( el );

			} else {
			  rc = parseNodeList( el);

			}

					  
		} else {
		  
		  // Without xsi:type, only an xsi:null attribute is accepted, giving null. Anything else
		  // is a parse fault.
		  Node rawNil = attributes.getNamedItem("xsi:null");
		  if (rawNil != null) {
		    rc = null;
		  } else {
		    throw
		      new SOAPException("EmbeddedScripts SOAP module " +
					"- General Parse fault.");
		  }
		}
      }

      return rc;
    }
    return null;
  }


  
  /**
   * Default text for an empty value of the given boxed type, so numeric parsing gets 0 or 0.0
   * instead of an empty string.
   */
  public String getEmptyStringForClass(Class clazz) 
  {
	  // Each Class is loaded on first use and then kept in its static field.
	  if (clazz == (integerClass == null ? (integerClass = XMLDeserializer.loadClass("java.lang.Integer")) : integerClass) ||
		  clazz == (shortClass == null ? (shortClass = XMLDeserializer.loadClass("java.lang.Short")) : shortClass)	  )
	  {
		  return "0";
	  }
	  if (clazz == (doubleClass == null ? (doubleClass = XMLDeserializer.loadClass("java.lang.Double")) : doubleClass)) 
	  {
		  return "0.0";
	  }

	  return "";
  }
  
  
  
  /**
   * Same defaults keyed by AttributeType. Used for empty record cells.
   */
  public String getEmptyStringForAttributeType(AttributeType attrType) 
  {
	  if (attrType == AttributeType.Integer  ||
		  attrType == AttributeType.Short )
	  {
		  return "0";
	  }
	  if (attrType == AttributeType.Double) 
	  {
		  return "0.0";
	  }

	  return "";
  }
  
  

  
  /**
   * Gets the string value from a parsed XML Node.
   *
   * @param valNode The Node object of the string.
   * @return The string contained in the Node.
   */
  private String getStringFromNode(Node valNode) throws SOAPException {
    try {
      Node pe = null;

      // Returns null for a null node or one without a text-only child. Any other failure becomes
      // SOAPException.
      if (valNode == null) return null;
      pe = XMLTools.getTextOnlyChild(valNode);
      if (pe == null) return null;

      return pe.getNodeValue();
    } catch (Exception e) {
      throw new SOAPException(e.getMessage());
    }
  }
  
  
  /**
   * Gets a <code>Boolean</code> object from a parsed XML Node.
   *
   * @param n The Node object of the boolean.
   * @return The <code>Boolean</code> contained in the Node.
   */
   private Object parseBoolean(Node n)
     throws SOAPException {
    String val = getStringFromNode(n);
    val = val == null ? "" : val.toLowerCase();
    Boolean B;
    // Case-insensitive: only 1 or true give true, and any other text, or none, gives false.
    if (val.equals("1") || val.equals("true")) {
      B = new Boolean(true);
    } else {
      B = new Boolean(false);
    }
    return B;
  }
  
  
  /**
   * Gets a <code>Byte</code> object from a parsed XML Node.
   *
   * @param n The Node object of the byte.
   * @return The <code>Byte</code> contained in the Node.
   */
  private Object parseByte(Node n)
      throws SOAPException {
    // Non-numeric text throws NumberFormatException, which is not wrapped in SOAPException. The
    // same holds for the other numeric parsers.
    return new Byte(getStringFromNode(n));
  }
  
  
  /**
   * Gets a <code>Date</code> object from an ISO 8601 string.
   *
   * @param dateString The string of the <code>Date</code>.
   * @return The <code>Date</code> contained in the string, or null.
   */
   private Object parseDate(String dateString) throws SOAPException {
    try {
      // Tried as a date, then as a date-time, then as a time. Unmatched text or any exception
      // gives null.
      if (DateTimeUtils.isISO8601DateString(dateString)) {
		    return DateTimeUtils.ISO8601StringToDate(dateString);
      } else if (DateTimeUtils.isISO8601DateTimeString(dateString)) {
        return DateTimeUtils.ISO8601StringToTimeStamp(dateString);
      } else if (DateTimeUtils.isISO8601TimeString(dateString)) {
        return DateTimeUtils.ISO8601StringToTime(dateString);
      } else {
        return null;
      }
    }	 
    catch (Exception e) {
      return null;
    }
  }
  
  
  /**
   * Gets a <code>Double</code> object from a parsed XML Node.
   *
   * @param n The Node object of the <code>Double</code>.
   * @return The <code>Double</code> contained in the Node.
   */
  private Object parseDouble(Node n)
      throws SOAPException {
    String val = getStringFromNode(n);
    return new Double(val);
  }
  
  
  /**
   * Gets a <code>Float</code> object from a parsed XML Node.
   *
   * @param n The Node object of the <code>Float</code>.
   * @return The <code>Float</code> contained in the Node.
   */
  private Object parseFloat(Node n)
      throws SOAPException {
    return new Float(getStringFromNode(n));
  }

  /**
   * Gets an <code>Integer</code> object from a parsed XML Node.
   *
   * @param n The Node object of the <code>Integer</code>.
   * @return The <code>Integer</code> contained in the Node.
   */
  private Object parseInteger(Node n)
      throws SOAPException {
    return new Integer(getStringFromNode(n));
  }

  
  /**
   * Gets an <code>RecordList</code> object from a brariLio response.
   *
   * @param el The Node object containing the <code>RecordList</code>.
   * @return The <code>RecordList</code> tree as a Replica, or null if
   * the nodes did not correspond with expectations.
   */
  private Object parseRecordListAsReplica(Node el) throws SOAPException {
    // Only a null response throws. Any later failure is traced, and the method returns null.
    Node response = el;
    if (response == null) {
      throw
        new SOAPException("XMLDeserializer - empty response");
    }
    try {
      Object attrVal[]=new Object[1];
      AttributeType attrType;
      Node year = null;
      Node field = null;
      Node cFields = null;
      Node cString = null;
      Node myObj = null;
      Model m = null;

      // go down the default path for the response
      year = response.getFirstChild();
      field = year.getFirstChild();
      cFields = field.getFirstChild();
      cString = cFields.getFirstChild();
      field = cString;
      

      // Given this response, we'd like to create a Replica
      // with a class of: RecordList and fill it up with attributes;
      // the records are placed into Models.

      Replica replica = new Replica("RecordList");
      // One ClassDef and one Model hold every record. Attributes are added in schema order, and
      // that order fixes each column index.
      ClassDef classDef = new ClassDef("RecordList");
      AttributeDefList attrList = classDef.getAttributes();

      m = new Model(classDef);

      // populate the Replica with instances
      replica.getModels().add(m);
      // based on the records above, we should know the schema
      // and we can define the format of the response.
      while (field != null) {

        // Field Name
        myObj = field.getFirstChild();
        // Each field definition holds the name as its first child and the type as the next
        // sibling.
        String attrName = XMLTools.getTextOnlyChild(myObj).getNodeValue();
        // Get type
        // TODO: is bitmap type
        String value =
	  XMLTools.getTextOnlyChild(myObj.getNextSibling()).getNodeValue();
        value=value.toLowerCase();
		  
        // Types are compared in lowercase. date, time and datetime all map to Date. url, duration
        // and unknown types map to String, and unknown ones are traced.
        if (value.equalsIgnoreCase("xsd:string")) {
          attrType = AttributeType.String;
        } else if (value.equalsIgnoreCase("xsd:boolean")) {
          attrType = AttributeType.Boolean;
        } else if (value.equalsIgnoreCase("xsd:short") ||
          value.equalsIgnoreCase("xsd:smallint")) {
          attrType = AttributeType.Short;
        } else if (value.equalsIgnoreCase("xsd:double")) {
          attrType = AttributeType.Double;
        } else if (value.equalsIgnoreCase("xsd:int") ||
           value.equalsIgnoreCase("xsd:objectidentifier")) {
          attrType = AttributeType.Integer;
        } else if (value.compareTo("xsd:date") == 0) {
  				attrType  = AttributeType.Date;
  
  			} else if (value.compareTo("xsd:time") == 0) {
  				attrType  = AttributeType.Date;
  
  			} else if (value.compareTo("xsd:datetime") == 0) {
  				attrType  = AttributeType.Date;
  
  			} else if (value.compareTo("sof:url") == 0) {
  				attrType  = AttributeType.String;

				} else if (value.compareTo("xsd:duration") == 0) {
  				attrType  = AttributeType.String;

			} else {
        attrType = AttributeType.String;
				_trace.traceText("XMLDeserializer.parseRecordListAsReplica type:" + value);

        } // end type
        // add the attribute to the model
        attrList.add(new AttributeDef(attrName,attrType));

        // Get next field from the parsed records and continue
        field = field.getNextSibling();
      } // while type


      // Get the first record
      field = response.getFirstChild().getFirstChild().getFirstChild().getNextSibling().getFirstChild();
	
      // Then create and fill the record(s).
	      boolean isNull;

	      if (_trace.isTracing(1))
		      _trace.traceText("Then create and fill the record(s).");

      // The records container is the sibling after cFields. Values are matched to attributes by
      // position, so value i uses attribute i of the schema.
      while (field != null) {
        Instance instance = m.createInstance();
	if (_trace.isTracing(1))
		_trace.traceText("Record: " + m.getInstances().getCount());
        Node valNode = field.getFirstChild();
        int i = 0;
        while (valNode != null) {
          Object o ;
          Node pe = XMLTools.getTextOnlyChild(valNode);
	  if (_trace.isTracing(1)) {
	          _trace.traceText("classDef.getAttributes().getItem(" + i + ").getAttributeType() Name:"  + classDef.getAttributes().getItem(i).getAttributeName() );
	  }
	          
          attrType = classDef.getAttributes().getItem(i).getAttributeType();

		  if (_trace.isTracing(1)) {
			  _trace.traceText("classDef.getAttributes().getItem(" + i + ").getAttributeType():" + 
					  (attrType == null ? "null" :
				attrType.getName()) );
		  }
          
          // An empty cell gets the type's default text, for example 0 for Integer or 0.0 for
          // Double.
          if (pe == null) {
            attrVal[0] =
            getEmptyStringForAttributeType(attrType);
          } else {
            attrVal[0] = pe.getNodeValue() ;
          }
		  // okay, we have the values, we need to cast them
		  
		  if (_trace.isTracing(1)){
		    _trace.traceText ("AttrType: " + attrType.getName());
	      }
	
		  // Dates go through parseDate, so unreadable text becomes null. Booleans are parsed from
		  // the node, not from attrVal.
		  if (attrType == AttributeType.Date ) {
		        o = (Date) parseDate ( (String) attrVal[0] );
		        
		  } else if (attrType == AttributeType.Boolean ) {
		        o = parseBoolean(valNode);
			

		  } else {
			  // A conversion failure is traced and leaves the value null instead of failing the
			  // whole list.
			  try {
				  o = attrType.getObjectFromString((String)attrVal[0]) ;
			  }
			  catch (Exception e) {
				  _trace.traceException("XMLDeserializer.parseRecordListAsReplica", e) ;
				  _trace.traceText("XMLDeserializer - attrType:" + attrType.getName() + " " + attrVal[0]  );
				  _trace.traceText("XMLDeserializer - attrName:" +  classDef.getAttributes().getItem(i).getAttributeName() );
				  System.err.println("XMLDeserializer.parseRecordListAsReplica "  + e.getMessage() );
				  
				  o = null ;
			  }
		  }

          isNull = Utils.isNull(o);
	  
	  if (_trace.isTracing(1)) {
		_trace.traceText("Field: " + i + " add:" +  o + " isNull?" + isNull);
  	  }
		  
	  // Values that Utils.isNull treats as null are never set, so that index stays unset in the
	  // instance.
	  if (!isNull) {
		  instance.setValue(i,o);
	  }

	  if (_trace.isTracing(1)) {
	        _trace.traceText("Field: " + i + " added");
	  }

          valNode = valNode.getNextSibling();
          i++;
        } // while fields for instance

        field = field.getNextSibling();
      } // while (fields

		  if (_trace.isTracing(1))
			  _trace.traceText("Finished deserializer...");

      return replica;
    } catch (Exception e) {
	_trace.traceException("XMLDeserializer.parseRecordListAsReplica", e) ; 
	System.err.println("XMLDeserializer.parseRecordListAsReplica "  + e.getMessage() );
    }
    return null;
  }
  
  
  /**
   * Gets a <code>Short</code> object from a parsed XML Node.
   *
   * @param n The Node object of the <code>Short</code>.
   * @return The <code>Short</code> contained in the Node.
   */
  private Object parseShort(Node n)
      throws SOAPException {
    return new Short(getStringFromNode(n));
  }
  
  
  /**
   * Gets a <code>String</code> object from a parsed XML Node.
   *
   * @param n The Node object of the <code>String</code>.
   * @return The <code>String</code> contained in the Node.
   */
  private Object parseString(Node n)
      throws SOAPException {
    return getStringFromNode(n);
  }
  
  
  /**
   * Gets an <code>URL</code> object from a parsed XML Node.
   *
   * @param n The Node object holding the URL and caption.
   */
  private URL parseURL(Node n)
    throws SOAPException {
      	
		final String urlTag = "URL";
		final String captionTag = "C";

		String caption = null;
	
    try {
      String sUrl = null;
      String xml_para=getStringFromNode(n);
      // Blank text gives null, not a URL.
      if (xml_para == null || xml_para.trim().length() == 0) return null;
	
	    // The text itself holds markup: <URL>...</URL> followed by <C>...</C>. If a tag is
	    // missing, indexOf gives -1, and substring then throws, which is wrapped as SOAPException.
	    int startIndex = xml_para.indexOf("<"+urlTag+">");
	    int endIndex = xml_para.indexOf("<"+urlTag+"/>");
	    if (endIndex == -1) {
			endIndex = xml_para.indexOf("</"+urlTag+">");
	    }
	    // Offsets 5 and 3 skip the opening tags. For example, with <URL>abc</URL><C>Home</C>, the
	    // URL is characters 5 to 8, abc, and the caption is characters 17 to 21, Home.
	    sUrl = xml_para.substring(startIndex+5,endIndex);
	
		startIndex = xml_para.indexOf("<"+captionTag+">");
		endIndex = xml_para.indexOf("<"+captionTag+"/>");
		    if (endIndex == -1) {
				endIndex = xml_para.indexOf("</"+captionTag+">");
		    }
		caption = xml_para.substring(startIndex+3,endIndex);

		if (_trace.isTracing(1)) {
			_trace.traceText("url: " + sUrl + 

			"\nCaption: " + caption);
		}
      	return new URL(sUrl, caption);
    } catch (Exception e) {
      throw new SOAPException(e.toString());
    }
  }
  
  
  
  /** 
   * Gets an <code>NodeList</code> object from a parsed XML Node.
   *
   * @param n The Node object of the <code>NodeList</code>.
   */
  private Object parseNodeList(Node n)
      throws SOAPException {
    try {
      // Null in, null out. Otherwise the element's child nodes are returned.
      if (n == null) return null;
      return (n.getChildNodes());
    } catch (Exception e) {
      throw new SOAPException(e.toString());
    }
  }


/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy field
 * initialisers need no try block.
 */
static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
}

	
}
