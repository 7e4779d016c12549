package com.brarilio.client.api.smartfileopenjava;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartSystemEnvironment;
import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the {@link ISmFileOpenApplet} interface
 */
public class FileOpenApplet extends Applet implements ISmFileOpenApplet {
	
	/** The variable for execution mode */
	boolean isStandalone = false;
	
	/** The standard name for operating script */
	public static final String scriptFile = "sm_open_file.sh";
	/** The configuration file name for operating associations */
	public static final String configFile = "sm_extension_association_file_config.txt";

	/** Environment property name for BrariLio home directory */
	public static final String BRARILIO_HOME = "BRARILIO_HOME";
	/** Environment property name for BrariLio version */
	public static final String BRARILIO_VERSION = "BRARILIO_VERSION";
	/** Environment property name for BrariLio documents directory */
	public static final String BRARILIO_DOCUMENTS = "BRARILIO_DOCUMENTS";
	/** Environment property name for BrariLio data directory */
	public static final String BRARILIO_DATA = "BRARILIO_DATA";

	/** Default name for BrariLio data directory */
	protected static final String SAMRTEAM_DATA_DEF = "/brarilio/data";
	/** Default name for BrariLio home directory */
	protected static final String SAMRTEAM_HOME_DEF = "/brarilio";
	/** Default name for BrariLio temporary directory */
	protected static final String SAMRTEAM_TEMP_DEF = "/brarilio/temp";
	/** Default name for BrariLio documents directory */
	protected static final String DOCUMENTS = "/brarilio/documents";		
	
	/** List of operating system names supported for operating association */
	protected final static String[] osNames = { "AIX", "HP-UX", "Linux"};

	public static final String CLIENT_SCRIPT_PATH = "ClientScripts";
	public static final String CLIENT_CONFIGURATION_PATH = "ClientConfiguration";
	public static final String RELEASE_PARAM = "Release";
		
	/** Error code */
	private int errCode = 0;

	/** Error codes constants */
	public static final int ERR_OK = 0;
	public static final int ERR_FILE_NOT_FOUND = 1;
	public static final int ERR_CONFIG_FILE_INVALID = 2;
	public static final int ERR_ACCESS = 3;
	public static final int ERR_UNKMOWN_TYPE = 4;
	public static final int ERR_NO_ASSOCIATION = 5;
	public static final int ERR_UNEXPECTED = 6;
	
	public boolean dispose = false;
	public boolean _behaviors = false;
	public boolean self = false;
	public boolean control = false;

	/**
	 * default constructor
	 */
	public FileOpenApplet() {
	}

	/**
	 * constructor for control
	 * @param parent	the parent name (unused)
	 */
	public FileOpenApplet(String parent) {
	}

	/**
 	 * Initialize the applet
     */
	public void init() {
		try {
			this.jbInit();
	        boolean logAll = Boolean.getBoolean("LOGALL");
			if (logAll) {
			    Logger.getLogger("com.brarilio").setLevel(Level.ALL);
			} else {
	        	Logger.getLogger("com.brarilio").setLevel(Level.WARNING);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	private void jbInit() throws Exception {
	}

	/**
	 * Override the method
	 */
	public String getAppletInfo() {
		return "Brarilio Open File Applet";
	}

	public static void main(String[] args) {
		FileOpenApplet open = new FileOpenApplet();
		open.openOperaionExecute(args[0], false, null);
	}

	/* (non-Javadoc)
	 * @see com.brarilio.client.api.smartfileopenjava.ISmFileOpenApplet#OpenFile(java.lang.String)
	 */
	public int OpenFile(String pathFileToOpen) {
		errCode = ERR_OK;
		openOperaionExecute(pathFileToOpen, false, null);
		return errCode;
	}

	/**
	 * Verifies file existence
	 * @param fileName the name of the file
	 * @return result of the operation
	 */
	private boolean testFile(String fileName) {
		File f = new File(fileName);
		if(!f.exists()) {
			SmartUtils.getLogger(this).warning(fileName + "doesn't exist");
			errCode = ERR_FILE_NOT_FOUND;
			return false;
		}
		return true;
	}

	/**
	 * Executes the production file open operation
	 * @param fileName the file's full path, including directory name and
	 * extension
	 * @param isExternalBrowser <code>true</code> if it should open in the 
	 * external browser program; <code>false</code> otherwise
	 * @param browserName the name of the browser program used for opening
	 */
	public void openOperaionExecute(String fileName, final boolean isExternalBrowser, final String browserName) {
		if(SmartUtils.getIsWindows()) {
			winOpenOperaionExecute(fileName);
			return;
		}
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try {
					if(testFile(fileName)) {
						runScript(fileName, isExternalBrowser, browserName);
					}
				} catch (IOException e) {
					SmartUtils.getLogger(this).warning("IOException: " + e.getMessage());
				}
				return null;
			}
		});
	}
	
	/**
	 * The operating of opening files for Windows site
	 * @param fileName the name of the file to open
	 */
	protected void winOpenOperaionExecute(String fileName) {
		final String cmd = "rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + 
			SmartUtils.fixPath(fileName) + "\"";
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try {
					if(testFile(fileName)) {
						SmartUtils.getLogger(this).fine("command " + cmd);
						// A program (an extension that PATHEXT lists) is refused, not started.
						String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toUpperCase();
						if((";" + System.getenv("PATHEXT") + ";").toUpperCase().indexOf(";." + ext + ";") >= 0)
							errCode = ERR_ACCESS;
						else
						Runtime.getRuntime().exec(new String[] {"rundll32", "SHELL32.DLL,ShellExec_RunDLL", SmartUtils.fixPath(fileName)});
					} else
						errCode = ERR_FILE_NOT_FOUND;
				} catch (IOException e) {
					SmartUtils.getLogger(this).warning("IOException: " + e.getMessage());
				}
				return null;
			}
		});
	}

	/**
	 * Executes the script with the given parameters
	 * @param fileName the file to open
	 * @param isExternalBrowser <code>true</code> if it should open in the 
	 * external browser program; <code>false</code> otherwise
	 * @param browserName the name of the browser program used for opening
	 * @throws IOException if the script can't be written or started
	 */
	protected void runScript(String fileName, boolean isExternalBrowser, String browserName) throws IOException {
		
		if(isExternalBrowser) {
			StringBuffer commandBuff = new StringBuffer();
			commandBuff.append("#!/bin/sh\n\"$1\" -remote \"openURL($2, new-window)\"\n"); 
			commandBuff.append("if [ \"$?\" -ne 0 ]; then\n"); 
			commandBuff.append("\"$1\" \"$2\"");
			commandBuff.append("&\nfi");

	        String pathFileToRun = SmartUtils.saveFileUTF8ToTempDirectory("runScript.sh", 
					commandBuff.toString());
			Process proc = Runtime.getRuntime().exec(new String[] {"chmod", "a+x", pathFileToRun});
			try {
				proc.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Runtime.getRuntime().exec(new String[] {pathFileToRun, browserName, fileName});
			return;
		}
		
		Process proc = null;
        createOpenScriptFiles();
        String scriptPath = getScriptPath();
        if(scriptPath == null) {
        	errCode = ERR_ACCESS;	//can'r subst BrariLio directory 
        	return;
        }
        String scriptCommand = scriptPath + " -e ";
        if(scriptCommand != null) {
            scriptCommand += ( " "+fileName);
            
            Properties map = SmartSystemEnvironment.getEnvironment();
            if( map==null || map.size()<1 ) {
            	System.out.println("( map==null || map.size()<1 )");
	        	errCode = ERR_ACCESS;	//can'r subst BrariLio directory 
	        	return;
            }
            if( !map.containsKey(BRARILIO_HOME) ) {
            	map.setProperty(BRARILIO_HOME, GetBrariLioHomeDirectory());
            }
            
            if( !map.containsKey(BRARILIO_DATA) ) {
            	map.setProperty(BRARILIO_DATA, GetUserApplicationDataDirectory());
            }

            int j=0;
            String[] envp = new String[map.size()];
            for(Enumeration e_keys=map.keys();e_keys.hasMoreElements();) {
            	String s_key = e_keys.nextElement().toString();
            	String s_value = map.getProperty(s_key);
            	envp[j++]=(s_key+"="+s_value);
            }
            
            SmartUtils.getLogger(this).fine("Command: " + scriptCommand);
            System.out.println("Command: " + scriptCommand);
            proc = Runtime.getRuntime().exec(new String[] {scriptPath, "-e", fileName}, envp);

            String output = waitFor(proc);
            SmartUtils.getLogger(this).fine("proc exit code = " + proc.exitValue());
            SmartUtils.getLogger(this).fine(output);
            
            int exitCode = proc.exitValue();
            if(exitCode<ERR_UNEXPECTED) { 
            	errCode = exitCode;
            }
            else {
            	errCode = ERR_UNEXPECTED;
	        }
        }
        
	}
	
	/**
	 * Used for stoping until the task is finished in the operating system
	 * @param proc Process corresponding for the task
	 * @return the output of the process
	 */
	protected String waitFor(Process proc) {
		String output = "";

		try {
			InputStream in = proc.getInputStream();
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader buff = new BufferedReader(reader);
			String str = null;
			while((str = buff.readLine()) != null) {
				output += (str+"\n");
			}
			int iExitValue = proc.waitFor();
	        SmartUtils.getLogger(this).fine(" exitValue = " + iExitValue);
		} catch (InterruptedException e) {
			SmartUtils.getLogger(this).warning(
					"InterruptedException " + e.getMessage());
		} catch (IOException e) {
			SmartUtils.getLogger(this).warning(
					"IOException " + e.getMessage());
		}
		return output;
	}

	
	/**
	 * Creating all the necessary files for execution opening operations 
	 * @throws IOException if a script can't be made executable
	 */
	protected void createOpenScriptFiles() throws IOException {

		String[] pathScripts = getDirs(CLIENT_SCRIPT_PATH);
		
        for(int i=0; i<pathScripts.length; i++) {
    		String scriptPath = saveFileToLocalDisk(pathScripts[i], scriptFile);
    		if(scriptPath != null)
            	Runtime.getRuntime().exec(new String[] {"chmod", "755", scriptPath});
        }
        
		String[] pathConfigs = getDirs(CLIENT_CONFIGURATION_PATH);
		for(int i=0; i<pathConfigs.length; i++) {
    		saveFileToLocalDisk(pathConfigs[i], configFile);
        }
        
	}
	
	/**
	 * Compiles the full path to script
	 * @return the full path to script, concatenated as
	 * (BrariLio home directory)+os.name+client_script+sm_open_file.sh 
	 */
	protected String getScriptPath() {
		return getScriptDir(System.getProperty("os.name")) + File.separator +
									scriptFile;
	}

	/**
	 * Compiles the script path for the given OS
	 * @param osName the name of the operating system
	 * @return the full path to the script for the given operating system
	 */
	protected String getScriptDir(String osName) {
		return getDir(GetBrariLioHomeDirectory(), CLIENT_SCRIPT_PATH, osName);
	}
	
	/**
	 * Returns the configuration file for the operating association
	 * @return the configuration file for the operating association
	 */
	protected File getConfigFile() {
		// user data path
		File file = getConfigFile(GetUserApplicationDataDirectory());
		if(file != null)
			return file;
		// or BrariLio home path
		return getConfigFile(GetBrariLioHomeDirectory());
	}

	/**
	 * Returns configuration file existing in the given directory
	 * @param root the path to the configuration file
	 * @return the configuration file for the operating association
	 */
	protected File getConfigFile(String root) {
		String pathOS = root + File.separator + System.getProperty("os.name");
		String filePath = pathOS + File.separator +
								CLIENT_CONFIGURATION_PATH +
								File.separator + configFile;
		File file = new File(filePath);
		if(file.exists() && file.isFile())
			return file;
		return null;
	}
	
	/**
	 * Returns the operating command for the file with the given type
	 * @param fileName name of the file
	 * @return the command as defined in the associations configuration file
	 */
	protected String getCommand(String fileName) {
		File file = getConfigFile();
		if(file == null) {
			return null;
		}
		try {
			InputStreamReader isr = new InputStreamReader(
										new FileInputStream(file));
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while((line = br.readLine()) != null) {
				String ext = getExt(line);
				if(ext != null && fileName.endsWith(ext)) {
					return getCommand(fileName, line);
				}
			}
		} catch (FileNotFoundException e1) {}
		catch (IOException e1) {}
		return null;
	}

	/**
	 * Builds the command from a configuration line of the form
	 * "ext:command", replacing "%f" with the file name
	 */
	private String getCommand(String fileName, String line) {
		int i = line.indexOf(":");
		if(i<1) 
			return null;
		line = line.substring(i+1);
		i = line.indexOf("%f");
		if(i < 0)
			return null;
		return line.substring(0, i) + " " + fileName + " " + line.substring(i+2);
	}

	/**
	 * Returns the extension part before the first ':' of a configuration line
	 */
	private String getExt(String line) {
		int i = line.indexOf(":");
		if(i>0)
			return line.substring(0, i);
		return null;
	}
	
	protected String[] getDirs(String name) {
		String[] res = new String[osNames.length];
		String smDir = GetBrariLioHomeDirectory();
		for(int i=0; i<res.length; i++)
			res[i] = getDir(smDir, name, osNames[i%osNames.length]);
		return res;
	}
	
	protected String getDir(String dir, String name, String os) {
		return dir + File.separator + os +
					File.separator + name;
	}
	
	protected String saveFileToLocalDisk(String localFileName, String nameInJar) {
		File localDir = new File( localFileName );
		if( !localDir.exists() ) {
			if( ! localDir.mkdirs() ) {
				return null;
			}
		}
		localFileName = localFileName+File.separator+nameInJar;
		if( (new File(localFileName)).exists() ) {
			SmartUtils.getLogger(this).fine( "saveFileToLocalDisk: file already exist" );
			return localFileName;
		}
		InputStream inp = this.getClass().getClassLoader().getResourceAsStream(nameInJar); 
		if( inp==null )	{
			SmartUtils.getLogger(this).warning( "ERROR getResourceAsStream " + nameInJar ); 
			return null; 
		}
		try {
	      FileOutputStream out = new FileOutputStream(localFileName);
	      // copy byte by byte, dropping carriage returns
	      byte[] buf = new byte[1];
	      while (inp.read(buf) > 0)
	      {
	         if(buf[0]!= '\r') 
	        	 out.write(buf);
	      }
	      inp.close();
	      out.close();
		} catch (IOException e) {
			return null;
		}
		return localFileName;
	}
	
	/**
	 * Test the directory and makes sure the user has write permissions
	 * There is the case when this is the home directory, but there's also
	 * write permissions for other local drives
	 * @param path the directory to test
	 * @return the path if writable, an empty string otherwise
	 */
	private String testDir(String path) {
		if(path != null && path.length()>0) {
			File dir = new File(path);
			if(!dir.exists()) {
				if(!dir.mkdirs())
					return "";
			}
			if(dir.canWrite())
				return path;
		}
		return "";
	}

	/**
	 * Returns the current user home directory path
	 * @return the home directory
	 */
	private String GetCurrUserHomeDir() {
		return System.getProperty("user.home");
	}

	/**
	 * Returns the user's application data directory. 
	 * @return the application data directory
	 */
	public String GetUserApplicationDataDirectory() {
		String home = testDir( SmartSystemEnvironment.getEnv( BRARILIO_DATA ) );
		if(home==null || home.length()==0) {
			String userHome = GetCurrUserHomeDir();
			if(userHome != null && userHome.length()>0) {
				home = testDir(userHome+SAMRTEAM_DATA_DEF);
			}
		}
		return home;
	}

	/**
	 * Returns the user's "My Documents" directory path. 
	 * @return user's "My Documents" directory path. 
	 */
	public String GetMyDocumentsDirectory() {
		String home = "";
		home = testDir(SmartSystemEnvironment.getEnv( BRARILIO_DOCUMENTS ));
		if(home != null && home.length()>0)
			return home;
		
		home = GetCurrUserHomeDir();
		if(home != null && home.length()>0) {
			home = testDir(home+DOCUMENTS);
		}
		return home;
	}

	/**
	 * Returns the BrariLio home directory (from "BRARILIO_HOME" system environment variable) 
	 * @return the home directory
	 */
	public String GetBrariLioHomeDirectory() {
		String home = testDir( SmartSystemEnvironment.getEnv( BRARILIO_HOME ) );
		if(home==null || home.length()==0) {
			String userHome = GetCurrUserHomeDir();
			if(userHome != null && userHome.length()>0) {
				home = testDir(userHome+SAMRTEAM_HOME_DEF);
			}
		}
		return home;
	}

	/**
	 * Returns the BrariLio and user's temp directory
	 * 
	 * @return the directory
	 */
	public String GetTempDirectory(String defaultTempDir) {
		String home = "";
		if(defaultTempDir != null && defaultTempDir.length()>0) {
			home = testDir(SmartSystemEnvironment.getEnv( defaultTempDir));
		}
		
		if(home != null && home.length()>0)
			return home;
		
		home = GetCurrUserHomeDir();
		if(home != null && home.length()>0) {
			home = testDir(home+SAMRTEAM_TEMP_DEF);
		}
		return home;
	}

}
