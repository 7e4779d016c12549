/*
 * Exception for tree item failures; both constructors only hand a primary code, and optionally a
 * secondary code, to SmartException.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jexc;

import com.brarilio.framework.jexc.SmartException;

public class SmartTreeItemException extends SmartException {	

	public SmartTreeItemException(final String sPrimaryCode)
	{
		super(sPrimaryCode);
	}
	
	public SmartTreeItemException(final String sPrimaryCode, final String sSecondaryCode)
	{
		super(sPrimaryCode, sSecondaryCode);
	}	
}
