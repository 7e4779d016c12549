package com.ibm.bridge2java;

/**
 * Raised by the native COM calls of Dispatch, e.g. for a prog id that names no class. Unchecked:
 * Dispatch calls them without try or throws.
 */
public class ComException extends RuntimeException {
	public ComException(String message) {
		super(message);
	}
}
