package com.dassault_systemes.com.backbone;

/**
 * STAND-IN for the CAD host's message bus (see stubs.cad.CadHost): a message sent on the bus.
 */
public class CATBBMessage {
}
