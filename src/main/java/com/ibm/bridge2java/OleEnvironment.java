package com.ibm.bridge2java;

/**
 * The type of Dispatch's static oleEnv field, which nothing assigns or calls; so it holds nothing.
 */
public class OleEnvironment {
}
