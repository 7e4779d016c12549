package com.dassault_systemes.com.backbone;

import java.io.IOException;

/**
 * STAND-IN for the CAD host's message bus (see stubs.cad.CadHost): a connection to the bus.
 */
public interface CATICommunicator {
	/** Sends a message to the application declared on the bus under that name. */
	void sendRequest(String application, CATBBMessage message) throws IOException;
}
