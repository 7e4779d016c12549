package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of an inner model sorted by one column. A click on a header sorts by that column,
 * ascending first, then toggles. Rows are read through the view order; the inner model keeps its
 * own. A change of the inner model's columns clears the sorting.
 */
public class TableSorted extends AbstractTableModel
{
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	private TableModel tableModel;
	private JTableHeader tableHeader;
	private Hashtable columnComparators = new Hashtable();
	private int sortingColumn = -1;
	private int sortingStatus = NOT_SORTED;
	/**
	 * View row to model row; null until the next read after a change.
	 */
	private int[] viewToModel;

	public TableSorted(TableModel tableModel)
	{
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				viewToModel = null;
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					sortingColumn = -1;
					sortingStatus = NOT_SORTED;
					fireTableStructureChanged();
				}
				else
					fireTableDataChanged();
			}
		});
	}

	public TableModel getTableModel()
	{
		return tableModel;
	}

	/**
	 * Columns whose class has no comparator sort by compareTo when their values are Comparable,
	 * else by their text.
	 */
	public void setColumnComparator(Class type, Comparator comparator)
	{
		columnComparators.put(type, comparator);
	}

	public int getSortingStatus(int column)
	{
		return column == sortingColumn ? sortingStatus : NOT_SORTED;
	}

	public void setSortingStatus(int column, int status)
	{
		sortingColumn = status == NOT_SORTED ? -1 : column;
		sortingStatus = status;
		viewToModel = null;
		fireTableDataChanged();
	}

	public void setTableHeader(JTableHeader header)
	{
		tableHeader = header;
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
				if (column == -1)
					return;
				column = tableHeader.getTable().convertColumnIndexToModel(column);
				setSortingStatus(column, getSortingStatus(column) == ASCENDING ? DESCENDING : ASCENDING);
			}
		});
	}

	private int compare(int row1, int row2)
	{
		Object o1 = tableModel.getValueAt(row1, sortingColumn);
		Object o2 = tableModel.getValueAt(row2, sortingColumn);
		int result;
		if (o1 == null || o2 == null)
			result = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
		else if (columnComparators.get(tableModel.getColumnClass(sortingColumn)) != null)
			result = ((Comparator)columnComparators.get(tableModel.getColumnClass(sortingColumn))).compare(o1, o2);
		else if (o1 instanceof Comparable)
			result = ((Comparable)o1).compareTo(o2);
		else
			result = o1.toString().compareTo(o2.toString());
		return result * sortingStatus;
	}

	private int modelIndex(int viewIndex)
	{
		if (sortingStatus == NOT_SORTED)
			return viewIndex;
		if (viewToModel == null) {
			// A stable insertion sort: the state comparator ranks some icons equal to all others,
			// which the library sorts may reject.
			viewToModel = new int[tableModel.getRowCount()];
			for (int i = 0; i < viewToModel.length; i++) {
				int j = i;
				for (; j > 0 && compare(viewToModel[j - 1], i) > 0; j--)
					viewToModel[j] = viewToModel[j - 1];
				viewToModel[j] = i;
			}
		}
		return viewToModel[viewIndex];
	}

	public int getRowCount()
	{
		return tableModel.getRowCount();
	}

	public int getColumnCount()
	{
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return tableModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column)
	{
		return tableModel.getValueAt(modelIndex(row), column);
	}
}
