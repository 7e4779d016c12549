/*
 * Holds an array of Parameter objects and serializes it as a SOAP-encoded parameters element whose
 * children are each Parameter's own XML, in array order.
 */
package com.brarilio.client.api.smartembeddedscriptsjava;

public class ArrayOfParameter {

	private Parameter[] parameter;
	
	public ArrayOfParameter() {
		
	}
	
	public Parameter[] getParameter() {
		return parameter;
	}
	
	public void setParameter(Parameter[] parameter) {
		this.parameter = parameter;
	}
	
	public Parameter getParameter(int index) {
		return this.parameter[index];
	}
	
	public void setParameter(int index, Parameter parameter) {
		this.parameter[index] = parameter;
	}
	
	public String toXML() {
		// The arrayType attribute carries the element count, so three parameters give
		// Parameter[3]; the array must be set before this call, since a null array fails on its
		// length.
		StringBuffer retBuf = new StringBuffer("<parameters xmlns:ns1=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns2=\"http://www.brarilio.com/dev/ns/SOF/2.0\" ns1:arrayType=\"ns2:Parameter[" + parameter.length + "]\">");
		for (int i=0; i < parameter.length; i++)
		{
			retBuf.append(parameter[i].toXML());
		}
		retBuf.append("</parameters>");
		return retBuf.toString();
	}
}
