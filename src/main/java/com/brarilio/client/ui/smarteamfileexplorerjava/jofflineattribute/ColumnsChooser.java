/*
 * Modal dialog that lets the user tick which columns to show and reorder them, working directly on
 * a Vector of DOM Elements. chooseColums is the entry point: it builds the dialog, records each
 * element's "show" attribute, and then blocks in setVisible until OK or Cancel hides the dialog.
 * While the dialog is open, ChooserTableModel reads and writes the elements' attributes, and the
 * move buttons reorder the DOM nodes and then reload the row list from SmOffLineExplorerPref.
 * After the dialog closes, the bOk flag decides whether the edits are kept and whether
 * getChoosedColumns returns names or null.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import com.brarilio.client.ui.smarteamfileexplorerjava.jutils.BrariLioFileExplorerNLS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * @Description ColumnsChooser is a dialog window that allows
 * to choose and order a set of columns
 * The chooser receives a Vector if Element objects (DOM)
 * and modifies the nodes valuew. After use you should read
 * the saved information back from the elements list
 *
 */
public class ColumnsChooser extends JDialog {
	JPanel panel1 = new JPanel();
	JTextPane txtHint = new JTextPane();
	JButton bnMoveDown = new JButton();
	JButton bnHide = new JButton();
	JButton bnOk = new JButton();
	JButton bnShow = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	JButton bnMoveUp = new JButton();
	JButton bnCancel = new JButton();
	JTable tblColumns = new JTable();

	/**
	 * Only the OK handler sets this; chooseColums and getChoosedColumns read it after the dialog
	 * has been hidden.
	 */
	private boolean bOk = false;

	/**
	 * Exceptions from building the components are printed and swallowed, so a dialog is still
	 * returned even if jbInit fails.
	 */
	private ColumnsChooser(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The chained constructor runs jbInit first, so the buttons already hold their default English
	 * labels when the NLS lookups below run. Modal is switched on afterwards so that setVisible in
	 * chooseColums blocks. The fixed 350x450 size replaces the size chosen by pack.
	 */
	private ColumnsChooser(final Vector columns, BrariLioFileExplorerNLS nls) {
		this(new Frame(), "Choose Columns", false);
		super.setModal(true);
		this.setSize(350, 450);
		ChooserTableModel model = new ChooserTableModel(this, columns);
		tblColumns.setModel(model);
		// Column 0 holds the show checkbox, so it is capped at 40 pixels and the display name
		// takes the remaining width.
		tblColumns.getColumnModel().getColumn(0).setMaxWidth(40);
		tblColumns.setShowGrid(false);
		tblColumns.setTableHeader(null);
		//action
		tblColumns.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent evt) {
				final ListSelectionModel model = (ListSelectionModel)evt.getSource();
				int lead = model.getLeadSelectionIndex();
				// the selection is cleared while the table data is reloaded
				if (lead < 0) return;
				// Move Down is disabled on the last row; with 5 rows, a lead index of 4 disables
				// it.
				bnMoveDown.setEnabled(lead < tblColumns.getRowCount() - 1);
				bnMoveUp.setEnabled(model.getLeadSelectionIndex() != 0);
				// Column 0 always yields a Boolean from the model, so the cast holds.
				final Boolean bShow = (Boolean)tblColumns.getValueAt(lead, 0);
				// The "Name" row can be neither shown nor hidden.
				bnShow.setEnabled(tblColumns.isCellEditable(lead, 0) && !bShow.booleanValue());
				bnHide.setEnabled(tblColumns.isCellEditable(lead, 0) && bShow.booleanValue());
			}
		});
		//center			
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension s = this.getSize();
        if (s.height > d.height) {
            s.height = d.height;
        }
        if (s.width > d.width) {
            s.width = d.width;
        }
        this.setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
		
		//adjust labels
		bnOk.setText(nls.getNLSControl("JAVAOKBUTTON", bnOk.getText()));
		bnCancel.setText(nls.getNLSControl("JAVACANCELBUTTON", bnCancel.getText()));
		bnShow.setText(nls.getNLSControl("JAVACHOOSECOLUMNSHOW", bnShow.getText()));
		bnHide.setText(nls.getNLSControl("JAVACHOOSECOLUMNHIDE", bnHide.getText()));
		bnMoveUp.setText(nls.getNLSControl("JAVACHOOSECOLUMNUP", bnMoveUp.getText()));
		bnMoveDown.setText(nls.getNLSControl("JAVACHOOSECOLUMNDOWN", bnMoveDown.getText()));
		txtHint.setText(nls.getNLSControl("JAVACHOOSECOLUMNHINT", txtHint.getText()));
		setTitle(nls.getNLSControl("JAVATOOLSCHOOSECOLUMNS", getTitle()));
	}

	/**
	 * Rows are the DOM Elements passed in. Column 0 is the "show" attribute as a Boolean, and
	 * column 1 is "displayname". Edits write straight into the elements; chooseColums puts them
	 * back unless OK is pressed.
	 */
	private static class ChooserTableModel extends AbstractTableModel {
		/**
		 * Not final because move replaces it with the list reloaded from the preferences
		 * singleton.
		 */
		Vector rowData;
		private final ColumnsChooser chooser; 
		ChooserTableModel(ColumnsChooser chooser, final Vector rowData) {
			this.chooser = chooser;
			this.rowData = rowData;
		}

		public String getColumnName(int column) {
			return " ";
		}

		public int getRowCount() {
			return rowData.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int row, int column) {
			final Element e = (Element)rowData.get(row);
			switch (column) {
				// The Boolean(String) constructor yields true only for "true" in any letter case;
				// any other value reads as hidden.
				case 0:return new Boolean(e.getAttribute("show"));
				case 1:return e.getAttribute("displayname");
			}
			return "";
		}

		/**
		 * Puts row position ahead of row position-1; for example, position 3 swaps with 2. The
		 * caller must pass a position of at least 1.
		 */
		public void moveUp(final int position) {
			move((Node)rowData.elementAt(position), (Node)rowData.elementAt(position - 1));
		}

		/**
		 * Puts row position+1 ahead of row position; for example, position 2 swaps with 3.
		 */
		public void moveDown(final int position) {
			move((Node)rowData.elementAt(position + 1), (Node)rowData.elementAt(position));
		}

		/**
		 * insertBefore on a node that is already in the tree moves it, so ns ends up directly
		 * before nf under the same parent. The rows are then reloaded from SmOffLineExplorerPref
		 * rather than reordered locally. fireTableDataChanged clears the selection, which is why
		 * the listener ignores a negative lead and the move handlers reselect a row afterwards.
		 */
		private void move(Node ns, final Node nf) {
			final Node parent = nf.getParentNode();
			parent.insertBefore(ns, nf);
			parent.normalize();
			rowData = SmOffLineExplorerPref.getInstance().getColums();
			fireTableDataChanged();
		}

		/**
		 * Display names are read-only, and the row whose display name is "Name" stays locked so
		 * that column can't be hidden.
		 */
		public boolean isCellEditable(int row, int column) {
			if (column == 1) {
				return false;
			}
			if (getValueAt(row, 1).toString().equals("Name")) {
				return false;
			}
			return true;
		}

		/**
		 * Only the show flag is written, stored as the string "true" or "false" on the element
		 * itself.
		 */
		public void setValueAt(Object value, int row, int column) {
			if (column != 0) return;
			Element e = (Element)rowData.elementAt(row);
			e.setAttribute("show", ((Boolean)value).toString());
		}

		/**
		 * Deriving the class from row 0 gives Boolean for column 0, so JTable renders that column
		 * as checkboxes.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}
	}
	/**
	 * Usual jbInit
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Null layouts mean every component is placed by its absolute bounds. The move and
		// show/hide buttons start disabled until the selection listener enables them.
		panel1.setLayout(null);
		this.getContentPane().setLayout(null);
		txtHint.setOpaque(false);
		txtHint.setEditable(false);
		bnMoveDown.setBounds(new Rectangle(243, 73, 92, 22));
		bnMoveDown.setEnabled(false);
		bnMoveDown.setText("Move Down");
		bnMoveDown.addActionListener(new ColumnsChooser_bnMoveDown_actionAdapter(this));
		bnHide.setBounds(new Rectangle(243, 128, 92, 22));
		bnHide.setEnabled(false);
		bnHide.setText("Hide");
		bnOk.setBounds(new Rectangle(143, 390, 92, 22));
		bnOk.setText("Ok");
		bnOk.addActionListener(new ColumnsChooser_bnOk_actionAdapter(this));
		bnShow.setBounds(new Rectangle(243, 100, 92, 22));
		bnShow.setEnabled(false);
		bnShow.setText("Show");
		jScrollPane1.setBounds(new Rectangle(13, 46, 220, 320));
		jScrollPane1.getViewport().setBackground(Color.white);
		bnMoveUp.setBounds(new Rectangle(243, 45, 92, 22));
		bnMoveUp.setEnabled(false);
		bnMoveUp.setText("Move Up");
		bnMoveUp.addActionListener(new ColumnsChooser_bnMoveUp_actionAdapter(this));
		bnCancel.setBounds(new Rectangle(243, 390, 92, 22));
		bnCancel.setText("Cancel");
		bnCancel.addActionListener(new ColumnsChooser_bnCancel_actionAdapter(this));
		this.getContentPane().add(panel1, null);
		bnShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showColumn(true);
			}
		});
		bnHide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showColumn(false);
			}
		});
		txtHint.setBounds(new Rectangle(10, 10, 242, 37));
		panel1.add(txtHint, null);
		panel1.add(bnMoveDown);
		panel1.add(bnShow);
		panel1.add(bnHide);
		panel1.add(jScrollPane1);
		jScrollPane1.getViewport().add(tblColumns);
		panel1.add(bnMoveUp);
		panel1.add(bnCancel);
		panel1.add(bnOk);
		txtHint.setText("Select the details you want to display for the files in BRARILIO File Explorer.");
		panel1.setBounds(new Rectangle(0, 0, 500, 500));
	}

	/**
	 * Writes through the table into the model, which updates the element's attribute. The buttons
	 * are flipped here because changing a value does not fire the selection listener. Nothing
	 * happens when no row is selected.
	 */
	private void showColumn(final boolean bShow) {
		final int i = tblColumns.getSelectedRow(); //selection
		if (i < 0) return;
		tblColumns.setValueAt(new Boolean(bShow), i, 0);
		tblColumns.repaint();
		bnShow.setEnabled(!bShow);
		bnHide.setEnabled(bShow);
	}

	/**
	 * Returns null unless OK was pressed; otherwise it returns the display names of the shown
	 * rows, in the table's current order.
	 */
	public Vector getChoosedColumns() {
		if (!bOk) return null;
		final Vector v = new Vector();
		for (int i = 0; i < tblColumns.getRowCount(); i++) {
			if (((Boolean)tblColumns.getValueAt(i, 0)).booleanValue()) {
				v.addElement(tblColumns.getValueAt(i, 1));
			}
		}
		return v;
	}

	/**
	 * Blocks until the modal dialog is hidden, then reads the result. Without OK, the elements get
	 * their show flags and order back.
	 */
	public static Vector chooseColums(final Vector v, BrariLioFileExplorerNLS nls) {
		// The show values are captured before the blocking setVisible call, so Cancel or closing
		// the window can restore them.
		final ColumnsChooser chooser = new ColumnsChooser(v, nls);
		chooser.setResizable(false);
		final Vector shown = new Vector();
		for (int i = 0; i < v.size(); i++)
			shown.addElement(((Element)v.get(i)).getAttribute("show"));
		chooser.setVisible(true);
		// appendChild moves each node to the end of its parent in turn, so after the loop the
		// elements sit in the order of v, after any other children of that parent.
		if (!chooser.bOk)
			for (int i = 0; i < v.size(); i++) {
				((Element)v.get(i)).setAttribute("show", (String)shown.get(i));
				((Node)v.get(i)).getParentNode().appendChild((Node)v.get(i));
			}
		return chooser.getChoosedColumns();
	}

	/**
	 * The flag must be set before hiding, because hiding the dialog is what lets chooseColums
	 * continue and read bOk.
	 */
	public void bnOk_actionPerformed(ActionEvent e) {
		bOk = true;
		setVisible(false);
	}

	public void bnCancel_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}

	/**
	 * The row is reselected at its new index because the model reload cleared the selection; that
	 * reselection also refreshes the button states through the listener.
	 */
	public void bnMoveDown_actionPerformed(ActionEvent e) {
		final int row = tblColumns.getSelectedRow();
		((ChooserTableModel)tblColumns.getModel()).moveDown(row);
		tblColumns.setRowSelectionInterval(row + 1, row + 1);
	}

	public void bnMoveUp_actionPerformed(ActionEvent e) {
		final int row = tblColumns.getSelectedRow();
		((ChooserTableModel)tblColumns.getModel()).moveUp(row);
		tblColumns.setRowSelectionInterval(row - 1, row - 1);
	}
}
