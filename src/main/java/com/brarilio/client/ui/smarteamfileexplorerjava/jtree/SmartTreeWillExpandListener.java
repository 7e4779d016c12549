package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmFileCatalogWrapper;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartTreeUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmViewType;
import com.brarilio.framework.jcomparator.SmFileComparator;
import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Fills a folder or root node with its child folders just before it expands.
 */
public class SmartTreeWillExpandListener implements TreeWillExpandListener
{
	/**
	 * Default constructor.
	 */
	public SmartTreeWillExpandListener()
	{		
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeWillExpand(TreeExpansionEvent e)
								throws ExpandVetoException
	{
		SmartTreeNode	pathRoot = (SmartTreeNode) e.getPath().getLastPathComponent();
		SmartTreeItem	item = pathRoot.getUserObject();

		// Other item types expand with the children they already have. Errors while filling are
		// swallowed, so expansion is never vetoed.
		if ((item instanceof SmartTreeFolder) || (item instanceof SmartTreeRoot))
		{
			try
			{
				//	adding children of pathRoot node.
				handleTreeExpanding(pathRoot, item);
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * This method is called whenever a node is about to be collapsed.
	 */
	public void treeWillCollapse(TreeExpansionEvent e)
								throws ExpandVetoException
	{
		SmartTreeNode	pathRoot = (SmartTreeNode) e.getPath().getLastPathComponent();

	}

	/**
	 * Adding nodes to pathRoot node according to following paths in HashTable.
	 * 
	 * @param pathRoot folder to insert into
	 * @param item
	 * @throws SmartTreeItemException
	 */
	private void handleTreeExpanding(SmartTreeNode pathRoot, SmartTreeItem item) throws SmartTreeItemException
	{
		// In flat view the children are not rebuilt.
		if ( !SmViewType.getIsFlatView() ) //checking if 'Flat View' mode
		{
			SmartTreeUtils.addExpandedNode(pathRoot);

			// first, removing all children of the 'node'
			pathRoot.removeAllChildren();
			 
			// adding child to the current folder
			File[] files = item.listFiles();
			if ( files == null)
				return;
			 /*************************/
			 /*									*/
			 /*		sorting the array of files itself on the fly	*/  
			 /*									*/
			 /*************************/
			 Arrays.sort(files, new SmFileComparator());
			 /*************************/
			 /*									*/
			 /* finished sorting the array of files itself on the fly	*/  
			 /*									*/
			 /*************************/
			
			SmartTreeItem sti = null;
			SmartTreeFolder stf;
			for (int i=0; i<files.length; i++)
			{
				// Entries from the catalog's flat map take precedence over plain directories. They
				// are cast to SmartTreeFolder, so the map must hold only folders. Plain files that
				// are not in the map are skipped.
				sti = (SmartTreeItem)SmFileCatalogWrapper.getSmFileCatalogTreeFlatEntries().get(files[i].getPath());
				if ( sti != null )
				{
					stf = (SmartTreeFolder)sti;
				    // adding the path to the 'left-bottom' panel Tree structure ONLY IF the folder is not one of the
					// workspace paths
					Vector vWorkspacesPathEntries = SmFileCatalogWrapper.getWorkspacesPathEntries();
					// A catalog folder that matches a workspace path, compared by the platform's
					// rules, is not added here.
					boolean bIsWorkspacePath = false;
					for ( int k=0; k<vWorkspacesPathEntries.size(); k++ )
					{
						if ( SmartUtils.fileCompareOSDepend( (String)vWorkspacesPathEntries.elementAt(k), stf.getAbsolutePath()) )
						{
							bIsWorkspacePath = true;
							break;
						}
					}						
					if ( !bIsWorkspacePath )
						addNodeToParent(pathRoot, stf);
				}
				else if (files[i].isDirectory())
				{
				   	// ---------------------------------------
				   	//    Checking if the file is a Folder (direcotry)
				   	// --------------------------------------------

					if ( SmViewType.getIsFilteredView() == true )
					{
						// in case that 'Filtered View' is checked
						if ( SmartTreeUtils.isPartOfPathTree(files[i].getPath()) )
							addNodeToParent(pathRoot, new SmartTreeFolder(files[i].getPath(), SmartTreeItem.FOLDER_TYPE_STANDARD));
					}
					else
						addNodeToParent(pathRoot, new SmartTreeFolder(files[i].getPath(), SmartTreeItem.FOLDER_TYPE_STANDARD));
				}
				// not a directory, continue to next file
			}
			
			sti = null;
			stf = null;
		}
	}

	/**
	 * Add a new node to parent.
	 * @param node
	 * @param item
	 * @throws SmartTreeItemException
	 */
	private void addNodeToParent(SmartTreeNode node, SmartTreeItem item) throws SmartTreeItemException
	{
		// Each new node gets a placeholder child so the tree shows an expand handle.
		// removeAllChildren drops the placeholder when the node is expanded.
		SmartTreeNode newNode = null;

		// create new node out of item
		newNode = new SmartTreeNode(item);
		node.add(newNode);

		// add child to the current folder        
		newNode.add(new SmartTreeNode(new SmartTreeFolder("", SmartTreeItem.FOLDER_TYPE_STANDARD)));
	}

}
