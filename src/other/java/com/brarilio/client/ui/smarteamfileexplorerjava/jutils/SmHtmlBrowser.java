/*
 * Builds a small HTML page whose hidden form posts itself to urlRedirect as soon as it loads,
 * asking for profile cards of files and their components. It saves that page as a UTF-8 file in
 * the temp directory and opens it in the named browser. The public entry points choose the target:
 * one file with one component gets a direct IntegrationRedirect URL, while anything else gets
 * urlOperation plus a delimited list of fileId and component-name pairs.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFiles;
import com.brarilio.client.api.smartfileopenjava.FileOpenApplet;
import com.brarilio.framework.jutil.SmartUtils;

public class SmHtmlBrowser {
  private String urlRedirect;
  private String urlOperation;
  private String browserName;
  public SmHtmlBrowser(String urlRedirect, String urlOperation,  String browserName) {
    this.urlRedirect = urlRedirect;
    this.urlOperation = urlOperation;
    this.browserName = browserName;
  }
  /**
   * Null or empty input builds no page, and a single file is handed to executeProfileCard, so the
   * shared list below is only built for two or more files.
   */
  public void executeProfileCardForSmFiles(ISmFiles smFiles, String usid, String appSessionID) {
      if (smFiles == null) {
          return;
      }
      int nCount = smFiles.getCount();
      if (nCount <= 0) {
          return;
      }
      if (nCount == 1) {
          executeProfileCard(smFiles.getItem(0), usid, appSessionID);
          return;
      }
      // The prologue opens the form, so all parameters must come after it and before the epilogue
      // that closes it.
      StringBuffer sb = new StringBuffer(addPrologue() + addParameter("USID", usid) + addParameter("AutoAuthenticate", "true") + addParameter("IgnoreRedirect", "true") );
      sb.append(getComponentListFromSmFiles(smFiles));
      sb.append(addParameter("CallbackScript", "SmartFileExplorer") + addParameter("aspSessionId", appSessionID) + addEpilogue());
      // Both entry points save under the same temp name, and the name returned here is the one the
      // browser opens.
      String realName = SmartUtils.saveFileUTF8ToTempDirectory("getProfileCard.html", sb.toString());
      FileOpenApplet smOpen = new FileOpenApplet();
      smOpen.openOperaionExecute(realName, true, browserName); 
  }
  public void executeProfileCard(ISmFile smFile, String usid, String appSessionID) {
      if (smFile == null) {
          return;
      }
      // A file with no components produces no page at all.
      if (smFile.getComponents().getCount() <= 0) {
          return;
      }
      StringBuffer sb = new StringBuffer(addPrologue() + addParameter("USID", usid) + addParameter("AutoAuthenticate", "true") + addParameter("CheckComp", "NO") + addParameter("IgnoreRedirect", "true") );
      sb.append(getComponentListFromSmFile(smFile));
      sb.append(addParameter("CallbackScript", "SmartFileExplorer") + addParameter("aspSessionId", appSessionID) + addEpilogue());
      String realName = SmartUtils.saveFileUTF8ToTempDirectory("getProfileCard.html", sb.toString());
      SmOpenOperation.openOperaionExecute(realName, true, browserName); 
  } 
  private String getComponentListFromSmFile(ISmFile smFile) {
     ISmComponents cs = smFile.getComponents();
     int nCount = cs.getCount();
     StringBuffer buff = new StringBuffer();
     // With one component the target is built inline, e.g. urlOperation "a/op", component "part"
     // and file id 7 give "a/op?ComponentName=part&FileId=7".
     if (nCount == 1) {
       buff.append(addParameter("IntegrationRedirect", urlOperation + getTagDependOnURL() + "ComponentName=" + EncodeHtmlString(cs.getItem(0).getName()) + "&FileId=" + smFile.getFileId() ));
     } else {
       // With several components the receiver gets both delimiters so it can split the data into
       // objects and then into fileId and name.
       buff.append(addParameter("IntegrationRedirect", urlOperation) + addParameter("multipleProfileCardObjDelim", "[||]")+ addParameter("multipleProfileCardCompDelim",";;;"));
       buff.append(addParameter("multipleProfileCardData", getComponentlist(smFile).toString()));
     }
     return buff.toString();
  }
  
  private String getComponentListFromSmFiles(ISmFiles smFiles) {
    int i = 0;
    int nCount = 0;
    StringBuffer buff = new StringBuffer();
    buff.append(addParameter("IntegrationRedirect", urlOperation) + addParameter("multipleProfileCardObjDelim", "[||]")+ addParameter("multipleProfileCardCompDelim",";;;"));
    StringBuffer fileIdBuff = new StringBuffer();
    nCount = smFiles.getCount();
    // Entries are joined with the same object delimiter used inside each file, so two files give a
    // flat list such as "1;;;a[||]1;;;b[||]2;;;c".
    for (i = 0; i < nCount; i++) {
      fileIdBuff.append(getComponentlist(smFiles.getItem(i)));
      if ( ( i +1) < nCount ) {
        fileIdBuff.append("[||]"); 
      }
    } 
    buff.append(addParameter("multipleProfileCardData", fileIdBuff.toString()));
    return buff.toString();
  }
  private StringBuffer getComponentlist(ISmFile smFile) {
    StringBuffer buff = new StringBuffer();
    ISmComponents cs = smFile.getComponents();
    int nCount = cs.getCount();
    for (int i = 0; i < nCount; i++) {
      // Each entry is "fileId;;;name", and quotes in the name are escaped so it can sit inside the
      // value attribute.
      buff.append(smFile.getFileId() + ";;;" + EncodeHtmlString(cs.getItem(i).getName()));
      if ( ( i +1) < nCount ) {
        buff.append("[||]"); 
      }
    }
    return buff;
  }
  
  private String  addTitle() {
    return "\t<title>BRARILIO File Explorer" + "</title>\n";
  }
  /**
   * The value is wrapped in double quotes and inserted as given, without escaping.
   */
  private String addParameter(String name, String value) {
    return "\t\t\t<input type=\"hidden\" name=\""+name + "\" value=" + "\"" + value + "\">\n";
   }
  /**
   * The onload handler submits the form named pform, so the page posts to urlRedirect without any
   * user action.
   */
  private String addPrologue() {
    return "<html>\n" + 
           "\t<head>\n" + 
            addTitle() + 
           "\t</head>\n" + 
            "\t<body onload=\" document.pform.submit();\">\n" + 
           "\t\t<form name=\"pform\" action=\"" + urlRedirect  + "\" method=\"POST\" >\n";
  }
  private String addEpilogue() {
    return "\t\t</form>\n\t</body>\n</html>";
  }
  /**
   * Adds to any existing query string, so "a/op" gets "?" and "a/op?x=1" gets "&".
   */
  private String getTagDependOnURL() {    
    if (urlOperation.indexOf("?") == -1)  {
        return "?";
    }
    return "&";
  }
  /**
   * Only double quotes become &quot;, which keeps the text inside the attribute's quotes; all
   * other characters pass through unchanged.
   */
  private String EncodeHtmlString(String text) {
    return text.replaceAll("\"", "&quot;");
     
  }
  
}
