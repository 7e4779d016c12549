/*
 * Declares a one-method contract for opening a file by name, returning an int.
 */
package com.brarilio.client.api.smartfileopenjava;

public interface ISmFileOpenApplet {


	int OpenFile( String fileName);


}
