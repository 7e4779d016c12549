/*
 * Panel showing a queue of paths in a two-column table, together with a progress bar and a label
 * for the current path. setQue fills the table with every path marked Wait. setInProcessPath then
 * moves a row from Wait to In Process, and setCompletePath moves it from In Process to Complete.
 * Each change also puts that path in the label. setQue must run before either setter, because the
 * model is null until then.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

public class QuePanel extends JPanel {

	JProgressBar progressBar = new JProgressBar();
	JButton bnCancelAll = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable tblQueue = new JTable();
	JButton bnCancel = new JButton();
	/**
	 * Stays null until setQue, and is replaced on each setQue call.
	 */
	DefaultTableModel model = null;
	private static final String STATUS_IN_PROCESS = "In Process";
	private static final String STATUS_IN_COMPLETE = "Complete";
	private static final String STATUS_IN_WAIT = "Wait";
	JLabel lbPath = new JLabel();

	public QuePanel() {
		try {
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void init() {
		setPreferredSize(new Dimension(300, 170));	    	   
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		jScrollPane1.getViewport().setBackground(Color.white);
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Reusing one array is fine because DefaultTableModel.addRow copies the values into a new row.
	 * The status column is capped at 100 pixels so the path column gets the rest of the width.
	 */
	public void setQue(final String[] arrayPaths) {
		String[] arrTitle = {"Path", "Status"};
		model = new DefaultTableModel(arrTitle, 0);
		final String[] arrayTemp = new String[2];
		for (int i = 0; i < arrayPaths.length; i++) {
			arrayTemp[0] = arrayPaths[i];
			arrayTemp[1] = STATUS_IN_WAIT;
			model.addRow(arrayTemp);
		}
		tblQueue.setModel(model);
		tblQueue.getColumnModel().getColumn(1).setMaxWidth(100);
	}

	public void setCompletePath(final String path) {		
		setInProcessPath(path, STATUS_IN_PROCESS, STATUS_IN_COMPLETE);
	}

	public void setInProcessPath(final String path) {
		setInProcessPath(path, STATUS_IN_WAIT, STATUS_IN_PROCESS);
	}

	/**
	 * Moves the first row with the given path and current status to the new status.
	 * @param path
	 * @param cerStatus
	 * @param newStatus
	 */
	private void setInProcessPath(final String path, final String cerStatus, final String newStatus) {
		String s, s1;
		for (int i = 0; i < model.getRowCount(); i++) {
			s = model.getValueAt(i, 0).toString();
			s1 = model.getValueAt(i, 1).toString();
			if (s.equals(path) && s1.equals(cerStatus)) {
				lbPath.setText(s);
				model.setValueAt(newStatus, i, 1);
				break;
			}
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(null);
		progressBar.setBounds(new Rectangle(8, 35, 176, 18));
		bnCancelAll.setBounds(new Rectangle(198, 32, 95, 23));
		bnCancelAll.setText("Cancel All");
		tblQueue.setBounds(new Rectangle(10, 10, 0, 0));
		jScrollPane1.setBounds(new Rectangle(8, 65, 283, 91));
		bnCancel.setBounds(new Rectangle(197, 6, 95, 23));
		bnCancel.setText("Cancel");
		lbPath.setText("");
		lbPath.setBounds(new Rectangle(9, 8, 181, 19));
		this.add(bnCancel, null);
		this.add(bnCancelAll, null);
		this.add(jScrollPane1, null);
		this.add(progressBar);
		this.add(lbPath, null);
		jScrollPane1.getViewport().add(tblQueue);
	}
}
