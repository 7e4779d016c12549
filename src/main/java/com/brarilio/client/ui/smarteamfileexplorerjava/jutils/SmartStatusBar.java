/*
 * Builds a horizontal status bar of read-only text fields: command hints, an optional "Offline"
 * tag and the repository path. When offline mode is enabled, it also adds a last-update field and
 * a progress bar. The progress methods drive the bar and copy each change into a QuePanel once
 * showQuePopup has created it. popupPanel stays set after the popup is hidden, so later progress
 * calls keep updating that panel.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.ui.smarteamfileexplorerjava.BrariLioFileExplorerApplet;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.QuePanel;
import com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute.RetriveDataThread;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class SmartStatusBar extends JPanel {
   public JProgressBar progressBar = new JProgressBar();
   JTextField lblLastUpdate = new JTextField();

	private Popup popup=null;
	private QuePanel popupPanel=null;

	/**
	 * Components are added left to right in this order; lblLastUpdate and progressBar are added
	 * only when offline mode is enabled, though other methods update them either way.
	 */
	public SmartStatusBar(String cmdHints, String PATH, boolean showOfflineLabel) {
		JTextField cmdHintsLabel = new JTextField(cmdHints);
		cmdHintsLabel.setEditable(false);
		JTextField pathRepositoryLabel = new JTextField(PATH);
		pathRepositoryLabel.setEditable(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(cmdHintsLabel);
		if (showOfflineLabel) {
			JTextField offlineLabel = new JTextField("Offline");
			offlineLabel.setEditable(false);
			add(offlineLabel);
		}
		add(pathRepositoryLabel);
		lblLastUpdate.setEditable(false);
		if (BrariLioFileExplorerApplet.isOfflineEnable()) {
	 		add(lblLastUpdate);
	 		add(progressBar);
		}
	}
	
	/**
	 * Toggles the popup: the first call builds a new QuePanel, copies the bar's range and value
	 * into it, places it and shows it; the next call hides it and clears popup.
	 */
	protected void showQuePopup() {
		if (popup==null) {
        	Point pt=progressBar.getLocationOnScreen();
        	PopupFactory popupFactory = PopupFactory.getSharedInstance();
        	popupPanel=new QuePanel();
        	popupPanel.getProgressBar().setMinimum(progressBar.getMinimum());
        	popupPanel.getProgressBar().setMaximum(progressBar.getMaximum());
        	popupPanel.getProgressBar().setValue(progressBar.getValue());
        	Dimension dim=popupPanel.getPreferredSize();
        	// place the popup right-aligned just above the progress bar
        	pt.x=pt.x-dim.width+progressBar.getSize().width;
        	pt.y=pt.y-dim.height;
        	popup=popupFactory.getPopup(this,popupPanel,pt.x,pt.y);

        	fillPopup();
        	popup.show();
		} else  {
			popup.hide();
			popup=null;
		}
	}

	
	/**
	 * Returns at once when no RetriveDataThread exists; a null or empty path array leaves the
	 * queue list untouched but still marks the path in process.
	 */
	private synchronized void fillPopup() {
		RetriveDataThread thrd=RetriveDataThread.getThread();
		if (thrd==null)
			return;
       	String[] path=thrd.getPaths();
       	if (path!=null && path.length>0) 
       		popupPanel.setQue(path);
       	startNextPath(thrd);
	}
	
	public synchronized void startNextPath() {
		// The queue popup may not have been shown yet.
		if (popupPanel!=null) startNextPath(null);
	}
	
	protected synchronized void startNextPath(RetriveDataThread thrd) {
       	if (thrd==null) {
       		thrd=RetriveDataThread.getThread();
       		if (thrd==null) return;
       	}
       	String p=thrd.getCurrentPath();
       	if (p!=null) popupPanel.setInProcessPath(p);
	}

  	public final JProgressBar showProgressBar(boolean value){
		progressBar.setIndeterminate(value);
		progressBar.setToolTipText(null);
		return progressBar;
	}

	/**
	 * Sets both bars to range 0..numEntries at value 0, then refreshes the popup's in-process
	 * path.
	 */
	public final JProgressBar startProgressBar(int numEntries) {
	
		progressBar.setIndeterminate(false);
		progressBar.setMinimum(0);
		progressBar.setValue(0);
		progressBar.setMaximum(numEntries);
		progressBar.setToolTipText(null);
		if (popupPanel!=null) {
        	popupPanel.getProgressBar().setMinimum(0);
        	popupPanel.getProgressBar().setValue(0);
        	popupPanel.getProgressBar().setMaximum(numEntries);
        	startNextPath();
		}
		return progressBar;
	}

	public void increaseProgressBar() {
		progressBar.setValue(progressBar.getValue() + 1);
		if (popupPanel!=null) popupPanel.getProgressBar().setValue(progressBar.getValue());
	}

	/**
	 * Resets the bar to its minimum rather than leaving it full, then reports the finished path to
	 * the popup.
	 */
	public void stopProgressBar(String completePath) {
		progressBar.setValue(progressBar.getMinimum());
		if (popupPanel!=null) {
			popupPanel.getProgressBar().setValue(progressBar.getMinimum());
			popupPanel.setCompletePath(completePath);
		}
	}

	public void setMaximum(int maximum){
		progressBar.setMaximum(maximum);
		if (popupPanel!=null) popupPanel.getProgressBar().setMaximum(progressBar.getMaximum());
	}
	
	/**
	 * A null value leaves only the label prefix.
	 */
	public void showLastUpdate(String lastUpdate){
		if (lastUpdate!=null)
			lblLastUpdate.setText("  Last update: "+lastUpdate+"  ");
		else
			lblLastUpdate.setText("  Last update: ");
	}
}
