/*
 * Outcome for one requested key: the return code as an enum or an int, the key value, and the
 * matching ISmFile.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmResultItem
{
    public CatalogReturnCodeEnum getReturnCode() ;
    public int getReturnCodeAsInteger() ;
    public void setReturnCode(CatalogReturnCodeEnum crce) ;
    public String getKeyValue() ;
    public void setKeyValue(String keyValue) ;
    public ISmFile getSmFile() ;
}
