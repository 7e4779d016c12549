package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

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
	private final Properties data = new Properties();

	BrariLioAttributesScript() throws IOException {
		InputStream in = getClass().getResourceAsStream("attributes.properties");
		try {
			data.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	public String run(ScriptContext context) throws Exception {
		Element identifiers = parse(parse("<xmlData>" + context.Params.Item("xmlData") + "</xmlData>").getTextContent());
		StringBuilder out = new StringBuilder("<Records>");
		for (Element identifier : children(identifiers, "object")) {
			String key = child(identifier, "KeyValue").getTextContent();
			String name = key.substring(Math.max(key.lastIndexOf('/'), key.lastIndexOf('\\')) + 1);
			out.append("<File Key=\"").append(EmbeddedScriptsHandler.escape(key).replace("\"", "&quot;")).append("\">");
			Element components = child(child(identifier, "ComponentIdentifiers"), "object");
			for (Element component : children(components, "object")) {
				String componentName = child(component, "Name").getTextContent();
				for (String attribute : new TreeSet<String>(data.stringPropertyNames())) {
					if (!attribute.startsWith("attribute."))
						continue;
					String attributeName = attribute.substring("attribute.".length());
					String value = data.getProperty(name + "/" + componentName + "/" + attributeName,
							data.getProperty(name + "/*/" + attributeName));
					if (value != null)
						out.append("<Record>").append(element("ComponentName", componentName))
								.append(element("DisplayName", data.getProperty(attribute))).append(element("AttributeName", attributeName))
								.append(element("AttributeValue", value)).append("</Record>");
				}
			}
			out.append("</File>");
		}
		return out.append("</Records>").toString();
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + EmbeddedScriptsHandler.escape(text) + "</" + name + ">";
	}

	private static Element parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	/** The child elements of that local name (none for null). */
	private static List<Element> children(Element parent, String localName) {
		List<Element> out = new ArrayList<Element>();
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && localName.equals(node.getLocalName()))
				out.add((Element) node);
		return out;
	}

	private static Element child(Element parent, String localName) {
		List<Element> found = children(parent, localName);
		return found.isEmpty() ? null : found.get(0);
	}
}
