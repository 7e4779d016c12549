/*
 * Folder item whose kind is limited to a contiguous range of constants and whose icons are chosen
 * by that kind, with one open and one closed image per folder kind. The renderer uses these icons
 * and may swap the Brarilio and default ones for offline variants.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;

import java.io.File;

import javax.swing.Icon;

public class SmartTreeFolder extends SmartTreeItem
{
	public SmartTreeFolder(String i_Path, int i_Type) throws SmartTreeItemException
	{
		super(i_Path, i_Type );
	}

	public SmartTreeFolder(String i_Parent, String i_Child, int i_Type)
		throws SmartTreeItemException{

		super(i_Parent, i_Child, i_Type);
	}

	public SmartTreeFolder(File i_Parent, String i_Child, int i_Type) throws SmartTreeItemException
	{
		super(i_Parent, i_Child, i_Type);
	}

    public void setType(int i_Type) throws SmartTreeItemException {
        // Accepts -1 through 4: the not-accessible value and the five folder kinds, whose
        // constants are contiguous. Workspace and root kinds throw, and since every constructor
        // calls this, so does construction. Reordering the constants in SmartTreeItem would change
        // what passes.
        if(i_Type >= NOT_ACCESSIBLE_WS && i_Type <= FOLDER_TYPE_TEMP)
        {
            this.type = i_Type;
        }else{
	throw new SmartTreeItemException("");
        }
     }

	public Icon getOpenIcon() {
                switch(super.getType()){
                    // A not-accessible workspace gets no icon; standard folders have no case and
                    // fall to the standard images.
                    case NOT_ACCESSIBLE_WS: return null;
                    case FOLDER_TYPE_BRARILIO: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder.gif");
                    case FOLDER_TYPE_DEFAULT: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default_opened.gif");
                    case FOLDER_TYPE_TEMP: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Temporary.gif");
                    case FOLDER_TYPE_TEMP_MAIN: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_TemporaryMain_opened.gif");
                    default : return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Open.gif");
		}
        }

	public Icon getClosedIcon() {
                switch(super.getType()){
                    case NOT_ACCESSIBLE_WS: return null;
                    // These names must stay in step with the renderer's offline mapping, which
                    // recognises the Brarilio and default images by name.
                    case FOLDER_TYPE_BRARILIO: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_opened.gif");
                    case FOLDER_TYPE_DEFAULT: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif");
                    case FOLDER_TYPE_TEMP: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Temporary_opened.gif");
                    case FOLDER_TYPE_TEMP_MAIN: return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_TemporaryMain.gif");
                    default : return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Closed.gif");
		}
	}
}
