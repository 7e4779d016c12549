/*
 * Collection of ISmFile entries; add creates one from a full file name and returns it.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFiles
 {
     public ISmFile add(String fullFileName) ;
     public void remove(int index) ;
     public int indexOf(String name) ;
     public ISmFile getItem(int index) ;
     public int getCount() ;
 }
