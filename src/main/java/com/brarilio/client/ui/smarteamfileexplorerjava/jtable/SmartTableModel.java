/*
 * Read-only table model that starts with the six default columns; each column's class picks the
 * cell renderer.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;

import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

public class SmartTableModel extends DefaultTableModel
{
    public SmartTableModel()
    {
        String[] cn = new String[6];
        int i = -1;
        cn[++i] = SmTableHeaders.getNameHeader();
        cn[++i] = SmTableHeaders.getSizeHeader();
        cn[++i] = SmTableHeaders.getTypeHeader();
        cn[++i] = SmTableHeaders.getModifiesHeader();
        cn[++i] = SmTableHeaders.getStateHeader();
        cn[++i] = SmTableHeaders.getOwnerHeader();

        setColumnIdentifiers(cn);
    }

    /**
     * No cell can be edited, so the table never starts an editor.
     */
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * Resolves each column by label through SmTableHeaders on every call. State gives ImageIcon,
     * which JTable draws with its built-in icon renderer, since SmTable registers none for it.
     * Unmatched columns such as Type and Owner fall back to String.
     */
    public Class getColumnClass(int column) {
        if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getNameHeader()))
            return SmColumnFileName.class;
        else if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getSizeHeader()))
            return SmColumnSize.class;
        else if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getModifiesHeader()))
            return Date.class;
        else if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getStateHeader()))
            return ImageIcon.class;
        else
            return String.class;
    }

}
