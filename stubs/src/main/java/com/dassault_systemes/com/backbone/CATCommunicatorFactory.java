package com.dassault_systemes.com.backbone;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import stubs.cad.CadHost;

/**
 * STAND-IN for the CAD host's message bus (see stubs.cad.CadHost): the bus runs in-process, so it
 * has no port; an application is declared on it once the CAD program is up.
 */
public class CATCommunicatorFactory {
	/** The in-process bus listens on no port: 0. */
	public int GetServicesBBPort() {
		return 0;
	}

	/** The in-process bus listens on no port, so there is nothing to set. */
	public void setBackbonePorts(int port, int servicesPort) {
	}

	/** 1 when the application is declared, that is when the CAD program is up, else 0; answers at once. */
	public int isAppDeclared(String application, int waitMillis) {
		return CadHost.isUp() ? 1 : 0;
	}

	/** A connection: each request streams its message to the CAD program. */
	public CATICommunicator getConnection() {
		return (application, message) -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			((CATIBBStream) message).streamData(new DataOutputStream(bytes));
			CadHost.receive(bytes.toByteArray());
		};
	}
}
