/*
 * Draws cells for the file table: sizes right-aligned, icons centred, file names with their icon,
 * and dates in short form. Other values are left as the default renderer shows them.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SmartTableCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The same component draws every cell, so the icon is cleared first or an earlier cell's
        // icon would remain.
        setIcon(null);

        if ( value instanceof SmColumnSize)
        {
            setHorizontalAlignment( SwingConstants.RIGHT );
            setValue(value);
        }
        else if( value instanceof ImageIcon)
        {
            setIcon(((ImageIcon)value));
            setHorizontalAlignment( SwingConstants.CENTER );
        }
        else if( value instanceof SmColumnFileName)
        {
            setIcon(((SmColumnFileName)value).getIcon());
            setText(((SmColumnFileName)value).toString());
            setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if( value instanceof java.util.Date)
        {
            setHorizontalAlignment( SwingConstants.LEFT );
            // A time of zero is treated as no date and shown blank.
            if ((((Date)value).getTime()) == 0)
            {
                setText("");
            }
            else
            {
                java.util.Date d = (java.util.Date)value;
                // Short date and time in the default locale.
                DateFormat dateFormat = DateFormat.getDateTimeInstance( DateFormat.SHORT , DateFormat.SHORT);
                setText(dateFormat.format(d));
            }
        }

        Color c = getBackground();
        // Paints its own background only when it differs from an opaque table's, as for selected
        // rows.
        setOpaque(!((c != null) && c.equals(table.getBackground()) && (table.isOpaque())));
        return this;
    }
}
