package com.dassault_systemes.com.sys;

import stubs.cad.CadHost;

/**
 * STAND-IN for the CAD host's start call (see stubs.cad.CadHost).
 */
public class CATSysSignedCalls {
	/** Starts the CAD program; the arguments may be null. -1: the CAD program is not installed. */
	public static int StartCNEXT(String environment, String arguments) {
		return CadHost.start();
	}
}
