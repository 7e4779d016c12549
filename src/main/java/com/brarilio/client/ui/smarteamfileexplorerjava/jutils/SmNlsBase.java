/*
 * Loads and saves a Properties set in a file under the .fileExplorer folder of the directory
 * SmartUtils.getTempDir returns. The file name comes from the subclass and gets the language as a
 * prefix when one is set. run does nothing here, so runBackgroundLoad starts a thread that does
 * only what a subclass puts in run.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class SmNlsBase implements Runnable{
    Thread loadThread = null;
    protected Properties prop = new Properties();
    protected String  language = null;
    public void run() {

    }

    public void runBackgroundLoad(){
        loadThread = new Thread( this );
        loadThread.start();
    }

    abstract protected String getPropertieFileName();


    /**
     * prop is replaced before loading, so a failed read leaves it empty and returns false.
     */
    public boolean readNlsFromLocalDrive() {
        String str = getPath();

        prop = new Properties();
        try ( FileInputStream in = new FileInputStream(str) ) {
            prop.load( in );
        }
        catch( IOException e ) {
            System.out.println("IOException. Load properties " + str );
            return false;
        }
        return true;
    }

    protected String getPath() {

        String separator = System.getProperty("file.separator");

        String tempDir = SmartUtils.getTempDir() + separator + ".fileExplorer";
        File file = new File( tempDir );
        if ( !file.exists() )
            file.mkdir();

        String fileName =  getPropertieFileName();

        // Example: language "de" and file name "x.properties" give "de.x.properties"; a null or
        // empty language keeps the bare name.
        if(language != null && language.length() > 0) fileName = language +"." + fileName;
        return tempDir + separator + fileName;
    }

    protected void save() {
        String str = getPath();
        try ( FileOutputStream out = new FileOutputStream(str) ) {
            prop.store( out, "Nls" );
        }
        catch( IOException e ) {
        }
    }

}
