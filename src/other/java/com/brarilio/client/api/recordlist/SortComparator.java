/*
 * Orders record positions by a list of key columns, each with its own sort direction. The
 * constructor copies the records of a record list into its own list, and compare takes two Integer
 * positions into that copy rather than records. It compares the two records column by column,
 * mapping each key through the columns manager, and stops at the first difference.
 */
package com.brarilio.client.api.recordlist;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SortComparator implements Comparator {
  private int[] indexes;
  private List records;
  private byte[] sortDirections;
  private IMutableColumns columns;
  
  public static final byte ASCENDING = 1;
  public static final byte DESCENDING = -1;

  public SortComparator(IMutableRecordList records, int[] indexes, byte[] sortDirections) {
    this.indexes = indexes;
    this.records = new ArrayList(records.size());
    int i = 0;
    // With no condition and no synchronization the copy is a fixed snapshot, in list order, of
    // every record present now.
    for (Iterator it= records.getFilteredIterator(null, false); it.hasNext(); )
      this.records.add(it.next());
    this.columns = records.getColumns();
    
    // missing directions repeat the last given one (ascending if none given)
    if (sortDirections.length != indexes.length) {
      // Example: three indexes with directions {DESCENDING} give {-1, -1, -1}; no directions give
      // all ASCENDING; extra directions are dropped.
      this.sortDirections = new byte[indexes.length];
      byte dir = ASCENDING;
      int len = sortDirections.length;
      for (i = 0; i < indexes.length; ++i) {
        if (i < len)
          dir = sortDirections[i];
        this.sortDirections[i] = dir;
      }
    } else
      this.sortDirections = sortDirections;
  }
  
  public int compare(Object o1, Object o2) {
    Integer i1 = (Integer) o1;
    Integer i2 = (Integer) o2;
    // Both arguments must be in-range positions into the snapshot, or get throws.
    IMutableRecord r1 = (IMutableRecord) records.get(i1.intValue());
    IMutableRecord r2 = (IMutableRecord) records.get(i2.intValue());
    Object obj;
    int i = 0;
    int comp = 0;
    // The columns must also implement IMutableColumnsManager, or this cast throws.
    IMutableColumnsManager mgr = (IMutableColumnsManager) columns;
    
    for (i = 0; i < indexes.length; ++i) {
      // A null record sorts after a non-null one. The direction is not applied to this result.
      if (r1 == null) {
        if (r2 == null)
          comp = 0;
        else
          comp = 1;
        break;
      }
      if (r2 == null) {
        comp = -1;
        break;
      }
      obj = r1.getValue(mgr.getTrueIndexOfColumn(indexes[i]));
      Object obj2 = r2.getValue(mgr.getTrueIndexOfColumn(indexes[i]));
      // A null value sorts after a non-null one when ascending.
      if (obj == null || obj2 == null)
        comp = obj == obj2 ? 0 : (obj == null ? 1 : -1);
      else if (obj instanceof Comparable)
        comp = ((Comparable) obj).compareTo(obj2);
      else
        comp = obj.toString().compareTo(obj2.toString());
      if (comp != 0) {
        // Example: values 3 and 5 give -1, which DESCENDING turns into 1.
        comp *= sortDirections[i];
        break;
      }
    }
    
    return comp;
  }
  
  public boolean equals(Object o) { return super.equals(o); }
}
