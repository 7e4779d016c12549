/*
 * Wraps a native file-catalog library behind an applet and the catalog interfaces. Either the
 * applet's init() or initialize() first chooses the library file for the current OS, downloads it
 * into a fixed subdirectory of the temp directory when it is missing and a codebase is known, and
 * loads it with System.load. initialize then calls nativeInitialize, whose result is stored in
 * initSucceeded. Each catalog method checks that flag and returns null, false, -1 or nothing while
 * it is unset. Otherwise the method runs some path arguments through SmartUtils.fixPath, turns
 * argument objects into XML through ISmFilesCatalogSerializeRaw, calls the native method, and
 * parses the XML it returns with fromXMLString. The static allWorkspaces and isWindows fields are
 * shared by every instance.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.client.api.ui.SmartDownloadApplet;
import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SmFileCatalog extends Applet implements ISmFileCatalog,
        ISmFileCatalogRaw, ISmFileCatalogEnumerators {

    /**
     * Set only from nativeInitialize's return value in initializeInternal. A later call to
     * initialize that fails resets it to false and blocks every catalog method again.
     */
    private boolean initSucceeded = false;

    /**
     * Set at the top of DownloadWrapper, before anything can fail. initializeInternal therefore
     * skips loading when the applet's init() has already tried, even if that attempt threw.
     */
    private boolean downloadWrapperCalled = false;

    private boolean supportedPlatform;

    /**
     * Set before the OS test runs, so the test happens at most once per instance and
     * supportedPlatform is the cached answer from then on.
     */
    private boolean supportedPlatformChecked;

    /**
     * Static and shared by all instances. DownloadWrapper sets it from os.name, and it decides
     * whether the extra library named by StrXerceName is downloaded, copied and loaded. It stays
     * true until DownloadWrapper changes it.
     */
    protected static boolean isWindows = true;

    /**
     * One collection for every instance. addWorkspaceToList adds entries to it, and
     * deleteWorkspacesFromList replaces it with an empty one.
     */
    private static SmWorkspaces allWorkspaces = new SmWorkspaces();

    /**
     * The native methods are bound from the library that createAndLoadWrapper loads. Apart from
     * the boolean, int and void calls, data crosses the boundary as XML strings in both
     * directions.
     */
    private native boolean nativeInitialize(String initString, String userId, String userName);

    /**
     * Takes the serialized files and references and returns result XML, which updateFileItems
     * parses into SmResultItems.
     */
    private native String nativeUpdate(String smFilesXML, String smReffilesXML, boolean multiLCK, boolean deleteConflictFiles);

    private native String nativeGetFileItems(String smFileIdentifiersXML, String smRetrieveFilterXML);

    private native String nativeGetFoldersByPath(String folderIdentifiersXML);

    /**
     * operationEnum receives CatalogOperationEnum.getValue() from isOperationAllowed.
     */
    private native boolean nativeIsOperationAllowed(String path, int operationEnum);

    private native boolean nativeIsLinkAllowed(String path1, String path2);

    private native void nativeSetFileItemOwnership(String path, String user);

    private native String nativeDeleteSmFile(String path);

    private native String nativeDeleteSmFiles(String smFileIdentifiersXML);

    private native String nativeGet_CurrentWorkspace();

    private native void nativeSetCurrentWorkspace(String workspaceID);

    private native void nativeAddRecentWorkspace(String workspaceID, String name, String path);

    private native String nativeGet_RecentWorkspaces();

    private native void nativeSetDefaultFolderPath(String folderID, String path);

    private native String nativeGetDefaultFolderPath(String folderID);

    private native String nativeSetTemporaryFolderPath(String path2);

    private native String nativeGetTemporaryFolderPath();

    private native String nativeGetCatalogFolders(String workspaceID);

    private native String nativeGetTemporaryFiles(String files);

    private native String nativeGetWorkspaceById(String workspaceID);

    private native String nativeGetDefaultFolderOriginalPath(String folderID);

    private native String nativeGetTemporaryFolderOriginalPath();

    private native boolean nativeIsPartOfSharedWorkspace(String path1);

    private native String nativeDeleteFileFromCatalog(String path);

    private native String nativeDeleteFilesFromCatalog(String smFileIdentifiersXML);

    private native void nativeAddWorkspaceToList(String workspaceID, String path, String name);

    private native void nativeInit(boolean createDefTempFolders, boolean deleteSmPrefsAtStartUp);

    private native void nativeCreateWorkspace(String workspaceID, String path, String name);

    private native String nativeGetCatalogFiles(String workspaceID, String smRetrieveFilterXML);

    private native String nativeGetReferencingFileItems(String path1, String folderIdentifiersXML, String smRetrieveFilterXML);

    private native void nativeDeleteWorkspacesFromList();

    /**
     * Returns an int, which getReferenceCounter widens to long.
     */
    private native int nativeGetReferenceCounter(String path);

    private native String nativeGetWorkspaceUsers(String workspaceID);

    private native boolean nativeIsIntegrator(String userID, String workspaceID);

    private native String nativeGetUserWorkspaces(String userID);

    /**
     * Chooses the archive URL and library file name from os.name, makes sure the file is in the
     * temp subdirectory, and then hands over to createAndLoadWrapper. Every exception is printed
     * rather than thrown, so a failed download or load leaves the applet running.
     */
    private void DownloadWrapper(String codeBase, boolean supported) {
        boolean getFromServer = codeBase != null && codeBase.length() > 1;

        // When codeBase is null, these strings begin with "null", but getFromServer is then false
        // and they are never used.
        String StrWrapperURL = codeBase
                + "/download/SmartFileCatalogWin.zip";
        String StrWrapperURL_AIX = codeBase
                + "/download/SmartFileCatalogAIX.zip";
        String StrWrapperURL_HP = codeBase
                + "/download/SmartFileCatalogHP.zip";
        String StrWrapperURL_SUN = codeBase
                + "/download/SmartFileCatalogSUN.zip";
        String StrWrapperURL_LINUX = codeBase
                + "/download/SmartFileCatalogLINUX.zip";

        String StrWrapperNameWin = "SmartFileCatalogWrapper.dll";
        String StrWrapperName_AIX = "libSmartFileCatalogWrapper.a";
        String StrWrapperName_HP = "libSmartFileCatalogWrapper.sl";
        String StrWrapperName_SUN = "libSmartFileCatalogWrapper.so";
        // Linux and Sun use the same file name but come from different archives.
        String StrWrapperName_LINUX = "libSmartFileCatalogWrapper.so";
        String StrXerceName = "SmXerces_c_1_6_0.dll";

        String destPath;
        String StrWrapperURL_to_use, StrWrapperName;

        // Starts from the Windows URL and name, so an os.name that matches no branch below keeps
        // them. isWindows then keeps its previous value.
        StrWrapperURL_to_use = StrWrapperURL;
        StrWrapperName = StrWrapperNameWin;
        downloadWrapperCalled = true;

        try {
            boolean isHP = false;
            // os.name is matched by substring, and the first match wins in the order Windows, AIX,
            // Sun, HP, Linux. For example, "SunOS" takes the Sun branch and "HP-UX" takes the HP
            // branch.
            String OS = System.getProperty("os.name");

            // use StrWrapperURL_to_use for URL dependent on OS
            if (OS.indexOf("Windows") != -1) {
                StrWrapperURL_to_use = StrWrapperURL;
                StrWrapperName = StrWrapperNameWin;
                isWindows = true;
            } else if (OS.indexOf("AIX") != -1) {
                StrWrapperURL_to_use = StrWrapperURL_AIX;
                StrWrapperName = StrWrapperName_AIX;
                isWindows = false;
            } else if (OS.indexOf("Sun") != -1) {
                StrWrapperURL_to_use = StrWrapperURL_SUN;
                StrWrapperName = StrWrapperName_SUN;
                isWindows = false;
            } else if (OS.indexOf("HP") != -1) {
                StrWrapperURL_to_use = StrWrapperURL_HP;
                StrWrapperName = StrWrapperName_HP;
                isWindows = false;
                // isHP later triggers chmod a+x on the downloaded file and again on the copied
                // file.
                isHP = true;

            }else if(OS.indexOf("Linux") != -1 ) {
                StrWrapperURL_to_use = StrWrapperURL_LINUX;
                StrWrapperName = StrWrapperName_LINUX;
                isWindows = false;
            }

            String directorySeparator = System.getProperty("file.separator");

            // The directory name is fixed, so the files survive between runs and a file already
            // there is reused instead of downloaded again.
            destPath = SmartUtils.getTempDir() + directorySeparator
                    + "5.16.8.10";

            File destDir = new File(destPath);
            if (!destDir.exists()) {
                // mkdir creates only this last level and its result is not checked here. The
                // parent has to be the existing temp directory.
                destDir.mkdir();
            }

            File wrapperFile = new File(destPath, StrWrapperName);

            // Downloads only when the file is absent and a codebase exists. An existing file is
            // never replaced by this code.
            if (!wrapperFile.exists() && getFromServer) {
                try {
                    SmartDownloadApplet downloader = new SmartDownloadApplet();
                    // Queues each file name with its destination directory, then Download is
                    // called with the archive URL for the OS.
                    downloader.AddFile(StrWrapperName, destPath);

                    if (isWindows) {
                        // On Windows the extra library is fetched too, because
                        // createAndLoadWrapper loads it ahead of the wrapper.
                        downloader.AddFile(StrXerceName, destPath);
                    }

                    downloader.Download(true, StrWrapperURL_to_use); 

                    if (isHP)
                    {
                        String[] cmdline = { "chmod", "a+x", wrapperFile.getAbsolutePath() };
                        // waitFor blocks until chmod ends, so the mode is set before the library
                        // is loaded.
                        Runtime.getRuntime().exec(cmdline).waitFor();
                    }
                } catch (Exception ex) {
                    // A download failure is only printed. createAndLoadWrapper still runs
                    // afterward with whatever is on disk.
                    ex.printStackTrace();

                }
            }

            // initializeInternal passes supported as true and the applet's init() passes false,
            // which chooses between the copied location and the download location.
            createAndLoadWrapper(destPath, StrWrapperName, StrXerceName,
                    supported, isHP);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Works out where to load from. With supported true, the wrapper (and on Windows the extra
     * library) is copied once into destPath/FileExplorerDLL and loaded from there. With supported
     * false, both are loaded straight from destPath.
     */
    private void createAndLoadWrapper(String destPath,
            String StrWrapperName, String StrXerceName, boolean supported,
            boolean isHP) throws Exception {
        String SourceWrapperPath = new StringBuffer().append(destPath).append(
                File.separator).append(StrWrapperName).toString();

        String SourceXercesPath = new StringBuffer().append(destPath).append(
                File.separator).append(StrXerceName).toString();

        String wrapperPath;
        String xercesPath;

        // when set, the libraries are copied to and loaded from the FileExplorerDLL subdirectory
        if (supported) {
            String destPath_ = new StringBuffer().append(destPath).append(
                    File.separator).append("FileExplorerDLL").toString();

            String destPath_Wrapper = new StringBuffer().append(destPath_)
                    .append(File.separator).append(StrWrapperName).toString();

            File dest_wrapperFile = new File(destPath_Wrapper);
            String destPath_Xerces = new StringBuffer().append(destPath_)
                    .append(File.separator).append(StrXerceName).toString();
            File destPathFile = new File(destPath_);
            // Copying happens only when the wrapper copy is absent. Whether the extra library is
            // copied therefore depends on the wrapper copy too, not on whether the extra library
            // copy exists.
            if (!dest_wrapperFile.exists()) {
                if (!destPathFile.exists()) {
                    boolean success = destPathFile.mkdir();
                    if (!success) {
                        // This exception reaches the outer catch in DownloadWrapper, where it is
                        // printed.
                        throw new Exception(" cannot create directory " + destPath_);
                    }
                }
                copyFile(new File(SourceWrapperPath), dest_wrapperFile);

                if (isHP)
                {
                    String[] cmdline = { "chmod", "a+x", destPath_Wrapper };
                    Runtime.getRuntime().exec(cmdline).waitFor();
                }

                if (isWindows) {
                    copyFile(new File(SourceXercesPath), new File(destPath_Xerces));
                }
            }
            wrapperPath = destPath_Wrapper;
            // xercesPath is set on every OS but is read only when isWindows is true.
            xercesPath = destPath_Xerces;
        } else {
            wrapperPath = SourceWrapperPath;
            xercesPath = SourceXercesPath;

        }

        // The extra library is loaded first, before either wrapper path below.
        if (isWindows)
        {
            System.load(xercesPath);
        }

        // A non-empty DLL_PATH system property replaces the wrapper path completely. On Windows
        // the extra library is still loaded from the computed path.
        String DLL_PATH = System.getProperty("DLL_PATH");
        if ( DLL_PATH != null && DLL_PATH.length() > 0)
        {
            System.out.println("System.load dll from " + DLL_PATH);
            System.load(DLL_PATH);
        }
        else
        {
            System.load(wrapperPath);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. try-with-resources closes both streams
     * even when a read or write throws, and FileOutputStream creates or truncates the output file.
     */
    public void copyFile(File in, File out) throws Exception {
        try (FileInputStream fis = new FileInputStream(in); FileOutputStream fos = new FileOutputStream(out)) {
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        }
    }

    /**
     * Windows, HP, AIX and Linux count as supported. Any other name, for example "SunOS", gives
     * false and a message on stderr, which makes initializeInternal return false before anything
     * is loaded.
     */
    public boolean isSupportedPlatform() {
        if (!supportedPlatformChecked) {
            try {
                // The flag is set before os.name is read. If the try fails, later calls return
                // supportedPlatform, which is still false.
                supportedPlatformChecked = true;
                String OS = System.getProperty("os.name");
                if (OS.indexOf("Windows") != -1) {
                    supportedPlatform = true;
                } else if (OS.indexOf("HP") != -1) {
                    supportedPlatform = true;
                } else if (OS.indexOf("AIX") != -1) {
                    supportedPlatform = true;
                } else if (OS.indexOf("Linux") != -1) {
                    supportedPlatform = true;
                } else {
                    supportedPlatform = false;
                    System.err.println("OS " + OS + " doesn't supported");
                }
            } catch (Exception ex) {
                // A null os.name, for example, makes indexOf throw, and the method ends up here.
                return false;
            }
        }

        return supportedPlatform;
    }

    /**
     * Returns the shared static collection. After deleteWorkspacesFromList, a reference obtained
     * earlier still points to the old collection.
     */
    public ISmWorkspaces getAllWorkspaces() {
        return allWorkspaces;
    }

    /**
     * Reads the "codebase" applet parameter. Any exception leaves the empty string, and a missing
     * parameter can give null. DownloadWrapper treats both as "do not download".
     */
    private String getCodeBaseInternal() {
        String codeBase = "";
        try {
            codeBase = getParameter("codebase");
        } catch (Exception ex) {

        }
        return codeBase;
    }

    /**
     * Uses the applet's codebase parameter, while initializeInternal lets a caller pass the
     * codebase directly, for example outside a browser.
     */
    public boolean initialize(String params, String userId, String userName) {
        return initializeInternal( params,  userId,  userName,getCodeBaseInternal());
    }
    /**
     * Runs in order: platform check, a one-time library load, then nativeInitialize. The native
     * result becomes initSucceeded, so this method must succeed before any other catalog call does
     * anything.
     */
    public boolean initializeInternal( String params, String userId, String userName, String codeBase) {
        if ( !isSupportedPlatform() ) {
            return false;
        }

        if ( !downloadWrapperCalled)
        {
            // When the applet's init() ran first, it loaded from destPath with supported false,
            // and this call skips the FileExplorerDLL copy.
            DownloadWrapper(codeBase,true);
        }

        boolean res = false;
        try {
            res = nativeInitialize(params, userId, userName);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        initSucceeded = res;
        return res;

    }

    /**
     * smFiles must implement ISmDefaultFolderConcurent and ISmFilesCatalogSerializeRaw, and
     * references must implement the latter. If a cast fails before res is created, null is
     * returned. If the native call or parsing fails afterwards, the empty or partly filled res is
     * returned instead.
     */
    public ISmResultItems updateFileItems(ISmFiles smFiles,
            ISmReferences references, boolean multiLCK,
            boolean deleteConflictFiles) {
        if (!initSucceeded) {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItems res = null;
        try {            
            ((ISmDefaultFolderConcurent)smFiles).fixFiles(this);
            String smFilesXML = ((ISmFilesCatalogSerializeRaw) smFiles)
                    .toXMLString(true);
            String referencesXML = ((ISmFilesCatalogSerializeRaw) references)
                    .toXMLString(true);
            res = new SmResultItems();
            // If either serialization is empty, an empty result comes back without any native
            // call.
            if ((smFilesXML.length() == 0) || (referencesXML.length() == 0))
                return res;

            String resXML = nativeUpdate(smFilesXML, referencesXML, multiLCK,
                    deleteConflictFiles);
            res.fromXMLString(resXML);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;

    }
    /**
     * Raw variant: the XML is passed through without path fixing or serialization, and the native
     * XML string is returned, or null on failure.
     */
    public String updateFileItems2(String smFilesXML,
           String referencesXML, boolean multiLCK,
           boolean deleteConflictFiles) {
        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        String res=null;
        try{
            res = nativeUpdate(smFilesXML,referencesXML,multiLCK,deleteConflictFiles);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;

    }
    public String getFileItems2(String smFileIdentifiersXML,
           String smRetrieveFilterXML){

        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        String  res=null;
        try{
            res = nativeGetFileItems(smFileIdentifiersXML,smRetrieveFilterXML);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }


    /**
     * Unlike updateFileItems, any exception here returns null rather than a partial result.
     */
    public ISmResultItems getFileItems(ISmFileIdentifiers smFileIdentifiers,
            ISmRetrieveFilter smRetrieveFilter) {

        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItems res = null;
        try{

            // Only identifiers keyed by full name go through fixFiles. Other key types are
            // serialized unchanged.
            if ( smFileIdentifiers.getKeyType() == CatalogKeyTypeEnum.cktFullName)
            {
                ((ISmDefaultFolderConcurent)smFileIdentifiers).fixFiles(this);
            }
            String smFileIdentifiersXML = ((ISmFilesCatalogSerializeRaw)smFileIdentifiers).toXMLString(true);
            String smRetrieveFilterXML = ((ISmFilesCatalogSerializeRaw)smRetrieveFilter).toXMLString(true);
            res = new SmResultItems();
            if ( smFileIdentifiersXML.length() == 0 || smRetrieveFilterXML.length() == 0 ) return res ;

            String resXML = nativeGetFileItems(smFileIdentifiersXML,smRetrieveFilterXML);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;

    }

    public ISmFolders getFoldersByPath(ISmFolderIdentifiers folderIdentifiers) {
        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmFolders res = null;
        try{
            String folderIdentifiersXML =  ((ISmFilesCatalogSerializeRaw)folderIdentifiers).toXMLString(true);
            res = new SmFolders();
            if ( folderIdentifiersXML.length() == 0 )
                return res;
            String resXML = nativeGetFoldersByPath(folderIdentifiersXML);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * The path is normalized by SmartUtils.fixPath first, and the enum is sent as its int value.
     * Failures give false, the same as a refusal.
     */
    public boolean isOperationAllowed(String path,CatalogOperationEnum operation){

        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return false;
        }

        boolean res = false;
        try{
            path = SmartUtils.fixPath(path);
            res = nativeIsOperationAllowed(path,operation.getValue());
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public boolean isLinkAllowed(String path1, String path2){
        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return false;
        }

        boolean res = false;
        try{
            path1 = SmartUtils.fixPath(path1);
            path2 = SmartUtils.fixPath(path2);
            res = nativeIsLinkAllowed(path1,path2);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Exceptions here are swallowed without even a stack trace, so the caller cannot tell that the
     * call failed.
     */
    public void setFileItemOwnership(String path, String user){
        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return;
        }

        try{
            path = SmartUtils.fixPath(path);
            nativeSetFileItemOwnership(path,user);
        }catch(Exception ex){

        }
    }

    /**
     * The native call returns XML for one item, which is parsed into a single SmResultItem. Any
     * failure gives null.
     */
    public ISmResultItem deleteSmFile(String path){
        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItem res = null;
        try{
            path = SmartUtils.fixPath(path);
            String resXML = nativeDeleteSmFile(path);
            res = new SmResultItem();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    public ISmResultItems deleteSmFiles(ISmFileIdentifiers smFileIdentifiers) {

        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItems res = null;
        try{
            String smFileIdentifiersXML = ((ISmFilesCatalogSerializeRaw)smFileIdentifiers).toXMLString(true);
            res = new SmResultItems();
            if ( smFileIdentifiersXML.length() == 0 ) return res ;

            String resXML = nativeDeleteSmFiles(smFileIdentifiersXML);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Raw variant of deleteSmFiles: the XML is passed as given and the native XML is returned
     * unparsed.
     */
    public String deleteSmFiles2(String smFileIdentifiersXML){

        if ( !initSucceeded ){
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        String res = null;
        try{
            res = nativeDeleteSmFiles(smFileIdentifiersXML);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public ISmFiles newSmFiles() {
        return new SmFiles();
    }

    /**
     * Returns the native string as is, or null when initialization has not succeeded or the call
     * failed.
     */
    public String getCurrentWorkspace() {
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        try{
            return nativeGet_CurrentWorkspace();

        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    public void setCurrentWorkspace(String workspaceID){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }
        try{
            nativeSetCurrentWorkspace(workspaceID);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public ISmFileIdentifiers newSmFileIdentifiers() {
        return new SmFileIdentifiers();

    }

    public void addRecentWorkspace(String workspaceID,String name,String path) {
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }
        try{
            nativeAddRecentWorkspace(workspaceID,name,path);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new SmWorkspaces from native XML on each call. It is separate from the shared
     * allWorkspaces.
     */
    public ISmWorkspaces getRecentWorkspaces(){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmWorkspaces res = null;
        try{
            String resXML = nativeGet_RecentWorkspaces();
            res = new SmWorkspaces();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;

    }

    /**
     * Only the path is normalized. folderID is passed through unchanged.
     */
    public void setDefaultFolderPath(String folderID, String path){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }

        try{
            path = SmartUtils.fixPath(path);
            nativeSetDefaultFolderPath(folderID,path);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public String getDefaultFolderPath(String folderID){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        String res = null;
        try{
            res = nativeGetDefaultFolderPath(folderID);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;

    }

    /**
     * The path is normalized, and the String that nativeSetTemporaryFolderPath returns is
     * discarded.
     */
    public void setTemporaryFolderPath(String path){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }

        try{
            path = SmartUtils.fixPath(path);
            nativeSetTemporaryFolderPath(path);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public String getTemporaryFolderPath(){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        String res = null;
        try{
            res = nativeGetTemporaryFolderPath();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;

    }

    public ISmReferences newSmReferences() {
        return new SmReferences();
    }

    public ISmFolderIdentifiers newSmFolderIdentifiers() {
        return new SmFolderIdentifiers();
    }

    /**
     * Returns a fresh SmFolders parsed from the native XML for the workspace, or null on any
     * failure.
     */
    public ISmFolders getCatalogFolders(String workspaceID){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmFolders res = null;
        try{
            String resXML = nativeGetCatalogFolders(workspaceID);
            res = new SmFolders();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;

    }

    /**
     * An empty serialization of files gives an empty result without a native call.
     */
    public ISmResultItems getTemporaryFiles(ISmFiles files){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItems res = null;
        try{
            String xml = ((ISmFilesCatalogSerializeRaw)files).toXMLString(true);
            res = new SmResultItems();
            if ( xml.length() == 0 ) return res;
            String resXML = nativeGetTemporaryFiles(xml);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;

    }

    /**
     * Parses one workspace from native XML, or returns null on failure.
     */
    public ISmWorkspace getWorkspaceById(String workspaceID) {
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmWorkspace res = null;
        try{
            String resXML = nativeGetWorkspaceById(workspaceID);
            res = new SmWorkspace();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    public ISmRetrieveFilter newSmRetrieveFilter(){
        return  new SmRetrieveFilter();
    }

    public String getDefaultFolderOriginalPath(String folderID){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        String res = null;
        try{
            res = nativeGetDefaultFolderOriginalPath(folderID);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public String getTemporaryFolderOriginalPath(){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        String res = null;
        try{
            res = nativeGetTemporaryFolderOriginalPath();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * The path is normalized inline. Failures give false, the same as "not shared".
     */
    public boolean isPartOfSharedWorkspace(String path){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return false;
        }

        boolean res = false;
        try{
            res = nativeIsPartOfSharedWorkspace(SmartUtils.fixPath(path));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Same flow as deleteSmFile but calls nativeDeleteFileFromCatalog.
     */
    public ISmResultItem deleteFileFromCatalog(String path){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItem res = null;
        try{
            path = SmartUtils.fixPath(path);
            String resXML = nativeDeleteFileFromCatalog(path);
            res = new SmResultItem();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;

    }

    public ISmResultItems deleteFilesFromCatalog(ISmFileIdentifiers smFileIdentifiers) {

        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItems res = null;
        try{
            String xml = ((ISmFilesCatalogSerializeRaw)smFileIdentifiers).toXMLString(true);
            res = new SmResultItems();
            if ( xml.length() == 0 ) return res;
            String resXML = nativeDeleteFilesFromCatalog(xml);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Raw variant of deleteFilesFromCatalog, returning unparsed native XML.
     */
    public String deleteFilesFromCatalog2(String smFileIdentifiersXML){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        String res = null;
        try{
            res = nativeDeleteFilesFromCatalog(smFileIdentifiersXML);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * The native list is updated first and then mirrored into allWorkspaces with the normalized
     * path. If the native call throws, the Java collection is left unchanged.
     */
    public void addWorkspaceToList(String workspaceID, String path, String name){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }
        try{
            path = SmartUtils.fixPath(path);
            nativeAddWorkspaceToList( workspaceID,  path,  name);
            SmWorkspace workspace = allWorkspaces.addClass(workspaceID);
            workspace.setName(name);
            workspace.setPath(path);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A different method from the applet lifecycle init(). It calls into the native library and
     * needs initialize to have succeeded first.
     */
    public void init(boolean createDefaultFolders, boolean resetAllPrefs) {
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }
        try{
            nativeInit(createDefaultFolders,resetAllPrefs);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public void createWorkspace(String workspaceID, String path,String name){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }
        try{
            path = SmartUtils.fixPath(path);
            nativeCreateWorkspace(workspaceID,path,name);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other workspace-ID methods, this one passes workspaceID through
     * SmartUtils.fixPath.
     */
    public ISmResultItems getCatalogFiles(String workspaceID, ISmRetrieveFilter smRetrieveFilter){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        SmResultItems res = null;

        try{

            String smRetrieveFilterXML = ((ISmFilesCatalogSerializeRaw)smRetrieveFilter).toXMLString(true);

            res = new SmResultItems();
            if ( smRetrieveFilterXML.length() == 0 ) return res ;

            String resXML = nativeGetCatalogFiles(SmartUtils.fixPath(workspaceID),smRetrieveFilterXML);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

        return res;
    }

    /**
     * An empty serialization of either the folders or the filter gives an empty result. The path
     * is normalized inline.
     */
    public ISmResultItems getReferencingFileItems(String path, ISmFolderIdentifiers folderIdentifiers, ISmRetrieveFilter retrieveFilter){

        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }

        SmResultItems res = null;

        try{

            String folderIdentifiersXML = ((ISmFilesCatalogSerializeRaw)folderIdentifiers).toXMLString(true);

            String retrieveFilterXML = ((ISmFilesCatalogSerializeRaw)retrieveFilter).toXMLString(true);

            res = new SmResultItems();
            if ( folderIdentifiersXML.length() == 0 || retrieveFilterXML.length() == 0 ) return res ;

            String resXML = nativeGetReferencingFileItems(SmartUtils.fixPath(path),folderIdentifiersXML,retrieveFilterXML);
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * The Java collection is replaced only after the native call returns normally. If it throws,
     * both lists keep their entries as far as this code is concerned.
     */
    public void deleteWorkspacesFromList(){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return ;
        }

        try{
            nativeDeleteWorkspacesFromList();
            allWorkspaces = null;
            allWorkspaces = new SmWorkspaces();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * -1 means that initialization has not succeeded or that the native call failed. Otherwise the
     * native int is widened to long.
     */
    public long getReferenceCounter(String path){
       if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return -1;
        }
        long res = -1;
        try{
            res = nativeGetReferenceCounter(SmartUtils.fixPath(path));
        }catch(Exception ex){
            ex.printStackTrace();

        }
        return res;
    }

    /**
     * Parses the native XML into SmUserIdentifiersRaw, or returns null on failure.
     */
    public ISmUserIdentifiersRaw getWorkspaceUsers(String workspaceID){
       if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        SmUserIdentifiersRaw res = null;

        try{
            String resXML = nativeGetWorkspaceUsers(workspaceID);
            res = new SmUserIdentifiersRaw();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Failures give false, the same as a "no" answer.
     */
    public boolean isIntegrator(String userID, String workspaceID){
       if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return false;
        }
       boolean res = false;
        try{
            res = nativeIsIntegrator(userID,workspaceID);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Builds a new SmWorkspaces for the user from native XML. It is not stored in allWorkspaces.
     */
    public ISmWorkspaces getUserWorkspaces(String userID){
        if ( !initSucceeded )
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        SmWorkspaces res = null;
        try{
            
            String resXML  = nativeGetUserWorkspaces(userID);
            res = new SmWorkspaces();
            res.fromXMLString(resXML);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return res;
    }


    /**
     * These accessors each return one fixed constant of their enum, independent of catalog state.
     */
    public CatalogFolderTypeEnum getCatalogFolderTypeEnum() {
        return CatalogFolderTypeEnum.cftRegular;
    }

    public CatalogItemLocalStateEnum getCatalogItemLocalStateEnum() {
        return CatalogItemLocalStateEnum.cilsUndefined;
    }

    public CatalogKeyTypeEnum getCatalogKeyTypeEnum() {
        return CatalogKeyTypeEnum.cktFullName;
    }

    public CatalogOperationEnum getCatalogOperationEnum() {
        return CatalogOperationEnum.coRead;
    }

    public CatalogRetrieveFilterEnum getCatalogRetrieveFilterEnum() {
        return CatalogRetrieveFilterEnum.crfAll;
    }

    public CatalogReturnCodeEnum getCatalogReturnCodeEnum() {
        return CatalogReturnCodeEnum.crcSuccess;
    }


    /**
     * Applet lifecycle entry point. It loads the library from the download directory (supported
     * false) and marks it loaded, but it does not call nativeInitialize, so the catalog methods
     * still need initialize.
     */
    public void init() {
        if (isSupportedPlatform()) {
            String codeBase = getCodeBaseInternal();
            DownloadWrapper(codeBase,false);
        }
    }

    /**
     * start, stop and destroy do nothing. The loaded library and the static fields stay as they
     * are.
     */
    public void start() {

    }

    public void stop() {

    }

    public void destroy() {

    }

    public String getAppletInfo() {
        return "BRARILIO File Catalog Applet";
    }

}
