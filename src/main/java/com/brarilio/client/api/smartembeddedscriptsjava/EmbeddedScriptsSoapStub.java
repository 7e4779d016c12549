package com.brarilio.client.api.smartembeddedscriptsjava;

import com.brarilio.client.api.smartembeddedscriptsjava.jexc.SmartEmbeddedScriptException;
import com.brarilio.client.api.smartembeddedscriptsjava.soap.SoapConstant;

/**
 * This class is the stub for EmbeddedScriptsSoap WebService.  It has the implementation for
 * the web service interface IEmbeddedScriptsSoap.
 * 
 * @see IEmbeddedScriptsSoap
 */
public class EmbeddedScriptsSoapStub implements IEmbeddedScriptsSoap {
  /**
   * The server path.
   */
  private String serverName;

  /**
   * Sets the server name.
   * 
   * @param serverName -
   *          server name.
   */
  public void setServerName(final String serverName) {
    this.serverName = serverName;
  }

  /**
   * Creates user session in BrariLio system according to connection string
   * parameters
   * 
   * @param connectionString -
   *          connection string parameters.
   * @return usid - new user session id.
   * 
   * @see IEmbeddedScriptsSoap#createUserSession(String)
   */
  public String createUserSession(String connectionString)
      throws SmartEmbeddedScriptException {
    // A new SOAPCall is built for each request, so calls share no operation state. serverName must
    // be set first or invoke throws.
    SOAPCall call = new SOAPCall(serverName);
    call.setOperationName(SoapConstant.CREATE_USER_SESSION_OPERATION);
    Object[] params = new Object[1];
    params[0] = new String(connectionString);
    return (String) call.invoke(params);
  }

  /**
   * Executes a 'Brarilio script' with incoming parameters.
   * 
   * @param usid -
   *          user session id.
   * @param script -
   *          script text.
   * @param pars -
   *          parameters.
   * @return script execution results.
   * 
   * @see IEmbeddedScriptsSoap#execute(String, String, ArrayOfParameter)
   */
  public Object execute(String usid, String script, ArrayOfParameter pars)
      throws SmartEmbeddedScriptException {
    // Arguments go in the order SOAPCall checks: session id, script text, then the parameter
    // array. A null usid or script fails in the String copy before any request is sent.
    SOAPCall call = new SOAPCall(serverName);
    call.setOperationName(SoapConstant.EXECUTE_OPERATION);
    Object[] params = new Object[3];
    params[0] = new String(usid);
    params[1] = new String(script);
    params[2] = pars;
    return (String) call.invoke(params);
  }

  /**
   * Closes user session according to session id.
   * 
   * @param usid -
   *          user session id.
   * 
   * @see IEmbeddedScriptsSoap#closeUserSession(String)
   */
  public void closeUserSession(String usid) throws SmartEmbeddedScriptException {
    // The response value is ignored, so only a thrown exception signals failure.
    SOAPCall call = new SOAPCall(serverName);
    call.setOperationName(SoapConstant.CLOSE_USER_SESSION_OPERATION);
    Object[] params = new Object[1];
    params[0] = new String(usid);
    call.invoke(params);
  }

}
