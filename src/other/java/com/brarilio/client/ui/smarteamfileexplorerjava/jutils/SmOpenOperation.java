/*
 * Opens an existing file with an external program. On Windows it hands the file to the shell's
 * default handler through rundll32. Elsewhere it runs either a generated browser launcher script
 * or a script named by an environment variable. Failures are only printed, never thrown.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.IOException;

public class SmOpenOperation {
    public static void openOperaionExecute(String strFileName, boolean bUseBrowser,String browserName) {
        File file = new File(strFileName);

        if (file.exists()) {
            if (SmartUtils.getIsWindows()) {
                try {
                    Process p = Runtime.getRuntime().exec(new String[] {"rundll32", "SHELL32.DLL,ShellExec_RunDLL", strFileName});
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (bUseBrowser) {  // open with the given browser
                        StringBuffer sb = new StringBuffer();
                        // The script first asks the browser, passed as $1, to open $2 in a new
                        // window of a running instance; if that exits non-zero, it starts the
                        // browser on $2 in the background.
                        sb.append("#!/bin/sh\n\"$1\" -remote \"openURL($2, new-window)\"\n");
                        sb.append("if [ \"$?\" -ne 0 ]; then\n");
                        sb.append("\"$1\" \"$2\"");
                        sb.append("&\nfi");
                        String sScriptFile = SmartUtils.saveFileUTF8ToTempDirectory("runScript.sh", sb.toString());
                        // Waiting for chmod to finish before running the script makes sure the
                        // execute bit is already set when exec starts it.
                        Process p = Runtime.getRuntime().exec(new String[] {"chmod", "a+x", sScriptFile});
                        try {
                            p.waitFor();
                        } catch (InterruptedException e) {
                            e.printStackTrace();                           
                        }
                        Runtime.getRuntime().exec(new String[] {sScriptFile, browserName, strFileName});
                    } else { // open with user defined script
                        // When this variable is not set, nothing is opened and no message is
                        // printed.
                        String sOpenApp = SmartSystemEnvironment.getEnv("BRARILIO_FILE_OPEN_SCRIPT");
                        if (sOpenApp != null)
                            Runtime.getRuntime().exec(new String[] {sOpenApp, strFileName});
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            System.err.println(new StringBuffer().append(strFileName).append("doesn't exist").toString());
        }
    }
}
