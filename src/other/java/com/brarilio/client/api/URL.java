package com.brarilio.client.api;

import java.net.MalformedURLException;

/***********************************************************
 *  This class represents a URL in the technical layer.
 *
 ***********************************************************/
public class URL
{
	/**
	 * Null until setUrl gets a non-null string; the no-arg constructor leaves it null and the
	 * caption empty.
	 */
	private java.net.URL url = null;
	private String caption = "";

	/***********************************************************
	 *  Constructor of empty URL
	 ***********************************************************/
	public URL()
	{
	}

	/***********************************************************
	 *  Constructor
	 *
	 *@param  urlIn   the URL in string
	 *@param  captionIn  The caption of this URL
	 ***********************************************************/
	public URL(String urlIn, String captionIn) throws MalformedURLException
	{
		// The URL is set first, so a malformed string throws before any caption is stored.
		setUrl(urlIn);
		setCaption(captionIn);
	}

	/***********************************************************
	 *  Sets the Caption of this URL
	 *
	 *@param  captionIn   the caption as string
	 ***********************************************************/
	public void setCaption(String captionIn)
	{
		caption = captionIn;
	}

	/***********************************************************
	 *  Gets the Caption of this URL
	 *
	 *@return    String   This URL's Caption
	 ***********************************************************/
	public String getCaption()
	{
		return caption;
	}

	/***********************************************************
	 *  Sets the URL 
	 *
	 *@throws MalformedURLException If urlIn contains a malformed URL
	 *@param  urlIn   the URL as string
	 ***********************************************************/
	public void setUrl(String urlIn) throws MalformedURLException
	{
		// A null string clears the URL instead of throwing. Any other string must parse as a
		// java.net.URL; if it does not, MalformedURLException is thrown and the previous value
		// stays.
		if (urlIn == null)
		{
			url = null;
		}
		else
		{
			url = new java.net.URL(urlIn);
		}
	}

	/***********************************************************
	 *  Gets the URL
	 *
	 *@return    URL   The URL
	 ***********************************************************/
	public java.net.URL getUrl()
	{
		return url;
	}

	/***********************************************************
	 *  Gets the URL as string
	 *
	 *@return    String   The URL
	 ***********************************************************/
	public String toString()
	{
		return url == null ? "" : url.toString();
	}

}
