/*
 * Holds a file-name table cell whose text, shown through toString, comes with an icon that the
 * view can draw beside it.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtype;

import javax.swing.Icon;

  public class SmColumnFileName {
    private String stringVal;
    private Icon iconVal;
    public SmColumnFileName(String val, Icon icon) {
      stringVal = val;
      iconVal = icon; 
    }
    public String toString() {
      return stringVal;
    }
    public Icon getIcon() {
      return iconVal;
    }
  }
