package com.brarilio.client.ui.smarteamfileexplorerjava.jtype;

public class SmColumnSize  {
	private String staringVal;
	private long   longVal;

	public SmColumnSize(long svalue) {
			super();
			staringVal = String.valueOf(svalue) + " KB" +"  " ;
		    longVal   = svalue;
	}

	public String toString(){
		return staringVal;
	}
	
	public long getAsLong(){
		return longVal;
	}	

}
