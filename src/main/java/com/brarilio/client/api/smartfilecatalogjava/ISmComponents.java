/*
 * Collection of ISmComponent objects: add builds one from a name and returns it, and indexOf
 * searches by name.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmComponents
{
    public ISmComponent add(String name) ;
    public void remove(int index) ;
    public int indexOf(String name) ;
    public ISmComponent getItem(int index) ;
    public int getCount() ;
}
