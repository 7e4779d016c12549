/*
 * Lower-level catalog contract for workspace lists, workspace users and integrator checks,
 * reference counts and referencing files. The four methods ending in 2 mirror updateFileItems,
 * getFileItems, deleteSmFiles and deleteFilesFromCatalog of ISmFileCatalog, taking strings in
 * place of objects in the same parameter order.
 */
package com.brarilio.client.api.smartfilecatalogjava;

public interface ISmFileCatalogRaw
{
    public void addWorkspaceToList(String id, String name, String path) ;
    public void init(boolean offline, boolean serverNotAvailable) ;
    public void createWorkspace(String workspaceId, String workspaceDescription, String ownerId) ;
    public ISmResultItems getCatalogFiles(String workspaceId, ISmRetrieveFilter filter) ;

    public ISmResultItems getReferencingFileItems(String fullName, ISmFolderIdentifiers folderIdentifiers, ISmRetrieveFilter filter) ;
    public void deleteWorkspacesFromList() ;

    /**
     * Returns the reference count for one full name as a long.
     */
    public long getReferenceCounter(String fullName) ;

    public ISmUserIdentifiersRaw getWorkspaceUsers(String workspaceId) ;

    public boolean isIntegrator(String userId, String workspaceId) ;
    public ISmWorkspaces getUserWorkspaces(String userId) ;
    public ISmWorkspaces getAllWorkspaces() ;

    public String updateFileItems2(String smFiles, String smReferences, boolean throwExceptions, boolean doNotCompressData) ;
    public String getFileItems2(String fileIdentifiers, String filter) ;
    public String deleteSmFiles2(String smFileIdentifiers) ;
    public String deleteFilesFromCatalog2(String fileIdentifiers) ;

 }
