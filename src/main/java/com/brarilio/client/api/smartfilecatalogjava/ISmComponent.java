/*
 * Contract for a file's named component: its local state as a CatalogItemLocalStateEnum or as an
 * int, and a read-only catalog flag.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmComponent
{
    public String getName() ;
    public void setName(String value) ;

    public CatalogItemLocalStateEnum getLocalState() ;
    public void setLocalStateAsInteger(int value) ;
    public int getLocalStateAsInteger() ;
    public void setLocalState(CatalogItemLocalStateEnum value) ;

    public boolean getExistsInCatalog() ;
}
