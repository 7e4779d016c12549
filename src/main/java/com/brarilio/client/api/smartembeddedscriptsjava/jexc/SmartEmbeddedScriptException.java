package com.brarilio.client.api.smartembeddedscriptsjava.jexc;

import com.brarilio.framework.jexc.SmartException;

/**
 * SmartEmbeddedScriptException Class
 */

public class SmartEmbeddedScriptException extends SmartException
{
    /**
     * Con of SmartEmbeddedScriptException with Exception description.
     * @param   errmsg - string which contains description of exception.
     */
    public SmartEmbeddedScriptException(String errmsg)
    {
        super(errmsg);
    }

    /**
     * Con of SmartEmbeddedScriptException with Exception description and
     * a parameter that is placed on its own line before the description.
     * @param   errmsg - string which contains description of exception.
     * @param   param a parameter for riching the message
     */
    public SmartEmbeddedScriptException(String errmsg, String param)
    {
        // The superclass puts param first, then CRLF, then errmsg; for example ("Parse failed",
        // "Execute") gives "Execute\r\nParse failed".
        super(errmsg, param);
    }

}
