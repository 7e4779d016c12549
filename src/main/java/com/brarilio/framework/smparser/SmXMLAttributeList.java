/*
 * Ordered, Vector-backed list of a start element's attributes; items keep insertion order, and
 * getItem takes zero-based indexes below Count().
 */
package com.brarilio.framework.smparser;

import java.util.Vector;

public class SmXMLAttributeList
{
    public SmXMLAttributeList()
    {
       // nothing
    }

    public SmXMLAttribute getItem(int index)
	{return (SmXMLAttribute) FList.elementAt(index);}

    public int Count()
    {
        return FList.size();
    }

	public void AddItem(SmXMLAttribute item)
    {
      FList.addElement(item);
    }

    private Vector FList = new Vector();

}
