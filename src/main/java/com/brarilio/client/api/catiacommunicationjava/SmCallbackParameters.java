/*
 * Ordered collection of callback parameters; addGuiCallbackParameter creates and appends each one
 * and returns it for filling, and toXML writes them all, in that order, inside one
 * parameterAttributes element.
 */
package com.brarilio.client.api.catiacommunicationjava;

import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;

import java.util.Vector;

public class SmCallbackParameters implements ICallbackParameters
{
	private Vector parameters = null;
	
	public SmCallbackParameters()
	{
		parameters = new Vector();
	}
	
	public ICallbackParameter addGuiCallbackParameter(String _bstrId)
	{
		SmCallbackParameter smCallbackParameter = new SmCallbackParameter(_bstrId);
				
		parameters.addElement(smCallbackParameter);	
		
		return smCallbackParameter;
	}
	
	public int getCount(){
		return parameters.size();
	}
	
	public ICallbackParameter getItem(int _nIndex){
		
		return (ICallbackParameter)parameters.get(_nIndex);
		
	}
	
	/**
	 * With no parameters this still writes an empty <parameterAttributes></parameterAttributes>;
	 * the cast holds because addGuiCallbackParameter is the only way elements are added.
	 */
	public void toXML(StringBuffer xml){
		
		SmUtils.appendElement(xml,"parameterAttributes");

		for(int i=0; i<getCount(); i++){
			((SmCallbackParameter)parameters.get(i)).toXML(xml);
		}
		
		SmUtils.appendElementEnd(xml,"parameterAttributes");
	}
	
}
