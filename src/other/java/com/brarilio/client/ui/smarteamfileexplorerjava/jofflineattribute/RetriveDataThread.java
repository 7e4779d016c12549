/*
 * Runs a background worker that fetches and saves offline attributes for queued folders in
 * batches, driving the status bar's progress bar and tooltip. Requests enter a shared static stack
 * in one of two forms: with login details, so run first lists the folder's files through
 * getSmFileComponents, or with a catalog and identifiers already resolved. getThread hands back
 * the live worker or builds a new one, which the caller must start. run takes the oldest entry,
 * saves its identifiers in packages of about all/steps items, then removes it and refreshes the
 * tree on the Swing thread.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import com.brarilio.client.api.smartfilecatalogjava.CatalogRetrieveFilterEnum;
import com.brarilio.client.api.smartfilecatalogjava.ISmComponentIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalog;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileCatalogRaw;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifier;
import com.brarilio.client.api.smartfilecatalogjava.ISmFileIdentifiers;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItems;
import com.brarilio.client.api.smartfilecatalogjava.ISmRetrieveFilter;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmFileCatalogOffline;
import com.brarilio.client.api.smartfilecatalogofflinejava.SmUtils;
import com.brarilio.client.ui.smarteamfileexplorerjava.jtree.SmartTree;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartStatusBar;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Worker that drains a shared static stack of folder requests, in the order they were queued. Each
 * entry stays on the stack until it is finished, so the path getters can report it while it is
 * being processed.
 */
public class RetriveDataThread extends Thread{

	/**
	 * Static, so entries left behind by a finished worker are still seen by the next one getThread
	 * creates.
	 */
	private static Stack stack = new Stack();
	private static RetriveDataThread thread = null;
	private SmartStatusBar statusBar;
	private SmartTree tree;
	/**
	 * Package count for the current folder; getSmFileComponents replaces it for each request that
	 * carries login details, otherwise the constructor value is kept.
	 */
	private int steps = 1;
	private BrariLioFileExplorerNLS nls;
	
	// Range for package size.
	private static final int MIN_FILES_INPACKAGE = 20;
	private static final int MAX_FILES_INPACKAGE = 100;
	private static final int INCREMENT = 5;
	/**
	 * getStepCount widens the package by INCREMENT, starting at MIN_FILES_INPACKAGE, until the
	 * count is at most this value or the size passes MAX_FILES_INPACKAGE.
	 */
	private static final int PREFERABLE_STEPS_COUNT = 10;
	
	private RetriveDataThread(SmartStatusBar statusBar, SmartTree tree, int steps){
		this.statusBar = statusBar;
		this.tree = tree;
		// A non-positive argument keeps the default of 1, so the division all / steps in run never
		// divides by zero.
		if(steps > 0){
			this.steps = steps;
		}
	}
	
	public void SetNLSProgress(BrariLioFileExplorerNLS nls){
		this.nls = nls;
	}
	
	/**
	 * The arguments are used only when no live worker exists; a dead thread cannot be started
	 * again, so it is replaced and the caller must start the new one.
	 */
	static public synchronized RetriveDataThread getThread(SmartStatusBar statusBar, SmartTree tree, int steps){
		if(thread == null || !thread.isAlive()){
			thread = new RetriveDataThread(statusBar, tree,steps);
		}
		return thread;
	}
	
	/**
	 * Null means no worker is running, which lets callers tell whether work is in progress without
	 * creating one.
	 */
	static public synchronized RetriveDataThread getThread(){
		if(thread == null || !thread.isAlive()){
			return null;
		}
		return thread;
	}
	
	public synchronized String getCurrentPath(){
		if(stack.size() == 0){
			return null;
		}
		// The first element is the oldest request, which is the one run is working on.
		Data data = (Data) stack.firstElement();
		return data.path;
	}
	
	/**
	 * Index 0 is the oldest request, the one being processed. An empty stack gives null, not an
	 * empty array.
	 */
	public synchronized String [] getPaths(){
		if(stack.size() == 0){
			return null;
		}

		String [] paths = new String [stack.size()];
		for(int i = 0 ; i < paths.length; i++){
			Data data = (Data) stack.get(i);
			paths [i] = data.path;
		}
		return paths;
	}
	
	public void run(){
		while(!stack.empty()){
			// The oldest entry is worked on and stays visible to getCurrentPath and getPaths until its
			// attributes are saved; new requests are pushed on top meanwhile.
			final Data data = (Data) stack.firstElement();
			final String path = data.path;
			SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JProgressBar p = statusBar.progressBar; 
								// SetNLSProgress must have been called before this runs, or the
								// runnable throws a NullPointerException on the Swing thread.
								p.setToolTipText(""+nls.getNLSControl("JAVAAPPLBARLASTUPDATE")+path);
								}
							});
			
			// Entries from the path overload carry only login details; getSmFileComponents fills
			// in fileCatalog and smFileIdentifiers. Entries from the result-items overload already
			// have both.
			if (data.ReplicaId != null){
				getSmFileComponents(data);
			}
			
			
			long all = data.smFileIdentifiers.getCount();
			if(all == 0){
				stack.remove(data);
				continue;
			}
			// For example, 235 files with 10 steps give 23 per package; 5 files with 10 steps give
			// 0, which is raised to 1.
			long itemsPerStep = all / steps;
			if(itemsPerStep < 1){
				itemsPerStep = 1;
			}
			ISmFileIdentifiers ids = data.fileCatalog.NewSmFileIdentifiers();
			for(int i = 0; i < all; i++){
				ISmFileIdentifier id = ids.add(data.smFileIdentifiers.getItem(i).getKeyValue());				
				// add components to sub-identifier
				ISmComponentIdentifiers myCompIds = data.smFileIdentifiers.getItem(i).getComponentIdentifiers();
				ISmComponentIdentifiers newCompIds = id.getComponentIdentifiers();
				for(int j = 0; j < myCompIds.getCount(); j++)
					newCompIds.add(myCompIds.getItem(j));
				// A package is sent as soon as it holds itemsPerStep identifiers. With 235 files
				// and 23 per package, 10 packages are sent here and the remaining 5 after the
				// loop.
				if(ids.getCount() == itemsPerStep){
					//retrieve and save offline attributes 
					data.fileCatalog.RetrieveAndSaveOfflineAttributes(data.smFileCatalog, ids, data.path);
						try {
							// invokeAndWait holds the worker until the bar has advanced, so
							// progress tracks saved packages; interruption and failures in the
							// update are ignored.
							SwingUtilities.invokeAndWait(new Runnable() {
			                		public void run() {
			                			statusBar.increaseProgressBar();
			                		}
								});
						} catch (InterruptedException e) {
						} catch (InvocationTargetException e) {
						}
						
					ids = data.fileCatalog.NewSmFileIdentifiers();
				}
			}
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									// The bar is stopped before any leftover partial package is
									// saved below.
									statusBar.stopProgressBar(path);
								}
							});
			} catch (InterruptedException e) {				
			} catch (InvocationTargetException e) {
			}
			if (ids.getCount()>0)
			{
				data.fileCatalog.RetrieveAndSaveOfflineAttributes(data.smFileCatalog, ids, data.path);		
			}
			
			// The entry is removed only after saving, so getPaths keeps listing it while it is
			// processed.
			stack.remove(data);
			SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tree.repaint();
							String path = tree.getSelectedPath();
							// The selection is refreshed only if the user still has this folder
							// selected.
							if(data.path.equals(path)){
								tree.reselect();
							}
							statusBar.showLastUpdate(SmUtils.getLastUpdateDate(data.path));
						}
					});
		}
		// Runs once the stack is empty and clears the bar text.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusBar.stopProgressBar("");
			}
		});
	}
	
	private void getSmFileComponents(Data data){		
		SmFileCatalogOffline fileCatalog = new SmFileCatalogOffline(data.ReplicaId,data.USID,data.ServerName,data.UserId,data.pass);
		// This first maximum is replaced by setMaximum once the file count is known.
		statusBar.startProgressBar(12);
		
		// 1. Remove offline attributes
		fileCatalog.removeOfflineAttributes(data.path);
		statusBar.increaseProgressBar();
		// 2. Retrieve all files
		ISmRetrieveFilter filter = data.smFileCatalog.newSmRetrieveFilter();
		filter.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
		ISmResultItems files = ((ISmFileCatalogRaw)data.smFileCatalog).getCatalogFiles(data.path, filter);
		statusBar.increaseProgressBar();
		// 3. Calculate steps
		steps = getStepCount(files.getCount());
		if (steps==0) steps=1;
		// The two extra units cover the removal and retrieval increments already made; each
		// package then adds one.
		statusBar.setMaximum(steps+2);
			
		data.fileCatalog = fileCatalog;
		data.smFileIdentifiers = fileCatalog.NewSmFileIdentifiers();
		fileCatalog.getSmFileIdentifiers(files, data.smFileIdentifiers);
	}
	
	private int getStepCount( int filesCount ){
		// Returns packages count for the folder

		int stepsCount;
		// Example: 150 files gives 7 packages of 20. 1000 files widens the size to 95, giving 10.
		// 5000 files passes 100 and keeps 50. Fewer than 20 files gives 0, which the caller raises
		// to 1.
		int currStepSize = MIN_FILES_INPACKAGE;
		stepsCount = filesCount / currStepSize;

		while(stepsCount > PREFERABLE_STEPS_COUNT){
			currStepSize += INCREMENT;
			if(currStepSize > MAX_FILES_INPACKAGE){
				break;
			}
			stepsCount = filesCount / currStepSize;
		}
		return stepsCount ;
	}
	
	public synchronized void add(Data data){
		stack.addElement(data);
	}
	
	public void RetrieveAndSaveOfflineAttributes(String path, ISmFileCatalog smFileCatalog,
			String ReplicaId,String USID, String ServerName,String UserId,String pass){
		Data data = new Data(smFileCatalog,path,ReplicaId,USID,ServerName,UserId,pass);
		// On a Stack, push appends at the end just as addElement does, so both overloads queue at
		// the back while run takes from the front.
		stack.push(data);
	}
	
	public void RetrieveAndSaveOfflineAttributes(ISmResultItems resultIds,
			  String ReplicaId,String USID, String ServerName,String UserId,String pass){
		SmFileCatalogOffline fileCatalog = new SmFileCatalogOffline(ReplicaId,USID,ServerName,UserId,pass);
		ISmFileIdentifiers ids = fileCatalog.NewSmFileIdentifiers();
		String path = fileCatalog.getSmFileIdentifiers(resultIds,ids);	
		// Nothing is queued when no identifiers were resolved; the path is the one
		// getSmFileIdentifiers returns.
		if(ids.getCount() == 0){
			return;
		}
		add(new Data(fileCatalog,path,ids));
	}
	
	/**
	 * One queued request: either login details for listing the folder later, or a ready catalog
	 * plus identifiers.
	 */
	private class Data{
		
		Data(ISmFileCatalog smFileCatalog, String path,String ReplicaId,String USID, String ServerName,String UserId,String pass){
			this.smFileCatalog = smFileCatalog;
			this.path = path;
			this.ReplicaId= ReplicaId;
			this.USID= USID;
			this.ServerName= ServerName;
			this.UserId= UserId;
			this.pass= pass;		
		}
		
		Data(SmFileCatalogOffline fileCatalog, String path,ISmFileIdentifiers smFileIdentifiers){
			this.fileCatalog = fileCatalog;
			this.path = path;
			this.smFileIdentifiers = smFileIdentifiers;
		}
	
		SmFileCatalogOffline fileCatalog;
		String path;
		ISmFileIdentifiers smFileIdentifiers;	
		ISmFileCatalog smFileCatalog;
		String ReplicaId;
		String USID;
		String ServerName;
		String UserId;
		String pass;
	}

}
