/*
 * Builds an HTML page whose body submits a hidden form to urlRedirect as soon as it loads,
 * carrying profile-card parameters for one or more files. The page is saved as getProfileCard.html
 * through SmartUtils and opened in browserName. A single file with a single component is sent by
 * appending its name and file id to urlOperation; otherwise the components are flattened into one
 * delimited data string. Every parameter name, value and the form action are HTML-escaped.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFiles;
import com.brarilio.client.api.smartfileopenjava.FileOpenApplet;
import com.brarilio.framework.jutil.SmartUtils;

/**
 * urlRedirect becomes the form action, urlOperation the IntegrationRedirect value, and browserName
 * is handed to the opener.
 */
public class SmHtmlBrowser {

    private String urlRedirect;
    private String urlOperation;
    private String browserName;

    public SmHtmlBrowser(String urlRedirect, String urlOperation,String browserName) {
        this.urlRedirect = urlRedirect;
        this.urlOperation = urlOperation;
        this.browserName = browserName;
    }

    /**
     * A null or empty list does nothing. Exactly one file is handed to executeProfileCard, which
     * adds CheckComp=NO and opens through SmOpenOperation; several files are opened through a new
     * FileOpenApplet instead.
     */
    public void executeProfileCardForSmFiles(ISmFiles smFiles,String usid, String aspSessionId){
        if (smFiles != null){
            int size = smFiles.getCount();
            if (size > 0){
                // we are sending just one file to execute profile card
                if (size == 1){
                    executeProfileCard(smFiles.getItem(0),  usid, aspSessionId);
                }
                else{
                    StringBuffer buff = new StringBuffer(addPrologue());
                    buff.append(addParameter("USID",usid));
                    buff.append(addParameter("AutoAuthenticate","true"));
                    buff.append(addParameter("IgnoreRedirect","true"));
                    buff.append(getComponentListFromSmFiles(smFiles));
                    buff.append(addParameter("CallbackScript","SmartFileExplorer"));
                    buff.append(addParameter("aspSessionId",aspSessionId));
                    buff.append(addEpilogue());
                    String path = SmartUtils.saveFileUTF8ToTempDirectory("getProfileCard.html",buff.toString());
                    FileOpenApplet fOpenApplet = new FileOpenApplet();
                    fOpenApplet.openOperaionExecute(path, true, browserName);
                }
            }
        }
    }

    /**
     * A file with no components produces no page.
     */
    public void executeProfileCard(ISmFile smFile,String usid, String aspSessionId){
        if (smFile != null){
            int size = smFile.getComponents().getCount();
            if (size > 0){
                StringBuffer buff = new StringBuffer(addPrologue());
                buff.append(addParameter("USID",usid));
                buff.append(addParameter("AutoAuthenticate","true"));                
                buff.append(addParameter("CheckComp","NO"));
                buff.append(addParameter("IgnoreRedirect","true"));                
                buff.append(getComponentListFromSmFile(smFile));
                buff.append(addParameter("CallbackScript","SmartFileExplorer"));
                buff.append(addParameter("aspSessionId",aspSessionId));
                buff.append(addEpilogue());
                String path = SmartUtils.saveFileUTF8ToTempDirectory("getProfileCard.html",buff.toString());
                SmOpenOperation.openOperaionExecute(path,true,browserName);
            }
        }
    }

    private String getComponentListFromSmFile(ISmFile smFile){
        ISmComponents smComponents = smFile.getComponents();
        int size = smComponents.getCount();
        StringBuffer buff = new StringBuffer();
        // With one component, a urlOperation "op" that has no '?' becomes
        // "op?ComponentName=A&FileId=7" for component A of file 7.
        if (size == 1){
            buff.append(addParameter("IntegrationRedirect",urlOperation + getTagDependOnURL() + "ComponentName=" + smComponents.getItem(0).getName()
                    + "&FileId=" + smFile.getFileId()));
        }
        else{
            buff.append(addParameter("IntegrationRedirect",urlOperation));
            // The delimiters are sent as parameters so the receiver can split the data; they must
            // match the literals that getComponentlist writes.
            buff.append(addParameter("multipleProfileCardObjDelim","[||]"));
            buff.append(addParameter("multipleProfileCardCompDelim",";;;"));
            buff.append(addParameter("multipleProfileCardData",getComponentlist(smFile).toString()));
        }
        return buff.toString();
    }

    private String getComponentListFromSmFiles(ISmFiles smFiles){
        StringBuffer buff = new StringBuffer();
        buff.append(addParameter("IntegrationRedirect",urlOperation));
        buff.append(addParameter("multipleProfileCardObjDelim","[||]"));
        buff.append(addParameter("multipleProfileCardCompDelim",";;;"));
        StringBuffer componentList = new StringBuffer();
        int sizeFiles = smFiles.getCount();
        // The same [||] separates files and also the components inside a file, so the result is a
        // flat list: file 7 with A and B plus file 9 with C gives "7;;;A[||]7;;;B[||]9;;;C". A
        // file with no components leaves an empty slot between delimiters.
        for (int fileIndex=0; fileIndex < sizeFiles; fileIndex++){
            componentList.append(getComponentlist(smFiles.getItem(fileIndex)));
            if ((fileIndex + 1) < sizeFiles){
                // add the object delimiter.
                componentList.append("[||]");
            }
        }
        buff.append(addParameter("multipleProfileCardData",componentList.toString()));
        return buff.toString();
    }

    private StringBuffer getComponentlist(ISmFile smFile){
        ISmComponents smComponents = smFile.getComponents();
        int size = smComponents.getCount();
        StringBuffer buff = new StringBuffer();
        for (int i=0; i < size; i++){
            buff.append(smFile.getFileId() + ";;;" + smComponents.getItem(i).getName());
            // A delimiter goes only between entries, never after the last one.
            if ((i + 1) < size){
               buff.append("[||]");
            }
        }
        return buff;
    }

    private String addTitle(){
        return "\t<title>BRARILIO File Explorer</title>\n";
    }

    private String addParameter(String name, String value){
        // String.valueOf turns a null name or value into the text "null", so a null usid or
        // session id is sent as that word instead of throwing.
        return "\t\t\t<input type=\"hidden\" name=\"" + EncodeHtmlString(String.valueOf(name)) +  "\" value=\"" + EncodeHtmlString(String.valueOf(value)) + "\">\n";
    }

    private String addPrologue(){
        // The onload script submits the form by the name pform, so the name in the form tag must
        // stay in step with it.
        return "<html>\n"+ "\t<head>\n"  + addTitle() + "\t</head>\n" + "\t<body onload=\" document.pform.submit();\">\n" +
                "\t\t<form name=\"pform\" action=\"" + EncodeHtmlString(String.valueOf(urlRedirect)) + "\" method=\"POST\" >\n"  ;
    }

    private String addEpilogue(){
        return "\t\t</form>\n" + "\t</body>\n" + "</html>";
    }


    /************************************************************************************************************
    * getTagDependOnURL function.                                                                               *
    * in: none                                                                                                  *
    * out: ?, &                                                                                                 *
    * purpose: get the correct url tag to add an additional parameter.                                          *
    ************************************************************************************************************/
    private String getTagDependOnURL(){
        if (urlOperation.indexOf("?") == -1){
            return "?";
        }
        else{
            return "&";
        }
    }




    /***********************************************************************************************************
    * EncodeHtmlString function.                                                                               *
    * in: \"string name                                                                                        *
    * out: &quot;string name                                                                                   *
    * purpose: Encode the html special characters to support the html format.                                  *
    ************************************************************************************************************/
    private String EncodeHtmlString(String strVal){
        // & must be replaced first; if it came later, the entities made by the other replacements
        // would be escaped again, turning "<" into "&amp;lt;". None of these characters is special
        // in a regex, so replaceAll matches them literally.
        return strVal.replaceAll("&", "&amp;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("\"", "&quot;")
                .replaceAll("'", "&#39;");
    }
}
