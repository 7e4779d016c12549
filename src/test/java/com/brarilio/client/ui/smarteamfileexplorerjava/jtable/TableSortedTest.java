/*
 * Checks that TableSorted orders the rows of a DefaultTableModel through a comparator registered
 * for a column class, and keeps that order as rows are inserted and removed. The test reads the
 * view through names(), which joins the Name column in view order, so each expected string is the
 * order of the rows. It sets the comparator before adding rows, then switches the sorted column
 * and direction. Finally it checks that replacing the column identifiers clears the sorting.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator.SmColumnSizeComparator;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Column sorting of the file table: the rows a view index reads, as SmTable reads them. */
class TableSortedTest {

	/**
	 * Column 1 reports SmColumnSize as its class, which is how setColumnComparator's comparator
	 * gets chosen for it. Every other column is sorted as String.
	 */
	private final DefaultTableModel files = new DefaultTableModel(new Object[] {"Name", "Size"}, 0) {
		public Class getColumnClass(int column) {
			return column == 1 ? SmColumnSize.class : String.class;
		}
	};
	private final TableSorted sorted = new TableSorted(files);

	/**
	 * Joins column 0 in view order; the four rows unsorted give "bcad".
	 */
	private String names() {
		String names = "";
		for (int row = 0; row < sorted.getRowCount(); row++)
			names += sorted.getValueAt(row, 0);
		return names;
	}

	@Test
	void sortsByTheColumnComparatorAndKeepsSortingAsRowsChange() {
		sorted.setColumnComparator(SmColumnSize.class, new SmColumnSizeComparator());
		files.addRow(new Object[] {"b", new SmColumnSize(20)});
		files.addRow(new Object[] {"c", new SmColumnSize(3)});
		files.addRow(new Object[] {"a", new SmColumnSize(100)});
		files.addRow(new Object[] {"d", null});
		assertEquals("bcad", names());

		sorted.setSortingStatus(1, TableSorted.ASCENDING);   // by number, not by text; no value first
		// Ascending by size gives null (d), then 3 (c), 20 (b), 100 (a).
		assertEquals("dcba", names());
		sorted.setSortingStatus(1, TableSorted.DESCENDING);
		assertEquals("abcd", names());
		// Sorting column 0 resets column 1 to NOT_SORTED, so only one column is sorted at a time.
		sorted.setSortingStatus(0, TableSorted.ASCENDING);
		assertEquals(TableSorted.NOT_SORTED, sorted.getSortingStatus(1));
		assertEquals("abcd", names());

		files.insertRow(0, new Object[] {"bb", new SmColumnSize(1)});   // rows added later are sorted in
		// The model is now bb,b,c,a,d, so index 4 removes d. Sorted by name, the view reads
		// a,b,bb,c.
		files.removeRow(4);
		assertEquals("abbbc", names());

		files.setColumnIdentifiers(new Object[] {"Name", "Size"});   // new columns: the sorting is cleared
		assertEquals(TableSorted.NOT_SORTED, sorted.getSortingStatus(0));
		// Unsorted again, the view follows the model order bb,b,c,a.
		assertEquals("bbbca", names());
	}
}
