/*
 * Holds one shared error-message resource bundle named SmartErrMsgs, loaded by getResourceBundle
 * on its first call through ResourceBundle.getBundle with the default locale and returned from the
 * cache afterwards.
 */
package com.brarilio.framework.jutil;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18N
{
    private static final String resourceBaseName = "SmartErrMsgs";
    private static Locale locale = new Locale("user.language", "user.country");
    private static ResourceBundle errMsgsBundle = null;


    public I18N()
    {
        super();
    }

    public static ResourceBundle getResourceBundle() {
        if (errMsgsBundle == null)
        errMsgsBundle = ResourceBundle.getBundle(resourceBaseName);
        return errMsgsBundle;
    }
}
