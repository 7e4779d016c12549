/*
 * Exception for general explorer failures, carrying a primary message code and an optional
 * secondary code to SmartException; DATABASE_ID_CORRUPTED is one primary code callers can pass.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jexc;

import com.brarilio.framework.jexc.SmartException;

public class SmartExplorerGeneralException extends SmartException {

	public static final String DATABASE_ID_CORRUPTED = "SmartExplorerGeneralException.DATABASE_ID_CORRUPTED";

	public SmartExplorerGeneralException(final String sPrimaryCode)
	{
		super(sPrimaryCode);
	}
	
	public SmartExplorerGeneralException(final String sPrimaryCode, final String sSecondaryCode)
	{
		super(sPrimaryCode, sSecondaryCode);
	}
}
