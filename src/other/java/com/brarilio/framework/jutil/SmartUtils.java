package com.brarilio.framework.jutil;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Smart Utilities class.
 */
public class SmartUtils {

	/**
	 * The temporary directory for the application.
	 */
	private static String tempDir = null;
	private static String defaultDir = null;
	
	private static String resourcesDirName = null;
	private static String errorMessagesFile = null;
	private static boolean flatTreeView = false;
	private static boolean fullTreeView = false;
	
	public static String getResourcesDirName() {
		return resourcesDirName;
	}

	static {
		resourcesDirName = "resources";
		errorMessagesFile = "SmartErrMsgs";
	}
	
	public static String getErrorMessagesFile() {
		// With the static defaults this gives "resources/SmartErrMsgs" on Unix.
		return (resourcesDirName + File.separator + errorMessagesFile);
	}

	public static boolean isFlatTreeView() {
		return flatTreeView;
	}

	public static void setFlatTreeView(boolean flatTreeView) {
		SmartUtils.flatTreeView = flatTreeView;
	}

	public static boolean isFullTreeView() {
		return fullTreeView;
	}

	public static void setFullTreeView(boolean fullTreeView) {
		SmartUtils.fullTreeView = fullTreeView;
	}

	/**
	 * Return the temp directory.
	 *
	 * @return the temp directory
	 */
	public static String getTempDir() {
		// The directory is created lazily under the user's home and the path is cached, so it is
		// created at most once unless setTempDir replaces it.
		if (tempDir == null) {
			File temp = new File(System.getProperty("user.home"),
					".SmartTemp");
			if (!temp.exists()) {
				temp.mkdir();
			}
			tempDir = temp.getAbsolutePath();
		}
		return tempDir;
	}

	public static void setTempDir(String tempDir) {
		SmartUtils.tempDir = tempDir;
	}

	public static String getDefaultDir() {
		return defaultDir;
	}

	public static void setDefaultDir(String defaultDir) {
		SmartUtils.defaultDir = defaultDir;
	}

	/**
	 * Copies everything read from the input stream to the output stream.
	 * 
	 * @param in
	 * @param out
	 */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte buffer[] = new byte[4096];
		int bytesRead = 0;
		try {
			// Both streams are locked for the whole copy, always in the order input then output;
			// each chunk is flushed as soon as it is written.
			synchronized (in) {
				synchronized (out) {
					// The copy also stops when read returns 0, not just at end of stream (-1).
					while ((bytesRead = in.read(buffer)) > 0) {
						out.write(buffer, 0, bytesRead);
						out.flush();
					}
				}
			}
		} catch (IOException ex) {
			throw ex;
		}
	}

	private static boolean isWindowsOS = true;
	private static boolean isWindowsChecked = false;

	/**
	 * @return true if the OS is windows, else false.
	 */
	public static boolean getIsWindows() {
		if (isWindowsChecked == true) {
			return isWindowsOS;
		}

		// isWindowsOS starts true and is only ever cleared here, so once a non-Windows name is
		// seen, later calls keep returning false.
		if (System.getProperty("os.name").indexOf("Windows") == -1) {
			isWindowsOS = false;
		}
		return isWindowsOS;
	}

	
	/**
	 * do OS dependent comparison of two file path names.
	 * 
	 * @param filePathName
	 * @param filePathName2
	 * @return true if the two paths are the same. the comparison is
	 *         performed depending on the OS file system rules.
	 */
	public static boolean fileCompareOSDepend(String filePathName, String filePathName2) {
		// A separator is appended to both names, so a trailing separator does not matter; on
		// Windows "C:\temp" and "C:\TEMP\" compare equal.
		String fName1 = filePathName == null ? null : SmartUtils.slashPath(filePathName);
		String fName2 = filePathName2 == null ? null : SmartUtils.slashPath(filePathName2);
	
		if (fName1 == null || fName2 == null) {
			return false;
		}
		if (SmartUtils.getIsWindows()) {
			if (fName1.equalsIgnoreCase(fName2)) {
				return true;
			}
		} else {
			if (fName1.compareTo(fName2) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 *  returning a negative or positive value dependent on file ordering system. 
	 *  returning 0 if the two files are equal.
	 * @param fName1
	 * @param fName2
	 * @return
	 */
	public static int fileComparingOSDepend(String fName1, String fName2) {
		// Separators become spaces before comparing, so a path ending in a separator sorts before
		// a sibling with a longer name; for example, "a/b" becomes "a b", which sorts before "a-b"
		// because a space is lower than '-'.
		int ret = 0;

		if (fName1 == null || fName2 == null) {
			return ret;
		}
		fName1 = fName1.replace(File.separatorChar, ' ');
		fName2 = fName2.replace(File.separatorChar, ' ');

		if (SmartUtils.getIsWindows()) {
			ret = fName1.toUpperCase().compareTo(fName2.toUpperCase());
		} else {
			ret = fName1.compareTo(fName2);
		}
		
		return ret;
	}

	public static boolean fileEndsWithOSDepend(String filePath, String exte) {
		if (filePath == null || exte == null) {
			return false;
		}
	
		if (SmartUtils.getIsWindows()) {
			if (filePath.toUpperCase().endsWith(exte.toUpperCase())) {
				return true;
			}
		} else {
			if (filePath.endsWith(exte)) {
				return true;
			}
		}
		return false;
	}

	public static int fileindexOfOSDepend(String filePath, String exte) {
		if (filePath == null || exte == null) {
			return -1;
		}
	
		if (SmartUtils.getIsWindows()) {
			return filePath.toUpperCase().indexOf(exte.toUpperCase());
		} 
			
		return filePath.indexOf(exte);
		
	}


	public static String fixPath(String filePath) {
		if (filePath != null) {
			if (SmartUtils.getIsWindows()) {
				filePath = filePath.replace('/', '\\');
			} else {
				filePath = filePath.replace('\\', '/');
			}
		}
		return filePath;
	}

	/**
	 * @param path
	 * @return path with a file separator at the end.
	 */
	public static String slashPath(String path) {
		if (path.endsWith(File.separator)) {
			return path;
		}
		return (path + File.separator);
	}

	public static Logger getLogger(Object oj) {
		// The logger is named after the runtime class, so subclasses get their own loggers.
		return Logger.getLogger(oj.getClass().getName());
	}


	/**
	 * @param path
	 * @return path without a file separator at the end.
	 */
	public static String unSlashPath(String path) {
		if (path.endsWith(File.separator)) {
			// Only one trailing separator is removed.
			return path.substring(0, path.length() - 1);
		}
		return path;
	}

	public static void lookAndFeelFileExplorer() {
		try {
			if (SmartUtils.getIsWindows()) {
				UIManager.setLookAndFeel(new WindowsLookAndFeel());
			} else {
				UIManager.setLookAndFeel(UIManager
						.getCrossPlatformLookAndFeelClassName());
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public static void removeRegularFiles(Vector p){
		int len = p.size();
		if (len > 0) {
			for (int c = 0; c < len; ++c) {
				// Each element must be a String path, or the cast throws ClassCastException.
				File fi = new File((String) p.elementAt(c));
				fi.delete();
			}
		}
	}

	/**
	 * check if path is network drive or not
	 * @param filePath
	 * @return
	 */
	public static boolean isNetworkDrive(String filePath) {
		// A path counts as a network drive only on Windows and only when it starts with two
		// backslashes.
		if (SmartUtils.getIsWindows() == true
				&& filePath.startsWith("\\\\") == true) {
			return true;
		}
		return false;
	}

	/**
	 * save the fileName with the contents into tempDir.
	 * @param fileName
	 * @param fileOut
	 * @return
	 */
	public static String saveFileUTF8ToTempDirectory(String fileName, String fileOut) {
		FileOutputStream fileStream = null;
		OutputStreamWriter osw = null;
		File crntFile = new File(SmartUtils.getTempDir() + File.separator + fileName);
		try {
			fileStream = new FileOutputStream(crntFile);
			osw = new OutputStreamWriter(fileStream, "UTF-8");
			osw.write(fileOut);
		} catch (Exception ex) {
			return "";
		} finally {
			// A return inside finally overrides the normal result, so a failure while closing also
			// yields "" even though the write succeeded.
			try {
				// The writer is closed first so its buffered, encoded characters reach the file
				// stream before that stream is closed.
				if (osw != null) {
					osw.close();
				}
			} catch (Exception exc) {
				return "";
			}
			try {
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (Exception exc) {
				return "";
			}
		}
		return crntFile.getAbsolutePath();
	}

	private String decode(String str){
		if (str == null) 
			return str;
		
		StringBuffer strBuf = new StringBuffer();
	
        // Splitting on '&' leaves each entity name at the start of a token, and each token gets at
        // most one replacement, so "a&lt;b" becomes "a<b" and "&amp;lt;" becomes "&lt;", not "<".
        StringTokenizer tokens = new StringTokenizer (str, "&");
        while (tokens.hasMoreTokens ()) {
        	String token = tokens.nextToken();
        	
        	if (token.startsWith("quot;")) {
        		token = token.replaceFirst("quot;", "\"");
            } else if (token.startsWith("lt;")) {
            	token = token.replaceFirst("lt;", "<");            	
            } else if (token.startsWith("gt;")) {
            	token = token.replaceFirst("gt;", ">");
            } else if (token.startsWith("apos;")) {
            	token = token.replaceFirst("apos;", "\'");
            } else if (token.startsWith("amp;")) {
            	token = token.replaceFirst("amp;", "&");        	
            }
        	strBuf.append(token);
        }
		return strBuf.toString();
		
	}

	public static String EscapeValue(String str) {
		if (str == null) 
			return str;
		
		int charCtr;
		int maxIndex = str.length();
		StringBuffer strBuf = new StringBuffer(maxIndex);
		// Each character is escaped on its own, including '&', so "a<b" becomes "a&lt;b".
		for (charCtr = 0; charCtr < maxIndex; ++charCtr) {
			String currChar = str.substring(charCtr, charCtr + 1);
			String repStr = getEscapedStr(currChar);
			if (repStr != null) 
				strBuf.append(repStr);
			else 
				strBuf.append(currChar);
			
		}
		return strBuf.toString();
	}
	
	private static String getEscapedStr(char ch) {
		  String str = null;
		  switch (ch) {
		  case '&':str = "&amp;"   ;   return str;
		  case '<': str = "&lt;"   ;  return str;
		  case '>': str = "&gt;"   ;  return str;
		  case '\'':    str = "&apos;"   ;  return str;
		  case '\"':    str = "&quot;"   ;  return str;
		  }
		  // Null means the character needs no escaping, and the caller appends it unchanged.
		  return str;
	}
	
	private static String getEscapedStr(String str) {
		char ch = str.charAt(0);
		return getEscapedStr(ch);
	}

	/**
	 * extract the file path from a file path string,
	 * by extracting all the chars that come before the last appearance of File.separator
	 * @param filePathString file path string.
	 * @return
	 */
	public static String extractFilePath(String filePathString) {
		String  filePath = "";
		if (filePathString!= "") {
			// The path is everything before the last separator, so "dir/sub/f.txt" gives
			// "dir/sub"; with no separator the result is "".
			int pos = filePathString.lastIndexOf(File.separator);
			if (pos != -1) {
				filePath = filePathString.substring(0, pos);
			}
		}
		return filePath;
	}

	protected static String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
	protected static String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
	/**
	 * get the XML parser.
	 * @return SAXParser
	 */
	public static SAXParser getParser() {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = null;
		// External entity features are set in their own try so that a factory which rejects them
		// still produces a parser with its defaults.
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException x) {
			// features not supported by this parser; keep its defaults
		} catch (ParserConfigurationException x) {
			// features not supported by this parser; keep its defaults
		}
		// Any failure to configure or create the parser yields null, so callers must check the
		// result.
		try {
			spf.setFeature(NAMESPACES_FEATURE_ID, true);
			spf.setFeature(VALIDATION_FEATURE_ID, false);
			parser = spf.newSAXParser();
		} catch (SAXNotSupportedException x) {
			return null;
		} catch (SAXNotRecognizedException x) {
			return null;
		} catch (SAXException x) {
			return null;
		} catch (ParserConfigurationException x) {
			return null;
		}
		return parser;
	}	
}
