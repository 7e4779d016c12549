package com.brarilio.client.api.smartfilecatalogjava;

/**
 * This collection has no add; remove takes a folder out by index.
 */
public interface ISmFolders
{
    public int indexOf(String path) ;
    public ISmFolder getItem(int index) ;
    public int getCount() ;
    public void remove(int index) ;
}
