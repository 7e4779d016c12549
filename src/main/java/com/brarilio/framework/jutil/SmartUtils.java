/*
 * Static helpers shared across the program: a cached temporary directory under the user home, path
 * comparison and matching that ignore case when os.name contains "Windows", XML character
 * escaping, logger setup, capture of process output and creation of a SAX parser. All state lives
 * in static fields (temp and default directories, two tree view flags, the Windows flag), so a
 * value set through a setter is seen by every caller. setLoggerLevel configures the "com.brarilio"
 * logger that getLogger(null) returns. Both setLoggerLevel and saveFileUTF8ToTempDirectory write
 * files into the directory that getTempDir resolves and creates on first use.
 */
package com.brarilio.framework.jutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SmartUtils {

	private static String tempDir			= null;
	private static String defaultDir		= null;
	private static String resourcesDirName 	= "resources";
	private static String errorMessagesFile	= "SmartErrMsgs";

	private static boolean flatTreeView 	= false;
	private static boolean fullTreeView		= false;

	public static String getResourcesDirName() {
		return resourcesDirName;
	}

	/**
	 * Joins the resources directory and file name, giving "resources/SmartErrMsgs" where the
	 * separator is '/'.
	 */
	public static String getErrorMessagesFile() {
		return resourcesDirName + File.separator +  errorMessagesFile;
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
	 * Resolves lazily to ".SmartTemp" under user.home and creates it if absent; the absolute path
	 * is cached, so later calls skip the file system check.
	 */
	public static String getTempDir() {
		if ( tempDir == null) {
			File dir = new File( System.getProperty("user.home"), ".SmartTemp");
			if ( !dir.exists()) {
				dir.mkdir();
			}
			tempDir = dir.getAbsolutePath();
		}
		return tempDir;
	}

	/**
	 * Replaces the cached path without creating the directory, so callers must make sure it
	 * exists.
	 */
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
	 * Copies until read returns zero or -1, flushing after every chunk; neither stream is closed
	 * here, which is left to the caller. Both streams are locked for the whole copy, so other code
	 * synchronizing on them waits until it ends.
	 */
	public static void copyStream(InputStream input, OutputStream output)
		throws IOException {
		try {
			synchronized (input) {
				synchronized (output) {
					byte[] buffer = new byte[4 * 1024]; // 4K buffer
					int bytesRead;
					while ((bytesRead = input.read(buffer)) > 0) {
						output.write(buffer, 0, bytesRead);
						output.flush();
					}
				}
			}
		} catch (IOException ex) {
			throw ex;
		}
		return;
	}


	private static boolean isWindowsOS = true;
	private static boolean isWindowsChecked = false;

    /**
     * Returns false only when the os.name system property lacks "Windows"; the flag starts as
     * true.
     */
    public static boolean getIsWindows() {
    	if ( !isWindowsChecked) {
    	    if (System.getProperty ( "os.name" ).indexOf ( "Windows" )==-1) {
    	    	isWindowsOS = false;
    	    }
    	}
    	return isWindowsOS;
    }

    /////OS Dependend compare/////////////
    public static boolean fileCompareOSDepend( String s1, String s2) {
    	// A trailing separator is added to both paths first, so "C:\a" and "C:\a\" compare equal;
    	// on Windows case is also ignored. Returns false if either argument is null.
    	String ss1 = s1 == null ? null : slashPath(s1);
    	String ss2 = s2 == null ? null : slashPath(s2);
    	if ( ss1 != null && ss2 != null ) {
        	if ( getIsWindows()) {
        		if ( ss1.equalsIgnoreCase(ss2) ) {
        			return true;
        		}
        	}
        	else {
        		if ( ss1.compareTo( ss2 ) == 0 ) {
        			return true;
        		}
        	}
    	}
    	return false;
    }

    /**
     * Gives an ordering suited to sorting, with case ignored on Windows; returns 0, meaning equal,
     * when either argument is null.
     */
    public static int fileComparingOSDepend( String s1, String s2) {
    	if ( s1 != null && s2 != null) {
        	// separators are replaced by spaces so they sort before other characters
        	s1 = s1.replace( File.separatorChar,' ');
        	s2 = s2.replace( File.separatorChar,' ');
        	if ( getIsWindows()) {
        		return s1.toUpperCase().compareTo( s2.toUpperCase() );
        	}
        	return s1.compareTo(s2);
    	}
    	return 0;
    }

    /**
     * On Windows, "C:\Dir\FILE.TXT" ends with "file.txt"; elsewhere case must match. Null input
     * gives false.
     */
    public static boolean fileEndsWithOSDepend( String path, String name) {
    	if ( path != null && name != null ) {
	    	if ( getIsWindows()) {
	    		if ( path.toUpperCase().endsWith( name.toUpperCase() ) ) {
	    			return true;
	    		}
	    	}
	    	else {
	    		if ( path.endsWith( name )) {
	    			return true;
	    		}
	    	}
    	}
    	return false;
    }

    /**
     * Returns -1 for null input, the same value as not found.
     */
    public static int fileindexOfOSDepend( String path, String str) {
    	if ( path != null && str != null ) {
        	if ( getIsWindows()) {
        		return path.toUpperCase().indexOf( str.toUpperCase() );
        	}
        	return path.indexOf( str );
    	}
    	return -1;
    }

    //Method to fix string path by fixing separatorChar
    public static String fixPath( String path) {
    	// On Windows "a/b" becomes "a\b"; elsewhere "a\b" becomes "a/b". Null is returned
    	// unchanged.
    	if ( path != null ) {
	    	if ( getIsWindows()) {
	    		return path.replace('/', '\\');
	    	}
	    	return path.replace('\\', '/');
    	}
    	return path;
    }

    /**
     * Adds the platform separator only when missing, so repeated calls never double it; a null
     * path throws.
     */
    public static String slashPath( String path ) {
    	if ( path.endsWith(File.separator)) {
    		return path;
    	}
    	return path + File.separator;
    }

    /**
     * Removes only one trailing separator, so "a//" with '/' becomes "a/".
     */
    public static String unSlashPath( String path ) {
    	if ( path.endsWith(File.separator)) {
    		return path.substring(0, path.length() - 1 );
    	}
    	return path;
    }

    public static Logger getLogger( Object o ) {
    	if ( o == null ) {
    		// A null argument returns the "com.brarilio" logger that setLoggerLevel configures.
    		// Loggers named after classes under that package are its children and inherit its
    		// level and handlers.
    		return Logger.getLogger("com.brarilio");
    	}
    	return Logger.getLogger( o.getClass().getName() );
    }

    /**
     * Settings logger level using system property DEBUG
     */
    public static void setLoggerLevel() {
    	// Boolean.getBoolean is true only when the system property DEBUG equals "true", ignoring
    	// case, for example -DDEBUG=true.
    	if ( Boolean.getBoolean("DEBUG")) {
			Logger logger = SmartUtils.getLogger(null);
			logger.setLevel( Level.ALL );

			ConsoleHandler ch = new ConsoleHandler();
			ch.setLevel(Level.ALL);
			logger.addHandler(ch);

			// Every handler on this logger except the new console handler is switched off, so a
			// repeated call silences the console handler added before it and keeps the newest one.
			Handler[] handlers = logger.getHandlers();
			for (int i = 0; i < handlers.length; i++) {
				if ( !handlers[i].equals( ch )) {
					handlers[i].setLevel(Level.OFF);
				}
			}
			FileHandler fh = null;
			try {
				// The log file sits in the temp directory; a failure to open it is only logged at
				// SEVERE and console logging continues.
				fh = new FileHandler( SmartUtils.getTempDir() + File.separator + "BrariLioFileExplorerJava.log" );
				fh.setLevel( Level.ALL );
				logger.addHandler(fh);
				logger.info("Log to file ");
			} catch ( IOException e ) {
				logger.severe("Can't create file logger");
			}
    	}
    	else {
    		Logger logger = SmartUtils.getLogger(null);
    		// Without DEBUG, only WARNING and SEVERE records pass for this logger and the loggers
    		// that inherit from it.
    		logger.setLevel(Level.WARNING);
    	}
    }

    public static String waitFor( Process process) {
    	String processOutput = "";
    	try {

    		// Standard output is read to its end before waiting, so the process cannot block on a
    		// full output pipe; standard error is not read.
    		InputStream inputStream = process.getInputStream();
    		InputStreamReader isr = new InputStreamReader(inputStream);
    		BufferedReader br = new BufferedReader(isr);

    		String line = null;
    		while ((line = br.readLine()) != null) {
    			// Each line gets a '\n' whatever terminator the process used.
    			processOutput += line + '\n';
  			}
 			int exitValue = process.waitFor();
 			SmartUtils.getLogger(null).fine(" exitValue = " + exitValue);
 		} catch (InterruptedException e) {
 			SmartUtils.getLogger(null).warning("InterruptedException " + e.getMessage());
 		} catch (IOException e1) {
 			SmartUtils.getLogger(null).warning("IOException " + e1.getMessage());
 		}
    	return processOutput;
    }

	public static void lookAndFeelFileExplorer()
	{
	  try
	  {
		// Any failure is printed and the current look and feel stays in place.
		SmartUtils.getLogger(null).info("Set look and feel: " + UIManager.getSystemLookAndFeelClassName());
	    //getClassName() is System-specific
	    UIManager.setLookAndFeel(
	    	UIManager.getSystemLookAndFeelClassName());
	  }
	  catch(Exception e)
	  {
	    e.printStackTrace();
	  }
	}

    /**
     * Each element must be a String path, or the cast throws; the delete results are ignored, so
     * files that cannot be deleted remain without notice.
     */
    public static void removeRegularFiles( Vector files ) {
    	int size = files.size();
    	if ( size > 0) {
    		for ( int i = 0; i < size; i++) {
				File f = new File((String)files.elementAt(i));
				f.delete();
    		}
    	}
    }

    //only UNC paths on Windows are treated as network drives
    public static boolean isNetworkDrive(String name) {
    	// "\\server\share" gives true on Windows; on other systems every name gives false.
    	if ( getIsWindows() && name.startsWith("\\\\")) {
    		return true;
    	}
    	return false;
    }

    public static String saveFileUTF8ToTempDirectory( String filename, String body) {
		FileOutputStream fos = null;
		// The name is put straight under the temp directory; an existing file with that name is
		// overwritten.
		File file = new File( getTempDir() + File.separator + filename );
		OutputStreamWriter out = null;
		try {
			fos = new FileOutputStream( file );
			out = new OutputStreamWriter( fos, "UTF-8");
			out.write(body);
		}
		catch (Exception e) {
			// Any failure, including one while closing, returns "" instead of a path, so callers
			// test for the empty string.
			return "";
		}
		finally {
			try {
				if (out != null) {
					out.close();
				}
			}
			catch (Exception e) {
				return "";
			}
			try {
				if (fos != null) {
					fos.close();
				}
			}
			catch (Exception e) {
				return "";
			}
		}
		return file.getAbsolutePath();
    }

	/**
	 * Text before the first '&' is kept as is; a token with none of the five entities is appended
	 * unchanged.
	 */
	private String decode(String str) {
	    if ( str == null) {
	    	return str;
	    }

	    StringBuffer sb = new StringBuffer();
	    // Each token after an '&' has its leading entity replaced, so "a&lt;b" gives tokens "a"
	    // and "lt;b" and becomes "a<b".
	    StringTokenizer st = new StringTokenizer(str, "&");
	    while (st.hasMoreTokens()) {
	        String tk = st.nextToken();
	        if (tk.startsWith("quot;")) {
	            tk = tk.replaceFirst("quot;", "\"");
	        } else if (tk.startsWith("lt;")) {
	            tk = tk.replaceFirst("lt;", "<");
	        } else if (tk.startsWith("gt;")) {
	            tk = tk.replaceFirst("gt;", ">");
	        } else if (tk.startsWith("apos;")) {
	            tk = tk.replaceFirst("apos;", "'");
	        } else if (tk.startsWith("amp;")) {
	            tk = tk.replaceFirst("amp;", "&");
	        }
	        sb.append(tk);
	    }
	    return sb.toString();
	}

	public static String EscapeValue(String str) {
	    if (str == null)
	        return str;

	    int n = str.length();
	    StringBuffer val = new StringBuffer(str);
	    StringBuffer buf = new StringBuffer(n);
	    for (int i = 0; i < n; i++) {
	        // Each character is escaped on its own, so "a<b" becomes "a&lt;b".
	        String c = val.substring(i, i + 1);
	        String newstr = getEscapedStr(c);
	        if (newstr != null) {
	            buf.append(newstr);
	        } else {
	            buf.append(c);
	        }
	    }
	    return buf.toString();
	}

	/**
	 * Characters with no entity are returned as a one-character string, so '<' gives "&lt;" and
	 * 'a' gives "a".
	 */
	public static String EscapeValue(char c) {
		String str = getEscapedStr(c);
		if ( str == null ) {
			str = String.valueOf(c);
		}
		return str;
	}

	private static String getEscapedStr(char c) {
		  switch (c) {
		  case '&':
		       return "&amp;";
		  case '<':
		       return "&lt;";
		  case '>':
		       return "&gt;";
		  case '\'':
		       return "&apos;";
		  case '"':
		       return "&quot;";
		  default:
		     return null;
		  }
		}

		/**
		 * Only the first character is examined, so callers pass one-character strings, as
		 * EscapeValue(String) does.
		 */
		private static String getEscapedStr(String s) {
	        switch (s.charAt(0)) {
	        case '&':
	             return "&amp;";
	        case '<':
	             return "&lt;";
	        case '>':
	             return "&gt;";
	        case '\'':
	             return "&apos;";
	        case '"':
	             return "&quot;";
	        default:
	           return null;
	        }
		}

	    /**
	     * With '/' as separator, "dir/sub/f.txt" gives "dir/sub"; a string without a separator
	     * gives "".
	     */
	    public static String extractFilePath(String str) {
	    	String path = "";
		    if ( str != "" )
		    {
		        int i = str.lastIndexOf( File.separator );
		        if ( i != -1 )
		            path = str.substring(0, i);
		    }
		    return path;

	    }
	    /**
	     * Standard SAX feature identifiers passed to the factory in getParser.
	     */
	    protected static String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
	    protected static String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";


	    public static SAXParser getParser()
	    {
	    	// A new factory is created on each call, so every caller gets its own parser.
	    	SAXParserFactory factory = SAXParserFactory.newInstance();
	    	SAXParser parser = null;

    		// do not resolve external entities; ignored if the parser doesn't support it
    		try {
    			// Each feature is set inside the same try, so if the first setting throws, the
    			// second is not applied.
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (Exception exExternalEntities) {
    			// feature not available
    		}

    		try {
    			factory.setFeature(NAMESPACES_FEATURE_ID, true);
    			factory.setFeature(VALIDATION_FEATURE_ID, false);
    			parser = factory.newSAXParser();

    		} catch (ParserConfigurationException exParserConfigurationException) {
    			// no implemented now
    		} catch (SAXNotRecognizedException exSAXNotRecognizedException) {
    			// no implemented now
    		} catch (SAXNotSupportedException exSAXNotSupportedException) {
    			// no implemented now
    		} catch (SAXException setFeatureException) {
    			// no implemented now
    		}
    		// Null when parser configuration or feature setting fails, so callers must check
    		// before parsing.
    		return parser;
	    }
}
