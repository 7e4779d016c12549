package com.brarilio.client.api.smartfilecatalogjava;

/**
 * This collection has no add or remove, so callers can only read it.
 */
public interface ISmFolders
{
    public int indexOf(String path) ;
    public ISmFolder getItem(int index) ;
    public int getCount() ;
}
