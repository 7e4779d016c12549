/*
 * Client-side view of a script connection: the server name and usid are set on the model, then
 * execute runs script text and executeFile runs the contents of a file, both under the stored
 * usid.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;

public interface ISmConnectionModel
{
    String createUserSession(String connStr) throws SmartEmbeddedScriptException;
    void closeUserSession() throws SmartEmbeddedScriptException;
    Object execute(String strMethod, ArrayOfParameter parameters) throws SmartEmbeddedScriptException;
    Object executeFile(String strScriptFile, ArrayOfParameter parameters) throws SmartEmbeddedScriptException;
    void setUSID(String usid);
    void setServerName(String serverName) throws SmartEmbeddedScriptException;
}
