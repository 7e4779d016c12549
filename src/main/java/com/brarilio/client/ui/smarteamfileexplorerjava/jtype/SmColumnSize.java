/*
 * Pairs a size with display text: the number, then " KB" and two spaces, so 12 gives "12 KB  ".
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtype;

public class SmColumnSize  {
	private String stringVal;
	private long   longVal;

	public SmColumnSize(long svalue) {
			super();
			stringVal = String.valueOf(svalue) + " KB" +"  " ;
		    longVal   = svalue;
	}

	public String toString(){
		return stringVal;
	}
	
	public long getAsLong(){
		return longVal;
	}	

}
