/*
 * Abstract file system entry used as the user object of tree nodes. It extends File with an
 * integer kind, an optional workspace id, and open and closed icons supplied by subclasses. Each
 * constructor builds the File and then checks the kind through the subclass's setType, so an
 * invalid kind aborts construction with SmartTreeItemException. The kind drives the type
 * predicates, the offline data check and, together with the view mode, how toString labels the
 * item.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jview.SmViewType;

import java.io.File;

import javax.swing.Icon;

public abstract class SmartTreeItem  extends File
{
	  public static final int FOLDER_TYPE_BRARILIO = 0;
	  public static final int FOLDER_TYPE_TEMP_MAIN = 1;
	  public static final int FOLDER_TYPE_STANDARD = 2;
	  public static final int FOLDER_TYPE_DEFAULT = 3;
	  public static final int FOLDER_TYPE_TEMP = 4;
	  public static final int WORKSPACE_TYPE_SHARED = 5;
	  public static final int WORKSPACE_TYPE_PRIVATE = 6;
	  public static final int TYPE_TREE_ROOT = 8;
	  public static final int TYPE_FILE_SYSTEM_ROOT = 9;
	  public static final int NOT_ACCESSIBLE_WS = -1;

	/**
	 * -9 matches none of the constants; every constructor replaces it through setType.
	 */
	protected int type  = -9;
        /**
         * Null until setWorkspaceId is called.
         */
        private String workspaceId;

		public SmartTreeItem (String path, int type) throws SmartTreeItemException {
		 	super (path);
		   setType(type);
		}

		public SmartTreeItem (String parent, String child, int type)  throws SmartTreeItemException
		{
		    super( parent, child );
		    setType(type);
		}

		public SmartTreeItem (File parent, String child, int type) throws SmartTreeItemException
		{
		    super(parent, child);
		    setType(type);
		}

                public int getType() {
                        return this.type;
                }

		abstract public void setType( int type) throws SmartTreeItemException;

                public void setWorkspaceId (String id){
                    this.workspaceId = id;
                }

                /**
                 * True for the four Brarilio kinds: default, Brarilio, temporary and main
                 * temporary. Standard folders, workspaces and roots are excluded.
                 */
                public  boolean isAnyBrarilioFolder() {
                    return this.type == FOLDER_TYPE_DEFAULT || this.type == FOLDER_TYPE_BRARILIO || this.type == FOLDER_TYPE_TEMP || this.type == FOLDER_TYPE_TEMP_MAIN;
                }

	public boolean isContainOfflineData()
	{
	  // Only the four BrariLio folder types are checked on disk. Every other type returns false
	  // without a lookup.
	  if ( !isAnyBrarilioFolder() ) { return false;}
	  // The disk check runs on every call, including each time the renderer draws the row and
	  // during SmartTree's offline folder walk.
	  if (SmUtils.isContainOfflineFolder (this.getPath() ) ) {return true;}
	  else {return false;}
	}

                public boolean isDefaultFolder() {
                    return this.type==FOLDER_TYPE_DEFAULT;
                }
                public boolean isBrarilioFolder() {
                    return this.type==FOLDER_TYPE_BRARILIO;
                }

                public boolean isStandardFolder() {
                    return this.type==FOLDER_TYPE_STANDARD;
                }

                public boolean isTemporaryFolder() {
                    return this.type==FOLDER_TYPE_TEMP;
                }

                public boolean isMainTemporaryFolder() {
                    return this.type==FOLDER_TYPE_TEMP_MAIN;
                }
	  public boolean isPrivateWorkspace() {
		    return this.type==WORKSPACE_TYPE_PRIVATE;
		  }
	  public boolean isSharedWorkspace() {
		    return this.type==WORKSPACE_TYPE_SHARED;
		  }
	  public boolean isTreeRootElement() {
		    return this.type==TYPE_TREE_ROOT;
		  }

           public boolean isFileSystemElement() {
		    return this.type==TYPE_FILE_SYSTEM_ROOT;
		  }

 @Override
 public String getName()
   {
    // Trims only when a separator appears after the first character; otherwise File's own name is
    // returned.
    if (( super.getName()).indexOf(File.separator)>0 )
      {
       return super.getName().substring ((super.getName()).lastIndexOf(File.separator)+1);
      }
     else
      {
       return super.getName();
      }
   }

         public String getWorkspaceId(){
                return this.workspaceId;
        }

		abstract public Icon getOpenIcon();

		abstract public Icon getClosedIcon();

                public String toString() {
                    // The flat view shows the whole path, the normal view only File's last name
                    // element; super.getName bypasses the override above.
                    if (SmViewType.getIsFlatView()){
                        return super.toString();
                    }else{
                        return super.getName();
                    }
                }


}
