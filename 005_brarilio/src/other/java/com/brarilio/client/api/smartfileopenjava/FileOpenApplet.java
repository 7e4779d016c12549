/*
 * Opens a local file with the program the desktop associates with it, whether started as an applet
 * or from the command line. On Windows the path goes to the shell through rundll32, unless its
 * extension is one PATHEXT marks as a program. On other systems, the open script and the
 * extension-association config are copied from the classpath into per-OS folders under the
 * Brarilio home, and the script for the running os.name is then run with a built environment; when
 * an external browser is requested, a generated shell script is run instead. Results come back
 * through the shared errCode field, which OpenFile clears and then reads once the privileged
 * action has returned in the same thread. Each directory lookup tries a BRARILIO_* environment
 * variable first and falls back to a folder under user.home that is created if needed and must be
 * writable.
 */
package com.brarilio.client.api.smartfileopenjava;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartSystemEnvironment;
import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps one result code per call in errCode, so concurrent OpenFile calls on one instance share
 * and overwrite it.
 */
public class FileOpenApplet extends Applet implements ISmFileOpenApplet {
	boolean isStandalone = false;
	public static final String scriptFile="sm_open_file.sh";
	public static final String configFile="sm_extension_association_file_config.txt";
	public static final String BRARILIO_HOME="BRARILIO_HOME";
	public static final String BRARILIO_VERSION="BRARILIO_VERSION";
	public static final String BRARILIO_DOCUMENTS="BRARILIO_DOCUMENTS";
	public static final String BRARILIO_DATA="BRARILIO_DATA";
	
	/**
	 * Default subfolders appended to user.home when the matching environment variable gives no
	 * usable directory.
	 */
	protected static final String SAMRTEAM_DATA_DEF="/brarilio/data";
	protected static final String SAMRTEAM_HOME_DEF="/brarilio";
	protected static final String SAMRTEAM_TEMP_DEF="/brarilio/temp";
	protected static final String DOCUMENTS="/brarilio/documents";
	/**
	 * createOpenScriptFiles copies its files into one folder per name here, whatever the current
	 * system is.
	 */
	protected static final String osNames[]={"AIX","HP-UX","Linux"};
	public static final String CLIENT_SCRIPT_PATH="ClientScripts";
	public static final String CLIENT_CONFIGURATION_PATH="ClientConfiguration";
	public static final String RELEASE_PARAM="Release";
	
	
	/**
	 * Written by testFile, winOpenOperaionExecute and runScript, and returned by OpenFile.
	 */
	private int errCode=0;

	/**
	 * Values above ERR_UNEXPECTED returned by the open script are reduced to it.
	 */
	public static final int ERR_OK=0;
	public static final int ERR_FILE_NOT_FOUND=1;
	public static final int ERR_CONFIG_FILE_INVALID=2;
	public static final int ERR_ACCESS=3;
	public static final int ERR_UNKMOWN_TYPE=4;
	public static final int ERR_NO_ASSOCIATION=5;
	public static final int ERR_UNEXPECTED=6;

	//Construct the applet
	public FileOpenApplet() {
	}
	//Construct the application
	public FileOpenApplet(String userId) {
	}
	//Initialize the applet
	public void init() {
		try {
			jbInit();
			// Boolean.getBoolean is true only when the system property LOGALL equals "true",
			// ignoring case.
			if (Boolean.getBoolean("LOGALL"))
				Logger.getLogger("com.brarilio").setLevel(Level.ALL);
			else
				Logger.getLogger("com.brarilio").setLevel(Level.WARNING);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception {


	}
	//Get Applet information
	public String getAppletInfo() {
		return "Brarilio Open File Applet";
	}

	public static void main(String[] s){
	   FileOpenApplet ap=new FileOpenApplet();
	   // Needs at least one argument, the file to open, and always takes the non-browser path.
	   ap.openOperaionExecute(s[0],false,null);
	}
	
	/**
	 * OpenFile
	 * 
	 * @param fileName processing file
	 * @return error code
	 */
	public int OpenFile( final String fileName ) {
		// Reset first, so a call that succeeds with no error path taken returns ERR_OK.
		errCode=0;
		openOperaionExecute(fileName,false,null);
		return errCode;
	}
	
	private boolean testFile( final String fileName){
		File file = new File( fileName);
		if( !file.exists() ){
			SmartUtils.getLogger( this).warning( fileName+"doesn't exist");
			errCode=ERR_FILE_NOT_FOUND;
			return false;
		}
		return true;

	}
	public void openOperaionExecute( final String fileName,
	                                 final boolean isExternalBrowser,
	                                 final String browserName ) {
		if(SmartUtils.getIsWindows()){
			winOpenOperaionExecute(fileName);
			return;
		}

		// doPrivileged runs the action now, in this thread, with this class's permissions, so
		// callers lower on the stack do not need file or exec rights. An IOException is only
		// logged, so errCode keeps whatever was set before it.
		java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
			public Object run() {
				try {
					if( testFile( fileName))
						runScript( fileName, isExternalBrowser,browserName );
				}
				catch( java.io.IOException e ) {
					SmartUtils.getLogger( this).warning( "IOException: " + e.getMessage() );
				}
				return null;
			}
		});

	}

	protected void winOpenOperaionExecute( final String fileName){
		// This string is used only for the log line; the exec below passes the path as its own
		// argument, so spaces in it do not split it.
		final String cmd= "rundll32 SHELL32.DLL,ShellExec_RunDLL "+fileName;
		java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
			public Object run() {
				try {
					if( testFile( fileName))
					{
						SmartUtils.getLogger( this).fine("command "+cmd);
						// A program (an extension that PATHEXT lists) is refused, not started.
						String ext = fileName.substring( fileName.lastIndexOf('.') + 1).toUpperCase();
						// With no dot, lastIndexOf gives -1 and the whole name is the extension,
						// so "readme" is checked as "README". For "a.exe" and PATHEXT ".COM;.EXE",
						// the test looks for ";.EXE;" in ";.COM;.EXE;" and finds it.
						if( (";" + System.getenv("PATHEXT") + ";").toUpperCase().indexOf(";." + ext + ";") >= 0)
							errCode = ERR_ACCESS;
						else
						Runtime.getRuntime().exec(new String[] { "rundll32", "SHELL32.DLL,ShellExec_RunDLL", fileName });
					}
					else
					{
						errCode=ERR_FILE_NOT_FOUND;
					}
				}
				catch( java.io.IOException e ) {
					SmartUtils.getLogger( this).warning( "IOException: " + e.getMessage() );
				}
				return null;
			}
		});
	}
	/**
	 * Execute UNIX script. Business logic only. There is no GUI.
	 *
	 * @param fileName      file to be opened
	 * @param isExternalBrowser used external Browser
	 * @param browserName   the name of external Browser
	 * @exception IOException
	 */
	protected void runScript( String fileName, boolean isExternalBrowser, String browserName ) throws java.io.IOException {
		if( isExternalBrowser ) {
			StringBuffer body = new StringBuffer();
			// The generated script first asks a running browser to open the file in a new window,
			// and if that command fails it starts the browser with the file in the background.
			body.append( "#!/bin/sh\n\"$1\" -remote \"openURL($2, new-window)\"\n" );
			body.append( "if [ \"$?\" -ne 0 ]; then\n" );
			body.append( "\"$1\" \"$2\"" );
			body.append( "&\nfi" );
			String path= SmartUtils.saveFileUTF8ToTempDirectory("runScript.sh", body.toString());
			Process p=Runtime.getRuntime().exec( new String[] { "chmod", "a+x", path });
			try {
				// The script must be executable before it is run below, so the chmod is awaited.
				p.waitFor();
			}
			catch( InterruptedException e ) {
				e.printStackTrace();
			}
			Runtime.getRuntime().exec(new String[] { path, browserName, fileName });
		}
		else {
			Process proc = null;
			// Files already on disk are kept, so this only fills folders that are missing them.
			createOpenScriptFiles();
			String cmd = getScriptPath();
			if( cmd == null ) {
				errCode=ERR_ACCESS;
				return;
			}
			String scriptPath = cmd;
			cmd += " -e ";

			if( cmd != null ) {
				cmd += " " + fileName;
				
				Properties map = SmartSystemEnvironment.getEnvironment();

				if( map == null || map.size() < 1 ) {
					System.out.println("( map==null || map.size()<1 )");
					errCode=ERR_ACCESS;
					return;
				}
				// Defaults are added only when the environment lacks them, so values set by the
				// user win.
				if(!map.containsKey(BRARILIO_HOME))
				map.setProperty(BRARILIO_HOME, GetBrariLioHomeDirectory());
				if(!map.containsKey(BRARILIO_DATA))
				map.setProperty(BRARILIO_DATA, GetUserApplicationDataDirectory());
				// Sized after the two additions, so every key, including the defaults, gets one
				// "name=value" slot.
				String arrEnv[] = new String[map.size()];
				int i = 0;
				for( Enumeration e = map.keys(); e.hasMoreElements(); i++ ) {
					String next = e.nextElement().toString();
					String val = map.getProperty( next );
					arrEnv[i] = next + "=" + val;
				}

				SmartUtils.getLogger( this).fine( "Command: " + cmd );
				System.out.println( "Command: " + cmd );
				// The script gets "-e" and the file as separate arguments; cmd above is built only
				// for the log.
				proc = Runtime.getRuntime().exec( new String[] { scriptPath, "-e", fileName }, arrEnv );
				String res = waitFor( proc );
				SmartUtils.getLogger( this).fine( "proc exit code = " + proc.exitValue() );
				SmartUtils.getLogger( this).fine( res );
				
				// The exit code becomes the result, with anything above ERR_UNEXPECTED clamped, so
				// an exit of 127 gives 6.
				errCode=proc.exitValue();
				if(errCode>ERR_UNEXPECTED)
					errCode=ERR_UNEXPECTED;
			}
		}
	}

	protected String waitFor( Process proc ) {
		String res = "";
		try {
			InputStream is = proc.getInputStream();
			InputStreamReader r = new InputStreamReader( is );
			BufferedReader br = new BufferedReader( r );
			String line = null;
			// Standard output is drained fully before waiting, so a script that writes a lot does
			// not block on a full pipe.
			while( ( line = br.readLine() ) != null ) {
				res += line + "\n";
			}
			int ev = proc.waitFor();
			SmartUtils.getLogger( this).fine( " exitValue = " + ev );
		}
		catch( InterruptedException e ) {
			SmartUtils.getLogger( this).warning( "InterruptedException " + e.getMessage() );
		}
		catch( IOException e ) {
			SmartUtils.getLogger( this).warning( "IOException " + e.getMessage() );
		}

		// On an exception the output read so far is still returned.
		return res;
	}

	protected void createOpenScriptFiles() throws IOException {
		// With a home of "/h" this gives "/h/AIX/ClientScripts", "/h/HP-UX/ClientScripts" and
		// "/h/Linux/ClientScripts".
		String pathToSaveScripts[] = getDirs( CLIENT_SCRIPT_PATH);
		for( int i = 0; i < pathToSaveScripts.length; i++ ) {
			String realPath = saveFileToLocalDisk( pathToSaveScripts[ i ], scriptFile );
			if( realPath != null ) {
				Runtime.getRuntime().exec( new String[] { "chmod", "755", realPath } );
			}
		}
		String pathToSaveConfs[] = getDirs( CLIENT_CONFIGURATION_PATH);
		for( int i = 0; i < pathToSaveConfs.length; i++ ) {
			saveFileToLocalDisk( pathToSaveConfs[ i ], configFile );
		}

	}

	protected String getScriptPath() {
		// With os.name "Linux" and home "/h", the result is
		// "/h/Linux/ClientScripts/sm_open_file.sh". An empty home gives a path starting at the
		// root.
		return getScriptDir( System.getProperty( "os.name" ) ) + File.separator + scriptFile;
	}

	protected String getScriptDir( String os ) {
		return getDir(GetBrariLioHomeDirectory(), CLIENT_SCRIPT_PATH, os);
	}

	protected File getConfigFile() {
		File file;
		// The user data directory is searched first; the Brarilio home is tried only when no file
		// exists there.
		file=getConfigFile( GetUserApplicationDataDirectory());
		if(file!=null)
		return file;
		file=getConfigFile( GetBrariLioHomeDirectory());
		return file;
	}
	protected File getConfigFile( String topDir ){
		String dir = topDir + File.separator + System.getProperty( "os.name" ) + File.separator +
																	CLIENT_CONFIGURATION_PATH + File.separator +
																	configFile;
		File file = new File( dir );
		if( file.exists() && file.isFile() ) {
			return file;
		}
		return null;

	}

	protected String getCommand( String fileName ) {
		File file = getConfigFile();
		if( file == null )
			return null;

		BufferedReader br = null;
		try {
			br = new BufferedReader( new InputStreamReader( new FileInputStream( file ) ) );
			String line = null;
			// Each line has the form "extension:command". The first line whose extension is a
			// suffix of the file name wins, and the match is plain text, so "c" also matches
			// "x.doc".
			while( ( line = br.readLine() ) != null ) {
				String ext = getExt( line );
				if( ext != null ) {
					if( fileName.endsWith( ext ) )
						return getCommand( fileName, line );
				}
			}
		}
		catch( java.io.FileNotFoundException e ) {
			return null;
		}
		catch( java.io.IOException e ) {
			return null;
		}
		return null;
	}

	private String getCommand( String fileName, String line ) {
		String res = null;
		int ix = line.indexOf( ":" );
		if( ix < 1 )
			return null;
		String cmd = line.substring( ix + 1 );
		ix = cmd.indexOf( "%f" );
		if( ix < 0 )
			return null;
		// Only the first %f is replaced. "pdf:xpdf %f -q" with "/t/a.pdf" gives "xpdf  /t/a.pdf
		// -q", with the added spaces doubling the existing ones.
		res = cmd.substring( 0, ix ) + " " + fileName + " " + cmd.substring( ix + 2 );
		return res;
	}

	private String getExt( String line ) {
		String res = null;
		int ix = line.indexOf( ":" );
		// A colon at position 0 or no colon gives null, so such lines are skipped.
		if( ix > 0 ) {
			res = line.substring( 0, ix );
		}
		return res;
	}

	/**
	 * Get possible directories to save executing scripts
	 *
	 * @return  possible directories
	 */
	protected String[] getDirs( String sufix ) {
		String path[] = new String[ osNames.length ];
		String BrariLioHomeDirectory = GetBrariLioHomeDirectory();
		for( int i = 0; i < path.length; i++ ) {
			path[ i ] = getDir( BrariLioHomeDirectory, sufix, osNames[ i % 3 ] );
		}
		return path;
	}

	protected String getDir( String mainDir, String sufix, String osName  ) {
		return mainDir + File.separator + osName + File.separator + sufix  ;
	}

	/**
	 * Save a file to local disk
	 *
	 * @param destDirectory   directory to save the file
	 * @param fileName      file name
	 * @return save file local path and file name
	 */
	protected String saveFileToLocalDisk( String destDirectory, String fileName ) {
		File directory = new File( destDirectory );
		if( directory.exists() == false ) {
			if( directory.mkdirs() == false ) {
				return null;
			}
		}
		String localFileName = destDirectory + File.separator + fileName;
		// An existing copy is returned unchanged, so a newer classpath resource does not replace
		// it.
		if( new File(localFileName) .exists()){
			SmartUtils.getLogger( this).fine( "saveFileToLocalDisk: file already exist");
			return localFileName;
		}

		// The resource is looked up by bare file name on the class loader's path.
		InputStream is = getClass().getClassLoader().getResourceAsStream( fileName );
		if( is == null ) {
			SmartUtils.getLogger( this).warning( "ERROR getResourceAsStream " + fileName );
			return null;
		}
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream( localFileName );
			byte b[] = new byte[ 1 ];
			while( true ) {
				int n = is.read( b );
				if( n > 0 ) {
					// Copying one byte at a time lets each CR be dropped, so CRLF resource text is
					// written with LF line endings.
					if( b[ 0 ] != 13 )
						fos.write( b ); // ignore carriage return
				}
				else
					break;
			}
			is.close();
			fos.close();
		}
		catch( IOException e ) {
			return null;
		}
		return localFileName;
	}
	/**
	 * Returns the directory only if it exists or can be created and is writable, otherwise "",
	 * never null.
	 */
	private String testDir( String dir){
		if(dir==null||dir.length()==0)
			return "";
		File file = new File( dir );
		if( !file.exists() && !file.mkdirs() )
			return "";
		if( file.canWrite() )
			return dir;
		else
			return "";

	}
	private String GetCurrUserHomeDir()
	{
		return System.getProperty("user.home");
	}

	public String GetUserApplicationDataDirectory()
	{
		// For user.home "/home/u" with BRARILIO_DATA unset, this falls back to
		// "/home/u/brarilio/data"; it returns "" if that is not usable either.
		String dir=testDir(SmartSystemEnvironment.getEnv(BRARILIO_DATA));
		if(dir==null||dir.length()==0)
		{
			String homeDir =GetCurrUserHomeDir();
			if(homeDir!=null&&homeDir.length()>0)
			dir=testDir(homeDir+SAMRTEAM_DATA_DEF);
		}
		return dir;
	}
	public String GetMyDocumentsDirectory()
	{
		String dir = "";

		dir = testDir(SmartSystemEnvironment.getEnv(BRARILIO_DOCUMENTS));
		if( dir == null || dir.length() == 0 )
		{
			dir=GetCurrUserHomeDir();
			if(dir!=null&&dir.length()>0)
				dir=testDir( dir+DOCUMENTS);
		}
		return dir;

	}
	public String GetBrariLioHomeDirectory(){
		String dir = "";
		dir =testDir(SmartSystemEnvironment.getEnv(BRARILIO_HOME));
		if(dir==null||dir.length()==0)
		{
			String homeDir =GetCurrUserHomeDir();
			if(homeDir!=null&&homeDir.length()>0)
				dir=testDir(homeDir+SAMRTEAM_HOME_DEF);
		}
		return dir;
	}
	public String GetTempDirectory( String ProjectName )
	{

		String dir = "";


		// The project name is itself the name of the environment variable to read.
		if( ProjectName != null && ProjectName.length() > 0 )
			dir=testDir(SmartSystemEnvironment.getEnv(ProjectName));

		if( dir == null || dir.length() == 0 )
		{
			dir=GetCurrUserHomeDir();
			if(dir!=null&&dir.length()>0)
				dir=testDir( dir+SAMRTEAM_TEMP_DEF);
		}
		return dir;
	}

}
