package com.brarilio.client.ui.smarteamfileexplorerjava.jtype;

public class SmColumnSize {
  private String staringVal;
  private long longVal;
  public SmColumnSize(long val) {
    longVal = val;
    staringVal = String.valueOf(val)+ " KB  ";
  }
  public String toString() {
    return staringVal;
  }
  public long getAsLong() {
    return longVal;
  }

}
