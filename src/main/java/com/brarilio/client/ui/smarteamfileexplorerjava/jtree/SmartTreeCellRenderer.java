/*
 * Paints each tree row as a label: text from the tree's conversion of the node, an icon taken from
 * the node's SmartTreeItem by leaf and expanded state, and colours read from look-and-feel keys at
 * construction. getTreeCellRendererComponent stores the selected and focus flags that paint later
 * reads to fill the background and draw the focus border beside the icon. For items holding
 * offline data, known folder icons are swapped for offline variants. One instance serves every
 * row, so layout, repaint and most property change notifications are suppressed.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtree;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartIconsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

public class SmartTreeCellRenderer extends JLabel
                                   implements TreeCellRenderer
{
    /**
     * Set by the last getTreeCellRendererComponent call and read by paint; because the renderer is
     * reused for every row, they describe the row being painted now.
     */
    protected boolean selected;
    protected boolean hasFocus;

    /**
     * When true the focus border also covers the icon; otherwise it starts where the text starts.
     */
    private boolean      drawsFocusBorderAroundIcon;

    protected transient Icon    closedIcon;

    protected transient Icon    leafIcon;

    protected transient Icon    openIcon;

    protected Color textSelectionColor;

    protected Color textNonSelectionColor;

    protected Color backgroundSelectionColor;

    protected Color backgroundNonSelectionColor;

    protected Color borderSelectionColor;


    public SmartTreeCellRenderer()
    {
        super.setHorizontalAlignment( LEFT );
        this.setLeafIcon(SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Closed.gif"));
        this.setClosedIcon(SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Closed.gif"));
        this.setOpenIcon(SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Open.gif"));
        // A missing key yields null. For the unselected background, paint then falls back to the
        // label background; a null selection background or border colour means that fill or border
        // is skipped.
        setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
        setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
        setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
        setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
        setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
        Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
        // True only when the key is set to Boolean true.
        drawsFocusBorderAroundIcon = (value != null && ((Boolean)value).booleanValue());
    }

        public Icon getDefaultOpenIcon() {
        return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Open.gif");
    }

    public Icon getDefaultClosedIcon() {
        return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Closed.gif");
    }

    public Icon getDefaultLeafIcon() {
        return SmartIconsUtils.getSmartTreeItemIcon("StandardFolder_Closed.gif");
    }

    public void setOpenIcon( Icon newIcon )
    {
        openIcon = newIcon;
    }

    public Icon getOpenIcon() { return openIcon; }

    public void setClosedIcon( Icon newIcon )
    {
        closedIcon = newIcon;
    }

    public Icon getClosedIcon() { return closedIcon; }

    public void setLeafIcon( Icon newIcon )
    {
        leafIcon = newIcon;
    }

    public Icon getLeafIcon() { return leafIcon; }

    public void setTextSelectionColor( Color newColor )
    {
        textSelectionColor = newColor;
    }

    public Color getTextSelectionColor() { return textSelectionColor; }

    public void setTextNonSelectionColor( Color newColor)
    {
        textNonSelectionColor = newColor;
    }

    public Color getTextNonSelectionColor() { return textNonSelectionColor; }

    public void setBackgroundSelectionColor( Color newColor )
    {
        backgroundSelectionColor = newColor;
    }

    public Color getBackgroundSelectionColor() { return backgroundSelectionColor; }

    public void setBackgroundNonSelectionColor( Color newColor )
    {
        backgroundNonSelectionColor = newColor;
    }

    public Color getBackgroundNonSelectionColor() { return backgroundNonSelectionColor; }

    public void setBorderSelectionColor( Color newColor )
    {
        borderSelectionColor = newColor;
    }

    public Color getBorderSelectionColor() { return borderSelectionColor; }

        public void setFont(Font font) {
        // Look-and-feel fonts are replaced with null, so getFont falls back to the parent
        // container and the tree's own font shows through.
        if(font instanceof FontUIResource)
            font = null;
        super.setFont(font);
    }

        public void setBackground(Color color) {
        // Same rule as setFont: a look-and-feel background becomes null and the parent's colour is
        // inherited.
        if(color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
        }


public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                    boolean selected,
                    boolean expanded,
                    boolean leaf,
                    int row,
                        boolean hasFocus)
    {
        // Values that are not SmartTreeNode get the renderer back unchanged, still showing
        // whatever the previous row set.
        if (!(value instanceof SmartTreeNode))
        {
                return this;
        }
        // The tree turns the value into text, which JTree does with toString by default.
        String    stringValue = tree.convertValueToText( value, selected, expanded, leaf, row, hasFocus );

        this.hasFocus = hasFocus;
        super.setText( stringValue );

        SmartTreeNode SmartTreeNode = (SmartTreeNode)value;
        SmartTreeItem UserObject  = SmartTreeNode.getUserObject();

                // The foreground is set before the null item check, so even rows without an item
                // get the right text colour.
                if( selected  )
                        setForeground( getTextSelectionColor() );
                else
                        setForeground( getTextNonSelectionColor() );

                if ( UserObject == null )
                        return this;
                if( tree.isEnabled() )
                {
                        setEnabled( true );
                        Icon CurrentIcon = null;
                        // Leaves and collapsed folders both use the closed icon; only an expanded
                        // non-leaf uses the open icon.
                        if ( leaf )
                        {
                                CurrentIcon = UserObject.getClosedIcon();
                        }
                        else if ( expanded )
                        {
                                CurrentIcon = UserObject.getOpenIcon();
                        }
                        else
                        {
                                CurrentIcon = UserObject.getClosedIcon();
                        }

                        // For folders with offline data, each of four normal folder icons is
                        // compared with the chosen one and replaced by its offline twin; the swap
                        // happens only when equals matches the icon fetched by that name.
                        // SmartTreeFolder hands out these names for Brarilio and default folders,
                        // so a collapsed default folder gets the Default image and then its
                        // offline version here. Temporary icons have no twin and stay as they are.
                        if ((UserObject != null)&&(UserObject.isContainOfflineData()))
                        {
                                 if ((SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default_opened.gif")).equals(CurrentIcon))
                                 {
                                        CurrentIcon = SmartIconsUtils.getSmartTreeItemIcon("Offline_LFE_tree_win16_folder_Default_opened.gif");
                                 }
                                 if ((SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_Default.gif")).equals(CurrentIcon))
                                 {
                                        CurrentIcon = SmartIconsUtils.getSmartTreeItemIcon("Offline_LFE_tree_win16_folder_Default.gif");
                                 }
                                 if ((SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder.gif")).equals(CurrentIcon))
                                 {
                                        CurrentIcon = SmartIconsUtils.getSmartTreeItemIcon("Offline_LFE_tree_win16_folder.gif");
                                 }
                                 if ((SmartIconsUtils.getSmartTreeItemIcon("LFE_tree_win16_folder_opened.gif")).equals(CurrentIcon))
                                 {
                                        CurrentIcon = SmartIconsUtils.getSmartTreeItemIcon("Offline_LFE_tree_win16_folder_opened.gif");
                                 }
                        }
                        setIcon( CurrentIcon );

                }

        setComponentOrientation(tree.getComponentOrientation());
        // Recorded for paint, which runs after this call for the same row.
        this.selected = selected;

        return this;
    }


public void paint( Graphics iGraphics )
    {
                Color bColor ;

        // A null selected background means nothing is filled; the unselected one falls back to the
        // label's background.
        if( selected )

                        bColor  = getBackgroundSelectionColor();
        else
                {
                        bColor  = getBackgroundNonSelectionColor();
                        if( bColor  == null )
                                bColor  = getBackground();
                }
        int id = -1;
        if( bColor  != null )
        {
            // In left-to-right rows the fill begins after the icon, so the icon sits on the tree's
            // background. With a 16 pixel icon and a text gap of 4, the start is 16 + 3 = 19, and
            // a 100 pixel cell gets an 80 pixel fill from x 19.
            id = getLabelStart();
            iGraphics.setColor( bColor );
            if(getComponentOrientation().isLeftToRight())
            {
                iGraphics.fillRect(id, 0, super.getWidth() - 1 - id, super.getHeight());
            }
            else
            {
                // In right-to-left rows the icon is on the right, so the same width is filled from
                // x 0.
                iGraphics.fillRect(0, 0, super.getWidth() - 1 - id, super.getHeight());
            }
        }
        if( hasFocus )
        {
                // id is still -1 here only when no background was filled, so the start is worked
                // out now.
                if( drawsFocusBorderAroundIcon )
                {
                        id = 0;
                } else
                if( id == -1 )
                {
                        id = getLabelStart();
                }
                Color fColor = getBorderSelectionColor();
                if( fColor != null )
                {
                        iGraphics.setColor( fColor );
                        if( getComponentOrientation().isLeftToRight() )
                        {
                                iGraphics.drawRect(id, 0, getWidth() - 1 - id, getHeight() - 1);
                        } else
                        {
                                iGraphics.drawRect(0, 0, super.getWidth() - 1 - id, super.getHeight() - 1);
                        }
                }
        }
        // The label's text and icon are painted last, on top of the fill and the border.
        super.paint(iGraphics);
    }

private int getLabelStart()
    {
        Icon currentI = getIcon();
        if(currentI != null && getText() != null)
        {
            // Counts one pixel less than the text gap, never below 0; without both an icon and
            // text the start is 0.
            return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        } else
        {
            return 0;
        }
    }
    public Dimension getPreferredSize()
    {
        Dimension retDimension = super.getPreferredSize();
        if( retDimension != null )
            retDimension = new Dimension(retDimension.width + 3, retDimension.height);
        return retDimension;
    }

    /**
     * Layout and repaint requests are dropped, since the renderer is used to stamp rows while the
     * tree paints.
     */
    public void validate()
    {
    }

    public void revalidate()
    {
    }

    public void repaint(long tm, int x, int y, int width, int height)
    {
    }

    public void repaint(Rectangle r)
    {
    }

    // Don't want to update UI for this.
    protected void firePropertyChange(String propertyName,
                                      Object oldValue,
                                      Object newValue) {
        // Strings get interned...
        if (propertyName=="text") {
            // Only text changes are passed on; every other property change fired by this renderer,
            // including the primitive overloads below, is dropped.
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, byte oldValue,
                                   byte newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, char oldValue,
                                   char newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, short oldValue,
                                   short newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, int oldValue,
                                   int newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, long oldValue,
                                   long newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, float oldValue,
                                   float newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, double oldValue,
                                   double newValue) {
    }

    // Don't want to update UI for this.
    public void firePropertyChange(String propertyName, boolean oldValue,
                                   boolean newValue) {
    }


} // SmartTreeCellRenderer
