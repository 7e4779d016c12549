package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import java.awt.Cursor;

import javax.swing.JPanel;

/*
    Class that controls the cursor behavior of the file explorer panel
    through static set and get methods.
*/

public class SmartCursorSetting
{
    private         static JPanel              fileExplorer;
	
    /**
     * Sets the panel whose cursor is controlled
     */
    public static void   init(JPanel fileExplorer) 
	{
		SmartCursorSetting.fileExplorer = fileExplorer ;
	}

    /**
     * getCursor and setCursor need init to have run first; until then fileExplorer is null and
     * both throw NullPointerException.
     */
    public static Cursor getCursor()
    {    
		 return fileExplorer.getCursor();
    }
    
    
	public static void setCursor(final Cursor newCursor)
    {  
		fileExplorer.setCursor(newCursor);    
    }
    
    /**
     * The hour glass (wait) cursor
     */ 
    public static  Cursor hourGlassCursor = new Cursor( java.awt.Cursor.WAIT_CURSOR ) ;
}
