package com.brarilio.client.api.smartfilecatalogofflinejava;

/**
 * One component of a catalog file and its offline attributes.
 */
public interface ISmFileComponent
{
	public String getFileId();
	public String getFileName();
	public String getComponentName();
	public ISmAttributes getBrariLioAttributes();
}
