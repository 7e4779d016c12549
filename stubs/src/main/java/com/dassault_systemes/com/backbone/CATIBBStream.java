package com.dassault_systemes.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * STAND-IN for the CAD host's message bus (see stubs.cad.CadHost): a message that writes its own
 * bytes to the bus and reads them back.
 */
public interface CATIBBStream {
	void streamData(DataOutputStream out);

	void unstreamData(DataInputStream in);
}
