/*
 * Shows a modal checklist of folders beside their last update dates and reports which folders the
 * user checked. The constructor fills the table from two parallel vectors. A show method sets the
 * title and blocks until OK or Cancel hides the dialog, and getSelectedPaths then reads the check
 * boxes. The bOk flag is set only by OK and gates that result.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A modal checklist of catalog folders, each with its last update date ("" for never), used to
 * choose the folders whose offline attributes are obtained (showDownloadDlg) or cleared
 * (showClearDlg). The selected folder starts checked.
 */
public class ClearDlg extends JDialog
{
	JButton bnOk = new JButton("Ok");
	JButton bnCancel = new JButton("Cancel");
	JTable tblFolders = new JTable();

	/**
	 * Cancel and the window close leave this false, so getSelectedPaths then returns an empty
	 * vector.
	 */
	private boolean bOk = false;

	public ClearDlg(String selectedFolder, Vector folderPaths, Vector lastUpdateDates)
	{
		// Modality makes setVisible in both show methods block until the dialog is hidden.
		super(new Frame(), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		DefaultTableModel model = new DefaultTableModel(new Object[] {"", "Folder", "Last update"}, 0) {
			public Class getColumnClass(int column) {
				// Reporting Boolean makes JTable draw and edit column 0 as a check box.
				return column == 0 ? Boolean.class : String.class;
			}
			public boolean isCellEditable(int row, int column) {
				return column == 0;
			}
		};
		// lastUpdateDates is read at the same index, so it needs at least as many entries as
		// folderPaths.
		for (int i = 0; i < folderPaths.size(); i++)
			model.addRow(new Object[] {Boolean.valueOf(folderPaths.get(i).equals(selectedFolder)), folderPaths.get(i), lastUpdateDates.get(i)});
		tblFolders.setModel(model);
		tblFolders.getColumnModel().getColumn(0).setMaxWidth(40);

		JPanel buttons = new JPanel();
		buttons.add(bnOk);
		buttons.add(bnCancel);
		getContentPane().add(new JScrollPane(tblFolders), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		bnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bOk = true;
				setVisible(false);
			}
		});
		bnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		setSize(450, 300);
		setLocationRelativeTo(null);
	}

	public void showDownloadDlg()
	{
		setTitle("Obtain Offline attributes");
		setVisible(true);
	}

	public void showClearDlg()
	{
		setTitle("Clear offline attributes");
		setVisible(true);
	}

	/**
	 * The checked folders in list order; empty unless OK was pressed.
	 */
	public Vector getSelectedPaths()
	{
		Vector paths = new Vector();
		// Testing bOk in the loop condition skips every row when OK was not pressed.
		for (int i = 0; bOk && i < tblFolders.getRowCount(); i++) {
			if (((Boolean)tblFolders.getValueAt(i, 0)).booleanValue())
				paths.addElement(tblFolders.getValueAt(i, 1));
		}
		return paths;
	}
}
