/*
 * Holds a size both as a long and as display text, the number followed by " KB" and padding.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtype;

public class SmColumnSize {
  private String stringVal;
  private long longVal;
  public SmColumnSize(long val) {
    longVal = val;
    stringVal = String.valueOf(val)+ " KB  ";
  }
  public String toString() {
    return stringVal;
  }
  public long getAsLong() {
    return longVal;
  }

}
