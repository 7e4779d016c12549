package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import javax.swing.table.DefaultTableModel;

public class SmartTableModel extends DefaultTableModel
{
    static Class smColumnFileNameClass;
    static Class smColumnSizeClass;
    static Class dateClass;
    static Class imageIconClass;
    static Class stringClass;

    public SmartTableModel()
    {
        // Six columns in fixed order: name, size, type, modified, state and owner. Index i is
        // pre-incremented, so it runs from 0 to 5.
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
     * Every cell is read-only.
     */
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * The class is chosen by header text on each call through SmTableHeaders. JTable picks the
     * renderer registered in SmTable by this class. Columns not matched are reported as String.
     */
    public Class getColumnClass(int column) {
        if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getNameHeader()))
            return smColumnFileNameClass == null ? smColumnFileNameClass = classForName("com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName"):smColumnFileNameClass;
        else if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getSizeHeader()))
            return smColumnSizeClass == null ? smColumnSizeClass = classForName("com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize"): smColumnSizeClass;
        else if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getModifiesHeader()))
            return  dateClass == null ? dateClass = classForName("java.util.Date"): dateClass;
        else if (column == SmTableHeaders.getIndexOfColumnName(SmTableHeaders.getStateHeader()))
            return imageIconClass == null ? imageIconClass = classForName("javax.swing.ImageIcon"): imageIconClass;
        else
            return stringClass == null ? stringClass = classForName("java.lang.String"): stringClass;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so getColumnClass needs no try
     * block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
