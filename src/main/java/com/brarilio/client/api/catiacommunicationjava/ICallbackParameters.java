/*
 * Indexed collection of callback parameters, each created from an id.
 */
package com.brarilio.client.api.catiacommunicationjava;

public interface ICallbackParameters 
{
	public ICallbackParameter getItem(int index);
	public ICallbackParameter addGuiCallbackParameter(String parameterId);
	public int getCount();
	
}
