/*
 * Tests the file catalog through the calls the explorer applet makes, on one catalog shared by
 * every test and set up once. The temp folder and catalog.dir point into a JUnit temporary home,
 * the library is initialized against a StubServer, and then init runs. Files are registered with
 * updateFileItems, with optional parent-child references, and read back with getFileItems by full
 * name or file ID. A retrieve filter chooses which details come back. Each test uses its own
 * folder under home, so files registered by one do not appear in another's folder queries.
 */
package com.brarilio.client.api.smartfilecatalogjava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.StubServer;

/** The catalog as the explorer applet starts it: library from the stand-in server, then init. */
class SmFileCatalogTest {
	@TempDir
	static Path home;
	static StubServer server;
	static SmFileCatalog catalog;

	@BeforeAll
	static void start() throws Exception {
		// setTempDir replaces the path SmartUtils would otherwise cache under user.home. It is
		// reset to null after all tests, so a later getTempDir computes it again.
		SmartUtils.setTempDir(home.resolve("SmartTemp").toFile().getPath());
		// setTempDir only records the path, so the folder is created here.
		home.resolve("SmartTemp").toFile().mkdir();
		System.setProperty("catalog.dir", home.resolve("catalog").toString());
		server = StubServer.start(0);
		catalog = new SmFileCatalog();
		// Initialization must succeed before init runs, and every test relies on both.
		assertTrue(catalog.initializeInternal("DB1", "R1", "anna", server.getUrl()));
		catalog.init(false, true);
	}

	@AfterAll
	static void stop() {
		server.stop();
		SmartUtils.setTempDir(null);
		System.clearProperty("catalog.dir");
	}

	/**
	 * Creates the folder under home, parents included, and returns its path. If the folder already
	 * exists, mkdirs returns false, and that result is ignored.
	 */
	static String folder(String name) {
		File folder = home.resolve(name).toFile();
		folder.mkdirs();
		return folder.getPath();
	}

	/**
	 * With a null parent the reference set stays empty, so the files are registered without
	 * references.
	 */
	static ISmResultItems register(ISmFiles files, String parent, String child) {
		ISmReferences references = catalog.newSmReferences();
		if (parent != null)
			references.add(parent, child);
		return catalog.updateFileItems(files, references, false, true);
	}

	/**
	 * Builds identifiers of a single key type from the given keys and fetches them in one call.
	 * Results are looked up per key with indexOf or by position.
	 */
	static ISmResultItems get(CatalogKeyTypeEnum keyType, ISmRetrieveFilter filter, String... keys) {
		ISmFileIdentifiers identifiers = catalog.newSmFileIdentifiers();
		identifiers.setKeyType(keyType);
		for (String key : keys)
			identifiers.add(key);
		return catalog.getFileItems(identifiers, filter);
	}

	@Test
	void withoutACodebaseTheLibraryAlreadyThereIsLoaded() {
		// as the explorer applet starts it on a page without the codebase parameter
		assertTrue(new SmFileCatalog().initializeInternal("DB1", "R1", "anna", null));
	}

	@Test
	void filesWithReferencesAreReadBackByFullNameAndByIdWithWhatTheFilterAsks() {
		String dir = folder("job2");
		ISmFiles files = catalog.newSmFiles();
		ISmFile product = files.add(dir + "/asm.CATProduct");
		product.setFileId("11");
		product.setLocalState(CatalogItemLocalStateEnum.cilsEditable);
		product.setPrimaryComponentName("Asm");
		product.getComponents().add("Asm");
		product.getComponents().add("Bolt");
		product.getMasks().add("$f_old.$E");
		files.add(dir + "/part.CATPart").setFileId("12");
		// The reference makes the product the parent and the part the child.
		assertFalse(register(files, dir + "/asm.CATProduct", dir + "/part.CATPart").getHasErrors());

		// Two components and a mask were stored, yet a default filter returns the owner and one
		// component with no masks or references.
		ISmFile plain = get(CatalogKeyTypeEnum.cktFullName, catalog.newSmRetrieveFilter(), dir + "/asm.CATProduct").getItem(0).getSmFile();
		assertEquals("11", plain.getFileId());
		assertEquals("anna", plain.getOwner());
		assertEquals(1, plain.getComponents().getCount());
		assertEquals(0, plain.getMasks().getCount() + plain.getReferences().getCount());

		ISmRetrieveFilter filter = catalog.newSmRetrieveFilter();
		filter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
		filter.setRetrieveMasks(true);
		filter.setRetrieveReferences(true);
		// Asking for the unknown ID 99 alongside 11 marks the whole result as having errors. Item
		// 99 fails while item 11 still comes back in full.
		ISmResultItems items = get(CatalogKeyTypeEnum.cktFileId, filter, "11", "99");
		assertTrue(items.getHasErrors());
		assertSame(CatalogReturnCodeEnum.crcFail, items.getItem(items.indexOf("99")).getReturnCode());
		ISmFile full = items.getItem(items.indexOf("11")).getSmFile();
		assertSame(CatalogItemLocalStateEnum.cilsEditable, full.getLocalState());
		assertEquals(2, full.getComponents().getCount());
		assertEquals("$f_old.$E", full.getMasks().getItem(0));
		assertEquals(dir + "/part.CATPart", full.getReferences().getItem(0).getChildFullName());
		// The child side of a reference reports getIsReferences as true.
		assertTrue(get(CatalogKeyTypeEnum.cktFullName, filter, dir + "/part.CATPart").getItem(0).getSmFile().getIsReferences());
	}

	@Test
	void anAnswerWithLineBreaksBetweenItsElementsReadsTheSame() {
		String dir = folder("job6");
		ISmFiles files = catalog.newSmFiles();
		files.add(dir + "/a.CATPart").setFileId("21");
		register(files, null, null);
		// The result is turned into XML, and a line break with indentation is put between every
		// pair of adjacent tags. Parsing must therefore ignore whitespace between elements.
		String xml = ((ISmFilesCatalogSerializeRaw) get(CatalogKeyTypeEnum.cktFileId, catalog.newSmRetrieveFilter(), "21")).toXMLString(true);
		SmResultItems read = new SmResultItems();
		read.fromXMLString(xml.replace("><", ">\n  <"));
		ISmFile file = read.getItem(0).getSmFile();
		assertEquals("21", file.getFileId());
		assertEquals(dir + "/a.CATPart", file.getFullName());
		assertEquals("anna", file.getOwner());
	}

	@Test
	void workspacesDefaultAndTemporaryFoldersCatalogFoldersAndFiles() {
		String ws = home.resolve("job3/ws").toString();
		// After creating and listing the workspace, its folder exists on disk and it appears in
		// both the full list and the user's list.
		catalog.createWorkspace("W3", ws, "Design");
		catalog.addWorkspaceToList("W3", ws, "Design");
		assertTrue(new File(ws).isDirectory());
		assertEquals("Design", catalog.getWorkspaceById("W3").getName());
		assertNotEquals(-1, catalog.getAllWorkspaces().indexOf("W3"));
		assertNotEquals(-1, catalog.getUserWorkspaces("anna").indexOf("W3"));
		catalog.setDefaultFolderPath("W3", ws + "/default");
		assertEquals(ws + "/default", catalog.getDefaultFolderPath("W3"));
		String temp = folder("job3/temp");
		catalog.setTemporaryFolderPath(temp);
		assertEquals(temp, catalog.getTemporaryFolderPath());

		ISmFiles files = catalog.newSmFiles();
		files.add(ws + "/parts/a.CATPart");
		files.add(temp + "/viewed.CATPart");
		register(files, null, null);
		// The workspace's folders come from the default path, typed cftDefault, and from the
		// parents of registered files, typed cftRegular.
		ISmFolders shared = catalog.getCatalogFolders("W3");
		assertSame(CatalogFolderTypeEnum.cftDefault, shared.getItem(shared.indexOf(ws + "/default")).getFolderType());
		assertSame(CatalogFolderTypeEnum.cftRegular, shared.getItem(shared.indexOf(ws + "/parts")).getFolderType());
		// An empty workspace ID gives folders outside any workspace: the temporary folder is
		// there, and the workspace's parts folder is not.
		ISmFolders mine = catalog.getCatalogFolders("");
		assertSame(CatalogFolderTypeEnum.cftTemporary, mine.getItem(mine.indexOf(temp)).getFolderType());
		assertEquals(-1, mine.indexOf(ws + "/parts"));
		// Only the one file registered directly in parts is returned.
		ISmResultItems parts = catalog.getCatalogFiles(ws + "/parts", catalog.newSmRetrieveFilter());
		assertEquals(1, parts.getCount());
		assertEquals("a.CATPart", parts.getItem(0).getSmFile().getName());
	}

	@Test
	void referencingFilesAndTemporaryFiles() {
		String dir = folder("job4");
		ISmFiles files = catalog.newSmFiles();
		files.add(dir + "/a1.CATProduct");
		files.add(dir + "/a2.CATProduct");
		files.add(dir + "/p.CATPart");
		ISmReferences references = catalog.newSmReferences();
		references.add(dir + "/a1.CATProduct", dir + "/p.CATPart");
		references.add(dir + "/a2.CATProduct", dir + "/p.CATPart");
		// Both products reference the same part, so it has two referencing files.
		catalog.updateFileItems(files, references, false, false);
		ISmFolderIdentifiers folders = catalog.newSmFolderIdentifiers();
		folders.add(dir);
		// The search for files referencing the part is limited to the given folders and finds both
		// products.
		ISmResultItems referencing = catalog.getReferencingFileItems(dir + "/p.CATPart", folders, catalog.newSmRetrieveFilter());
		assertEquals(2, referencing.getCount());
		assertNotEquals(-1, referencing.indexOf(dir + "/a2.CATProduct"));

		catalog.setTemporaryFolderPath(dir + "/temp");
		files = catalog.newSmFiles();
		files.add(dir + "/temp/cache.CATPart");
		register(files, null, null);
		// A file registered under the current temporary folder is reported here; the call is given
		// an empty file set.
		ISmResultItems temporary = catalog.getTemporaryFiles(catalog.newSmFiles());
		assertEquals(dir + "/temp/cache.CATPart", temporary.getItem(0).getSmFile().getFullName());
	}

	@Test
	void deleteFromDiskAndFromTheCatalogAndOwnership() throws Exception {
		String dir = folder("job5");
		File gone = new File(dir, "gone.CATPart");
		File kept = new File(dir, "kept.CATPart");
		gone.createNewFile();
		kept.createNewFile();
		ISmFiles files = catalog.newSmFiles();
		files.add(gone.getPath());
		files.add(kept.getPath());
		register(files, null, null);
		// Delete is allowed on the folder holding the registered files.
		assertTrue(catalog.isOperationAllowed(dir, CatalogOperationEnum.coDelete));
		// Ownership of one file moves to another user, and a read by full name shows the new
		// owner.
		catalog.setFileItemOwnership(kept.getPath(), "bob");
		assertEquals("bob", get(CatalogKeyTypeEnum.cktFullName, catalog.newSmRetrieveFilter(), kept.getPath()).getItem(0).getSmFile().getOwner());

		ISmFileIdentifiers identifiers = catalog.newSmFileIdentifiers();
		identifiers.add(gone.getPath());
		// deleteSmFiles removes the file from disk too, while deleteFilesFromCatalog leaves it
		// there, as the exists checks confirm.
		assertFalse(catalog.deleteSmFiles(identifiers).getHasErrors());
		identifiers = catalog.newSmFileIdentifiers();
		identifiers.add(kept.getPath());
		assertFalse(catalog.deleteFilesFromCatalog(identifiers).getHasErrors());
		assertFalse(gone.exists());
		assertTrue(kept.exists());
		// Neither file is known to the catalog any more, so reading them reports errors.
		assertTrue(get(CatalogKeyTypeEnum.cktFullName, catalog.newSmRetrieveFilter(), gone.getPath(), kept.getPath()).getHasErrors());
	}
}
