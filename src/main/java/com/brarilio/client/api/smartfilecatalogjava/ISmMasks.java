/*
 * List of mask names for a file, addressed by position or found by name.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmMasks
{
    public int add(String maskName) ;
    public void remove(int index) ;
    public int indexOf(String maskName) ;
    public String getItem(int index) ;
    public int getCount() ;
}
