/*
 * A cell value that pairs a display string with an icon: toString yields the string and getIcon
 * the icon, both fixed at construction.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtype;

import javax.swing.Icon;

public class SmColumnFileName {
	
	private String stringVal;
	private Icon iconVal;
	
	public SmColumnFileName(String svalue,Icon ivalue) {
			super();		
			stringVal=svalue;
		    iconVal=ivalue;   
	}
	
	public String toString(){
		return stringVal;
		
	}
	public Icon getIcon(){		
		return iconVal;
	}
}
