/*
 * Holds the framework's version string as a public static constant.
 */
package com.brarilio.framework.jutil;

public class SmartProperties {

    public static final String BrariLioVersion = "5.19.4.10";

    public SmartProperties() {
    }
}
