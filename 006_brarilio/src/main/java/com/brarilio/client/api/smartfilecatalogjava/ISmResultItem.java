package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmResultItem
{
    public CatalogReturnCodeEnum getReturnCode() ;
    public int getReturnCodeAsInteger() ;
    public String getKeyValue() ;
    /**
     * Pairs a return code with a key value and a file.
     */
    public ISmFile getSmFile() ;
}
