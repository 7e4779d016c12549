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
                    String strProcessCommand = "rundll32 SHELL32.DLL,ShellExec_RunDLL " + strFileName;
                    Process p = Runtime.getRuntime().exec(strProcessCommand);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (bUseBrowser) {  // open with the given browser
                        StringBuffer sb = new StringBuffer();
                        sb.append(new StringBuffer().append("#!/bin/sh\n").append(browserName).append(" -remote 'openURL(").toString());
                        sb.append(strFileName);
                        sb.append(", new-window)'\n");
                        sb.append("if [ \"$?\" -ne 0 ]; then\n");
                        sb.append(browserName);
                        sb.append(" ");
                        sb.append(strFileName);
                        sb.append("&\nfi");
                        String sScriptFile = SmartUtils.saveFileUTF8ToTempDirectory("runScript.sh", sb.toString());
                        Process p = Runtime.getRuntime().exec(new StringBuffer().append("chmod a+x ").append(sScriptFile).toString());
                        try {
                            p.waitFor();
                        } catch (InterruptedException e) {
                            e.printStackTrace();                           
                        }
                        Runtime.getRuntime().exec(sScriptFile);
                    } else { // open with user defined script
                        String sOpenApp = SmartSystemEnvironment.getEnv("BRARILIO_FILE_OPEN_SCRIPT");
                        if (sOpenApp != null)
                            Runtime.getRuntime().exec(new StringBuffer().append(sOpenApp).append(" ").append(strFileName).toString());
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
