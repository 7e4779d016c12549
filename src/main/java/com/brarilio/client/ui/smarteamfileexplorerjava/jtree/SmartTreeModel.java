/*
 * Read-only TreeModel over a tree of SmartTreeNode objects: each query goes to the node, and any
 * object that is not a SmartTreeNode is treated as having no children. Listeners are kept in a
 * vector, but nothing in this class notifies them, and edits through valueForPathChanged are
 * ignored.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SmartTreeModel
	implements TreeModel, Serializable
{
        private Vector listeners;
        private SmartTreeNode root;

        public SmartTreeModel( SmartTreeNode iRoot ) throws IllegalArgumentException
        {
                // A null root is refused here, so getRoot never returns null.
                if( iRoot == null )
                        throw new IllegalArgumentException( "Root cannot be null" );
                root = iRoot;
                listeners = new Vector();
        }

        public Object getRoot()
        {
                return root;
        }

        public Object getChild( Object iParent, int index )
        {
                // Other objects answer null here, 0 in getChildCount and false in isLeaf.
                if( !( iParent instanceof SmartTreeNode ) )
                        return null;
                else
                        return ( ( SmartTreeNode )iParent ).getChildAt( index );
        }

        public int getChildCount( Object iParent )
        {
                if( !( iParent instanceof SmartTreeNode ) )
                        return 0;
                else
                        return (( SmartTreeNode )iParent).getChildCount();
        }

        public boolean isLeaf( Object iNode )
        {
                if( !( iNode instanceof SmartTreeNode ) )
                        return false;
                else
                        return (( SmartTreeNode )iNode).isLeaf();
        }

        public void valueForPathChanged( TreePath iPath, Object iNewValue )
        {}

        public int getIndexOfChild( Object iParent, Object iChild )
        {
                // Returns 0 when either argument is not a SmartTreeNode; otherwise the parent's
                // own index lookup decides.
                if( !( iParent instanceof SmartTreeNode ) || !( iChild instanceof SmartTreeNode ) )
                        return 0;
                else
                        return (( SmartTreeNode )iParent).getIndex( 
				(SmartTreeNode) iChild );
        }

        public void addTreeModelListener( TreeModelListener l )
        {
                // Duplicates are allowed; removeElement drops only the first matching entry.
                listeners.addElement( l );
        }

        public void removeTreeModelListener( TreeModelListener l )
        {
                listeners.removeElement( l );
        }

}
