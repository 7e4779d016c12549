/*
 * Contract for one catalog file entry. Its identity and location (path, full name, name and
 * original path) can only be read. The file id, owner, local state, primary component, masks and
 * version can be set, and components and references come back as collections.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFile
{
    public String getPath() ;
    public String getFullName() ;
    public String getName() ;
    public String getOriginalPath() ;
    public String getFileId() ;
    public void setFileId(String value) ;
    public boolean getIsReferences() ;

    public boolean getAllowAutomaticDelete() ;
    /**
     * This setter takes an int while getAllowAutomaticDelete returns a boolean.
     */
    public void setAllowAutomaticDelete(int value) ;

    public String getOwner() ;
    public void setOwner(String value) ;

    public CatalogItemLocalStateEnum getLocalState() ;
    public void setLocalState(CatalogItemLocalStateEnum value) ;
    /**
     * The int form of the state runs 0 to 3, as in CatalogItemLocalStateEnum.
     */
    public void setLocalStateAsInteger(int value) ;
    public int getLocalStateAsInteger() ;

    public boolean getExistsInCatalog() ;
    public boolean getExistsInFileSystem() ;
    public boolean getIsSynchronizedWithServer() ;
    public boolean getIsReadOnly() ;

    public ISmComponents getComponents() ;

    public String getPrimaryComponentName() ;
    public void setPrimaryComponentName(String value) ;

    public ISmMasks getMasks() ;
    public void setMasks(ISmMasks value) ;

    public int getFileVersion() ;
    public void setFileVersion(int value) ;

    public ISmReferences getReferences() ;

    public void markToSynchronizeWithServer(int version) ;
}
