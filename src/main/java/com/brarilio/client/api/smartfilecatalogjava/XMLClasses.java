/*
 * Keeps an ordered list of child XMLClass objects; Add creates each one and appends it, and
 * getItem reads them by position.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import java.util.Vector;

public class XMLClasses {

    private Vector FList = new Vector();

    protected XMLClasses() {
    }

    public XMLClass Add() {
        XMLClass item = new XMLClass();
        FList.addElement(item);
        return item;
    }

    public XMLClass getItem(int Index) {
        return (XMLClass) FList.elementAt(Index);
    }

    public int getCount()
    {
        return FList.size();
    }

}
