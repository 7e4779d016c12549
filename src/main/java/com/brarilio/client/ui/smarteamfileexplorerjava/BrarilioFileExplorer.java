/*
 * Builds a Swing explorer that shows catalog workspaces as a folder tree and, outside
 * directory-browser mode, the selected folder's files in a sortable table with an optional
 * offline-attribute pane below. After the three-argument constructor, init translates labels,
 * loads catalog entries through SmFileCatalogWrapper, builds workspace nodes under one root, lays
 * out the panel and selects the default folder; createMenu returns the menu bar separately.
 * Handlers read the tree selection and the selected table rows, call the catalog, and often end in
 * refreshAll, which rebuilds every node and navigates back through gotoPath. View and filter
 * choices live in the static SmViewType and SmFilterOption settings.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava;

import com.brarilio.client.api.smartfilecatalogjava.CatalogFolderTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogKeyTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogOperationEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogRetrieveFilterEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogReturnCodeEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalogRaw;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFiles;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolder;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolderIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFolders;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItem;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItems;
import com.brarilio.client.api.smartfilecatalogjava.ISmRetrieveFilter;
import com.brarilio.client.api.smartfilecatalogofflinejava.ISmFileComponents;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmFileCatalogOffline;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnFileNameComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnIconComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnSizeComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.ClearDlg;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.ColumnsChooser;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.RetriveDataThread;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineAttributeDlg;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.client.ui.smarteamfileexplorerjava.jstate.SmLocalState;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTable;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableHeaders;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableSortedWrapper;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmartTableModel;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.TableSorted;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTree;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeFolder;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeItem;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeModel;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeNode;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeRoot;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeSelectionListener;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeWorkspace;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmFileCatalogWrapper;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmHtmlBrowser;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmOpenOperation;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerErrors;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartCursorSetting;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartErrorMessage;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartFileListeners;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartSortedFolders;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartStatusBar;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartTreeUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmFileExplorerView;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmFilterOption;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmLabelsTranslator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmViewType;
import com.brarilio.framework.jutil.MapPlatformDepend;
import com.brarilio.framework.jutil.SmartProperties;
import com.brarilio.framework.jutil.SmartUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * Extends JPanel so init can add the toolbar row, the split pane and, in the full layout, the
 * status bar directly to the explorer itself. Most handlers assume a tree node is selected and,
 * for file actions, that rows of smTable are selected. setControlState and its two helpers enable
 * or disable the matching menu items and buttons after clicks and navigation.
 */
public class BrarilioFileExplorer extends JPanel {
	/**
	 * Root of the tree model; every workspace node is a direct child of it. refreshAll removes all
	 * its children and builds new ones, so a node reference kept across a refresh points into the
	 * discarded nodes, not the rebuilt tree.
	 */
	private SmartTreeNode root = null;
	private SmartTree tree = null;
	/**
	 * Held in a field so refreshAll can stop it from updating the table while old expansions are
	 * replayed, then let it update once when the selection is set again.
	 */
	SmartTreeSelectionListener treeSelectionListener;
	/**
	 * Stays null in directory-browser mode, since init creates it only for the full layout; the
	 * mouse listeners and popup that use it are attached only in that layout.
	 */
	private SmTable smTable = null;
	/**
	 * Table inside the preview pane; showAttributes swaps in a new model for the selected files
	 * and setDefaultSizes then sizes its columns to their text.
	 */
	JTable attributesTable = new JTable();
	/**
	 * Created in both layouts but added to the panel only in the full one; showLastUpdateDate and
	 * clearOfflineData write to it, and downloadOfflineData passes it to the download thread.
	 */
	SmartStatusBar statusBar = null;
	JScrollPane attrScrollPane;
	
	// Menu Attributes
	private JMenuItem treeDisplayMenuFull = new JCheckBoxMenuItem("Full View");
	/**
	 * Filtered view starts checked. The three Tree Display items are kept mutually exclusive by
	 * their own handlers, which check one item and uncheck the other two, not by a button group.
	 */
	private JMenuItem treeDisplayMenuFiltered = new JCheckBoxMenuItem("Filtered View",true);
	private JMenuItem treeDisplayMenuFlat = new JCheckBoxMenuItem("Flat View");
	private JMenuItem menuViewShowTempSub = new JCheckBoxMenuItem("Show Temporary Sub Folders");
	/**
	 * Toggles between full and filtered view through menuSwitchView_actionPerformed; the view
	 * handlers set its tooltip to the view that the next click switches to.
	 */
	private JButton btnSwitchView = new JButton(SmartIconsUtils.getSmartTreeItemIcon("FilterMode.gif"));
	/**
	 * Disabled in init for offline mode; enableDownloadAction, run on every tree selection change,
	 * disables it and turns it on again only while the selected item passes the folder check
	 * there.
	 */
	private JButton btnDownloadOfflineAttr = new JButton(SmartIconsUtils.getSmartTreeItemIcon("Offline_DownloadOfflineAttr.gif"));
	/**
	 * Static, so setSelectedDirectory can update it without an instance and every explorer shares
	 * the same field; only the directory-browser layout adds it to the panel.
	 */
	private static JTextField selectedDirectoryText = new JTextField();
	/**
	 * Static copy of the user id given to init, exposed by getUserId and passed to the status bar
	 * and to the offline download thread.
	 */
	private static String UserId = "";
	/**
	 * Set only by the three-argument constructor. Several actions also cast it to
	 * ISmFileCatalogRaw for folder file listings and referencing-file queries, so the object
	 * passed in must implement that interface as well or those casts throw.
	 */
	private ISmFileCatalog smFileCatalog; // Brarilio file catalog object
	/**
	 * Holds NLS message and control
	 */
	public BrariLioFileExplorerNLS smFileExplorerNLS;
	/**
	 * Holds NLS error messages 
	 */
	public BrariLioFileExplorerErrors smFileExplorerErrors;
	
	/**
	 * Initial check states: every filter is on except accompanied files. Cancel All Filters later
	 * checks all seven, accompanied files included, and writes each state to SmFilterOption.
	 */
	JMenuItem filterOptionUndefinedFiles = new JCheckBoxMenuItem("Undefined Files", true);
	JMenuItem filterOptionAbsentFiles = new JCheckBoxMenuItem("Absent Files", true);
	JMenuItem filterOptionAccompniedFiles = new JCheckBoxMenuItem("Accompanied Files", false);
	JMenuItem filterOptionCheckedOut = new JCheckBoxMenuItem("Checked Out/New Files",true);		
	JMenuItem filterOptionViewedFiles = new JCheckBoxMenuItem("Viewed Files",true);	
	JMenuItem filterOptionReferenced = new JCheckBoxMenuItem("Referenced",true);
	JMenuItem filterOptionNotReferenced = new JCheckBoxMenuItem("Not Referenced",true);

	JMenu menuFile = new JMenu("File");
	JMenuItem menuItemFileCleanTemp = new JMenuItem("Clean My Temporary Files");

	JMenu menuEdit = new JMenu("Edit");
    JMenuItem menuEditSelectAll = new JMenuItem("Select All", SmartIconsUtils.getSmartTreeItemIcon("SelectAll.gif"));
    JMenuItem menuEditUnselectAll = new JMenuItem("Unselect All", SmartIconsUtils.getSmartTreeItemIcon("UnselectAll.gif"));
    JMenuItem menuEditInvert = new JMenuItem("Invert Selection", SmartIconsUtils.getSmartTreeItemIcon("InvertSelection.gif"));
	
	/**
	 * Typed as JMenuItem but built as a JMenu, so the select items can be added as its children;
	 * the Copied Files, Filter Options and Copied menus are built the same way.
	 */
	JMenuItem menuSelect = new JMenu("Select");
	JMenuItem menuSelectUndefinedFiles = new JMenuItem("Undefined Files", SmartIconsUtils.getSmartTreeItemIcon("localStateUndefined.gif"));
	JMenuItem menuSelectAbsentFiles = new JMenuItem("Absent Files", SmartIconsUtils.getSmartTreeItemIcon("absent.gif"));
	JMenuItem menuSelectCopiedFiles = new JMenu("Copied Files");
	JMenuItem menuSelectCopiedReferenced = new JMenuItem("Referenced", SmartIconsUtils.getSmartTreeItemIcon("localStateCheckedInRef.gif"));
	JMenuItem menuSelectCopiedNotReferenced = new JMenuItem("Not Referenced", SmartIconsUtils.getSmartTreeItemIcon("localStateCheckedIn.gif"));
	JMenuItem menuSelectViewedFiles = new JMenuItem("Viewed Files", SmartIconsUtils.getSmartTreeItemIcon("viewedFile.gif"));
	
	JMenu menuView = new JMenu("View");
	JMenu menuViewTreeDisplay = new JMenu("Tree Display");
	JMenuItem menuViewFilterOpt = new JMenu("Filter Options");
	
	JMenuItem menuViewCancelFilters = new JMenuItem("Cancel All Filters");

	JMenu menuViewGoTo = new JMenu("Go To");
	JMenuItem menuViewRefresh = new JMenuItem("Refresh", SmartIconsUtils.getSmartTreeItemIcon("refresh.gif"));
	JMenuItem filterOptionCopied = new JMenu("Copied");

	JMenuItem goToDefaultFolder = new JMenuItem("Default Working Folder", SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif"));
	JMenuItem goToTempFolder = new JMenuItem("Temporary Folder", SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_TemporaryMain.gif"));
	JMenuItem goToNextBrarilioFolder = new JMenuItem("Next BRARILIO Folder", SmartIconsUtils.getSmartTreeItemIcon("gotoNextBRARILIOFolder.gif"));
	JMenuItem goToPreviousBrarilioFolder = new JMenuItem("Previous BRARILIO Folder", SmartIconsUtils.getSmartTreeItemIcon("gotoPreviousBRARILIOFolder.gif"));
		
	/**
	 * English defaults. TranslateControls replaces these strings with their translations only when
	 * a translation is non-empty, so a missing entry keeps the text given here.
	 */
	String hintGoToNext = "Go To Next BRARILIO Folder";
	String hintGoToPrev = "Go To Previous BRARILIO Folder";
	String hintRefresh = "Refresh";
	String hintShowProfileCard = "Show Profile Card"; 
	String hintShowOwnerObject = "Show Owner Objects"; 
	String hintSetAsDefault = "Set as default folder";
	String hintDownloadOffLine = "Obtain Offline attributes";
	/**
	 * Title of every message dialog shown here and the name shown in the About box.
	 */
	String frmSFEApplication = "BRARILIO File Explorer";
	String hintCheckedOut = "CheckedOut/New"; 
	String hintCheckedOutOtherUser = "CheckedOut/New (Other User)";
	String hintCheckedOutOtherUserRef = "Checked Out Referenced (Other User)";
	String hintCheckedOutRef = "Checked Out Referenced";
	String hintCopied = "Copied";
	String hintCopiedRef = "Copied Referenced";
	String hintAbsent = "Absent";
	String hintUndefined = "Undefined"; 
	String hintAccompanied = "Accompanied";

	
	
	/**
	 * Popup for the file table. CreatePopUpMenu fills it with the items whose names end in 1;
	 * createMenu gives them the same handlers as their main-menu twins, because one Swing item
	 * cannot sit in two menus at once.
	 */
	JPopupMenu jpm = new JPopupMenu();
	JMenuItem menuOpenFile = new JMenuItem("Open", SmartIconsUtils.getSmartTreeItemIcon("OpenFile.gif"));
	JMenuItem menuOpenFile1 = new JMenuItem("Open", SmartIconsUtils.getSmartTreeItemIcon("OpenFile.gif"));
	JButton btnOpenFile = new JButton(SmartIconsUtils.getSmartTreeItemIcon("OpenFile.gif"));
	String hintOpenFile = "Open file"; 
	JMenu menuHelp = new JMenu("Help");
	JMenuItem menuHelpHelp = new JMenuItem("Help", SmartIconsUtils.getSmartTreeItemIcon("HelpAbout.gif"));

	JMenuItem menuItemFileDelete = new JMenuItem("Delete", SmartIconsUtils.getSmartTreeItemIcon("delete.gif"));
	JMenuItem menuItemFileDelete1 = new JMenuItem("Delete", SmartIconsUtils.getSmartTreeItemIcon("delete.gif"));
	JButton btnDelete = new JButton(SmartIconsUtils.getSmartTreeItemIcon("delete.gif"));
	String hintDelete = "Delete";
	
	JMenuItem menuItemFileSetAsTemp = new JMenuItem("Set As Temporary Folder", SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_TemporaryMain.gif"));
	JMenuItem menuItemFileSetAsDefault = new JMenuItem("Set As Default Working Folder", SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif"));

	JMenuItem menuTransferOwnership = new JMenuItem("Transfer Ownership");
	
	JMenuItem menuViewShowProfileCard = new JMenuItem("Show Profile Card", SmartIconsUtils.getSmartTreeItemIcon("ShowProfileCard.gif"));
	JMenuItem menuViewAttributes = new JMenuItem("Show Offline Attributes", SmartIconsUtils.getSmartTreeItemIcon("Offline_ShowProfileCard.gif"));
	JMenuItem menuViewAttributes1 = new JMenuItem("Show Offline Attributes", SmartIconsUtils.getSmartTreeItemIcon("Offline_ShowProfileCard.gif"));
	JMenuItem menuViewShowProfileCard1 = new JMenuItem("Show Profile Card", SmartIconsUtils.getSmartTreeItemIcon("ShowProfileCard.gif"));
	JButton btnShowProfileCard = new JButton(SmartIconsUtils.getSmartTreeItemIcon("ShowProfileCard.gif"));
	
	JMenuItem menuViewShowOwnerObjects = new JMenuItem("Show Owner Objects", SmartIconsUtils.getSmartTreeItemIcon("ShowOwnerObject.gif"));
	JMenuItem menuViewShowOwnerObjects1 = new JMenuItem("Show Owner Objects", SmartIconsUtils.getSmartTreeItemIcon("ShowOwnerObject.gif"));
	JButton btnShowOwnerObjects = new JButton(SmartIconsUtils.getSmartTreeItemIcon("ShowOwnerObject.gif"));
	
	JMenu menuTools = new JMenu("Tools");
		
	/**
	 * Controls the preview pane: when checked, previewPanel is visible and showAttributes fills
	 * it; when unchecked, showAttributes returns at once without querying the catalog.
	 */
	private JMenuItem previewPane = new JCheckBoxMenuItem("Show Offline attribute pane",false);
		
	JMenuItem downloadDlgMenuItem = new JMenuItem("Obtain Offline attributes ");
	JMenuItem downloadMenuItem = new JMenuItem("Obtain single folder Offline attributes ");
	JMenuItem clearMenuItem = new JMenuItem("Clear offline attributes");
	JMenuItem choosColumnsMenu = new JMenuItem("Choose columns");
	/**
	 * createMenu sets its first check state from the saved preference. showComponents is enabled
	 * only while this item is checked, and unchecking it also unchecks showComponents.
	 */
	private JMenuItem showOfflineAttr = new JCheckBoxMenuItem("Show Offline attributes" ,false );
	private JMenuItem showComponents = new JCheckBoxMenuItem("Show components",false);
	private JMenuItem getLicense = new JMenuItem("Get License");
	private JMenuItem releaseLicense  = new JMenuItem("Release License");
	private JLabel  selectLabel = new JLabel("Selected Directory: ");
	private String hintClickForFullView = "Click for full view";	
	private String hintClickForFilteredView = "Click for filtered view";	
	private String lblNotAccessible = "The folders under this location are inaccessible";
	/**
	 * Background file listener; runFileListener hands it the tree and starts it.
	 */
	private SmartFileListeners fileListener = new SmartFileListeners();
	
	
	/**
	 * Session values stored by init and passed on: the replica and user ids, server name and
	 * password go to the offline download thread, while server name, profile card URL, browser
	 * name, user id and session id go to the profile card browser. offlineMode also gates the
	 * single-file state checks in setFilesSelectedState.
	 */
	private boolean offlineMode;
	private String sessionId;
	private String serverName;
	private String usId;
	private String userPassword;
	private String replicaId;
	private String profileCardURL;
	private String browserName;
	/**
	 * Dialog button captions in the order OK, Cancel, Yes, No; TranslateControls overwrites them
	 * by index and every message dialog receives this array.
	 */
	private String errMessageButtons[] = {"OK", "Cancel", "Yes",  "No"};
	/**
	 * Lower part of rightSplitPane, below the file table; stays hidden until the preview pane item
	 * is checked.
	 */
	private JPanel previewPanel = new JPanel(new BorderLayout());
	private JSplitPane rightSplitPane;
	/**
	 * Tuning for getStepCount: a package starts at 20 files and grows by 5, up to 100, until the
	 * file count splits into at most 10 packages.
	 */
	private static final int MIN_FILES_INPACKAGE = 20;
	private static final int MAX_FILES_INPACKAGE = 100;
	private static final int INCREMENT = 5;
	private static final int PREFERABLE_STEPS_COUNT = 10;

	/**
	 * Leaves the catalog and NLS objects null. init calls TranslateControls first, which reads
	 * smFileExplorerNLS, so init expects an explorer made by the three-argument constructor.
	 */
	public BrarilioFileExplorer() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Writes into the static field shared by all explorers, so it can be called without an
     * instance.
     */
    public static void setSelectedDirectory(String fileName) {
    	selectedDirectoryText.setText(fileName);
    }
    
    public static String getUserId() {
    	return UserId;
    }
    
	/**
	 * Only stores the catalog and the two NLS helpers; nothing is built or laid out until init
	 * runs.
	 */
	public BrarilioFileExplorer(ISmFileCatalog smFileCatalog, 
								BrariLioFileExplorerNLS smFileExplorerNLS, 
								BrariLioFileExplorerErrors smFileExplorerErrors) {
		this.smFileExplorerNLS = smFileExplorerNLS;
		this.smFileExplorerErrors = smFileExplorerErrors;
		this.smFileCatalog = smFileCatalog;
	}
	
		/**
		 * Builds the explorer in an order later steps depend on: labels are translated first
		 * because workspace setup and the toolbars read the translated strings, catalog entries
		 * are loaded before workspace nodes are built from them, and the tree is created on the
		 * finished root. directoryBrowser is stored in SmFileExplorerView and picks the layout;
		 * offlineMode disables the download actions and is handed to the status bar.
		 */
		public void init(boolean directoryBrowser, String userId, String userPassword, 
			String usId, String replicaId,
			String statusBarText, boolean offlineMode, String serverName, 
			String sessionId, String profileCardURL, String browserName) throws SmartTreeItemException {
	this.offlineMode = offlineMode;
	this.sessionId = sessionId;
	this.serverName = serverName;
	this.userPassword = userPassword;
	this.usId = usId;
	this.replicaId = replicaId;
	this.profileCardURL = profileCardURL;
	this.browserName = browserName;
	// SmartCursorSetting is given this panel first. The cursor in effect now is restored in the
	// outer finally even if setup throws, the same save, hourglass and restore pattern most
	// handlers below follow.
	SmartCursorSetting.init(this);
	Cursor currentCursor = SmartCursorSetting.getCursor();
	SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
      try {
		  TranslateControls();
		  SmLabelsTranslator.init(smFileExplorerNLS);
		  // Set before the status bar is created, since the status bar receives UserId.
		  UserId = userId;
		  SmFileExplorerView.setFileExplorerType(directoryBrowser);
		  root = new SmartTreeNode(new SmartTreeRoot("TREE_ROOT", SmartTreeItem.TYPE_TREE_ROOT));
		  // The header texts also name the columns of the offline attributes that the directory
		  // browser obtains.
		  SmTableHeaders.init(smFileExplorerNLS,smTable);
		  if (!SmFileExplorerView.getIsDirectoryBrowser()) {
			// TableSorted wraps the table model and is given the table's header once the table
			// exists; SmTableSortedWrapper.init then keeps a handle to it.
			TableSorted tabColumnSorted = new TableSorted(new SmartTableModel());
			// Columns whose values are of these classes sort with the dedicated comparators.
			tabColumnSorted.setColumnComparator(ImageIcon.class, new SmColumnIconComparator());
			tabColumnSorted.setColumnComparator(SmColumnSize.class, new SmColumnSizeComparator());
			tabColumnSorted.setColumnComparator(SmColumnFileName.class, new SmColumnFileNameComparator());
			smTable = new SmTable(tabColumnSorted);
			JTableHeader tabColumnHeader = smTable.getTableHeader();
			tabColumnSorted.setTableHeader(tabColumnHeader);
			SmTableSortedWrapper.init(tabColumnSorted);
			// Called a second time now that smTable exists; the call above ran while smTable was
			// still null.
			SmTableHeaders.init(smFileExplorerNLS,smTable);
		  }
		  // entriesFiller must run before setUpWorkspaces, which builds nodes from the workspace
		  // maps returned by getSmFileCatalogTreeEntries; refreshAll repeats the same two steps in
		  // the same order.
		  SmFileCatalogWrapper.init(smFileCatalog);
		  SmFileCatalogWrapper.entriesFiller();  
		  setUpWorkspaces();
		  // Created only after setUpWorkspaces has added the workspace nodes under root.
		  tree = new SmartTree(new SmartTreeModel(root));
		  JPanel toolbarPanel = new JPanel();
		  toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.X_AXIS));
		  
		  // In offline mode both download menu items and the toolbar download button start
		  // disabled.
		  if (offlineMode) {
			  downloadDlgMenuItem.setEnabled(false);
			  downloadMenuItem.setEnabled(false);
			  btnDownloadOfflineAttr.setEnabled(false);
		  }
		  if (!SmFileExplorerView.getIsDirectoryBrowser()) {
				  // Full layout: the tree sits left of a vertical split with the file table on top
				  // and the hidden preview panel below it.
				  JScrollPane jcpTable = new JScrollPane(smTable);
				  jcpTable.getViewport().setBackground(Color.white);
				  JPanel rightPanel = new JPanel(new BorderLayout());
				  attributesTable.setCellSelectionEnabled(false);
				  attributesTable.setColumnSelectionAllowed(false);
				  attributesTable.setRowSelectionAllowed(true);
				  attrScrollPane = new JScrollPane(attributesTable);
				  // The horizontal scroll bar is always shown because setDefaultSizes may switch
				  // auto-resize off, letting the columns grow wider than the pane.
				  attrScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				  attrScrollPane.getViewport().setBackground(Color.white);
				  attrScrollPane.setForeground( Color.white );
				  previewPanel.add( attrScrollPane, BorderLayout.CENTER );
				  rightSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, jcpTable, previewPanel );
				  previewPanel.setVisible( false );

				  rightPanel.add(rightSplitPane);

				  JSplitPane jspTree = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), rightPanel);
			  
				  toolbarPanel.add(createToolbar());
				  toolbarPanel.add(createShareToolBar(), BorderLayout.NORTH);			  
				  btnSwitchView.setToolTipText(hintClickForFullView);
				  add(toolbarPanel, BorderLayout.NORTH);						
				  add(jspTree, null);				  
				  statusBar = new SmartStatusBar(statusBarText, UserId, offlineMode);
				  add(statusBar, BorderLayout.SOUTH);
				  // The mouse listeners, popup menu, initial button states and file listener
				  // belong only to this layout. The directory-browser layout below has no file
				  // table or popup, and shows no status bar.
				  CreateMouseListeners();
				  CreatePopUpMenu();
				  setFolderSelectedState();
				  runFileListener();
		  }
		  else {
				// Directory-browser layout: the split pane has no right component, and the toolbar
				// row holds the selected-directory label and field ahead of the shared toolbar.
				JSplitPane jspTree = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), null);
				toolbarPanel.add(selectLabel);
				toolbarPanel.add(selectedDirectoryText);
				toolbarPanel.add(createShareToolBar());
				add(toolbarPanel, BorderLayout.NORTH);
				add(jspTree, null);
				// Not shown: the last update date and the offline-attribute worker report to it.
				statusBar = new SmartStatusBar(statusBarText, UserId, offlineMode);
		   }
		  // Navigates to the default folder, which selects its node when every part of the path is
		  // found in a tree view.
		  expandDefaultFolder();		  
		  // The selection just made is saved, cleared and set again after both listeners are
		  // attached, so they receive it as a fresh change and fill the table, status bar and
		  // download state for the first folder.
		  TreePath tpSelectedPath = tree.getSelectionPath();
		  tree.clearSelection();
		  treeSelectionListener = new SmartTreeSelectionListener(smTable);
		  tree.addTreeSelectionListener(treeSelectionListener);
		  tree.addTreeSelectionListener(new TreeSelectionListener() {
		  	// Runs on every selection change; any exception only ends this handler, and finally
		  	// puts back the cursor that was active when the event arrived.
		  	public void valueChanged(TreeSelectionEvent e) {
		  		Cursor currentCursor = SmartCursorSetting.getCursor();
		  		try {
		  			SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		  			showAttributes();
		  			showLastUpdateDate();
		  			enableDownloadAction();
		  		}
		  		catch (Exception ex) {
		  			return;
		  		}
		  		finally {
		  			SmartCursorSetting.setCursor(currentCursor);
		  		}
		  	}
		  });
		  tree.setSelectionPath(tpSelectedPath);
		  updateUI();					
	}
	finally {
		SmartCursorSetting.setCursor(currentCursor);
	}
	  }

	/**
	 * Disables the single-folder download button and menu item, then enables them only when a node
	 * is selected whose item passes the folder check below; with no selection, no node or no item,
	 * both stay off.
	 */
	private void enableDownloadAction(){
		btnDownloadOfflineAttr.setEnabled(false);
		downloadMenuItem.setEnabled(false);
		TreePath treePath = tree.getSelectionPath();
		if(treePath==null) return;
		SmartTreeNode selectedNode = (SmartTreeNode) treePath.getLastPathComponent();
		if(selectedNode == null) return;
		SmartTreeItem item =selectedNode.getUserObject();
		if(item==null) return;

		if (item.isAnyBrarilioFolder()){
			btnDownloadOfflineAttr.setEnabled(true);
			downloadMenuItem.setEnabled(true);
		}
	}

	/**
	 * Hands the tree to the listener and starts it only when it is not already alive, so a second
	 * call does not start it again.
	 */
	private void runFileListener() {
		if (!fileListener.isAlive()) {
			fileListener.setTree(tree);
			fileListener.start();
		}
	}

	/**
	 * Starts from root's first child: the private workspace when setupPrivateWorkspace added one,
	 * otherwise the first shared workspace.
	 */
	private void expandDefaultFolder() {
		expandDefaultFolder((SmartTreeNode)root.getFirstChild());
	}
	
	/**
	 * The private workspace is set up first so it becomes root's first child, which
	 * expandDefaultFolder and goToTempFolder navigate under. A SmartTreeItemException is only
	 * printed, leaving whichever workspace nodes were added before it.
	 */
	private void setUpWorkspaces() {
		  try {
			  setupPrivateWorkspace();
			  setupSharedWorkspace();
		 }
	  catch (SmartTreeItemException ex) {
		  ex.printStackTrace();
	  }
	}

	/**
	 * Wires the tree and table mouse events plus table mouse motion; init calls it only in the
	 * full layout, after smTable exists.
	 */
	private void CreateMouseListeners()
	{
		tree.addMouseListener(new MouseListener() {
			// Any click on the tree re-evaluates which file and folder actions are enabled.
			public void mouseClicked(MouseEvent me) {
				appletMouseClicked(me);
			}

			public void mousePressed(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}
		});

		smTable.addMouseListener(new MouseListener() {
			// A right click opens the popup, a left click refills the preview pane, and every
			// click then updates the enabled actions.
			public void mouseClicked(MouseEvent me) {
				rightClickMouseClicked(me);
				leftClickMouseClicked(me);
				appletMouseClicked(me);
			}

			public void mousePressed(MouseEvent e) {
				// The open runs on the second press, so a double click opens the single selected
				// row before that press's click event arrives.
				if(e.getClickCount() == 2)// open file
				openOperationExecute();
			}

			public void mouseReleased(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}
		});
		smTable.addMouseMotionListener(new MouseMotionListener() {
				public void mouseDragged(MouseEvent e) {}
				public void mouseMoved(MouseEvent e) {
						mouseTableMoved(e);
				}
		});  
	}

	/**
	 * Clears the tooltip on every move, then sets a state hint only when the table has more than
	 * four columns and the column under the pointer is named with the state header; elsewhere no
	 * tooltip is shown.
	 */
	private void mouseTableMoved(MouseEvent e) {
		smTable.setToolTipText("");
		Point point = e.getPoint();
		int column = smTable.columnAtPoint(point);
		if(smTable.getColumnCount() > 4){
			if(smTable.getColumnName(column).equals(SmTableHeaders.getStateHeader())){
				setToolTipLocalState(smTable.rowAtPoint(point));
			}
		}
	}

	/**
	 * Compares the row's state icon with each known state in turn and uses the first match,
	 * testing the checked-out states before the copied, absent, undefined and accompanied ones.
	 * With no match the tooltip keeps the empty text set by mouseTableMoved.
	 */
	private void setToolTipLocalState(int row){
		ImageIcon iiState = smTable.getStateIcon(row);
		if(SmLocalState.getIsLocalStateCheckedOut(iiState)){
			smTable.setToolTipText(hintCheckedOut);
		}
		else if(SmLocalState.getIsLocalStateCheckedOutOtherUser(iiState)){
			smTable.setToolTipText(hintCheckedOutOtherUser);
		}
		else if (SmLocalState.getIsLocalStateCheckedOutOtherUserRef(iiState)){
			smTable.setToolTipText(hintCheckedOutOtherUserRef);
		}
		else if(SmLocalState.getIsLocalStateCheckedOutRef(iiState)){
			smTable.setToolTipText(hintCheckedOutRef);
		}
		else if(SmLocalState.getIsLocalStateCheckedIn(iiState)){
			smTable.setToolTipText(hintCopied);
		}
		else if(SmLocalState.getIsLocalStateCheckedInRef(iiState)){	
			smTable.setToolTipText(hintCopiedRef);
		}
		else if(SmLocalState.getIsLocalStateAbsent(iiState)){
			smTable.setToolTipText(hintAbsent);
		}
		else if(SmLocalState.getIsLocalStateUndefined(iiState)){
			smTable.setToolTipText(hintUndefined);
		}
		else if(SmLocalState.getIsLocalStateAccompanied(iiState)){
			smTable.setToolTipText(hintAccompanied);
		}
	}
	/**
	 * Adds one node for the private workspace under root and fills it according to the current
	 * view. Returns null, adding nothing, when the private map or its first workspace is missing.
	 */
	private SmartTreeNode setupPrivateWorkspace() throws SmartTreeItemException{
		Map mapTreeWorkspaces = (Map)SmFileCatalogWrapper.getSmFileCatalogTreeEntries().get(SmFileCatalogWrapper.WORKSPACE_KEY_PRIVATE);
		if (mapTreeWorkspaces == null) {
			return null;
		}
		// Only the first key of the private map becomes a node; the TreeSet stored under that key
		// supplies the folder items and types used below.
		SmartTreeWorkspace firstWorkspace = (SmartTreeWorkspace)mapTreeWorkspaces.keySet().iterator().next();
		if (firstWorkspace == null) {
			return null;
		}
		SmartTreeNode firstWorkspaceNode = new SmartTreeNode(firstWorkspace);

		root.add(firstWorkspaceNode);
		// Full and filtered views start from the machine's file system roots; flat view instead
		// lists the workspace's catalog folders themselves.
		if (SmViewType.getIsFullView() || SmViewType.getIsFilteredView()) {
			File[] roots = File.listRoots();
			TreeSet subFolders = (TreeSet)mapTreeWorkspaces.get(firstWorkspace);
			SmartTreeNode rootNode = null;
			for (int i = 0; i < roots.length; ++i) {
				// Filtered view keeps only roots accepted by isPartOfPathTree, full view keeps
				// all; with roots C:\ and D:\ where only C:\ is accepted, filtered view adds a
				// single root node.
				if (!SmViewType.getIsFilteredView() || SmartTreeUtils.isPartOfPathTree(roots[i].getPath())) {
					SmartTreeItem rootItem = new SmartTreeRoot(roots[i].getPath(), SmartTreeItem.TYPE_FILE_SYSTEM_ROOT);
					// A root takes the type of the catalog subfolder whose path equals it, so a
					// drive that is itself a catalog folder is typed as one; otherwise it keeps
					// TYPE_FILE_SYSTEM_ROOT.
					for (Iterator iterator = subFolders.iterator(); iterator.hasNext();) {
						SmartTreeItem subFolder = (SmartTreeItem)iterator.next();
						if (SmartUtils.fileCompareOSDepend(subFolder.getPath(), roots[i].getPath())) {
							rootItem.setType(subFolder.getType());
							break;
						}
					}
					rootNode = new SmartTreeNode(rootItem);
					firstWorkspaceNode.add(rootNode);
					// The unnamed child gives each root a child from the start, so the tree can
					// show the root as expandable before its folders are read.
					SmartTreeNode eNode = new SmartTreeNode(new SmartTreeFolder("", SmartTreeItem.FOLDER_TYPE_STANDARD)); 
					rootNode.add(eNode); // LazyAdd
				}
			}
		} else {
			 // Create Tree
			 for (Iterator itTree = ((TreeSet)mapTreeWorkspaces.get(firstWorkspace)).iterator(); itTree.hasNext();) {
				  // Flat view: every catalog folder item of the workspace becomes a direct child,
				  // in the TreeSet's order.
				  SmartTreeItem rootItem = (SmartTreeItem)itTree.next();
				  SmartTreeNode NodeTree = new SmartTreeNode(rootItem);
				  firstWorkspaceNode.add(NodeTree);
			}
		}
		return firstWorkspaceNode;
	}

	/**
	 * Adds one node per shared workspace, in the key order of the shared map. A missing map adds
	 * nothing; a workspace whose path is not on disk gets a single not-accessible child.
	 */
	private void setupSharedWorkspace() throws SmartTreeItemException{
		SmartTreeNode wks = null;
		Map mapTreeWorkspaces = (Map)SmFileCatalogWrapper.getSmFileCatalogTreeEntries().get(SmFileCatalogWrapper.WORKSPACE_KEY_SHARED);
		if (mapTreeWorkspaces == null) {
			return;
		}
		SmartTreeRoot rootItem;
		SmartTreeNode rootNode;
		for (Iterator wkss = mapTreeWorkspaces.keySet().iterator(); wkss.hasNext();) {
			 SmartTreeWorkspace item = (SmartTreeWorkspace)wkss.next();
			 wks = new SmartTreeNode(item);
			 root.add(wks);
			 // The workspace path is checked on disk at each build, so a share that becomes
			 // unreachable shows the not-accessible node after the next refresh.
			 File file = new File(item.getWSPath());
			 TreeSet subDirectories = null;
			 if (!file.exists()) {
				 // Labelled with lblNotAccessible, already translated because init runs
				 // TranslateControls before setUpWorkspaces.
				 SmartTreeFolder noRoot = new SmartTreeFolder(lblNotAccessible, SmartTreeItem.NOT_ACCESSIBLE_WS);
				 SmartTreeNode errorNode = new SmartTreeNode(noRoot);
				 wks.add(errorNode);			 
			 }
			 else {
				 subDirectories = (TreeSet)mapTreeWorkspaces.get(item);
				 // Flat view lists the workspace's catalog folders directly; tree views show one
				 // root node at the workspace path, typed and given a placeholder child the same
				 // way as the private workspace's roots.
				 if (SmViewType.getIsFlatView()){
					 for (Iterator iterator = subDirectories.iterator(); iterator.hasNext();) {
							SmartTreeItem subDirectory = (SmartTreeItem)iterator.next();
							SmartTreeNode subDirectoryNode = new SmartTreeNode(subDirectory);
							wks.add(subDirectoryNode);
					 }
				 }
				 else {					 
					 rootItem = new SmartTreeRoot(item.getWSPath(), SmartTreeItem.TYPE_FILE_SYSTEM_ROOT);
					 for (Iterator iterator = subDirectories.iterator(); iterator.hasNext();) {
						 SmartTreeItem subDirectory = (SmartTreeItem)iterator.next();
						 if (SmartUtils.fileCompareOSDepend(subDirectory.getPath(), rootItem.getPath())) {
							 rootItem.setType(subDirectory.getType());
							 break;
						 }
					}
					rootNode = new SmartTreeNode(rootItem);
					wks.add(rootNode);
				    SmartTreeNode eNode = new SmartTreeNode(new SmartTreeFolder("", SmartTreeItem.FOLDER_TYPE_STANDARD)); // LazyAdd
					rootNode.add(eNode);
				}
			}
		}
	}
	
	/**
	 * Navigates under the given workspace node to the path getMappedUserDirPath returns when its
	 * first argument is true.
	 */
	private void expandDefaultFolder(SmartTreeNode rootNode) {
		gotoPath(rootNode, SmFileCatalogWrapper.getMappedUserDirPath(true, ""));
	}
	

	/**
	 * Offers every folder from the flat catalog entries, each with its last update date, in a
	 * dialog, and starts an offline download for each folder the user picks. The date vector is
	 * built in the same order as the path vector, so index i of one matches index i of the other.
	 */
	void showDownloadDlg() {
		String selectedPath  = tree.getSelectedPath();
		Vector pathes = getSmTeamFolder(false);
		if(pathes == null)
			return;
		Vector date = new Vector();
		for (int i = 0; i < pathes.size();i++)
		{
			date.addElement(SmUtils.getLastUpdateDate(pathes.get(i).toString()));
		}
		
		ClearDlg clearDialog = new ClearDlg(selectedPath, pathes, date);
		clearDialog.showDownloadDlg();
		
		Vector selectedFolders = clearDialog.getSelectedPaths();
		for (int i = 0; i < selectedFolders.size();i++)
			downloadOfflineData(selectedFolders.get(i).toString());
	}

	/**
	 * Counts how many packages filesCount splits into: the package size starts at
	 * MIN_FILES_INPACKAGE and grows by INCREMENT while the count exceeds PREFERABLE_STEPS_COUNT.
	 * For 150 files, 150/20 gives 7. For 500 files the size climbs from 20 to 50, giving 10. For
	 * 5000 files the size passes 100 and the loop stops with the count from size 100, which is 50.
	 * Integer division rounds down, so 0 to 19 files give 0.
	 */
	private int getStepCount(int filesCount){
		int planCount =0;
		int step = MIN_FILES_INPACKAGE;
		planCount =filesCount/step;
		while(true) {
			if(planCount > PREFERABLE_STEPS_COUNT) {
				step += INCREMENT;
				if(step > MAX_FILES_INPACKAGE) break;
				planCount = filesCount/step; 
			}
			else break;
		}
		return planCount;
	}

	/**
	 * Hands the folder and the session values to the thread object returned by
	 * RetriveDataThread.getThread, then starts that thread only if it is not already alive, so a
	 * running thread is not started twice.
	 */
	private void downloadOfflineData(String selectedPath) {
		RetriveDataThread t = RetriveDataThread.getThread(statusBar,tree,10);
		t.RetrieveAndSaveOfflineAttributes(selectedPath , smFileCatalog,replicaId ,usId,serverName,UserId ,userPassword );
		if ( t.isAlive() == false )
			t.start();
	}

	
    /**
     * Downloads offline attributes for just the folder selected in the tree.
     */
    void menuItemDownloadOfflineAttr_actionPerformed(ActionEvent e)  
	{
  		downloadOfflineData(tree.getSelectedPath());
	}
	
	/**
	 * Makes the selected folder the default working folder of its workspace and rebuilds the tree.
	 * A folder under the temporary folder is refused with an error instead, and the catalog is
	 * left unchanged.
	 */
	void menuItemFileSetAsDefault_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			SmartTreeWorkspace item = tree.getTreeWorkspace();
			if (!SmFileCatalogWrapper.isSubTempFolder(tree.getSelectedPath())){
				smFileCatalog.setDefaultFolderPath(item.getId(), tree.getSelectedPath());				
				refreshAll();
			}
			else{
				SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_CANNOT_MOVE_DEF_FOLDER_UNDER_TEMP_FOLDER, null), frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);						
			}
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor);
		}
	}
	
	/**
	 * Makes the selected folder the temporary folder after a confirmation. A folder refused by
	 * canSetTempFolder only gets an error; otherwise the user's answer chooses how files in the
	 * current temporary folders are cleaned before the new path is stored.
	 */
	void menuItemFileSetAsTemp_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			String msg;
			if (!canSetTempFolder(tree.getSelectedPath())){
				msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_TEMP_FOLDER_LOCATION_CONFLICTS_DEF_FOLDER, null);
				SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);			
			}
			else {
				msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.WRN_CHANGE_TEMPORARY_FOLDER_CONFIRMATION, null);
				// Yes cleans with removeCompletely false and No with true; in both cases every
				// file in the temporary folders is passed to removeFromCatalog, only the flag
				// differs.
				if ( SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.WARNING_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
					cleanMyTempFiles(false);
				else 
					cleanMyTempFiles(true);
				// Temporary subfolders are switched on before the new path is stored, and the
				// check item is kept in step with SmFilterOption.
				if (!menuViewShowTempSub.isSelected()){
 					SmFilterOption.setShowTemporarySubFolder(true);
					menuViewShowTempSub.setSelected(true);
				}
				smFileCatalog.setTemporaryFolderPath(tree.getSelectedPath());
				refreshAll();
			}
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}

	/**
	 * Deletes the table rows selected in the current folder, after checking that the catalog
	 * allows delete there. Each file is sorted by its state icon: checked-out files are only
	 * reported, absent files and referenced copies need a second confirmation before leaving the
	 * catalog, copied files leave the catalog, and undefined files go to removeRegularFiles.
	 */
	void menuItemFileDelete_actionPerformed(ActionEvent e) {
		int count = 0;
		String msg, fileName = "", countedFileName = "";
		TreePath tpSelectedFolder = tree.getSelectionPath();
		String selectedPath  = tree.getSelectedPath();
 		Vector vtFilesForDelete = new Vector(), vtFilesForRemove = new Vector(), vtUndefFilesForDelete = new Vector(), vtCopiedRefFiles = new Vector();
		Vector vtCheckedOutFiles=new Vector();
		int[] rows = smTable.getSelectedRows();
		String[] selection;
		if (smTable.getSelectedRowCount() > 0) {
			if (smFileCatalog.isOperationAllowed(selectedPath , CatalogOperationEnum.coDelete)) {
				// Ends with the platform separator so each selected name can be appended directly.
				String Path = selectedPath  + File.separator;
				Cursor currentCursor = SmartCursorSetting.getCursor();
				SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
				try {
					// count and countedFileName track only files that may be deleted;
					// countedFileName ends as the last of them and is used when count is 1.
					for (int i = 0; i < smTable.getSelectedRowCount(); i++) {
						fileName = smTable.getFileName(rows[i]);
						// The state icon is read only when the table has more than four columns;
						// with fewer, every selected row is treated as undefined.
						if (smTable.getColumnCount() > 4){
							ImageIcon icon = smTable.getStateIcon(rows[i]);
							// Checked-out files are collected only for the error message and never
							// added to a delete list. Rows matching none of the tested states are
							// skipped.
							if(SmLocalState.getIsLocalStateCheckedOutAll(icon))
								vtCheckedOutFiles.addElement(fileName);
							else if(SmLocalState.getIsLocalStateAbsent(icon)) {
								vtFilesForDelete.addElement(Path + fileName);
								countedFileName = fileName;
								count++;
							} 
							else if(SmLocalState.getIsLocalStateCheckedIn(icon)){
								vtFilesForRemove.addElement(Path + fileName);
								countedFileName = fileName;
								count++;
							}
							else if(SmLocalState.getIsLocalStateCheckedInRef(icon)) {
								vtCopiedRefFiles.addElement(Path + fileName);
								countedFileName = fileName;
								count++;
							}
							else if(SmLocalState.getIsLocalStateUndefined(icon)) {
								vtUndefFilesForDelete.addElement(Path + fileName);
								countedFileName = fileName;
								count++;
							}
						}
						else{
							vtUndefFilesForDelete.addElement(Path + fileName);
							countedFileName = fileName;
							count++;
						}
			 		}
					// One checked-out file is named in its message; several get a general message.
					if(vtCheckedOutFiles.size() > 0){
						if(vtCheckedOutFiles.size() == 1){
							selection = new String [1];
							selection[0] = (String)vtCheckedOutFiles.get(0);
							msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_CANNOT_DELETE_CHECKEDOUT_FILE, selection);
							SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);			
						}
						if(vtCheckedOutFiles.size() > 1){
							msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_CANNOT_DELETE_CHECKEDOUT_FILES, null);
							SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);			
						}
					}
					// Example: one absent and one undefined file give count 2, so the
					// several-files question showing 2 is asked once; after Yes, the absent file
					// still needs its own confirmation.
					if((vtFilesForDelete.size() > 0) || (vtCopiedRefFiles.size() > 0) || (vtFilesForRemove.size() > 0) || (vtUndefFilesForDelete.size()>0)){
						boolean deleteConfirmed = false;
						if(count == 1){
							selection = new String[1];
							selection[0] = countedFileName;
							msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_PERMISSION_TO_DELETE_FILE, selection);
							// A single file that cannot be written gets the read-only message
							// placed before the delete question.
							if(!new File(Path + selection[0]).canWrite()){
								msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_FILE_READ_ONLY, selection) + msg;
							}
							if (SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
								deleteConfirmed = true;
						}	
						if(count > 1){
							selection = new String[1];
							selection[0] = Integer.toString(count);
							msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_PERMISSION_TO_DELETE_FILES, selection);						
							// For several files the read-only warning is added when any undefined,
							// referenced-copy or copied file cannot be written.
							if(isContainReadOnlyFiles(vtUndefFilesForDelete) || isContainReadOnlyFiles(vtCopiedRefFiles) || isContainReadOnlyFiles(vtFilesForRemove)){
								msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_FILES_READ_ONLY, selection) + msg;
							}
							if (SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
								deleteConfirmed = true;
						}
						if(deleteConfirmed){
							// Absent files leave the catalog only after a second Yes; answering No
							// there still lets the other groups proceed.
							if (vtFilesForDelete.size() > 0) {
								msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_FILE_ABSENT_DELETE_CONFIRMATION, null);
								if (SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
									SmFileCatalogWrapper.removeFromCatalog(vtFilesForDelete, false);
							}						
							// Referenced copies also need their own Yes after a reference warning.
							if (vtCopiedRefFiles.size() > 0) {
								msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_FILES_ARE_REFERENCED_WARNING, null);
								if (SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
									SmFileCatalogWrapper.removeFromCatalog(vtCopiedRefFiles, false);
							}
							// Copied and undefined files are handled with no further question once
							// deletion was confirmed.
							SmFileCatalogWrapper.removeFromCatalog(vtFilesForRemove, false);
							SmartUtils.removeRegularFiles(vtUndefFilesForDelete);
							// Clearing and resetting the folder selection makes the selection
							// listeners run again, so the table reloads without the removed files.
							tree.clearSelection();
							tree.setSelectionPath(tpSelectedFolder);
						}
					}
				}
				finally {
					SmartCursorSetting.setCursor(currentCursor); 
				}
			}
			else {
				// Without delete permission on the folder, nothing is sorted or removed and only
				// an error is shown.
				msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_DELETE_FILES_NO_AUTHORIZATION, null);
				SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);			
			}	
		}
	}
	
	/**
	 * Returns true at the first path that File.canWrite rejects, which includes paths that do not
	 * exist; an empty vector gives false.
	 */
	private boolean isContainReadOnlyFiles(Vector fileList){
		for (int i = 0; i < fileList.size(); i++){
			String smFileName = (String)fileList.elementAt(i);
			File smFile = new File(smFileName);
			if(!smFile.canWrite())
				return true;		
		}
		return false;	
	}

	/**
	 * Cleans files from all temporary folders, makes temporary subfolders visible and rebuilds the
	 * tree.
	 */
	void menuItemFileCleanTemp_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			cleanMyTempFiles(false);
			if (!menuViewShowTempSub.isSelected()){
				SmFilterOption.setShowTemporarySubFolder(true);
				menuViewShowTempSub.setSelected(true);				
			}
			refreshAll();
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}
	
	/**
	 * Walks the catalog folders returned for an empty workspace id and, for each folder of
	 * temporary type, lists its files with a new default filter and passes their full names to
	 * removeFromCatalog. removeCompletely goes straight through to that call.
	 */
	private void cleanMyTempFiles(boolean removeCompletely) {
		ISmFolders folders = smFileCatalog.getCatalogFolders("");
		ISmFolder folder;
		String folderPath;
		int foldersCount = folders.getCount();
		for (int i = 0; i < foldersCount; ++i) {
			folder = folders.getItem(i);
			if (folder.getFolderType() == CatalogFolderTypeEnum.cftTemporary) {
				folderPath = folder.getPath();
				ISmRetrieveFilter filter = smFileCatalog.newSmRetrieveFilter();
				ISmFileCatalogRaw rawCatalog = (ISmFileCatalogRaw) smFileCatalog;
				ISmResultItems fileItems = rawCatalog.getCatalogFiles(folderPath, filter);
				int fileCount = fileItems.getCount();
				Vector fileList = new Vector();
				for (int j = 0; j < fileCount; j++)
					fileList.addElement(fileItems.getItem(j).getSmFile().getFullName());
				SmFileCatalogWrapper.removeFromCatalog(fileList, removeCompletely);
			}
		}
	}

	/**
	 * Jumps to the default folder of the workspace that holds the current selection, then
	 * refreshes the enabled actions.
	 */
	void goToDefaultFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			TreePath tpSelectedFolder = tree.getSelectionPath();
			// the first path element is the invisible root node,
			// so the workspace node is the second one
			SmartTreeNode selectedWorkspaceNode = (SmartTreeNode)(tpSelectedFolder.getPath()[1]);
			// Asks for the default path of the selected workspace by its id, unlike
			// expandDefaultFolder, which passes an empty id.
			String path = SmFileCatalogWrapper.getMappedUserDirPath(true, tree.getTreeWorkspace().getId());
			tree.updateUI();
			
			gotoPath(selectedWorkspaceNode, path);
			setControlState();
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}
	
	/**
	 * Jumps to the temporary folder inside root's first workspace. If temporary subfolders were
	 * hidden, they are turned on and the tree rebuilt first, so the folder's node is present when
	 * gotoPath looks for it.
	 */
	void goToTempFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			if (!menuViewShowTempSub.isSelected()){
				SmFilterOption.setShowTemporarySubFolder(true);
				menuViewShowTempSub.setSelected(true);					
				refreshAll();
			}
			String path = SmFileCatalogWrapper.getMappedUserDirPath(false, "");
			tree.updateUI();
			gotoPath((SmartTreeNode)root.getChildAt(0), path);
			setControlState();
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}

	
	/**
	 * Moves the selection to the next folder in the selected workspace's catalog folder list, as
	 * sorted by SmartSortedFolders, including temporary subfolders only when they are shown. At
	 * the end of the list the user may roll over to the first folder.
	 */
	void goToNextBrarilioFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			TreePath tpSelectedItem = tree.getSelectionPath();
			// get workspace node from selected path
			SmartTreeNode selectedWorkspaceNode = (SmartTreeNode)(tpSelectedItem.getPath()[1]);
			SmartTreeWorkspace selectedWorkspace = tree.getTreeWorkspace();
			SmartTreeNode selectedNode = (SmartTreeNode)tpSelectedItem.getLastPathComponent();
			SmartTreeItem selectedItem = selectedNode.getUserObject();
			String nextFolderPath;
			ISmFolders folders = smFileCatalog.getCatalogFolders(selectedWorkspace.getId());
			SmartSortedFolders sortedFolders = new SmartSortedFolders(folders, 
				SmFilterOption.getIsShowTemporarySubFolder());
			// On the workspace node itself the search starts from an empty path rather than from a
			// folder path.
			if (selectedWorkspaceNode == selectedNode) {
				nextFolderPath = sortedFolders.getNextBRARILIOFolder("");
			}
			else {
				nextFolderPath = sortedFolders.getNextBRARILIOFolder(selectedItem.getPath());
				// Tree views skip network drives; flat view keeps them. Network drives up to the last
				// folder leave no next one.
				if (!SmViewType.getIsFlatView()) {
					while (SmartUtils.isNetworkDrive(nextFolderPath) && !nextFolderPath.equals(sortedFolders.getLastFolder())) {
						nextFolderPath = sortedFolders.getNextBRARILIOFolder(nextFolderPath);
					}
					// If only network drives remain up to the last folder, the path falls back to
					// the selected one, which the check below treats as the end of the list.
					if (SmartUtils.isNetworkDrive(nextFolderPath))
						nextFolderPath = selectedItem.getPath();
				}
			}
			// Getting back the selected folder's own path marks the end of the list; answering No
			// leaves the selection as it was.
			if (SmartUtils.fileCompareOSDepend(nextFolderPath, selectedItem.getPath())) {
				// ask if we wanna roll over
				int rolledOver = SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError(smFileExplorerErrors.MSG_SEARCH_FORWARD_REACHED_THE_END, null), frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons);	
				if (rolledOver == SmartErrorMessage.YES_OPTION) {
					// Rolls over to the first folder, skipping leading network drives in tree
					// views as above.
					nextFolderPath = sortedFolders.getFirstFolder();
					if (!SmViewType.getIsFlatView()) {
						while (SmartUtils.isNetworkDrive(nextFolderPath) && !nextFolderPath.equals(sortedFolders.getLastFolder())) {
							nextFolderPath = sortedFolders.getNextBRARILIOFolder(nextFolderPath);
						}
					}
				}
				else {
					return;
				}
			}
			tree.updateUI();
			gotoPath(selectedWorkspaceNode, nextFolderPath);
			setControlState();
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}
	
	/**
	 * Rebuilds the whole tree from the catalog and restores the user's place: the selected path
	 * and its workspace id are recorded, root is emptied and refilled, previously expanded folders
	 * are opened again, and the old workspace and path are navigated to last. Most actions that
	 * change the catalog or the view end here.
	 */
	private void refreshAll() {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			TreePath tpSelectedItem = tree.getSelectionPath();
			SmartTreeNode selectedNode;
			String objectPath = null, workspaceId = "";
			if (tpSelectedItem != null) {
                selectedNode = (SmartTreeNode)tpSelectedItem.getLastPathComponent();
                objectPath = selectedNode.getUserObject().getPath();
				// Only a node below root has a workspace at element 1 of its path; for the root
				// itself workspaceId keeps its initial value.
				if (selectedNode.getParent() != null) {
					workspaceId = ((SmartTreeWorkspace)((SmartTreeNode)selectedNode.getPath()[1]).getUserObject()).getId();
				}
			}
			if (root != null){
				// Everything below root is discarded; the nodes are rebuilt from fresh catalog
				// entries in the same order init uses.
				root.removeAllChildren();
				try {
					SmFileCatalogWrapper.entriesFiller();
					setupPrivateWorkspace();
					setupSharedWorkspace();
					// Table updates are off while expandOldNodes replays old expansions, which may
					// move the selection many times; updates come back on just before the final
					// selection is set, so the table loads once.
					treeSelectionListener.setShouldUpdateTable(false);
					expandOldNodes();
					tpSelectedItem = tree.getSelectionPath();
					tree.clearSelection();
					treeSelectionListener.setShouldUpdateTable(true);
					tree.setSelectionPath(tpSelectedItem);
					tree.updateUI();
					
					// go to the previous workspace first, then expand to the previous path
					SmartTreeNode workspaceNode = SmartTreeUtils.getWSbyId(root, workspaceId);
					// A workspace that no longer exists falls back to root's first child.
					if (workspaceNode == null) {
						workspaceNode = (SmartTreeNode)root.getFirstChild();
					}
					// Without an earlier selection the default folder is opened instead.
					if (objectPath != null) {	
						gotoPath(workspaceNode, objectPath);		
					}
					else {
						expandDefaultFolder(workspaceNode);
					}	
				}
				catch (SmartTreeItemException e2) {e2.printStackTrace();}
			}
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}

	/**
	 * Replays the expansions recorded by SmartTreeUtils onto the rebuilt tree. A recorded node may
	 * come from the tree refreshAll just discarded, so it is matched by the workspace id of its
	 * topmost ancestor and by its path, not by identity; nodes whose topmost ancestor does not
	 * hold a workspace item are skipped.
	 */
	private void expandOldNodes() {
		int expandedNodeCount = SmartTreeUtils.getExpandedNodeCount();
		for (int i = 0; i < expandedNodeCount; i++) {
			SmartTreeNode exNode = SmartTreeUtils.getExpandedItem(i);
			SmartTreeNode exWorkspace = (SmartTreeNode) exNode.getRoot();
			if (exWorkspace == null || !(exWorkspace.getUserObject() instanceof SmartTreeWorkspace)) 
				continue;
			String wskId = ((SmartTreeWorkspace)exWorkspace.getUserObject()).getId();
			SmartTreeNode workspace = SmartTreeUtils.getWSbyId(root, wskId);
			String expandedPath = exNode.getUserObject().getPath();
			tree.updateUI();
			gotoPath(workspace, expandedPath);
		}
	}
	
	/**
	 * Moves the selection to the previous folder in the same sorted list the Next action uses.
	 * When no earlier folder exists, or in tree views when it is a network drive, the user is
	 * asked whether to roll over to the last folder.
	 */
	void goToPreviousBrarilioFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			TreePath tpSelectedItem = tree.getSelectionPath();
			// get workspace node from selected path
			SmartTreeNode selectedWorkspaceNode = (SmartTreeNode)(tpSelectedItem.getPath()[1]);
			SmartTreeWorkspace selectedWorkspace = (SmartTreeWorkspace)selectedWorkspaceNode.getUserObject();
			SmartTreeNode selectedNode = (SmartTreeNode)tpSelectedItem.getLastPathComponent();
			SmartTreeItem selectedItem = selectedNode.getUserObject(); 
			String prevFolderPath;
			ISmFolders folders = smFileCatalog.getCatalogFolders(selectedWorkspace.getId());
			SmartSortedFolders sortedFolders = new SmartSortedFolders(folders, 
				SmFilterOption.getIsShowTemporarySubFolder());
			// On the workspace node the previous path equals the node's own path, so the test
			// below fails and the roll-over question is asked at once.
			if (selectedWorkspaceNode == selectedNode) {
				prevFolderPath = selectedItem.getPath();
			}
			else {
				prevFolderPath = sortedFolders.getPreviousBRARILIOFolder(selectedItem.getPath());
			}
			// Moves only when the path changed and is not a network drive; network drives are
			// accepted in flat view only.
			if (!SmartUtils.fileCompareOSDepend(prevFolderPath, selectedItem.getPath())
					&& (!SmartUtils.isNetworkDrive(prevFolderPath) || SmViewType.getIsFlatView())) {
				tree.updateUI();
				gotoPath(selectedWorkspaceNode, prevFolderPath);
				setControlState();				
			}
			else {
				// ask if we wanna roll over
				int rolledOver = SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError(smFileExplorerErrors.MSG_SEARCH_BACKWARD_REACHED_THE_END, null), frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons);	
				if (rolledOver == SmartErrorMessage.YES_OPTION) {
					prevFolderPath = sortedFolders.getLastFolder();
					tree.updateUI();
					gotoPath(selectedWorkspaceNode, prevFolderPath);
					setControlState();
				}
			}
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}
		
	/**
	 * Each Tree Display handler checks its own item and unchecks the other two, sets the switch
	 * button's tooltip to the view a click would switch to, records the view in SmViewType and
	 * rebuilds the tree, since node building depends on the view.
	 */
	void treeDisplayMenuFull_actionPerformed(ActionEvent e) {
		treeDisplayMenuFull.setSelected(true);
		treeDisplayMenuFiltered.setSelected(false);
		treeDisplayMenuFlat.setSelected(false);
		btnSwitchView.setToolTipText(hintClickForFilteredView);
		SmViewType.setFullView();
		refreshAll();
	}

	void treeDisplayMenuFiltered_actionPerformed(ActionEvent e) {
		treeDisplayMenuFiltered.setSelected(true);
		treeDisplayMenuFull.setSelected(false);
		treeDisplayMenuFlat.setSelected(false);
		btnSwitchView.setToolTipText(hintClickForFullView);
		SmViewType.setFilteredView();
		refreshAll();
	}
	
	void treeDisplayMenuFlat_actionPerformed(ActionEvent e) {
		treeDisplayMenuFlat.setSelected(true);
		treeDisplayMenuFiltered.setSelected(false);
		treeDisplayMenuFull.setSelected(false);
		btnSwitchView.setToolTipText(hintClickForFullView);
		SmViewType.setFlatView();
		refreshAll();
	}

	void menuViewRefresh_actionPerformed(ActionEvent e) {
			refreshAll();
	}
	
	/**
	 * Full view switches to filtered; filtered or flat view switches to full.
	 */
	void menuSwitchView_actionPerformed(ActionEvent e) {
			if (SmViewType.getIsFullView()) {
				treeDisplayMenuFiltered_actionPerformed(e);
			}
			else {
				treeDisplayMenuFull_actionPerformed(e);
			}
	}
	
	void menuTransferOwnership_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		SmartCursorSetting.setCursor(currentCursor); 
	}
	
	void menuEditSelectAll_actionPerformed(ActionEvent e) {
		smTable.selectAll();
	}
	
	void menuEditUnselectAll_actionPerformed(ActionEvent e) {
		smTable.clearSelection();
	}
	
	/**
	 * Flips each row's selection in turn; with rows 0 and 2 of four selected, rows 1 and 3 end up
	 * selected.
	 */
	void menuEditInvert_actionPerformed(ActionEvent e) {
		int rowCount = smTable.getRowCount();
		for(int i = 0; i < rowCount; i++){
			if(!smTable.isRowSelected(i)){
				smTable.addRowSelectionInterval(i,i);	
			}
			else
			{
				smTable.removeRowSelectionInterval(i,i);	
			}
		}
	}
	
	/**
	 * Clears the selection, then selects each row whose state icon matches the given icon file
	 * name according to SmartIconsUtils.getIsIconInType. With four or fewer columns no icon is
	 * read and the selection ends empty.
	 */
	private void selectRowByState(String state){
		smTable.clearSelection();
		if(smTable.getColumnCount() > 4){
			int rowCount = smTable.getRowCount();
			for(int i = 0; i < rowCount; i++){
				ImageIcon icon = smTable.getStateIcon(i);
				if(SmartIconsUtils.getIsIconInType(icon,state)){
					smTable.addRowSelectionInterval(i,i);
				}
			}
		}
	}

	/**
	 * Each Select handler passes the file name of the icon that marks its state, the same names
	 * used for the Select menu icons.
	 */
	void menuSelectUndefinedFiles_actionPerformed(ActionEvent e) {
		selectRowByState("localStateUndefined.gif");
	}

	void menuSelectAbsentFiles_actionPerformed(ActionEvent e) {
		selectRowByState("absent.gif");
	}
	
	void menuSelectCopiedReferenced_actionPerformed(ActionEvent e) {
		selectRowByState("localStateCheckedInRef.gif");
	}
	
	void menuSelectCopiedNotReferenced_actionPerformed(ActionEvent e) {
		selectRowByState("localStateCheckedIn.gif");
	}
	
	void menuSelectViewedFiles_actionPerformed(ActionEvent e) {
		selectRowByState("viewedFile.gif");
	}

	/**
	 * Shows profile cards for the selected files the catalog returns; nothing opens when the
	 * result holds no items.
	 */
	void menuViewShowProfileCard_actionPerformed(ActionEvent e) {		
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			ISmResultItems items = getSmResultItemsFromSelectedFiles();
			if (items.getCount() > 0) {
			    showMultipleProfileCard(items);
			}
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}
	
	/**
	 * Looks up every selected file of the current folder in the catalog by full name, asking for
	 * all components and attached items. Each identifier is slashPath applied to the folder
	 * followed by the file name. Returns null when no folder path is selected or the table yields
	 * no names.
	 */
	private ISmResultItems getSmResultItemsFromSelectedFiles() {
		String folderPath = tree.getSelectedPath();
		if (folderPath == null) return null;
		String[] fileNames = smTable.getSelectedFiles(folderPath);
		if (fileNames == null) return null;
		ISmFileIdentifiers identifiers = smFileCatalog.newSmFileIdentifiers();
		identifiers.setKeyType(CatalogKeyTypeEnum.cktFullName);
		for (int i = 0; i < fileNames.length; i++) {
			identifiers.add(SmartUtils.slashPath(folderPath) + fileNames[i]);
		}
		ISmRetrieveFilter filter = smFileCatalog.newSmRetrieveFilter();
		filter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
		filter.setRetrieveAttachedItems(true);
		return smFileCatalog.getFileItems(identifiers, filter);
	}
	
	/**
	 * Opens a dialog with the offline attributes of the selected files' catalog items.
	 */
	void menuViewShowAttributes_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			ISmResultItems items = getSmResultItemsFromSelectedFiles();
			ISmFileComponents compt = SmFileCatalogOffline.getOfflineAttributes(items);
			SmOffLineAttributeDlg offlineAttrDlg = new SmOffLineAttributeDlg(compt);
			offlineAttrDlg.setVisible(true);
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}
	
	/**
	 * Copies each successfully returned file into a new ISmFiles collection, keeping only its full
	 * name, file id and component names, and opens one profile card page for the whole collection.
	 * Failed items are skipped; with no items at all no browser is created.
	 */
	private void showMultipleProfileCard(ISmResultItems items) {
	    ISmFiles selectedFiles = smFileCatalog.newSmFiles();
		int resultItemsNumber = items.getCount();
		if (resultItemsNumber > 0) {
		    for (int k = 0; k < resultItemsNumber; k++) {
			    ISmResultItem item = items.getItem(k);
			    if (item.getReturnCode() == CatalogReturnCodeEnum.crcSuccess) {
				    ISmFile srcSmFile = item.getSmFile();
				    ISmFile dstSmFile = selectedFiles.add(srcSmFile.getFullName());
	                // copy fileId and components to the new file
					dstSmFile.setFileId(srcSmFile.getFileId());
				    ISmComponents srcComponents = srcSmFile.getComponents();
				    ISmComponents dstComponents = dstSmFile.getComponents();
				    int componentsCount = srcComponents.getCount();
					for (int i = 0; i < componentsCount; ++i) {
						dstComponents.add(srcComponents.getItem(i).getName());
					}
				}
			}
			// Both addresses are formed by appending to serverName: a fixed redirect page, and the
			// profile card URL given to init.
			SmHtmlBrowser browser = new SmHtmlBrowser(serverName + "/Webeditor/AddonRedirect.aspx",
			    serverName + profileCardURL, browserName);
			browser.executeProfileCardForSmFiles(selectedFiles, usId, sessionId);
		}
	}

	/**
	 * Finds the catalog files in any folder of the selected workspace that reference the selected
	 * table file and shows their profile cards, or an error when none is found.
	 */
	void menuViewShowOwnerObjects_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			SmartTreeWorkspace selectedWorkspace = tree.getTreeWorkspace();
			// get folders from the workspace
			ISmFolders folders = smFileCatalog.getCatalogFolders(selectedWorkspace.getId());
			// Every catalog folder of the workspace is added, so the reference search covers the
			// whole workspace.
			ISmFolderIdentifiers allFoldersIdentifiers = smFileCatalog.newSmFolderIdentifiers();
			int folderCount = folders.getCount();
			for(int i = 0; i < folderCount; i++) {
				allFoldersIdentifiers.add(folders.getItem(i).getPath());
			}
			// create full path to the selected file as path to referenced file
			String folderPath = tree.getSelectedPath();
			// Only the lead selected row is used; setFilesSelectedState disables this action when
			// more than one row is selected.
			String fileName = smTable.getFileName(smTable.getSelectedRow());
			String referencedFilePath = folderPath + File.separator + fileName;
			ISmRetrieveFilter filter = smFileCatalog.newSmRetrieveFilter();
			filter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
			ISmFileCatalogRaw rawCatalog = (ISmFileCatalogRaw) smFileCatalog;
			ISmResultItems items = rawCatalog.getReferencingFileItems(referencedFilePath, allFoldersIdentifiers, filter);
			if (items.getCount() > 0) {
			    showMultipleProfileCard(items);
			}
			else {
				String msg = smFileExplorerErrors.getNLSError(smFileExplorerErrors.ERR_REF_OBJECTS_NOT_FOUND, null);
				SmartErrorMessage.showMessageDialog(this, msg, frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);
			}	
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}
	}

	/**
	 * Stores the new setting and rebuilds the tree; when the subfolders become visible it also
	 * jumps to the temporary folder, which then finds the item already checked and does not
	 * rebuild again.
	 */
	void menuViewShowTempSub_actionPerformed(ActionEvent e) {
		SmFilterOption.setShowTemporarySubFolder(menuViewShowTempSub.isSelected());
		refreshAll();
		if(menuViewShowTempSub.isSelected())	
			goToTempFolder_actionPerformed(e);
	}
	
	/**
	 * Each filter handler stores its item's check state in SmFilterOption and calls tree.reselect
	 * so the current folder is shown again under the new filter; the tree nodes are not rebuilt.
	 */
	void filterOptionUndefinedFiles_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionUndefinedFiles(filterOptionUndefinedFiles.isSelected());
		tree.reselect();
	}
	
	void filterOptionAbsentFiles_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionAbsentFiles(filterOptionAbsentFiles.isSelected());
		tree.reselect();
	}
	
	void filterOptionAccompniedFiles_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionAccompniedFiles(filterOptionAccompniedFiles.isSelected());
		tree.reselect();
	}
	
	void filterOptionCheckedOut_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionCheckedOut(filterOptionCheckedOut.isSelected());
		tree.reselect();
	}
	
	void filterOptionViewedFiles_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionViewedFiles(filterOptionViewedFiles.isSelected());
		tree.reselect();
	}
	
	
	void filterOptionNotReferenced_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionNotReferenced(filterOptionNotReferenced.isSelected());
		tree.reselect();
	}
	
	void filterOptionReferenced_actionPerformed(ActionEvent e) {
		SmFilterOption.setFilterOptionReferenced(filterOptionReferenced.isSelected());
		tree.reselect();
	}
	
	/**
	 * Sets every filter item and its SmFilterOption value to true, then redisplays the folder once
	 * at the end rather than once per filter.
	 */
	void menuViewCancelFilters_actionPerformed(ActionEvent e) {
		filterOptionReferenced.setSelected(true);
		SmFilterOption.setFilterOptionReferenced(true);
		
		filterOptionUndefinedFiles.setSelected(true);
		SmFilterOption.setFilterOptionUndefinedFiles(true);
		
		filterOptionAbsentFiles.setSelected(true);
		SmFilterOption.setFilterOptionAbsentFiles(true);
		
		filterOptionAccompniedFiles.setSelected(true);
		SmFilterOption.setFilterOptionAccompniedFiles(true);
		
		filterOptionCheckedOut.setSelected(true);
		SmFilterOption.setFilterOptionCheckedOut(true);
		
		filterOptionNotReferenced.setSelected(true);
		SmFilterOption.setFilterOptionNotReferenced(true);
		
		filterOptionViewedFiles.setSelected(true);
		SmFilterOption.setFilterOptionViewedFiles(true);
		
		tree.reselect();
	}
	
	void menuHelpHelp_actionPerformed(ActionEvent e) {
		menuHelpAbout_actionPerformed(e);
	}
	
	/**
	 * Shows the application title followed by the version constant from SmartProperties in an
	 * information dialog.
	 */
	void menuHelpAbout_actionPerformed(ActionEvent e) {
		SmartErrorMessage.showMessageDialog(this, frmSFEApplication + " " + SmartProperties.BrariLioVersion, frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.INFORMATION_MESSAGE, errMessageButtons);
	}
	
	
	/**
	 * Builds the menu bar and attaches a handler to each menu, popup and Tools item. A second call
	 * would add the items again and attach second listeners, so each handler would then run twice
	 * per action.
	 */
	public JMenuBar createMenu() {
		// create Menu bar
		JMenuBar menuBar = new JMenuBar();

		// File menu
		menuFile.add(menuOpenFile);
		// The popup twins ending in 1 get the same handler as their main-menu items.
		menuOpenFile.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openOperationExecute();
			}
		});
		
		menuOpenFile1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openOperationExecute();
			}
		});
		// Ctrl+O opens and Delete deletes, each only while its item is enabled, which
		// setControlState decides.
		menuOpenFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
		menuOpenFile1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
		menuFile.addSeparator();
		menuFile.add(menuItemFileSetAsDefault);
		menuItemFileSetAsDefault.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileSetAsDefault_actionPerformed(e);
			}
		});
		menuFile.add(menuItemFileSetAsTemp);
		menuItemFileSetAsTemp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileSetAsTemp_actionPerformed(e);
			}
		});
		menuFile.addSeparator();
		menuFile.add(menuItemFileDelete);
		menuItemFileDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileDelete_actionPerformed(e);
			}
		});
		
		menuItemFileDelete1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileDelete_actionPerformed(e);
			}
		});
		menuItemFileDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
		menuItemFileDelete1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));

		menuFile.addSeparator();
		menuFile.add(menuItemFileCleanTemp);
		menuItemFileCleanTemp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileCleanTemp_actionPerformed(e);
			}
		});
		menuTransferOwnership.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuTransferOwnership_actionPerformed(e);
			}
		});

		menuEdit.add(menuEditSelectAll);
		menuEditSelectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuEditSelectAll_actionPerformed(e);
			}
		});
		// Ctrl+A selects every row of the file table.
		menuEditSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK));
		menuEdit.add(menuEditUnselectAll);
		menuEditUnselectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuEditUnselectAll_actionPerformed(e);
			}
		});	
		menuEdit.add(menuEditInvert);
				menuEditInvert.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuEditInvert_actionPerformed(e);
			}
		});	
		menuEdit.add(menuSelect);

		menuSelect.add(menuSelectUndefinedFiles);
		menuSelectUndefinedFiles.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuSelectUndefinedFiles_actionPerformed(e);
			}
		});
		menuSelect.add(menuSelectAbsentFiles);
		menuSelectAbsentFiles.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuSelectAbsentFiles_actionPerformed(e);
			}
		});
		menuSelect.add(menuSelectCopiedFiles);

		menuSelectCopiedFiles.add(menuSelectCopiedReferenced);
		menuSelectCopiedReferenced.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuSelectCopiedReferenced_actionPerformed(e);
			}
		});
		menuSelectCopiedFiles.add(menuSelectCopiedNotReferenced);
		menuSelectCopiedNotReferenced.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuSelectCopiedNotReferenced_actionPerformed(e);
			}
		});
		menuSelect.add(menuSelectViewedFiles);
		menuSelectViewedFiles.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuSelectViewedFiles_actionPerformed(e);
			}
		});


		menuView.add(menuViewShowProfileCard);
		menuViewShowProfileCard.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuViewShowProfileCard_actionPerformed(e);
			}
		});
		// popup menu items
		menuViewShowProfileCard1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuViewShowProfileCard_actionPerformed(e);
			}
		});
		
		menuView.add(menuViewShowOwnerObjects);
		menuViewShowOwnerObjects.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuViewShowOwnerObjects_actionPerformed(e);
			}
		});
		menuViewShowOwnerObjects1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuViewShowOwnerObjects_actionPerformed(e);
			}
		});
		  // Offline-attribute items are added to menus only when the applet reports offline
		  // support; their listeners are attached either way.
		  if(BrariLioFileExplorerApplet.isOfflineEnable())
		  {
				menuView.add(menuViewAttributes);
		  }
			menuViewAttributes.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewShowAttributes_actionPerformed(e);
				}
			});
			menuViewAttributes1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewShowAttributes_actionPerformed(e);
				}
			});
			
			menuView.addSeparator();
			menuView.add(menuViewTreeDisplay);

			menuView.addSeparator();
			menuView.add(menuViewShowTempSub);
			menuViewShowTempSub.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {            
				
					menuViewShowTempSub_actionPerformed(e);
				}
			});
			
		  if(BrariLioFileExplorerApplet.isOfflineEnable())
		  {
			  menuView.add(previewPane);
		  }

			menuView.addSeparator();
			menuView.add(menuViewFilterOpt);

			menuViewFilterOpt.add(filterOptionUndefinedFiles);
			filterOptionUndefinedFiles.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionUndefinedFiles_actionPerformed(e);
				}
			});

			menuViewFilterOpt.add(filterOptionAbsentFiles);
			filterOptionAbsentFiles.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionAbsentFiles_actionPerformed(e);
				}
			});

			menuViewFilterOpt.add(filterOptionAccompniedFiles);
			filterOptionAccompniedFiles.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionAccompniedFiles_actionPerformed(e);
				}
			});

			menuViewFilterOpt.add(filterOptionCheckedOut);
			filterOptionCheckedOut.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionCheckedOut_actionPerformed(e);
				}
			});
	
			menuViewFilterOpt.add(filterOptionCopied);
			
			menuViewFilterOpt.add(filterOptionViewedFiles);
			filterOptionViewedFiles.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionViewedFiles_actionPerformed(e);
				}
			});
			
			filterOptionCopied.add(filterOptionReferenced);
			filterOptionReferenced.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionReferenced_actionPerformed(e);
				}
			});
			filterOptionCopied.add(filterOptionNotReferenced);
			filterOptionNotReferenced.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					filterOptionNotReferenced_actionPerformed(e);
				}
			});
			menuView.add(menuViewCancelFilters);
			menuViewCancelFilters.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewCancelFilters_actionPerformed(e);
				}
			});

			menuView.addSeparator();
			
			menuView.add(menuViewGoTo);

			menuViewTreeDisplay.add(treeDisplayMenuFull);
			treeDisplayMenuFull.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					treeDisplayMenuFull_actionPerformed(e);
				}
			});
			menuViewTreeDisplay.add(treeDisplayMenuFiltered);
			treeDisplayMenuFiltered.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					treeDisplayMenuFiltered_actionPerformed(e);
				}
			});
			menuViewTreeDisplay.add(treeDisplayMenuFlat);
			treeDisplayMenuFlat.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					treeDisplayMenuFlat_actionPerformed(e);
				}
			});
			menuView.add(menuViewRefresh);
			menuViewRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewRefresh_actionPerformed(e);
				}
			});
			// F5 rebuilds the tree, the same as the toolbar's refresh button.
			menuViewRefresh.setAccelerator(KeyStroke.getKeyStroke("F5"));
						
			menuViewGoTo.add(goToDefaultFolder);
			goToDefaultFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goToDefaultFolder_actionPerformed(e);
				}
			});
			menuViewGoTo.add(goToTempFolder);
			goToTempFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goToTempFolder_actionPerformed(e);
				}
			});
			menuViewGoTo.addSeparator();

			menuViewGoTo.add(goToNextBrarilioFolder);
			goToNextBrarilioFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goToNextBrarilioFolder_actionPerformed(e);
				}
			});
			// Ctrl+N and Ctrl+P step to the next and previous folders.
			goToNextBrarilioFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
			
			menuViewGoTo.add(goToPreviousBrarilioFolder);
			goToPreviousBrarilioFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goToPreviousBrarilioFolder_actionPerformed(e);
				}
			});
			goToPreviousBrarilioFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK));


			menuHelp.add(menuHelpHelp);
			menuHelpHelp.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuHelpHelp_actionPerformed(e);
				}
			});
						// Shows or hides the preview pane; when shown, the divider is placed at
						// 0.7 of the split so the file table keeps the upper seventy percent, then
						// the pane is filled for the current selection.
						previewPane.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
						previewPanel.setVisible( previewPane.isSelected());
						if(previewPane.isSelected() )
						{
							rightSplitPane.setDividerLocation(0.7);
						}
						showAttributes();
					
				}
			});
						clearMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
									clearOfflineData();					
				}
			});
						// A column choice saves the table preferences and rebuilds the tree.
						choosColumnsMenu.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
								showChooseColumns();	
							}
						});
			showOfflineAttr.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
								showOfflineAttr();	
							}
						});
			// Both start as the saved preference left them. Show components stays disabled until
			// Show Offline attributes is checked; showOfflineAttr() enables it.
			showOfflineAttr.setSelected(SmOffLineExplorerPref.getInstance().isShowBrarilioAttr());
			showComponents.setSelected(showOfflineAttr.isSelected());
			showComponents.setEnabled(showOfflineAttr.isSelected());		
						showComponents.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
								showComponents();	
							}
						});
						
						releaseLicense.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
								releaseLicense();	
							}
						});	
			getLicense.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
								getLicense();	
							}
						});						
						
			// Tools holds the offline-attribute actions and the license items; the menu reaches
			// the bar only when offline support is enabled.
			menuTools.add(downloadDlgMenuItem);
			menuTools.add(downloadMenuItem);
			menuTools.add(clearMenuItem);
			menuTools.add(choosColumnsMenu);
			menuTools.add(showOfflineAttr);
			menuTools.add(showComponents);
			menuTools.addSeparator();
			menuTools.add(getLicense);
			menuTools.add(releaseLicense);
			downloadDlgMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
									showDownloadDlg();					
				}
			});
		  downloadMenuItem.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							   menuItemDownloadOfflineAttr_actionPerformed( e );
        }
       });

		  // Menus are added in the order File, Edit, View, Tools when offline support is on, then
		  // Help.
		  menuBar.add(menuFile);
			menuBar.add(menuEdit);
			menuBar.add(menuView);		
			if(BrariLioFileExplorerApplet.isOfflineEnable())
			{
				menuBar.add(menuTools);
			}
			menuBar.add(menuHelp);

		return menuBar;
	}

	/**
	 * Builds the file toolbar of the full layout: open and delete, previous and next folder,
	 * refresh, profile card, owner objects and offline attributes. Buttons held in fields are
	 * enabled and disabled by setControlState's helpers; the buttons created locally here stay
	 * enabled.
	 */
	public JToolBar createToolbar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);						
		toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
		// btnOpenFile
		btnOpenFile.setToolTipText(hintOpenFile);		
		toolBar.add(btnOpenFile);
		btnOpenFile.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
						openOperationExecute();
				}
		});
		btnDelete.setToolTipText(hintDelete);					
		toolBar.add(btnDelete);
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuItemFileDelete_actionPerformed(e);
			}
		});
			toolBar.addSeparator();
			JButton btnPreviousBrarilioFolder = new JButton(SmartIconsUtils.getSmartTreeItemIcon("gotoPreviousBRARILIOFolder.gif"));
			btnPreviousBrarilioFolder.setToolTipText(hintGoToPrev);		
			toolBar.add(btnPreviousBrarilioFolder);
			btnPreviousBrarilioFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goToPreviousBrarilioFolder_actionPerformed(e);
				}
			});
			JButton btnNextBrarilioFolder = new JButton(SmartIconsUtils.getSmartTreeItemIcon("gotoNextBRARILIOFolder.gif"));
			btnNextBrarilioFolder.setToolTipText(hintGoToNext);		
			
			toolBar.add(btnNextBrarilioFolder);
			btnNextBrarilioFolder.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goToNextBrarilioFolder_actionPerformed(e);
				}
			});
			//Refresh
			toolBar.addSeparator();
			JButton btnRefresh = new JButton(SmartIconsUtils.getSmartTreeItemIcon("refresh.gif"));
			btnRefresh.setToolTipText(hintRefresh);		
			toolBar.add(btnRefresh);
			btnRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewRefresh_actionPerformed(e);
				}
			});

			toolBar.addSeparator();
			//btnShowProfileCard
			btnShowProfileCard.setToolTipText(hintShowProfileCard);		
			toolBar.add(btnShowProfileCard);
			btnShowProfileCard.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewShowProfileCard_actionPerformed(e);
				}
			});
			//btnShowOwnerObjects
			btnShowOwnerObjects.setToolTipText(hintShowOwnerObject);		
			toolBar.add(btnShowOwnerObjects);
			btnShowOwnerObjects.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewShowOwnerObjects_actionPerformed(e);
				}
			});
			JButton btnAttributes = new JButton(SmartIconsUtils.getSmartTreeItemIcon("Offline_ShowProfileCard.gif"));
			toolBar.add(btnAttributes);
			btnAttributes.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuViewShowAttributes_actionPerformed(e);
				}
			});
			toolBar.addSeparator();
		return toolBar;
	}

	/**
	 * Builds the toolbar both layouts use: the view switch, Set As Default and, when offline
	 * support is enabled, the download button. Each call attaches another listener to the field
	 * buttons it adds.
	 */
	public JToolBar createShareToolBar(){
		JToolBar toolBar2 = new JToolBar();
			toolBar2.setFloatable(false);
			toolBar2.setLayout(new BoxLayout(toolBar2, BoxLayout.X_AXIS));
			// btnSwitchView
			toolBar2.add(btnSwitchView);
			btnSwitchView.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuSwitchView_actionPerformed(e);
				}
			});
			toolBar2.addSeparator();
			// btnSetDefault
			JButton btnSetDefault = new JButton(SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif"));
			btnSetDefault.setToolTipText(hintSetAsDefault);		
			toolBar2.add(btnSetDefault);
			btnSetDefault.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						menuItemFileSetAsDefault_actionPerformed(e);
					}
			});
			if(BrariLioFileExplorerApplet.isOfflineEnable())
			{
				toolBar2.addSeparator();
				btnDownloadOfflineAttr.setToolTipText(hintDownloadOffLine);
				toolBar2.add(btnDownloadOfflineAttr);
				btnDownloadOfflineAttr.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
							menuItemDownloadOfflineAttr_actionPerformed( e );
					}
				});		
			}
			return toolBar2;
			
	}
	
	/**
	 * Returns false when SmartUtils.fileindexOfOSDepend finds the tested path within the path
	 * getMappedUserDirPath returns for true, the same call expandDefaultFolder uses to reach the
	 * default folder; otherwise the path is accepted.
	 */
	private boolean canSetTempFolder(String testPathName) {
		String sharedRoot = SmFileCatalogWrapper.getMappedUserDirPath(true, "");

		if (SmartUtils.fileindexOfOSDepend(sharedRoot, testPathName) != -1) {
			return false;
		}
	  return true;
	}
	   

	/**
	 * Opens the node for fullPath below rootNode. Tree views split the path and walk down from its
	 * root, expanding each matching node and selecting the final one when every part matched; flat
	 * view only expands the direct children whose path equals fullPath and selects nothing.
	 */
	public void gotoPath(SmartTreeNode rootNode, String fullPath) {
		if (SmViewType.getIsFlatView()) {
			digNodeInFlat(rootNode, fullPath);
		}
		else {
			String[] path = TokenString(fullPath);
			digNodeInTree(rootNode, path);
		}
	}
	
	// splits the path into its parts, last part first
	private String[] TokenString(String fullPath)
	{
		// On Windows, C:\Work\Sub splits into three parts stored as Sub, Work, C: in that order,
		// so the drive sits at the last index, which digNodeInTree reads first.
		String[] path;
		StringTokenizer st = null;
		// A slash after the first character selects slash splitting; a path with no slash, or one
		// starting with it, splits on File.separator.
		int index = fullPath.indexOf("/");
		if (index >0)
		{
			st = new StringTokenizer(fullPath, "/");
		}
		else
		{
			st = new StringTokenizer(fullPath, File.separator);
		}
		if (SmartUtils.getIsWindows())
		{
			path = new String[st.countTokens()];
			while (st.hasMoreElements()) 
			{
				// Java evaluates the index before nextToken runs, so the first token goes to index
				// count minus 1 and each later token one place lower.
				path[st.countTokens() - 1] = st.nextToken();
			}
		}
		else
		{
			// Outside Windows one extra slot holds File.separator as the root part; /home/u/x
			// becomes x, u, home, then the separator.
			path = new String[st.countTokens() + 1];
			path[st.countTokens()] = File.separator;
			while (st.hasMoreElements()) 
			{
				path[st.countTokens() - 1] = st.nextToken();
			}
		}
		return path;
   }
	     
	/**
	 * Walks down from node one part at a time, taking the part at the end of path and passing the
	 * rest along; when no part is left, node is selected. A child with exactly that path is
	 * expanded and searched further. A child whose path only contains the part is followed when it
	 * ends with it; otherwise the part is skipped and node's children are searched for the next
	 * part. No match leaves the selection unchanged.
	 */
	private void digNodeInTree(SmartTreeNode node, String[] path) {
		if (path == null || path.length == 0) {
			tree.setSelectionPath(new TreePath(node.getPath()));
			return;
		}
		String dirName = "" + path[path.length - 1];
		// A part with a colon after its first character, a drive such as C:, gets the separator
		// appended so it can equal a file system root path such as C:\.
		if (dirName.indexOf(":") > 0) {
			dirName += File.separator;
		}

		String[] newPath = null;
		// With one part left, newPath stays null, which the next call treats as the end.
		if (path.length > 1) {
			newPath = new String[path.length - 1];
			System.arraycopy(path, 0, newPath, 0, newPath.length);
		}
		//expand
		Enumeration enumeration = node.children();
		SmartTreeNode child = null;
		while (enumeration.hasMoreElements()) {
			child = (SmartTreeNode) enumeration.nextElement();
			// Exact matches do not stop the loop, so every child with that exact path is followed.
			if (SmartUtils.fileCompareOSDepend(child.getUserObject().getPath(), dirName)) {
				tree.expandNodeInternal(child);
				digNodeInTree(child, newPath);
			}
			else if(SmartUtils.fileindexOfOSDepend(child.getUserObject().getPath(),dirName) != -1){
				if (SmartUtils.fileEndsWithOSDepend(child.getUserObject().getPath(), dirName)){
					tree.expandNodeInternal(child);
					digNodeInTree(child, newPath);
				}
				else{
					digNodeInTree(node, newPath);
				}
				break;
			}
		}
	}
	
	/**
	 * Flat view holds each folder as a direct child, so only direct children are compared with the
	 * full path and each match is expanded; a null path does nothing.
	 */
	private void digNodeInFlat(SmartTreeNode node, String dirName) {
		if (dirName == null) return;
		Enumeration enumeration = node.children();
		SmartTreeNode child = null;
		while (enumeration.hasMoreElements()) {
			child = (SmartTreeNode) enumeration.nextElement();
			if (SmartUtils.fileCompareOSDepend(child.getUserObject().getPath(), dirName)) {
				tree.expandNodeInternal(child);
			}
		}
	}
		
	  
	/**
	 * Fills the table popup with the open and delete twins, a separator, the profile card and
	 * owner object twins, and the offline attributes twin when offline support is enabled.
	 */
	private void CreatePopUpMenu()
	{
	   jpm.add(menuOpenFile1);
	   jpm.add(menuItemFileDelete1);
	   jpm.addSeparator();
	   jpm.add(menuViewShowProfileCard1);
	   jpm.add(menuViewShowOwnerObjects1);
		  if(BrariLioFileExplorerApplet.isOfflineEnable())
		  jpm.add(menuViewAttributes1);
	}
	/**
	 * Shows the popup at the click point, in the coordinates of the component that received the
	 * click.
	 */
	private void rightClickMouseClicked(MouseEvent e)
	{
	   if (SwingUtilities.isRightMouseButton(e)) {
	   smTable.rowAtPoint(e.getPoint());
	   // show popup menu
	   jpm.show((Component)e.getSource(), e.getX(), e.getY());
	   }
	}
	
	 /**
	  * Writes the selected folder's last offline update date, as SmUtils reports it, into the
	  * status bar.
	  */
	 private void showLastUpdateDate( )
	{
		String selectedPath = tree.getSelectedPath();
		String date = SmUtils.getLastUpdateDate(selectedPath);
		statusBar.showLastUpdate(date);
	}
	
	
	/**
	 * Fills the preview table with the offline attributes of the selected files, doing nothing
	 * while the preview pane item is unchecked or when no catalog items come back. The cursor is
	 * restored on both exits.
	 */
	private void showAttributes()
	{
		if(!previewPane.isSelected())
		{
			return;
		}
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		ISmResultItems items = getSmResultItemsFromSelectedFiles();
		if(items ==null)
		{
			SmartCursorSetting.setCursor(currentCursor);
			return ;
		}
		ISmFileComponents compt = SmFileCatalogOffline.getOfflineAttributes(items);
		// The dialog is created only to build the table model for these components and is not
		// shown here.
		SmOffLineAttributeDlg offlineAttrDlg = new SmOffLineAttributeDlg(compt);
		attributesTable.setModel(offlineAttrDlg.getAttributesTableModel(compt));
		setDefaultSizes();
		SmartCursorSetting.setCursor(currentCursor);
	}
	
	 public JTable getTable()
	{ 
		return smTable;
	}
	 
	 /**
	  * Sizes each column to its widest text: the header width times 1.1, raised to the widest
	  * cell, then times 1.1 again. A 50-pixel header and an 80-pixel longest cell give max(55, 80)
	  * = 80 and a preferred width of 88. An empty model is left unsized.
	  */
	 private void setDefaultSizes()
	 {
		 TableModel tm = attributesTable.getModel();
		 if(tm.getRowCount()   == 0 )
		 {
			 return;
		 }
		 TableColumnModel columnModel = attributesTable.getTableHeader().getColumnModel();
		 int packWidthAll=0;
		 for (int i = 0; i < columnModel.getColumnCount(); i++) {
			 int maxWidth = 0,packWidth= 0;
			 String text = (columnModel.getColumn(i).getHeaderValue()).toString();
			 maxWidth = (int)(SwingUtilities.computeStringWidth(attributesTable.getFontMetrics(attributesTable.getFont()),text)*1.1);
			 
			 for (int j = 0; j < tm.getRowCount(); j++) {
			 String value ="";
			if(attributesTable.getValueAt(j, i) !=null)
			{
				value = attributesTable.getValueAt(j, i).toString();
			}
			 int stringWidth = SwingUtilities.computeStringWidth(attributesTable.getFontMetrics(attributesTable.getFont()),value );
			 if (stringWidth>maxWidth)
			 {
					maxWidth = stringWidth;
			 }
			}
			packWidth = (int)(maxWidth*1.1);
			packWidthAll +=packWidth;
			columnModel.getColumn(i).setPreferredWidth(packWidth);
		 }
		 
		 // When the columns together are wider than the table's parent, auto-resize is switched
		 // off so the horizontal scroll bar is used; otherwise later columns absorb resizing.
		 if(attributesTable.getParent().getWidth( )<packWidthAll)
		 {
			 attributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		 }
		 else
		 {
			 attributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		 }
	 }
	
	/**
	 * A left click on the table refills the preview pane for the rows now selected.
	 */
	private void leftClickMouseClicked(MouseEvent e)
	{
		 if (SwingUtilities.isLeftMouseButton(e)) {
			 
			showAttributes();
		 }
	}
	
	/**
	 * Called for clicks on both the tree and the table.
	 */
	private void appletMouseClicked(MouseEvent e)
	{
			setControlState();
	}

	/**
	 * Chooses between the file and folder states by whether any table row is selected.
	 */
	private void setControlState() {
		if(smTable.getSelectedRowCount() > 0){
			setFilesSelectedState();
		}
		else {
			setFolderSelectedState();
		}
	}
		
	/**
	 * Disables every file action, then sets the folder items from the selection: Set As Temporary
	 * Folder only when the workspace id is empty, and neither set action when the workspace node
	 * itself is selected. With no selection the two set items keep their previous state.
	 */
	public void setFolderSelectedState(){
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor); 
		try {
			menuOpenFile.setEnabled(false);
			menuOpenFile1.setEnabled(false);
			menuItemFileDelete.setEnabled(false);
			
			menuItemFileDelete1.setEnabled(false);
			btnOpenFile.setEnabled(false);
			btnDelete.setEnabled(false);
			menuTransferOwnership.setEnabled(false);			
			 
			menuViewShowProfileCard.setEnabled(false);
			menuViewShowProfileCard1.setEnabled(false);
			btnShowProfileCard.setEnabled(false);

			menuViewShowOwnerObjects.setEnabled(false);
			menuViewShowOwnerObjects1.setEnabled(false);
			btnShowOwnerObjects.setEnabled(false);
			 
			TreePath tpSelectedItem = tree.getSelectionPath();
			if (tpSelectedItem != null) {
				SmartTreeNode selectedNode = (SmartTreeNode)tpSelectedItem.getLastPathComponent();
				SmartTreeNode selectedWorkspaceNode = (SmartTreeNode)(tpSelectedItem.getPath()[1]);
				if (tree.getTreeWorkspace().getId().length() == 0)
					menuItemFileSetAsTemp.setEnabled(true);
				else 
					menuItemFileSetAsTemp.setEnabled(false);
				if (selectedWorkspaceNode == selectedNode) {
					menuItemFileSetAsTemp.setEnabled(false);	
					menuItemFileSetAsDefault.setEnabled(false);
				}
				else {
					menuItemFileSetAsDefault.setEnabled(true);
				}
			}
		}
		finally {
			SmartCursorSetting.setCursor(currentCursor); 
		}

	}
	
	/**
	 * Opens the file only when exactly one row is selected, joining slashPath of the folder with
	 * the row's file name.
	 */
	private void openOperationExecute(){
		String fileName = "";
		if(smTable.getSelectedRowCount() == 1){
			fileName = smTable.getFileName(smTable.getSelectedRow());
			String smFolderPath = tree.getSelectedPath();
			SmOpenOperation.openOperaionExecute(SmartUtils.slashPath(smFolderPath) + fileName, false, null);
		}
	}
	
	/**
	 * Collects the paths of all folder items in the flat catalog entries; with the flag set, only
	 * folders that SmUtils reports as holding offline data are kept. The order follows the entry
	 * map's key set.
	 */
	private Vector getSmTeamFolder(boolean onlyFoldersWithOfflineAttributes)
	{	
		Vector pathes = new Vector();
		MapPlatformDepend smFileCatalogTreeFlatEntries= SmFileCatalogWrapper.getSmFileCatalogTreeFlatEntries();
		Object[] tempArray = smFileCatalogTreeFlatEntries.keySet().toArray();
		for (int i = 0; i < tempArray.length; i++) {
			Object item = smFileCatalogTreeFlatEntries.get(tempArray[i].toString());
			if (item instanceof SmartTreeFolder)
			{
				SmartTreeFolder folder = (SmartTreeFolder)item;
				if ((!onlyFoldersWithOfflineAttributes || SmUtils.isContainOfflineFolder(folder.getPath())))// Offline
				pathes.addElement(folder.getPath());
			}
		}
		return pathes;
	}
	
	/**
	 * A null result from ColumnsChooser leaves everything as it is; otherwise the table's
	 * preferences are saved and the tree rebuilt.
	 */
	protected void showChooseColumns()
	{
		if(ColumnsChooser.chooseColums(SmOffLineExplorerPref.getInstance().getColums(), smFileExplorerNLS) == null)
			return;
		SmOffLineExplorerPref.getInstance().saveTablePref(smTable);
		refreshAll();
	}
	
	
	
	protected void releaseLicense()
	{
	}
	
	protected void getLicense()
	{
	}
	
	/**
	 * Saves the components check state as the attribute preference and rebuilds the tree.
	 */
	protected void showComponents(  ){
		SmOffLineExplorerPref.getInstance().showBrarilioAttr(showComponents.isSelected());
		refreshAll();
	}
	
	/**
	 * Enables showComponents only while offline attributes are shown, passes the state to
	 * smTable.enableOfflineAttr, unchecks showComponents when offline attributes are hidden, then
	 * saves the components state and rebuilds the tree.
	 */
	protected void showOfflineAttr( ){

		 showComponents.setEnabled(showOfflineAttr.isSelected());
		 smTable.enableOfflineAttr(showOfflineAttr.isSelected());
		 
		 if(!showOfflineAttr.isSelected() && showComponents.isSelected())
			showComponents.setSelected(false);
		 SmOffLineExplorerPref.getInstance().showBrarilioAttr(showComponents.isSelected());
		refreshAll();
	}

	/**
	 * Offers only folders holding offline data, with their last update dates, removes the offline
	 * attributes of each folder the user picks, repaints the tree and clears the last-update date
	 * in the status bar.
	 */
	public void  clearOfflineData(  )
	{
 		String selectedPath  = tree.getSelectedPath();

		Vector pathes = getSmTeamFolder(true);
		if(pathes == null)
			return;
		Vector date = new Vector();
		for (int i = 0; i < pathes.size();i++)
		{
				date.addElement(SmUtils.getLastUpdateDate(pathes.get(i).toString()));
		}
		
		ClearDlg clearDialog = new ClearDlg(selectedPath, pathes,date);
		clearDialog.showClearDlg();
		
		Vector selectedFolders = clearDialog.getSelectedPaths();
		SmFileCatalogOffline catalog = new SmFileCatalogOffline();
		for (int i = 0; i < selectedFolders.size();i++)
		catalog.removeOfflineAttributes(selectedFolders.get(i).toString());
		tree.repaint();
		statusBar.showLastUpdate(null);
	}
	

	/**
	 * Enables open and delete. Owner objects are disabled for several rows; for one row, online
	 * and with more than four columns, the profile card is enabled unless the file is absent or
	 * undefined, and owner objects only for the referenced states. Transfer ownership is off for
	 * an empty workspace id and otherwise follows single selection.
	 */
	public void setFilesSelectedState() {
		menuOpenFile.setEnabled(true);
		menuOpenFile1.setEnabled(true);
		menuItemFileDelete.setEnabled(true);
		menuItemFileDelete1.setEnabled(true);
		btnOpenFile.setEnabled(true);
		btnDelete.setEnabled(true);
		boolean multiSelect = (smTable.getSelectedRowCount() > 1);
		if (multiSelect){
			menuViewShowOwnerObjects.setEnabled(false);
			menuViewShowOwnerObjects1.setEnabled(false);
			btnShowOwnerObjects.setEnabled(false);
		}
		else if(!offlineMode && smTable.getColumnCount()>4){
			ImageIcon icon = smTable.getStateIcon(smTable.getSelectedRow());
			boolean flag = 
				(!SmLocalState.getIsLocalStateAbsent(icon) && !SmLocalState.getIsLocalStateUndefined(icon));
			menuViewShowProfileCard.setEnabled(flag);
			menuViewShowProfileCard1.setEnabled(flag);		
			btnShowProfileCard.setEnabled(flag);
			flag = 
				(SmLocalState.getIsLocalStateCheckedOutRef(icon) ||
					 SmLocalState.getIsLocalStateCheckedOutOtherUserRef(icon) ||
					 SmLocalState.getIsLocalStateCheckedInRef(icon));

			menuViewShowOwnerObjects.setEnabled(flag);
			menuViewShowOwnerObjects1.setEnabled(flag);
 			btnShowOwnerObjects.setEnabled(flag);
		}
		else if(!offlineMode && smTable.getColumnCount()>4){
			menuViewShowOwnerObjects.setEnabled(false);
			menuViewShowOwnerObjects1.setEnabled(false);
 			btnShowOwnerObjects.setEnabled(false);
		}
		
		if(tree.getTreeWorkspace().getId().length() == 0)
		menuTransferOwnership.setEnabled(false);
		else
		menuTransferOwnership.setEnabled(!multiSelect);
	}

	/**
	 * Looks up nlsID and, for a menu item, replaces its text; an empty translation leaves the
	 * English default. JMenu extends JMenuItem, so whole menus are translated here too.
	 */
	private void setTranslatedControl(String nlsID, Object control) {
		String translation = smFileExplorerNLS.getNLSControl(nlsID);
		if (translation.length() == 0) return;
		if (control instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) control;
				menuItem.setText(translation);
		}
		if (control instanceof String) {
				String stringControl = (String) control;
				stringControl.replaceAll(stringControl, translation);
		}
	}
	
	/**
	 * Translates labels, hints, the dialog title and button captions before any component using
	 * them is built, which is why init calls it first.
	 */
	private void TranslateControls(){
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_TREEDISPLAY_FULLVIEW, treeDisplayMenuFull);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_TREEDISPLAY_FILTERVIEW, treeDisplayMenuFiltered);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_TREEDISPLAY_FLATVIEW,  treeDisplayMenuFlat);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_TEMP_SUB_FOLDER, menuViewShowTempSub);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_UNDEFINED, filterOptionUndefinedFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_ABSENT, filterOptionAbsentFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_ACCOMPANIED, filterOptionAccompniedFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_CHECKED_OUT, filterOptionCheckedOut);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_VIEWED, filterOptionViewedFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_REFERENCE, filterOptionReferenced);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_NOT_REFERENCED, filterOptionNotReferenced);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE, menuFile);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE_CLEAN_MY_TEMP_FILE, menuItemFileCleanTemp);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_EDIT, menuEdit);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_EDIT_SELECT_ALL, menuEditSelectAll);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_EDIT_UNSELECT_ALL, menuEditUnselectAll);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_EDIT_INVERT_SELECTION, menuEditInvert);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_EDIT_SELECT, menuSelect);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_UNDEFINED, menuSelectUndefinedFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_ABSENT, menuSelectAbsentFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_EDIT_SELECT_COPIED_FILES, menuSelectCopiedFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_REFERENCE, menuSelectCopiedReferenced);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_NOT_REFERENCED, menuSelectCopiedNotReferenced);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION_VIEWED, menuSelectViewedFiles);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW, menuView);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_TREE_DISPLAY, menuViewTreeDisplay);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_OPTION, menuViewFilterOpt);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_CANCEL_FILTER, menuViewCancelFilters);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO, menuViewGoTo);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_REFRESH, menuViewRefresh);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_FILTER_COPIED, filterOptionCopied);			
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO_DEFAULT, goToDefaultFolder);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO_TEMP, goToTempFolder);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO_NEXT, goToNextBrarilioFolder);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO_PREVIOUS, goToPreviousBrarilioFolder);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_HELP, menuHelp);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_HELP, menuHelpHelp);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE_DELETE, menuItemFileDelete);	
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE_DELETE, menuItemFileDelete1);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE_SET_AS_TEMP, menuItemFileSetAsTemp);	
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE_SET_AS_DEFAULT, menuItemFileSetAsDefault);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_FILE_TRANSFER_OWNERSHIP, menuTransferOwnership);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_PROFILE_CARD, menuViewShowProfileCard);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_PROFILE_CARD, menuViewShowProfileCard1);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_OWNER_OBJECTS, menuViewShowOwnerObjects);
			setTranslatedControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_OWNER_OBJECTS, menuViewShowOwnerObjects1);
			setTranslatedControl(smFileExplorerNLS.NLS_FILE_OPEN, menuOpenFile);
			setTranslatedControl(smFileExplorerNLS.NLS_FILE_OPEN, menuOpenFile1);
			// These use the two-argument getNLSControl, passing the current English text as the
			// second argument.
			menuTools.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSMENU", menuTools.getText()));
			downloadMenuItem.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSDOWNLOAD", downloadMenuItem.getText()));
			choosColumnsMenu.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSCHOOSECOLUMNS", choosColumnsMenu.getText()));
			showOfflineAttr.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSSHOWSMARTEAMATTR", showOfflineAttr.getText()));
			hintDownloadOffLine = smFileExplorerNLS.getNLSControl("JAVAHINTDOWNLOAD", hintDownloadOffLine);

			String translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_HINT_CLICK_FOR_FULL_VIEW);
			if (translation.length() != 0) 
				hintClickForFullView = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_HINT_CLICK_FOR_FILTERED_VIEW);
			if (translation.length() != 0) 
				hintClickForFilteredView = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_FILE_DELETE);
			if (translation.length() != 0) 
				hintDelete = translation;

			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_FILE_OPEN_HINT);
			if (translation.length() != 0) 
				hintOpenFile = translation;
				
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_NAM_NOT_ACCESSIBLE);
			if (translation.length() != 0) 
				lblNotAccessible = translation;			

			// The go-to hints join the Go To caption and the next or previous caption with a
			// space, only when both are non-empty.
			String goToCaption = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO);
			String goToFolderCaption = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO_NEXT);			
			if ((goToFolderCaption.length() != 0) && (goToCaption.length() != 0)) 
				hintGoToNext = goToCaption + " " + goToFolderCaption;						
			goToFolderCaption = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_VIEW_GOTO_PREVIOUS);			
			if ((goToFolderCaption.length() != 0) && (goToCaption.length() != 0)) 
				hintGoToPrev = goToCaption + " " + goToFolderCaption;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_VIEW_REFRESH);
			if (translation.length() != 0) 
				hintRefresh = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_PROFILE_CARD);
			if (translation.length() != 0) 
				hintShowProfileCard = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_VIEW_SHOW_OWNER_OBJECTS);
			if (translation.length() != 0) 
				hintShowOwnerObject = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_MNI_FILE_SET_AS_DEFAULT);
			if (translation.length() != 0) 
				hintSetAsDefault = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_FORM_APPLICATION_NAME);
			if (translation.length() != 0) 
				frmSFEApplication = translation;

			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_OK_BUTTON);
			if (translation.length() != 0) 
				errMessageButtons[0] = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_CANCEL_BUTTON);
			if (translation.length() != 0) 
				errMessageButtons[1] = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_YES_BUTTON);
			if (translation.length() != 0) 
				errMessageButtons[2] = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_NO_BUTTON);
			if (translation.length() != 0) 
				errMessageButtons[3] = translation;
			
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_CHECKED_OUT_HINT);
			if (translation.length() != 0) 
				hintCheckedOut = translation;
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_CHECKED_OUT_HINT_REF);
			if (translation.length() != 0) 
				hintCheckedOutRef = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_CHECKED_OUT_OTHER_USER_HINT);
			if (translation.length() != 0) 
				hintCheckedOutOtherUser = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_CHECKED_OUT_OTHER_USER_REF_HINT);
			if (translation.length() != 0) 
				hintCheckedOutOtherUserRef = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_COPIED_HINT);
			if (translation.length() != 0) 
				hintCopied = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_COPIED_REF_HINT);
			if (translation.length() != 0) 
				hintCopiedRef = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_ABSENT_HINT);
			if (translation.length() != 0) 
				hintAbsent = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_UNDEFINED_HINT);
			if (translation.length() != 0) 
				hintUndefined = translation;	
			translation = smFileExplorerNLS.getNLSControl(smFileExplorerNLS.NLS_STATE_ACCOMPANIED_HINT);
			if (translation.length() != 0) 
				hintAccompanied = translation;	
	}


	/**
	 * Called only by the no-argument constructor, which prints any exception it throws.
	 */
	private void jbInit() throws Exception
	{
	}
	
}
