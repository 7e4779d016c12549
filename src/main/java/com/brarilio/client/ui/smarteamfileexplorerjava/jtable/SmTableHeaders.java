/*
 * Supplies the localised column header labels and finds a column's index by its label. init must
 * run first, storing the NLS source and the table that getIndexOfColumnName searches. Each getter
 * looks its label up once and falls back to an English word when the NLS text is empty. The result
 * is cached in a static field for the rest of the run.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SmTableHeaders
{
    /**
     * Both are set only by init. A getter whose label is not yet cached uses nls, so calling it
     * before init throws a NullPointerException.
     */
    private static BrariLioFileExplorerNLS nls;
    private static JTable table;

    public static void init( BrariLioFileExplorerNLS nlsIn, JTable tableIn)
    {
        nls = nlsIn;
        table = tableIn;
    }

    /**
     * An empty label means not yet looked up; once filled it is never read from nls again.
     */
    private static String lblName = "";
    public static String getNameHeader() {
        // For example, an empty JAVALBLNAME text gives Name, which is then returned on every later
        // call.
        if ( lblName.length() == 0 ) {
            String lbl;
            if ((lbl = nls.getNLSControl("JAVALBLNAME")).length() != 0 )
            {
                lblName = lbl;
            }
            else
            {
                lblName = "Name";
            }
        }
        return lblName;
    }


    private static String lblSize = "";
    public static String getSizeHeader() {
        if ( lblSize.length() == 0 ) {
            String lbl;
            if ((lbl = nls.getNLSControl("JAVALBLSIZE")).length() != 0 )
            {
                lblSize = lbl;
            }
            else
            {
                lblSize = "Size";
            }
        }
        return lblSize;
    }


    private static String component = "";
    public static String getComponentHeader() {
        if ( component.length() == 0 ) {
            String lbl;
            if ((lbl = nls.getNLSControl("nls.NLS_LBL_SIZE")).length() != 0 )
            {
                component = lbl;
            }
            else
            {
                component = "Component";
            }
        }
        return component;
    }


    private static String lblType = "";
    public static String getTypeHeader() {
        if ( lblType.length() == 0 ) {
            String lbl;
            if ((lbl = nls.getNLSControl("JAVALBLTYPE")).length() != 0 )
            {
                lblType = lbl;
            }
            else
            {
                lblType = "Type";
            }
        }
        return lblType;
    }


    private static String lblModifies = "";
    public static String getModifiesHeader() {
        if ( lblModifies.length() == 0) {
            String lbl;
            if ((lbl = nls.getNLSControl("JAVALBLMODIFIED")).length() != 0 )
            {
                lblModifies = lbl;
            }
            else
            {
                lblModifies = "Modified";
            }
        }
        return lblModifies;
    }

    private static String  lblState = "";
    public static String getStateHeader() {
        if ( lblState.length() == 0) {
            String lbl;
            if ((lbl = nls.getNLSControl("JAVALBLSTATE")).length() != 0 )
            {
                lblState = lbl;
            }
            else
            {
                lblState = "State";
            }
        }
        return lblState;
    }

    private static String lblOwner = "";
    public static String getOwnerHeader() {
        if ( lblOwner.length() == 0) {
            String lbl;
            if ((lbl = nls.getNLSControl("JAVALBLOWNER")).length() != 0 )
            {
                lblOwner = lbl;
            }
            else
            {
                lblOwner = "Owner";
            }
        }
        return lblOwner;
    }


    /**
     * Scans the registered table's model left to right comparing names exactly, so the first of
     * any duplicate names wins. Returns -1 if none matches, which SmartTableModel.getColumnClass
     * treats as no match.
     */
    public static int getIndexOfColumnName( String columnName )
    {
        TableModel model = table.getModel();
        int colCount = model.getColumnCount();
        for( int i = 0; i < colCount; i++ ) {
            if ( columnName.equals( model.getColumnName(i) ) )
                return i;
        }
        return -1;
    }

}
