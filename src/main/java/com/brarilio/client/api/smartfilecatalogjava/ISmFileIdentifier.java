/*
 * A key value paired with the component names selected under it.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFileIdentifier
 {
    public String getKeyValue() ;
    public void setKeyValue(String value) ;
    public ISmComponentIdentifiers getComponentIdentifiers() ;
 };
