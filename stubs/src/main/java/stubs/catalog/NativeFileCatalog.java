package stubs.catalog;

import com.brarilio.client.api.smartfilecatalogjava.CatalogFolderTypeEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogItemLocalStateEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogOperationEnum;
import com.brarilio.client.api.smartfilecatalogjava.CatalogReturnCodeEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponents;
import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmMasks;
import com.brarilio.client.api.smartfilecatalogjava.ISmReferences;
import com.brarilio.client.api.smartfilecatalogjava.SmFile;
import com.brarilio.client.api.smartfilecatalogjava.SmFolder;
import com.brarilio.client.api.smartfilecatalogjava.SmFolders;
import com.brarilio.client.api.smartfilecatalogjava.SmResultItem;
import com.brarilio.client.api.smartfilecatalogjava.SmResultItems;
import com.brarilio.client.api.smartfilecatalogjava.SmUserIdentifiersRaw;
import com.brarilio.client.api.smartfilecatalogjava.SmWorkspace;
import com.brarilio.client.api.smartfilecatalogjava.SmWorkspaces;
import com.brarilio.client.api.smartfilecatalogjava.XMLSerializerStr;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * STAND-IN for the native file-catalog library SmartFileCatalogWrapper (not the real library): the
 * Java half of stubs/src/main/c/SmartFileCatalogWrapper, whose JNI functions hand each private
 * native method of SmFileCatalog to the static method of the same name here. It keeps a real
 * catalog in the folder named by the system property catalog.dir (default: FileCatalog in
 * SmartUtils.getTempDir()): catalog.properties holds the workspaces (path, name, owner, users,
 * default folder), the temporary folder and the current, recent and listed workspaces; files.xml
 * holds the catalogued files with their components, masks and references, in the ISmResultItems
 * XML the facade reads; each file's attached attributes lie in the offline folder of its own
 * folder (see nativeUpdateAttachedItems). Every call reads both files and every change writes them
 * back. It reads and writes that XML with the project's own catalog classes.
 */
public final class NativeFileCatalog {
	private static final String NS = "http://www.brarilio.com/dev/ns/fileCatalog/fileCatalogObjects/1.0";
	private static final List<String> NONE = Collections.emptyList();

	/** The user given at initialize: owner of new files, creator of new workspaces. */
	private static String user = "";
	private static boolean trace;
	private static Properties settings;
	private static Map<String, SmResultItem> files;

	private NativeFileCatalog() {
	}

	public static synchronized boolean nativeInitialize(String databaseId, String replicaId, String userId) {
		user = userId == null ? "" : userId;
		return dir().isDirectory() || dir().mkdirs();
	}

	/** New files take the owner they are sent with, else their stored owner, else the user. */
	public static synchronized String nativeUpdate(String smFiles, String references, boolean lookForROAttributes,
			boolean updateReferences) throws Exception {
		load();
		List<SmResultItem> out = new ArrayList<SmResultItem>();
		for (SmResultItem item : readFiles(smFiles)) {
			SmFile file = (SmFile) item.getSmFile();
			String name = SmartUtils.fixPath(file.getFullName());
			SmResultItem old = files.get(name);
			item.setKeyValue(name);
			out.add(item);
			if (name.length() == 0 || !allowed(name, CatalogOperationEnum.coWrite.getValue())) {
				item.setReturnCode(name.length() == 0 ? CatalogReturnCodeEnum.crcFail : CatalogReturnCodeEnum.crcForbidden);
				continue;
			}
			file.setFullName(name);
			if (file.getPath().length() == 0)
				file.setPath(SmartUtils.extractFilePath(name));
			if (file.getName().length() == 0)
				file.setFileName(new File(name).getName());
			if (file.getOriginalPath().length() == 0)
				file.setOriginalPath(file.getPath());
			if (file.getOwner().length() == 0)
				file.setOwner(old != null ? old.getSmFile().getOwner() : user);
			if (lookForROAttributes)
				file.setIsReadOnly(new File(name).exists() && !new File(name).canWrite());
			// without updateReferences, a file sent again keeps its stored references too
			for (int i = 0; old != null && !updateReferences && i < old.getSmFile().getReferences().getCount(); i++)
				addReference(file, old.getSmFile().getReferences().getItem(i).getChildFullName());
			files.put(name, item);
		}
		for (Element reference : objects(parse(references))) {
			SmResultItem parent = files.get(SmartUtils.fixPath(text(reference, "ParentFullName")));
			if (parent != null)
				addReference(parent.getSmFile(), text(reference, "ChildFullName"));
		}
		save();
		return answer(out, null, NONE, false);
	}

	/**
	 * Keeps the attributes the server answered for each catalogued file (a File element whose Key is
	 * "fileId|fullName", holding one Record per component and attribute) as that element, replacing
	 * what was kept for the file; see attributesFile.
	 */
	public static synchronized void nativeUpdateAttachedItems(String items) throws Exception {
		load();
		for (Node node = parse(items).getFirstChild(); node != null; node = node.getNextSibling()) {
			SmResultItem item = node instanceof Element ? find(((Element) node).getAttribute("Key"), "cktBoth") : null;
			if (item == null)
				continue;
			new File(item.getSmFile().getPath(), "BRARILIO-FileCatalog").mkdirs();
			StringWriter text = new StringWriter();
			Transformer writer = TransformerFactory.newInstance().newTransformer();
			writer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			writer.transform(new DOMSource(node), new StreamResult(text));
			Files.write(attributesFile(item.getSmFile(), true).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * <name>_<fileId>.xml in the offline folder of the file's folder, SmUtils.getOfflineFolder
	 * (BRARILIO-FileCatalog/BRARILIO-AdditionalAttributes there), which is made only to write; null
	 * when there is none to read.
	 */
	private static File attributesFile(ISmFile file, boolean write) {
		if (!write && !SmUtils.isContainOfflineFolder(file.getPath()))
			return null;
		return new File(SmUtils.getOfflineFolder(file.getPath()), file.getName() + "_" + file.getFileId() + ".xml");
	}

	public static synchronized String nativeGetFileItems(String identifiers, String filter) throws Exception {
		load();
		Element root = parse(identifiers);
		String keyType = text(root, "KeyType");
		Element filterObject = parse(filter);
		StringBuilder items = new StringBuilder();
		boolean errors = false;
		for (Element identifier : objects(root)) {
			String key = text(identifier, "KeyValue");
			SmResultItem item = find(key, keyType);
			if (item == null) {
				item = newItem(key, CatalogReturnCodeEnum.crcFail, keyType.equals("cktFullName") ? key : "");
				errors = true;
			}
			item.setKeyValue(key);
			List<String> components = new ArrayList<String>();
			for (Element component : objects(object(identifier, "ComponentIdentifiers")))
				components.add(text(component, "Name"));
			items.append(present(item, filterObject, components).toXMLString(false));
		}
		return answer(items.toString(), errors, keyType.equals("cktFileId"));
	}

	public static synchronized String nativeGetFoldersByPath(String identifiers) throws Exception {
		load();
		Folders out = new Folders();
		for (Element identifier : objects(parse(identifiers))) {
			String path = SmartUtils.fixPath(text(identifier, "Path"));
			String workspace = workspaceOf(path);
			Folders all = folders(workspace);
			if (all.indexOf(path) != -1)
				addFolder(out, path, workspace, all.getItem(all.indexOf(path)).getFolderType());
		}
		return out.toXMLString(true);
	}

	public static synchronized boolean nativeIsOperationAllowed(String path, int operation) throws IOException {
		load();
		return allowed(path, operation);
	}

	/** A link is allowed between two paths of the same workspace. */
	public static synchronized boolean nativeIsLinkAllowed(String path, String linkedPath) throws IOException {
		load();
		return workspaceOf(path).equals(workspaceOf(linkedPath));
	}

	public static synchronized void nativeSetFileItemOwnership(String path, String owner) throws IOException {
		load();
		SmResultItem item = files.get(path);
		if (item != null) {
			item.getSmFile().setOwner(owner);
			save();
		}
	}

	public static synchronized String nativeDeleteSmFile(String path) throws Exception {
		load();
		SmResultItem item = delete(path, files.get(path), path, true);
		save();
		return present(item, null, NONE).toXMLString(true);
	}

	public static synchronized String nativeDeleteSmFiles(String identifiers) throws Exception {
		return deleteAll(identifiers, true);
	}

	public static synchronized String nativeGet_CurrentWorkspace() throws IOException {
		load();
		return settings.getProperty("current", "");
	}

	public static synchronized void nativeSetCurrentWorkspace(String id) throws IOException {
		load();
		settings.setProperty("current", id);
		save();
	}

	public static synchronized void nativeAddRecentWorkspace(String id, String name, String path) throws IOException {
		load();
		keepWorkspace(id, path, name);
		List<String> recent = list("recent");
		recent.remove(id);
		recent.add(0, id);
		setList("recent", recent);
		save();
	}

	public static synchronized String nativeGet_RecentWorkspaces() throws IOException {
		load();
		return workspaces(list("recent")).toXMLString(true);
	}

	public static synchronized void nativeSetDefaultFolderPath(String id, String path) throws IOException {
		load();
		keepWorkspace(id, "", "");
		settings.setProperty("workspace." + id + ".default", path);
		new File(path).mkdirs();
		save();
	}

	public static synchronized String nativeGetDefaultFolderPath(String id) throws IOException {
		load();
		return defaultFolder(id);
	}

	/** Answers the temporary folder now set. */
	public static synchronized String nativeSetTemporaryFolderPath(String path) throws IOException {
		load();
		settings.setProperty("temporary", path);
		new File(path).mkdirs();
		save();
		return path;
	}

	public static synchronized String nativeGetTemporaryFolderPath() throws IOException {
		load();
		return temporaryFolder();
	}

	/** The folders of a workspace ("" the private one): its default folder, for the private one the temporary folder, and each folder holding its catalogued files. */
	public static synchronized String nativeGetCatalogFolders(String workspaceId) throws IOException {
		load();
		return folders(workspaceId).toXMLString(true);
	}

	/** The catalogued files under the temporary folder that may be deleted automatically; when files are sent, only those of them. */
	public static synchronized String nativeGetTemporaryFiles(String smFiles) throws Exception {
		load();
		List<String> names = new ArrayList<String>();
		for (Element file : objects(parse(smFiles)))
			names.add(SmartUtils.fixPath(text(file, "FullName")));
		List<SmResultItem> out = new ArrayList<SmResultItem>();
		for (SmResultItem item : files.values()) {
			SmFile file = (SmFile) item.getSmFile();
			if (under(file.getPath(), temporaryFolder()) && file.getAllowAutomaticDelete()
					&& (names.isEmpty() || names.contains(file.getFullName())))
				out.add(item);
		}
		return answer(out, null, NONE, false);
	}

	public static synchronized String nativeGetWorkspaceById(String id) throws IOException {
		load();
		return workspaceIds().contains(id) ? ((SmWorkspace) workspaces(Arrays.asList(id)).getItem(0)).toXMLString(true) : "";
	}

	public static synchronized String nativeGetDefaultFolderOriginalPath(String id) throws IOException {
		load();
		return new File(defaultFolder(id)).getCanonicalPath();
	}

	public static synchronized String nativeGetTemporaryFolderOriginalPath() throws IOException {
		load();
		return new File(temporaryFolder()).getCanonicalPath();
	}

	/** Every workspace but the private one is shared (the explorer lists them as shared). */
	public static synchronized boolean nativeIsPartOfSharedWorkspace(String path) throws IOException {
		load();
		return workspaceOf(path).length() > 0;
	}

	public static synchronized String nativeDeleteFileFromCatalog(String path) throws Exception {
		load();
		SmResultItem item = delete(path, files.get(path), path, false);
		save();
		return present(item, null, NONE).toXMLString(true);
	}

	public static synchronized String nativeDeleteFilesFromCatalog(String identifiers) throws Exception {
		return deleteAll(identifiers, false);
	}

	/** The user joins the workspace, which goes into the stored list. */
	public static synchronized void nativeAddWorkspaceToList(String id, String path, String name) throws IOException {
		load();
		keepWorkspace(id, path, name);
		join(id);
		List<String> listed = list("listed");
		if (!listed.contains(id))
			listed.add(id);
		setList("listed", listed);
		save();
	}

	/** Makes the private default folder and the temporary folder; trace prints each change saved. */
	public static synchronized void nativeInit(boolean traceCalls, boolean sharedMode) throws IOException {
		trace = traceCalls;
		load();
		new File(defaultFolder("")).mkdirs();
		new File(temporaryFolder()).mkdirs();
	}

	/** The user creates the workspace: its owner (integrator) and first user; its folder is made. */
	public static synchronized void nativeCreateWorkspace(String id, String path, String name) throws IOException {
		load();
		keepWorkspace(id, path, name);
		if (settings.getProperty("workspace." + id + ".owner", "").length() == 0)
			settings.setProperty("workspace." + id + ".owner", user);
		join(id);
		new File(path).mkdirs();
		save();
	}

	public static synchronized String nativeGetCatalogFiles(String path, String filter) throws Exception {
		load();
		List<SmResultItem> out = new ArrayList<SmResultItem>();
		for (SmResultItem item : files.values())
			if (SmartUtils.fileCompareOSDepend(item.getSmFile().getPath(), path))
				out.add(item);
		return answer(out, parse(filter), NONE, false);
	}

	/** The catalogued files that reference fullName, within the given folders (none given: all). */
	public static synchronized String nativeGetReferencingFileItems(String fullName, String folderIdentifiers, String filter)
			throws Exception {
		load();
		List<String> folders = new ArrayList<String>();
		for (Element folder : objects(parse(folderIdentifiers)))
			folders.add(SmartUtils.fixPath(text(folder, "Path")));
		List<SmResultItem> out = new ArrayList<SmResultItem>();
		for (SmResultItem item : files.values())
			if (references(item.getSmFile().getReferences(), fullName)
					&& (folders.isEmpty() || folders.contains(item.getSmFile().getPath())))
				out.add(item);
		return answer(out, parse(filter), NONE, false);
	}

	public static synchronized void nativeDeleteWorkspacesFromList() throws IOException {
		load();
		settings.remove("listed");
		save();
	}

	/** How many catalogued files reference fullName. */
	public static synchronized int nativeGetReferenceCounter(String fullName) throws IOException {
		load();
		return referenceCount(fullName);
	}

	public static synchronized String nativeGetWorkspaceUsers(String id) throws IOException {
		load();
		Users users = new Users();
		for (String userId : list("workspace." + id + ".users"))
			users.add(userId);
		return users.toXMLString(true);
	}

	/** The integrator of a workspace is its owner, the user who created it. */
	public static synchronized boolean nativeIsIntegrator(String login, String workspaceId) throws IOException {
		load();
		return login.length() > 0 && login.equals(settings.getProperty("workspace." + workspaceId + ".owner"));
	}

	public static synchronized String nativeGetUserWorkspaces(String login) throws IOException {
		load();
		List<String> ids = new ArrayList<String>();
		for (String id : workspaceIds())
			if (list("workspace." + id + ".users").contains(login))
				ids.add(id);
		return workspaces(ids).toXMLString(true);
	}

	// ---- rules ----

	/**
	 * Read and create-new need the user to be a user of the path's workspace (the private one is
	 * always theirs); write and delete also need that no file at the path, or directly in the
	 * folder at the path, is checked out (editable) by another user.
	 */
	private static boolean allowed(String path, int operation) {
		String workspace = workspaceOf(path);
		if (workspace.length() > 0 && !list("workspace." + workspace + ".users").contains(user))
			return false;
		if (operation == CatalogOperationEnum.coRead.getValue() || operation == CatalogOperationEnum.coCreateNew.getValue())
			return true;
		for (SmResultItem item : files.values()) {
			SmFile file = (SmFile) item.getSmFile();
			if ((file.getFullName().equals(path) || SmartUtils.fileCompareOSDepend(file.getPath(), path))
					&& file.getLocalState() == CatalogItemLocalStateEnum.cilsEditable && !user.equals(file.getOwner()))
				return false;
		}
		return true;
	}

	/**
	 * A deletion that is forbidden, or finds nothing to delete, answers so and changes nothing: the
	 * answer is a copy of the stored file.
	 */
	private static SmResultItem delete(String key, SmResultItem found, String fullName, boolean fromDisk) {
		String name = found != null ? found.getSmFile().getFullName() : fullName;
		File file = new File(name);
		SmResultItem item = found != null ? copy(found) : newItem(key, CatalogReturnCodeEnum.crcSuccess, name);
		item.setKeyValue(key);
		if (!allowed(name, CatalogOperationEnum.coDelete.getValue()))
			item.setReturnCode(CatalogReturnCodeEnum.crcForbidden);
		else if (found == null && !(fromDisk && name.length() > 0 && file.isFile()))
			item.setReturnCode(CatalogReturnCodeEnum.crcFail);
		else if (fromDisk && file.exists() && !file.delete())
			item.setReturnCode(CatalogReturnCodeEnum.crcFail);
		else
			files.remove(name);
		return item;
	}

	private static String deleteAll(String identifiers, boolean fromDisk) throws Exception {
		load();
		Element root = parse(identifiers);
		String keyType = text(root, "KeyType");
		List<SmResultItem> out = new ArrayList<SmResultItem>();
		for (Element identifier : objects(root)) {
			String key = text(identifier, "KeyValue");
			out.add(delete(key, find(key, keyType), keyType.equals("cktFullName") ? key : "", fromDisk));
		}
		save();
		return answer(out, null, NONE, keyType.equals("cktFileId"));
	}

	/** By full name, file id, or both as "fileId|fullName". */
	private static SmResultItem find(String key, String keyType) {
		if (keyType.equals("cktFullName"))
			return files.get(SmartUtils.fixPath(key));
		int bar = keyType.equals("cktBoth") ? key.indexOf('|') : -1;
		String id = bar == -1 ? key : key.substring(0, bar);
		String name = bar == -1 ? "" : SmartUtils.fixPath(key.substring(bar + 1));
		for (SmResultItem item : files.values())
			if (item.getSmFile().getFileId().equals(id) && (name.length() == 0 || item.getSmFile().getFullName().equals(name)))
				return item;
		return null;
	}

	private static boolean references(ISmReferences references, String child) {
		for (int i = 0; i < references.getCount(); i++)
			if (SmartUtils.fileCompareOSDepend(references.getItem(i).getChildFullName(), child))
				return true;
		return false;
	}

	private static int referenceCount(String fullName) {
		int count = 0;
		for (SmResultItem item : files.values())
			if (references(item.getSmFile().getReferences(), fullName))
				count++;
		return count;
	}

	private static void addReference(ISmFile parent, String child) {
		if (!references(parent.getReferences(), child))
			parent.getReferences().add(parent.getFullName(), child);
	}

	// ---- workspaces and folders ----

	private static List<String> workspaceIds() {
		List<String> ids = new ArrayList<String>();
		for (String key : settings.stringPropertyNames())
			if (key.startsWith("workspace.") && key.endsWith(".path") && key.length() > "workspace..path".length())
				ids.add(key.substring("workspace.".length(), key.length() - ".path".length()));
		Collections.sort(ids);
		return ids;
	}

	private static void keepWorkspace(String id, String path, String name) {
		if (id.length() == 0)
			return;
		if (path.length() > 0 || settings.getProperty("workspace." + id + ".path") == null)
			settings.setProperty("workspace." + id + ".path", path);
		if (name.length() > 0)
			settings.setProperty("workspace." + id + ".name", name);
	}

	private static void join(String id) {
		List<String> users = list("workspace." + id + ".users");
		if (!users.contains(user))
			users.add(user);
		setList("workspace." + id + ".users", users);
	}

	/** The workspace whose folder or default folder holds the path, the innermost; else the private one (""). */
	private static String workspaceOf(String path) {
		String found = "";
		int foundLength = 0;
		for (String id : workspaceIds())
			for (String root : new String[] { settings.getProperty("workspace." + id + ".path"), defaultFolder(id) })
				if (root.length() > foundLength && under(path, root)) {
					found = id;
					foundLength = root.length();
				}
		return found;
	}

	private static boolean under(String path, String folder) {
		return SmartUtils.slashPath(path).startsWith(SmartUtils.slashPath(folder));
	}

	/** Set by setDefaultFolderPath, else the workspace's folder, or Default in the catalog folder for the private one. */
	private static String defaultFolder(String id) {
		String folder = settings.getProperty("workspace." + id + ".default");
		if (folder != null)
			return folder;
		return id.length() == 0 ? new File(dir(), "Default").getPath() : settings.getProperty("workspace." + id + ".path", "");
	}

	private static String temporaryFolder() {
		return settings.getProperty("temporary", new File(dir(), "Temporary").getPath());
	}

	private static Folders folders(String workspace) throws IOException {
		Folders out = new Folders();
		addFolder(out, defaultFolder(workspace), workspace, CatalogFolderTypeEnum.cftDefault);
		if (workspace.length() == 0)
			addFolder(out, temporaryFolder(), workspace, CatalogFolderTypeEnum.cftTemporary);
		for (SmResultItem item : files.values()) {
			String path = item.getSmFile().getPath();
			if (workspaceOf(path).equals(workspace))
				addFolder(out, path, workspace,
						under(path, temporaryFolder()) ? CatalogFolderTypeEnum.cftTemporary : CatalogFolderTypeEnum.cftRegular);
		}
		return out;
	}

	private static void addFolder(Folders out, String path, String workspace, CatalogFolderTypeEnum type) throws IOException {
		if (path.length() == 0 || out.indexOf(path) != -1)
			return;
		SmFolder folder = (SmFolder) out.add(path);
		folder.setWorkspaceId(workspace);
		folder.setFolderType(type);
		folder.getOriginalPaths().add(new File(path).getCanonicalPath());
	}

	private static SmWorkspaces workspaces(List<String> ids) {
		Workspaces out = new Workspaces();
		for (String id : ids) {
			SmWorkspace workspace = out.addClass(id);
			workspace.setName(settings.getProperty("workspace." + id + ".name", ""));
			workspace.setPath(settings.getProperty("workspace." + id + ".path", ""));
		}
		return out;
	}

	private static List<String> list(String key) {
		String value = settings.getProperty(key, "");
		return value.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split("\n")));
	}

	private static void setList(String key, List<String> values) {
		settings.setProperty(key, String.join("\n", values));
	}

	// ---- the answers ----

	private static SmResultItem newItem(String key, CatalogReturnCodeEnum code, String fullName) {
		SmResultItem item = (SmResultItem) new Items().Add();
		item.setKeyValue(key);
		item.setReturnCode(code);
		((SmFile) item.getSmFile()).setFullName(fullName);
		return item;
	}

	/**
	 * Sets the flags answered from the catalog and the disk, and with a filter, on a copy, adds the
	 * attached attributes kept for the file if it asks, drops the references and masks it does not
	 * ask for, and the components other than crfAll: those named, else the primary one.
	 */
	private static SmResultItem present(SmResultItem item, Element filter, List<String> components) throws IOException {
		SmFile file = (SmFile) item.getSmFile();
		String name = file.getFullName();
		file.setExistInCatalog(files.containsKey(name));
		file.setExistsInFileSystem(name.length() > 0 && new File(name).isFile());
		file.setIsReferences(referenceCount(name) > 0);
		if (filter == null)
			return item;
		// a copy answers, so the stored file keeps the references that the next files' flags count
		file = (SmFile) (item = copy(item)).getSmFile();
		File attributes = text(filter, "RetrieveAttachedItems").equals("true") ? attributesFile(file, false) : null;
		if (attributes != null && attributes.isFile())
			file.setXmlAttachedItems("Attributes", new String(Files.readAllBytes(attributes.toPath()), StandardCharsets.UTF_8));
		ISmReferences references = file.getReferences();
		while (!text(filter, "RetrieveReferences").equals("true") && references.getCount() > 0)
			references.remove(0);
		ISmMasks masks = file.getMasks();
		while (!text(filter, "RetrieveMasks").equals("true") && masks.getCount() > 0)
			masks.remove(0);
		ISmComponents all = file.getComponents();
		for (int i = all.getCount() - 1; i >= 0 && !text(filter, "RetrieveComponents").equals("crfAll"); i--) {
			String component = all.getItem(i).getName();
			boolean named = false;
			for (String wanted : components)
				named |= wanted.equalsIgnoreCase(component);
			if (components.isEmpty() ? !component.equalsIgnoreCase(file.getPrimaryComponentName()) : !named)
				all.remove(i);
		}
		return item;
	}

	private static SmResultItem copy(SmResultItem item) {
		Items copy = new Items();
		copy.fromXMLString(answer(item.toXMLString(false), false, false));
		return (SmResultItem) copy.getItem(0);
	}

	private static String answer(Collection<SmResultItem> items, Element filter, List<String> components, boolean byFileId)
			throws IOException {
		StringBuilder xml = new StringBuilder();
		boolean errors = false;
		for (SmResultItem item : items) {
			errors |= item.getReturnCode() != CatalogReturnCodeEnum.crcSuccess;
			xml.append(present(item, filter, components).toXMLString(false));
		}
		return answer(xml.toString(), errors, byFileId);
	}

	/** The ISmResultItems XML around items already written. */
	private static String answer(String items, boolean errors, boolean byFileId) {
		Xml xml = new Xml();
		xml.BeginClass("ISmResultItems", true);
		xml.AddProperty("HasErrors", String.valueOf(errors));
		xml.AddProperty("KeyType", byFileId ? "cktFileId" : "cktFullName");
		xml.AddClassToCollection(items);
		xml.EndClass();
		return xml.GetXMLString();
	}

	// ---- the store ----

	private static File dir() {
		return new File(System.getProperty("catalog.dir", new File(SmartUtils.getTempDir(), "FileCatalog").getPath()));
	}

	private static void load() throws IOException {
		settings = new Properties();
		File properties = new File(dir(), "catalog.properties");
		if (properties.exists()) {
			InputStream in = new FileInputStream(properties);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		}
		files = new LinkedHashMap<String, SmResultItem>();
		File stored = new File(dir(), "files.xml");
		if (stored.exists()) {
			Items items = new Items();
			items.fromXMLString(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < items.getCount(); i++)
				files.put(items.getItem(i).getSmFile().getFullName(), (SmResultItem) items.getItem(i));
		}
	}

	/** Writes before any answer is made, as answers drop what their filter does not ask for. */
	private static void save() throws IOException {
		dir().mkdirs();
		OutputStream out = new FileOutputStream(new File(dir(), "catalog.properties"));
		try {
			settings.store(out, "file catalog (stand-in for the native library)");
		} finally {
			out.close();
		}
		StringBuilder items = new StringBuilder();
		for (SmResultItem item : files.values())
			items.append(item.toXMLString(false));
		Files.write(new File(dir(), "files.xml").toPath(), answer(items.toString(), false, false).getBytes(StandardCharsets.UTF_8));
		if (trace)
			System.err.println("file catalog saved in " + dir());
	}

	// ---- reading the XML the facade sends ----

	private static Element parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/**
	 * The files of an ISmFiles XML, read by the project's SmResultItems reader: each file object is
	 * put as the SmFile of a result item.
	 */
	private static List<SmResultItem> readFiles(String xml) throws Exception {
		Element root = parse(xml);
		Document document = root.getOwnerDocument();
		for (Element file : objects(root)) {
			Element item = document.createElementNS(NS, "object");
			item.setAttribute("type", "ISmResultItem");
			Element property = document.createElementNS(NS, "SmFile");
			property.setAttribute("type", "object");
			root.replaceChild(item, file);
			item.appendChild(property);
			property.appendChild(file);
		}
		StringWriter text = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
		Items items = new Items();
		items.fromXMLString(text.toString());
		List<SmResultItem> out = new ArrayList<SmResultItem>();
		for (int i = 0; i < items.getCount(); i++)
			out.add((SmResultItem) items.getItem(i));
		return out;
	}

	/** The object elements directly inside an element (none for null). */
	private static List<Element> objects(Element parent) {
		List<Element> out = new ArrayList<Element>();
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && "object".equals(node.getLocalName()))
				out.add((Element) node);
		return out;
	}

	private static Element property(Element object, String name) {
		for (Node node = object.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(node.getLocalName()))
				return (Element) node;
		return null;
	}

	/** The text of a plain property ("" when absent). */
	private static String text(Element object, String name) {
		Element property = property(object, name);
		return property == null ? "" : property.getTextContent();
	}

	/** The object held by a class property, or null. */
	private static Element object(Element owner, String name) {
		List<Element> objects = objects(property(owner, name));
		return objects.isEmpty() ? null : objects.get(0);
	}

	// The catalog's collections and writer, whose constructors are open to subclasses only.
	private static final class Items extends SmResultItems {
	}

	private static final class Folders extends SmFolders {
	}

	private static final class Workspaces extends SmWorkspaces {
	}

	private static final class Users extends SmUserIdentifiersRaw {
	}

	private static final class Xml extends XMLSerializerStr {
	}
}
