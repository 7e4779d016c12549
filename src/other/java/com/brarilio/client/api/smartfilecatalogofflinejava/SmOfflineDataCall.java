/*
 * Sends an XML request to a server-side script and returns its answer as text. One of the two init
 * methods sets the connection values first: either an existing session id, or a user id and
 * password. execute then connects to the named server and reuses or opens a session. It passes the
 * escaped request as the single parameter "xmlData" to the script "GetBrariLioAttributes" and
 * returns the result, or null when a step before the call's result fails.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import com.brarilio.client.api.smartembeddedscriptsjava.ArrayOfParameter;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionModel;
import com.brarilio.client.api.smartembeddedscriptsjava.ISmConnectionString;
import com.brarilio.client.api.smartembeddedscriptsjava.Parameter;
import com.brarilio.client.api.smartembeddedscriptsjava.BrariLioEmbeddedScript;
import com.brarilio.framework.jexc.SmartException;
import com.brarilio.framework.jutil.SmartUtils;

import java.util.StringTokenizer;

/**
 * Class retrieves offline attributes information from server
 */
public class SmOfflineDataCall {

    /**
     * These fields are set only by the init methods; on a fresh object all of them are null.
     */
    private String userId;
    private String userPassword;
    private String replicaId;
    private String serverName;
    private String usId;

    public SmOfflineDataCall() {
    }
    /**
     *
     * @param usId
     */
    public void init(String replicaId, String usId,  String serverName) {
        this.serverName = serverName;
        this.replicaId = replicaId;
        this.usId = usId;
    }
    /**
     *
     * @param newUserId
     * @param newPassword
     */
    public void init(String newUserId, String newPassword, String newreplicaId, String newServerName) {
        this.userId = newUserId;
        // A null password is stored as "" so the connection string gets an empty value.
        if (newPassword == null) {
            this.userPassword = "";
        } else {
            this.userPassword = newPassword;
        }
        this.replicaId = newreplicaId;
        this.serverName = newServerName;
    }

    /**
     * Execute with parameters , parameters provided in the init.
     * @return result of execute
     */
    public String execute(String xmlRequest) {
        // Stays null unless the script call returns; the caller treats null as no data.
        String result = null;
        BrariLioEmbeddedScript embeddedScript = new BrariLioEmbeddedScript();
        try
        {

            embeddedScript.setServerName(this.serverName);
            ISmConnectionModel connectionModel = embeddedScript.getConnectionModel();
            // Without a session id, a session is opened here with the user id and password, and
            // closed again after the call.
            boolean createSession = this.usId == null;
            if (createSession) {
                ISmConnectionString connectionString = embeddedScript.getConnectionString();
                connectionString.setUserId(this.userId);
                connectionString.setUserPassword(this.userPassword);
                connectionString.setReplicaId(this.replicaId);
                connectionModel.createUserSession(connectionString.toString());
            } else {
                connectionModel.setUSID(this.usId);
            }
            Parameter[] parameter = new Parameter[1];
            parameter[0] = new Parameter();
            parameter[0].setName("xmlData");
            // The request is escaped before it is sent as a parameter value.
            parameter[0].setValue(SmartUtils.EscapeValue(xmlRequest));
            ArrayOfParameter param = new ArrayOfParameter();
            param.setParameter(parameter);
            result = connectionModel.execute("GetBrariLioAttributes", param).toString();
            SmartUtils.getLogger(this).info("Result \n" + result);
            // Only a session opened here is closed; a session id given to init is left open.
            if (createSession) {
                connectionModel.closeUserSession();
            }
        } catch (SmartException exSmartException ) {
          System.err.println(
            "fail to retrieve  " +
            exSmartException.getMessage());
        } catch( Exception exException ) {
            System.err.println(
                    "fail to retrieve  " +
                    exException.getMessage());
        }
        return result;
    }


    /**
     * Splits on '&' and turns a leading entity name back into its character, so "a&lt;b" becomes
     * "a<b". Any other '&' is dropped, so "a&b" becomes "ab".
     */
    private String decode(String request) {
      StringBuffer result = new StringBuffer();
      // StringTokenizer skips empty pieces, so "&&" adds nothing, and the text before the first
      // '&' is a token too, so a string starting with "lt;" is converted even without a '&'.
      StringTokenizer stringTokenizer = new StringTokenizer(request, "&");
      while(stringTokenizer.hasMoreTokens()){
          String token = stringTokenizer.nextToken();
          if(token.startsWith("quot;")){
            token = token.replaceFirst("quot;","\"");
          }else if(token.startsWith("lt;")){
            token = token.replaceFirst("lt;","<");
          }else if(token.startsWith("gt;")){
            token = token.replaceFirst("gt;",">");
          }else if(token.startsWith("apos;")){
            token = token.replaceFirst("apos;","\'");
         }else if(token.startsWith("amp;")){
            // Each token is converted once, so "a&amp;lt;b" gives "a&lt;b", not "a<b".
            token = token.replaceFirst("amp;","&");
         }
        result.append(token);
      }
      return result.toString();
    }
}
