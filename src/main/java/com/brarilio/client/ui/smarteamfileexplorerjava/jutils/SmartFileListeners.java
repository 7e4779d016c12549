package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeItem;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTreeNode;
import com.brarilio.framework.jcomparator.SmFileComparator;

import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/*
    This class polls the folder selected in the tree and, when its files
    change on the file system, reselects it so the GUI gets refreshed.
*/

public class SmartFileListeners extends Thread
{

	/**
	 * Must be called before start(). With no tree, run prints a warning, then hits a
	 * NullPointerException that the general catch reports, and the thread ends.
	 */
	public void setTree( JTree tree ) 
	{
		this.tree = tree ;
	}

	
	//Main method
	public void run()
	{
		if ( tree == null )
		   System.err.println( " Tree was not set to file listerenrs" ) ;
		
		TreePath path ;
		File[]	 tmpChildren ;
		
		try
		{
			while ( true )
			{	
				// Polls every 5000 ms; an interrupt ends the thread without output.
				Thread.sleep ( 5 * 1000 ) ;	// sleep for 5 second
		
				// get SmartTreeNode selected in the tree
			    path = tree.getSelectionPath() ;
				// With no selection, the stored state is left as it was.
				if ( path == null )
					continue;

				// get SmartTreeItem from selected SmartTreeNode
				SmartTreeNode node = (SmartTreeNode) path.getLastPathComponent() ;
				SmartTreeItem smItem  = node.getUserObject() ;
				
				tmpChildren = smItem.listFiles() ;

			    if ( tmpChildren != null )
			    {
				    // Sorting lets isEqualArray compare element by element, so a different
				    // listFiles order is not taken for a change.
				    Arrays.sort( tmpChildren , new SmFileComparator() ) ;
			
					// same selection, the table was not just updated, and the children
					// were changed; the last check is that the folder is still the one
					// selected, which may have been cleared or changed meanwhile
					if ( this.treePath != null                                    &&
						 this.children != null                                    &&
						 path          == this.treePath                           &&
						 !SmartTableFiles.isTableChanged( this.timeStamp )        &&
						 isEqualArray( tmpChildren ) == false                     &&
						 path.equals( tree.getSelectionPath() ) )
					{	
						// Clearing first makes the reselect count as a selection change; setting
						// the same path alone would not. Both run on the event thread, as the
						// selection listeners they start update the table.
						final TreePath selected = path ;
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run()
							{
								tree.clearSelection() ;
								tree.setSelectionPath( selected ) ;
							}
						} ) ;
					}
			    }
		
				// State is recorded on every pass, so one change triggers at most one reselect.
				this.timeStamp = SmartTableFiles.getTimeStamp() ;
				this.treePath  = path ;
				this.children  = tmpChildren ;
			}
			
		}
		catch ( InterruptedException ie ) 
		{
		}
		catch ( Exception e )
		{
			e.printStackTrace() ;
		}
			
	}
	
	
	//Compares old children to new ones
	private boolean isEqualArray( File[] tmpFiles )
	{	
		if ( tmpFiles.length != children.length )
			return false ;
		for ( int j = 0 ; j < tmpFiles.length ; ++j )
		{
			// File.compareTo compares pathnames only, so content changes under unchanged names are
			// not detected.
			if ( children[j].compareTo( tmpFiles[j] ) != 0 )
				return false;
		}
		
		return true ;
	}

	private JTree		tree        ;		// tree to work on
	private TreePath	treePath    ;		// path to old selection
	private File[]		children    ;		// a list of old selection children	
	private long		timeStamp   ;		// time stamp of last change in the table
}
