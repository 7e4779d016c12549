/*
 * Exercises offline attributes from end to end. A catalog is seeded with three files under a
 * temporary home. SmFileCatalogOffline collects identifiers for the folder's catalogued files,
 * fetches their attributes from the StubServer and keeps them as XML under the folder. The test
 * then reads them back through catalog retrieval and removes them. The attributes helper flattens
 * what a retrieve filter returns into sorted text lines, so the assertions do not depend on server
 * or component order. A second test parses a SOAP envelope with SmParseRetrivedData and reads one
 * component's XML back through a new parser on the same directory.
 */
package com.brarilio.client.api.smartfilecatalogofflinejava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarilio.client.api.smartfilecatalogjava.CatalogRetrieveFilterEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFiles;
import com.brarilio.client.api.smartfilecatalogjava.ISmRetrieveFilter;
import com.brarilio.client.api.smartfilecatalogjava.SmFileCatalog;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableHeaders;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import stubs.server.StubServer;

/** Offline attributes obtained from the stand-in server, kept by the catalog stand-in, read back and cleared. */
class SmFileCatalogOfflineTest {
	/**
	 * JUnit gives each test a fresh directory. The first test points the temp dir and catalog.dir
	 * into it, and the second uses it as the parse directory.
	 */
	@TempDir
	Path home;

	/** "file component: name=value ..." for each component of the files' offline attributes. */
	static List<String> attributes(SmFileCatalog catalog, String folder, boolean attachedItems) {
		// Every call asks for all components; only the attached-items flag varies, and with it
		// false the test expects an empty list.
		ISmRetrieveFilter filter = catalog.newSmRetrieveFilter();
		filter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
		filter.setRetrieveAttachedItems(attachedItems);
		// getOfflineAttributes turns the retrieved files into a flat list of components, one per
		// component that has kept attributes. The primary component of notes.txt appears with an
		// empty name.
		ISmFileComponents components = SmFileCatalogOffline.getOfflineAttributes(catalog.getCatalogFiles(folder, filter));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < components.getCount(); i++) {
			ISmAttributes values = components.getItem(i).getBrariLioAttributes();
			List<String> line = new ArrayList<String>();
			for (int j = 0; j < values.getCount(); j++)
				line.add(values.getItem(j).getAttributeName() + "=" + values.getItem(j));
			// Natural order puts Description before Material before Revision, whatever order the
			// attributes were kept in.
			line.sort(null);
			out.add(components.getItem(i).getFileName() + " " + components.getItem(i).getComponentName() + ": " + String.join(" ", line));
		}
		// The lines are sorted as well: "asm.CATProduct Asm" < "asm.CATProduct Bolt" < "notes.txt
		// ...".
		out.sort(null);
		return out;
	}

	@Test
	void attributesAreObtainedKeptPerFileReadBackWithTheFilesAndCleared() throws Exception {
		// The temp dir and catalog.dir are process-wide, which is why the finally block resets
		// both.
		SmartUtils.setTempDir(home.toString());
		System.setProperty("catalog.dir", home.resolve("catalog").toString());
		// Port 0 lets the server pick a free port; getUrl gives the address that every client
		// below is pointed at.
		StubServer server = StubServer.start(0);
		try {
			SmFileCatalog catalog = new SmFileCatalog();
			assertTrue(catalog.initializeInternal("DB1", "R1", "demouser", server.getUrl()));
			catalog.init(false, true);
			BrariLioFileExplorerNLS texts = new BrariLioFileExplorerNLS();   // the explorer's column names, for the columns the attributes join
			texts.init(server.getUrl(), "demouser", "");
			// This is done before retrieval so the attribute columns can join the headers, which
			// the visible-columns assertion checks later.
			SmTableHeaders.init(texts, null);
			// Nothing in this test writes files into dir; the three entries exist only in the
			// catalog.
			String dir = home.resolve("parts").toString();
			ISmFiles files = catalog.newSmFiles();
			ISmFile product = files.add(dir + "/asm.CATProduct");
			product.setFileId("11");
			product.getComponents().add("Asm");
			product.getComponents().add("Bolt");
			files.add(dir + "/notes.txt").setFileId("12");   // no components: its primary one ("") is sent
			files.add(dir + "/other.txt").setFileId("13");   // the server holds nothing for it
			// Commits the three entries with an empty reference set.
			catalog.updateFileItems(files, catalog.newSmReferences(), false, true);

			// Uses the same replica, server and user as the catalog above.
			SmFileCatalogOffline offline = new SmFileCatalogOffline("R1", null, server.getUrl(), "demouser", "");
			ISmFileIdentifiers identifiers = offline.NewSmFileIdentifiers();
			ISmRetrieveFilter all = catalog.newSmRetrieveFilter();
			all.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
			// With the crfAll filter, the identifiers include the Asm and Bolt components of
			// asm.CATProduct as well as the other files.
			offline.getSmFileIdentifiers(catalog.getCatalogFiles(dir, all), identifiers);
			// Fetches and stores in one call. It writes XML per file under dir and stamps the last
			// update date that is checked next.
			offline.RetrieveAndSaveOfflineAttributes(catalog, identifiers, dir);

			assertNotEquals("", SmUtils.getLastUpdateDate(dir));
			// The kept name is the file name, an underscore and the file id: asm.CATProduct with
			// id 11 gives asm.CATProduct_11.xml.
			assertTrue(home.resolve("parts/BRARILIO-FileCatalog/BRARILIO-AdditionalAttributes/asm.CATProduct_11.xml").toFile().isFile());
			// Asm has an empty Material and Bolt has Steel. notes.txt gives only Description under
			// its empty component name, and other.txt gives no line.
			assertEquals(List.of("asm.CATProduct Asm: Description=Gear box Material= Revision=C",
					"asm.CATProduct Bolt: Description=Bolt M8 Material=Steel Revision=A", "notes.txt : Description=Design notes"),
					attributes(catalog, dir, true));
			assertEquals(List.of(), attributes(catalog, dir, false));   // the filter does not ask
			assertTrue(SmOffLineExplorerPref.getInstance().getVisibleColumns(true).containsAll(List.of("Description", "Material", "Revision")));

			// After removal, the same retrieval with attached items returns nothing, so what was
			// read before came from the kept folder.
			offline.removeOfflineAttributes(dir);
			assertFalse(SmUtils.isContainOfflineFolder(dir));
			assertEquals(List.of(), attributes(catalog, dir, true));
		} finally {
			// Runs even when an assertion fails, so the server port and the process-wide settings
			// are released.
			server.stop();
			SmartUtils.setTempDir(null);
			System.clearProperty("catalog.dir");
		}
	}

	/**
	 * Only the file name, id and component name carry data; the attributes are null.
	 */
	static ISmFileComponent component(String name) {
		return new ISmFileComponent() {
			public String getFileId() { return "11"; }
			public String getFileName() { return "asm.CATProduct"; }
			public String getComponentName() { return name; }
			public ISmAttributes getBrariLioAttributes() { return null; }
		};
	}

	@Test
	void retrievedDataIsKeptPerFileAndAComponentReadBackAsGiven() {
		String envelope = "<SOAP_ENV:Envelope xmlns:SOAP_ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ixf=\"http://www.ixfstd.org/std/ns/core/1.0\""
				+ " xmlns:NS1=\"http://www.brarilio.com/dev/ns/fileComponent/classBehaviors/1.0\"><SOAP_ENV:Body>";
		// The id and the Material value hold escaped entities; the expected text below keeps them
		// escaped exactly as written.
		String bolt = "<ixf:object id=\"B&amp;1\"><NS1:fileName>asm.CATProduct</NS1:fileName><NS1:fileId>11</NS1:fileId>"
				+ "<NS1:componentName>Bolt</NS1:componentName><NS1:Material>Steel &amp; zinc &lt;A&gt;</NS1:Material></ixf:object>";
		// This parser is thrown away after parsing. The second instance on the same directory
		// still finds the data, so parse keeps it under home, not in the object.
		new SmParseRetrivedData(home.toString()).parse(new InputSource(new StringReader(envelope + bolt + "</SOAP_ENV:Body></SOAP_ENV:Envelope>")));
		SmParseRetrivedData data = new SmParseRetrivedData(home.toString());
		// The expected text is the envelope and object unchanged, with a newline inserted before
		// the closing Envelope tag.
		assertEquals(envelope + bolt + "</SOAP_ENV:Body>\n</SOAP_ENV:Envelope>", data.getFileComponentXML(component("Bolt")));
		assertEquals(envelope + bolt + "</SOAP_ENV:Body>\n</SOAP_ENV:Envelope>", data.getFileComponentXML(component("Bolt")));   // the same handler again
		assertNull(data.getFileComponentXML(component("Asm")));   // not in the file
	}
}
