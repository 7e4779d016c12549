/*
 * A Swing panel for browsing the folders and files that a file catalog tracks, with a folder tree
 * on the left and a sortable, state-aware file table on the right. It is built from the catalog
 * entries that SmFileCatalogWrapper prepares. Construct it with the three-argument constructor and
 * then call init, which translates labels, fills the tree from the private ("WKP") and shared
 * ("WKS") workspace maps, lays out the toolbars and status bar, and attaches the selection
 * listeners. Most menu and toolbar actions change a static view or filter setting in SmViewType or
 * SmFilterOption, then either call tree.reselect or rebuild everything through refreshAll, which
 * reopens the earlier selection with gotoPath. Long actions switch SmartCursorSetting to the
 * hourglass cursor and restore the saved cursor in a finally block. In directory-browser mode the
 * table, status bar, popup and mouse listeners are never created.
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
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.client.api.smartfileopenjava.FileOpenApplet;
import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnFileNameComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnIconComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnSizeComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.ColumnsChooser;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.RetriveDataThread;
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
import com.brarilio.framework.jutil.SmartUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * The fields fall into three groups: the tree and table components, the menu items and buttons
 * that createMenu, createToolbar and createShareToolBar wire up, and the English hint and label
 * strings that TranslateControls replaces whenever a translation exists.
 */
public class BrarilioFileExplorer extends JPanel {

	/**
	 * Invisible top node named TREE_ROOT. Its children are the workspace nodes, with the private
	 * workspace first and the shared ones after it. refreshAll empties and refills it without
	 * replacing the object, so the tree model built over it stays valid.
	 */
	private SmartTreeNode root = null;
	private SmartTree tree = null;
	/**
	 * Created in init around smTable. refreshAll switches its table updates off while old nodes
	 * are re-expanded and back on before the final reselect.
	 */
	SmartTreeSelectionListener treeSelectionListener;
	/**
	 * Stays null until init builds it, and stays null for good in directory-browser mode. Every
	 * table action (delete, select, open, profile card) therefore needs file-explorer mode.
	 */
	private SmTable smTable = null;
	/**
	 * Only ever configured for row selection and measured by setDefaultSizes. Its model is not
	 * filled anywhere in this class.
	 */
	JTable attributesTable = new JTable();

	/**
	 * Created only in file-explorer mode. showLastUpdateDate writes to it, and downloadOfflineData
	 * passes it to the retrieval thread.
	 */
	SmartStatusBar statusBar = null;

    // Tree display menu items
    private JMenuItem treeDisplayMenuFull = new JCheckBoxMenuItem("Full View");
    /**
     * The three tree display items act as a hand-made radio group. Each handler selects its own
     * item and clears the other two. Filtered view starts selected.
     */
    private JMenuItem treeDisplayMenuFiltered = new JCheckBoxMenuItem("Filtered View", true);
    private JMenuItem treeDisplayMenuFlat = new JCheckBoxMenuItem("Flat View");
    /**
     * Mirrors the show-temporary-subfolders flag in SmFilterOption. Set As Temporary Folder, Clean
     * My Temporary Files and Go To Temporary Folder all force both the item and the flag to true.
     */
    private JMenuItem menuViewShowTempSub = new JCheckBoxMenuItem("Show Temporary Sub Folders");
    /**
     * Switches between full and filtered view. Its tooltip always names the view that the next
     * click will open, not the current one.
     */
    private JButton btnSwitchView = new JButton(SmartIconsUtils.getSmartTreeItemIcon("FilterMode.gif"));
    private JButton btnDownloadOfflineAttr = new JButton(SmartIconsUtils.getSmartTreeItemIcon("Offline_DownloadOfflineAttr.gif"));
	/**
	 * Static, so every instance shares one text field, and setSelectedDirectory can be called
	 * without an instance. init places it on screen only in directory-browser mode.
	 */
	private static JTextField selectedDirectoryText = new JTextField();
    public static void setSelectedDirectory(String selectedDirectory){
    	selectedDirectoryText.setText(selectedDirectory);
    }

	/**
	 * Static and overwritten by every init call, so after several instances are initialised
	 * getUserId returns the last user id given.
	 */
	private static String UserId = "";
	/**
	 * Set only by the three-argument constructor. The no-argument constructor leaves it null.
	 */
	private ISmFileCatalog smFileCatalog;
	public BrariLioFileExplorerNLS smFileExplorerNLS;
	public BrariLioFileExplorerErrors smFileExplorerErrors;

	public static String getUserId() {
		return UserId;
	}

    /**
     * The filter check items start in these states: every filter is on except Accompanied Files.
     * Each handler copies its check state into SmFilterOption and calls tree.reselect, and Cancel
     * All Filters turns every one of them on, Accompanied included.
     */
    JMenuItem filterOptionUndefinedFiles = new JCheckBoxMenuItem("Undefined Files", true);
    JMenuItem filterOptionAbsentFiles = new JCheckBoxMenuItem("Absent Files", true);
    JMenuItem filterOptionAccompniedFiles = new JCheckBoxMenuItem("Accompanied Files", false);
    JMenuItem filterOptionCheckedOut = new JCheckBoxMenuItem("Checked Out/New Files", true);
    JMenuItem filterOptionViewedFiles = new JCheckBoxMenuItem("Viewed Files", true);
    JMenuItem filterOptionReferenced = new JCheckBoxMenuItem("Referenced", true);
    JMenuItem filterOptionNotReferenced = new JCheckBoxMenuItem("Not Referenced", true);
    JMenu menuFile = new JMenu("File");
    JMenuItem menuItemFileCleanTemp = new JMenuItem("Clean My Temporary Files");
    JMenu menuEdit = new JMenu("Edit");
    JMenuItem menuEditSelectAll   = new JMenuItem("Select All", SmartIconsUtils.getSmartTreeItemIcon("SelectAll.gif"));
    JMenuItem menuEditUnselectAll = new JMenuItem("Unselect All", SmartIconsUtils.getSmartTreeItemIcon("UnselectAll.gif"));
    JMenuItem menuEditInvert = new JMenuItem("Invert Selection", SmartIconsUtils.getSmartTreeItemIcon("InvertSelection.gif"));
    /**
     * Declared as JMenuItem but created as JMenu, so it opens a submenu. menuSelectCopiedFiles,
     * menuViewFilterOpt and filterOptionCopied follow the same pattern.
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
     * English defaults. TranslateControls overwrites each one only when the NLS source returns a
     * non-empty text.
     */
    String hintGoToNext = "Go To Next BRARILIO Folder";
    String hintGoToPrev = "Go To Previous BRARILIO Folder";
    String hintRefresh = "Refresh";
    String hintShowProfileCard = "Show Profile Card";
    String hintShowOwnerObject = "Show Owner Objects";
    String hintSetAsDefault = "Set as default folder";
    String hintDownloadOffLine = "Obtain BrariLio attributes";

    String frmSFEApplication = "BRARILIO File Explorer";
    String hintCheckedOut = "CheckedOut/New";
    String hintCheckedOutOtherUser = "CheckedOut/New (Other User)";
    String hintCheckedOutOtherUserRef = "Checked Out Referenced (Other User)";
    String hintCheckedOutRef  = "Checked Out Referenced";
    String hintCopied = "Copied";
    String hintCopiedRef = "Copied Referenced";
    String hintAbsent = "Absent";
    String hintUndefined = "Undefined";
    String hintAccompanied = "Accompanied";

    /**
     * The table's right-click menu. CreatePopUpMenu fills it with the items whose names end in
     * "1", because a Swing component can sit in only one container, so the popup needs its own
     * copies of the File and View menu items.
     */
    JPopupMenu jpm = new JPopupMenu();
    JMenuItem menuOpenFile = new JMenuItem("Open", SmartIconsUtils.getSmartTreeItemIcon("OpenFile.gif"));
    /**
     * A second copy of Open for the popup. It gets its own listener and accelerator in createMenu,
     * and setFolderSelectedState and setFilesSelectedState enable it together with the original.
     */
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
    JMenuItem menuViewShowProfileCard1 = new JMenuItem("Show Profile Card", SmartIconsUtils.getSmartTreeItemIcon("ShowProfileCard.gif"));
    JButton btnShowProfileCard = new JButton(SmartIconsUtils.getSmartTreeItemIcon("ShowProfileCard.gif"));
    JMenuItem menuViewShowOwnerObjects = new JMenuItem("Show Owner Objects", SmartIconsUtils.getSmartTreeItemIcon("ShowOwnerObject.gif"));
    JMenuItem menuViewShowOwnerObjects1 = new JMenuItem("Show Owner Objects", SmartIconsUtils.getSmartTreeItemIcon("ShowOwnerObject.gif"));
    JButton btnShowOwnerObjects = new JButton(SmartIconsUtils.getSmartTreeItemIcon("ShowOwnerObject.gif"));

    JMenu menuTools = new JMenu("Tools");

    JMenuItem downloadMenuItem = new JMenuItem("Get BrariLio Attributes", SmartIconsUtils.getSmartTreeItemIcon("Offline_DownloadOfflineAttr.gif"));
    JMenuItem choosColumnsMenu = new JMenuItem("Choose Columns");
    /**
     * Its starting check state is overwritten in createMenu from SmOffLineExplorerPref before the
     * item is shown.
     */
    private JMenuItem showBrariLioAttr = new JCheckBoxMenuItem("Show BrariLio Attributes", false);
    private JMenuItem getLicense = new JMenuItem("Get License");
    private JMenuItem releaseLicense = new JMenuItem("Release License");

    private JLabel selectLabel =  new JLabel("Selected Directory: ");

	private String hintClickForFullView = "Click for full view";
	private String hintClickForFilteredView = "Click for filtered view";
	private String lblNotAccessible = "The folders under this location are inaccessible";

    /**
     * A listener thread that runFileListener hands the tree to and starts once, in file-explorer
     * mode only.
     */
    private SmartFileListeners fileListener = new SmartFileListeners();

    /**
     * In offline mode the download action starts disabled, and setFilesSelectedState skips
     * enabling the profile card and owner objects actions based on the row state.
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
	 * Index order matters: 0 OK, 1 Cancel, 2 Yes, 3 No. TranslateControls replaces the entries by
	 * these indexes, and every dialog passes the whole array.
	 */
	private String[] errMessageButtons = { "OK", "Cancel", "Yes", "No" }; // button labels for error messages

    private JSplitPane rightSplitPane;

    /**
     * Calls the empty jbInit and leaves the catalog, NLS and error objects null. init uses all
     * three of them.
     */
    public BrarilioFileExplorer() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the collaborators. No component is built until init runs.
     */
    public BrarilioFileExplorer(ISmFileCatalog smFileCatalog, BrariLioFileExplorerNLS smFileExplorerNLS, BrariLioFileExplorerErrors smFileExplorerErrors) {
		this.smFileExplorerNLS = smFileExplorerNLS;
		this.smFileExplorerErrors = smFileExplorerErrors;
		this.smFileCatalog = smFileCatalog;
	}

	/**
	 * The order of steps is required. Translation comes first, then the static view type, then the
	 * table, then the catalog entries, then the tree over the filled root, then the layout, then
	 * expansion of the default folder, and the selection listeners come last.
	 * SmartTreeItemException from this method propagates to the caller only after the cursor has
	 * been restored.
	 */
	public void init(boolean fileExplorerType, String userId, String userPassword, String usId, String replicaId, 
					String statusBarName, boolean offlineMode, String serverName, String sessionId, String profileCardURL, String browserName)
							throws SmartTreeItemException{
		this.offlineMode = offlineMode;
		this.sessionId = sessionId;
		this.serverName = serverName;
		this.userPassword = userPassword;
		this.usId = usId;
		this.replicaId = replicaId;
		this.profileCardURL = profileCardURL;
		this.browserName = browserName;

		// SmartCursorSetting must be bound to this panel before getCursor is called. The saved
		// cursor is restored in the outer finally, even when an exception leaves init early.
		SmartCursorSetting.init(this);
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);

		try{
			// Runs first because later steps read translated fields: lblNotAccessible in
			// setupSharedWorkspace, and the hint strings used by the toolbars.
			TranslateControls();

			SmLabelsTranslator.init(this.smFileExplorerNLS);

			UserId = userId;
			// A static, global choice between the full file explorer and the directory browser.
			// Every later getIsDirectoryBrowser check in init reads it.
			SmFileExplorerView.setFileExplorerType(fileExplorerType); // global view (file explorer) or directory browser
			root = new SmartTreeNode(new SmartTreeRoot("TREE_ROOT", 8));

			if (!SmFileExplorerView.getIsDirectoryBrowser()){
				// Called while smTable is still null, and called again once the table exists so
				// that the header names show the sort arrows.
				SmTableHeaders.init(this.smFileExplorerNLS, smTable);

				// Comparators are keyed by column value class, so icons, SmColumnSize cells and
				// SmColumnFileName cells each sort by their own rules instead of by string order.
				TableSorted smTableSorted= new TableSorted(new SmartTableModel());
				smTableSorted.setColumnComparator(ImageIcon.class,new SmColumnIconComparator());
				smTableSorted.setColumnComparator(SmColumnSize.class,new SmColumnSizeComparator());
				smTableSorted.setColumnComparator(SmColumnFileName.class,new SmColumnFileNameComparator());

				smTable = new SmTable(smTableSorted);

				// Binding the sorter to the table header lets header clicks sort the table.
				// SmTableSortedWrapper keeps a static reference so sorting can be repeated later.
				smTableSorted.setTableHeader(smTable.getTableHeader());
				SmTableSortedWrapper.init(smTableSorted); // for repeated table sorting
				SmTableHeaders.init(this.smFileExplorerNLS, smTable); //update names (again) to show up-,down-arrows
			}

			SmartUtils.getLogger(this).info("init SmFileCatalogWrapper");
			// entriesFiller builds the entry maps that setupPrivateWorkspace and
			// setupSharedWorkspace read through getSmFileCatalogTreeEntries, so it must run before
			// setUpWorkspaces.
			SmFileCatalogWrapper.init(smFileCatalog);
			SmFileCatalogWrapper.entriesFiller();

			// Any SmartTreeItemException raised here is printed and swallowed, so init carries on
			// with whatever workspaces were added before the failure.
			setUpWorkspaces();

			// The tree model is built over root after the workspace nodes have been added.
			tree = new SmartTree(new SmartTreeModel(root));

			JPanel upperPanel = new JPanel();
			upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));
			// This sets only the starting state. enableDownloadAction sets both controls again on
			// every tree selection.
			if(offlineMode){
				downloadMenuItem.setEnabled(false);
				btnDownloadOfflineAttr.setEnabled(false);
			}

			if (!SmFileExplorerView.getIsDirectoryBrowser()){
				// In file-explorer mode the tree and the table share a horizontal split pane, the
				// toolbars sit above them and the status bar sits below.
				JScrollPane jscrollistfileinfo = new JScrollPane(smTable);
				jscrollistfileinfo.getViewport().setBackground(Color.white);

				JPanel attributesPanel = new JPanel(new BorderLayout());
				attributesTable.setCellSelectionEnabled(false);
				attributesTable.setColumnSelectionAllowed(false);
				attributesTable.setRowSelectionAllowed(true);

				attributesPanel.add(jscrollistfileinfo);

				JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane (tree), attributesPanel);
				// createToolbar and createShareToolBar add a new listener to field buttons such as
				// btnSwitchView on every call, so each should be called only once per instance.
				upperPanel.add(createToolbar());

                upperPanel.add(createShareToolBar(), BorderLayout.NORTH);
                btnSwitchView.setToolTipText(hintClickForFullView);

				add(upperPanel, BorderLayout.NORTH);
				add(splitPane, null);

				statusBar = new SmartStatusBar(statusBarName, UserId, offlineMode);
				statusBar.SetNLS(smFileExplorerNLS);
				add(statusBar, BorderLayout.SOUTH);

				// Mouse listeners, the popup and the file listener all use smTable or the status
				// bar, which is why they are set up only in this branch.
				CreateMouseListeners();
				CreatePopUpMenu();
				setFolderSelectedState();
				runFileListener();     // notify user whenever brarilio files are replaced
			}else{   			// directory browser mode
				// In directory-browser mode the right side of the split pane is empty. Only the
				// label, the selected-directory field and the shared toolbar appear above the
				// tree.
				JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane (tree), null);
				upperPanel.add(selectLabel);

				upperPanel.add(selectedDirectoryText);
				upperPanel.add(createShareToolBar());
				add(upperPanel, BorderLayout.NORTH);
				add(splitPane, null);
			}

			// Opens the default folder under the first workspace node, which is the private
			// workspace whenever setupPrivateWorkspace added one.
			expandDefaultFolder();

			// The selection left by the expansion is saved and cleared, the listeners are
			// attached, and then the same path is selected again. This makes the new listeners
			// fire once for the starting folder.
			TreePath path = tree.getSelectionPath();
			tree.clearSelection();
			// In directory-browser mode smTable is null at this point.
			treeSelectionListener = new SmartTreeSelectionListener(smTable);
			tree.addTreeSelectionListener(treeSelectionListener);
			// Each selection change refreshes the attributes, the last-update date and the
			// download controls. Any exception quietly ends the handler, and the finally block
			// still restores the cursor.
			tree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent arg0) {
					Cursor currentCursor = SmartCursorSetting.getCursor();
					try{
						SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
						showAttributes();
						showLastUpdateDate();
						enableDownloadAction();
					}catch (Exception e) {
						return;
					}finally{
						SmartCursorSetting.setCursor(currentCursor);
					}
				}
			});
			tree.setSelectionPath(path);
			SmartUtils.getLogger(this).info("updateUI");
			this.updateUI();
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}//init

	/**
	 * Both download controls are disabled first. They are enabled only when the selected node's
	 * item reports isAnyBrarilioFolder, so a missing selection, node or item leaves them disabled.
	 */
	private void enableDownloadAction(){
		btnDownloadOfflineAttr.setEnabled(false);
		downloadMenuItem.setEnabled(false);
		TreePath treePath = tree.getSelectionPath();
		if(treePath==null) return;
		SmartTreeNode selectedNode = (SmartTreeNode) treePath.getLastPathComponent();
		if(selectedNode == null) return;
		SmartTreeItem item =(SmartTreeItem)selectedNode.getUserObject();
		if(item==null) return;

		if (item.isAnyBrarilioFolder()){
			btnDownloadOfflineAttr.setEnabled(true);
			downloadMenuItem.setEnabled(true);
		}
	}

	/**
	 * Gives the listener thread the tree, then starts it only if it is not already running.
	 */
	private void runFileListener(){

        if (!fileListener.isAlive()){  // Only once
        	fileListener.setTree(tree);
        	fileListener.start();
        }
	}

	/**
	 * Uses the first child of root as the workspace in which to look for the default folder.
	 */
	private void expandDefaultFolder(){
		expandDefaultFolder((SmartTreeNode) root.getFirstChild());
	}

	private void setUpWorkspaces(){
		// The private workspace must be added first. goToTempFolder and the default expansion
		// reach it as child 0 of root.
		try {
			//get the private workspace which comes first
			setupPrivateWorkspace();
			//then the shared workspaces
			setupSharedWorkspace();
		}catch (SmartTreeItemException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * A tree click only updates the enabled actions. A table click handles the popup, then the
	 * attributes, then the action state, in that order. A double click opens the file.
	 */
	private void CreateMouseListeners(){

        tree.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            	appletMouseClicked(e);
            }
            public void mousePressed(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
        });

        smTable.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            	rightClickMouseClicked(e);
            	leftClickMouseClicked(e);
            	appletMouseClicked(e);
            }
            public void mousePressed(MouseEvent e) {
            	// Opening is tied to the second mousePressed, not to mouseClicked, so it happens
            	// as soon as the second press arrives.
            	if (e.getClickCount()==2)
            		openOperationExecute();
            }
            public void mouseReleased(MouseEvent e) {
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
        });

        smTable.addMouseMotionListener(new MouseMotionListener() {
        	public void mouseDragged (MouseEvent e){}
        	public void mouseMoved(MouseEvent e) {
        		mouseTableMoved(e);
        	}
        });
	}

	/**
	 * Clears the tooltip first, so moving onto any other column leaves no tooltip. More than four
	 * columns marks the file-list view that has a state column, and only the column whose header
	 * equals the state header gets a state hint.
	 */
	private void mouseTableMoved(MouseEvent e){
		smTable.setToolTipText("");
		int column = smTable.columnAtPoint(e.getPoint());

		if( smTable.getColumnCount()> 4 &&
			smTable.getColumnName(column).equals(SmTableHeaders.getStateHeader())){
			setToolTipLocalState(smTable.rowAtPoint(e.getPoint()));
		}
	}

	/**
	 * Tests the state icon against each local state in a fixed order and uses the first match. An
	 * icon that matches none leaves the empty tooltip that the caller set.
	 */
	private void setToolTipLocalState(int row){
		ImageIcon icon = smTable.getStateIcon(row);

		if (SmLocalState.getIsLocalStateCheckedOut(icon)){
			smTable.setToolTipText(hintCheckedOut);
		}else if (SmLocalState.getIsLocalStateCheckedOutOtherUser(icon)){
			smTable.setToolTipText(hintCheckedOutOtherUser);
		}else if (SmLocalState.getIsLocalStateCheckedOutOtherUserRef(icon)){
			smTable.setToolTipText(hintCheckedOutOtherUserRef);
		}else if (SmLocalState.getIsLocalStateCheckedOutRef(icon)){
			smTable.setToolTipText(hintCheckedOutRef);
		}else if (SmLocalState.getIsLocalStateCheckedIn(icon)){
			smTable.setToolTipText(hintCopied);
		}else if (SmLocalState.getIsLocalStateCheckedInRef(icon)){
			smTable.setToolTipText(hintCopiedRef);
		}else if (SmLocalState.getIsLocalStateAbsent(icon)){
			smTable.setToolTipText(hintAbsent);
		}else if (SmLocalState.getIsLocalStateUndefined(icon)){
			smTable.setToolTipText(hintUndefined);
		}else if (SmLocalState.getIsLocalStateAccompanied(icon)){
			smTable.setToolTipText(hintAccompanied);
		}
	}

	/**
	 * Reads the "WKP" map and uses only its first key as the project workspace. The key set must
	 * not be empty, because next() on an empty iterator throws NoSuchElementException. Returns the
	 * new node, or null when the map or the key is missing.
	 */
	private SmartTreeNode setupPrivateWorkspace() throws SmartTreeItemException{

		Map workspaceMap = (Map)SmFileCatalogWrapper.getSmFileCatalogTreeEntries().get("WKP");
		if (workspaceMap == null)
			return null;
		Iterator smartTreeWorkSpace = workspaceMap.keySet().iterator();

		SmartTreeWorkspace projectWS = (SmartTreeWorkspace)smartTreeWorkSpace.next();
		if (projectWS == null)
			return null;

		SmartTreeNode projectNode = new SmartTreeNode(projectWS);
		root.add(projectNode);

		if (SmViewType.getIsFullView() || SmViewType.getIsFilteredView()){
			// One node per file-system root: drive letters on Windows, "/" on Unix-like systems.
			File[] roots = File.listRoots();
			TreeSet children = (TreeSet)workspaceMap.get(projectWS);
			SmartTreeItem childItem = null;
			SmartTreeItem rootItem = null;
			String rootPath = null;
			for(int i=0; i<roots.length; i++){
				// Filtered view keeps only the roots that SmartTreeUtils reports as part of the
				// catalog's path tree. Full view keeps every root.
				if (SmViewType.getIsFilteredView()){
					if (!SmartTreeUtils.isPartOfPathTree(roots[i].getPath()))
						continue;
				}

				rootPath  = roots[i].getPath();
				rootItem  = new SmartTreeRoot(rootPath, 9);
				// The root node takes the type of the first catalog child whose path matches the
				// root's path, for example a catalog entry for "C:\" when the root is "C:\". With
				// no match it keeps the type it was created with.
				for(Iterator j=children.iterator(); j.hasNext();){
					childItem = (SmartTreeItem)j.next();

					if(SmartUtils.fileCompareOSDepend(childItem.getPath(), rootPath)){
						rootItem.setType(childItem.getType());
						break;
					}
				}
				SmartTreeNode chNode = new SmartTreeNode(rootItem);
				projectNode.add(chNode);
				// An empty placeholder folder gives each root node a child before its real
				// subfolders are known.
				chNode.add(new SmartTreeNode(new SmartTreeFolder("", 2)));
			}
		}else{
			// Flat view skips the file-system roots and adds every catalog item of the workspace
			// directly, in the TreeSet's order.
			for(Iterator i=((TreeSet)workspaceMap.get(projectWS)).iterator(); i.hasNext();){
				SmartTreeNode chNode = new SmartTreeNode((SmartTreeItem)i.next());
				projectNode.add(chNode);
			}
		}
		return projectNode;
	}

	/**
	 * Each key of the "WKS" map becomes a workspace node under root, added after the private one.
	 * An unreachable workspace path gets a single informational child labelled with the translated
	 * lblNotAccessible text instead of its folders.
	 */
	private void setupSharedWorkspace() throws SmartTreeItemException{

		Map sWorkspaceMap = (Map)SmFileCatalogWrapper.getSmFileCatalogTreeEntries().get("WKS");
		if (sWorkspaceMap == null)
			return;
		Iterator sWorkspaces = sWorkspaceMap.keySet().iterator();
		while(sWorkspaces.hasNext()){
			SmartTreeWorkspace sWorkspace = (SmartTreeWorkspace)sWorkspaces.next();
			SmartTreeNode sNode = new SmartTreeNode(sWorkspace);
			root.add(sNode);

			// File.exists returns false both when the path is missing and when its existence
			// cannot be checked, so both cases show the inaccessible label.
			if (!new File(sWorkspace.getWSPath()).exists()){         //if cannot get acsses to selected shared folder
				SmartTreeFolder wrongFolder = new SmartTreeFolder(lblNotAccessible, -1);
				sNode.add(new SmartTreeNode(wrongFolder));
			}else{
				TreeSet children = (TreeSet) sWorkspaceMap.get(sWorkspace);
				// Flat view lists every catalog item of the shared workspace. The other views add
				// one root node for the workspace path, typed after the matching catalog entry and
				// given a placeholder child, as for the private workspace.
				if(SmViewType.getIsFlatView()){
					for(Iterator j=children.iterator(); j.hasNext();){
						sNode.add(new SmartTreeNode((SmartTreeItem)j.next()));
					}
				}else{
					SmartTreeItem childItem = null;
					SmartTreeItem rootItem = null;
					String rootName  = sWorkspace.getWSPath();

						rootItem  = new SmartTreeRoot(rootName, 9);
						for(Iterator j=children.iterator(); j.hasNext();){
							childItem = (SmartTreeItem)j.next();
							if(SmartUtils.fileCompareOSDepend(childItem.getPath(), rootItem.getPath())){
								rootItem.setType(childItem.getType());
								break;
							}
						}
						SmartTreeNode chNode = new SmartTreeNode(rootItem);
						sNode.add(chNode);
						chNode.add(new SmartTreeNode(new SmartTreeFolder("", 2)));
				}
				
			}
		}// while sWorkspaces
		
	}// method setupSharedWorkspace

	/**
	 * Asks SmFileCatalogWrapper for the mapped path with arguments true and "" and opens it under
	 * the given workspace node.
	 */
	private void expandDefaultFolder(SmartTreeNode node){

		gotoPath(node, SmFileCatalogWrapper.getMappedUserDirPath(true,""));
	}

	/**
	 * RetriveDataThread.getThread supplies the worker. The retrieval request for the path is
	 * handed to it first, and the thread is started only if it is not already running, so a
	 * running worker simply receives the new request.
	 */
	private void downloadOfflineData(String path){
		RetriveDataThread task = RetriveDataThread.getThread(statusBar, tree, 10);
		task.RetrieveAndSaveOfflineAttributes(path, smFileCatalog, replicaId, sessionId, serverName, UserId, userPassword);
		if (!task.isAlive())
			task.start();
	}

	/**
	 * Downloads for the folder currently selected in the tree.
	 */
	void menuItemDownloadOfflineAttr_actionPerformed(ActionEvent e) {
		String path = tree.getSelectedPath();
		downloadOfflineData(path);
	}

	/**
	 * A folder inside the temporary folder cannot become the default: error e28820 is shown and
	 * nothing changes. Otherwise the default folder is set for the selected workspace's id and the
	 * whole tree is rebuilt so the new default shows.
	 */
	void menuItemFileSetAsDefault_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			SmartTreeWorkspace wsItem = tree.getTreeWorkspace();

			if (!SmFileCatalogWrapper.isSubTempFolder(tree.getSelectedPath())){
				smFileCatalog.setDefaultFolderPath(wsItem.getId(), tree.getSelectedPath());
				refreshAll();
			}else{

				SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28820", null), this.frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

	/**
	 * Rejected with e28819 when canSetTempFolder refuses the path. Otherwise e28818 asks a yes/no
	 * question and cleanMyTempFiles runs in both cases: Yes passes false and No passes true as its
	 * onlyFromCatalog flag. The new path is then stored and the tree rebuilt.
	 */
	void menuItemFileSetAsTemp_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			if (!canSetTempFolder(tree.getSelectedPath())){ // if some parrent folder which contain temp folder
				SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28819", null), this.frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);
			}else{


				if (SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28818", null), this.frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.WARNING_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
					cleanMyTempFiles(false);
				else
					cleanMyTempFiles(true);

				// Switches the temporary-subfolder display on before the rebuild, so the new
				// temporary folder is visible in the refreshed tree.
				if (!menuViewShowTempSub.isSelected()){
					SmFilterOption.setShowTemporarySubFolder(true);
					menuViewShowTempSub.setSelected(true);
				}
				smFileCatalog.setTemporaryFolderPath(tree.getSelectedPath());
				refreshAll();
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

	/**
	 * Sorts the selected rows by their state icon into lists. Checked-out files are refused, with
	 * error e28807 naming the single file or e28808 for several. The user confirms the rest once.
	 * Absent and referenced copies then each need a second confirmation before leaving the
	 * catalog. Plain copies are removed from the catalog without further prompts, and undefined
	 * files are deleted as regular files.
	 */
	void menuItemFileDelete_actionPerformed(ActionEvent e) {
		TreePath selectedFolder = tree.getSelectionPath();   // space in tree to select
		String parrentFolder = tree.getSelectedPath();


		Vector chkIn = new Vector();
		Vector absent = new Vector();
		Vector undefined = new Vector();
		Vector chkInRef = new Vector();
		Vector chkOut = new Vector();

		int selectedCount = smTable.getSelectedRowCount();
		// With no selected rows nothing happens at all. The else block below belongs to the
		// isOperationAllowed test, so e28810 appears only when the catalog forbids deleting in
		// this folder.
		if (selectedCount>0)
		if (smFileCatalog.isOperationAllowed(parrentFolder, CatalogOperationEnum.coDelete)){
			// The separator is appended once here, so each list entry is a full path built as
			// folder plus separator plus file name. Checked-out entries store only the bare name,
			// for the message.
			parrentFolder = parrentFolder + File.separator;

			Cursor currentCursor = SmartCursorSetting.getCursor();
			SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);

			try{
				String onlyFileName="";
				int sizeToDelete = 0;
				for (int i = 0; i<selectedCount; i++){
					String fileName = smTable.getFileName(smTable.getSelectedRows()[i]);   // file to be deleted

					// More than four columns means the file-list view with a state column. In any
					// other layout every selected row is treated as an undefined file.
					if (smTable.getColumnCount()> 4){    // if file list view
						ImageIcon icon = smTable.getStateIcon(smTable.getSelectedRows()[i]);
						// Checked out in any of its variants. In the list view, rows whose state
						// matches none of the tests below, such as viewed or accompanied files,
						// join no list and are left untouched.
						if (SmLocalState.getIsLocalStateCheckedOutAll(icon)){        // item is checked out
							chkOut.addElement(fileName);
						}else{          // other chiloren is deletable
							if (SmLocalState.getIsLocalStateAbsent(icon)){
								absent.addElement(parrentFolder + fileName);
								onlyFileName = fileName;
								sizeToDelete++;
							}else{
								if (SmLocalState.getIsLocalStateCheckedIn(icon)){
									chkIn.addElement(parrentFolder + fileName);
									onlyFileName = fileName;
									sizeToDelete++;
								}else{
									if (SmLocalState.getIsLocalStateCheckedInRef(icon)){
										chkInRef.addElement(parrentFolder + fileName);
										onlyFileName = fileName;
										sizeToDelete++;
									}else
										if (SmLocalState.getIsLocalStateUndefined(icon)){
											undefined.addElement(parrentFolder + fileName);
											onlyFileName = fileName;
											sizeToDelete++;
										}
								}
							}
						}
					}else{
						undefined.addElement(parrentFolder + fileName);
						onlyFileName = fileName;
						sizeToDelete++;
					}

			}

			// Checked-out files are only reported. They never reach any delete list, and the other
			// selected files are still processed.
			if (chkOut.size()>0)                                         //  Checked Out Files
				if (chkOut.size() == 1){
					String msgText[] = {(String)chkOut.get(0)};
					SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28807", msgText), frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);
				}else
				if (chkOut.size() > 1)
					SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28808", null), this.frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);

			// there are files will be deleted. There is asking before deletion
			if ((absent.size() >0) || (chkInRef.size()>0) || (chkIn.size() >0) || (undefined.size()>0)){
				// 0 means go ahead and 1 means cancel. sizeToDelete is at least 1 here because
				// some list is non-empty, so one of the two prompts below always sets it.
				int deleteFlage = 0;   // 0= delete, 1 = cancel
				if (sizeToDelete == 1){
					String msgText[] = {onlyFileName};
					String errMessage = smFileExplorerErrors.getNLSError("e28823", msgText);
					// A single file that is not writable gets the e28826 warning placed in front
					// of the usual e28823 question. File.canWrite also returns false for a file
					// that does not exist.
					if (!(new File(parrentFolder + msgText[0])).canWrite())
						errMessage = smFileExplorerErrors.getNLSError("e28826", msgText) + errMessage;


					if (SmartErrorMessage.showMessageDialog(this, errMessage, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
						deleteFlage = 0;
					else
						deleteFlage = 1;
				}

				if (sizeToDelete > 1){
					// The count goes into the message as text. For three files, e28824 receives
					// "3".
					String msgText[] = {new String((new Integer (sizeToDelete)).toString())};
					String errMessage = smFileExplorerErrors.getNLSError("e28824", msgText);
					// Only the undefined, referenced and plain copied lists are checked for
					// read-only files. Absent files never add the e28827 warning.
					if (isContainReadOnlyFiles(undefined)  // if cannot remove read-only files
							|| isContainReadOnlyFiles(chkInRef) || isContainReadOnlyFiles(chkIn))
						errMessage = smFileExplorerErrors.getNLSError("e28827", msgText) + errMessage;

					if (SmartErrorMessage.showMessageDialog(this, errMessage, frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION)
						deleteFlage = 0;
					else
						deleteFlage = 1;
				}

				if (deleteFlage ==0){

					// Absent files leave the catalog only after a Yes to e28806. Referenced copies
					// follow with their own e28805 question.
					if (absent.size() >0)
						if (SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28806", null), this.frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION){ // Yes compare to No the files are delete from file and db
							SmFileCatalogWrapper.removeFromCatalog(absent, false);
						}
					if (chkInRef.size()>0)
						if (SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28805", null), this.frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons) == SmartErrorMessage.YES_OPTION){    // Yes
							SmFileCatalogWrapper.removeFromCatalog(chkInRef, false);
						}
							// Plain copies and undefined files need no further confirmation. The
							// first are removed through the catalog wrapper, the second deleted as
							// regular files.
							SmFileCatalogWrapper.removeFromCatalog(chkIn, false);
							SmartUtils.removeRegularFiles(undefined);
					// Clearing and then reselecting the same folder fires the selection listeners
					// again, so the table reloads without the deleted files.
					tree.clearSelection();
					tree.setSelectionPath(selectedFolder);
				}
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
		}
		else{
			SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28810", null), this.frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);
		}
	}

	/**
	 * Returns true at the first path whose File.canWrite is false. Because canWrite is also false
	 * for a missing file, a missing path counts as read-only. An empty vector returns false.
	 */
	private boolean isContainReadOnlyFiles(Vector v){
		for(int i=0; i< v.size(); i++){
			String fileName = (String)v.elementAt(i);
			if (!(new File(fileName)).canWrite())
				return true;
		}

		return false;
	}

	/**
	 * Removes every file in every temporary folder with onlyFromCatalog false, then switches the
	 * temporary-subfolder display on and rebuilds the tree.
	 */
	void menuItemFileCleanTemp_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			cleanMyTempFiles(false);
			if (!menuViewShowTempSub.isSelected()){
				SmFilterOption.setShowTemporarySubFolder(true);
				menuViewShowTempSub.setSelected(true);
			}
			refreshAll();
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

	/**
	 * Walks all catalog folders returned for the "" argument and handles only those typed
	 * cftTemporary. For each one it lists the folder's files with a default filter and passes
	 * their full names to removeFromCatalog together with the caller's onlyFromCatalog flag.
	 */
	private void cleanMyTempFiles(boolean onlyFromCatalog){
		ISmFolders folders = smFileCatalog.getCatalogFolders("");
		int fCount = folders.getCount();
		ISmFolder folder;
		for(int i=0; i<fCount; i++ ){
			folder = folders.getItem(i);
			if (folder.getFolderType()==CatalogFolderTypeEnum.cftTemporary){
				ISmRetrieveFilter filter = smFileCatalog.newSmRetrieveFilter();
				// getCatalogFiles exists only on the raw interface, so the catalog object must
				// also implement ISmFileCatalogRaw, or the cast throws ClassCastException.
				ISmResultItems resItems = ((ISmFileCatalogRaw)smFileCatalog).getCatalogFiles(folder.getPath(), filter);
				int fileCount = resItems.getCount();
				Vector vector = new Vector();   
				for(int j=0; j<fileCount; j++){
					vector.addElement(resItems.getItem(j).getSmFile().getFullName());
				}
				SmFileCatalogWrapper.removeFromCatalog(vector, onlyFromCatalog);
			}
		}


	}


	/**
	 * Needs a current tree selection. Element 1 of its path is the selected workspace node, and
	 * that workspace's id picks the default folder to open.
	 */
	void goToDefaultFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			TreePath treePath = tree.getSelectionPath();
			SmartTreeNode node = (SmartTreeNode) treePath.getPath()[1];

			String path = SmFileCatalogWrapper.getMappedUserDirPath(true, tree.getTreeWorkspace().getId());
			tree.updateUI();
			gotoPath(node, path);
			setControlState();
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

	/**
	 * The temporary-subfolder display is switched on first, rebuilding the tree if it was off. The
	 * temporary path is then opened under root's first child, the private workspace.
	 */
	void goToTempFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			if (!menuViewShowTempSub.isSelected()){
				SmFilterOption.setShowTemporarySubFolder(true);
				menuViewShowTempSub.setSelected(true);
				refreshAll();
			}

			String path = SmFileCatalogWrapper.getMappedUserDirPath(false, "");
			tree.updateUI();
			gotoPath((SmartTreeNode) root.getChildAt(0), path);
			setControlState();
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

	/**
	 * Moves to the catalog folder after the current selection, in SmartSortedFolders order for the
	 * selected workspace. Temporary subfolders are included only when they are shown. When the
	 * search lands back on the current folder, e28812 offers to wrap around to the first folder.
	 */
	void goToNextBrarilioFolder_actionPerformed(ActionEvent e) {

		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			TreePath treePath = tree.getSelectionPath();
			SmartTreeNode rootNode = (SmartTreeNode) treePath.getPath()[1]; // get workspace dir node
			SmartTreeWorkspace wsNode = tree.getTreeWorkspace();   // get current workspace
			SmartTreeNode chNode = (SmartTreeNode) treePath.getLastPathComponent();  // get selected folder node
			SmartTreeItem selection = (SmartTreeItem)chNode.getUserObject();         // get selected folder item
			ISmFolders folders  = smFileCatalog.getCatalogFolders(wsNode.getId());   // get workspace folders
			SmartSortedFolders sortedFolders = new SmartSortedFolders(folders, SmFilterOption.getIsShowTemporarySubFolder());
			String nextBRARILIOFolder = "";    // next folder in order
			// Starting from the workspace node itself, "" is passed so that the search begins at
			// the first folder.
			if (rootNode == chNode ){           // if current selected  folder is workspace root folder
				nextBRARILIOFolder = sortedFolders.getNextBRARILIOFolder("");
			}else{
				nextBRARILIOFolder = sortedFolders.getNextBRARILIOFolder(selection.getPath());

				// Outside flat view, network drives are skipped by asking for the folder after
				// them, up to the last folder; network drives up to it leave no next folder.
				while(SmartUtils.isNetworkDrive(nextBRARILIOFolder) && !SmViewType.getIsFlatView() && !nextBRARILIOFolder.equals(sortedFolders.getLastFolder())){
					nextBRARILIOFolder = sortedFolders.getNextBRARILIOFolder(nextBRARILIOFolder);
				}
				// If the last candidate is still a network drive, the current path is used
				// instead. It then equals the selection and leads to the wrap-around prompt.
				if(SmartUtils.isNetworkDrive(nextBRARILIOFolder) && !SmViewType.getIsFlatView()){
					nextBRARILIOFolder = selection.getPath();
				}
			}

			// Any folder other than the current one is opened directly, with the enabled actions
			// updated afterwards.
			if (!SmartUtils.fileCompareOSDepend(nextBRARILIOFolder, selection.getPath())){
				tree.updateUI();
				gotoPath(rootNode, nextBRARILIOFolder);
				setControlState();
			} else
			if (SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28812", null), this.frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons)== SmartErrorMessage.YES_OPTION){  //yes
				// The wrap-around also skips network drives outside flat view, in the same way as
				// the forward search.
				nextBRARILIOFolder = sortedFolders.getFirstFolder();
					while(SmartUtils.isNetworkDrive(nextBRARILIOFolder) && !SmViewType.getIsFlatView() && !nextBRARILIOFolder.equals(sortedFolders.getLastFolder())){
						nextBRARILIOFolder = sortedFolders.getNextBRARILIOFolder(nextBRARILIOFolder);
					}

					tree.updateUI();
					gotoPath(rootNode, nextBRARILIOFolder);
					setControlState();


			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

	/**
	 * Remembers the selected node's path and its workspace id, empties root, rebuilds the entry
	 * maps and both workspace sections, re-expands the nodes that were open, and finally opens the
	 * remembered path again. With no earlier selection it opens the default folder of the first
	 * workspace.
	 */
	private void refreshAll(){
		SmartUtils.getLogger(this).info("Start");
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			TreePath treePath = tree.getSelectionPath();

			String wsId = "";
			String path = null;
			if(treePath != null){
				   SmartTreeNode node = (SmartTreeNode) treePath.getLastPathComponent();    //get selected node
				   path = node.getUserObject().getPath();
				   // Element 1 of the node's path is its workspace node. When the selection is
				   // root itself, which has no parent, wsId stays "".
				   if (node.getParent()!=null){
					   SmartTreeNode wsRootnode = (SmartTreeNode) node.getPath()[1]; // get workspace dir node
					   wsId = ((SmartTreeWorkspace)wsRootnode.getUserObject()).getId();// current selected workspace
				   }
			}

			if (root != null){
				root.removeAllChildren();
				try{
					SmartUtils.getLogger(this).info("init all workspaces");
					SmFileCatalogWrapper.entriesFiller();
					setupPrivateWorkspace();
					setupSharedWorkspace();
					SmartUtils.getLogger(this).info("expand all nodes that was expanded");
					
					// Table updates stay off while old nodes are re-expanded, so the many
					// selections made during expansion do not refill the table. They are switched
					// back on before the final selection.
					treeSelectionListener.setShouldUpdateTable(false);
					expandOldNodes();
					TreePath path1 = tree.getSelectionPath();
					tree.clearSelection();
					treeSelectionListener.setShouldUpdateTable(true);
					tree.setSelectionPath(path1);
					tree.updateUI();

					// The workspace is found again by id because the old nodes were discarded. If
					// it no longer exists, the first workspace is used.
					SmartTreeNode wsRootnode = SmartTreeUtils.getWSbyId(root, wsId);
					if(wsRootnode == null){
						wsRootnode = (SmartTreeNode)root.getFirstChild();
					}
					// A path that no longer exists in the rebuilt tree is followed only as far as
					// its components match, and then nothing more is expanded.
					if(path != null)
						gotoPath(wsRootnode, path);
					else 
						expandDefaultFolder(wsRootnode);
					
				}catch(SmartTreeItemException e){
					e.printStackTrace();
				}
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
			SmartUtils.getLogger(this).info("End refreshAll");
		}
	}

	/**
	 * Re-expands every node that SmartTreeUtils recorded as expanded. Those nodes belong to the
	 * tree that refreshAll just cleared, so getRoot returns their old, now detached workspace
	 * node. Its id finds the matching new workspace node, and the old path is reopened there.
	 */
	private void expandOldNodes(){
		int sz = SmartTreeUtils.getExpandedNodeCount();
		for(int i=0; i<sz; i++){
			SmartTreeNode node = SmartTreeUtils.getExpandedItem(i);
			SmartTreeNode root = (SmartTreeNode)node.getRoot();
			// Recorded nodes whose top ancestor is not a workspace node are skipped.
			if (root!=null && root.getUserObject() instanceof SmartTreeWorkspace){
				SmartTreeWorkspace wsItem = (SmartTreeWorkspace)root.getUserObject();
				SmartTreeNode wsRootnode = SmartTreeUtils.getWSbyId(this.root, wsItem.getId());
				String path = node.getUserObject().getPath();
				tree.updateUI();
				gotoPath(wsRootnode, path);
			}
		}
	}
	/**
	 * Moves to the catalog folder before the current selection, in SmartSortedFolders order. When
	 * no earlier folder exists, or the earlier one is a network drive outside flat view, e28813
	 * offers to wrap around to the last folder.
	 */
	void goToPreviousBrarilioFolder_actionPerformed(ActionEvent e) {
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			TreePath treePath = tree.getSelectionPath();
			SmartTreeNode wsNode = (SmartTreeNode) treePath.getPath()[1]; // get workspace dir node

			SmartTreeWorkspace wsItem = (SmartTreeWorkspace)wsNode.getUserObject();
			SmartTreeNode chNode = (SmartTreeNode) treePath.getLastPathComponent();
			SmartTreeItem selection = (SmartTreeItem)chNode.getUserObject();         // get selected folder item
			
			ISmFolders folders  = smFileCatalog.getCatalogFolders(wsItem.getId());   // get workspace folders
			SmartSortedFolders sortedFolders = new SmartSortedFolders(folders, SmFilterOption.getIsShowTemporarySubFolder());
			
			String previousBRARILIOFolder = "";
			// On the workspace node itself, the previous folder is set to the current path. The
			// equality test below then goes straight to the wrap-around prompt.
			if (wsNode == chNode ){             // if current selected object is workspace name
				previousBRARILIOFolder = selection.getPath();
			}else{
				previousBRARILIOFolder = sortedFolders.getPreviousBRARILIOFolder(selection.getPath());
			}

			//do not allow a network drive as the previous folder outside flat view
			if (SmartUtils.fileCompareOSDepend(previousBRARILIOFolder, selection.getPath())||
					(SmartUtils.isNetworkDrive(previousBRARILIOFolder) && !SmViewType.getIsFlatView())){
				// Unlike the forward search, a network drive reached by wrapping to the last
				// folder is not skipped.
				if (SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28813", null), frmSFEApplication, SmartErrorMessage.YES_NO_OPTION, SmartErrorMessage.QUESTION_MESSAGE, errMessageButtons)==SmartErrorMessage.YES_OPTION){  //yes

					previousBRARILIOFolder = sortedFolders.getLastFolder();
					tree.updateUI();
					gotoPath(wsNode, previousBRARILIOFolder);
					setControlState();
				}
			}else{
				tree.updateUI();
				gotoPath(wsNode, previousBRARILIOFolder);
				setControlState();
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}

    /**
     * Each display handler updates the check items and the switch-button tooltip, sets the static
     * view type, and rebuilds the tree, because the three views build different node structures.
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
     * Full view switches to filtered. Filtered and flat views both switch to full.
     */
    void menuSwitchView_actionPerformed(ActionEvent e) {
		if (SmViewType.getIsFullView())
			treeDisplayMenuFiltered_actionPerformed(e);
		else
			treeDisplayMenuFull_actionPerformed(e); 
    }

	/**
	 * Only sets the hourglass cursor and restores it straight away. No catalog call is made.
	 */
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
	 * Toggles each row separately, so rows that were selected become unselected and the rest
	 * become selected.
	 */
	void menuEditInvert_actionPerformed(ActionEvent e) {
		int count = smTable.getRowCount();
		for(int i=0; i<count; i++){
			if (!smTable.isRowSelected(i))
				smTable.addRowSelectionInterval(i, i);
			else
				smTable.removeRowSelectionInterval(i, i);
		}
	}

	/**
	 * Clears the selection, then selects every row whose state icon SmartIconsUtils matches to the
	 * given icon file name. Outside the file-list view (four columns or fewer) the selection stays
	 * empty.
	 */
	private void selectRowByState(String selectedState){
		smTable.clearSelection();
		if (smTable.getColumnCount()> 4){
			int rCount = smTable.getRowCount();
			for (int i=0; i<rCount; i++){
				ImageIcon icon = smTable.getStateIcon(i);
				if(SmartIconsUtils.getIsIconInType(icon, selectedState)){
					smTable.addRowSelectionInterval(i,i);
				}
			}
		}
	}

	/**
	 * Each Select handler passes the icon file name of one local state to selectRowByState.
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
	 * Looks up catalog items for the selected files and opens profile cards only when at least one
	 * item comes back.
	 */
	void menuViewShowProfileCard_actionPerformed(ActionEvent e) {
		SmartUtils.getLogger(this).info("Start ShowProfileCard");
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			ISmResultItems resultItems = getSmResultItemsFromSelectedFiles();
			if (resultItems.getCount()>0){
				SmartUtils.getLogger(this).info("ShowProfileCard");
				showMultipleProfileCard(resultItems);
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
	}
 
	/**
	 * Returns null when no folder is selected or when the table reports no selected files.
	 * Otherwise it asks the catalog for every selected file by full name, with all components
	 * retrieved.
	 */
	private ISmResultItems getSmResultItemsFromSelectedFiles(){
		SmartUtils.getLogger(this).info("Start getSmResultItemsFromSelectedFiles");
		String fullFileName = tree.getSelectedPath();
		if (fullFileName == null){
			SmartUtils.getLogger(this).info("getSmResultItemsFromSelectedFiles() fullFileName==null");
			return null;
		}else{
			String[] selectedFiles = smTable.getSelectedFiles(fullFileName);
			if(selectedFiles==null) {
				SmartUtils.getLogger(this).info("getSmResultItemsFromSelectedFiles() selectedFiles==null");
				return null;
			}
			// Files are identified by full name. Each name is the folder path passed through
			// slashPath with the table's file name appended.
			ISmFileIdentifiers fIDs = smFileCatalog.newSmFileIdentifiers();
			fIDs.setKeyType(CatalogKeyTypeEnum.cktFullName);
			for (int i = 0; i< selectedFiles.length; i++){
				fIDs.add(SmartUtils.slashPath(fullFileName)+selectedFiles[i]);
				SmartUtils.getLogger(this).info("add "+selectedFiles[i]);
			}
			ISmRetrieveFilter filter = smFileCatalog.newSmRetrieveFilter();
			filter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
			return smFileCatalog.getFileItems(fIDs, filter);
		}
	}

	/**
	 * Copies every item that returned crcSuccess into a new ISmFiles set, keeping its file id and
	 * component names. Failed items are skipped. The browser opens whenever the input count is
	 * above zero, even if none of the items succeeded.
	 */
	private void showMultipleProfileCard(ISmResultItems resultItems){
		ISmFiles smFiles = smFileCatalog.newSmFiles();
		int resultItemsCnt = resultItems.getCount();
		if (resultItemsCnt > 0){
			ISmResultItem resultItem;
			for (int i=0; i<resultItemsCnt; i++){
				resultItem = resultItems.getItem(i);
				if (resultItem.getReturnCode()==CatalogReturnCodeEnum.crcSuccess ){
					ISmFile smFile = resultItem.getSmFile();
					ISmFile addedSmFile = smFiles.add(smFile.getFullName());
					addedSmFile.setFileId(smFile.getFileId());

					ISmComponents smComps = smFile.getComponents();
					ISmComponents addedSmComps = addedSmFile.getComponents();
					int smCompsCnt = smComps.getCount();
					// A file without components still gets one component with an empty name, so
					// every copied file carries at least one component.
					if (smCompsCnt == 0)
						addedSmComps.add("");
					else
						for(int j=0; j<smCompsCnt; j++){
							addedSmComps.add(smComps.getItem(j).getName());
						}
				}
			}
			// Both addresses are built by appending fixed paths to serverName: the redirect page,
			// and the profile-card URL given to init.
			SmHtmlBrowser smHtmlBrowser = new SmHtmlBrowser(serverName+"/Webeditor/AddonRedirect.aspx", serverName+profileCardURL, browserName);
			smHtmlBrowser.executeProfileCardForSmFiles(smFiles, usId, sessionId);
		}
	}

	/**
	 * Finds the catalog files that reference the single selected file, searching every folder of
	 * the selected workspace. Any matches open as profile cards. With none, error e28802 is shown.
	 */
	void menuViewShowOwnerObjects_actionPerformed(ActionEvent e) {
		ISmResultItems resultItems = null;
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
		try{
			SmartTreeWorkspace wsItem = tree.getTreeWorkspace();
			ISmFolders sFolders = smFileCatalog.getCatalogFolders(wsItem.getId());
			ISmFolderIdentifiers fids = smFileCatalog.newSmFolderIdentifiers();
			int sz = sFolders.getCount();
			for (int i=0; i<sz; i++)
				fids.add(sFolders.getItem(i).getPath());

			String curfolder = tree.getSelectedPath();
			// Uses the table's single selected row. setFilesSelectedState enables this action only
			// for one selected row in a referenced state.
			String selecteditem = smTable.getFileName(smTable.getSelectedRow());
			String referencedFilePath = curfolder+File.separator+selecteditem;
			ISmRetrieveFilter rFilter = smFileCatalog.newSmRetrieveFilter();
			rFilter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
			// getReferencingFileItems exists only on the raw interface, so the catalog must also
			// implement ISmFileCatalogRaw.
			resultItems = ((ISmFileCatalogRaw)smFileCatalog).getReferencingFileItems(referencedFilePath, fids, rFilter);
			if (resultItems.getCount()>0){
				showMultipleProfileCard(resultItems);
			}else{
				SmartErrorMessage.showMessageDialog(this, smFileExplorerErrors.getNLSError("e28802", null), this.frmSFEApplication, SmartErrorMessage.DEFAULT_OK_OPTION, SmartErrorMessage.ERROR_MESSAGE, errMessageButtons);
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}
		
	}

	/**
	 * The tree is rebuilt first. Turning the option on then also jumps to the temporary folder,
	 * which refreshes again only if the flag was still off.
	 */
	void menuViewShowTempSub_actionPerformed(ActionEvent e) {
		SmFilterOption.setShowTemporarySubFolder(menuViewShowTempSub.isSelected());
		refreshAll();
		if (menuViewShowTempSub.isSelected())
			goToTempFolder_actionPerformed(e);
	}

	/**
	 * Filter changes do not rebuild the tree. tree.reselect re-applies the selection so the table
	 * is filtered with the new flag.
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
	 * Turns every filter option on, both the check items and the static flags, then reselects once
	 * so the table refreshes a single time.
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
    }

	void menuHelpAbout_actionPerformed(ActionEvent e) {


    }

	/**
	 * Builds the menu bar from the field items and attaches their listeners. Each call adds the
	 * listeners again, so it should run once per instance. The Tools menu appears only when
	 * BrariLioFileExplorerApplet.isOfflineEnable returns true.
	 */
	public JMenuBar createMenu() {
//  File Menu
		JMenuBar mainMenu = new JMenuBar();

		// The File menu gets the original items. The copies ending in "1" get the same listeners
		// and accelerators here but sit in the popup menu.
		menuFile.add(menuOpenFile);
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

		// Ctrl+O opens the single selected file, which is the same action as a double click.
		menuOpenFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false));
		menuOpenFile1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false));
		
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
		// The Delete key with no modifier runs the same delete handler as the menu item, the popup
		// item and the toolbar button.
		menuItemFileDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menuItemFileDelete1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        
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

//  Edit menu

    menuEdit.add(menuEditSelectAll);
    menuEditSelectAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuEditSelectAll_actionPerformed(e);
      }
    });
    menuEditSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK, false));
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

//   View menu
    menuView.add(menuViewShowProfileCard);
    menuViewShowProfileCard.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuViewShowProfileCard_actionPerformed(e);
      }
    });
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
    menuView.addSeparator();

    menuView.add(menuViewTreeDisplay);
    menuView.addSeparator();
    
	menuView.add(menuViewShowTempSub);
	menuViewShowTempSub.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
			menuViewShowTempSub_actionPerformed(e);
		}
	});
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
    
    // Items for view tree menu 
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

    // Refresh item and View Go To menu items
    menuView.add(menuViewRefresh);
       menuViewRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
              menuViewRefresh_actionPerformed(e);
            }
    });
    // F5 rebuilds the whole tree through refreshAll.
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
    // Ctrl+N and Ctrl+P move to the next and the previous catalog folder.
    goToNextBrarilioFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK, false));
    menuViewGoTo.add(goToPreviousBrarilioFolder);
       goToPreviousBrarilioFolder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
              goToPreviousBrarilioFolder_actionPerformed(e);
            }
    });
    goToPreviousBrarilioFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK, false));

//    Help
    menuHelp.add(menuHelpHelp);
      menuHelpHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuHelpHelp_actionPerformed(e);
      }

    });
    // Tools
    choosColumnsMenu.addActionListener(new java.awt.event.ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		showChooseColumns();
    	}
    });
    // The check state comes from the saved preference, so the menu matches the last choice made
    // with showComponents.
    showBrariLioAttr.setSelected(SmOffLineExplorerPref.getInstance().isShowBrarilioAttr());
    showBrariLioAttr.addActionListener(new java.awt.event.ActionListener() {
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


    menuTools.add(downloadMenuItem);
    menuTools.add(choosColumnsMenu);
    menuTools.add(showBrariLioAttr);
    // Adding actionListeners
    downloadMenuItem.addActionListener(new java.awt.event.ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		menuItemDownloadOfflineAttr_actionPerformed(e);
    	}
    });
    
//  Adding to menuBar
    mainMenu.add(menuFile);
    mainMenu.add(menuEdit);
    mainMenu.add(menuView);
    // The Tools menu, with the download, column chooser and attribute toggle items, is added only
    // when offline support is enabled.
    if(BrariLioFileExplorerApplet.isOfflineEnable()){
    	mainMenu.add(menuTools);
    }
    return mainMenu;
  }

    /**
     * The previous, next and refresh buttons are local to each call. Open, delete, profile card
     * and owner objects are fields because setFolderSelectedState and setFilesSelectedState enable
     * and disable them.
     */
    public JToolBar createToolbar() {
        JToolBar toolBar =  new JToolBar();
       	toolBar.setFloatable(false);
       	toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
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
    	btnShowProfileCard.setToolTipText(hintShowProfileCard);
    	toolBar.add(btnShowProfileCard);
        btnShowProfileCard.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            menuViewShowProfileCard_actionPerformed(e);
        }
       });


    	btnShowOwnerObjects.setToolTipText(hintShowOwnerObject);
    	toolBar.add(btnShowOwnerObjects);
    	btnShowOwnerObjects.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			menuViewShowOwnerObjects_actionPerformed(e);
    		}
    	});
     	toolBar.addSeparator();

        return toolBar;
    }

    /**
     * Used in both modes. It holds the view switch and set-as-default buttons, plus the download
     * button when offline support is enabled.
     */
    public JToolBar createShareToolBar() {
        JToolBar toolBar =  new JToolBar();
       	toolBar.setFloatable(false);
       	toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));

        toolBar.add(btnSwitchView);
        btnSwitchView.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            menuSwitchView_actionPerformed(e);
        }
       });
        toolBar.addSeparator();
        
        JButton btnSetAsDefault = new JButton(SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif"));
        btnSetAsDefault.setToolTipText(hintSetAsDefault);
        toolBar.add(btnSetAsDefault);
        btnSetAsDefault.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		menuItemFileSetAsDefault_actionPerformed(e);
        	}
        });

        if(BrariLioFileExplorerApplet.isOfflineEnable()){
        	toolBar.addSeparator();
        	btnDownloadOfflineAttr.setToolTipText(hintDownloadOffLine);
        	toolBar.add(btnDownloadOfflineAttr);
        	btnDownloadOfflineAttr.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			menuItemDownloadOfflineAttr_actionPerformed(e);
        		}
        	});
        }

        return toolBar;
    }
// canSetTempFolder - is it possible to set tempFolder ?

private boolean canSetTempFolder(String path){
	// Refuses the path when fileindexOfOSDepend reports it within the path that
	// getMappedUserDirPath returns for arguments true and "". The same call supplies the folder
	// that expandDefaultFolder opens.
	String tmpFolder = SmFileCatalogWrapper.getMappedUserDirPath(true,  "");
	if ( SmartUtils.fileindexOfOSDepend(tmpFolder, path) != -1)
		return false;
	return true;
}

/**
 * Flat view matches the full path against the direct children of the node. The other views split
 * the path into components and descend through the tree one component at a time.
 */
public void gotoPath(SmartTreeNode node, String path){

	if(SmViewType.getIsFlatView())
		digNodeInFlat(node, path);
	else
		digNodeInTree(node, TokenString(path));
}

/**
 * Splits on "/" when one appears after the first character, and on File.separator otherwise. The
 * components come back in reverse order, with the top-level component last.
 */
private String[] TokenString(String path){

	String tokenArg = (path.indexOf("/")>0)? "/" : File.separator;
	StringTokenizer tokens = new StringTokenizer(path, tokenArg);
	String[] tokenStr = null;
    // for windows
    if (SmartUtils.getIsWindows()){
	  // The index is evaluated before nextToken consumes a token, so the first token lands at the
	  // end of the array. "C:\work\a" gives three tokens and becomes ["a", "work", "C:"].
	  tokenStr = new String[tokens.countTokens()];
	while (tokens.hasMoreElements()){
		tokenStr[tokens.countTokens() - 1]= tokens.nextToken();
	}
    }else{
      // for unix OS the root separator is kept as the last element
      tokenStr = new String[tokens.countTokens() + 1];
      // On Unix-like systems the array has one extra slot, which holds the root separator as the
      // top component. "/home/u" becomes ["u", "home", "/"].
      tokenStr[tokens.countTokens()] = File.separator;

      while (tokens.hasMoreElements()){
        tokenStr[tokens.countTokens() -1] = tokens.nextToken();
      }
    }
  return tokenStr;
}

/**
 * Matches the last array element against the node's children. It expands and recurses with the
 * remaining components, and once none are left it selects the node it has reached.
 */
private void digNodeInTree(SmartTreeNode node, String[] pathExt){

	if (pathExt == null || pathExt.length==0){
		tree.setSelectionPath(new TreePath(node.getPath()));
		return;
	}
	//test if top catalog is windows drive letter
	String curName = pathExt[pathExt.length-1];
	// A drive component such as "C:" gets File.separator appended, becoming "C:\", so it matches
	// the path of a file-system root node.
	curName = (curName.indexOf(":")>0)?curName+File.separator:curName;
	String[] restPath = null;
	// The remaining components are the array without its last element. When only one component was
	// left, restPath stays null and the next call selects.
	if (pathExt.length>1){
		restPath = new String[pathExt.length-1];
		System.arraycopy(pathExt, 0, restPath, 0, restPath.length);
	}

	SmartTreeNode chNode;
	for (Enumeration i = node.children(); i.hasMoreElements();){
	   chNode = (SmartTreeNode)i.nextElement();
	   
	   // An exact match expands and recurses without stopping the loop, so later children are
	   // still compared with the same component.
	   if (SmartUtils.fileCompareOSDepend(chNode.getUserObject().getPath(), curName)){
	   		tree.expandNodeInternal(chNode);
	   		digNodeInTree(chNode, restPath);
	   } else
	   	if (SmartUtils.fileindexOfOSDepend(chNode.getUserObject().getPath(), curName)!=-1)
	   	if (SmartUtils.fileEndsWithOSDepend(chNode.getUserObject().getPath(), curName)){
	   		// A child that contains the component and ends with it is treated as a match, and the
	   		// loop stops after descending into it.
	   		tree.expandNodeInternal(chNode);
	   		digNodeInTree(chNode, restPath);
	   		break;
	   	}else{
	   		// A child that contains the component without ending with it makes the search drop
	   		// this component and try the remaining ones on the same node.
	   		digNodeInTree(node, restPath);
	   		break;
	   	}
	}
}

/**
 * Expands every direct child whose path equals the given path. Nothing is selected here, and a
 * null path does nothing.
 */
private void digNodeInFlat(SmartTreeNode node, String path){

	if (path == null)
		return;

	for (Enumeration i = node.children(); i.hasMoreElements();){
	   SmartTreeNode chNode = (SmartTreeNode)i.nextElement();
	   if (SmartUtils.fileCompareOSDepend(chNode.getUserObject().getPath(), path))
	   		tree.expandNodeInternal(chNode);
	}
}

  //********************* Fill Pop up Menu ***********************************************
  private void CreatePopUpMenu() {

      // Holds the popup copies of Open, Delete, Show Profile Card and Show Owner Objects.
      jpm.add(menuOpenFile1);
      jpm.add(menuItemFileDelete1);
      jpm.addSeparator();
      jpm.add(menuViewShowProfileCard1);
      jpm.add(menuViewShowOwnerObjects1);
  }
  
  /**
   * The row under the pointer is computed but not used, so the popup acts on whatever rows were
   * already selected.
   */
  private void rightClickMouseClicked(MouseEvent e){
	  	if (SwingUtilities.isRightMouseButton(e)){
	           smTable.rowAtPoint(e.getPoint());
	           jpm.show((Component)e.getSource(), e.getX(), e.getY());
    }
  }

    /**
     * Shows the last update date that SmUtils reports for the folder selected in the tree.
     */
    private void showLastUpdateDate(){
	    String path = tree.getSelectedPath();
	    statusBar.showLastUpdate(SmUtils.getLastUpdateDate(path));

    }

	/**
	 * Looks up the selected files in the catalog and returns early when there is no selection or
	 * no file. Otherwise it resizes the columns of attributesTable. The cursor is restored on both
	 * paths.
	 */
	private void showAttributes(){
		SmartUtils.getLogger(this).info("showAttributes");
			Cursor currentCursor = SmartCursorSetting.getCursor();
			SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);
			ISmResultItems resultItems = getSmResultItemsFromSelectedFiles();
			if (resultItems == null){
				SmartCursorSetting.setCursor(currentCursor);
				return;
			}
			setDefaultSizes();
			SmartCursorSetting.setCursor(currentCursor);
	}

	public JTable getTable(){
		return smTable;
	}

    /**
     * A column's width is the larger of its header width times 1.1 and its widest cell, and that
     * result is widened by another 10%. For a 50-pixel header and an 80-pixel widest cell: max(55,
     * 80) = 80, then 88. A table with no rows is left unchanged.
     */
    private void setDefaultSizes(){
	TableModel tableModel = attributesTable.getModel();

        if (tableModel.getRowCount()==0)    // if nothing to calculate
            return;

        TableColumnModel cModel = attributesTable.getTableHeader().getColumnModel();

        int fullWithColumn = 0;

        for (int i=0; i<cModel.getColumnCount(); i++){
            String strHeader = cModel.getColumn(i).getHeaderValue().toString();
            int columnWidth = (int)(SwingUtilities.computeStringWidth(attributesTable.getFontMetrics(attributesTable.getFont()), strHeader) * 1.1);
            for (int j=0; j<tableModel.getRowCount(); j++){
                String strValue = "";
                if (attributesTable.getValueAt(j,i)!=null)
                        strValue = attributesTable.getValueAt(j,i).toString();
                int cellWidth = SwingUtilities.computeStringWidth(attributesTable.getFontMetrics(attributesTable.getFont()), strValue);
                if (cellWidth > columnWidth)
                    columnWidth = cellWidth;
            }
            columnWidth = (int)(columnWidth * 1.1);
	    fullWithColumn += columnWidth;

            cModel.getColumn(i).setPreferredWidth(columnWidth);
        }
	// horisontal scroll - bar
	if (attributesTable.getParent().getWidth() < fullWithColumn)
		attributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	else
		attributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    }

	/**
	 * A left click refreshes the attributes for the rows now selected.
	 */
	private void leftClickMouseClicked(MouseEvent e){

	    if (SwingUtilities.isLeftMouseButton(e))
		showAttributes();

	}

	private void appletMouseClicked(MouseEvent e){
		setControlState();
	}

	/**
	 * Any selected table row means file actions. Otherwise the folder state is applied.
	 */
	private void setControlState(){

		if (smTable.getSelectedRowCount()>0){
			setFilesSelectedState();
		}else{
			setFolderSelectedState();
		}

	}

	/**
	 * Disables every file action, then enables the folder actions for the selected tree node. Set
	 * As Temporary Folder is allowed only inside the project workspace, and neither folder action
	 * is allowed on a workspace node itself.
	 */
	public void setFolderSelectedState(){
		Cursor currentCursor = SmartCursorSetting.getCursor();
		SmartCursorSetting.setCursor(SmartCursorSetting.hourGlassCursor);

		try{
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

			TreePath treePath = tree.getSelectionPath();
			if (treePath != null) {
				SmartTreeNode selection = (SmartTreeNode) treePath.getLastPathComponent(); 	    //get selected node
				SmartTreeWorkspace wsItem = tree.getTreeWorkspace();
				SmartTreeNode wsRootnode = (SmartTreeNode) treePath.getPath()[1]; // get workspace dir node

		           if (wsItem.getId().length()==0){ // Project WorkSpace
		        	   menuItemFileSetAsTemp.setEnabled(true);
		           }else{
		        	   menuItemFileSetAsTemp.setEnabled(false);
		           }

		           if (wsRootnode == selection){  //if current selected folder is work space root
						menuItemFileSetAsTemp.setEnabled(false);
						menuItemFileSetAsDefault.setEnabled(false);
		           }else{
		        	   menuItemFileSetAsDefault.setEnabled(true);
		           }
			}
		}finally{
			SmartCursorSetting.setCursor(currentCursor);
		}

	}

	/**
	 * Works only with exactly one selected row. The file path is built from the tree's selected
	 * folder and the row's file name and passed to FileOpenApplet.
	 */
	private void openOperationExecute(){

		if (smTable.getSelectedRowCount() == 1){
			String fileName = smTable.getFileName(smTable.getSelectedRow());
			String folder = tree.getSelectedPath();
			FileOpenApplet op = new FileOpenApplet();
			op.openOperaionExecute(SmartUtils.slashPath(folder) + fileName, false, null);
		}

	}

	/**
	 * Gathers the paths of every SmartTreeFolder entry in the flat entry map. With
	 * containOfflineFolder set, it keeps only the folders that SmUtils reports as containing an
	 * offline folder.
	 */
	private Vector getSmTeamFolder(boolean containOfflineFolder){

		Vector folders = new Vector();

		MapPlatformDepend allTreeNodes = SmFileCatalogWrapper.getSmFileCatalogTreeFlatEntries();
		
		Object[] keys = allTreeNodes.keySet().toArray();   // list of all name of nodes
		for (int i=0; i< keys.length; i++){            // node name

			Object tmp = allTreeNodes.get(keys[i].toString());
			if (tmp instanceof SmartTreeFolder){
				SmartTreeFolder folderItem = (SmartTreeFolder) tmp;

				if (!containOfflineFolder || SmUtils.isContainOfflineFolder(folderItem.getPath()))
					folders.addElement(folderItem.getPath());
			}
		}

		return folders;
	}

    /**
     * A null result from the chooser means no choice was made, so nothing is saved. Otherwise the
     * table layout is stored in the preferences and the tree is rebuilt.
     */
    protected void showChooseColumns(){

    	SmOffLineExplorerPref pref = SmOffLineExplorerPref.getInstance();
    	if (ColumnsChooser.chooseColums(pref.getColums(), this.smFileExplorerNLS)==null){
    		return;
    	}
		pref.saveTablePref(smTable);
		refreshAll();
    }

    protected void releaseLicense(){

    }

    protected void getLicense(){

    }

    /**
     * Stores the check state in the preferences, then rebuilds the tree so the table shows or
     * hides the attributes.
     */
    protected void showComponents(){
    	SmOffLineExplorerPref pref = SmOffLineExplorerPref.getInstance();
    	pref.showBrarilioAttr(showBrariLioAttr.isSelected());
    	refreshAll();
    }

	/**
	 * Enables open and delete for any file selection. Several selected rows disable owner objects.
	 * For one row in online list view, the profile card is allowed unless the file is absent or
	 * undefined, and owner objects only in a referenced state. In offline mode or outside the list
	 * view, those actions keep their previous state.
	 */
	public void setFilesSelectedState(){
		menuOpenFile.setEnabled(true);
		menuOpenFile1.setEnabled(true);
		menuItemFileDelete.setEnabled(true);
		menuItemFileDelete1.setEnabled(true);
		btnOpenFile.setEnabled(true);
		btnDelete.setEnabled(true);


		boolean multiSelection = false;
		if (smTable.getSelectedRowCount() > 1){
			multiSelection = true;
		}

		if(multiSelection){
			menuViewShowOwnerObjects.setEnabled(false);
			menuViewShowOwnerObjects1.setEnabled(false);
			btnShowOwnerObjects.setEnabled(false);
		}else if (!offlineMode && smTable.getColumnCount()> 4 ){
					ImageIcon icon = smTable.getStateIcon(smTable.getSelectedRow());

					boolean canShowProfileCard = !(SmLocalState.getIsLocalStateAbsent(icon)
												|| SmLocalState.getIsLocalStateUndefined(icon));
					menuViewShowProfileCard.setEnabled(canShowProfileCard);
					menuViewShowProfileCard1.setEnabled(canShowProfileCard);
					btnShowProfileCard.setEnabled(canShowProfileCard);

					boolean canShowOwnerObjects = (SmLocalState.getIsLocalStateCheckedOutRef(icon)
												|| SmLocalState.getIsLocalStateCheckedOutOtherUserRef(icon)
												|| SmLocalState.getIsLocalStateCheckedInRef(icon));
					menuViewShowOwnerObjects.setEnabled(canShowOwnerObjects);
					menuViewShowOwnerObjects1.setEnabled(canShowOwnerObjects);
					btnShowOwnerObjects.setEnabled(canShowOwnerObjects);
		}else if (!offlineMode && smTable.getColumnCount()> 4 ){
					menuViewShowOwnerObjects.setEnabled(false);
					menuViewShowOwnerObjects1.setEnabled(false);
					btnShowOwnerObjects.setEnabled(false);
		}

		SmartTreeWorkspace wsItem = tree.getTreeWorkspace();

		// Transfer Ownership stays disabled in the project workspace. In shared workspaces it is
		// allowed only for a single selected file.
		if (wsItem.getId().length()==0) // Project WorkSpace
			menuTransferOwnership.setEnabled(false);
		else
			menuTransferOwnership.setEnabled(!multiSelection);
	}

    /**
     * An empty translation keeps the existing English text. JMenu extends JMenuItem, so menus are
     * relabelled by the same branch as plain items.
     */
    private void setTranslatedControl(String controlName, Object control){
		String translatedName = smFileExplorerNLS.getNLSControl(controlName);
		if (translatedName.length()!=0){
			if (control instanceof JMenuItem)
				((JMenuItem)control).setText(translatedName);

			if (control instanceof String)
				((String)control).replaceAll((String)control, translatedName);
		}
    }

	//get names from NLS file
	private void TranslateControls(){
        // Paired items, such as menuItemFileDelete and menuItemFileDelete1, are translated with
        // the same key so that the menu and popup copies match.
        setTranslatedControl("JAVAMNIVIEWFULLVIEW", treeDisplayMenuFull);
        setTranslatedControl("JAVAMNIVIEWFILTEREDVIEW", treeDisplayMenuFiltered);
        setTranslatedControl("JAVAMNIVIEWFLATVIEW", treeDisplayMenuFlat);
        setTranslatedControl("JAVAMNISHOWTEMPORARYSUBFOLDERS", menuViewShowTempSub);
        setTranslatedControl("JAVAMNIUNDEFINEDFILES", filterOptionUndefinedFiles);
        setTranslatedControl("JAVAMNIABSENTFILES", filterOptionAbsentFiles);
        setTranslatedControl("JAVAMNIACCOMPANIEDFILES", filterOptionAccompniedFiles);

        setTranslatedControl("JAVAMNICHECKEDOUTNEWFILES", filterOptionCheckedOut);
        setTranslatedControl("JAVAMNIVIEWEDFILES", filterOptionViewedFiles);
        setTranslatedControl("JAVAMNIREFERENCED", filterOptionReferenced);
        setTranslatedControl("JAVAMNINOTREFERENCED", filterOptionNotReferenced);
        setTranslatedControl("JAVAMNIFILE", menuFile);
        setTranslatedControl("JAVAMNICLEANMYTEMPORARYFILES", menuItemFileCleanTemp);
        setTranslatedControl("JAVAMNIEDIT", menuEdit);
        setTranslatedControl("JAVAMNIEDITSELECTALL", menuEditSelectAll);
        setTranslatedControl("JAVAMNIEDITUNSELECTALL", menuEditUnselectAll);
        setTranslatedControl("JAVAMNIEDITINVERTSELECTION", menuEditInvert);
        setTranslatedControl("JAVAMNIEDITSELECT", menuSelect);

        setTranslatedControl("JAVAMNIUNDEFINEDFILES", menuSelectUndefinedFiles);
        setTranslatedControl("JAVAMNIABSENTFILES", menuSelectAbsentFiles);
        setTranslatedControl("JAVAMNICOPIEDFILES", menuSelectCopiedFiles);
        setTranslatedControl("JAVAMNIREFERENCED", menuSelectCopiedReferenced);
        setTranslatedControl("JAVAMNINOTREFERENCED", menuSelectCopiedNotReferenced);
        setTranslatedControl("JAVAMNIVIEWEDFILES", menuSelectViewedFiles);
        setTranslatedControl("JAVAMNIVIEW", menuView);
        setTranslatedControl("JAVAMNIVIEWTREEDISPLAY", menuViewTreeDisplay);
        setTranslatedControl("JAVAMNIVIEWFILTEROPTIONS" , menuViewFilterOpt);
        setTranslatedControl("JAVAMNIVIEWCANCELFILTER" , menuViewCancelFilters);
        setTranslatedControl("JAVAMNIVIEWGOTO" , menuViewGoTo);
        setTranslatedControl("JAVAMNIVIEWREFRESH" , menuViewRefresh);
        setTranslatedControl("JAVAMNIVIEWCOPIED" , filterOptionCopied);
        setTranslatedControl("JAVAMNIVIEWGOTODEFAULTFOLDER" , goToDefaultFolder);
        setTranslatedControl("JAVAMNIVIEWGOTOTEMPORARYFOLDER" , goToTempFolder);
        setTranslatedControl("JAVAMNIVIEWGOTONEXTSMARTEAMFOLDER" , goToNextBrarilioFolder);
        setTranslatedControl("JAVAMNIVIEWGOTOPREVIOUSSMARTEAMFOLDER" , goToPreviousBrarilioFolder);
        setTranslatedControl("JAVAMNIHELP" , menuHelp);
        setTranslatedControl("JAVAMNIHELP" , menuHelpHelp);

        setTranslatedControl("JAVAMNIDELETE" , menuItemFileDelete);
        setTranslatedControl("JAVAMNIDELETE" , menuItemFileDelete1);
        setTranslatedControl("JAVAMNISETASTEMPORARYFOLDER" , menuItemFileSetAsTemp);
        setTranslatedControl("JAVAMNISETASDEFAULTWORKINGFOLDER" , menuItemFileSetAsDefault);
        setTranslatedControl("JAVAMNITRANSFEROWNERSHIP" , menuTransferOwnership);
        setTranslatedControl("JAVAMNISHOWPROFILECARD" , menuViewShowProfileCard);
        setTranslatedControl("JAVAMNISHOWPROFILECARD" , menuViewShowProfileCard1);
        setTranslatedControl("JAVAMNISHOWOWNEROBJECTS" , menuViewShowOwnerObjects);
        setTranslatedControl("JAVAMNISHOWOWNEROBJECTS" , menuViewShowOwnerObjects1);
        
        setTranslatedControl("JAVAFILEOPEN" , menuOpenFile);
        setTranslatedControl("JAVAFILEOPEN" , menuOpenFile1);
        
        //tools menu
        menuTools.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSMENU", menuTools.getText()));
        // The Tools items use the two-argument getNLSControl and pass the current English text as
        // the second argument.
        downloadMenuItem.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSDOWNLOAD", downloadMenuItem.getText()));
        choosColumnsMenu.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSCHOOSECOLUMNS", choosColumnsMenu.getText()));
        showBrariLioAttr.setText(smFileExplorerNLS.getNLSControl("JAVATOOLSSHOWSMARTEAMATTR", showBrariLioAttr.getText()));
                

        hintDownloadOffLine = this.smFileExplorerNLS.getNLSControl("JAVAHINTDOWNLOAD", hintDownloadOffLine);
        
        // There is all hints in tool bar
		String translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCLICKFORFULLVIEW");
		// Each hint is replaced only when its key returns a non-empty translation. Otherwise the
		// English default from the field declaration stays.
		if (translatedName.length()!=0)
			hintClickForFullView = translatedName;
		
		translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCLICKFORFILTEREDVIEW");
		if (translatedName.length()!=0)
			hintClickForFilteredView = translatedName;

		translatedName = smFileExplorerNLS.getNLSControl("JAVAMNIDELETE");
		if (translatedName.length()!=0)
			hintDelete = translatedName;

		translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTFILEOPEN");
		if (translatedName.length()!=0)
			hintOpenFile = translatedName;

		translatedName = smFileExplorerNLS.getNLSControl("JAVANAMTHEFOLDERSUNDERTHISLOCATIONAREINACCESSIBLE");
		if (translatedName.length()!=0)
			lblNotAccessible = translatedName;
		
        // The go-to hints join two translations with a space, for example the "Go To" text
        // followed by the next-folder text. They change only when both translations are non-empty.
        translatedName = smFileExplorerNLS.getNLSControl("JAVAMNIVIEWGOTO");
        String translatedName2 = smFileExplorerNLS.getNLSControl("JAVAMNIVIEWGOTONEXTSMARTEAMFOLDER");
		if (translatedName2.length()!=0 && translatedName.length()!=0)
			hintGoToNext = translatedName + " "+ translatedName2;

        translatedName2 = smFileExplorerNLS.getNLSControl("JAVAMNIVIEWGOTOPREVIOUSSMARTEAMFOLDER");
		if (translatedName2.length()!=0 && translatedName.length()!=0)
			hintGoToPrev = translatedName + " "+ translatedName2;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAMNIVIEWREFRESH");
		if (translatedName.length()!=0)
			hintRefresh = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAMNISHOWPROFILECARD");
		if (translatedName.length()!=0)
			hintShowProfileCard = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAMNISHOWOWNEROBJECTS");
		if (translatedName.length()!=0)
			hintShowOwnerObject = translatedName;


		translatedName = smFileExplorerNLS.getNLSControl("JAVAMNISETASDEFAULTWORKINGFOLDER");
		if (translatedName.length()!=0)
			hintSetAsDefault = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAFORMAPPLICATIONNAME");
		if (translatedName.length()!=0)
			frmSFEApplication = translatedName;

        // The dialog button labels are replaced by index, in the order OK, Cancel, Yes, No that
        // every dialog relies on.
        translatedName = smFileExplorerNLS.getNLSControl("JAVAOKBUTTON");
		if (translatedName.length()!=0)
			errMessageButtons[0] = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVACANCELBUTTON");
		if (translatedName.length()!=0)
			errMessageButtons[1] = translatedName;

		translatedName = smFileExplorerNLS.getNLSControl("JAVAYESBUTTON");
		if (translatedName.length()!=0)
			errMessageButtons[2] = translatedName;

		translatedName = smFileExplorerNLS.getNLSControl("JAVANOBUTTON");
		if (translatedName.length()!=0)
			errMessageButtons[3] = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCHECKEDOUT");
		if (translatedName.length()!=0)
			hintCheckedOut = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCHECKEDOUTREF");
		if (translatedName.length()!=0)
			hintCheckedOutRef = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCHECKEDOUTOTHERUSER");
		if (translatedName.length()!=0)
			hintCheckedOutOtherUser = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCHECKEDOUTOTHERUSERREF");
		if (translatedName.length()!=0)
			hintCheckedOutOtherUserRef = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCOPIED");
		if (translatedName.length()!=0)
			hintCopied = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTCOPIEDREF");
		if (translatedName.length()!=0)
			hintCopiedRef = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTABSENT");
		if (translatedName.length()!=0)
			hintAbsent = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTUNDEFINED");
		if (translatedName.length()!=0)
			hintUndefined = translatedName;

        translatedName = smFileExplorerNLS.getNLSControl("JAVAHINTACCOMPANIEDFILE");
		if (translatedName.length()!=0)
			hintAccompanied = translatedName;

	}

  /**
   * Empty. Only the no-argument constructor calls it.
   */
  private void jbInit() throws Exception {
  }
}
