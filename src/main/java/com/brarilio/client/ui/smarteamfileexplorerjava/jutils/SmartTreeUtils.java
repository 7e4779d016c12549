/*
 * Static helpers for the file tree. They keep one shared list of expanded nodes keyed by path and
 * test paths against the catalog's flat entries. They also search nodes depth-first by path, or
 * search workspaces one level below the root by id.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeNode;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeRoot;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeWorkspace;
import com.brarilio.framework.jutil.MapPlatformDepend;
import com.brarilio.framework.jutil.SmartUtils;

import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Utilities for the tree structure
 */

public class SmartTreeUtils {

	private static Vector ExpandedNodes = new Vector();

	/**
	 * Skips a node whose path already matches a stored node, so each path appears at most once.
	 */
	public static void addExpandedNode(SmartTreeNode node) {
		for (int i = 0; i < ExpandedNodes.size(); i++) {
			SmartTreeNode nd = (SmartTreeNode) ExpandedNodes.get(i);
			if (SmartUtils.fileCompareOSDepend(node.getUserObject().getPath(), nd
					.getUserObject().getPath()))
				return;
		}
		ExpandedNodes.add(node);
	}

	/**
	 * Matches with fileindexOfOSDepend, not the exact comparison used when adding, so one call can
	 * remove several entries.
	 */
	public static void removeExpandedNode(SmartTreeNode node) {
		for (int i = 0; i < ExpandedNodes.size(); i++) {
			SmartTreeNode nd = (SmartTreeNode) ExpandedNodes.get(i);
			if (SmartUtils.fileindexOfOSDepend(nd.getUserObject().getPath(), node
					.getUserObject().getPath()) != -1) {
				ExpandedNodes.remove(nd);
				// Steps back so the element that shifted into slot i is still checked.
				--i;
			}
		}
	}

	public static int getExpandedNodeCount() {
		return ExpandedNodes.size();
	}

	public static SmartTreeNode getExpandedItem(int i) {
		return (SmartTreeNode) ExpandedNodes.get(i);
	}

	public static void removeAllExpandedNodes() {
		ExpandedNodes.clear();
	}

	/**
	 * 
	 * Verifies if the path is a part of tree structure
	 */
	public static boolean isPartOfPathTree(String path) {
		// Both sides are converted with slashPath before matching; with no catalog entries the
		// result is false.
		MapPlatformDepend entries = SmFileCatalogWrapper
				.getSmFileCatalogTreeFlatEntries();
		if (entries == null)
			return false;
		Iterator It = entries.keySet().iterator();
		while (It.hasNext()) {
			String entryPath = SmartUtils.slashPath((String) It.next());
			if (SmartUtils.fileindexOfOSDepend(entryPath, SmartUtils
					.slashPath(path)) != -1)
				return true;
		}
		return false;
	}


	/**
	 * 
	 * @param pathNode
	 *            SmartTreeNode node to start search
	 * @param pathWanted
	 *            String path of the node
	 * @return SmartTreeNode <code>null</code> if node was not found
	 */
	public static SmartTreeNode getNodeAt(SmartTreeNode pathNode,
			String pathWanted) {
		// Pre-order: each child is compared before its subtree is searched, and the start node
		// itself is never compared.
		for (int i = 0; i < pathNode.getChildCount(); ++i) {
			SmartTreeNode nd = (SmartTreeNode) pathNode.getChildAt(i);
			if (SmartUtils.fileCompareOSDepend(nd
					.getUserObject().getPath(), pathWanted))
				return nd;
			nd = getNodeAt(nd, pathWanted);
			if (nd != null)
				return nd;
		}
		return null;
	}

	/**
	 * Searches only the root's direct children, and each child's user object is cast to
	 * SmartTreeWorkspace; a null node or a non-root start gives null.
	 */
	public static SmartTreeNode getWSbyId(SmartTreeNode pathNode, String id) {
		if (pathNode == null
				|| !(pathNode.getUserObject() instanceof SmartTreeRoot))
			return null;
		for (int i = 0; i < pathNode.getChildCount(); ++i) {
			SmartTreeNode nd = (SmartTreeNode) pathNode.getChildAt(i);
			if (((SmartTreeWorkspace) nd.getUserObject()).getId()
					.equals(id))
				return nd;
		}
		return null;
	}
}
