/*
 * List of component names addressed by position, with indexOf finding a name's position.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmComponentIdentifiers
{
    public int add(String componentName) ;
    public void remove(int index) ;
    public int indexOf(String componentName) ;
    public String getItem(int index) ;
    public int getCount() ;
}
