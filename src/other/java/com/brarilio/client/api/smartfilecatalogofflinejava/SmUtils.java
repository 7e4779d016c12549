/*
 * Static helpers that append XML text to a StringBuffer, plus an offline folder lookup and a
 * coarse timer. Elements are built from a start tag (appendElement), optional content and an end
 * tag (appendElementEnd); nothing tracks nesting, so callers must close each tag they open, in
 * reverse order. appendProlog or appendProlog2 opens a SOAP envelope and body that appendEpilog
 * closes. getOfflineFolder resolves the offline attribute folder under a path, and the other
 * offline methods build on it.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

public class SmUtils
{
    private SmUtils() {
    }
    /**
     * Writes the start tag only when ok is true, so optional elements need no branch at the call
     * site.
     */
    static void appendElement(StringBuffer sb, String path, Attributes atts,
                              boolean ok) {
        if (ok) appendElement(sb, path, atts);
    }
    /**
     * Attribute values, which the parser reports decoded, are escaped again.
     */
    public static void appendElement(StringBuffer sb, String str, Attributes ats)
    {
        sb.append("<");
        sb.append(str);
        if (ats != null)
        {
            for (int i = 0; i < ats.getLength(); i++)
            {
                sb.append(" ");
                sb.append(ats.getQName(i));
                sb.append("=\"");
                sb.append(SmartUtils.EscapeValue(ats.getValue(i)));
                sb.append("\"");

            }
        }
        sb.append(">");
    }

    /**
     * Same conditional pattern as the four-argument appendElement, applied to the end tag.
     */
    public static void appendElementEnd(StringBuffer sb, String str,
                                        boolean ok) {
        if (ok) appendElementEnd(sb, str);
    }

    /**
     * Text content is appended as given, not escaped, so callers escape it first; ("name","a")
     * gives <name>a</name>, and a null val gives the empty <name></name>.
     */
    public static void appendElement(StringBuffer sb, String str, String val) {
        appendElement(sb, str, null, true);
        if (val != null) sb.append(val);
        appendElementEnd(sb, str);
    }

    public static void appendElement(StringBuffer sb, String str) {
        appendElement(sb, str, null, true);
    }

    /**
     * Opens the envelope and body without closing them; appendEpilog must follow once the body
     * content is written.
     */
    static void appendProlog(StringBuffer sb)
    {
        sb.append(
            "<SOAP_ENV:Envelope xmlns:NS1=\"http://www.brarilio.com/dev/ns/fileComponent/classBehaviors/1.0\"");
        sb.append(" xmlns:ixf=\"http://www.ixfstd.org/std/ns/core/1.0\"");
        sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        sb.append(" xmlns:SOAP_ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        sb.append(
            " xsi:schemaLocation=\"http://www.brarilio.com/dev/ns/fileComponent/1.0");
        sb.append(
            " http://www.brarilio.com/dev/schema/fileComponent/1.0/fileComponent.xsd\">");
        sb.append("<SOAP_ENV:Header>");
        sb.append("</SOAP_ENV:Header>");
        sb.append("<SOAP_ENV:Body>");
    }

    /**
     * Same as appendProlog but also declares the tns prefix and uses a shorter schemaLocation.
     */
    static void appendProlog2(StringBuffer sb)
    {
        sb.append(
            "<SOAP_ENV:Envelope xmlns:NS1=\"http://www.brarilio.com/dev/ns/fileComponent/classBehaviors/1.0\"");
        sb.append(" xmlns:ixf=\"http://www.ixfstd.org/std/ns/core/1.0\"");
        sb.append(
            " xmlns:tns=\"http://www.brarilio.com/dev/ns/fileComponent/1.0\"");
        sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        sb.append(" xmlns:SOAP_ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        sb.append(
            " xsi:schemaLocation=\"http://www.brarilio.com/dev/ns/fileComponent/1.0 fileComponent.xsd\">");
        sb.append("<SOAP_ENV:Header>");
        sb.append("</SOAP_ENV:Header>");
        sb.append("<SOAP_ENV:Body>");
    }

    static void appendEpilog(StringBuffer sb)
    {
        sb.append("</SOAP_ENV:Body>");
        sb.append("</SOAP_ENV:Envelope>");
    }

    public static void appendElementEnd(StringBuffer sb, String str)
    {
        sb.append("</");
        sb.append(str);
        sb.append(">");
    }

    /**
     * The null check keeps getOfflineFolder, which needs a non-null path, from being called with
     * null.
     */
    public static boolean isContainOfflineFolder(String file) {
        if (file == null) {
            return false;
        }
        String offlineFolder = getOfflineFolder(file);
        return (offlineFolder != null);
    }

    /**
     * file must not be null. A separator is added only if the path lacks one, so on Windows
     * "C:\work" yields "C:\work\BRARILIO-FileCatalog\BRARILIO-AttachedItems\Attributes". Returns
     * null if either folder is missing.
     */
    public static String getOfflineFolder(String file) {
        String delim = "";
        if (!file.endsWith(File.separator)) {
            delim = File.separator;
        }
        String result = null;
        String offlineSettingFolderWithPath = file + delim + "BRARILIO-FileCatalog";
        if ((new File(offlineSettingFolderWithPath)).exists()) {
            String offlineFilesFolderWithPath = offlineSettingFolderWithPath +
                File.separator +
                "BRARILIO-AttachedItems" +
                File.separator + "Attributes";
            if ((new File(offlineFilesFolderWithPath)).exists()) {
                result = offlineFilesFolderWithPath;
            }
        }
        return result;
    }

    /**
     * Returns "" when the folder is missing; otherwise formats the Attributes folder's
     * modification time with the default-locale SimpleDateFormat pattern.
     */
    public static String getLastUpdateDate(String file) {
        if (!isContainOfflineFolder(file)) {
            return "";
        }

        String offlineSettingFolderWithPath = SmUtils.getOfflineFolder(file);
        long lastModified = (new File(offlineSettingFolderWithPath)).
            lastModified();
        Date fileDate = new Date();
        fileDate.setTime(lastModified);
        return new SimpleDateFormat().format(fileDate);
    }


    /**
     * One value for the whole process, so overlapping timings overwrite each other's start; it
     * stays 0 until startTimer runs, so printTime before then prints milliseconds since the epoch.
     */
    private static long startTime = 0;

    public static void startTimer(){
        startTime = System.currentTimeMillis();
    }


    /**
     * Prints elapsed milliseconds since the last startTimer; a start at 1000 ms and a call at 1250
     * ms prints "TIME 250 " followed by s.
     */
    public static void printTime(String s){
        System.out.println("TIME "+(System.currentTimeMillis()-startTime)+" "+s);
    }


}
