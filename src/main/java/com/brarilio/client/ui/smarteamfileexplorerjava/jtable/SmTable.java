/*
 * Swing table listing a folder's files, one row per file, with name, size, type, modified, state
 * and owner columns. The model passed in must be a TableSorted wrapping a SmartTableModel, since
 * getSmartTableModel casts through both. Rows are loaded into that inner model, while reads go
 * through the TableSorted. Columns are found by their localised header text from SmTableHeaders.
 * The offline attribute columns are shown or collapsed to zero width according to offlineAttr and
 * the saved preferences.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import com.brarilio.client.ui.smarteamfileexplorerjava.BrariLioFileExplorerApplet;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.SmOffLineExplorerPref;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerUtils;

import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SmTable extends JTable
{
    /**
     * Whether the offline attribute columns (all but the file columns) are shown.
     */
    private boolean offlineAttr = true;

    /**
     * SmTableHeaders must already be initialised, since init looks up header labels.
     */
    public SmTable( TableModel tableModel )
    {
        super( tableModel );
        init();
    }

    /**
     * A header missing from the column model makes getColumnIndex throw, which is swallowed, so an
     * absent column keeps its default width.
     */
    private void setColumWidth(String columnName, int width) {
        try {
            int index = columnModel.getColumnIndex(columnName);
            columnModel.getColumn(index).setPreferredWidth(width);
        }
        catch (IllegalArgumentException e) {

        }
    }

    private void init()
    {
        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setCellSelectionEnabled(false);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);

        setFont( BrariLioFileExplorerUtils.getStandartFont());

        SmartTableCellRenderer renderer = new SmartTableCellRenderer();
        setDefaultRenderer(SmColumnFileName.class, renderer);
        setDefaultRenderer(SmColumnSize.class, renderer);
        setDefaultRenderer(Date.class, renderer);

        // Without auto-resize the preferred widths below are kept instead of being stretched to
        // fill the width.
        setAutoResizeMode( AUTO_RESIZE_OFF );
        setColumWidth(SmTableHeaders.getNameHeader(), 200);
        setColumWidth(SmTableHeaders.getSizeHeader(), 100);
        setColumWidth(SmTableHeaders.getTypeHeader(), 100);
        setColumWidth(SmTableHeaders.getModifiesHeader(), 125);
        setColumWidth(SmTableHeaders.getStateHeader(), 75);
        setColumWidth(SmTableHeaders.getOwnerHeader(), 75);

        // Columns stay in model order, which getStateIcon and getFileName rely on when they use a
        // view column index on the model.
        getTableHeader().setReorderingAllowed(false);
    }

    public void setDataVector(Vector dataVector )
    {
        setDataVector( dataVector, null );
    }

    /**
     * Old rows are always cleared first. A null or empty dataVector (a folder with no listing, such
     * as a workspace node) leaves the table empty and skips both the identifier update and the
     * offline preference load.
     */
    public void setDataVector(Vector dataVector, Vector columnIdentifiers)
    {
        removeAllRowData();

        if ( dataVector == null || dataVector.size() == 0)
            return;

        SmartTableModel stableModel = getSmartTableModel();

        // New identifiers make the model rebuild its columns, which drops earlier widths, so saved
        // preferences are reloaded and hidden offline columns collapsed again.
        if (columnIdentifiers != null && columnIdentifiers.size() > 0) {
            stableModel.setColumnIdentifiers( columnIdentifiers );

            if (BrariLioFileExplorerApplet.isOfflineEnable()) {
                SmOffLineExplorerPref.getInstance().loadTablePref( this );
            }
            if (!offlineAttr)
                enableOfflineAttr(false);
        }

        for( int i = 0; i < dataVector.size(); i++ )
        {
            // Each element must be an Object[] in model column order.
            stableModel.addRow( (Object[])dataVector.elementAt(i) );
        }
    }

    public SmartTableModel getSmartTableModel() {      return ((SmartTableModel)((TableSorted)getModel()).getTableModel());    }

    public ImageIcon getStateIcon(int row) {
        try {
            int column = columnModel.getColumnIndex(SmTableHeaders.getStateHeader());
            // Returns null when the table has no State column.
            return (ImageIcon) getModel().getValueAt(row, column);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getFileName(int row) {
        try {
            int column = columnModel.getColumnIndex(SmTableHeaders.getNameHeader());
            return getModel().getValueAt(row, column).toString();
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    protected void removeAllRowData()
    {
        SmartTableModel stm = getSmartTableModel();
        while ( stm.getRowCount() > 0 ) {
            stm.removeRow(0);
        }
    }

    public String[] getSelectedFiles(String folderPath)
    {
        // Returns null, not an empty array, when nothing is selected.
        int selRowCount = getSelectedRowCount();
        if ( selRowCount == 0 )
            return null;

        int[] rows = getSelectedRows();
        String[] files = new String[selRowCount];

        for ( int i = 0; i < selRowCount; i++) {
            // The Name column index comes from the table registered with SmTableHeaders.init, and
            // its cells must hold SmColumnFileName.
            SmColumnFileName fname = ((SmColumnFileName)getModel().getValueAt(rows[i], SmTableHeaders.getIndexOfColumnName( SmTableHeaders.getNameHeader())));
            files[i] = fname.toString();
        }
        return files;

    }

    /**
     * Hidden attribute columns keep their place with no width, so view and model column indexes
     * stay equal.
     */
    public void enableOfflineAttr(boolean show)
    {
        offlineAttr = show;
        // Columns named in the preferences' visible file columns are left untouched; every other
        // column is collapsed or restored.
        Vector fileColumns = SmOffLineExplorerPref.getInstance().getVisibleFileColumns(true);
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            if (fileColumns.contains(column.getHeaderValue()))
                continue;
            // Min width is zeroed first so that a max width of 0 is not held up by the default
            // minimum. Shown columns come back at 75 pixels, not at their earlier width.
            column.setMinWidth(0);
            column.setMaxWidth(show ? Integer.MAX_VALUE : 0);
            column.setPreferredWidth(show ? 75 : 0);
        }
    }


}
