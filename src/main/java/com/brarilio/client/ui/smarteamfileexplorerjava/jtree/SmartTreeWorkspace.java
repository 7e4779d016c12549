package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;

import java.io.File;

import javax.swing.Icon;

/**
 * The class represents a SmartTree Workspace. Two types of workspace are supported:
 * <ul>
 * <li>Type 5 - a shared Workspace.</li>
 * <li>Type 6 - a private Workspace.</li>
 * </ul>
 *
 */
public class SmartTreeWorkspace extends SmartTreeItem 
{	
	/**
	 * Id of this workspace.
	 */
	private String id = null;

	/**
	 * The path of this workspace.
	 */
	private String wsPath = null;
	
	
	/**
	 * Constructor of a workspace using item name and type.
	 * @param itemName The name of this workspace.
	 * @param type The workspace type (eg. type5, type6).
	 * @param wsID The id of this workspace.
	 * @param wsPath The path of this workspace.
	 * @throws SmartTreeItemException Throws when type is incorrect.
	 */
	public SmartTreeWorkspace(String itemName, int type, String wsID, String wsPath) throws SmartTreeItemException
	{		
		// All three constructors store wsID and wsPath as given, including null.
		super(itemName, type);		
		setId(wsID);
		this.wsPath = wsPath;
	}
	
	/**
	 * Constructor of a workspace using item name, item path and type.
	 * @param itemName The name of this workspace.
	 * @param path The item's absolute path.
	 * @param type The workspace type (eg. type5, type6).
	 * @param wsID The id of this workspace.
	 * @param wsPath The path of this workspace.
	 * @throws SmartTreeItemException Throws when type is incorrect.
	 */
	public SmartTreeWorkspace(String itemName, String path, int type, String wsID, String wsPath) throws SmartTreeItemException
	{		
		super(itemName, path, type);		
		setId(wsID);
		this.wsPath = wsPath;
	}
	
	/**
	 * Constructor of a workspace using item file, item name and type.
	 * @param file The workspace file.
	 * @param itemName The item display name.
	 * @param type The workspace type (eg. type5, type6).
	 * @param wsID The id of this workspace.
	 * @param wsPath The path of this workspace.
	 * @throws SmartTreeItemException Throws when type is incorrect.
	 */
	public SmartTreeWorkspace(File file, String itemName, int type, String wsID, String wsPath) throws SmartTreeItemException
	{		
		super(file, itemName, type);
		setId(wsID);
		this.wsPath = wsPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWSPath() {
		return wsPath;
	}
	
	/**
	 * Sets the type of this workspace.
	 * @param type The type to set.
	 * @throws SmartTreeItemException Throws when type is incorrect.
	 */
	public void setType(int type) throws SmartTreeItemException
	{		
		// Only 5 (shared) and 6 (private) are accepted. Any other value throws with an empty
		// message and leaves the current type unchanged.
		if ((type >= WORKSPACE_TYPE_SHARED) && (type <= WORKSPACE_TYPE_PRIVATE))
			this.type = type;			
		else
			throw new SmartTreeItemException("");
	}

	
	/**
	 * Returns workspace's "opened" icon.
	 * @see com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeItem#getOpenIcon()
	 */	
	public Icon getOpenIcon()
	{
		// Any type other than 5 falls back to the private opened icon.
		switch (super.getType())
		{
			case WORKSPACE_TYPE_SHARED:				
				return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_WorkspaceShared_opened.gif");
			case WORKSPACE_TYPE_PRIVATE:
				return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_WorkspacePrivate_opened.gif");
			default:
				return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_WorkspacePrivate_opened.gif");
		}
	}
	
	/**
	 * Returns workspace's "closed" icon.
	 * @see com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeItem#getClosedIcon()
	 */	
	public Icon getClosedIcon()
	{
		// Any type other than 5 falls back to the private closed icon.
		switch (super.getType())
		{
			case WORKSPACE_TYPE_SHARED:				
				return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_WorkspaceShared.gif");
			case WORKSPACE_TYPE_PRIVATE:
				return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_WorkspacePrivate.gif");
			default:
				return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_WorkspacePrivate.gif");
		}
	}
	
}
