/*
 * Keeps the file explorer's preferences in one XML DOM. The DOM is loaded from
 * fileExplorerParameters.xml in a .fileExplorer folder under the temp directory, and is written
 * back only by save. getInstance creates the single instance; its constructor builds the file path
 * and then loads or creates the document, and both the document and its root are static and
 * shared. Each simple setting lives in one text element, which is read at load and rewritten by
 * the setters. Table columns are children of a columns element, where column elements are the
 * built-in file columns and BrarilioAttribute elements name catalog attributes.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtable.SmTableHeaders;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * This class works with preferences (this information
 * is stored in an xml file in the .fileExplorer directory
 * under the temp directory).
 */
public class SmOffLineExplorerPref{

	/*general preferences*/
	private String lastDatabaseName;
	private String lastDatabaseId;
	private String lastReplicaId;
	private String lastUserId;
	private boolean showBrarilioAttr;

	/**
	 * Holds only the file name until the constructor prefixes the .fileExplorer directory;
	 * initPreferences and save both use the full path.
	 */
	private String path = "fileExplorerParameters.xml";
	private static final String LAST_DATABASE_NAME          = "lastDatabaseName";
	private static final String LAST_DATABASE_ID            = "lastDatabaseId";
	private static final String LAST_REPLICA_ID             = "lastReplicaId";
	private static final String LAST_USER_ID                = "lastUserId";
	private static final String SHOW_BRARILIO_ATTR          = "showBrariLioAttr";

	/*looked up by attribute name followed by its value*/
	private static Hashtable columns = new Hashtable();

	/**
	 * Static, so all instances share one document; initPreferences returns at once when it is
	 * already set, and getElement triggers a load if root is still null.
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

	private static SmOffLineExplorerPref pref = null;

	private SmOffLineExplorerPref(){
		String sep = System.getProperty("file.separator");
		String pt = new StringBuffer(SmartUtils.getTempDir()).
		append(sep).append(".fileExplorer").toString();
		File f = new File(pt);
		// The mkdir result is not checked; if the folder cannot be made, the read below fails and
		// initPreferences falls back to an empty document.
		if (!f.exists()){
			f.mkdir();
		}
		path = new StringBuffer(pt).append(sep).append(path).toString();
		initPreferences();
	}

	/**
	 * initializes preferences;
	 */
	private void initPreferences(){
		// Returns early once the shared document exists, so the last-used values are read from the
		// file only on the first load.
		if (document != null){
			return;
		}

		columns = new Hashtable();

		DocumentBuilderFactory factory = DocumentBuilderFactory.
		newInstance();
		try {
			// Refuses documents that declare a DOCTYPE; a parser that lacks this feature throws,
			// which is ignored, and parsing goes on without it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}catch(ParserConfigurationException e){
		}

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException e){
		}

		try( FileInputStream in = new FileInputStream(path) ){

			document = builder.parse( in );


			//Store root Element for later use
			root = document.getDocumentElement();

			/*get preferences*/
			lastDatabaseName = getValueNode( getElement(LAST_DATABASE_NAME)).getNodeValue();
			// getElement creates any missing setting element with an empty text node, so a file
			// without a key yields an empty string; for the flag, Boolean.valueOf of an empty
			// string is false.
			lastDatabaseId = getValueNode( getElement(LAST_DATABASE_ID)).getNodeValue();
			lastReplicaId = getValueNode( getElement(LAST_REPLICA_ID)).getNodeValue();
			lastUserId    = getValueNode( getElement(LAST_USER_ID)).getNodeValue();
			showBrarilioAttr = Boolean.valueOf(getValueNode(getElement(SHOW_BRARILIO_ATTR)).getNodeValue()).booleanValue();

		}catch (Exception ex){
			// Any exception in the try, including one while reading a value after a good parse,
			// replaces the document with a new one holding only the root, so saved settings and
			// columns are dropped; fields already read keep their values.
			System.out.println(new StringBuffer().append( "*** Exception " ).append( ex ).toString());
			document = builder.newDocument();

			//Create root element for better validation
			root = document.createElement(ROOT);
			document.appendChild( root );

			root.setAttribute("xmlns", "http://www.brarilio.com/dev/ns/fileExplorer/Parameters/1.0");
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			root.setAttribute("xsi:schemaLocation", "http://www.brarilio.com/dev/ns/fileExplorer/Parameters/1.0 fileExplorerParameters.xsd");
		}
	}

	/**
	 * returns available columns;
	 */
	public Vector getColums(){
		Vector v = new Vector();

		NodeList nl = getColumnElements();

		// Skips the whitespace text nodes that an indented file puts between elements, so the
		// vector holds only Element objects, which callers cast.
		for (int count=0; count<nl.getLength(); count++){
			if ( nl.item(count).getNodeType() != Node.ELEMENT_NODE ){
				continue;
			}
			v.addElement( nl.item(count) );
		}
		return v;
	}

	public static SmOffLineExplorerPref getInstance(){
		// Creates the instance on the first call; every later call returns the same one.
		if (pref == null){
			pref = new SmOffLineExplorerPref();
		}
		return pref;
	}

	/**
	 * Add attribute.
	 *
	 * @param attr
	 */
	public void addAttribute(Hashtable attr){
		// Each key is taken as a display name and its value as an attribute name; for example
		// {Weight=wt} calls addAttribute("Weight", "wt") unless the key "Weightwt" is already in
		// columns.
		Enumeration keys = attr.keys();
		while(keys.hasMoreElements()){
			Object attrName = keys.nextElement();
			Object value = attr.get(attrName);
			String key = new StringBuffer().append(attrName.toString()).
			append(value.toString()).toString();
			if (columns.get(key) == null){
				addAttribute(attrName.toString(), value.toString());
			}
		}
	}


	/**
	 * name is the display name and attrename an attribute name; one BrarilioAttribute element
	 * keeps several attribute names as a comma list. Elements are checked in order, and the first
	 * that has this display name or already lists attrename decides the outcome. A matching
	 * display name gets attrename appended if absent; otherwise that element is renamed to name.
	 * Only when none matches is a new visible element appended to the columns element.
	 */
	public void addAttribute(String name, String attrename ){
		NodeList nl = getColumnElements();
		// Nothing is added when the columns element has no child nodes, because the new element is
		// attached through its first child below.
		if (nl.getLength() == 0){
			return;
		}
		for (int count=0; count<nl.getLength(); count++){
			if ( nl.item(count).getNodeType() == Node.ELEMENT_NODE ){
				Element e = (Element)nl.item(count);
				if (e.getNodeName().equals("BrarilioAttribute")){
					String attr = e.getAttribute(ATTR_NAMES);
					String disName = e.getAttribute(DISPLAY_NAME);
					if (disName.equals(name)){
						if (!contain(attr, attrename)){
							e.setAttribute(ATTR_NAMES, new StringBuffer().append(attr).
							append(",").append( attrename ).toString());
						}
						return;
					}else{
						if (contain(attr, attrename)){
							e.setAttribute(DISPLAY_NAME, name);
							return;
						}
					}
				}
			}
		}

		Element newel = document.createElement("BrarilioAttribute");
		newel.setAttribute(ATTR_SHOW, "true");
		newel.setAttribute(ATTR_NAMES, attrename);
		newel.setAttribute(DISPLAY_NAME, name);

		// The parent of the first child is the columns element, so the new entry goes after all
		// existing columns.
		nl.item(0).getParentNode().appendChild(newel);
	}

	private boolean contain(String attre, String attrename){
		// Compares whole comma-separated entries: "a,bc" contains "bc" but not "b".
		String[] names = attre.split(",");
		for(int count=0; count<names.length; count++){
			if (names[count].equals(attrename)){
				return true;
			}
		}
		return false;
	}

	private void addFileColumnElements(){
		// Reuses the first columns element found under root, or creates and appends one.
		NodeList nl = root.getElementsByTagName(COLUMNS);
		Element columns;
		if(nl.getLength() ==0 ){
			columns = document.createElement(COLUMNS);
			root.appendChild( columns );
		}else{
			columns = (Element)nl.item(0);
		}

		String headers[] = new String[]{
						SmTableHeaders.getNameHeader(),
						SmTableHeaders.getSizeHeader(),
						SmTableHeaders.getTypeHeader(),
						SmTableHeaders.getModifiesHeader(),
						SmTableHeaders.getStateHeader(),
						SmTableHeaders.getOwnerHeader(),
						};

		Node child = null;
		if (columns.hasChildNodes()){
			child = columns.getFirstChild();
		}
		Node fileColumn;
		for (int count=0;count<headers.length; count++){
			fileColumn = document.createElement(COLUMN);
			((Element)fileColumn).setAttribute(ATTR_NAMES, headers[count]);
			((Element)fileColumn).setAttribute(DISPLAY_NAME, headers[count]);
			((Element)fileColumn).setAttribute(ATTR_SHOW, Boolean.TRUE.toString());
			// Each new column is inserted before the same original first child, so the six headers
			// come ahead of any existing entries and keep their array order; with no children they
			// are simply appended.
			if (child == null){
				columns.appendChild(fileColumn);
			}else{
				columns.insertBefore(fileColumn, child);
			}
		}

	}

	private NodeList getColumnElements(){
		NodeList columnNL = root.getElementsByTagName( COLUMNS );
		if (columnNL.getLength() == 0){
			addFileColumnElements();
			columnNL = root.getElementsByTagName( COLUMNS );
		}

		Node columnsNode = columnNL.item(0);

		// Adds the built-in file columns when no column element exists anywhere under root, so
		// BrarilioAttribute entries alone do not stop them being added.
		NodeList nl = root.getElementsByTagName( COLUMN );
		if (nl.getLength() == 0){
			addFileColumnElements();
		}

		// Returns every child node, text nodes included, so callers check the node type.
		return columnsNode.getChildNodes();
	}

	public Vector getVisibleColumns(){
		return getVisibleColumns(false);
	}

	/**
	 * column elements are the built-in file columns; BrarilioAttribute elements are catalog
	 * attributes. A non-Element argument throws ClassCastException.
	 */
	public boolean isFileAttrColumn(Object node){
		if (((Element)node).getNodeName().equals(COLUMN)){
			return true;
		}
		return false;
	}

	public boolean isVisibleColumn(Object element){
		// Only the exact string "true" counts as visible; a missing attribute reads as an empty
		// string and so as hidden.
		return ((Element)element).getAttribute(ATTR_SHOW).equals("true");
	}

	public String getColumnName( Object element ){
		return ((Element)element).getAttribute(DISPLAY_NAME);
	}

/**
	 * Returns column names of visible columns;
	 */

	public Vector getVisibleFileColumns(){
		return getVisibleFileColumns(false);
	}

	public Vector getVisibleFileColumns(boolean force){
		Vector v = new Vector();
		Vector cols = getColums();
		for (int count=0; count<cols.size(); count++){

			Element e = (Element)cols.get(count);
			if (e.getNodeName().equals(COLUMN)){
				if (isVisibleColumn(e)){
					String displayName = e.getAttribute(DISPLAY_NAME);

					// && binds before ||, so without force the State and Owner columns are left
					// out; with force every visible column element is returned.
					if ( !force && displayName.equals(SmTableHeaders.getStateHeader())
					|| !force && displayName.equals(SmTableHeaders.getOwnerHeader()) ){

					}else{
						v.addElement(displayName);
					}
				}
			}
		}
		return v;

	}
	/**
	 * Returns display names of visible columns;
	 */
	public Vector getVisibleColumns( boolean force ){
		NodeList nl = getColumnElements();

		Vector v = new Vector();
		for (int count=0; count<nl.getLength(); count++){
			if ( nl.item(count).getNodeType() != Node.ELEMENT_NODE ){
				continue;
			}
			Element e = (Element)nl.item(count);
			// With force, only visible BrarilioAttribute entries are returned. Without it, visible
			// columns of both kinds are returned in document order.
			if ( force && e.getNodeName().equals(COLUMN) ){
				continue;
			}else if (e.getAttribute(ATTR_SHOW).equals("true")) {
				v.addElement(e.getAttribute(DISPLAY_NAME));
			}
		}
		return v;
	}

	/**
	 * This method saves in xml document information about
	 * column's width.
	 *
	 * @param table JTable
	 */
	public void saveTablePref(JTable table){
		updateTableWidth(table, true);
	}
	/**
	 * Load preference for specified table.
	 */
	public void loadTablePref(JTable table){
		updateTableWidth(table, false);
	}

	private void updateTableWidth(JTable table, boolean store){
		Vector columns = getColums();
		TableColumnModel colModel = table.getColumnModel();

		// Each table column is matched by its header text against the display names of all column
		// entries.
		for (int count=0; count<colModel.getColumnCount(); count++){
			updateTableWidth(columns,
				colModel.getColumn(count),
				store);
		}
	}

	private void updateTableWidth(Vector columnNames, TableColumn tc, boolean store){
		for (int count=0; count<columnNames.size(); count++){
			Element el = (Element)columnNames.elementAt(count);
			String columnName = el.getAttribute(DISPLAY_NAME);
			// Only the first element with a matching display name is used, because of the break
			// below.
			if (tc.getHeaderValue().toString().equals(columnName)){
				if (store){
					el.setAttribute( COLUMN_SIZE, String.valueOf(tc.getWidth()) );
				}else{
					// A missing or non-numeric size attribute throws NumberFormatException, which
					// leaves the column's current width unchanged.
					String size = el.getAttribute( COLUMN_SIZE );
					try{
						int newSize = Integer.parseInt(size);
						tc.setWidth(newSize);
						tc.setPreferredWidth(newSize);
					}catch (NumberFormatException err){
					}
				}
				break;
			}
		}
	}

	public void save(){
		// Loads or creates the document if none exists yet, so save does not hand a null source to
		// the transformer.
		if (document==null){
			initPreferences();
		}
		// FileNotFoundException and TransformerException are swallowed without a log; only other
		// IOExceptions, such as one from closing the stream, are logged.
		try{
			// Use a Transformer for output
			TransformerFactory tFactory =
			TransformerFactory.newInstance();
			Transformer transformer = null;
			transformer = tFactory.newTransformer();

			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource(document);
			File file = new File(path);
			StreamResult result;
			// Overwrites the whole file with the indented DOM; the setters only change the DOM, so
			// their values reach disk only here.
			result = new  StreamResult(new FileOutputStream(file));
			transformer.transform(source, result);
			result.getOutputStream().close();

		}catch (FileNotFoundException e){
		}catch (TransformerException e){
		}catch (IOException e){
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

	private Element getElement(String name){
		// root is static and set by initPreferences, which is called here if it is still null.
		if (root==null)
			initPreferences();

		NodeList nl = root.getElementsByTagName( name );

		Element element;

		// A missing setting element is created with an empty text node, so getValueNode always has
		// a child to return.
		if ( nl.getLength() == 0 ){
			element = document.createElement(name);
			root.appendChild( element );
			element.appendChild(document.createTextNode(""));
		}else{
			element = (Element)nl.item( 0 );
		}
		return element;
	}

	private Text getValueNode(Element element){
		if (!element.hasChildNodes()){
			element.appendChild(document.createTextNode(""));
		}
  		// The first child is cast to Text; any other node type throws ClassCastException.
  		return (Text)element.getChildNodes().item(0);
	}

	public void showBrarilioAttr(boolean value){
		// Updates both the field and the DOM text; nothing is written to the file until save is
		// called.
		showBrarilioAttr = value;
		getValueNode( getElement(SHOW_BRARILIO_ATTR)).setNodeValue(Boolean.toString(showBrarilioAttr));
	}

	public boolean isShowBrarilioAttr(){
		return showBrarilioAttr;
	}

	public void setLastUserId(String userId){
		lastUserId = userId;
		getValueNode( getElement(LAST_USER_ID)).setNodeValue(lastUserId);
	}

	public void setLastReplicaId(String replicaId){
		lastReplicaId = replicaId;
		getValueNode( getElement(LAST_REPLICA_ID)).setNodeValue(lastReplicaId);
	}

	public void setLastDatabaseId(String DatabaseId){
		lastDatabaseId = DatabaseId;
		getValueNode( getElement(LAST_DATABASE_ID)).setNodeValue(lastDatabaseId);
	}

	public void setLastDatabaseName(String DatabaseName){
		lastDatabaseName = DatabaseName;
		getValueNode( getElement(LAST_DATABASE_NAME)).setNodeValue(lastDatabaseName);
	}

	public String getLastDatabaseName(){
		return lastDatabaseName;
	}

}
