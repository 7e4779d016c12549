/*
 * Drives the explorer end to end through its Swing UI, started once as USER by the harness, with
 * every check done on the running window. Each ordered test clicks menus, toolbar buttons, table
 * rows and headers, then checks the tree selection, table rows, state tooltips, files on disk, the
 * catalog's folder settings and the texts of dialogs it answers. All state lives in the statically
 * imported harness members (applet, frame, server, home and the folder constants). A later test
 * therefore relies on what an earlier one deleted, sorted or configured, and running one alone
 * changes the expected lists. The last two tests close and restart the explorer: first to read the
 * saved preferences back, then offline with the server stopped.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava;

import static com.brarilio.client.ui.smarteamfileexplorerjava.ExplorerHarness.*;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartStatusBar;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The explorer's jobs, started once as `main` starts it; each test goes on from the state the one before left. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExplorerTest {
	@BeforeAll
	static void startExplorer() throws Exception {
		// The harness is set up before the explorer starts, and every test below works on this
		// single running instance.
		setUp();
		start(USER);
	}

	@AfterAll
	static void stopServer() {
		// Runs once after the last test; test 12 has already stopped the server by then.
		server.stop();
	}

	static ISmFileCatalog catalog() {
		// Used to check the default and temporary folder paths that the menu commands store.
		return applet.getISmFileCatalog();
	}

	/** The tooltip the table shows with the mouse over the file's state cell. */
	static String tip(String name) throws Exception {
		// The row comes from the position in files(), so the name must be listed; for an absent
		// name indexOf gives -1.
		int row = files().indexOf(name);
		return onEdt(() -> {
			// getColumnIndex looks the column up by its identifier in view order, so this still
			// works after columns move, and it throws if no column is named State.
			Rectangle cell = table().getCellRect(row, table().getColumnModel().getColumnIndex("State"), true);
			// A synthetic move two pixels inside the cell, dispatched on the event thread, makes
			// the table update its tooltip text for that spot.
			table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
			return table().getToolTipText();
		});
	}

	static List<String> sorted(List<String> names) {
		// Used where only the set of names is under test, not the order, which depends on earlier
		// sorting.
		return names.stream().sorted().toList();
	}

	static List<String> selected() throws Exception {
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			// getFileName takes a view row, so the names follow the table's current sort.
			for (int row : table().getSelectedRows())
				names.add(table().getFileName(row));
			return names;
		});
	}

	/** The labels of the tree's top nodes (workspaces) or of a node's children, as shown. */
	static List<String> children(TreeNode node) throws Exception {
		return onEdt(() -> {
			List<String> labels = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++)
				labels.add(node.getChildAt(i).toString());
			return labels;
		});
	}

	static TreeNode workspace(int index) throws Exception {
		// The root's children are the workspaces; index 0 is the first one listed.
		return onEdt(() -> ((TreeNode) tree().getModel().getRoot()).getChildAt(index));
	}

	@Test
	@Order(1)
	void startShowsServerTextsLibraryWorkspacesAndTheDefaultFolder() throws Exception {
		// The start copies the server's texts and native library under home's SmartTemp, so both
		// must be plain files.
		assertTrue(Files.isRegularFile(home.resolve("SmartTemp/.fileExplorer/fileExplorerNLS.properties")));
		assertTrue(Files.isRegularFile(home.resolve("SmartTemp/5.19.4.10/FileExplorerDLL/libSmartFileCatalogWrapper.so")));
		// Only resolves the item without clicking it, so the Tools menu must already offer Choose
		// Columns... at start.
		menu("Tools", "Choose Columns...");
		assertEquals(List.of("My BRARILIO Files", "Design"), children((TreeNode) tree().getModel().getRoot()));
		assertEquals(DEFAULT, onEdt(tree()::getSelectedPath));
		// The rows are in folder order, before any header click sorts them.
		assertEquals(List.of("part.CATPart", "asm.CATProduct", "notes.txt", "mine.CATPart", "gone.CATPart"), files());
		select(LIB);
		assertEquals(List.of("std.CATPart"), files());
	}

	@Test
	@Order(2)
	void folderFillsTheTableWithStatesAndSizesAndAHeaderClickSorts() throws Exception {
		select(DEFAULT);
		assertEquals("Copied Referenced", tip("part.CATPart"));
		assertEquals("Copied", tip("asm.CATProduct"));
		assertEquals("Undefined", tip("notes.txt"));
		assertEquals("CheckedOut/New", tip("mine.CATPart"));
		assertEquals("Absent", tip("gone.CATPart"));
		JTableHeader header = table().getTableHeader();
		Rectangle size = onEdt(() -> header.getHeaderRect(1));
		// Header rectangle 1 is the Size column; a single left click sorts by it.
		mouse(header, size.x + 5, size.y + 5, 1, MouseEvent.BUTTON1);
		assertEquals(List.of("gone.CATPart", "part.CATPart", "notes.txt", "asm.CATProduct", "mine.CATPart"), files());
		// The size text keeps two trailing spaces, so the comparison is exact.
		assertEquals("8 KB  ", onEdt(() -> table().getValueAt(4, 1).toString()));
		// A second click on the same header reverses the order, putting mine first.
		mouse(header, size.x + 5, size.y + 5, 1, MouseEvent.BUTTON1);
		assertEquals("mine.CATPart", files().get(0));
		select(LOCKED);
		// LOCKED holds a file checked out by another user, so its state carries that suffix.
		assertEquals("CheckedOut/New (Other User)", tip("bob.CATPart"));
	}

	@Test
	@Order(3)
	void openRunsTheOpenScriptFromMenuPopupToolbarAndDoubleClick() throws Exception {
		select(DEFAULT);
		clickRow("notes.txt", 1, MouseEvent.BUTTON1);
		// Each way of opening runs the open script, and opened() gives what the script received:
		// the full path plus a newline.
		click(menu("File", "Open"));
		assertEquals(DEFAULT + "/notes.txt\n", opened());
		clickRow("asm.CATProduct", 1, MouseEvent.BUTTON1);
		// A right click on the already selected row shows the popup, whose Open item is then found
		// among showing popups.
		clickRow("asm.CATProduct", 1, MouseEvent.BUTTON3);
		click(find(find(JPopupMenu.class, JPopupMenu::isShowing), JMenuItem.class, item -> "Open".equals(item.getText())));
		assertEquals(DEFAULT + "/asm.CATProduct\n", opened());
		clickRow("part.CATPart", 1, MouseEvent.BUTTON1);
		click(button("Open file"));
		assertEquals(DEFAULT + "/part.CATPart\n", opened());
		// A double click is enough, with no menu or button.
		clickRow("mine.CATPart", 2, MouseEvent.BUTTON1);
		assertEquals(DEFAULT + "/mine.CATPart\n", opened());
	}

	@Test
	@Order(4)
	void defaultAndTemporaryFoldersAreSetGoneToShownAndCleaned() throws Exception {
		select(LIB);
		click(menu("File", "Set As Default Working Folder"));
		assertEquals(LIB, catalog().getDefaultFolderPath("W1"));
		select(SHARED);
		click(menu("View", "Go To", "Default Working Folder"));
		assertEquals(LIB, onEdt(tree()::getSelectedPath));

		select(DEFAULT);
		click(menu("File", "Set As Temporary Folder"));
		// answer presses the given button and returns the dialog's text; here the refusal leaves
		// the temporary folder unchanged.
		assertEquals("Temporary folder cannot be an ascendant of the default folder.", answer("OK"));
		// This jumps the tree to TEMP, so the following Set As Default applies to a folder inside
		// the temporary one.
		click(menu("View", "Show Temporary Sub Folders"));
		assertEquals(TEMP, onEdt(tree()::getSelectedPath));
		assertEquals(List.of("viewed.CATPart"), files());
		click(menu("File", "Set As Default Working Folder"));
		assertEquals("Default folder cannot be a descendant of your temporary folder.", answer("OK"));

		select(LOCKED);
		click(menu("File", "Set As Temporary Folder"));
		// Answering No to the cleaning offer still moves the temporary folder but keeps the old
		// files in TEMP.
		assertTrue(answer("No").startsWith("It is recommended that you clean your old temporary files"));
		assertEquals(LOCKED, catalog().getTemporaryFolderPath());
		assertTrue(new File(TEMP, "viewed.CATPart").exists());
		select(DEFAULT);
		click(menu("View", "Go To", "Temporary Folder"));
		assertEquals(LOCKED, onEdt(tree()::getSelectedPath));
		// Cleaning removes only this user's temporary files: free goes and another user's bob
		// stays.
		click(menu("File", "Clean My Temporary Files"));
		assertFalse(new File(LOCKED, "free.CATPart").exists());
		assertEquals(List.of("bob.CATPart"), files());
	}

	@Test
	@Order(5)
	void deleteRemovesUndefinedFilesFromDiskAndAbsentOnesFromTheCatalog() throws Exception {
		select(DEFAULT);
		clickRow("notes.txt", 1, MouseEvent.BUTTON1);
		click(button("Delete"));
		// An Undefined file has no catalog entry, so after Yes it is removed from disk.
		assertEquals("Are you sure you want to delete 'notes.txt'?", answer("Yes"));
		assertFalse(new File(DEFAULT, "notes.txt").exists());
		clickRow("gone.CATPart", 1, MouseEvent.BUTTON1);
		click(menu("File", "Delete"));
		// The first Yes confirms the delete; the second dialog is the notice about Absent files.
		answer("Yes");
		assertTrue(answer("Yes").startsWith("Some of the files you have selected are Absent."));
		// Three files are left, and later tests count on exactly these.
		assertEquals(List.of("asm.CATProduct", "mine.CATPart", "part.CATPart"), sorted(files()));
	}

	@Test
	@Order(6)
	void deleteRefusesCheckedOutFilesAndFoldersWithAnotherUsersCheckOut() throws Exception {
		clickRow("mine.CATPart", 1, MouseEvent.BUTTON1);
		click(button("Delete"));
		// A file this user has checked out is refused and stays on disk.
		assertEquals("The file 'mine.CATPart' cannot be deleted since it is checked out.", answer("OK"));
		assertTrue(new File(DEFAULT, "mine.CATPart").exists());
		select(LOCKED);
		clickRow("bob.CATPart", 1, MouseEvent.BUTTON1);
		click(button("Delete"));
		// Another user's checkout makes the delete refused, and the row stays.
		assertTrue(answer("OK").startsWith("You are not authorized to delete the selected files."));
		assertEquals(List.of("bob.CATPart"), files());
	}

	@Test
	@Order(7)
	void selectAllNoneInvertAndByState() throws Exception {
		select(DEFAULT);
		click(menu("Edit", "Select All"));
		// Test 5 left three files in DEFAULT.
		assertEquals(3, selected().size());
		click(menu("Edit", "Unselect All"));
		assertEquals(List.of(), selected());
		clickRow("asm.CATProduct", 1, MouseEvent.BUTTON1);
		// Inverting one selected row out of three selects the other two.
		click(menu("Edit", "Invert Selection"));
		assertEquals(List.of("mine.CATPart", "part.CATPart"), sorted(selected()));
		// Selection by state follows the tooltips of test 2: only part is Copied Referenced and
		// only asm is Copied without reference.
		click(menu("Edit", "Select", "Copied Files", "Referenced"));
		assertEquals(List.of("part.CATPart"), selected());
		click(menu("Edit", "Select", "Copied Files", "Not Referenced"));
		assertEquals(List.of("asm.CATProduct"), selected());
	}

	@Test
	@Order(8)
	void profileCardAndOwnerObjectsWriteAndOpenThePage() throws Exception {
		Path page = home.resolve("SmartTemp/getProfileCard.html");
		clickRow("part.CATPart", 1, MouseEvent.BUTTON1);
		click(menu("View", "Show Profile Card"));
		// The card page is rewritten each time under SmartTemp and then handed to the open script
		// with remote openURL arguments.
		assertTrue(Files.readString(page).contains("ComponentName=Part&amp;FileId=12"));
		assertEquals("-remote openURL(" + page + ", new-window)\n", opened());
		click(button("Show Owner Objects"));
		// Owner objects overwrite the same page with the owners found for the selected file.
		assertTrue(Files.readString(page).contains("11;;;Asm[||]11;;;Bolt"));
		assertEquals("-remote openURL(" + page + ", new-window)\n", opened());
		clickRow("part.CATPart", 1, MouseEvent.BUTTON1);
		click(menu("Edit", "Select All"));
		click(button("Show Profile Card"));
		// With all rows selected, the page holds an entry for each selected file.
		assertTrue(Files.readString(page).contains("12;;;Part") && Files.readString(page).contains("13;;;Mine"));
		assertEquals("-remote openURL(" + page + ", new-window)\n", opened());
		select(LIB);
		clickRow("std.CATPart", 1, MouseEvent.BUTTON1);
		click(menu("View", "Show Owner Objects"));
		// The library file has no owners, so only a notice shows and nothing is opened.
		assertTrue(answer("OK").startsWith("No owner objects were found in the BRARILIO database."));
	}

	@Test
	@Order(9)
	void viewsFiltersRefreshAndNextPreviousFolder() throws Exception {
		select(DEFAULT);
		click(menu("View", "Tree Display", "Flat View"));
		// In flat view the full DEFAULT path is a direct child of the first workspace.
		assertTrue(children(workspace(0)).contains(DEFAULT));
		click(button("Click for full view"));
		// The full view also shows other directories under the first child, such as usr; the
		// filtered view hides them again.
		assertTrue(children(workspace(0).getChildAt(0)).contains("usr"));
		click(button("Click for filtered view"));
		assertFalse(children(workspace(0).getChildAt(0)).contains("usr"));
		assertEquals(DEFAULT, onEdt(tree()::getSelectedPath));

		click(menu("View", "Filter Options", "Accompanied Files"));
		// The Accompanied filter adds files the plain listing leaves out, shown in their own
		// state.
		assertTrue(files().contains("asm_old.CATProduct"));
		assertEquals("Accompanied", tip("asm_old.CATProduct"));
		click(menu("View", "Filter Options", "Checked Out/New Files"));
		// This filter hides checked-out and new files such as mine.
		assertFalse(files().contains("mine.CATPart"));
		click(menu("View", "Cancel All Filters"));
		assertTrue(files().contains("mine.CATPart"));
		// The file is written behind the explorer's back, so it shows only after Refresh.
		Files.write(Path.of(DEFAULT, "new.txt"), new byte[1]);
		click(button("Refresh"));
		assertTrue(files().contains("new.txt"));

		click(menu("View", "Go To", "Next BRARILIO Folder"));
		assertEquals(LOCKED, onEdt(tree()::getSelectedPath));
		click(button("Go To Next BRARILIO Folder"));
		// From LOCKED there is no next folder, and Yes wraps the search round to DEFAULT.
		answer("Yes");
		assertEquals(DEFAULT, onEdt(tree()::getSelectedPath));
		click(button("Go To Previous BRARILIO Folder"));
		// Going back from DEFAULT again reaches the start, and Yes searches from the end, which
		// lands on LOCKED.
		assertTrue(answer("Yes").endsWith("Would you like to search from the end?"));
		assertEquals(LOCKED, onEdt(tree()::getSelectedPath));
	}

	@Test
	@Order(10)
	void helpShowsTheNameAndVersion() throws Exception {
		click(menu("Help", "Help"));
		assertEquals("BRARILIO File Explorer 5.19.4.10", answer("OK"));
	}

	@Test
	@Order(11)
	void stopSavesPreferencesTheNextStartReadsAndAListedWorkspaceShows() throws Exception {
		select(DEFAULT);
		JTableHeader header = table().getTableHeader();
		onEdt(() -> {
			// drags the Name column's right edge until the column is 333 wide
			int x = header.getHeaderRect(0).width - 2, to = x + 333 - header.getHeaderRect(0).width;
			// The press starts two pixels inside the right edge of column 0, so the header resizes
			// rather than moves; the drag moves the edge by 333 minus the current width.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, 1));
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, to, 5, 1, false, 1));
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, to, 5, 1, false, 1));
			return null;
		});
		// closing the window stops the applet (its own exit left out)
		for (WindowListener listener : frame.getWindowListeners())
			listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		// Closing saved the preferences under SmartTemp, including the last user and each column's
		// visibility and width.
		String saved = Files.readString(home.resolve("SmartTemp/.fileExplorer/fileExplorerParameters.xml"));
		assertTrue(saved.contains("<lastUserId>" + USER + "</lastUserId>") && saved.contains("name=\"Name\" show=\"true\" size=\"333\""), saved);
		frame.dispose();
		// the next start, as in a new JVM: the preferences are read from the file again
		for (String name : new String[] { "pref", "document" }) {
			// The fields are static, so set(null, null) clears them on the class itself.
			Field field = SmOffLineExplorerPref.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		start(USER);
		assertEquals(USER, SmOffLineExplorerPref.getInstance().getLastUserId());
		assertEquals("SmDemo", SmOffLineExplorerPref.getInstance().getLastDatabaseName());
		// The width saved before the restart is applied to the Name column again.
		assertEquals(333, (int) onEdt(() -> table().getColumnModel().getColumn(0).getWidth()));

		Files.createDirectories(home.resolve("other"));
		// A workspace added to the list appears in the tree under its label after Refresh.
		applet.addWorkspaceToList("W2", home.resolve("other").toString(), "Other");
		click(button("Refresh"));
		assertTrue(children((TreeNode) tree().getModel().getRoot()).contains("Other"));
	}

	@Test
	@Order(12)
	void withTheServerDownTheNextStartWorksOfflineAsTheLastDatabaseAndUser() throws Exception {
		for (WindowListener listener : frame.getWindowListeners())
			listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));   // the last: SmDemo, USER
		frame.dispose();
		// Stopping the server makes the next start fail to connect.
		server.stop();
		// The start runs on another thread because it waits on the offline dialog, which this
		// thread answers; join then waits for it to finish.
		Thread next = new Thread(() -> assertDoesNotThrow(() -> start("bob", "DatabaseName=Elsewhere", "Language=de")));   // no texts kept
		next.start();
		assertEquals("Fail to connect to the server, trying to work in offline mode", answer("OK"));
		next.join();
		SmartStatusBar bar = find(SmartStatusBar.class, b -> true);
		// The first three status-bar fields show database, mode and user: the last ones saved, not
		// the database and user passed to this start.
		assertEquals(List.of("SmDemo", "Offline", USER), onEdt(() -> Stream.of(bar.getComponents()).limit(3).map(c -> ((JTextField) c).getText()).toList()));
		// The saved default folder is selected even offline.
		assertEquals(DEFAULT, onEdt(tree()::getSelectedPath));
	}
}
