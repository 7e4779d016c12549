/*
 * Ranks and recognises the local-state icons shown for files. A static list fixes the rank of each
 * state's icon, and compare orders two icons by their place in it, so a column of these icons can
 * be sorted. The getIs methods test an icon against one state's image file name through
 * SmartIconsUtils. The get…Icon methods fetch each state's icon from the same helper, and the list
 * is built from them when the class loads.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jstate;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

// LOCAL STATE
public class SmLocalState
{
    /**
     * Icons in rank order; an icon's index is its sort key, so moving an add in the static block
     * changes how every state sorts.
     */
    private static Vector stateOrder;

    static {
        // Built once at class load by calling the get…Icon methods, so SmartIconsUtils must be
        // able to load icons by then. Checked-out states come first, then checked-in, undefined,
        // accompanied and finally absent.
        stateOrder = new Vector();
        stateOrder.add( getLocalStateCheckedOutIcon());
        stateOrder.add(getLocalStateCheckedOutRefIcon());
        stateOrder.add(getLocalStateCheckedOutOtherUserIcon());
        stateOrder.add(getLocalStateCheckedOutOtherUserRefIcon());
        stateOrder.add(getLocalStateCheckedInIcon());
        stateOrder.add( getLocalStateCheckedInRefIcon());
        stateOrder.add( getLocalStateUndefinedIcon());
        stateOrder.add( getLocalStateAccompaniedIcon());
        stateOrder.add(getLocalStateAbsentIcon());
    }

    /**
     * Returns -1, 0 or 1 by rank, and indexOf matches with equals, so an icon counts only if it
     * equals a stored one. For example checked out (index 0) against checked in (index 4) gives
     * -1. If either icon is not in the list the result is 0, so an unknown icon ties with every
     * other icon.
     */
    public static int compare(ImageIcon icon1, ImageIcon icon2) {
        int ind1 = stateOrder.indexOf( icon1 );
        int ind2 = stateOrder.indexOf( icon2 );

        if ( ind1 != -1 && ind2 != -1 ) {
            if ( ind1 != ind2) {
                if ( ind1 > ind2 )
                    return 1;
                return -1;
            }
        }
        return 0;
    }


    public static boolean getIsLocalStateCheckedOut(ImageIcon icon)                   {    return SmartIconsUtils.getIsIconInType( icon, "localStateCheckedOut.gif"); }
    public static boolean getIsLocalStateCheckedOutOtherUser(ImageIcon icon)          {    return SmartIconsUtils.getIsIconInType( icon, "localStateCheckedOutOtherUser.gif"); }
    public static boolean getIsLocalStateCheckedOutOtherUserRef(ImageIcon icon)       {    return SmartIconsUtils.getIsIconInType( icon, "localStateCheckedOutOtherUserReferenced.gif"); }
    public static boolean getIsLocalStateCheckedOutRef(ImageIcon icon)                {    return SmartIconsUtils.getIsIconInType( icon, "localStateCheckedOutReferenced.gif"); }
    public static boolean getIsLocalStateCheckedIn(ImageIcon icon)                    {    return SmartIconsUtils.getIsIconInType( icon, "localStateCheckedIn.gif"); }
    public static boolean getIsLocalStateCheckedInRef(ImageIcon icon)                 {    return SmartIconsUtils.getIsIconInType( icon, "localStateCheckedInRef.gif"); }
    public static boolean getIsLocalStateAbsent(ImageIcon icon)                       {    return SmartIconsUtils.getIsIconInType( icon, "absent.gif"); }
    public static boolean getIsLocalStateUndefined(ImageIcon icon)                    {    return SmartIconsUtils.getIsIconInType( icon, "localStateUndefined.gif"); }
    public static boolean getIsLocalStateAccompanied(ImageIcon icon)                  {    return SmartIconsUtils.getIsIconInType( icon, "accompanied.gif"); }


    /**
     * True for any of the four checked-out variants: the user's own, another user's, and the
     * referenced form of each. Checked-in, undefined, accompanied and absent icons give false.
     */
    public static boolean getIsLocalStateCheckedOutAll(ImageIcon localstate_icon)
    {
        if ( getIsLocalStateCheckedOut(localstate_icon) )                return true;
        if ( getIsLocalStateCheckedOutOtherUser(localstate_icon) )       return true;
        if ( getIsLocalStateCheckedOutOtherUserRef(localstate_icon) )    return true;
        if ( getIsLocalStateCheckedOutRef(localstate_icon) )             return true;
        return false;
    }


    public static Icon getLocalStateCheckedOutIcon()             { return SmartIconsUtils.getSmartTreeItemIcon( "localStateCheckedOut.gif"); }
    public static Icon getLocalStateCheckedOutOtherUserIcon()    { return SmartIconsUtils.getSmartTreeItemIcon( "localStateCheckedOutOtherUser.gif"); }
    public static Icon getLocalStateCheckedOutOtherUserRefIcon() { return SmartIconsUtils.getSmartTreeItemIcon( "localStateCheckedOutOtherUserReferenced.gif"); }
    public static Icon getLocalStateCheckedOutRefIcon()          { return SmartIconsUtils.getSmartTreeItemIcon( "localStateCheckedOutReferenced.gif"); }
    public static Icon getLocalStateCheckedInIcon()              { return SmartIconsUtils.getSmartTreeItemIcon( "localStateCheckedIn.gif"); }
    public static Icon getLocalStateCheckedInRefIcon()           { return SmartIconsUtils.getSmartTreeItemIcon( "localStateCheckedInRef.gif")    ; }
    public static Icon getLocalStateAbsentIcon()                 { return SmartIconsUtils.getSmartTreeItemIcon( "absent.gif"); }
    public static Icon getLocalStateUndefinedIcon()              { return SmartIconsUtils.getSmartTreeItemIcon( "localStateUndefined.gif"); }
    public static Icon getLocalStateAccompaniedIcon()            { return SmartIconsUtils.getSmartTreeItemIcon( "accompanied.gif"); }

}
