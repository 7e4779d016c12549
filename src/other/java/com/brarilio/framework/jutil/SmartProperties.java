/*
 * Holds the framework's version string as a public constant.
 */
package com.brarilio.framework.jutil;

public class SmartProperties
{
   public static final String BrariLioVersion = "5.16.8.10";
}
