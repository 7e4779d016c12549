package com.brarilio.client.api.recordlist;

import com.brarilio.client.api.recordlist.events.RecordChangeEvent;
import com.brarilio.client.api.recordlist.events.RecordChangeListener;
import com.brarilio.client.api.recordlist.events.RecordListChangeEvent;
import com.brarilio.client.api.recordlist.events.RecordListChangeListener;
import com.brarilio.client.api.recordlist.events.RecordListValueChangeEvent;
import com.brarilio.client.api.recordlist.events.RecordListValueChangeListener;
import com.brarilio.client.api.util.ICondition;
import com.brarilio.client.exceptions.VetoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Each entry of records is a values list whose element 0 holds that record's IMutableRecord
 * wrapper. This list registers itself on every wrapper, so changes to single records are passed on
 * as list value events.
 */
public class MutableRecordList implements IMutableRecordList, RecordChangeListener {
  private List records;
  private List synchronizedIterators;
  private IMutableColumns columns;
  private IRecordList readOnly;

  public MutableRecordList() {
    records = new LinkedList();
    synchronizedIterators = new LinkedList();
    readOnly = null;
    columns = new MutableColumns();
  }

  protected MutableRecordList(IMutableColumns columns) {
    records = new LinkedList();
    synchronizedIterators = new LinkedList();
    readOnly = null;
    this.columns = columns;
  }
    
  /**
   * This method will create an IMutableRecord, add it to the list, and return it.
   * @return
   * @throws VetoException
   */
  public IMutableRecord addRecord() throws VetoException{
    // The size of the ArrayList is the number of columns plus one because in addition to the
    // values for the fields, the first element of the list will be an 
    // IMutableRecord object lazily instantiated.
    List values = new ArrayList(columns.size()+1);
    // a new IMutableRecord is created added to the list of values
    IMutableRecord rec = getRecordFromValues(values);
    // The same event object goes to the beforeAdd listeners and then to the afterAdd listeners.
    RecordListChangeEvent event = new RecordListChangeEvent(this, rec);
    // enableEventsMode is true by default
    if(enableEventsMode){
      // fire the proper event to notify the listeners
      if(!fireBeforeAdd(event)){
        // A veto is thrown before the values list is put into records, so the list's contents are
        // unchanged.
        throw new VetoException("Failed to add record.");
      }
    }
    // add the list of values to records
    if(records.add(values)){
      for(Iterator i = synchronizedIterators.iterator(); i.hasNext(); ){
        ((AddToList)i.next()).add(values);
      }
      // With events disabled, only a flag is kept, and enableMutableRecordListEvents reports the
      // change later.
      if(enableEventsMode){
        // notify the listeners that the record was added
        fireAfterAdd(event);
      }else{
        // remember the change so the events can be fired later
        wasRecordChanged = true;
      }
      return rec;
    }
    return null;
  }

  /**
   * clear()
   * 
   * Removes all the records in the mutable list. This method will iterate through all
   * the records and remove each one.
   * @throws VetoException
   */
  public void clear() throws VetoException{
    for(Iterator i = getFilteredIterator(null, false); i.hasNext(); ){
      i.next();
      i.remove();
    }
  }

  public Object clone(){
    return super_clone(this);
  }

  /**
   * Ordering rule: columns are compared first, then records pairwise in iteration order, and then
   * size. For example, with equal columns, a 2-record list whose records equal the first two of a
   * 3-record list compares as -1.
   */
  public int compareTo(IMutableRecordList mrl){
    int c = getColumns().compareTo(mrl.getColumns());
    if(c == 0){
      int mySize = size();
      int hisSize = mrl.size();
      int length = mySize < hisSize ? mySize : hisSize;
      Iterator myIt = getFilteredIterator(null, false);
      Iterator hisIt = mrl.getFilteredIterator(null, false);
      while(myIt.hasNext() && hisIt.hasNext()){
        c = ((IMutableRecord)myIt.next()).compareTo(hisIt.next());
        if(c != 0){
          return c;
        }
      }
      // Reached only when every shared position compared equal, so the shorter list sorts first.
      if(mySize < hisSize)
        return -1;
      else if(mySize == hisSize)
        return 0;
      else
        return 1;
    }
    return c;
  }
  
  public int compareTo(Object o){
    return compareTo((IMutableRecordList)o);
  }
    
  /**
   * @return Returns the columns.
   */
  public IMutableColumns getColumns() {
      return columns;
  }

  /**
   * Returns an IRecordListIterator starting before the first record that matches the ICondition c.
   * That is, an immediate call to IRecordListIterator.next() will return the next record in the iteration
   * that matches the ICondition c.
   */
  public IRecordListIterator getFilteredIterator(ICondition c, boolean synchronize) {
    FilteredIterator fi = new FilteredIterator(c);
    // Registering the filter, which adds to the iterator's own list, is what lets later addRecord
    // calls reach a synchronized iterator.
    if (synchronize)
      synchronizedIterators.add(fi);
    return new RecordListIterator(fi.getList(), fi.getLastReturned(), synchronize);
  }
    
  /**
   * Returns a read-only view of this list, created on first use.
   */
  public IRecordList getRecordList() {
    // Created once and then returned on every later call.
    if (readOnly == null)
      readOnly = new RecordList(this);
    return readOnly;
  }

  /**
   * Returns an IRecordListIterator 
   */
  public IRecordListIterator getIterator(boolean synchronize) {
    // This iterates records itself rather than a copy. lastReturned starts as the first values
    // list, so remove() before any next() targets the first record; an empty list starts with
    // null.
    RecordListIterator rli;
    if (records.size() < 1)
      rli = new RecordListIterator(records, null, synchronize); 
    else
      rli = new RecordListIterator(records, records.get(0), synchronize);
    return rli;
  }

  /**
   * This iterator and any iterators cloned from them will be synchronized which means will reflect in real
   * time any changes made to this collection.
   */
  public Iterator iterator() {
    // Always synchronized.
    return getIterator(true);
  }

  /**
   * Returns an IRecordListIterator
   */
  public IRecordListIterator getSortedIterator(Comparator c, boolean synchronize) {
    SortIterator si = new SortIterator(c);
    if (synchronize)
      synchronizedIterators.add(si);
    return new RecordListIterator(si.getList(), si.getLastReturned(), synchronize);
  }

  public int size() {
    return records.size();
  }
    
  /**
   * This is the implementation of the internal iterator used to wrap the "native" iterator.
   */
  private class RecordListIterator implements IRecordListIterator {
    private ListIterator iter;
    private List currentList;
    private Object lastReturned;
    private boolean synchronize = false;
    private ICondition condition = null;
        
    public RecordListIterator(List list, Object lastReturned, boolean synchronize) {
      this.lastReturned = lastReturned;
      currentList = list;
      this.synchronize = synchronize;
      iter = list.listIterator();
    }

    private RecordListIterator(List list, int index, Object lastReturned, boolean synchronize) {
      this.lastReturned = lastReturned;
      currentList = list;
      this.synchronize = synchronize;
      iter = list.listIterator(index);
    }

    public IRecordListIterator cloneIterator() {
      // The clone shares the same list and resumes at the same position. It is not registered
      // again, even when synchronized.
      return new RecordListIterator(currentList, iter.nextIndex(), lastReturned, synchronize);
    }

    /**
     * Non-matching records are consumed. On a match the iterator steps back, so the next call to
     * next() returns the match. With no match the iterator is left at the end. The condition is
     * kept for findNext.
     */
    public boolean find(ICondition condition) {
      this.condition = condition;
      while (hasNext()) {
        if (condition.evaluate(((IMutableRecord)this.next()).getRecord())) {
          // Steps back over the matching record.
          previous();
          return true;
        }
      }
      return false;
    }

    /**
     * Reuses the condition passed to the last find call.
     */
    public boolean findNext() {
      return find(condition);
    }

    public boolean hasNext() {
      return iter.hasNext();
    }

    public boolean isSynchronized() {
      return synchronize;
    }

    public Object next() {
      // Keeps the values list rather than the wrapper, so remove can find it in records.
      lastReturned = iter.next();
      return getRecordFromValues((List) lastReturned);
    }

    public void remove() {
      IMutableRecord rec = getRecordFromValues((List) lastReturned);
      RecordListChangeEvent event = new RecordListChangeEvent(MutableRecordList.this, rec);
      if(enableEventsMode){
        // Listeners may veto before anything is removed.
        if(!fireBeforeRemove(event)){
          throw new VetoException("Failed to remove record.");
        }
      }
      // Removing from the iterator's own list and from records keeps a sorted or filtered copy and
      // the master list in step.
      iter.remove();
      records.remove(lastReturned);
      if(enableEventsMode){
        fireAfterRemove(event);
      }else{
        wasRecordChanged = true;
      }
    }
        
    private Object previous() {
      return getRecordFromValues((List) iter.previous());
    }
  }
    
  /**
   * A convenience method to return the IMutableRecord in the list, creating one if one doesn't already exist.
   * @param list
   * @return
   */
  private IMutableRecord getRecordFromValues(List list){
    // initialize rec to null by default
    IMutableRecord rec = null;
    // check to see if the List contains at least one element
    if(list.size() > 0){
      // cast the first element in the list to an IMutableRecord
      rec = (IMutableRecord) list.get(0);
    }
    // The wrapper is made lazily and this list becomes its change listener, so value edits reach
    // this list's listeners.
    if(rec == null){
      // create a new MutableRecord
      rec = new MutableRecord(columns, list);
      // add this to the list as a change listener
      rec.addRecordChangeListener(this);
      // A fresh list from addRecord has capacity columns.size()+1 but size 0, so the wrapper is
      // appended and becomes element 0.
      if(list.size() > 0){
        // put the record into the first element of the list
        list.set(0, rec);
      }else{
        // add the record to the list
        list.add(rec);
      }
    }
    return rec;
  }
    
  private class SortIterator implements Comparator, AddToList{
    private int[] indexes;
    private List siRecords;
    private Comparator comparator;
        
    /**
     * Copies the current values lists and sorts the copy. Collections.sort is stable, so records
     * that the comparator calls equal keep their order in records.
     */
    public SortIterator(Comparator c) {
      siRecords = null;
      comparator = null;
      // a new list in memory of size equal to the number of records in the list
      siRecords = new ArrayList(records.size());
      int i = 0;
      // go through all the elements of "records" setting each one in the new list
      for (Iterator it = records.iterator(); it.hasNext(); )
        siRecords.add(it.next());
      // set comparator to the Comparator passed to this object
      comparator = c;
      // sort
      Collections.sort(siRecords, this);
    }
        
    public void add(List values) {
      ListIterator it = siRecords.listIterator();
      while (it.hasNext()) {
        int i = it.nextIndex();
        if (compare(it.next(), values) > 0) {
          siRecords.listIterator(i).add(values);
          return;
        }
      }
                
      // no greater element found, so append at the end
      it.add(values);
      System.out.println("\n\n!@#== SortedIterator" + getRecordFromValues(values) + "\n\n");
    }

    /**
     * Operands are values lists. The comparator is applied to each record's getRecord().
     */
    public int compare(Object o1, Object o2) {
      IMutableRecord rec1 = getRecordFromValues((List)o1);
      IMutableRecord rec2 = getRecordFromValues((List)o2);
      return comparator.compare(rec1.getRecord(), rec2.getRecord());
    }

    public boolean equals(Object o1) {
      return comparator.equals(o1);
    }
        
    public List getList() {
      return siRecords;
    }

    public ListIterator listIterator() {
      return siRecords.listIterator();
    }

    /**
     * The first element of the sorted copy, or null when the copy is empty.
     */
    public Object getLastReturned() {
      if (siRecords.size() < 1) {
        return null;
      }
      return siRecords.get(0);
    }
  }
    
  private class FilteredIterator implements AddToList {
    private int[] indexes;
    private List siRecords;
    private ICondition condition;

    public FilteredIterator(ICondition condition) {
      indexes = null;
      siRecords = null;
                
      this.condition = condition;
      // With a null condition every record is copied.
      if (condition != null) {
        siRecords = new ArrayList(records.size());
        int i = 0;
        for (Iterator it = records.iterator(); it.hasNext(); ) {
          List values = (List) it.next();
          // Evaluating the condition may create and register wrappers for records not yet wrapped.
          if (condition.evaluate(getRecordFromValues(values).getRecord()))
            siRecords.add(values);
        }
      } else
        siRecords = new ArrayList(records);
    }
        
    public void add(List values) {
      IMutableRecord rec = getRecordFromValues(values);
      if(condition == null || condition.evaluate(rec.getRecord())) {
        siRecords.add(values);
        System.out.println("\n\n!@#== FilteredIterator" + rec + "\n\n");
      }
    }
        
    public List getList() {
      return siRecords;
    }
        
    /**
     * A null condition falls back to the master list.
     */
    public ListIterator listIterator() {
      if (condition == null)
        return records.listIterator();
      else
        return siRecords.listIterator();
    }

    public Object getLastReturned() {
      if (siRecords.size() < 1) {
        return null;
      } else {
        return siRecords.get(0);
      }
    }
  }
    
  /**
   * Will create a new MutableRecordList object with clones of the columns and records.
   * It will return null if there was a problem cloning the list.
   * @param mrl
   * @return
   */
  protected Object super_clone(IMutableRecordList mrl){
    // a new IMutableRecordList that will be returned
    IMutableRecordList copy = new MutableRecordList((IMutableColumns) mrl.getColumns().clone());
    // An iterator over the records in the MRL that is being copied
    Iterator it = mrl.getIterator(true);
    int i = 0;
    // The column count comes from the source. The copy's columns are a clone of the source's, so
    // the indexes line up.
    int size = mrl.getColumns().size();
    // The copy is new and has no listeners, so its addRecord is not vetoed. Any exception discards
    // the partial copy and returns null.
    try{
      // while the iterator has more elements
      while(it.hasNext()){
        // add the new record to the copy
        IMutableRecord recToSet = copy.addRecord();
        // next() returns an Object so a cast to IMutableRecord is needed
        IMutableRecord rec = (IMutableRecord) it.next();
        // copy each column value into the new record
        for(int col = 0; col < size; col++){
          recToSet.setValue(col, rec.getValue(col));
        }
      }
    }catch(Exception e){
      return null;
    }
    // return the new copy
    return copy;
  }

  /**
   * This field will store the current status of the Listeners for this
   * MutableRecordList object. If enableEventsMode is false, then the listeners
   * will not be notified about changes to this object's data. In cases where they
   * are disabled while changes occur, the MutableRecordList object tracks the changes
   * so the listeners CAN be notified when events are enabled.
   */
  protected boolean enableEventsMode = true;
  /**
   * Set while events are disabled and cleared on every change of mode.
   */
  protected boolean wasRecordChanged = false;
  protected boolean wasRecordValueChanged = false;
  
  /**
   * Acts only when the mode actually changes. On re-enabling, one afterAdd and one afterRemove are
   * fired with a null record whenever any add or remove happened, and afterChange is fired with a
   * null record and index -1.
   */
  public void enableMutableRecordListEvents(boolean enableEventsMode){
    if(this.enableEventsMode != enableEventsMode){
      if(enableEventsMode){
        // TODO maybe this should be changed to "hasChanged" so it fires separately instead of true
        if(wasRecordChanged){
          fireAfterAdd(new RecordListChangeEvent(this, null));
          fireAfterRemove(new RecordListChangeEvent(this, null));
        }
        if(wasRecordValueChanged){
          // null is passed for the affected record because the changes were
          // collected while events were disabled.
          fireAfterChange(new RecordListValueChangeEvent(this, null, -1));
        }
      }
      // Also cleared when disabling, so nothing recorded before that is reported later.
      wasRecordChanged = false;
      wasRecordValueChanged = false;
    }
    this.enableEventsMode = enableEventsMode;
  }
  
  /**
   * Copy-on-write: a fire loop holds the old Vector, so listeners removed during dispatch still
   * receive that event.
   */
  public synchronized void removeRecordListChangeListener(RecordListChangeListener rlcl){
    if (recordListChangeListeners != null && recordListChangeListeners.contains(rlcl)) {
      Vector v = (Vector) recordListChangeListeners.clone();
      v.removeElement(rlcl);
      recordListChangeListeners = v;
    }
  }

  public synchronized void addRecordListChangeListener(RecordListChangeListener rlcl){
    // A listener that is already present is ignored, so each listener is called once per event.
    Vector v = (recordListChangeListeners == null) ? new Vector(2) : (Vector) recordListChangeListeners.clone();
    if(!v.contains(rlcl)){
      v.addElement(rlcl);
      recordListChangeListeners = v;
    }
  }
  
//   Methods for firing RecordListChangeEvents.
  
  transient private Vector recordListChangeListeners;
  
  protected void fireAfterAdd(RecordListChangeEvent rlce){
    if (recordListChangeListeners != null) {
      // Takes the current Vector once, so listeners added during dispatch only see later events.
      Vector listeners = recordListChangeListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((RecordListChangeListener) listeners.elementAt(i)).afterAdd(rlce);
      }
    }
  }
  
  protected void fireAfterRemove(RecordListChangeEvent rlce){
    if (recordListChangeListeners != null) {
      Vector listeners = recordListChangeListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((RecordListChangeListener) listeners.elementAt(i)).afterRemove(rlce);
      }
    }
  }
  
  protected boolean fireBeforeAdd(RecordListChangeEvent rlce){
    if (recordListChangeListeners != null) {
      Vector listeners = recordListChangeListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((RecordListChangeListener) listeners.elementAt(i)).beforeAdd(rlce);
        // The first veto stops dispatch, and later listeners are not asked.
        if (rlce.isStopped()) {
          return false;
        }
      }
      return true;
    }
    // With no listeners nothing can veto.
    return true;
  }
  
  protected boolean fireBeforeRemove(RecordListChangeEvent rlce){
    if (recordListChangeListeners != null) {
      Vector listeners = recordListChangeListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((RecordListChangeListener) listeners.elementAt(i)).beforeRemove(rlce);
        if (rlce.isStopped()) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  /**
   * Relays the record's source and column index. While events are disabled only a flag is set.
   */
  public void afterChange(RecordChangeEvent recordEvent){
    if(enableEventsMode){
      fireAfterChange(new RecordListValueChangeEvent(this,
                                                     recordEvent.getSource(),
                                                     recordEvent.getIndex()));
    }else{
      wasRecordValueChanged = true;
    }
  }

  /**
   * Nothing is recorded while disabled, because there is no deferred before-event.
   */
  public void beforeChange(RecordChangeEvent recordEvent){
    if(enableEventsMode){
      fireBeforeChange(new RecordListValueChangeEvent(this,
                                                      recordEvent.getSource(),
                                                      recordEvent.getIndex()));
    }
  }

  /**
   * This method removes the RecordListValueChangeListener from the RecordListValueChangeListener
   * Vector.
   */
  public synchronized void removeRecordListValueChangeListener(RecordListValueChangeListener rlvcl){
    if (recordListValueChangeListeners != null && recordListValueChangeListeners.contains(rlvcl)) {
      Vector v = (Vector) recordListValueChangeListeners.clone();
      v.removeElement(rlvcl);
      recordListValueChangeListeners = v;
    }
  }
  
  /**
   * This method adds the RecordListValueChangeListener to the RecordListValueChangeListener
   * Vector.
   */
  public synchronized void addRecordListValueChangeListener(RecordListValueChangeListener rlvcl){
    Vector v = (recordListValueChangeListeners == null) ? new Vector(2) : (Vector) recordListValueChangeListeners.clone();
    if(!v.contains(rlvcl)){
      v.addElement(rlvcl);
      recordListValueChangeListeners = v;
    }
  }

//   Methods for firing RecordListValueChangeEvents.
  
  transient private Vector recordListValueChangeListeners;
  
  protected void fireAfterChange(RecordListValueChangeEvent rlvce){
    if (recordListValueChangeListeners != null) {
      Vector listeners = recordListValueChangeListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((RecordListValueChangeListener) listeners.elementAt(i)).afterChange(rlvce);
      }
    }
  }
  
  protected void fireBeforeChange(RecordListValueChangeEvent rlvce){
    if (recordListValueChangeListeners != null) {
      Vector listeners = recordListValueChangeListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((RecordListValueChangeListener) listeners.elementAt(i)).beforeChange(rlvce);
      }
    }
  }
}
