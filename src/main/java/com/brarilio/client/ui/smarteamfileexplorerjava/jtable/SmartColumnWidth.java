/*
 * Its init method has an empty body, so calling it changes nothing.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import javax.swing.JTable;

public class SmartColumnWidth {


    public static void init( JTable table )
    {
    }
}
