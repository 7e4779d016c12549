/*
 * Static helpers that write XML as plain strings into a StringBuffer, used by the SAX handler to
 * rebuild tags. They also give fixed SOAP envelope openers and a closer, find the offline
 * attribute folder under a catalog folder, report its last change date and keep a simple shared
 * timer. Tags are built from qualified names as given, with no namespace or nesting checks, so
 * callers must pair each start tag with an end tag.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

public class SmUtils
{
	private SmUtils() {}



	/**
	 * Lets the handler append only while its buffer is enabled; a disabled buffer is left
	 * unchanged.
	 */
	static void appendElement(StringBuffer sb, String qName, Attributes attributes, boolean objectBuffEnabled)
	{
		if (objectBuffEnabled)
			appendElement(sb, qName, attributes);
	}

	/**
	 * Rebuilds the start tag from the qualified name, keeping the source prefixes. Attribute
	 * values, which the parser reports decoded, are escaped again.
	 */
	public static	void appendElement(StringBuffer sb, String qName, Attributes attributes)
	{
		sb.append("<");
		sb.append(qName);

		if (attributes !=  null) {
			for (int nn = 0; nn < attributes.getLength(); nn++) {


				sb.append(" ");
				// The qualified name keeps its prefix, and with the namespace-prefixes feature on,
				// xmlns declarations arrive here as attributes too.
				String attrName = attributes.getQName(nn);

				sb.append(attrName);
				sb.append("=\"");
		    				sb.append(SmartUtils.EscapeValue(attributes.getValue(nn)));
				sb.append("\"");
			}

		}
		sb.append(">");


	}

	public static	void appendElementEnd(StringBuffer sb,  String qName, boolean objectBuffEnabled)
	{
		if (objectBuffEnabled)
			appendElementEnd(  sb,   qName);
	}

	/**
	 * Writes a whole element; val goes in unescaped, so ("a","x") gives <a>x</a> and a null val
	 * gives <a></a>.
	 */
	public static void appendElement(StringBuffer sb, String str, String val) {
		appendElement(sb, str, null, true);
		if (val != null) sb.append(val);
		appendElementEnd(sb, str);
	}

	/**
	 * Writes only the start tag; the caller must add the end tag.
	 */
	public static void appendElement(StringBuffer sb, String str) {
		appendElement(sb, str, null, true);
	}

	static	void appendProlog(StringBuffer sb)
	{
        sb.append("<SOAP_ENV:Envelope xmlns:NS1=\"http://www.brarilio.com/dev/ns/fileComponent/classBehaviors/1.0\"");
        sb.append(" xmlns:ixf=\"http://www.ixfstd.org/std/ns/core/1.0\"");
        sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        sb.append(" xmlns:SOAP_ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        sb.append(" xsi:schemaLocation=\"http://www.brarilio.com/dev/ns/fileComponent/1.0");
        sb.append(" http://www.brarilio.com/dev/schema/fileComponent/1.0/fileComponent.xsd\">");
        sb.append("<SOAP_ENV:Header>");
        sb.append("</SOAP_ENV:Header>");
        sb.append("<SOAP_ENV:Body>");
	}

	/**
	 * Same as appendProlog, but also binds tns and points schemaLocation at a relative
	 * fileComponent.xsd.
	 */
	static	void appendProlog2(StringBuffer sb)
	{
        sb.append("<SOAP_ENV:Envelope xmlns:NS1=\"http://www.brarilio.com/dev/ns/fileComponent/classBehaviors/1.0\"");
        sb.append(" xmlns:ixf=\"http://www.ixfstd.org/std/ns/core/1.0\"");
        sb.append(" xmlns:tns=\"http://www.brarilio.com/dev/ns/fileComponent/1.0\"");
        sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        sb.append(" xmlns:SOAP_ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        sb.append(" xsi:schemaLocation=\"http://www.brarilio.com/dev/ns/fileComponent/1.0 fileComponent.xsd\">");
        sb.append("<SOAP_ENV:Header>");
        sb.append("</SOAP_ENV:Header>");
        sb.append("<SOAP_ENV:Body>");
	}


	/**
	 * Closes what appendProlog or appendProlog2 opened.
	 */
	static	void appendEpilog(StringBuffer sb)
	{
	        sb.append("</SOAP_ENV:Body>");
	        sb.append("</SOAP_ENV:Envelope>");
	}

	public static	void appendElementEnd(StringBuffer sb, String qName)
	{
		sb.append("</");
		sb.append(qName);
		sb.append(">");

	}


	public static String getOfflineFolder(String fileCatalogFolder)
	{
		return getOfflineFolder( fileCatalogFolder, true);
	}

	/**
	 * True only when BRARILIO-FileCatalog and its BRARILIO-AdditionalAttributes subfolder both
	 * exist; this check never creates a folder.
	 */
	public static boolean isContainOfflineFolder(  String fileCatalogFolder)
	{
		if (fileCatalogFolder == null)
			return false;
		String offLineFilesPath = getOfflineFolder(fileCatalogFolder, false);
		if( offLineFilesPath == null)
			return false;
		return true;

	}

	/**
	 * fileCatalogFolder must not be null. Returns null if the catalog folder is missing; the
	 * attribute subfolder is made only when createFolder is set, and null also comes back when it
	 * is missing and not made, or when a SecurityException stops mkdir.
	 */
	private static String getOfflineFolder(String fileCatalogFolder, boolean createFolder)
	{
		String filePath = null;
		String fileSeparator ="";
		// Adds a separator only if one is missing: "c:\data" and "c:\data\" both give
		// "c:\data\BRARILIO-FileCatalog".
		if (!fileCatalogFolder.endsWith(File.separator))
			fileSeparator = File.separator;

		filePath =
			fileCatalogFolder+
			fileSeparator+"BRARILIO-FileCatalog";
		File folder = new File(filePath) ;
		if (!folder.exists())
			 return null;

              filePath = filePath+File.separator+"BRARILIO-AdditionalAttributes";


              folder = new File(filePath);
             if (!folder.exists() && createFolder)
              {
              	try {
              		folder.mkdir();
              	}
              	catch(SecurityException se)
              	{
              		System.out.println("SmFileCatalogOffline.getOutputFile(path) SecurityException");
              		return null;
              	}
              }
              else
              {
              	if (!folder.exists())
              		return null;
              }



				return filePath;
	}

	/**
	 * Returns "" when the folders are missing; otherwise the attribute folder's last-modified time
	 * in SimpleDateFormat's default pattern and locale.
	 */
	public static String getLastUpdateDate(String fileCatalogFolder)
	{
		String folder = null;

		if (!isContainOfflineFolder(fileCatalogFolder))
			return "";

		folder = getOfflineFolder(fileCatalogFolder);
		File fileFolder = new File(folder);

		long msec = fileFolder.lastModified();
		Date date = new Date();
		date.setTime(msec);
		SimpleDateFormat format = new SimpleDateFormat();

		return format.format(date);

	}

	/**
	 * Shared by all callers; printTime without an earlier startTimer measures from 0, so it prints
	 * milliseconds since the epoch.
	 */
	private static long startTime = 0;

	public static void startTimer()
	{
		startTime =System.currentTimeMillis() ;
	}

	public static void printTime(String str)
	{
		long endTime = System.currentTimeMillis();
		System.out.println("TIME " + (endTime-startTime)+" "+str);
	}



}
