/*
 * Names the three SOAP operations; SoapResponse reads the two session operations' results as plain
 * text and formats every other result by its type.
 */
package com.brarilio.client.api.smartembeddedscriptsjava.soap;

public class SoapConstant {
	public static final String CREATE_USER_SESSION_OPERATION	=	"CreateUserSession";
	public static final String CLOSE_USER_SESSION_OPERATION 	= 	"CloseUserSession";
	public static final String EXECUTE_OPERATION			 	= 	"Execute";
}
