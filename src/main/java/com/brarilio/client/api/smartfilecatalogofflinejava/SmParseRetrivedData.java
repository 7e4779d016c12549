/*
 * Rebuilds SOAP XML text from SAX events so that single ixf:object entries can be stored or pulled
 * out as standalone documents. startElement, characters and endElement append tags and re-escaped
 * text to prologBuffer, which runs from the SOAP_ENV:Envelope start tag to the first object, and
 * to objectBuffer, which is renewed for each object and also records its NS1 name, id and
 * component values. While endConditionVal is null, saveLastBuffer writes each finished object to
 * its own file. getFileComponentXML sets endConditionVal and returns the matching object wrapped
 * in the same prolog and epilog.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SmParseRetrivedData extends DefaultHandler
{
	/**
	 * Folder that files are written to and read from; the constructor replaces it unless given
	 * null.
	 */
	private String offLineFilesPath="c:\\tmp";

	/**
	 * Each flag is set by startElement for its NS1 tag and cleared by the next characters call, so
	 * only that one call's text becomes the value.
	 */
	boolean fileNameElement = false;
	boolean fileIdElement = false;
	boolean fileComponentElement = false;


	 String fileName = null;


	 /**
	  * Collects text only while enabled, and keeps the file name, id and component name read from
	  * one object.
	  */
	 private class SmStringBuffer
	 {
	 	StringBuffer buffer = new StringBuffer();
		boolean enable = false;

		private String fileId = null;
		private String fileComp;
		private String fileName = null;

		/**
		 * Ignored while disabled, unlike setFileId and setFileComp, which always store.
		 */
		public void setName(String fileName)
		{
			if (!enable)
				return;
			this.fileName = fileName;
		}
		public String getName()
		{
			return fileName;
		}

		public void setEnable(boolean val)
		{
			enable = val;
		}
		public void append(String val)
		{
			if (!enable)
				return;
			buffer.append(val);
		}
		public void append(char val)
		{
		if (!enable)
			return;
			buffer.append(val);
		}

		public StringBuffer getBuffer()
		{
			return buffer;
		}

		public String getFileId()
		{
			return fileId;
		}
		public String getFileComp()
		{
			return fileComp;
		}
		private void setFileId(String fileId)
		{
			this.fileId = fileId;
		}
		public void setFileComp(String fileComp)
		{
			this.fileComp = fileComp;
		}

		/**
		 * True only when id, name and component are all set and equal those of compare; only this
		 * side's component is trimmed, so " Part1 " matches "Part1".
		 */
		private boolean isEqual(ISmFileComponent compare)
		{
			if( compare == null)
				return false;
			if (fileId != null &&
				fileComp != null &&
				fileName != null &&
				fileId.equals(compare.getFileId()) &&
				fileName.equals( compare.getFileName()) &&
				fileComp.trim().equals(compare.getComponentName()))
				return true;
			else
				return false;

		}

	 }

	 /**
	  * Holds the object being read; startElement replaces it at each ixf:object, so a finished
	  * object stays reachable only through prevObjectBuffer.
	  */
	 SmStringBuffer objectBuffer = new SmStringBuffer();
	 /**
	  * Last object handled by saveLastBuffer, used to chain objects that share a file id.
	  */
	 SmStringBuffer prevObjectBuffer = null;
	 /**
	  * getFileComponentXML renews this per call; a bare parse call keeps appending to the existing
	  * one.
	  */
	 SmStringBuffer prologBuffer = new SmStringBuffer();


	/**
	 * Text of the last object in the current parse that matched endConditionVal, or null.
	 */
	private String foundXmlString;
	/**
	 * While null, every finished object is written to disk; once getFileComponentXML sets it,
	 * nothing resets it, so this instance writes no more files.
	 */
	private ISmFileComponent endConditionVal = null;


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The parser gives the text decoded, so it is escaped again as it is written back.
		for (int nn=start; nn<start+length; nn++)
		{
			String escaped = SmartUtils.EscapeValue(ch[nn]);
			objectBuffer.append(escaped);
			prologBuffer.append(escaped);
		}

		// The value is kept as decoded text, unlike the escaped copy put in the buffers.
		if (fileNameElement) {
		    fileNameElement = false;
		    objectBuffer.setName(new String(ch, start, length));
		}
		else if (fileIdElement) {
		    fileIdElement = false;
		    objectBuffer.setFileId( new String(ch, start, length));
		}
		else if (fileComponentElement) {
	    fileComponentElement = false;
	    objectBuffer.setFileComp(new String(ch, start, length));
		}

	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		/* appen element and attributes to string buffer */

		SmUtils.appendElementEnd(objectBuffer.getBuffer(), qName, objectBuffer.enable);
		SmUtils.appendElementEnd(prologBuffer.getBuffer(), qName, prologBuffer.enable);

		// The end tag was appended above while the buffer was still enabled, so the object text
		// ends with its own closing tag.
		if (qName.equals("ixf:object") && objectBuffer.enable)
		{
			objectBuffer.setEnable(false);
			if (objectBuffer.isEqual(endConditionVal))
				foundXmlString = objectBuffer.getBuffer().toString();
			saveLastBuffer();

		}



	}



	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Order matters: prologBuffer is disabled and objectBuffer enabled before the tag is
		// appended below, so the object start tag goes only into the object; for the envelope the
		// prolog is enabled first, so its start tag is kept.
		if( qName.equals("ixf:object"))
		{
			objectBuffer = new SmStringBuffer();
			objectBuffer.setEnable(true);
			prologBuffer.setEnable(false);
		}
		else if (qName.equals("NS1:fileName"))
		    this.fileNameElement = true;
		else
    		if (qName.equals("NS1:fileId"))
    			fileIdElement = true;
		else
			if (qName.equals("NS1:componentName"))
				fileComponentElement = true;
		else
			if (qName.equals("SOAP_ENV:Envelope"))
				prologBuffer.setEnable(true);


		/* appen element and attributes to stringbuffer */
		SmUtils.appendElement(prologBuffer.getBuffer(), qName, attributes, prologBuffer.enable);
		SmUtils.appendElement(objectBuffer.getBuffer(), qName, attributes, objectBuffer.enable);


	}


	public SmParseRetrivedData(String fileCatalogFolder)
	{
		if (fileCatalogFolder != null)
			offLineFilesPath = fileCatalogFolder;
	}

	/**
	 * Returns null when the path leads out of the folder, the file can't be opened or no object
	 * matches; otherwise prolog, object and epilog joined.
	 */
	public String getFileComponentXML (ISmFileComponent fileComp)
	{
		// Name "report" with id "42" reads "report_42.xml" in the folder.
		String fileName = getFileName(fileComp.getFileName(), fileComp.getFileId());
		String pathName = offLineFilesPath+File.separator+fileName;
		InputSource inputSource = null;

		if (!isInsideFolder(pathName))
		{
			SmartUtils.getLogger( this).info("FileNotFoundException");

			return null;
		}

		try {
			FileInputStream fis = new FileInputStream(pathName);
			inputSource = new InputSource(fis);
		} catch (FileNotFoundException fne)
		{
			SmartUtils.getLogger( this).info("FileNotFoundException");

			return null;
		}

		// The prolog and the object found are those of this file only; null when it holds no such
		// component.
		this.endConditionVal = fileComp;
		prologBuffer = new SmStringBuffer();
		foundXmlString = null;
		parse(inputSource);
		try
		{
			inputSource.getByteStream().close();
		}
		catch (IOException e)
		{
		}
		if (foundXmlString == null)
			return null;
		return prologBuffer.getBuffer().toString() + foundXmlString+getEpilog();



	}

	 /**
	  * A missing parser, or a SAX or I/O error, ends the parse quietly, leaving the buffers as far
	  * as they got.
	  */
	 public void parse(InputSource inputSource) {

		   SAXParser saxParser = SmartUtils.getParser();
			if( saxParser == null)
				return;
		    try
			{
		        // The namespace declarations are reported as attributes, so the XML written back
		        // declares the prefixes it uses.
		        saxParser.getXMLReader().setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		        saxParser.parse(inputSource, this);
			}
			catch(SAXException se)
			{

			}
			catch(IOException ieo)
			{

			}
	 }

	 private String getFileName(String name, String fileId)
	 {
		 return name+"_"+fileId+".xml";
	 }

	 /**
	  * Canonical paths resolve ".." and links, and the walk starts at the file's parent: with base
	  * c:\tmp, c:\tmp\sub\a.xml passes, but c:\tmp\..\a.xml becomes c:\a.xml, whose parent c:\
	  * never equals base. An I/O error counts as outside.
	  */
	 private boolean isInsideFolder(String pathName)
	 {
		 try
		 {
			 File base = new File(offLineFilesPath).getCanonicalFile();
			 File parent = new File(pathName).getCanonicalFile().getParentFile();
			 while (parent != null)
			 {
				 if (parent.equals(base))
					 return true;
				 parent = parent.getParentFile();
			 }
			 return false;
		 }
		 catch (IOException e)
		 {
			 return false;
		 }
	 }

	/**
	 * Writes prolog, current object and epilog to name_id.xml; FileOutputStream opened without
	 * append replaces an existing file.
	 */
	private synchronized void saveLastBuffer()
	{
		if (endConditionVal != null)
			return;

		 final String xmlFile = offLineFilesPath+
		 			File.separator +
					getFileName(objectBuffer.getName(), objectBuffer.getFileId());


		 // an object with the same file id as the previous one also carries the previous object's content
		 if (prevObjectBuffer != null && prevObjectBuffer.getFileId().equals(objectBuffer.getFileId()))
				{
					// Enable is toggled because append ignores disabled buffers. Earlier content
					// lands after this object's end tag, and the earlier buffer may hold its own
					// predecessor, so three objects with id 7 leave the third buffer holding
					// objects 3, 2, 1 in that order.
					objectBuffer.setEnable(true);
					objectBuffer.append(prevObjectBuffer.getBuffer().toString());
					objectBuffer.setEnable(false);
				}
		prevObjectBuffer = objectBuffer;

		// The write runs as a privileged action, so the permission check stops at this code's
		// protection domain.
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{

			if (!isInsideFolder(xmlFile))
			{
				System.out.println("SmParseRetrivedData.saveLastBuffer() FileNotFoundException");
				return null;
			}

			FileOutputStream fout = null;
			 OutputStreamWriter os = null;
			 try
			 {
				fout = new  FileOutputStream(xmlFile);

				 os = new OutputStreamWriter(fout, "UTF-8");

				 os.write(prologBuffer.getBuffer().toString());
				 os.write(objectBuffer.getBuffer().toString());
				 os.write(getEpilog());
			 }
			 catch(FileNotFoundException fe)
			{
				System.out.println("SmParseRetrivedData.saveLastBuffer() FileNotFoundException");
			}
			 catch(UnsupportedEncodingException ue)
			 {

			 }
			 catch(IOException ieo)
			 {
			 	System.out.println("SmParseRetrivedData.saveLastBuffer() + IOException" + ieo.getMessage());
			 }
			 finally
			 {
			 	try {
                     if (os != null)
                     os.close();
                } catch (IOException e1) {
                }
			 	try {
                     if (fout != null)
                     fout.close();
                } catch (IOException e1) {
                }
			 }
			 return null;
			 }
		}
		);

	}
	/**
	 * Closes the SOAP_ENV:Body and SOAP_ENV:Envelope that the prolog left open.
	 */
	private String getEpilog()
	{
		return "</SOAP_ENV:Body>\n</SOAP_ENV:Envelope>";
	}





}
