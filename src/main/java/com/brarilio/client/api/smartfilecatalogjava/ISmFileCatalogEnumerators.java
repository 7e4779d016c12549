/*
 * One getter per catalog enum type, returning an instance of each: folder type, local state, key
 * type, operation, retrieve filter and return code.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public  interface ISmFileCatalogEnumerators
{
    public CatalogFolderTypeEnum getCatalogFolderTypeEnum() ;
    public CatalogItemLocalStateEnum getCatalogItemLocalStateEnum() ;
    public CatalogKeyTypeEnum getCatalogKeyTypeEnum() ;
    public CatalogOperationEnum getCatalogOperationEnum() ;
    public CatalogRetrieveFilterEnum getCatalogRetrieveFilterEnum() ;
    public CatalogReturnCodeEnum getCatalogReturnCodeEnum() ;
}
