/*
 * Tree node for root-level entries of the file explorer tree; it adds no state of its own, lets
 * its type be replaced after construction, picks its collapsed and expanded icons from that type,
 * and labels itself by name or, when the name is empty, by path.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartTreeItemException;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;

import java.io.File;

import javax.swing.Icon;

public class SmartTreeRoot extends SmartTreeItem {
    public SmartTreeRoot (String path, int type) throws SmartTreeItemException {
        super(path, type);
    }

    public SmartTreeRoot (String path, String name, int type) throws SmartTreeItemException {
        super(path, name, type);
    }

    public SmartTreeRoot (File file, String name, int type) throws SmartTreeItemException {
        super(file, name, type);
    }

    /**
     * Writes the inherited type field directly, so later getClosedIcon and getOpenIcon calls pick
     * their images for the new type.
     */
    public void setType (int type) throws SmartTreeItemException {
        this.type = type;
    }

    /**
     * Chooses the collapsed-state icon by matching the current type against the inherited folder
     * constants; any type not listed falls out of the switch to the standard folder image.
     */
    public Icon getClosedIcon () {
        switch (super.getType()) {
            case FOLDER_TYPE_BRARILIO:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder.gif");
            case FOLDER_TYPE_TEMP_MAIN:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_TemporaryMain_opened.gif");
            case FOLDER_TYPE_DEFAULT:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default_opened.gif");
            case FOLDER_TYPE_TEMP:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Temporary.gif");
            case TYPE_FILE_SYSTEM_ROOT:
                return SmartIconsUtils.getSmartTreeItemIcon("SmartTreeRoot.gif");
        }
        return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Open.gif");
    }

    /**
     * Same lookup as getClosedIcon but for the expanded state; the file-system root type shows one
     * image in both states.
     */
    public Icon getOpenIcon () {
        switch (super.getType()) {
            case FOLDER_TYPE_BRARILIO:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_opened.gif");
            case FOLDER_TYPE_TEMP_MAIN:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_TemporaryMain.gif");
            case FOLDER_TYPE_DEFAULT:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif");
            case FOLDER_TYPE_TEMP:
                return SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Temporary_opened.gif");
            case TYPE_FILE_SYSTEM_ROOT:
                return SmartIconsUtils.getSmartTreeItemIcon("SmartTreeRoot.gif");
        }
        return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Closed.gif");
    }

    public String toString () {
        // An item with an empty name is labelled by its path instead, so a root with name "" and
        // path /data shows /data in the tree.
        int i = super.getName().length();
        if (i == 0)
            return super.getPath();
        return super.getName();
    }
}
