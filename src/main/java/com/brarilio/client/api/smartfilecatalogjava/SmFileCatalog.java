/*
 * Wraps a native file-catalog library behind the catalog interfaces and runs as an applet. Before
 * any catalog call, the host OS is checked, the matching wrapper library is fetched from the
 * codebase's download folder into a per-version temp folder if it is absent, optionally copied
 * into a FileExplorerDLL subfolder, and loaded with System.load. initialize then calls the native
 * initializer and stores the outcome in initSucceeded, which every catalog method checks first.
 * Each method serializes its collection arguments with toXMLString(true), calls its native
 * counterpart and parses the returned string with fromXMLString. Failures are printed or logged
 * and come back as null, false, -1 or an empty result instead of an exception.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import com.brarilio.client.api.ui.SmartDownloadApplet;
import com.brarilio.framework.jutil.SmartProperties;
import com.brarilio.framework.jutil.SmartUtils;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Object manager for the files catalog database.
 * This class is the main file catalog service and uses native methods to access the file system.
 */
public class SmFileCatalog extends Applet implements ISmFileCatalog, ISmFileCatalogRaw, ISmFileCatalogEnumerators {

    /**
     * Set only by initializeInternal from the native initializer's answer; while false, every
     * catalog method logs an error and returns its failure value without touching native code.
     */
    private boolean initSucceeded;

    /**
     * Set to true at the start of DownloadWrapper, even if that download later fails, so
     * initializeInternal never repeats the download and copy for this instance.
     */
    private boolean downloadWrapperCalled;

    /**
     * Cached answer of isSupportedPlatform; meaningful only once supportedPlatformChecked is true.
     */
    private boolean supportedPlatform;
    
    /**
     * Set before the OS name is read, so even a failed check is not retried: later calls return
     * supportedPlatform, which is still false.
     */
    private boolean supportedPlatformChecked;

    /**
     * Check if the operating system is one of the list supported by FileCatalog.
     * 
     * @see ISmFileCatalog
     */
    public boolean isSupportedPlatform()
    {
        // The result is computed once per instance, and every later call returns the cached value.
        if (supportedPlatformChecked)
        {
            return supportedPlatform;
        }
        try
        {
            supportedPlatformChecked = true;
            // The tests use case-sensitive substring matching, and the first match wins. For
            // example, "Windows 10" matches "Windows", "HP-UX" matches "HP", and "Mac OS X"
            // matches none of them, so it ends up false and the message is printed. A null os.name
            // throws inside the try and yields false.
            String os = System.getProperty("os.name");
            if (os.indexOf("Windows") != -1)
            {
                supportedPlatform = true;
            }
            else if (os.indexOf("HP") != -1)
            {
                supportedPlatform = true;
            }
            else if (os.indexOf("AIX") != -1)
            {
                supportedPlatform = true;
            }
            else if (os.indexOf("Linux") != -1)
            {
                supportedPlatform = true;
            }
            else
            {
                supportedPlatform = false;
                System.err.println("OS " + os + " doesn't supported");
            }
        }
        catch (Exception e)
        {
            // If reading or testing the property throws, the answer is false, and the cached flag
            // stays false for later calls.
            return false;
        }
        return supportedPlatform;
    }

    /**
     * Static, so it is shared by every instance. It starts true and is overwritten by
     * DownloadWrapper from os.name. It decides whether the Xerces library is queued for download,
     * copied and loaded.
     */
    protected static boolean isWindows = true;

    /**
     * Static, so one list is shared by all instances. addWorkspaceToList adds to it, and
     * deleteWorkspacesFromList replaces it with a new empty object, so a reference obtained
     * earlier from getAllWorkspaces keeps the old contents.
     */
    private static SmWorkspaces allWorkspaces = new SmWorkspaces();

    // native method
    private native boolean nativeInitialize(String appServer, String username, String password);

    /**
     * These native methods are bound from the wrapper library that createAndLoadWrapper loads.
     * Calling any of them before a successful load raises UnsatisfiedLinkError. Their String
     * arguments are mostly the toXMLString(true) output of the collection objects, and their
     * String results are fed to fromXMLString.
     */
    private native String nativeUpdate(String files, String references, boolean lookForROAttributes, boolean updateReferences);
    
    private native void nativeUpdateAttachedItems(String files);
    
    private native String nativeGetFileItems(String identifiers, String filter);
    
    private native String nativeGetFoldersByPath(String identifiers);
    
    private native boolean nativeIsOperationAllowed(String path, int operation);
    
    private native boolean nativeIsLinkAllowed(String path, String linkedPath);
    
    private native void nativeSetFileItemOwnership(String path, String ownership);
    
    private native String nativeDeleteSmFile(String path);
    
    private native String nativeDeleteSmFiles(String identifiers);
    
    private native String nativeGet_CurrentWorkspace();
    
    private native void nativeSetCurrentWorkspace(String value);
    
    private native void nativeAddRecentWorkspace(String id, String name, String workspacePath);
    
    private native String nativeGet_RecentWorkspaces();
    
    private native void nativeSetDefaultFolderPath(String code, String path);
    
    private native String nativeGetDefaultFolderPath(String code);
    
    private native String nativeSetTemporaryFolderPath(String path);
    
    private native String nativeGetTemporaryFolderPath();
    
    private native String nativeGetCatalogFolders(String path);
    
    private native String nativeGetTemporaryFiles(String files);
    
    private native String nativeGetWorkspaceById(String id);
    
    private native String nativeGetDefaultFolderOriginalPath(String code);
    
    private native String nativeGetTemporaryFolderOriginalPath();
    
    private native boolean nativeIsPartOfSharedWorkspace(String path);
    
    private native String nativeDeleteFileFromCatalog(String path);
    
    private native String nativeDeleteFilesFromCatalog(String identifiers);
    
    private native void nativeAddWorkspaceToList(String id, String workspacePath, String name);
    
    private native void nativeInit(boolean resetAll, boolean scanAndUpdate);
    
    private native void nativeCreateWorkspace(String id, String workspacePath, String name);
    
    private native String nativeGetCatalogFiles(String path, String filter);
    
    private native String nativeGetReferencingFileItems(String query, String identifiers, String filter);
    
    private native void nativeDeleteWorkspacesFromList();
    
    private native int nativeGetReferenceCounter(String path);
    
    private native String nativeGetWorkspaceUsers(String id);
    
    private native boolean nativeIsIntegrator(String login, String workspaceId);
    
    private native String nativeGetUserWorkspaces(String login);

    private void DownloadWrapper(String codeBase, boolean copyToFileExplorerFolder)
    {
        // A codebase counts only if it has at least two characters. For example, "" or "/" gives
        // false, and then nothing is downloaded and only a library already on disk can be loaded.
        boolean withCodeBase = (codeBase != null && codeBase.length() > 1) ? true : false;
        String WrapperName = "SmartFileCatalogWrapper.dll";
        String Xerces = "SmXerces_c_1_6_0.dll";
        boolean usechmod = false;

        // The flag is set before the try, so an exception below still counts as having called the
        // download.
        downloadWrapperCalled = true;
        try
        {
            // Each archive URL is the codebase followed by a fixed path. For a codebase "X", the
            // Windows archive is "X/download/SmartFileCatalogWin.zip".
            String winZip = codeBase + "/download/SmartFileCatalogWin.zip";
            String winAIXZip = codeBase + "/download/SmartFileCatalogAIX.zip";
            String mpHPZip = codeBase + "/download/SmartFileCatalogHP.zip";
            String sparcZip = codeBase + "/download/SmartFileCatalogSUN.zip";
            String linuxZip = codeBase + "/download/SmartFileCatalogLINUX.zip";

            String AIXWrapper = "libSmartFileCatalogWrapper.a";
            String HPWrapper = "libSmartFileCatalogWrapper.sl";
            String SunWrapper = "libSmartFileCatalogWrapper.so";
            String linuxWrapper = "libSmartFileCatalogWrapper.so";

            // Windows is the default archive and library name, used when none of the OS tests
            // below matches.
            String sourceZip = winZip;
            String osname = System.getProperty("os.name");
            // The OS name is tested in the order Windows, AIX, Sun, HP, Linux, with case-sensitive
            // substring checks. Each branch picks the archive and library file name and sets the
            // static isWindows flag. Only the HP branch asks for chmod afterwards.
            if (osname.indexOf("Windows") != -1)
            {
                sourceZip = winZip;
                WrapperName = "SmartFileCatalogWrapper.dll";
                isWindows = true;
            }
            else if (osname.indexOf("AIX") != -1)
            {
                sourceZip = winAIXZip;
                WrapperName = AIXWrapper;
                isWindows = false;
            }
            else if (osname.indexOf("Sun") != -1)
            {
                sourceZip = sparcZip;
                WrapperName = SunWrapper;
                isWindows = false;
            }
            else if (osname.indexOf("HP") != -1)
            {
                sourceZip = mpHPZip;
                WrapperName = HPWrapper;
                usechmod = true;
                isWindows = false;
            }
            else if (osname.indexOf("Linux") != -1)
            {
                sourceZip = linuxZip;
                WrapperName = linuxWrapper;
                isWindows = false;
            }

            String sep = System.getProperty("file.separator");
            // get temp directory
            String tempdir = SmartUtils.getTempDir();
            // Libraries go into a folder named after SmartProperties.BrariLioVersion under the
            // temp directory, so each version keeps its own copy.
            String targetwrapperPath = tempdir + sep + SmartProperties.BrariLioVersion;
            File tempfile = new File(targetwrapperPath);
            if (tempfile.exists() == false)
            {
                // The mkdir result is not checked. If the folder cannot be created, the download
                // or load below fails and is reported there.
                tempfile.mkdir();
            }

            // download wrapper
            File objwrapperFile = new File(targetwrapperPath, WrapperName);
            // Downloading happens only when the wrapper file is missing and a usable codebase
            // exists. A file already present is reused without further checks.
            if (objwrapperFile.exists() == false && withCodeBase)
            {
                try
                {
                    SmartDownloadApplet download = new SmartDownloadApplet();
                    download.AddFile(WrapperName, targetwrapperPath);
                    // The Xerces library is queued next to the wrapper only on Windows. Both files
                    // target the same versioned folder.
                    if (isWindows)
                    {
                        download.AddFile(Xerces, targetwrapperPath);
                    }

                    download.Download(true, sourceZip);
                    // Only on HP, after the download, "chmod a+x" runs on the wrapper, and the
                    // code waits for it to finish before loading.
                    if (usechmod)
                    {
                        Runtime rt = Runtime.getRuntime();
                        String[] loadlibrary = { "chmod", "a+x", objwrapperFile.getAbsolutePath() };
                        Process p = rt.exec(loadlibrary);
                        p.waitFor();
                    }
                } catch (Exception e)
                {
                    // Download errors are only printed, and the method goes on to load whatever is
                    // already in the folder.
                    e.printStackTrace();
                }
            }
            // Reached whether the download ran, was skipped or failed. This call makes the library
            // path final and loads it.
            createAndLoadWrapper(targetwrapperPath, WrapperName, Xerces, copyToFileExplorerFolder, usechmod);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void createAndLoadWrapper(String wrapperFolder, String wrapperName, String Xerces, boolean copyToFileExplorerFolder,
            boolean usechmod) throws Exception
    {
        // Both paths start in the versioned folder. They are switched to the FileExplorerDLL
        // subfolder only when copyToFileExplorerFolder is true.
        String targetwrapperPath = wrapperFolder + File.separator + wrapperName;
        String xercesPath = wrapperFolder + File.separator + Xerces;

        if (copyToFileExplorerFolder)
        {
            String explorerFolder = wrapperFolder + File.separator + "FileExplorerDLL";
            String finalwrapperPath = explorerFolder + java.io.File.separator + wrapperName;
            File finalwrapperFile = new File(finalwrapperPath);

            String finalxercesPath = explorerFolder + java.io.File.separator + Xerces;

            File tempfile = new File(explorerFolder);

            // Copying happens only when the wrapper is missing from the subfolder. If it is
            // already there, nothing is copied, the Xerces library included.
            if (finalwrapperFile.exists() == false)
            {
                if (tempfile.exists() == false)
                {
                    if (tempfile.mkdir() == false)
                    {
                        // Unlike the parent folder in DownloadWrapper, failure to create this
                        // subfolder is fatal. The exception propagates to DownloadWrapper's catch,
                        // so nothing is loaded.
                        throw new Exception(" cannot create directory " + explorerFolder);
                    }
                }
                copyFile(new File(targetwrapperPath), finalwrapperFile);
                if (usechmod)
                {
                    // On HP, the copied library is made executable as well, because the copy does
                    // not carry over the mode set after download.
                    Runtime rt = Runtime.getRuntime();
                    String[] loadlibrary = { "chmod", "a+x", finalwrapperPath };
                    Process p = rt.exec(loadlibrary);
                    p.waitFor();
                }
                if (isWindows)
                {
                    copyFile(new File(xercesPath), new File(finalxercesPath));
                }
            }
            // The load paths point at the subfolder even when no copy was made, so a wrapper
            // already there is used.
            targetwrapperPath = finalwrapperPath;
            xercesPath = finalxercesPath;
        }

        // On Windows, Xerces is loaded first, from the same folder chosen for the wrapper.
        if (isWindows)
        {
            System.load(xercesPath);
        }
        // When the DLL_PATH system property is set and non-empty, it replaces the wrapper path
        // entirely. System.load needs it to be an absolute file name. The Xerces path is not
        // affected.
        String path = System.getProperty("DLL_PATH");
        if (path != null && path.length() > 0)
        {
            // Load dll from different destination
            targetwrapperPath = path;
        }
        SmartUtils.getLogger(this).info("load DLL " + targetwrapperPath);
        try
        {
            // A load failure is only logged. A later native call then raises UnsatisfiedLinkError,
            // which is an Error and so passes through the catch (Exception) blocks of the calling
            // methods.
            System.load(targetwrapperPath);
        } catch (UnsatisfiedLinkError e)
        {
            SmartUtils.getLogger(this).info("Can't load DLL " + targetwrapperPath);
        }
    }

    public void copyFile(File s, File t) throws Exception
    {
        // Both streams are closed by try-with-resources, even on failure. The target is
        // overwritten, not appended to.
        try (FileInputStream fis = new FileInputStream(s); FileOutputStream fos = new FileOutputStream(t))
        {
            // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file is
            // written as 1024, 1024 and then 452 bytes, because only i bytes of each read are
            // written.
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1)
            {
                fos.write(buf, 0, i);
            }
        }
    }

    public SmFileCatalog()
    {
        // The two flags are reset here, so a new instance neither counts as initialized nor as
        // having downloaded the wrapper.
        super();
        initSucceeded = false;
        downloadWrapperCalled = false;
    }

    /**
     * Get all Workspaces in FileCatalog.
     * 
     * @see ISmFileCatalog
     */
    @Override
    public ISmWorkspaces getAllWorkspaces()
    {
        // Returns the shared static list, which is filled only by addWorkspaceToList in this
        // class.
        return allWorkspaces;
    }

    private String getCodeBaseInternal()
    {
        try
        {
            // Reads the applet parameter "codebase". If the lookup throws, as it can when the
            // object was built without an applet context, "" is returned, which DownloadWrapper
            // treats as no codebase.
            return getParameter("codebase");
        } catch (Exception e)
        {
        }
        return "";
    }

    /**
     * Initialize SmartFileCatalog.
     * 
     * @param workspacesPath     first initialization argument passed to the native layer
     * @param userName     User name
     * @param password     Password
     * @return boolean True when successfuly initialized or else false
     * @see ISmFileCatalog
     */
    public boolean initialize(String workspacesPath, String userName, String password)
    {
        // Uses the applet's own codebase parameter. Callers outside an applet can pass a codebase
        // directly through initializeInternal.
        return initializeInternal(workspacesPath, userName, password, getCodeBaseInternal());
    }

    /**
     * Initialize SmartFileCatalog.
     * 
     * @param workspacesPath     first initialization argument passed to the native layer
     * @param userName     User name
     * @param password     Password
     * @param codebase Download dlls using web server
     * @return boolean True when successfuly initialized or else false
     * @see ISmFileCatalog
     */
    public boolean initializeInternal(String workspacesPath, String userName, String password, String codebase)
    {
        // Steps run in a fixed order: platform check, one-time download and load, then native
        // initialization. An unsupported platform stops before any file or native work.
        if (!isSupportedPlatform())
        {
            return false;
        }
        // download wrapper
        if (!downloadWrapperCalled)
        {
            // Passes true, so the library is copied into and loaded from the FileExplorerDLL
            // subfolder. This happens only if the applet's init() has not already run
            // DownloadWrapper with false on this instance.
            DownloadWrapper(codebase,true);
        }
        try
        {
            // forward the call to native method
            initSucceeded = nativeInitialize(workspacesPath, userName, password);
            // The stored flag gates every other catalog method. A repeated call re-runs the native
            // initializer and overwrites the flag with the new result.
            return initSucceeded;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean dispose = false;
    public boolean _behaviors = false;
    public boolean self = false;
    public boolean control = false;

    /**
     * Update Database information (Files, references...)
     * 
     * @see ISmFileCatalog
     */
    public ISmResultItems updateFileItems(ISmFiles files, ISmReferences references, boolean lookForROAttributes,
            boolean updateReferences)
    {
        // Each catalog method starts with this guard. Before a successful initialize, it logs and
        // returns its failure value, here null.
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        SmResultItems resultItems = null;
        try
        {
            // files must also implement ISmDefaultFolderConcurent and ISmFilesCatalogSerializeRaw,
            // and references must implement ISmFilesCatalogSerializeRaw. fixFiles receives this
            // catalog so the collection can adjust its files against it before serialization.
            ISmDefaultFolderConcurent defaultFolderFixer = (ISmDefaultFolderConcurent) files;
            defaultFolderFixer.fixFiles(this);

            // convert input parameters to raw data
            String filesString = ((ISmFilesCatalogSerializeRaw) files).toXMLString(true);
            String referencesString = ((ISmFilesCatalogSerializeRaw) references).toXMLString(true);

            // initialize an empty result
            resultItems = new SmResultItems();
            // If either serialized argument is empty, an empty result is returned without calling
            // native code.
            if (filesString.length() == 0 || referencesString.length() == 0)
            {
                return resultItems;
            }

            String result = nativeUpdate(filesString, referencesString, lookForROAttributes, updateReferences);
            resultItems.fromXMLString(result);
        } catch (Exception e)
        {
            // On failure, the value returned is whatever resultItems holds. If the cast or
            // fixFiles failed first, that is null. If the native call or parsing failed, it is the
            // empty or partly filled result created above.
            e.printStackTrace();
        }
        return resultItems;
    }

    /**
     * Update Database information (Files, references...)
     * 
     * @see ISmFileCatalog
     */
    public String updateFileItems2(String filesString, String referencesString, boolean lookForROAttributes,
            boolean updateReferences)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            return nativeUpdate(filesString, referencesString, lookForROAttributes, updateReferences);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronize Attached Items with file items in Database
     * 
     * @see ISmFileCatalog
     */
    @Override
    public void UpdateAttachedItems(String inputString)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // The input string is passed through unchanged, and any failure is only printed.
            nativeUpdateAttachedItems(inputString);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve file information from database
     * 
     * @see ISmFileCatalog
     */
    public String getFileItems2(String identifiersString, String filterString)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // Raw-string counterpart of getFileItems: no folder fixing, no empty-input check, and
            // the native answer is returned as is.
            return nativeGetFileItems(identifiersString, filterString);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Retrieve file information from database
     * 
     * @see ISmFileCatalog
     */
    @Override
    public ISmResultItems getFileItems(ISmFileIdentifiers identifiers, ISmRetrieveFilter filter)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // Folder fixing applies only to identifiers keyed by full name. Other key types are
            // serialized as they are.
            if (identifiers.getKeyType() == CatalogKeyTypeEnum.cktFullName)
            {
                ISmDefaultFolderConcurent defaultFolderFixer = (ISmDefaultFolderConcurent) identifiers;
                defaultFolderFixer.fixFiles(this);
            }

            SmResultItems resultItems = null;

            // convert input parameters to raw data
            String identifiersString = ((ISmFilesCatalogSerializeRaw) identifiers).toXMLString(true);
            String filterString = ((ISmFilesCatalogSerializeRaw) filter).toXMLString(true);

            // initialize an empty result
            resultItems = new SmResultItems();
            // Empty serialized identifiers or filter give an empty result without a native call.
            if (identifiersString.length() == 0 || filterString.length() == 0)
            {
                return resultItems;
            }

            // forward the call to native method
            String resultString = nativeGetFileItems(identifiersString, filterString);
            resultItems.fromXMLString(resultString);
            return resultItems;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Files Folder identifiers
     * 
     * @see ISmFileCatalog
     */
    public ISmFolders getFoldersByPath(ISmFolderIdentifiers identifiers)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            SmFolders resultFolder = null;

            // convert input parameters to raw data
            String identifiersString = ((ISmFilesCatalogSerializeRaw) identifiers).toXMLString(true);

            // initialize an empty result
            resultFolder = new SmFolders();
            // An empty serialized identifier set gives an empty folder list without a native call.
            if (identifiersString.length() == 0)
            {
                return resultFolder;
            }

            // forward the call to native method
            String resultString = nativeGetFoldersByPath(identifiersString);
            resultFolder.fromXMLString(resultString);
            return resultFolder;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Verifiy if operation on file is allowed.
     * 
     * @see ISmFileCatalog
     */
    @Override
    public boolean isOperationAllowed(String localPath, CatalogOperationEnum operation)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return false;
        }
        try
        {
            // As in the other path-taking methods, the path goes through SmartUtils.fixPath before
            // reaching native code. The operation is passed as its numeric getValue().
            String newLocalPath = SmartUtils.fixPath(localPath);

            // forward the call to native method
            return nativeIsOperationAllowed(newLocalPath, operation.getValue());
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Verifiy if two paths are in same workspace.
     * 
     * @see ISmFileCatalog
     */
    public boolean isLinkAllowed(String path, String linkedPath)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return false;
        }
        try
        {
            // Both paths are passed through SmartUtils.fixPath before the native comparison. Any
            // failure answers false.
            String fixedPath = SmartUtils.fixPath(path);
            String fixedLinkedPath = SmartUtils.fixPath(linkedPath);
            // forward the call to native method
            return nativeIsLinkAllowed(fixedPath, fixedLinkedPath);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }    

    /**
     * Set the owner of a file item.
     * 
     * @see ISmFileCatalog
     */
    public void setFileItemOwnership(String path, String fileItemOwnerString)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // convert parameters to raw data
            String newPath = SmartUtils.fixPath(path);

            // forward the call to native method
            nativeSetFileItemOwnership(newPath, fileItemOwnerString);
        } catch (Exception e)
        {
            // Unlike the other methods, a failure here is swallowed without printing anything.
            return;
        }
    }

    /**
     * Delete a smFile in disk
     * 
     * @see ISmFileCatalog
     */
    public ISmResultItem deleteSmFile(String localPath)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            String resultString = nativeDeleteSmFile(SmartUtils.fixPath(localPath));
            SmResultItem resultItem;
            resultItem = new SmResultItem();
            resultItem.fromXMLString(resultString);
            return resultItem;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Delete items in disk.
     * 
     * @see ISmFileCatalog
     */
    @Override
    public ISmResultItems deleteSmFiles(ISmFileIdentifiers identifiers)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            SmResultItems resultItems = null;

            String inputString = ((ISmFilesCatalogSerializeRaw) identifiers).toXMLString(true);
            resultItems = new SmResultItems();
            // An empty serialized identifier set gives an empty result without a native call.
            if (inputString.length() == 0)
            {
                return resultItems;
            }

            String resultString = nativeDeleteSmFiles(inputString);
            resultItems.fromXMLString(resultString);
            return resultItems;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Delete items in disk.
     * 
     * @see ISmFileCatalog
     */
    public String deleteSmFiles2(String identifiersString)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            return nativeDeleteSmFiles(identifiersString);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ISmFiles newSmFiles()
    {
        return new SmFiles();
    }

    /**
     * Get Current Workspace Id.
     * 
     * @see ISmFileCatalog
     */
    public String getCurrentWorkspace()
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // Returns the native workspace id string unchanged, or null before initialization or
            // on failure.
            return nativeGet_CurrentWorkspace();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Change Current Workspace Id.
     * 
     * @see ISmFileCatalog
     */
    public void setCurrentWorkspace(String value)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // The value is passed unchanged, without fixPath, since it identifies a workspace
            // rather than a file path.
            nativeSetCurrentWorkspace(value);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public ISmFileIdentifiers newSmFileIdentifiers()
    {
        return new SmFileIdentifiers();
    }

    /**
     * Add Workspace in Workspace Recent Folder
     * 
     * @see ISmFileCatalog
     */
    public void addRecentWorkspace(String id, String name, String workspacePath)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // The workspace path is passed as given here, unlike addWorkspaceToList, which passes
            // it through fixPath.
            nativeAddRecentWorkspace(id, name, workspacePath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get Workspaces in Workspace Recent Folder
     * 
     * @see ISmFileCatalog
     */
    public ISmWorkspaces getRecentWorkspaces()
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // Each call builds a new SmWorkspaces from the native answer. The shared allWorkspaces
            // list is left unchanged.
            String result = nativeGet_RecentWorkspaces();
            SmWorkspaces resultWorkspaces = new SmWorkspaces();
            resultWorkspaces.fromXMLString(result);
            return resultWorkspaces;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets a Workspace Folder by given code
     * 
     * @see ISmFileCatalog
     */
    @Override
    public void setDefaultFolderPath(String code, String path)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }

        try
        {
            // Only the path is normalized. The code is passed through unchanged as the key.
            String fixPath = SmartUtils.fixPath(path);
            nativeSetDefaultFolderPath(code, fixPath);
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Get a Workspace Folder by given code
     * 
     * @see ISmFileCatalog
     */
    @Override
    public String getDefaultFolderPath(String code)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            return nativeGetDefaultFolderPath(code);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set Temporary Folder
     * 
     * @see ISmFileCatalog
     */
    @Override
    public void setTemporaryFolderPath(String path)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {

            String fixPath = SmartUtils.fixPath(path);
            // The path is normalized before being handed to native code. The native method's
            // String result is not used.
            nativeSetTemporaryFolderPath(fixPath);
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Get Temporary Folder
     * 
     * @see ISmFileCatalog
     */
    @Override
    public String getTemporaryFolderPath()
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            return nativeGetTemporaryFolderPath();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public ISmReferences newSmReferences()
    {
        return new SmReferences();
    }

    @Override
    public ISmFolderIdentifiers newSmFolderIdentifiers()
    {
        return new SmFolderIdentifiers();
    }

    /**
     * Get Folders Catalog
     * 
     * @see ISmFileCatalog
     */
    @Override
    public ISmFolders getCatalogFolders(String catalogPath)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            String result = nativeGetCatalogFolders(catalogPath);
            SmFolders folders = new SmFolders();
            folders.fromXMLString(result);
            return folders;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public ISmResultItems getTemporaryFiles(ISmFiles files)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            SmResultItems resultitems = null;

            // convert parameters to raw data
            String filesString = ((ISmFilesCatalogSerializeRaw) files).toXMLString(true);

            // initialize an empty result
            resultitems = new SmResultItems();
            // An empty serialized file set gives an empty result without a native call.
            if (filesString.length() == 0)
            {
                return resultitems;
            }

            // forward the call to native method
            String temporaryItemsString = nativeGetTemporaryFiles(filesString);
            resultitems.fromXMLString(temporaryItemsString);
            return resultitems;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get Workspaces by id
     * 
     * @see ISmFileCatalog
     */
    public ISmWorkspace getWorkspaceById(String id)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            String result = nativeGetWorkspaceById(id);
            // Each call builds a new SmWorkspace parsed from the native answer.
            SmWorkspace workspace = new SmWorkspace();
            workspace.fromXMLString(result);
            return workspace;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ISmRetrieveFilter newSmRetrieveFilter()
    {
        return new SmRetrieveFilter();
    }

    /**
     * Get Workspaces original path by given code
     * 
     * @see ISmFileCatalog
     */
    @Override
    public String getDefaultFolderOriginalPath(String code)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            return nativeGetDefaultFolderOriginalPath(code);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get Temporary original Folder
     * 
     * @see ISmFileCatalog
     */
    @Override
    public String getTemporaryFolderOriginalPath()
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            return nativeGetTemporaryFolderOriginalPath();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isPartOfSharedWorkspace(String path)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return false;
        }
        try
        {
            // forward the call to native method
            String newPath = SmartUtils.fixPath(path);
            // The path is normalized with fixPath before the native lookup. A failure answers
            // false.
            return nativeIsPartOfSharedWorkspace(newPath);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public ISmResultItem deleteFileFromCatalog(String localPath)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            String resultString = nativeDeleteFileFromCatalog(SmartUtils.fixPath(localPath));

            SmResultItem resultItem;
            resultItem = new SmResultItem();
            resultItem.fromXMLString(resultString);
            return resultItem;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ISmResultItems deleteFilesFromCatalog(ISmFileIdentifiers identifiers)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            SmResultItems resultItems = null;

            String inputString = ((ISmFilesCatalogSerializeRaw) identifiers).toXMLString(true);
            resultItems = new SmResultItems();
            // An empty serialized identifier set gives an empty result without a native call.
            if (inputString.length() == 0)
            {
                return resultItems;
            }

            String resultString = nativeDeleteFilesFromCatalog(inputString);
            resultItems.fromXMLString(resultString);
            return resultItems;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String deleteFilesFromCatalog2(String identifiersString)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // Raw-string variant of deleteFilesFromCatalog, with no empty-input check and no
            // parsing of the answer.
            return nativeDeleteFilesFromCatalog(identifiersString);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public void addWorkspaceToList(String id, String workspacePath, String name)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // forward the call to native method
            nativeAddWorkspaceToList(id, SmartUtils.fixPath(workspacePath), name);
            // The entry is keyed by id and gets the same fixPath-normalized path that was sent to
            // native code.
            SmWorkspace smWorkspace = allWorkspaces.addClass(id);
            smWorkspace.setName(name);
            smWorkspace.setPath(SmartUtils.fixPath(workspacePath));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Distinct from the applet's no-argument init(): this overload needs a successful initialize
     * and just forwards both flags to native code.
     */
    public void init(boolean resetAll, boolean scanAndUpdate)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // forward the call to native method
            nativeInit(resetAll, scanAndUpdate);
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    public void createWorkspace(String id, String workspacesPath, String name)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // forward the call to native method
            nativeCreateWorkspace(id, SmartUtils.fixPath(workspacesPath), name);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public ISmResultItems getCatalogFiles(String catalogPath, ISmRetrieveFilter filter)
    {
        if (!initSucceeded)
        {
            SmartUtils.getLogger(this).severe("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // convert parameters to raw data
            String filterString = ((ISmFilesCatalogSerializeRaw) filter).toXMLString(true);

            // initialize an empty result
            SmResultItems resultItems = new SmResultItems();
            // An empty serialized filter gives an empty result without a native call. The catalog
            // path is normalized before the call.
            if (filterString.length() == 0)
            {
                return resultItems;
            }
            SmartUtils.getLogger(this).info("nativeGetCatalogFiles");
            // forward the call to native method
            String result = nativeGetCatalogFiles(SmartUtils.fixPath(catalogPath), filterString);
            // The full raw native answer is logged at info level before parsing.
            SmartUtils.getLogger(this).info("Result: " + result);
            resultItems.fromXMLString(result);
            return resultItems;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ISmResultItems getReferencingFileItems(String smQuery, ISmFolderIdentifiers identifiers, ISmRetrieveFilter filter)
    {
        if (!initSucceeded)
        {
            // From here on, the uninitialized case is reported on standard error instead of
            // through the logger. The return value is the same null.
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // convert parameters to raw data
            String identifiersString = ((ISmFilesCatalogSerializeRaw) identifiers).toXMLString(true);
            String filterString = ((ISmFilesCatalogSerializeRaw) filter).toXMLString(true);

            // initialize an empty result
            SmResultItems resultItems = new SmResultItems();
            // An empty serialized identifier set or filter gives an empty result. The query string
            // is passed through fixPath like a path.
            if (identifiersString.length() == 0 || filterString.length() == 0)
            {
                return resultItems;
            }

            // forward the call to native method
            String result = nativeGetReferencingFileItems(SmartUtils.fixPath(smQuery), identifiersString, filterString);
            resultItems.fromXMLString(result);
            return resultItems;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteWorkspacesFromList()
    {
        if (!initSucceeded)
        {
            System.err.println("SmartFileCatalog does not initialized");
            return;
        }
        try
        {
            // forward the call to native method
            nativeDeleteWorkspacesFromList();
            // The local list is replaced only after the native deletion returns normally, so a
            // native failure keeps the old entries.
            allWorkspaces = null;
            allWorkspaces = new SmWorkspaces();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public long getReferenceCounter(String referenceFilePath)
    {
        if (!initSucceeded)
        {
            System.err.println("SmartFileCatalog does not initialized");
            // -1 marks both the uninitialized case and a failed call. A native int count is
            // widened to long on success.
            return -1;
        }
        try
        {

            String fixPath = SmartUtils.fixPath(referenceFilePath);
            return nativeGetReferenceCounter(fixPath);
        } catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    public ISmUserIdentifiersRaw getWorkspaceUsers(String id)
    {
        if (!initSucceeded)
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            String result = nativeGetWorkspaceUsers(id);
            // Each call parses the native answer into a new SmUserIdentifiersRaw.
            SmUserIdentifiersRaw rawUsers = new SmUserIdentifiersRaw();
            rawUsers.fromXMLString(result);
            return rawUsers;

        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isIntegrator(String smLogin, String workspaceId)
    {
        if (!initSucceeded)
        {
            System.err.println("SmartFileCatalog does not initialized");
            return false;
        }
        try
        {
            // forward the call to native method
            return nativeIsIntegrator(smLogin, workspaceId);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public ISmWorkspaces getUserWorkspaces(String login)
    {
        if (!initSucceeded)
        {
            System.err.println("SmartFileCatalog does not initialized");
            return null;
        }
        try
        {
            // forward the call to native method
            String result = nativeGetUserWorkspaces(login);
            // Each call builds a new SmWorkspaces. Like getRecentWorkspaces, it does not touch the
            // shared allWorkspaces list.
            SmWorkspaces smWorkspaces = new SmWorkspaces();
            smWorkspaces.fromXMLString(result);
            return smWorkspaces;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * This getter and the five below each return one fixed enum constant, whatever the catalog
     * state, and need no initialization.
     */
    public CatalogFolderTypeEnum getCatalogFolderTypeEnum()
    {
        return CatalogFolderTypeEnum.cftRegular;
    }

    public CatalogItemLocalStateEnum getCatalogItemLocalStateEnum()
    {
        return CatalogItemLocalStateEnum.cilsUndefined;
    }

    public CatalogKeyTypeEnum getCatalogKeyTypeEnum()
    {
        return CatalogKeyTypeEnum.cktFullName;
    }

    public CatalogOperationEnum getCatalogOperationEnum()
    {
        return CatalogOperationEnum.coRead;
    }

    public CatalogRetrieveFilterEnum getCatalogRetrieveFilterEnum()
    {
        return CatalogRetrieveFilterEnum.crfAll;
    }

    public CatalogReturnCodeEnum getCatalogReturnCodeEnum()
    {
        return CatalogReturnCodeEnum.crcSuccess;
    }

    /**
     * <code>init</code> Automatically called after constructor. 
     * Perform temp file and downloads wrapper dlls.
     *
     */
    @Override
    public void init()
    {
        // Applet lifecycle entry point. On a supported platform, it downloads and loads the
        // library with copying disabled, so the library is loaded from the versioned folder
        // itself. It marks the download as done, so a later initialize skips its own copy into
        // FileExplorerDLL.
        if (isSupportedPlatform())
        {
            DownloadWrapper(getCodeBaseInternal(),false);
        }
    }

    /**
     * <code>start</code> to start.
     *
     */
    @Override
    public void start()
    {
    }

    /**
     * <code>stop</code> to stop.
     *
     */
    @Override
    public void stop()
    {
    }

    /**
     * <code>destroy</code> destroy.
     *
     */
    @Override
    public void destroy()
    {
    }

    /**
     * <code>getAppletInfo</code> Get information of applet.
     *
     * @return a <code>String</code> value
     */
    @Override
    public String getAppletInfo()
    {

        // Fixed text reported to the applet host.
        return "BRARILIO File Catalog Applet";
    }
}
