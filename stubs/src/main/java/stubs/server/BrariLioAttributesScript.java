package stubs.server;

import java.io.IOException;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for the server's named script GetBrariLioAttributes (not the real server): the
 * attributes the server holds for catalog files, from stubs/server/attributes.properties. Its one
 * parameter, xmlData, is the ISmFileIdentifiers XML escaped twice (the SOAP reader undoes one).
 * For each identifier ("fileId|fullName") it answers a File element with that Key holding one
 * Record (ComponentName, DisplayName, AttributeName, AttributeValue) per component sent and
 * attribute with a value for that file name and component (or for "*", any component):
 * <Records><File Key="..."><Record>...</Record>...</File>...</Records>
 */
class BrariLioAttributesScript implements EmbeddedScriptsHandler.NamedScript {
	private final Properties data;

	BrariLioAttributesScript() throws IOException {
		data = EmbeddedScriptsHandler.resource("attributes.properties");
	}

	public String run(ScriptContext context) throws Exception {
		String xml = EmbeddedScriptsHandler.parse(("<xmlData>" + context.Params.Item("xmlData") + "</xmlData>").getBytes("UTF-8"))
				.getDocumentElement().getTextContent();
		NodeList objects = EmbeddedScriptsHandler.parse(xml.getBytes("UTF-8")).getElementsByTagNameNS("*", "object");
		StringBuilder out = new StringBuilder("<Records>");
		for (int i = 0; i < objects.getLength(); i++) {
			Element identifier = (Element) objects.item(i);
			if (!identifier.getAttribute("type").equals("ISmFileIdentifier"))
				continue;
			String key = EmbeddedScriptsHandler.text(identifier, "KeyValue");
			String name = key.substring(Math.max(key.lastIndexOf('/'), key.lastIndexOf('\\')) + 1);
			out.append("<File Key=\"").append(EmbeddedScriptsHandler.escape(key).replace("\"", "&quot;")).append("\">");
			NodeList components = identifier.getElementsByTagNameNS("*", "Name");
			for (int j = 0; j < components.getLength(); j++) {
				String component = components.item(j).getTextContent();
				for (String attribute : new TreeSet<String>(data.stringPropertyNames())) {
					String attributeName = attribute.substring(attribute.indexOf('.') + 1);
					String value = data.getProperty(name + "/" + component + "/" + attributeName, data.getProperty(name + "/*/" + attributeName));
					if (attribute.startsWith("attribute.") && value != null)
						out.append("<Record>").append(element("ComponentName", component)).append(element("DisplayName", data.getProperty(attribute)))
								.append(element("AttributeName", attributeName)).append(element("AttributeValue", value)).append("</Record>");
				}
			}
			out.append("</File>");
		}
		return out.append("</Records>").toString();
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + EmbeddedScriptsHandler.escape(text) + "</" + name + ">";
	}
}
