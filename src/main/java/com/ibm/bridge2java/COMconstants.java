package com.ibm.bridge2java;

/**
 * The bridge's COM constants. Dispatch implements it and uses none of them, so it holds none.
 */
public interface COMconstants {
}
