/*
 * Gives static access to one TableSorted stored by init, which must run before the other methods.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jtable;

public class SmTableSortedWrapper {
    static private TableSorted tableSorted;

    public static void init(TableSorted ts) {
        tableSorted = ts;
    }

    public static int getSortingStatus(int index) {
        return tableSorted.getSortingStatus(index);
    }

    public static void setSortingStatus(int index, int status) {
        // An index past the last column is ignored rather than passed on.
        if (tableSorted.getColumnCount() > index)
            tableSorted.setSortingStatus(index, status);
    }

    /**
     * Returns the first column whose status is not NOT_SORTED, or -1 if there is none; for three
     * columns where only the third is sorted, it gives 2.
     */
    public static int getSortedColumn() {
        int i, count = tableSorted.getColumnCount();
        // skip columns whose sorting status is 0 (not sorted)
        for (i = 0; i < count && (tableSorted.getSortingStatus(i) == TableSorted.NOT_SORTED); i++);
        if (i >= count) {
            return -1;
        }
        return i;
    }
}
