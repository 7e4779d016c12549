package com.brarilio.framework.jexc;

public abstract class SmartException extends Exception
{
    public SmartException(String errmsg) {
        super(errmsg);
    }

    /**
     * The resulting message is param, then CRLF, then errmsg.
     */
    public SmartException(String errmsg, String param) {
        super(param + "\r\n" + errmsg);
    }
}
