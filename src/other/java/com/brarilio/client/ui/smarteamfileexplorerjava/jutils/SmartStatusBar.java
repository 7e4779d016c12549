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

/**
 * SmartStatusBar<br>
 * Create a status bar for BRARILIO client. The status bar includes the offline mode progress bar and popup panel to show the status of the process<br>
 */
public class SmartStatusBar extends JPanel {

	public JProgressBar progressBar = new JProgressBar();
	/**
	 * Added to the bar only when offline is enabled. showLastUpdate still sets its text when
	 * offline is disabled, but the field is not shown.
	 */
	JTextField lblLastUpdate = new JTextField();
	
	private Popup popup = null;
	private QuePanel popupPanel = null;
    /**
     * Stays null until SetNLS is called. showProgressBar, startProgressBar and showLastUpdate
     * dereference it, so SetNLS must come first.
     */
    private BrariLioFileExplorerNLS nls;

	/**
	 * SmartStatusBar
	 * 
	 * Creates the read-only status fields and, in offline mode, the progress bar
	 */
	public SmartStatusBar(String userName , String databaseName, boolean offlineMode)
	{
		super();
		JTextField tfUserName = new JTextField(userName);
		tfUserName.setEditable(false);
		JTextField dbName = new JTextField(databaseName);
		dbName.setEditable(false);
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(tfUserName);
		// Fields are laid out left to right: user name, the optional "Offline" marker, then the
		// database name.
		if (offlineMode){
			JTextField tfOffline = new JTextField("Offline");
			tfOffline.setEditable(false);
			add(tfOffline);
		}
		add(dbName);
		
		lblLastUpdate.setEditable(false);
		if (BrariLioFileExplorerApplet.isOfflineEnable())
		{
			add(lblLastUpdate);
			add(progressBar);
		}
	}
    public void SetNLS(BrariLioFileExplorerNLS nls)
    {
    	this.nls = nls;
    }
	/**
	 * showQuePopup
	 * 
	 * show\hide the queue panel
	 */
	protected void showQuePopup()
	{
		// Each call toggles the popup: the first call creates and shows it, the next hides it.
		if (popup == null)
		{
	        // getLocationOnScreen throws unless the progress bar is showing. The popup can only be
	        // opened while the bar is on screen.
	        Point pt =  this.progressBar.getLocationOnScreen();
	
	        PopupFactory factory = PopupFactory.getSharedInstance();
	        popupPanel = new QuePanel();
	        popupPanel.getProgressBar().setMinimum(this.progressBar.getMinimum());
	        popupPanel.getProgressBar().setMaximum(this.progressBar.getMaximum());
	        popupPanel.getProgressBar().setValue(this.progressBar.getValue());
	        
	        Dimension size = popupPanel.getPreferredSize();
	        
	        // The popup's right edge is aligned with the bar's right edge, and its bottom with the
	        // bar's top. For example, a bar at (500,700) that is 150 wide, with a 300x200 panel,
	        // gives (350,500).
	        popup = factory.getPopup(this, popupPanel, (int)pt.getX() - (int)size.getWidth() + (int)this.progressBar.getSize().getWidth(), (int)pt.getY() - (int)size.getHeight() );
	        // Filled before show so the queue and the current path are visible when the popup
	        // appears.
	        fillPopup();
	        
	        popup.show();
		}
		else
		{
			// A hidden Popup is disposed and cannot be shown again, so it is dropped and rebuilt
			// on the next call. popupPanel is kept, so progress calls keep updating it until a new
			// panel replaces it.
			popup.hide();
			popup = null;
		}
	}
	/**
	 * fillPopup
	 * 	
	 * Initialize the queue s content from the retrive data thread
	 */
	synchronized private void fillPopup()
	{
		RetriveDataThread tr = RetriveDataThread.getThread();
		 
		// With no running thread, the popup opens with an empty queue and no in-process path.
		if (tr == null)
			return;
    	String[] paths =  tr.getPaths();
    	
    	if (paths != null && paths.length > 0)
    		this.popupPanel.setQue(paths);
    	
    	startNextPath(tr);
    	tr.SetNLSProgress(nls);
    	
	}
	/**
	 * startNextPath
	 * 
	 * starts next path in progress
	 */
	synchronized public void startNextPath()
	{
		// Nothing to show before showQuePopup has created the panel.
		if (popupPanel != null)
			startNextPath(null);
	}
	/**
	 * startNextPath
	 * 
	 * starts next path in progress
	 */
	synchronized protected void startNextPath(RetriveDataThread tr)
	{
		if (tr == null)
		{
			tr = RetriveDataThread.getThread();
		
			if (tr == null)
				return;
		}
		String path = tr.getCurrentPath();
		if (path != null)
			this.popupPanel.setInProcessPath(path);
	}
	/**
	 * showProgressBar
	 * 
	 * Show indeterminate state of progress bar 
	 */
	public final JProgressBar showProgressBar(boolean indeterminate)
	{
		this.progressBar.setIndeterminate(indeterminate);
		progressBar.setToolTipText(nls.getNLSControl("JAVAHINTPROGRESSPAR"));
		return progressBar;
	}
	/**
	 * startProgressBar
	 * 
	 * Start the progress bar with maximum value
	 */
	public final JProgressBar startProgressBar(int maxValue)
	{
		this.progressBar.setIndeterminate(false);
		this.progressBar.setMinimum(0);
		this.progressBar.setValue(0);
		this.progressBar.setMaximum(maxValue);
		progressBar.setToolTipText(nls.getNLSControl("JAVAHINTPROGRESSPAR"));
		if (popupPanel != null)
		{
	        this.popupPanel.getProgressBar().setMinimum(0);
	        this.popupPanel.getProgressBar().setValue(0);
	        this.popupPanel.getProgressBar().setMaximum(maxValue);
			startNextPath();
		}
		return progressBar;
	}
	/**
	 * increaseProgressBar
	 * 
	 * Increase the progress bar and the queue status bar
	 */
	public void increaseProgressBar()
	{
		// The model clamps the value at the maximum. The popup copies the main bar's value rather
		// than incrementing its own, so the two stay equal.
		this.progressBar.setValue(this.progressBar.getValue() + 1);
		if (popupPanel != null)
			this.popupPanel.getProgressBar().setValue(progressBar.getValue());
	}
	/**
	 * stopProgressBar
	 * 
	 * Stop progress bar and set value to Minimum
	 */
	public void stopProgressBar(String completePath)
	{
		this.progressBar.setValue(progressBar.getMinimum());
		if (popupPanel != null)
		{
			this.popupPanel.getProgressBar().setValue(progressBar.getMinimum());
			this.popupPanel.setCompletePath(completePath);
		}
	}
	/**
	 * setMaximum
	 * 
	 * @param value
	 *            The max value of the progress bar
	 */
	public void setMaximum(int value) {
		this.progressBar.setMaximum(value);
		if (popupPanel != null)
			this.popupPanel.getProgressBar().setMaximum(progressBar.getMaximum());
	}
	/**
	 * showLastUpdate
	 * 
	 * @param lastUpdateStr string representation of the last update time
	 */
	 public void showLastUpdate(String lastUpdateStr)
	 {
		 if (lastUpdateStr != null)
		 {
			 // The trailing spaces pad the text from the next component. A null value shows the
			 // label text alone.
			 lblLastUpdate.setText(nls.getNLSControl("JAVAAPPLBARLASTUPDATE") + lastUpdateStr + "  ");
		 }
		 else
		 {
			 lblLastUpdate.setText(nls.getNLSControl("JAVAAPPLBARLASTUPDATE"));			 
		 }
	 }
	
}
