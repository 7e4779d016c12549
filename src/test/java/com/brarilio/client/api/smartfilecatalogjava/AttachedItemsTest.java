package com.brarilio.client.api.smartfilecatalogjava;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brarilio.client.api.smartfilecatalogofflinejava.ISmFileComponent;
import com.brarilio.client.api.smartfilecatalogofflinejava.ISmFileComponents;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmFileCatalogOffline;

import org.junit.jupiter.api.Test;

/** A file's attached items in the catalog XML, and the offline attributes built from them. */
class AttachedItemsTest {

	static String record(String component, String name, String value) {
		return "<Record><ComponentName>" + component + "</ComponentName><DisplayName>" + name
			+ "</DisplayName><AttributeName>X" + name + "</AttributeName><AttributeValue>" + value + "</AttributeValue></Record>";
	}

	@Test
	void offlineAttributesAreThoseOfEachComponentInTheFilesAttachedItems() {
		String records = "<Records>" + record("Part1", "Weight", "3 &amp; 4") + record("Part2", "Weight", "5") + "</Records>";
		String xml = "<object xmlns=\"" + CatalogConst.FILE_CATALOG_XML_NAMESPACE_URL + "\" type=\"ISmResultItems\">"
			+ "<object type=\"ISmResultItem\"><KeyValue>/w/a.prt</KeyValue><SmFile type=\"object\"><object type=\"ISmFile\">"
			+ "<Name>a.prt</Name><FileId>42</FileId><AttachedItems type=\"object\"><object type=\"ISmAttachedItems\"><Attributes>"
			+ records.replace("&", "&amp;").replace("<", "&lt;") + "</Attributes></object></AttachedItems></object></SmFile></object>"
			+ "<object type=\"ISmResultItem\"><KeyValue>/w/b.prt</KeyValue><SmFile type=\"object\"><object type=\"ISmFile\">"
			+ "<Name>b.prt</Name></object></SmFile></object></object>";
		SmResultItems items = new SmResultItems();
		items.fromXMLString(xml);
		SmResultItems copy = new SmResultItems();   // written and read back as the catalog keeps it
		copy.fromXMLString(items.toXMLString(true));
		assertEquals(records, ((SmFile)copy.getItem(0).getSmFile()).getXmlAttachedItems("Attributes"));

		ISmFileComponents components = SmFileCatalogOffline.getOfflineAttributes(copy);
		assertEquals(2, components.getCount());   // b.prt has no attached items
		for (int i = 0; i < 2; i++) {
			ISmFileComponent component = components.getItem(i);
			assertEquals("a.prt 42 Part" + (i + 1), component.getFileName() + " " + component.getFileId() + " " + component.getComponentName());
			assertEquals(1, component.getBrariLioAttributes().getCount());
			assertEquals("Weight", component.getBrariLioAttributes().getItem(0).getAttributeName());
			assertEquals(i == 0 ? "3 & 4" : "5", component.getBrariLioAttributes().getItem(0).toString());
		}
		assertEquals(0, SmFileCatalogOffline.getOfflineAttributes(null).getCount());   // no selection
	}
}
