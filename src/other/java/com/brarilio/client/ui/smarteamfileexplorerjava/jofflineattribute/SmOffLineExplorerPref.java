/*
 * Keeps file-explorer preferences (last database name and id, replica id, user id, an
 * attribute-display flag, and the table column list with visibility and widths) in an XML document
 * under a ".fileExplorer" folder in the temp directory. getInstance creates the singleton, whose
 * constructor parses the file once into a static DOM. Setters update both the field and the
 * matching element's text node, and column queries and width updates edit the DOM directly.
 * Nothing reaches disk until save writes the whole DOM back. getColumnElements seeds six standard
 * file columns whenever none exist.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableHeaders;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SmOffLineExplorerPref{
	private String lastDatabaseName;
	private String lastDatabaseId;
	private String lastReplicaId;
	private String lastUserId; 
	private boolean showBrarilioAttr;
	private String path = "fileExplorerParameters.xml";
	private static final String LAST_DATABASE_NAME   = "lastDatabaseName";
	private static final String LAST_DATABASE_ID   = "lastDatabaseId";
	private static final String LAST_REPLICA_ID   = "lastReplicaId";
	private static final String LAST_USER_ID   = "lastUserId";
	private static final String SHOW_BRARILIO_ATTR   = "showBrariLioAttr";
	/**
	 * addAttribute(Hashtable) skips any pair whose concatenated key is found here.
	 */
	private static Hashtable columns = new Hashtable();
	/**
	 * Static, so the DOM is shared and parsed only once; the value fields are per instance and are
	 * filled only by the instance that parsed it.
	 */
	private static Document document = null;
	private static Element root;
	
	private static final String ROOT = "fileExplorerParameters";
	public static final String DISPLAY_NAME = "displayname";
	public static final String ATTR_SHOW = "show";
	public static final String ATTR_NAMES = "name";
	public static final String COLUMNS = "columns";
	public static final String COLUMN = "column";
	public static final String COLUMN_SIZE = "size";
	private static SmOffLineExplorerPref pref=null;
	
	private SmOffLineExplorerPref(){
		
		String prefDir = SmartUtils.getTempDir();
		String s = System.getProperty("file.separator");
		prefDir = prefDir+s+".fileExplorer";
		
		File prefDirFile = new File(prefDir);
		
		if(!prefDirFile.exists()){
			prefDirFile.mkdir();
		}
		
		// The result is tempDir/.fileExplorer/fileExplorerParameters.xml.
		path = prefDir+s+path;
		
		initPreferences();
	}
	
	private void initPreferences(){
		// A document that is already loaded is not read again.
		if(document != null){
			return;
		}
		
		columns = new Hashtable();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Makes the parser reject documents with a DOCTYPE declaration; if the feature is
			// unsupported, the exception is ignored and parsing goes ahead without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
        DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		try (FileInputStream in = new FileInputStream(path)) {
			document = builder.parse(in);
			root = document.getDocumentElement();

			// getElement creates any missing value element with empty text, so a file lacking some
			// keys still loads, with those values as "".
			lastDatabaseName = getValueNode(getElement(LAST_DATABASE_NAME)).getNodeValue();
			
			lastDatabaseId = getValueNode(getElement(LAST_DATABASE_ID)).getNodeValue();
			
			lastReplicaId = getValueNode(getElement(LAST_REPLICA_ID)).getNodeValue();
			
			lastUserId = getValueNode(getElement(LAST_USER_ID)).getNodeValue();
			
			// Any text other than "true" (case-insensitive) yields false.
			showBrarilioAttr = Boolean.valueOf(getValueNode(getElement(SHOW_BRARILIO_ATTR)).getNodeValue()).booleanValue();
			
		} catch (Exception e) {
			System.out.println("*** Exception " + e);
			// Any failure, such as a missing file or a parse error, falls back to an empty
			// document that holds only the root element, and the value fields keep their defaults.
			document = builder.newDocument();
			root = document.createElement(ROOT);
			
			
			document.appendChild(root);
			root.setAttribute("xmlns","http://www.brarilio.com/dev/ns/fileExplorer/Parameters/1.0");
	        root.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
	        root.setAttribute("xsi:schemaLocation","http://www.brarilio.com/dev/ns/fileExplorer/Parameters/1.0 fileExplorerParameters.xsd");
		
		}
	}	
	/**
	 * Keeps only element children of the columns element, in document order; whitespace text nodes
	 * are skipped.
	 */
	public Vector getColums(){
		Vector colums = new Vector();
		NodeList list = getColumnElements();
		for(int i = 0; i < list.getLength(); i++){
			if(list.item(i).getNodeType() != Node.ELEMENT_NODE){
				continue;
			}
			colums.addElement(list.item(i));
		}
			
		return colums;
	}
	/**
	 * Created lazily on first call; later calls return the same object.
	 */
	public static SmOffLineExplorerPref getInstance(){
		if(pref == null){
			pref = new SmOffLineExplorerPref();
		}
		return pref;
	}
	
	public void addAttribute(Hashtable names){
		Enumeration keys = names.keys();

		while(keys.hasMoreElements()){
			Object object = keys.nextElement();
			Object name = names.get(object);
			// The map's keys are display names and its values are attribute names, so the key
			// "Desc" with value "d1" is checked as "Descd1".
			String key = object.toString()+name.toString();
			if(columns.get(key) != null){
				continue;
			}
			addAttribute(object.toString(),name.toString());
		}
	}
	/**
	 * Only BrarilioAttribute elements are merged. A matching display name gets the attribute
	 * appended to its comma list; a matching attribute name gets the display name replaced.
	 * Otherwise a new shown column is appended.
	 */
	public void addAttribute(String displayName,String attrName){
		
		NodeList elements = getColumnElements();
		// With no children there is no parent to append to, since new columns are attached to the
		// parent of the first child.
		if(elements.getLength() == 0){
			return;
		}
		for(int i = 0; i < elements.getLength();i++){
			if(elements.item(i).getNodeType() != Node.ELEMENT_NODE){
				continue;
			}			
			Element item = (Element)elements.item(i);
			if((item.getNodeName().equals("BrarilioAttribute") == false)){
				continue;
			}
			String names = item.getAttribute(ATTR_NAMES);
			// Example: an element shows "Desc" with names "d1". Adding ("Desc","d2") makes the
			// names "d1,d2"; adding ("Note","d1") renames the display to "Note".
			if(item.getAttribute(DISPLAY_NAME).equals(displayName)){
				if(!contain(names, attrName)){
					item.setAttribute(ATTR_NAMES,names+","+attrName);
				}
				return;
			}
			if(contain(names,attrName)){
				item.setAttribute(DISPLAY_NAME,displayName);
				return;
			}
		}
		Element column = document.createElement("BrarilioAttribute");
		column.setAttribute(ATTR_SHOW,"true");
		column.setAttribute(ATTR_NAMES,attrName);
		column.setAttribute(DISPLAY_NAME,displayName);
		// The new element is appended at the end, after all existing columns.
		elements.item(0).getParentNode().appendChild(column);
	}	
	private boolean contain(String names,String name){
		// Tokens must match exactly, so "d1" does not match "d10", and spaces around commas are
		// kept in the tokens.
		String[] array =names.split(",");
		for(int i = 0; i < array.length;i++){
			if(array[i].equals(name)){
				return true;
			}
		}
		return false;
	}
	
	private void addFileColumnElements(){
		NodeList columnsList = root.getElementsByTagName(COLUMNS);
		Node columnsElement = null;
		if(columnsList.getLength() == 0){
			columnsElement  = document.createElement(COLUMNS);
			root.appendChild(columnsElement);
		}else{
			columnsElement = columnsList.item(0);
		}
		// Each header text serves as both the name and the display name of its column.
		String[] fileColumns = {SmTableHeaders.getNameHeader(),
				SmTableHeaders.getSizeHeader(),
				SmTableHeaders.getTypeHeader(),
				SmTableHeaders.getModifiesHeader(),
				SmTableHeaders.getStateHeader(),
				SmTableHeaders.getOwnerHeader(),
		};
		Node firstChild = null;
		if(columnsElement.hasChildNodes()){
			
			firstChild = columnsElement.getFirstChild();
		}
		for(int i = 0; i < fileColumns.length; i++){
			Element element = document.createElement(COLUMN);
			element.setAttribute(ATTR_NAMES,fileColumns[i]);
			element.setAttribute(DISPLAY_NAME,fileColumns[i]);
			element.setAttribute(ATTR_SHOW,Boolean.TRUE.toString());
			// Every element is inserted before the same original first child, so the six columns
			// keep header order and land ahead of the existing children.
			if(firstChild == null){
				columnsElement.appendChild(element);
			}else{
				columnsElement.insertBefore(element,firstChild);
			}
		}
	}
	
	private NodeList getColumnElements(){
		NodeList columnsList = root.getElementsByTagName(COLUMNS);
		if(columnsList.getLength() == 0){
			// This creates and seeds a columns element, and the re-query then finds it.
			addFileColumnElements();
			columnsList = root.getElementsByTagName(COLUMNS);
		}
		Node columnsElement = columnsList.item(0);
		NodeList columnList = root.getElementsByTagName(COLUMN);
		// getElementsByTagName searches all descendants. If no "column" element exists anywhere,
		// the six file columns are seeded into the first columns element. Its child list is live,
		// so the seeded children show up in the returned list.
		if(columnList.getLength() == 0){
			addFileColumnElements();
		}
		return columnsElement.getChildNodes();
	}	
	
	public Vector getVisibleColumns(){
		return getVisibleColumns(false);
	}
	public boolean isFileAttrColumn(Object element){
		// "column" elements are the built-in file columns; any other element name counts as an
		// attribute column.
		if(((Element)element).getNodeName().equals(COLUMN)){
			return true;
		}
		return false;
	}
	public boolean isVisibleColumn(Object element){
		return ((Element)element).getAttribute(ATTR_SHOW).equals("true");
	}
	public String getColumnName(Object element){
		return ((Element)element).getAttribute(DISPLAY_NAME);
	}
	public Vector getVisibleFileColumns(){
		return getVisibleFileColumns(false);
	}

	public Vector getVisibleFileColumns(boolean includeAll){
		
		Vector visibleColumns = new Vector();
		Vector columns = getColums();
		for(int i = 0; i < columns.size(); i++){
			Element element = (Element)columns.get(i);
			if(isFileAttrColumn(element) == false){
				continue;
			}
			if(isVisibleColumn(element)){
				String value = getColumnName(element);
				if(!includeAll){
					// Without includeAll, the state and owner columns are left out even when they
					// are visible.
					if(value.equals(SmTableHeaders.getStateHeader()) || 
							value.equals(SmTableHeaders.getOwnerHeader())){
						continue;
					}				
				}
				visibleColumns.addElement(value);
			}
		}
		return visibleColumns;
	}
	
	public Vector getVisibleColumns(boolean includeAll){
		NodeList elements = getColumnElements();
		Vector visibleColumns = new Vector();
		for(int i = 0; i < elements.getLength();i++){
			if(elements.item(i).getNodeType() != Node.ELEMENT_NODE){
				continue;
			}			
			Element item = (Element)elements.item(i);
			if(!includeAll){
				// Without includeAll only attribute columns are returned; with it, every visible
				// column is returned in document order.
				if((item.getNodeName().equals(COLUMN))){
					continue;
				}				
			}
			if((item.getAttribute(ATTR_SHOW).equals("true"))){
				visibleColumns.addElement(item.getAttribute(DISPLAY_NAME));
			}			
		}

		return visibleColumns;
	}	
		
	public void saveTablePref(JTable table){
		updateTableWidth(table,true);
	}
	public void loadTablePref(JTable table){
		updateTableWidth(table,false);
	}
	private void updateTableWidth(JTable table,boolean isSave){
		Vector colums = getColums();
		TableColumnModel model = table.getColumnModel();
		// Each table column is matched by header text against display names, and the first match
		// wins; table columns with no match are left as they are.
		for(int i = 0; i < model.getColumnCount();i++){
			
			updateTableWidth(colums,model.getColumn(i),isSave);
		}
	}
	private void updateTableWidth(Vector names,TableColumn column,boolean isSave){
		for(int i = 0; i < names.size(); i++){
			Element element = (Element)names.elementAt(i);
			String name = element.getAttribute(DISPLAY_NAME);
			if(column.getHeaderValue().toString().equals(name)){
				if(isSave){
					// The width is stored in the "size" attribute and stays only in the DOM until
					// save.
					element.setAttribute(COLUMN_SIZE,String.valueOf(column.getWidth()));
				}else{
					String sizeStr = element.getAttribute(COLUMN_SIZE);
					try{
						// A missing size attribute reads as "", which fails to parse and leaves
						// the width unchanged.
						int size = Integer.parseInt(sizeStr);
						column.setWidth(size);
						column.setPreferredWidth(size);
					}catch(NumberFormatException e){
						//ignore it;
					}
				}
				return;
			}
		}
	}
	public void save(){
			if(document == null) initPreferences();
			try{
				
				TransformerFactory tranFactory = TransformerFactory.newInstance();
				Transformer aTransformer = null;
				// Writes the DOM as indented XML, replacing the file. A missing target file and
				// transform failures are ignored silently; only other I/O errors are logged.
				aTransformer = tranFactory.newTransformer();
				aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");			
				
				Source src = new DOMSource( document );
				File f = new File( path );
				OutputStream out = null;
				out = new FileOutputStream( f );
				Result dest = new StreamResult( out );
				
				aTransformer.transform(src, dest);
				out.close();
			}
			catch(FileNotFoundException fe){
				
			}
			catch(TransformerException e){
				
			}
			catch(IOException fex){
				SmartUtils.getLogger(this).severe("Can't save");
			}			
		}
	
	public String getLastUserId(){
		return lastUserId;
	}
	public String getLastReplicaId(){
		return lastReplicaId;
	}
	public String getLastDatabaseId(){
		return lastDatabaseId;
	}	

	
	/**
	 * Returns the first element with this tag anywhere under root, creating it with an empty text
	 * child when absent; a null root triggers loading first.
	 */
	private Element getElement(String name){
		if(root == null){
			initPreferences();
		}
		
		Element elem;		
		NodeList list = root.getElementsByTagName(name);
		if(list.getLength() == 0){
			elem = document.createElement(name);
			root.appendChild(elem);
			elem.appendChild(document.createTextNode(""));
		}
		else{
			elem = (Element)list.item(0);
		}			
		
		return elem;
	}
	
	private Text getValueNode(Element elem){
		if(elem.hasChildNodes() == false){
			elem.appendChild(document.createTextNode(""));
		}
		
		// The first child is cast to Text, so a value element whose first child is another node
		// type throws a ClassCastException.
		return (Text)elem.getChildNodes().item(0);
	}
	public void showBrarilioAttr(boolean value){
		showBrarilioAttr = value;
		// Like the setters below, this updates the field and the DOM text; the value is persisted
		// only by save.
		getValueNode(getElement(SHOW_BRARILIO_ATTR)).setNodeValue(Boolean.toString(showBrarilioAttr));
	}

	public boolean isShowBrarilioAttr(){
		return showBrarilioAttr;
	}

	public void setLastUserId(String s){
		lastUserId = s;
		getValueNode(getElement(LAST_USER_ID)).setNodeValue(lastUserId);
	}
	
	public void setLastReplicaId(String s){
		lastReplicaId = s;
		getValueNode(getElement(LAST_REPLICA_ID)).setNodeValue(lastReplicaId);
	}
	public void setLastDatabaseId(String s){
		lastDatabaseId = s;
		getValueNode(getElement(LAST_DATABASE_ID)).setNodeValue(lastDatabaseId);
}
	
	public void setLastDatabaseName(String s){
		lastDatabaseName = s;
		getValueNode(getElement(LAST_DATABASE_NAME)).setNodeValue(lastDatabaseName);
	}
	
	
	public String getLastDatabaseName(){
		return lastDatabaseName;
	}
	
}
