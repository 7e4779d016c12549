package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node holding one SmartTreeItem: the root, a workspace, a file system root or a folder.
 */
public class SmartTreeNode extends DefaultMutableTreeNode
{
	public SmartTreeNode(SmartTreeItem item)
	{
		super(item);
	}

	public SmartTreeItem getUserObject()
	{
		return (SmartTreeItem)super.getUserObject();
	}
}
