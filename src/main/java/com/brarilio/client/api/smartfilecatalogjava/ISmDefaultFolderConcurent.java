/*
 * Single callback that is handed an ISmFileCatalog to act on its files.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmDefaultFolderConcurent
{
    public void fixFiles( ISmFileCatalog aCatalog );
}
