/*
 * Loads and saves a Properties table of localized text in a file under a ".fileExplorer" folder of
 * the temp directory, creating that folder when it is missing. Subclasses supply the file name,
 * and a non-empty language prefixes it. run does nothing here, so runBackgroundLoad starts a
 * thread that does work only if a subclass overrides run.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class SmNlsBase implements Runnable {
  
  Thread loadThread = null; 
  protected Properties prop = new Properties();
  protected String language = null;
    
  public SmNlsBase() {
  }
  
  public void run() {
  }
  
  public void runBackgroundLoad() {
    loadThread = new Thread(this);
    loadThread.start();
  }
  
  protected abstract String getPropertieFileName() ;
  /**
   * Replaces prop with a fresh table before loading, so a failed read leaves it empty and returns
   * false.
   */
  public  boolean readNlsFromLocalDrive() {
    boolean rc = false;
    String path = getPath();
    prop = new Properties();
    try (FileInputStream in = new FileInputStream(path)) {
      prop.load(in);
      rc = true;
    } catch(IOException e) {
      System.out.println("IOException. Load properties " + path);
    }
    return rc;
  }
  protected String getPath() {
    String sseparator = System.getProperty("file.separator");
    String dirName = SmartUtils.getTempDir() + sseparator + ".fileExplorer";
    File file = new File(dirName);
    if(!file.exists()) {
      file.mkdir();
    }
    String propertieFileName;
    propertieFileName = getPropertieFileName();
    // For example, language "de" and file "nls.properties" give "de.nls.properties".
    if (language != null && language.length() > 0) {
      propertieFileName = language + "." + propertieFileName;
    }
    return dirName + sseparator +  propertieFileName;
  }
  
  protected void save()
  {
    String path = getPath();
    try (FileOutputStream out = new FileOutputStream(path)) {
      prop.store(out, "Nls");
    } catch(IOException e) {
    }
  }
}
