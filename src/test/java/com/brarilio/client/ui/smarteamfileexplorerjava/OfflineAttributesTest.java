/*
 * Drives the offline-attribute features through the explorer's menus and dialogs, on one explorer
 * started once as USER. Folders are obtained into per-folder attribute files, which kept locates
 * and the checks read back. The attributes are then shown in a dialog, in a pane and as table
 * columns, the chosen columns are saved, and the files are cleared again. Tests run in order, and
 * each depends on the attribute files earlier ones wrote or removed. Helpers poll for dialogs,
 * read tables on the event thread through onEdt and wait for the retrieval thread before checking
 * disk; the fifth test runs the worker directly with a proxy catalog.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava;

import static com.brarilio.client.ui.smarteamfileexplorerjava.ExplorerHarness.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalogRaw;
import com.brarilio.client.api.smartfilecatalogjava.SmFileCatalog;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.ClearDlg;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.ColumnsChooser;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.RetriveDataThread;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineAttributeDlg;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTable;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartStatusBar;
import com.brarilio.framework.jutil.SmartUtils;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The offline attributes from the explorer's menus: obtain, show (dialog, pane, columns), choose columns, clear. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OfflineAttributesTest {
	/**
	 * The catalog from setUp, to which the proxy in test 5 forwards every call.
	 */
	static SmFileCatalog catalog;

	@BeforeAll
	static void startExplorer() throws Exception {
		catalog = setUp();
		start(USER);
	}

	static File kept(String folder, String file) {
		// Each file's attributes sit in two nested subfolders of its folder, named as the file
		// name, an underscore, a number and .xml.
		return new File(folder + "/BRARILIO-FileCatalog/BRARILIO-AdditionalAttributes/" + file);
	}

	/** The explorer's modal dialog of that type, once it shows. */
	static <T extends JDialog> T dialog(Class<T> type) throws Exception {
		// Polls every 50 ms, at most 100 times (about 5 s), and returns the first showing window
		// of that type; the sleep runs after each pass.
		for (int wait = 0; wait < 100; wait++, Thread.sleep(50))
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
		throw new AssertionError("no " + type.getSimpleName());
	}

	static void press(Window window, String text) throws Exception {
		// Matches the button text exactly, so labels with trailing spaces must be given as shown.
		click(find(window, AbstractButton.class, button -> text.equals(button.getText())));
	}

	/** Checks the folders in the folder dialog (Obtain or Clear) and presses the button. */
	static List<String> chooseFolders(String button, String... folders) throws Exception {
		// The Obtain and Clear commands both show this dialog type.
		ClearDlg chooser = dialog(ClearDlg.class);
		JTable table = find(chooser, JTable.class, t -> true);
		List<String> listed = onEdt(() -> {
			List<String> paths = new ArrayList<String>();
			for (int row = 0; row < table.getRowCount(); row++) {
				// Column 1 holds the folder path and column 0 its check box; all listed paths are
				// returned, checked or not.
				paths.add((String) table.getValueAt(row, 1));
				if (List.of(folders).contains(table.getValueAt(row, 1)))
					table.setValueAt(Boolean.TRUE, row, 0);
			}
			return paths;
		});
		// Pressed after the event-thread block returns, so the check marks are set before the
		// button acts.
		press(chooser, button);
		return listed;
	}

	/** Opens View > Show Offline Attributes and gives its rows (see rows), closing it. */
	static List<String> attributesDialog(String... columns) throws Exception {
		click(menu("View", "Show Offline Attributes"));
		SmOffLineAttributeDlg shown = dialog(SmOffLineAttributeDlg.class);
		List<String> rows = rows(find(shown, JTable.class, t -> true), columns);
		onEdt(() -> {
			// Disposed on the event thread, so a later dialog lookup finds no stale window of this
			// type.
			shown.dispose();
			return null;
		});
		return rows;
	}

	static void awaitRetrieval() throws Exception {
		// Waits while the retrieval thread exists, up to 200 polls of 50 ms (10 s), then calls
		// idle twice before any check.
		for (int wait = 0; wait < 200 && RetriveDataThread.getThread() != null; wait++)
			Thread.sleep(50);
		idle();
		idle();
	}

	static void selectRow(JTable table, int row) throws Exception {
		onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			return null;
		});
	}

	static String lastUpdate() {
		return find(JTextField.class, field -> field.getText().contains("Last update:")).getText().trim();
	}

	/** The rows of the table as "value|value" of the named columns. */
	static List<String> rows(JTable table, String... columns) throws Exception {
		return onEdt(() -> {
			List<String> rows = new ArrayList<String>();
			for (int row = 0; row < table.getRowCount(); row++) {
				List<String> cells = new ArrayList<String>();
				for (String column : columns)
					cells.add(String.valueOf(table.getValueAt(row, table.getColumnModel().getColumnIndex(column))).replace("null", ""));
				rows.add(String.join("|", cells));
			}
			return rows;
		});
	}

	static List<String> columns(JTable table) throws Exception {
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < table.getColumnCount(); i++)
				if (table.getColumnModel().getColumn(i).getWidth() > 0)
					names.add(table.getColumnName(i));
			return names;
		});
	}

	@Test
	@Order(1)
	void obtainsForTheFoldersChosenInTheDialogAndForTheSelectedFolder() throws Exception {
		select(DEFAULT);
		JProgressBar bar = find(JProgressBar.class, b -> true);
		List<Integer> progress = new CopyOnWriteArrayList<Integer>();
		// Every value the bar takes is recorded from whichever thread sets it, hence the
		// copy-on-write list.
		bar.addChangeListener(e -> progress.add(bar.getValue()));
		click(menu("Tools", "Obtain Offline attributes "));
		// Cancel starts no retrieval, so neither folder gains an attribute store.
		chooseFolders("Cancel", LOCKED);
		awaitRetrieval();
		assertFalse(SmUtils.isContainOfflineFolder(DEFAULT) || SmUtils.isContainOfflineFolder(LOCKED));

		click(menu("Tools", "Obtain Offline attributes "));
		assertTrue(chooseFolders("Ok", LOCKED).containsAll(List.of(DEFAULT, LOCKED, LIB)));   // the selected one is checked
		awaitRetrieval();
		assertTrue(kept(DEFAULT, "asm.CATProduct_11.xml").isFile() && kept(DEFAULT, "part.CATPart_12.xml").isFile());
		assertTrue(Files.readString(kept(LOCKED, "free.CATPart_32.xml").toPath()).contains("<AttributeValue>D</AttributeValue>"));
		assertTrue(progress.contains(3) && bar.getValue() == 0, progress.toString());   // remove, list, one batch
		// The temporary folder is never obtained.
		assertFalse(SmUtils.isContainOfflineFolder(TEMP));

		select(LIB);
		// The single-folder command obtains only the selected folder, without the chooser dialog.
		click(menu("Tools", "Obtain single folder Offline attributes "));
		awaitRetrieval();
		assertTrue(kept(LIB, "std.CATPart_41.xml").isFile());
		// The status bar shows the date stored with the folder's attributes; a folder without them
		// shows the bare label.
		assertEquals("Last update: " + SmUtils.getLastUpdateDate(LIB), lastUpdate());
		click(menu("View", "Go To", "Temporary Folder"));
		assertEquals("Last update:", lastUpdate());
	}

	@Test
	@Order(2)
	void showsEachComponentsAttributesOfTheSelectedFilesInTheDialogAndThePane() throws Exception {
		select(DEFAULT);
		clickRow("asm.CATProduct", 1, MouseEvent.BUTTON1);
		// The assembly yields one row per component, and a missing value shows as empty.
		assertEquals(List.of("asm.CATProduct|Asm|C||Gear box", "asm.CATProduct|Bolt|A|Steel|Bolt M8"),
				attributesDialog("File", "Component", "Revision", "Material", "Description"));

		click(menu("View", "Show Offline attribute pane"));
		// The file table is an SmTable, so the other table is the attribute pane.
		JTable pane = find(JTable.class, table -> !(table instanceof SmTable));
		clickRow("part.CATPart", 1, MouseEvent.BUTTON1);
		assertEquals(List.of("part.CATPart|Part|B"), rows(pane, "File", "Component", "Revision"));

		click(menu("View", "Go To", "Temporary Folder"));   // nothing obtained there
		clickRow("viewed.CATPart", 1, MouseEvent.BUTTON1);
		// A file in a folder with no attributes leaves both the pane and the dialog empty.
		assertEquals(0, (int) onEdt(pane::getRowCount));
		assertEquals(List.of(), attributesDialog("File"));
	}

	@Test
	@Order(3)
	void showsAttributesAsColumnsOneRowPerComponentAndKeepsTheChosenColumnsInThePreferences() throws Exception {
		select(DEFAULT);
		List<String> fileColumns = List.of("Name", "Size", "Type", "Modified", "State", "Owner");
		click(menu("Tools", "Show Offline attributes"));
		// Turning attributes on adds no visible columns until components are shown.
		assertEquals(fileColumns, columns(table()));
		click(menu("Tools", "Show components"));
		List<String> shown = columns(table());
		// The attribute columns follow the six file columns, and each component gets its own row.
		assertEquals(fileColumns, shown.subList(0, 6));
		assertTrue(shown.containsAll(List.of("Revision", "Material", "Description")), shown.toString());
		assertTrue(rows(table(), "Name", "Revision", "Material").containsAll(
				List.of("asm.CATProduct|C|", "asm.CATProduct|A|Steel", "part.CATPart|B|Aluminium", "mine.CATPart||")));

		click(menu("Tools", "Choose Columns..."));
		ColumnsChooser chooser = dialog(ColumnsChooser.class);
		JTable chosen = find(chooser, JTable.class, t -> true);
		List<String> listed = onEdt(() -> {   // the chooser's rows: the preferences' columns
			List<String> names = new ArrayList<String>();
			for (int row = 0; row < chosen.getRowCount(); row++)
				names.add((String) chosen.getValueAt(row, 1));
			return names;
		});
		// The chooser lists the columns from the preferences, file columns first, so Owner is row
		// 5.
		selectRow(chosen, listed.indexOf("Material"));
		press(chooser, "Hide");
		selectRow(chosen, listed.indexOf("Description"));
		// Each Move Up lifts Description one row until it reaches row 6; starting from row 9, for
		// example, takes three presses.
		for (int row = listed.indexOf("Description"); row > 6; row--)
			press(chooser, "Move Up");   // to the first attribute column, after Owner
		press(chooser, "OK");
		idle();
		shown = columns(table());
		assertEquals("Description", shown.get(6), shown.toString());
		assertFalse(shown.contains("Material"));

		applet.stop();   // saves the preferences
		String saved = Files.readString(Path.of(SmartUtils.getTempDir(), ".fileExplorer", "fileExplorerParameters.xml"));
		// Hidden attributes stay in the file with show set to false, and the saved order follows
		// the chooser.
		assertTrue(saved.matches("(?s).*<BrarilioAttribute displayname=\"Material\" name=\"MATERIAL\" show=\"false\".*"), saved);
		assertTrue(saved.indexOf("\"Owner\"") < saved.indexOf("\"Description\"") && saved.indexOf("\"Description\"") < saved.indexOf("\"Revision\""), saved);
		assertTrue(saved.contains("<showBrariLioAttr>true</showBrariLioAttr>"), saved);

		click(menu("Tools", "Show Offline attributes"));   // off: the attribute columns go, and so do the components
		assertEquals(fileColumns, columns(table()));
		// With attributes off, Show components is unchecked and disabled, so each file is back to
		// one row.
		assertFalse(menu("Tools", "Show components").isSelected() || menu("Tools", "Show components").isEnabled());
		assertEquals(1, rows(table(), "Name").stream().filter("asm.CATProduct"::equals).count());
	}

	@Test
	@Order(4)
	void clearsTheFoldersChosenInTheClearDialogAndCancelClearsNothing() throws Exception {
		select(DEFAULT);
		click(menu("Tools", "Clear offline attributes"));
		assertEquals(Set.of(DEFAULT, LOCKED, LIB), Set.copyOf(chooseFolders("Cancel", LOCKED)));   // only the folders holding attributes
		assertTrue(kept(DEFAULT, "asm.CATProduct_11.xml").isFile() && kept(LOCKED, "free.CATPart_32.xml").isFile());

		click(menu("Tools", "Clear offline attributes"));
		// The Ok press clears the pre-checked DEFAULT plus LOCKED, while LIB, left unchecked,
		// keeps its file.
		chooseFolders("Ok", LOCKED);
		assertFalse(SmUtils.isContainOfflineFolder(DEFAULT) || SmUtils.isContainOfflineFolder(LOCKED));
		assertTrue(kept(LIB, "std.CATPart_41.xml").isFile());
		// Once DEFAULT is cleared, the status bar shows no update date.
		assertEquals("Last update:", lastUpdate());
		clickRow("asm.CATProduct", 1, MouseEvent.BUTTON1);
		assertEquals(List.of(), attributesDialog("File"));
		assertEquals(0, (int) onEdt(find(JTable.class, table -> !(table instanceof SmTable))::getRowCount));   // the pane
	}

	@Test
	@Order(5)
	void aFolderQueuedWhileAnotherIsObtainedIsObtainedAfterItOnce() throws Exception {
		// A worker built for the status bar and tree with 10 as its third argument; run is called
		// below on this thread, not started in the background.
		RetriveDataThread worker = RetriveDataThread.getThread(find(SmartStatusBar.class, bar -> true), tree(), 10);
		List<String> listed = new ArrayList<String>();   // the folders read from the catalog, and the current path then
		// The proxy implements both catalog interfaces and forwards each call to the real catalog.
		// On the first listing it queues LIB, then records the folder asked for and the worker's
		// current path.
		ISmFileCatalog queuing = (ISmFileCatalog) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISmFileCatalog.class, ISmFileCatalogRaw.class }, (proxy, method, args) -> {
					if (method.getName().equals("getCatalogFiles")) {
						if (listed.isEmpty())
							worker.RetrieveAndSaveOfflineAttributes(LIB, (ISmFileCatalog) proxy, "R1", null, server.getUrl(), USER, "");
						listed.add((String) args[0]);
						listed.add(worker.getCurrentPath());
					}
					// Failures from the real catalog come back wrapped by reflection.
					return method.invoke(catalog, args);
				});
		worker.RetrieveAndSaveOfflineAttributes(DEFAULT, queuing, "R1", null, server.getUrl(), USER, "");
		worker.run();   // here, so that LIB is queued while DEFAULT is being obtained
		// Each folder is listed exactly once, in order, and the current path matches it at the
		// time, so LIB is obtained after DEFAULT and not twice.
		assertEquals(List.of(DEFAULT, DEFAULT, LIB, LIB), listed);
		assertTrue(kept(DEFAULT, "asm.CATProduct_11.xml").isFile() && kept(LIB, "std.CATPart_41.xml").isFile());
	}

	@Test
	@Order(6)
	void theColumnChooserCannotHideNameAndCancelKeepsTheColumns() throws Exception {
		select(DEFAULT);
		click(menu("Tools", "Choose Columns..."));
		ColumnsChooser chooser = dialog(ColumnsChooser.class);
		JTable chosen = find(chooser, JTable.class, t -> true);
		selectRow(chosen, 1);   // Size
		press(chooser, "Hide");
		selectRow(chosen, 2);   // Type, shown
		selectRow(chosen, 0);   // Name
		// With Name selected, Hide is disabled, so the Name column cannot be hidden.
		assertFalse(onEdt(find(chooser, AbstractButton.class, b -> "Hide".equals(b.getText()))::isEnabled));
		press(chooser, "Cancel");
		click(button("Refresh"));
		// Cancel discards the earlier Hide, so Size is still shown after Refresh.
		assertTrue(columns(table()).contains("Size"), columns(table()).toString());
	}
}
