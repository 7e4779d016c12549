/*
 * Main contract of the file catalog. The newSm factory methods create the files, identifiers,
 * references, folder identifiers and retrieve filters that are filled in and passed to the update,
 * get, delete and folder queries. Batch calls return ISmResultItems and single-item calls return
 * one ISmResultItem. Besides file entries, it tracks a current workspace, recent workspaces,
 * default folders per workspace and one temporary folder, and it answers permission questions
 * about folders and links.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFileCatalog
{
    public boolean initialize(String offlinePath, String encryptPassword, String localState) ;
    /**
     * Files and the references between them are sent together in one call, with two boolean flags.
     */
    public ISmResultItems updateFileItems(ISmFiles smFiles, ISmReferences smReferences,
                                          boolean throwExceptions, boolean doNotCompressData) ;
    public ISmResultItems getFileItems(ISmFileIdentifiers fileIdentifiers, ISmRetrieveFilter filter) ;
    public ISmFolders getFoldersByPath(ISmFolderIdentifiers folderPaths) ;
    public boolean isOperationAllowed(String folderPath, CatalogOperationEnum operation) ;
    public boolean isLinkAllowed(String workspacePrimaryFullName, String workspaceSecondaryFullName) ;
    public void setFileItemOwnership(String fullFileName, String owner) ;

    /**
     * There are two delete pairs: deleteSmFile and deleteSmFiles take a workspace full name or
     * file identifiers, while deleteFileFromCatalog and deleteFilesFromCatalog take a file id or
     * file identifiers.
     */
    public ISmResultItem deleteSmFile(String workspaceFullName) ;
    public ISmResultItems deleteSmFiles(ISmFileIdentifiers smFileIdentifiers);

    public ISmFiles newSmFiles() ;

    public String getCurrentWorkspace() ;
    public void setCurrentWorkspace(String workspaceId) ;

    public ISmFileIdentifiers newSmFileIdentifiers() ;


    public void addRecentWorkspace(String workspaceId, String workspacePath, String localState) ;
    public ISmWorkspaces getRecentWorkspaces() ;

    public void setDefaultFolderPath(String workspaceId, String folderPath) ;
    public String getDefaultFolderPath(String workspaceId) ;
    public void setTemporaryFolderPath(String folderPath) ;
    public String getTemporaryFolderPath() ;

    public ISmReferences newSmReferences() ;

    public ISmFolderIdentifiers newSmFolderIdentifiers() ;

    public ISmFolders getCatalogFolders(String workspaceId) ;

    public ISmResultItems getTemporaryFiles(ISmFiles casheFilesForDelete) ;


    public ISmWorkspace getWorkspaceById(String workspaceId) ;
    public ISmRetrieveFilter newSmRetrieveFilter() ;

    public String getDefaultFolderOriginalPath(String defaultFolderId) ;

    public String getTemporaryFolderOriginalPath() ;

    public boolean isPartOfSharedWorkspace(String filePath) ;

    public ISmResultItem deleteFileFromCatalog(String fileId) ;

    public ISmResultItems deleteFilesFromCatalog(ISmFileIdentifiers fileIdentifiers) ;

    public boolean isSupportedPlatform() ;
    /**
     * Stores the attached items (the server's attribute records) of the files they name.
     */
    public void UpdateAttachedItems(String inputString) ;
  }
