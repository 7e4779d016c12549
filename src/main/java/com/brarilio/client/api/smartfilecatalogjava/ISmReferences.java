/*
 * List of links; add takes the parent full name then the child full name, and there is no indexOf.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmReferences
{
    public ISmReference add(String parentFullName, String childFullName) ;
    public void remove(int index) ;
    public ISmReference getItem(int index) ;
    public int getCount() ;
}
