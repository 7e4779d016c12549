/*
 * One parent-to-child link between two files, each given by its full name.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmReference
{
    public String getParentFullName() ;
    public void setParentFullName(String value) ;
    public String getChildFullName() ;
    public void setChildFullName(String value) ;
}
