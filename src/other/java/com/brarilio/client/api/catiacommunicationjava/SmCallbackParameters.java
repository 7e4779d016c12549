package com.brarilio.client.api.catiacommunicationjava;

import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;

import java.util.Vector;

/**
 * Callback Parameters for thread callback functionality 
 * 
 * <root/parameterAttributes>
 *   attribute sequence of:
 * 		parameterId string 
 * 		name string 
 * 		value string 
 * 
 */
public class SmCallbackParameters implements ICallbackParameters
{
	private Vector parameters = null;

	/**
	 * Create Callback Parameters 
	 */
	public SmCallbackParameters()
	{
		parameters = new Vector();
	}
	
	/**
	 * Add Callback Parameter.
	 */
	public ICallbackParameter addGuiCallbackParameter(String id)
	{
		// Returns the stored object, so attributes added later still appear in the XML.
		SmCallbackParameter p = new SmCallbackParameter(id);
		parameters.addElement(p);
		return p;
	}

	/**
	 * Get Callback Parameter number.
	 */
	public int getCount()
	{
		return parameters.size();
	}

	/**
	 * Get Callback Parameter by index.
	 */
	public ICallbackParameter getItem(int index)
	{
		return (ICallbackParameter) parameters.get(index);
	}

	
	/**
	 * Create XML from Callback Parameters.
	 */
	public void toXML(StringBuffer sb)
	{
		// All parameters are flattened into one wrapper, told apart only by parameterId. With no
		// parameters only the empty wrapper is written.
		SmUtils.appendElement(sb, "parameterAttributes");
		
		for(int i = 0; i < getCount(); i++){
			SmCallbackParameter par = (SmCallbackParameter)parameters.get(i);
			par.toXML(sb);
		}
		
		SmUtils.appendElementEnd(sb, "parameterAttributes");
	}
	
}
