package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import java.awt.Font;

/**
 * Different types of utilities that are needed throughout the application
 */
 
public class BrariLioFileExplorerUtils 
{
	/**
	 * Both fonts are single shared instances, and Font is immutable, so callers cannot alter them.
	 */
	private static Font font = new Font( "Ariel Unicode MS" , Font.PLAIN, 12 ) ;
	public static Font getStandartFont()
	{
		return font ;
	}
	
	private static Font msgFont = new Font( "Ariel Unicode MS" , Font.PLAIN, 10 ) ;
	public static Font getMessageFont()
	{
		return msgFont ;
	}
}
