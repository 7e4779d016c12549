/*
 * Shows a tree of SmartTreeNode objects, each holding a SmartTreeItem file, with a hidden root,
 * one selection at a time, a custom renderer and a will-expand listener. Callers can read the
 * selection back as a file path string or as the workspace item on the first visible level. They
 * can also expand a node in code, which fires the will-expand event first, and collect the paths
 * of descendant folders that report offline data.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SmartTree extends JTree {

    public SmartTree(TreeModel in_TreeModel){
            super(in_TreeModel);
            this.setCellRenderer(new SmartTreeCellRenderer());
            // With the root hidden, element 1 of any selection path is a node on the first visible
            // level, which getTreeWorkspace relies on.
            this.setRootVisible(false);
            this.addTreeWillExpandListener(new SmartTreeWillExpandListener());
            this.setExpandsSelectedPaths( true );
            this.setFont(BrariLioFileExplorerUtils.getStandartFont());
            this.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        }

        public void reselect(){
            TreePath selection = this.getSelectionPath();
            // Clearing and then setting the same path makes selection listeners see a change
            // again; with no selection the tree simply ends up with none.
            this.clearSelection();
            this.setSelectionPath(selection);


}
        public String getSelectedPath(){
                TreePath TreePathSelected = this.getSelectionPath();
                if ( TreePathSelected  ==  null )
                {
                        return null;
                }
                // Assumes the selected node is a SmartTreeNode; the string returned is the item's
                // File path.
                SmartTreeNode SmartTreeNodeSelected = ( SmartTreeNode )TreePathSelected.getLastPathComponent();
                SmartTreeItem SmartTreeItemSelected = SmartTreeNodeSelected.getUserObject();
                return SmartTreeItemSelected.getPath();
        }


        public void expandNodeInternal( SmartTreeNode irNodeExpand )
        {
                try{
                        TreePath rPath = new TreePath( irNodeExpand.getPath() );
                        // Nodes that are already expanded are left alone, and their selection is
                        // not changed. Otherwise listeners get the will-expand event before the
                        // expansion, and then the node is selected; any exception, a veto
                        // included, is printed and the method returns quietly.
                        if( !isExpanded( rPath ) )
                        {
                                fireTreeWillExpand( rPath );
                                super.expandPath( rPath );
                                setSelectionPath( rPath );
                        }
                }catch( Exception e ) { e.printStackTrace(); }
        }

        /**
         * Requires a current selection at least two levels deep, and the node on the first visible
         * level must hold a SmartTreeWorkspace.
         */
        public SmartTreeWorkspace getTreeWorkspace() {
                // the workspace node is the second element of the selection path
                SmartTreeNode SmartTreeNode = (SmartTreeNode)this.getSelectionPath().getPath() [ 1 ];
                return (SmartTreeWorkspace)SmartTreeNode.getUserObject();
        }

        protected void getOfflineFolders ( Vector i_Folders, SmartTreeNode  iSmartTreeNode )
        {
        // Depth-first, pre-order walk over the descendants of the given node, not the node itself:
        // each item reporting offline data has its path appended, and every child is visited
        // either way. For A (offline) with child B (offline), and a sibling C whose child D is
        // offline, the vector gains A, B, D in that order; it is appended to and never cleared.
        for ( int i = 0; i < iSmartTreeNode.getChildCount(); i++ )
          {
                        SmartTreeNode rNodeTmp = (SmartTreeNode)iSmartTreeNode.getChildAt(i);
                        SmartTreeItem rSmartTreeItem = rNodeTmp.getUserObject();
                        if (!( rSmartTreeItem.isContainOfflineData ()))
                                        {
                                                getOfflineFolders(i_Folders, rNodeTmp );
                                                continue;
                                        }
                        else
                                {
                                        i_Folders.addElement (rSmartTreeItem.getPath() );
                                        getOfflineFolders(i_Folders, rNodeTmp );
                                }
           }
        }


}
