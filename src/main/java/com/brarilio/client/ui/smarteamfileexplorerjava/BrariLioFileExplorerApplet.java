/*
 * Hosts a file explorer either as a browser applet or in a desktop frame started by main. init
 * reads its settings from applet parameters, or from fields that initApplication has filled from
 * system properties. It then loads the interface and error texts, either from the local drive with
 * a background refresh or from the server, and falls back to offline mode with the ids saved last
 * time when the server fails. Next it builds an SmFileCatalog and a BrarilioFileExplorer panel and
 * opens either the directory browser or the file explorer. A static counter lets only the first
 * running instance in the JVM start, and stop saves table preferences and the last-used ids.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava;

import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.SmFileCatalog;
import com.brarilio.client.api.smartnlsjava.jexc.SmartNLSException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartExplorerGeneralException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerErrors;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartErrorMessage;
import com.brarilio.framework.jexc.SmartException;
import com.brarilio.framework.jutil.SmartUtils;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class BrariLioFileExplorerApplet extends JApplet {

    public boolean isApplet = true;
    private boolean isInitSuccess = false;
    private boolean isOffLineMode = false;

    private SmFileCatalog fileCatalog;

    private String userId;
    private String userPassword;
    private String replicaId;
    private String usid;
    private String serverName;
    private String codebase;
    private String databaseName;
    private String databaseId;
    private String sessionId;
    private String profileCardURL;
    private String browserName;
    private String isSharedMode;
    private String isDirectoryBrowserStr;
    private String trace;
    private String language;
    /**
     * offlineMode is static, so an "Offline" parameter read by one instance stays in force for
     * later instances in the same JVM.
     */
    private static int OFFLINE_MODE_DISABLE = 0, OFFLINE_MODE_ENABLE = 1;
    private static int offlineMode = OFFLINE_MODE_ENABLE;
    /**
     * Counts init calls minus stop calls over all instances. A value above 1 inside init means
     * another explorer is already running.
     */
    private static int instanceCounter = 0;

    private BrarilioFileExplorer brarilioFileExplorer;
    private BrariLioFileExplorerNLS brarilioFileExplorerNLS;
    /**
     * The error texts are static so a refused second instance can reuse the first instance's texts
     * for its refusal dialog.
     */
    private static BrariLioFileExplorerErrors brarilioFileExplorerErr;

    public BrariLioFileExplorerErrors getBrarilioFileExplorerErr() {
        return brarilioFileExplorerErr;
    }

    public BrariLioFileExplorerNLS getBrariLioFileExplorerNLS() {
        return brarilioFileExplorerNLS;
    }

    public ISmFileCatalog getISmFileCatalog() {
        return fileCatalog;
    }

    public boolean dispose = false;
    public boolean _behaviors = false;
    public boolean self = false;
    public boolean control = false;

    /**
     * The system property OFFLINE set to "true" forces offline support on. Otherwise any mode
     * other than 0 counts as enabled, so "Offline"=2 enables it as well.
     */
    public static boolean isOfflineEnable() {
        if (Boolean.getBoolean("OFFLINE"))
            return true;
        return offlineMode != OFFLINE_MODE_DISABLE;
    }

    /**
     * The caller must already have filled language, the connection ids and the credentials,
     * because both text loaders are initialised from them here.
     */
    private void initFileExplorerApplet() throws SmartException {

        brarilioFileExplorerNLS = new BrariLioFileExplorerNLS(language);
        // The return value says whether a local copy of the texts was found. If it was, they are
        // refreshed in the background. If not, they are fetched from the server synchronously
        // below.
        boolean nls = brarilioFileExplorerNLS.readNlsFromLocalDrive();

        // With a USID the loader uses the session. Without one it logs in with the user id and
        // password, passing an empty string in the second position.
        if (usid != null && usid.length() != 0) {
            brarilioFileExplorerNLS.init(replicaId, usid, serverName);
        } else {
            brarilioFileExplorerNLS.init(serverName, "", userId, userPassword, replicaId);
        }

        if (nls)
            brarilioFileExplorerNLS.runBackgroundLoad();
        else {
            try {
                brarilioFileExplorerNLS.retrievNLSFromServer();
            } catch (Exception exc) {
                exc.printStackTrace();
                System.out.println("isOfflineEnable cancel true");
                isOffLineMode = true;
            }
        }

        // The error texts follow the same steps, except that the local read happens after init
        // here.
        brarilioFileExplorerErr = new BrariLioFileExplorerErrors(language);
        if (usid != null && usid.length() != 0) {
            brarilioFileExplorerErr.init(replicaId, usid, serverName);
        } else {
            brarilioFileExplorerErr.init(serverName, "", userId, userPassword, replicaId);
        }

        if (brarilioFileExplorerErr.readNlsFromLocalDrive()) {
            brarilioFileExplorerErr.runBackgroundLoad();
        } else {
            try {
                brarilioFileExplorerErr.retrievNLSFromServer();
            } catch (Exception exc) {
                exc.printStackTrace();
                System.out.println("isOfflineEnable cancel true");
                isOffLineMode = true;
            }
        }

        // The dialog is shown whenever the server failed. The ids are replaced by the last-saved
        // ones only if offline support is enabled; otherwise the given ids are kept.
        if (isOffLineMode) {
            SmartErrorMessage.showMessageDialog(this, "Fail to connect to the server, trying to work in offline mode", "BRARILIO File Explorer",
                    SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, null);
            if (isOfflineEnable()) {
                System.out.println("isOfflineEnable");
                SmOffLineExplorerPref smOffLineExplorerPref = SmOffLineExplorerPref.getInstance();
                this.databaseName = smOffLineExplorerPref.getLastDatabaseName();
                this.databaseId = smOffLineExplorerPref.getLastDatabaseId();
                this.replicaId = smOffLineExplorerPref.getLastReplicaId();
                this.userId = smOffLineExplorerPref.getLastUserId();
            }
        }

        // The catalog is created before the explorer because the explorer is given it. The panel
        // fills the content pane.
        fileCatalog = new SmFileCatalog();
        brarilioFileExplorer = new BrarilioFileExplorer(getISmFileCatalog(), getBrariLioFileExplorerNLS(), getBrarilioFileExplorerErr());
        brarilioFileExplorer.setLayout(new BorderLayout());
        this.getContentPane().add(brarilioFileExplorer, null);
    }

    /**
     * The desktop start. Each value may be given as a system property of the parameter's name,
     * e.g. -DServerName=http://127.0.0.1:8080/; the demo values below are the defaults.
     */
    public void initApplication() {
        // With isApplet false, init skips getParameter and keeps these values. UserPassword,
        // Language and browserName have no defaults and stay null when the property is absent.
        // usid is never set here, so the texts are loaded with the user id and password.
        isApplet = false;
        userId = System.getProperty("UserId", "demouser");
        userPassword = System.getProperty("UserPassword");
        replicaId = System.getProperty("ReplicaId", "EE3C384001A74F1B9E000C3605A6E556");
        serverName = System.getProperty("ServerName", "http://fileserver.example/");
        codebase = System.getProperty("codebase", "http://fileserver.example/BrariLio/System/Applets");
        databaseName = System.getProperty("DatabaseName", "SmDemo");
        databaseId = System.getProperty("DatabaseId", "EE3C384001A74F1B9E000C3605A6E556");
        language = System.getProperty("Language");
        browserName = System.getProperty("browserName");
        profileCardURL = "/WebEditor/Views/SmartFileExplorerLocate/SmartFileExplorerRedirect.aspx?vd.VID=scn_c6045d87-04c1-4391-be2b-93591fcadacf&HAN=CATIA&AMS=FALSE&CS=TRUE&HAVP=SFE&STB=NO&IntegrationName=";
        isSharedMode = "true";
        isDirectoryBrowserStr = System.getProperty("DirectoryBrowser", "false");
        trace = "true";
        init();
    }

    /**
     * The counter is decremented even for an instance that init refused, which lets a later
     * instance start.
     */
    public void stop() {
        instanceCounter--;
        // Nothing to save when init started no explorer (no database id, or another instance).
        if (!isOfflineEnable() || brarilioFileExplorer == null)
            return;
        SmOffLineExplorerPref smOffLineExplorerPref = SmOffLineExplorerPref.getInstance();
        // The directory browser has no file table.
        if (brarilioFileExplorer.getTable() != null)
            smOffLineExplorerPref.saveTablePref(brarilioFileExplorer.getTable());
        // The last ids are written only after an online session, so an offline run keeps the ids
        // it loaded rather than saving them back.
        if(!isOffLineMode) {
            smOffLineExplorerPref.setLastDatabaseName(this.databaseName);
            smOffLineExplorerPref.setLastDatabaseId(this.databaseId);
            smOffLineExplorerPref.setLastReplicaId(this.replicaId);
            smOffLineExplorerPref.setLastUserId(this.userId);
        }
        // Table preferences are saved even when the ids are not.
        smOffLineExplorerPref.save();
    }

    public void init() {
        // The increment comes first, so a second instance sees 2 and leaves without building an
        // explorer. Its own explorer field stays null, so its stop saves nothing.
        instanceCounter++;
        SmartUtils.setLoggerLevel();
        if (instanceCounter > 1) {
            // The first instance may not have got as far as its texts; the built-in ones serve then.
            if (brarilioFileExplorerErr == null) {
                brarilioFileExplorerErr = new BrariLioFileExplorerErrors(language);
                brarilioFileExplorerErr.init(null, null, null);
            }
            SmartErrorMessage.showMessageDialog(this, brarilioFileExplorerErr.getNLSError(brarilioFileExplorerErr.ERR_SFE_INIT_FAILED_TWO_INSTANCE, null), "BRARILIO File Explorer",
                    SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, null);
            return;
        }
        SmartUtils.lookAndFeelFileExplorer();
        try {
            // Each missing applet parameter leaves its field null, replacing any earlier value.
            if (isApplet) {
                codebase = getParameter("codebase");
                databaseId = getParameter("DatabaseId");
                replicaId = getParameter("ReplicaId");
                userId = getParameter("UserId");
                userPassword = getParameter("UserPassword");
                serverName = getParameter("ServerName");
                databaseName = getParameter("DatabaseName");
                usid = getParameter("USID");
                sessionId = getParameter("aspSessionId");
                profileCardURL = getParameter("profileCardURL");
                isSharedMode = getParameter("IsSharedMode");
                trace = getParameter("Trace");
                browserName = getParameter("browserName");
                isDirectoryBrowserStr = getParameter("DirectoryBrowser");
                language = getParameter("Language");
                String sOfflineMode = getParameter("Offline");
                try {
                    SmartUtils.getLogger(this).info("sOfflineMode = " + sOfflineMode);
                    if (sOfflineMode != null) {
                        // For example, "0" disables offline support and "1" enables it.
                        offlineMode = Integer.parseInt(sOfflineMode);
                    }
                } catch (NumberFormatException exc) {
                    // keep the current offline mode
                }
            }
            boolean isDirectoryBrowser = false;
            // Only the exact string "true" turns a flag on. "TRUE", any other text and null all
            // give false.
            if (isDirectoryBrowserStr != null) {
                isDirectoryBrowser = isDirectoryBrowserStr.equals("true");
            }
            boolean sharedMode = false;
            boolean bTrace = false;
            if (isSharedMode != null) {
                sharedMode = isSharedMode.equals("true");
            }
            if (trace != null) {
                bTrace = trace.equals("true");
            }

            // Without a database id, init returns silently with isInitSuccess false and no catalog
            // or explorer, so both open methods would throw.
            if (databaseId != null && databaseId.length() != 0) {
                initFileExplorerApplet();
                SmartUtils.getLogger(this).info("initFileCatalog");
                initFileCatalog(databaseId, replicaId, sharedMode, bTrace);
            } else {
                return;
            }
            // Set before opening because both open methods refuse to run unless it is true.
            isInitSuccess = true;


            if (isDirectoryBrowser) {
                OpenDirectoryBrowser();
            } else {
                openFileExplorer();
            }
        } catch (SmartNLSException exc) {
            isInitSuccess = false;
            System.err.println(exc.getMessage());
        } catch (SmartException exc) {
            isInitSuccess = false;
            System.err.println(exc.getMessage());
        } catch (Exception exc) {
            isInitSuccess = false;
            System.err.println(exc.getMessage());
        }

    }

    private void initFileCatalog(String databaseId, String replicaId, boolean pSharedMode, boolean pTrace) {
        // initializeInternal runs before init, which then applies the trace and shared-mode flags.
        fileCatalog.initializeInternal(databaseId, replicaId, userId, codebase);
        fileCatalog.init(pTrace, pSharedMode);
    }

    public void addWorkspaceToList(String id, String workspacePath, String name) {
        // fileCatalog is null until init reaches initFileExplorerApplet.
        fileCatalog.addWorkspaceToList(id, workspacePath, name);
    }

    /**
     * Requires a successful init. Only this mode installs a menu bar, and the first init argument
     * is false here and true in OpenDirectoryBrowser. Any failure is rethrown as a
     * SmartExplorerGeneralException carrying only the original message.
     */
    public void openFileExplorer() throws SmartExplorerGeneralException {

        if (!isInitSuccess) {
            throw new SmartExplorerGeneralException("SmartExplorerGeneralException.DATABASE_ID_CORRUPTED");
        }
        try {
            SmartUtils.lookAndFeelFileExplorer();
            this.setJMenuBar(brarilioFileExplorer.createMenu());
            brarilioFileExplorer.init(false, userId, userPassword, usid, replicaId, databaseName, isOffLineMode, serverName, sessionId, profileCardURL, browserName);
        } catch (Exception exc) {
            System.err.println(exc.getMessage());
            throw new SmartExplorerGeneralException(exc.getMessage());
        }
    }


    public void OpenDirectoryBrowser() throws SmartExplorerGeneralException {

        if (!isInitSuccess) {
            throw new SmartExplorerGeneralException("SmartExplorerGeneralException.DATABASE_ID_CORRUPTED");
        }
        try {
            SmartUtils.lookAndFeelFileExplorer();
            // The directory browser gets no menu bar and calls init with true.
            brarilioFileExplorer.init(true, userId, userPassword, usid, replicaId, databaseName, isOffLineMode, serverName, sessionId, profileCardURL, browserName);
        } catch (Exception exc) {
            System.err.println(exc.getMessage());
            throw new SmartExplorerGeneralException(exc.getMessage());
        }
    }

    /**
     * The applet is placed in a plain frame with no applet stub, which is why initApplication
     * supplies the values instead of getParameter.
     */
    public static void main(String[] args) {
        BrariLioFileExplorerApplet app = new BrariLioFileExplorerApplet();
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(app, BorderLayout.CENTER);
        app.initApplication();
        // Closing the window stops the explorer as a browser would, which saves the preferences.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                app.stop();
            }
        });
        // The window size is fixed at 800 by 600 pixels.
        frame.setSize(800, 600);
        frame.setVisible(true);
    }
}
