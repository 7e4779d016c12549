/*
 * Opens a local file with the system's handler and reports the outcome through errCode. On Windows
 * the file must exist, and extensions listed in PATHEXT are refused; otherwise rundll32 runs
 * ShellExec_RunDLL on it. Elsewhere a bundled shell script and an extension config file are copied
 * into per-OS folders under the home directory, and the script is run with "-e" and the file,
 * using an environment built from SmartSystemEnvironment. OpenFile resets errCode before each open
 * and returns it afterwards. The home, data, documents and temp directories come from environment
 * variables, with fallbacks under user.home that are created when missing.
 */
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

public class FileOpenApplet extends Applet implements ISmFileOpenApplet
{
  boolean isStandalone = false;
  public static final String scriptFile = "sm_open_file.sh";
  public static final String configFile = "sm_extension_association_file_config.txt";
  public static final String BRARILIO_HOME = "BRARILIO_HOME";
  public static final String BRARILIO_VERSION = "BRARILIO_VERSION";
  public static final String BRARILIO_DOCUMENTS = "BRARILIO_DOCUMENTS";
  public static final String BRARILIO_DATA = "BRARILIO_DATA";
  
  
  protected static final String SAMRTEAM_DATA_DEF = "/brarilio/data";
  protected static final String SAMRTEAM_HOME_DEF = "/brarilio";
  protected static final String SAMRTEAM_TEMP_DEF = "/brarilio/temp";
  protected static final String DOCUMENTS = "/brarilio/documents";
  
  /**
   * getDirs installs into one folder per name here, while getScriptPath runs from the folder named
   * by the current os.name.
   */
  protected static final String[] osNames = { "AIX", "HP-UX", "Linux" };
  public static final String CLIENT_SCRIPT_PATH = "ClientScripts";
  public static final String CLIENT_CONFIGURATION_PATH = "ClientConfiguration";
  public static final String RELEASE_PARAM = "Release"; 
  
  
    /**
     * Holds the status of the last open. It is written by testFile, by the Windows extension check
     * and by the script's exit code, and read by OpenFile.
     */
    private int errCode = 0;
    
    public static final int ERR_OK = 0; 
    public static final int ERR_FILE_NOT_FOUND = 1; 
    public static final int ERR_CONFIG_FILE_INVALID = 2; 
    public static final int ERR_ACCESS = 3; 
    public static final int ERR_UNKMOWN_TYPE = 4; 
    public static final int ERR_NO_ASSOCIATION  = 5;
    public static final int ERR_UNEXPECTED =  6;
  

  //Construct the applet
    
  public FileOpenApplet() {
  }
  //Construct the applet
  
  public FileOpenApplet(String str) {
  }
  
 
  //Initialize the applet
  @Override
  public void init() {
    try  {
      jbInit();
      Level logLevel;
      // Boolean.getBoolean reads the system property LOGALL, not an environment variable; only the
      // value "true", in any case, selects ALL.
      if (Boolean.getBoolean("LOGALL"))
        logLevel = Level.ALL;
      else
        logLevel = Level.WARNING;
      Logger.getLogger("com.brarilio").setLevel(logLevel);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  
  //Component initialization
  private void jbInit() throws Exception  {
  }
  
  
  //Get Applet Information
  @Override
  public String getAppletInfo() {
    return "Brarilio Open File Applet";
  }

  public static void main(String argv[])
  {
      FileOpenApplet openAppl = new FileOpenApplet();
      // Needs one argument, since argv[0] is read directly; the resulting errCode is discarded.
      openAppl.openOperaionExecute(argv[0],false,null);
  }



    @Override
    public int OpenFile(String fileName) { 
        // The instance may be reused, so the status of an earlier call is cleared first.
        errCode = ERR_OK;
        openOperaionExecute(fileName,false,null);
        return errCode;
    }
    
    private boolean testFile(String fileName) {
        if(!(new File(fileName).exists())) {
            SmartUtils.getLogger(this).warning(fileName + "doesn't exist");
            errCode = ERR_FILE_NOT_FOUND;
            return false;
        }
        return true;
    }
    
    public boolean dispose = false;
    public boolean _behaviors = false;
    public boolean self = false;
    public boolean control = false;
    public void openOperaionExecute(final String fileName, final boolean isExternalBrowser, final String browserName) {
        
        // The Windows path takes only the file name; the browser arguments are not used there.
        if(SmartUtils.getIsWindows()) {
            winOpenOperaionExecute(fileName);
            return;
        }
        
      // doPrivileged runs the action on the calling thread before returning, so errCode is set by
      // the time OpenFile reads it.
      AccessController.doPrivileged(new PrivilegedAction() {
        @Override
        public java.lang.Object run() {
          try {
            if ( testFile(fileName) ) {
              runScript(fileName, isExternalBrowser, browserName);
            }
          }
          catch(IOException ex) {
            SmartUtils.getLogger(this).warning("IOException: " + ex.getMessage());
          }
          return null;
        }
      }
      );//end Privileged
    }//end of execute
    
    protected void winOpenOperaionExecute(final String fileName) {
        
        // cmd is only logged; the exec below passes the same parts as an argument array.
        final String cmd = "rundll32 SHELL32.DLL,ShellExec_RunDLL " + SmartUtils.fixPath(fileName);
        
      AccessController.doPrivileged(new PrivilegedAction() {
        @Override
        public java.lang.Object run() {
          try {
            if ( testFile(fileName) ) {
                SmartUtils.getLogger(this).fine("command " + cmd);
                // A program (an extension that PATHEXT lists) is refused, not started.
                String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toUpperCase();
                // Wrapping the list in semicolons makes each entry match whole. With PATHEXT
                // ".COM;.EXE;.BAT" and "run.exe", ext is "EXE", and ";.COM;.EXE;.BAT;" contains
                // ";.EXE;". A name with no dot uses the whole name as ext.
                if ((";" + System.getenv("PATHEXT") + ";").toUpperCase().indexOf(";." + ext + ";") >= 0)
                    errCode = ERR_ACCESS;
                else
                Runtime.getRuntime().exec(new String[] { "rundll32", "SHELL32.DLL,ShellExec_RunDLL", SmartUtils.fixPath(fileName) });
            } else {
                errCode = ERR_FILE_NOT_FOUND;
            }
          }
          catch(IOException ex) {
            SmartUtils.getLogger(this).warning("IOException: " + ex.getMessage());
          }
          return null;
        }
      }
      );//end Privileged
    }//end of execute

    protected void runScript(String fileName, boolean isExternalBrowser, String browserName) throws IOException
    {
      // Writes a script that first asks the browser to open the file remotely in a new window. If
      // that exits non-zero, the script starts the browser with the file in the background.
      if ( isExternalBrowser ) {
          StringBuffer cmd = new StringBuffer();
          cmd.append("#!/bin/sh\n" 
                                + shellQuote(browserName) + " -remote 'openURL(");
          // The file name sits inside the single-quoted openURL(...) argument, so only its quotes
          // are escaped here, not the whole name quoted.
          cmd.append(escapeSingleQuoted(fileName));
          cmd.append(", new-window)'\n");
          cmd.append("if [ \"$?\" -ne 0 ]; then\n");
          cmd.append(shellQuote(browserName));
          cmd.append(" ");
          cmd.append(shellQuote(fileName));
          cmd.append("&\nfi");
          
          String scriptFile = SmartUtils.saveFileUTF8ToTempDirectory("runScript.sh",cmd.toString());
          // The script is only run after chmod has finished, so it is executable when started.
          Process cp = Runtime.getRuntime().exec(new String[] { "chmod", "a+x", scriptFile });
          try {
              cp.waitFor();
          } catch (InterruptedException ex) {
              ex.printStackTrace();
          }
          Runtime.getRuntime().exec(new String[] { scriptFile });
      } else {
      
      // The script and config must be in place before getScriptPath's path is run.
      createOpenScriptFiles();
      final String scriptPath = getScriptPath();
      if ( scriptPath == null ) {
          errCode = ERR_ACCESS;
          return;
      }
      final String command = scriptPath + " -e ";

      if (command != null) {
          
        String newCommand = command + " " + fileName;
          
          // A missing or empty environment gives ERR_ACCESS before anything is run.
          Properties map = SmartSystemEnvironment.getEnvironment();
          if ( map == null || map.size() < 1 ) {
              System.out.println("( map==null || map.size()<1 )");
              errCode = ERR_ACCESS;
              return;
          }
          
          // Fills in BRARILIO_HOME and BRARILIO_DATA only when the environment lacks them, so the
          // script always receives both.
          if ( !map.containsKey("BRARILIO_HOME") )
                map.setProperty("BRARILIO_HOME", GetBrariLioHomeDirectory());
  
          if ( !map.containsKey("BRARILIO_DATA") )
                map.setProperty("BRARILIO_DATA", GetUserApplicationDataDirectory());
          
          // environment for the script as "key=value" entries
          String[] env =  new String[map.size()];
          int i = 0;
          // i advances with the enumeration, so every key fills one slot of env, which is sized by
          // map.size().
          for (Enumeration e = map.keys() ; e.hasMoreElements() ;i++) {
            String key = e.nextElement().toString();
            String value =map.getProperty(key);
            env[i] = key + "=" + value;
        }
        SmartUtils.getLogger(this).fine("Command: " + newCommand);
        System.out.println("Command: " + newCommand);
        // The array form passes fileName as a single argument, spaces included; newCommand is only
        // logged.
        Process process = Runtime.getRuntime().exec(new String[] { scriptPath, "-e", fileName }, env);
        String stderrStr = waitFor(process);
        int exitValue = 0;
        SmartUtils.getLogger(this).fine("proc exit code = " + process.exitValue());
        SmartUtils.getLogger(this).fine(stderrStr);
        exitValue = process.exitValue();
        // Exit codes below ERR_UNEXPECTED map onto the ERR_ constants, so exit 3 gives ERR_ACCESS,
        // and exit 9 gives ERR_UNEXPECTED.
        if(exitValue<ERR_UNEXPECTED) 
            errCode = exitValue;
        else 
            errCode = ERR_UNEXPECTED;
      }
    }
    }

    private static String escapeSingleQuoted(String s)
    {
        // Each ' becomes '\'' (close quote, escaped quote, reopen). String.valueOf turns null into
        // "null".
        return String.valueOf(s).replace("'", "'\\''");
    }

    private static String shellQuote(String s)
    {
        // Example: it's becomes 'it'\''s', which the shell reads as one word.
        return "'" + escapeSingleQuoted(s) + "'";
    }

    protected String waitFor(Process proc)
    {
        String err = "";
        try {
            // getInputStream is the process's standard output, which is what gets collected and
            // returned.
            InputStream stderr = proc.getInputStream();
            InputStreamReader isr =
                new InputStreamReader(stderr);
            BufferedReader br =
                new BufferedReader(isr);
            String line = null;
            while ( (line = br.readLine()) != null )
                err += (line + "\n");

            // The output is read to its end before waiting, so the child cannot stall on a full
            // pipe.
            int exitValue = proc.waitFor();
            SmartUtils.getLogger(this).fine(" exitValue = " + exitValue);
        }
        catch (InterruptedException ex) {
            SmartUtils.getLogger(this).warning("InterruptedException " + ex.getMessage());
        }
        catch (IOException ex) {
            SmartUtils.getLogger(this).warning("IOException " + ex.getMessage());
        }
        return err;
    }



    /**
     * Existing files are kept, since saveFileToLocalDisk returns early when the target exists;
     * only scripts it returns a path for get mode 755.
     */
    protected void createOpenScriptFiles() throws IOException
    {
        String[] dirs = getDirs(CLIENT_SCRIPT_PATH);
        for ( int i = 0; i < dirs.length; i++ ) {
            String file = saveFileToLocalDisk(dirs[i], scriptFile);
            if ( file != null ) {
                Runtime.getRuntime().exec(new String[] { "chmod", "755", file });
            }
        }

        dirs = getDirs(CLIENT_CONFIGURATION_PATH);
        for ( int i = 0; i < dirs.length; i++ )
            saveFileToLocalDisk(dirs[i], configFile);
    }


    /**
     * Example: home "/home/u/brarilio" on Linux gives
     * "/home/u/brarilio/Linux/ClientScripts/sm_open_file.sh".
     */
    protected String getScriptPath()
    {
        String osName = System.getProperty("os.name");
        String dir = getScriptDir(osName);
        return (dir + File.separator + scriptFile);
    }

    protected String getScriptDir(String osName)
    {
        return getDir(GetBrariLioHomeDirectory(), CLIENT_SCRIPT_PATH, osName);
    }

    /**
     * The user data directory is tried first; the home directory is used only when no config file
     * is found there.
     */
    protected File getConfigFile()
    {
        File f = getConfigFile(GetUserApplicationDataDirectory());
        if ( f != null ) return f;
        
        return getConfigFile(GetBrariLioHomeDirectory());
    }
    
    protected File getConfigFile(String maindir) {
        // Layout is maindir/os.name/ClientConfiguration/sm_extension_association_file_config.txt,
        // and it must be a regular file.
        String dir = maindir + File.separator + System.getProperty("os.name");
        String configFilePath = dir + File.separator + CLIENT_CONFIGURATION_PATH
            + File.separator + configFile;
        
        File cfgFile = new File(configFilePath);
        if ( !cfgFile.exists() || !cfgFile.isFile() )
            return null;
        else return cfgFile;
    }

    protected String getCommand(String fileName)
    {
        File cfgFile = getConfigFile();
        if ( cfgFile == null ) return null;

        InputStreamReader reader = null;
        BufferedReader br      = null;
        try {
            reader = new InputStreamReader(new FileInputStream(cfgFile));
            br = new BufferedReader(reader);
            String line = null;


            // Lines are tried in file order, and the first whose extension is a suffix of the name
            // wins; both "doc" and "c" match "a.doc".
            while ( (line = br.readLine()) != null ) {
                String ext = getExt(line);
                if ( ext !=  null && fileName.endsWith(ext) ) {
                    return getCommand(fileName, line);
                }
            }
        }
        catch(FileNotFoundException ex) {
            return null;
        }
        catch(IOException ex2) {
            return null;
        }

        return null;
    }

    // config line format: "<ext>:<command with %f for the file>"
    private String getCommand(String fileName, String line)
    {
        // A line with no colon, or starting with one, is rejected. Only the first %f is replaced,
        // with spaces on both sides: "pdf:viewer %f -q" with "/t/a.pdf" gives "viewer  /t/a.pdf
        // -q".
        int ind = line.indexOf(":");
        if ( ind < 1 ) return null;
        line = line.substring(ind + 1);
        ind = line.indexOf("%f");
        if ( ind < 0 ) return null;
        line = line.substring(0, ind) + " " + fileName + " "
            + line.substring(ind + 2);
        return line;
    }


    private String getExt(String line)
    {
        // ind > 0 rejects an empty extension as well as a line without a colon.
        int ind = line.indexOf(":");
        if ( ind > 0 )
            return line.substring(0, ind);
        else return null;
    }

    protected String [] getDirs(String dir)
    {
        String[] dirs = new String[osNames.length];
        String home = GetBrariLioHomeDirectory();
        for ( int i = 0; i < dirs.length; i++ )
            dirs[i] = getDir(home, dir, osNames[i % 3]);
        return dirs;
    }

    protected String getDir(String home, String dir, String osName)
    {
        return home + File.separator + osName + File.separator + dir;
    }


    /**
     * Creates localDir if needed and returns the target path when the file is already there.
     * Otherwise it copies the classpath resource of the same name, returning null on any failure.
     */
    protected String saveFileToLocalDisk(String localDir, String fileName)
    {



        File fl = new File(localDir);
        if (!fl.exists()) {
            if (!fl.mkdirs())
                return null;
        }

        String res = localDir + File.separator + fileName;

        if ( new File(res).exists() ) {
            SmartUtils.getLogger(this).fine("saveFileToLocalDisk: file already exist");
            return res;
        }

        ClassLoader loader = getClass().getClassLoader();
        // The bare file name is looked up from the class loader's root, not relative to this
        // package.
        InputStream is = loader.getResourceAsStream(fileName);
        if ( is == null ) {
            SmartUtils.getLogger(this).warning("ERROR getResourceAsStream " + fileName);
            return null;
        }
         
        // copy the resource byte by byte, dropping carriage returns
        byte [] buff  = new byte[1];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(res);
            // Carriage returns are dropped while copying, so CRLF line ends become LF for the
            // shell.
            while ( is.read(buff) > 0 )
                if ( buff[0] == (byte) '\r' ) continue;
                else fos.write(buff);
            is.close();
            fos.close();
        }
        catch (IOException ex) {
            return null;
        }

        return res;
    }
    
    
    /**
     * Returns dirName only when it exists, or can be created, and is writable; null, empty or
     * unusable names give "".
     */
    private String testDir(String dirName) {
        if(dirName!=null && dirName.length()>0) {
            File dir = new File(dirName);
            if(!dir.exists()) if(!dir.mkdirs()) return "";
            if(dir.canWrite()) return dirName;
        }
        return "";
    }
    private String GetCurrUserHomeDir() {
        return System.getProperty("user.home");
    }
    
    public String GetUserApplicationDataDirectory() 
    {
        // Falls back to user.home plus "/brarilio/data", such as "/home/u/brarilio/data"; that can
        // still be "" if the folder cannot be made writable.
        String ret = testDir(SmartSystemEnvironment.getEnv(BRARILIO_DATA));
        if(ret==null || ret.length()==0) {
            String cuh = GetCurrUserHomeDir();
            if(cuh!=null && cuh.length()>0) {
                ret = testDir(cuh + SAMRTEAM_DATA_DEF);
            }
        }
        return ret;
    }

    
    public String GetMyDocumentsDirectory()
    {
        String ret = "";
        ret = testDir(SmartSystemEnvironment.getEnv(BRARILIO_DOCUMENTS));
        if(ret==null || ret.length()==0) {
            ret = GetCurrUserHomeDir();
            if(ret!=null && ret.length()>0) {
                ret = testDir(ret + DOCUMENTS);
            }
        }
        return ret;
    }
 
    
    /**
     * Same lookup as the data directory, using BRARILIO_HOME and "/brarilio" under user.home.
     */
    public String GetBrariLioHomeDirectory() {
        String ret = testDir(SmartSystemEnvironment.getEnv(BRARILIO_HOME));
        if(ret==null || ret.length()==0) {
            String cuh = GetCurrUserHomeDir();
            if(cuh!=null && cuh.length()>0)
                ret = testDir(cuh + SAMRTEAM_HOME_DEF);
        }
        return ret;
    }
    
    public String GetTempDirectory(String param)
    {
        String ret = "";
        // param names an environment variable; null or empty goes straight to the "/brarilio/temp"
        // fallback.
        if(param!=null && param.length()>0) {
            ret = testDir(SmartSystemEnvironment.getEnv(param));
        }
        if(ret==null || ret.length()==0) {
            ret = GetCurrUserHomeDir();
            if(ret!=null && ret.length()>0) {
                ret = testDir(ret + SAMRTEAM_TEMP_DEF);
            }
        }                
        return ret;
    }    
    
}
