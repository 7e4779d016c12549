/*
 * Opens an existing file with a platform handler. On Windows it goes through the shell's run
 * entry. Elsewhere an HTML file goes through a generated script, and any other file goes to the
 * script named by BRARILIO_FILE_OPEN_SCRIPT, if that is set. A missing file or an IO error is only
 * printed.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.IOException;

public class SmOpenOperation {

  public static void openOperaionExecute(String targetFileName, boolean htmlFile, String browserName) {
    
      File targetFile = new File(targetFileName);
      if (!targetFile.exists()) {
          System.err.println(targetFileName + "doesn't exist");
          return;
      }
      if (SmartUtils.getIsWindows()) {
        try {
          Runtime.getRuntime().exec(new String[] {"rundll32", "SHELL32.DLL,ShellExec_RunDLL", targetFileName});
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        try {
          if (htmlFile) {
            StringBuffer sb = new StringBuffer();
            // The script asks a running browser to open the file in a new window; if that exits
            // non-zero, it starts the browser on the file in the background.
            sb.append("#!/bin/sh\n" + shellQuote(browserName) + " -remote ");
            sb.append(shellQuote("openURL(" + targetFileName + ", new-window)"));
            sb.append("\n");
            sb.append("if [ \"$?\" -ne 0 ]; then\n"); 
            sb.append(shellQuote(browserName));
            sb.append(" ");
            sb.append(shellQuote(targetFileName));
            sb.append("&\nfi");
            String realName = SmartUtils.saveFileUTF8ToTempDirectory("runScript.sh", sb.toString());
            // Waiting for chmod makes the script executable before it is run.
            Process process = Runtime.getRuntime().exec(new String[] {"chmod", "a+x", realName});
            try {
              process.waitFor();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }  
            Runtime.getRuntime().exec(new String[] {realName});
          } else {
            String scriptName;
            scriptName = SmartSystemEnvironment.getEnv("BRARILIO_FILE_OPEN_SCRIPT");
            if (scriptName != null) {
              Runtime.getRuntime().exec(new String[] {scriptName, targetFileName});
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

  }

  public SmOpenOperation() {
  }

  /**
   * Each ' becomes '\'' so the shell reads the value as one literal word, e.g. it's gives
   * 'it'\''s'.
   */
  private static String shellQuote(String value) {
    return "'" + value.replace("'", "'\\''") + "'";
  }

}
