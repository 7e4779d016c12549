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
import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.SmartStatusBar;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

import javax.swing.SwingUtilities;

/**
 * Class is responsible for retrieve data
 */
public class RetriveDataThread extends Thread{

	/* this stack contains Data instances */
	private static Stack stack = new Stack();
	/** singleton */
	private static RetriveDataThread thread = null;

	private SmartStatusBar statusBar;
	private SmartTree tree;
	private int steps = 1;

	private static final int MIN_FILES_INPACKAGE = 20;
	private static final int MAX_FILES_INPACKAGE = 100;
	private static final int INCREMENT = 5;
	private static final int PREFERABLE_STEPS_COUNT = 10;


	/**
	 * A stepsCount of zero or less keeps the default of 1, so the batch-size division in run never
	 * divides by zero.
	 */
	private RetriveDataThread(SmartStatusBar statusBar, SmartTree tree,
	int stepsCount){
		this.statusBar = statusBar;
		this.tree = tree;
		if (stepsCount > 0)
			steps = stepsCount;
	}

	/**
	 * Returns instance of RetriveDataThread
	 *
	 * @return  RetriveDataThread
	 */
	public synchronized static RetriveDataThread getThread(SmartStatusBar
	statusBar, SmartTree tree, int steps){
		// A live worker is returned as is, and the new arguments are ignored. Otherwise a fresh
		// thread is made that is not yet started; the caller must start it.
		if (thread != null && thread.isAlive())
			return thread;
		thread = new RetriveDataThread(statusBar, tree, steps);
		return thread;
	}

	public synchronized static RetriveDataThread getThread(){
		if (thread != null && thread.isAlive())
			return thread;
		// Null when no worker is running, including one that was created but not yet started.
		return null;
	}

	/**
	 * Return's path which processed now.
	 *
	 * @return	  String
	 */
	public synchronized String getCurrentPath(){
		if (stack.size() == 0)
			return null;
		// run works on the bottom entry and removes it when done, so that entry is the one being
		// processed.
		Data data = (Data)stack.firstElement();
		return data.path;
	}

	/**
	 * Return's all paths which is processed
	 *
 	 * @return	  Array of String
	 */
	public synchronized String[] getPaths(){
		if (stack.size() == 0)
			return null;
		// Ordered bottom to top, so the first element is the path being processed now.
		String path[] = new String[stack.size()];
		for (int i = 0; i < path.length; i++)
			path[i] = ((Data)stack.get(i)).path;
		return path;

	}

	/**
	 * 	This method is activated then thread is started.
	 *
	 * 	Method take a element from the stack ant try to retrive
	 *	data from SM server . For it we should create an instance
	 * 	of SmFileCatalogOffline. After taking data we should save
	 *  them at offline storage.
	 *
	 * 	After processing current item we should to remove it from
	 * 	stack.
	 */
	public void run(){
		// Entries stay on the shared static stack until finished, so getCurrentPath and getPaths
		// can report them. New paths are pushed on top while run works on the bottom one, so they
		// run in the order they were queued.
		while(!stack.empty()){
			Data data = (Data)stack.firstElement();
	   		final String path = data.path;

	   		SwingUtilities.invokeLater(
      			new Runnable(){
         			public void run(){
	         			statusBar.progressBar.setToolTipText(
	         				new StringBuffer("Retrive data for: ").
	         				append(path).toString() );
         			}
      			}
   			);
			// Only entries queued with a replica id still need their file list read from the
			// catalog. That call also fills fileCatalog and smFileIdentifiers and resets steps.
			if (data.replicaId!=null)
				getSmFileComponents(data);


			long size = data.smFileIdentifiers.getCount();

			//No items - return;
			if (size == 0){
				// An empty entry is dropped without stopping the progress bar.
				stack.remove(data);
				continue;
			}

			// For example, 235 files over 10 steps gives batches of 23. Ten batches are sent
			// inside the loop and the remaining 5 after it.
			long itemsPerStep = size/steps;
			if (itemsPerStep < 1)
				itemsPerStep = 1;

			ISmFileIdentifiers fileIdentifiers = data.fileCatalog.NewSmFileIdentifiers();
			ISmComponentIdentifiers compIdentifiers;


			for (int i = 0; i < size; i++) {
				// Each batch gets a new identifier collection holding copies of the key and its
				// component identifiers.
				ISmFileIdentifier smFileIdentifier = fileIdentifiers.
				add(data.smFileIdentifiers.getItem(i).getKeyValue());

				compIdentifiers = data.smFileIdentifiers.getItem(i).
				getComponentIdentifiers();
				ISmComponentIdentifiers batchCompIdentifiers = smFileIdentifier.
				getComponentIdentifiers();
				for(int j = 0; j < compIdentifiers.getCount();j++){
					batchCompIdentifiers.add(compIdentifiers.getItem(j));
				}
				if (fileIdentifiers.getCount() == itemsPerStep){
					/* retrieve data */
					data.fileCatalog.
					RetrieveAndSaveOfflineAttributes(data.smFileCatalog,
					fileIdentifiers, data.path);
					try {
						// Waits for the bar to advance before the next batch. Interruption and
						// errors from the update are ignored.
						SwingUtilities.invokeAndWait(
				      	new Runnable(){
				      		public void run(){
				         		statusBar.increaseProgressBar();
				         	}
				      	}
				      );
					}catch(InterruptedException e){
					}catch(InvocationTargetException e){
					}

					/* clear list */
					fileIdentifiers = data.fileCatalog.NewSmFileIdentifiers();
				}
			}
			try {
				SwingUtilities.invokeAndWait(
		      	new Runnable(){
		      		public void run(){
		         		statusBar.stopProgressBar(path);
		         	}
		      	}
		      );
			}catch(InterruptedException e){
			}catch(InvocationTargetException e){
			}
			// Sends the remainder that did not fill a whole batch.
			if (fileIdentifiers.getCount() > 0)
				data.fileCatalog.
				RetrieveAndSaveOfflineAttributes(data.smFileCatalog,
					fileIdentifiers, data.path);

			stack.remove(data);

			// Uses the captured path, since the entry has already been removed when this runs.
			SwingUtilities.invokeLater(
		      	new Runnable(){
		      		public void run(){
		         		tree.repaint();
		         		String selectedPath = tree.getSelectedPath();
		         		//If path was retrived we must restore it.
		         		if (path.equals(selectedPath))
			         		tree.reselect();
		         		//Show last update message at status bar.
			         	statusBar.showLastUpdate(SmUtils.getLastUpdateDate( path ));
			         }
		      	}
			);
		}

		SwingUtilities.invokeLater(
	      	new Runnable(){
	      		public void run(){
	         		statusBar.stopProgressBar("");
	         	}
	      	}
		);
	}

	/**
	 * Clears the stored offline attributes for the path before fetching again. The bar counts
	 * these two steps plus one per batch. steps is a field, so the count set here also applies to
	 * later entries that skip this method.
	 */
	private void getSmFileComponents(Data data){
		SmFileCatalogOffline offlineCatalog = new SmFileCatalogOffline( data.replicaId, data.usid, data.serverName,   data.userId, data.pass );

		statusBar.startProgressBar(12);

		offlineCatalog.
		removeOfflineAttributes(data.path);
		statusBar.increaseProgressBar();

		ISmRetrieveFilter rf = data.smFileCatalog.newSmRetrieveFilter();
        rf.setRetrieveComponents(CatalogRetrieveFilterEnum.crfAll);
		ISmResultItems rs = ((ISmFileCatalogRaw)data.smFileCatalog).getCatalogFiles( data.path, rf);

		statusBar.increaseProgressBar();
		steps = getStepCount(rs.getCount());
		// getStepCount returns 0 for fewer than 20 files.
		if (steps == 0)
			steps = 1;
		statusBar.setMaximum(steps + 2);

		data.fileCatalog = offlineCatalog;
		data.smFileIdentifiers = data.fileCatalog.NewSmFileIdentifiers();

		data.fileCatalog.getSmFileIdentifiers(rs, data.smFileIdentifiers);
	}

	/**
	 * Starts at 20 files per batch and grows by 5 until at most 10 batches remain or the size
	 * would pass 100. For example, 300 files gives 15, then 12, then 10 batches of 30; 5000 files
	 * stops at 50 batches of 100.
	 */
	private int getStepCount(int files){
		int incr = INCREMENT;
		int min = MIN_FILES_INPACKAGE;

		int current = files / min;

		while(current > PREFERABLE_STEPS_COUNT){
			min += incr;
			if (min > MAX_FILES_INPACKAGE)
				break;
		 	current = files / min;
		}
		return current;
	}

	/**
	 * Add data to stack
	 *
	 * @param	 data
	 */
	public synchronized void add(Data data){
		stack.addElement(data);
	}

	// Queues a path whose components are read from the catalog before saving.
	public void RetrieveAndSaveOfflineAttributes( String path, ISmFileCatalog smFileCatalog, String replicaId, String usid, String serverName, String userId, String pass )
	{
   		Data data = new Data( smFileCatalog, path, replicaId, usid, serverName, userId, pass );
   		// Pushed without a file list; run reads it from smFileCatalog when the entry comes up.
   		stack.push(data);

	}


	/**
	 * 	Queues the identifiers of the given result items,
	 * 	unless there are none.
	 */
	public void RetrieveAndSaveOfflineAttributes(ISmResultItems rs, ISmFileCatalog smFileCatalog, String replicaId, String usid, String serverName, String userId, String pass){
		SmFileCatalogOffline fileCatalogOffline = new SmFileCatalogOffline(replicaId, usid, serverName, userId, pass);
 		ISmFileIdentifiers sfi = fileCatalogOffline.NewSmFileIdentifiers();
 		String path = fileCatalogOffline.getSmFileIdentifiers(rs, sfi);
 		if (sfi.getCount() == 0)
 			return;
		// The entry has no replica id, so run sends these identifiers without reading the catalog
		// again.
		Data data = new Data(smFileCatalog, fileCatalogOffline, path, sfi );
   		add(data);
	}

	/**
	 * 	For each element in queue we should retrieve
	 *  data from SmFileCatalogOffline
	 */
	private class Data{
		/**
		 * Fields the chosen constructor leaves unset stay null. A null replicaId tells run the
		 * identifiers are already filled.
		 */
		String usid;
		String serverName;
		String userId;
		String pass;
		ISmFileCatalog smFileCatalog;
		String replicaId;
		SmFileCatalogOffline fileCatalog;
		String path;
		ISmFileIdentifiers smFileIdentifiers;

		Data(ISmFileCatalog smFileCatalog, String path, String replicaId, String usid, String serverName, String userId, String pass ){
			this.smFileCatalog = smFileCatalog;
			this.path = path;
			this.replicaId = replicaId;
			this.usid = usid;
			this.serverName = serverName;
			this.userId = userId;
			this.pass = pass;
		}

		Data(ISmFileCatalog smFileCatalog, SmFileCatalogOffline fileCatalog, String path, ISmFileIdentifiers smFileIdentifiers ){
			this.smFileCatalog = smFileCatalog;
			this.fileCatalog = fileCatalog;
			this.path = path;
			this.smFileIdentifiers = smFileIdentifiers;
		}

	}
}
