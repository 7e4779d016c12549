package com.brarilio.framework.jexc;

public abstract class SmartException extends Exception
{
    public SmartException(String bundleName) {
        super(bundleName);
    }

    /**
     * The resulting message is param, then CRLF, then bundleName.
     */
    public SmartException(String bundleName, String param) {
        super(param + "\r\n" + bundleName);
    }
}
