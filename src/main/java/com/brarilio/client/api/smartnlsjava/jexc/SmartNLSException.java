/*
 * Exception for a failed NLS retrieval; both constructors pass their strings straight to
 * SmartException.
 */
package com.brarilio.client.api.smartnlsjava.jexc;

import com.brarilio.framework.jexc.SmartException;

/**
 * Describes an error retrieving NLS controls.
 */
public class SmartNLSException extends SmartException {
	public SmartNLSException(String msg) {
		super(msg);
	}

	public SmartNLSException(String msg, String usc) {
		super(msg,usc);
	}
}
