/*
 * Read-only view of a catalog folder: its path, workspace, id, type as an enum or an int, and
 * original paths.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFolder
 {
     public String getPath() ;
     public String getWorkspaceId() ;
     public CatalogFolderTypeEnum getFolderType() ;
     public int getFolderTypeAsInteger() ;
     public String getFolderId() ;
     public ISmFolderIdentifiers getOriginalPaths() ;
};
