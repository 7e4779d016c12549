/*
 * List of folder path strings, also the input type of getFoldersByPath.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFolderIdentifiers
{
    public int add(String path) ;
    public void remove(int index) ;
    public int indexOf(String path) ;
    public String getItem(int index) ;
    public int getCount() ;
}
