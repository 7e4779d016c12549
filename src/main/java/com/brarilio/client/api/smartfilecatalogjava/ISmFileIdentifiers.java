/*
 * List of file identifiers that share one key type, set once for the whole list.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFileIdentifiers
 {
     public CatalogKeyTypeEnum getKeyType() ;
     public void setKeyType(CatalogKeyTypeEnum value) ;
     /**
      * The int form runs 0 to 2, as in CatalogKeyTypeEnum.
      */
     public int getKeyTypeAsInteger() ;
     public void setKeyTypeAsInteger(int value) ;

     public ISmFileIdentifier add(String keyValue) ;
     public void remove(int index) ;
     public int indexOf(String keyValue) ;
     public ISmFileIdentifier getItem(int index) ;

     public int getCount() ;
};
