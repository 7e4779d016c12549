package com.dassault_systemes.com.backbone;

import java.io.DataOutputStream;

/**
 * STAND-IN for the CAD host's message bus (see stubs.cad.CadHost): a message that writes its own
 * bytes to the bus.
 */
public interface CATIBBStream {
	void streamData(DataOutputStream out);
}
