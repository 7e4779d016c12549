/*
 * A static holder that builds and caches tree data from a file catalog. init must first store the
 * catalog; entriesFiller then rebuilds three shared static collections: entries, keyed by WKP and
 * WKS, each mapping workspace tree items to sorted sets of folder items; flatEntries, keyed by
 * item path; and workspacesEntries, the shared workspace paths. The getters return these fields
 * directly, so they stay null until entriesFiller has run. getFolderPath and getMappedUserDirPath
 * replace a network-drive path with an existing original path when one is found, and
 * removeFromCatalog forwards batch deletions to the catalog.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartfilecatalogjava.CatalogFolderTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogKeyTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalogRaw;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolder;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolderIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolders;
import com.brarilio.client.api.smartfilecatalogjava.ISmWorkspace;
import com.brarilio.client.api.smartfilecatalogjava.ISmWorkspaces;
import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeFolder;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeItem;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeWorkspace;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmFilterOption;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmLabelsTranslator;
import com.brarilio.framework.jutil.MapPlatformDepend;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class SmFileCatalogWrapper {
    public static final String WORKSPACE_KEY_PRIVATE = "WKP";
    public static final String WORKSPACE_KEY_SHARED = "WKS";

    /**
     * Set only by init; entriesFiller, removeFromCatalog and the path helpers read it, so init has
     * to run before any of them.
     */
    private static ISmFileCatalog smFileCatalog;
    private static MapPlatformDepend entries = null;       // map of maps   key: workspace key; data: map of workspace item to its folders
    private static MapPlatformDepend flatEntries = null;   // flat map where the key is the full path of the folder
    /**
     * Paths of the shared workspaces, in the order the catalog returns them; the private root is
     * not included.
     */
    private static Vector workspacesEntries = null;


    public static void init(ISmFileCatalog isfc) {
        smFileCatalog = isfc;
    }

    public static ISmFileCatalog getISmFileCatalog() {
        return smFileCatalog;
    }

    /**
     * Clears any earlier collections before making new ones, so a caller still holding the old
     * Vector from getWorkspacesPathEntries sees it emptied rather than refreshed.
     */
    public static void entriesFiller() throws SmartTreeItemException {
        if (null != entries) entries.clear();
        if (null != flatEntries) flatEntries.clear();
        if (null != workspacesEntries) workspacesEntries.clear();
        entries = new MapPlatformDepend(2);
        flatEntries = new MapPlatformDepend();
        workspacesEntries = new Vector();

        // The private root is a workspace item with an empty id, and its label doubles as its
        // path, so it is the only key in the WKP map.
        SmartTreeItem sti = new SmartTreeWorkspace(SmLabelsTranslator.getLblMyBRARILIOFiles(), SmartTreeItem.WORKSPACE_TYPE_PRIVATE,
                "", SmLabelsTranslator.getLblMyBRARILIOFiles());
        // register the private root so it can be looked up like a folder
        flatEntries.put(sti.getPath(), sti);

        Map smMp;
        Set treeMyFolders = new TreeSet();
        // The non-persistent (temporary) folder path, resolved once here and compared against
        // every temporary folder below to find the main temp folder.
        String mappedRootPath = getMappedUserDirPath(false, "");
        ISmFolders smFolders = smFileCatalog.getCatalogFolders("");
        SmartTreeItem smStrItem;
        ISmFolder smFolder;
        int fType;
        String fPath;
        // cCount is reused later for each shared workspace's folder count.
        int cCount = smFolders.getCount();   //  fill all folders of the private catalog
        for (int i = 0; i < cCount; i++) {
            smFolder = smFolders.getItem(i);
            fType = smFolder.getFolderType().getValue();
            fPath = getFolderPath(smFolder);

            // Temporary folders are dropped entirely when the filter hides them; otherwise one
            // whose own path differs from the temp root becomes FOLDER_TYPE_TEMP, and one whose
            // own path matches the root keeps the catalog's cftTemporary value.
            if (fType == CatalogFolderTypeEnum.cftTemporary.getValue()) {
                if (SmFilterOption.getIsShowTemporarySubFolder()) {
                    if (!SmartUtils.fileCompareOSDepend(mappedRootPath, smFolder.getPath())) {
                        fType = SmartTreeItem.FOLDER_TYPE_TEMP;

                        ISmFolderIdentifiers orgPaths = smFolder.getOriginalPaths();
                        String path = null;
                        int noPaths = orgPaths.getCount();
                        // No break: once any original path matches the temp root the type stays
                        // FOLDER_TYPE_TEMP_MAIN, because nothing in the loop resets it; e.g. a
                        // folder on a network drive whose original path is the temp root is
                        // upgraded.
                        for (int j = 0; j < noPaths; j++) {
                            path = orgPaths.getItem(j);
                            if (SmartUtils.fileCompareOSDepend(mappedRootPath, path)) {
                                fType = SmartTreeItem.FOLDER_TYPE_TEMP_MAIN;
                            }
                        }
                    }
                } else
                    continue; // skip temporary sub-folder if filter is un-checked
            }

            smStrItem = new SmartTreeFolder(fPath, fType);
            smStrItem.setWorkspaceId("");
            flatEntries.put(smStrItem.getPath(), smStrItem);
            // A TreeSet without a comparator orders items by their natural ordering, so
            // SmartTreeItem must be Comparable, and items that compare equal are kept only once.
            treeMyFolders.add(smStrItem);
        }
        smMp = new HashMap(1);
        smMp.put(sti, treeMyFolders);
        entries.put(WORKSPACE_KEY_PRIVATE, smMp);

        // put all workspaces names in a tree , as a main tree item
        ISmFileCatalogRaw smFileCatalogRaw = (ISmFileCatalogRaw) smFileCatalog;
        ISmWorkspaces smWorkspaces = smFileCatalogRaw.getAllWorkspaces();
        ISmFolders cFolders;
        int wCount = smWorkspaces.getCount();
        ISmWorkspace itemw;
        Set folders;
        // One map for all shared workspaces, each workspace item mapping to its own folder set.
        smMp = new HashMap(wCount);

        for (int i = 0; i < wCount; i++) {
            itemw = smWorkspaces.getItem(i);
            sti = new SmartTreeWorkspace(itemw.getName(), SmartTreeItem.WORKSPACE_TYPE_SHARED, itemw.getId(), itemw.getPath());
            flatEntries.put(sti.getPath(), sti);
            workspacesEntries.addElement(itemw.getPath());

            folders = new TreeSet();
            // A null folder list leaves the set empty, so the workspace still appears in the tree;
            // shared folders keep the catalog's type with no temporary filtering.
            cFolders = smFileCatalog.getCatalogFolders(itemw.getId());
            if (cFolders != null) {
                cCount = cFolders.getCount();
                for (int j = 0; j < cCount; j++) {
                    smFolder = cFolders.getItem(j);
                    fPath = getFolderPath(smFolder);

                    smStrItem = new SmartTreeFolder(fPath, smFolder.getFolderType().getValue());
                    smStrItem.setWorkspaceId(itemw.getId());
                    flatEntries.put(smStrItem.getPath(), smStrItem);
                    folders.add(smStrItem);
                }
            }
            smMp.put(sti, folders);
        }
        entries.put(WORKSPACE_KEY_SHARED, smMp);
    }

    public static MapPlatformDepend getSmFileCatalogTreeEntries() {
        return entries;
    }

    public static MapPlatformDepend getSmFileCatalogTreeFlatEntries() {
        return flatEntries;
    }

    public static Vector getWorkspacesPathEntries() {
        return workspacesEntries;
    }

    public static SmartTreeItem getSmFileCatatlogTreeItem(String path) {
        return (SmartTreeItem) flatEntries.get(path);
    }

    /**
     * Returns false for a file that does not exist, without scanning. Otherwise it is a plain
     * substring test against every cached path, so an existing directory at C:\a matches a cached
     * C:\a\b, and also C:\ab.
     */
    public boolean isUsingRoot(File item) {
        if (!item.exists()) return false;
        Set items = flatEntries.keySet();
        Iterator i = items.iterator();
        String path;
        int index;
        while (i.hasNext()) {
            path = (String) i.next();
            index = path.indexOf(item.getPath());
            if (index >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * All paths go to the catalog in one batch keyed by full name; an empty Vector makes no call.
     * onlyFromCatalog selects deleteFilesFromCatalog over deleteSmFiles. Any exception is printed
     * and swallowed, so the caller gets no failure signal.
     */
    public static void removeFromCatalog(Vector paths, boolean onlyFromCatalog){
        int size = paths.size();
        if (size > 0){
            ISmFileIdentifiers idens = smFileCatalog.newSmFileIdentifiers();
            idens.setKeyType(CatalogKeyTypeEnum.cktFullName);
            for (int i = 0; i < size; i++){
                idens.add((String)paths.elementAt(i));
            }
            try{
                if(onlyFromCatalog){
                    smFileCatalog.deleteFilesFromCatalog(idens);
                }
                else {
                    smFileCatalog.deleteSmFiles(idens);
                }

            }
            catch (Exception e){
                   e.printStackTrace();
            }
        }
    }

    /**
     * Only network-drive paths are remapped: the first original path that starts with a
     * file-system root and exists is returned in canonical form. Otherwise the catalog path is
     * used, and a two-character path is passed through SmartUtils.slashPath first.
     */
    public static String getFolderPath(ISmFolder smFolder){
        String fPath = smFolder.getPath();
        if (SmartUtils.isNetworkDrive(fPath)) {
            File[] fileRoots = File.listRoots();
            ISmFolderIdentifiers fParents = smFolder.getOriginalPaths();
            if (fParents != null) {
                String tpath;
                File dir;
                // use an existing original path that lies on one of the file system roots
                for (int i = 0; i < fParents.getCount(); i++) {
                    for (int j = 0; j < fileRoots.length; j++) {
                        // The prefix test ignores case, so an original path beginning "c:\"
                        // matches the root "C:\".
                        if (fParents.getItem(i).toUpperCase().startsWith(fileRoots[j].getPath().toUpperCase())) {
                            tpath = fParents.getItem(i);
                            try {
                                dir = new File(tpath);
                                // A missing directory, or an IOException from getCanonicalPath,
                                // moves the search on to the next root and original path.
                                if (dir.exists()) {
                                    return dir.getCanonicalPath();
                                }
                            } catch (IOException e) {
                                //  nothing to do
                            }
                        }
                    }
                }
            }
        }
        if (fPath.length() == 2) fPath = SmartUtils.slashPath(fPath);
        return fPath;
    }

    public static boolean isSubTempFolder(String path) {
        // true when the path contains the mapped temporary folder path
        String mappedRootPath = getMappedUserDirPath(false, "");
        // The temp root is looked up from the catalog on every call rather than cached.
        int index = SmartUtils.fileindexOfOSDepend(path, mappedRootPath);
        if (index != -1) return true;
        return false;
    }

    /**
     * persistent selects the given workspace's default folder; otherwise the temporary folder is
     * used and workspaceId is ignored. For a network drive, an existing original path is returned
     * in canonical form and skips the slashPath step at the end.
     */
    public static String getMappedUserDirPath(boolean persistent, String workspaceId) {
        String mappedRootPath = "";
        String rootPath;
        if (persistent) {
            rootPath = smFileCatalog.getDefaultFolderPath(workspaceId);
        }
        else {
            rootPath = smFileCatalog.getTemporaryFolderPath();
        }
        if (SmartUtils.isNetworkDrive(rootPath)) {
            String originalPath;

            if (persistent) {
                originalPath = smFileCatalog.getDefaultFolderOriginalPath(workspaceId);
            } else {
                originalPath = smFileCatalog.getTemporaryFolderOriginalPath();
            }

            File dir;
            try {
                dir = new File(originalPath);
                if (dir.exists()) {
                    return dir.getCanonicalPath();
                }
            } catch (IOException e) {
                //  nothing to do
            }
        }
        if (rootPath.length() == 2) rootPath = SmartUtils.slashPath(rootPath);
        return rootPath;
    }

}
