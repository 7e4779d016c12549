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
 * The "Choose Columns" dialog. 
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

	private boolean bOk = false;

	/**
	 * Constructor.
	 * 
	 * @param title String the title of the dialog
	 * @param modal boolean true if the dialog is modal
	 */
	private ColumnsChooser(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor
	 */
	private ColumnsChooser(Vector columns, BrariLioFileExplorerNLS oNLS) {
		// Chains to the non-modal constructor with a new hidden Frame as owner; modality and size
		// are set right after.
		this(new Frame(), "Choose Columns", false);

		// Must be modal: chooseColums reads the result right after setVisible(true), which waits
		// only for a modal dialog.
		setModal(true);
		// Replaces the packed size, and the centering below uses this size.
		setSize(350, 450);

		ChooserTableModel chModel = new ChooserTableModel(columns);
		tblColumns.setModel(chModel);

		// Column 0 holds the show flag drawn as a check box, so it is kept narrow.
		tblColumns.getColumnModel().getColumn(0).setMaxWidth(40);
		tblColumns.setShowGrid(false);
		tblColumns.setTableHeader(null);

		// on selection change
		tblColumns.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				// get the new selection row
				ListSelectionModel rowSM = (ListSelectionModel) e.getSource();
				int nRow = rowSM.getLeadSelectionIndex();

				// the selection is cleared while the table data is reloaded
				if (nRow < 0) {
					return;
				}

				// enable/disable the move down/up buttons depend on the
				// selcetion
				bnMoveDown.setEnabled(nRow < tblColumns.getRowCount() - 1);
				bnMoveUp.setEnabled(rowSM.getLeadSelectionIndex() != 0);

				// enable/disable the visible buttons depend on the cell
				// value
				Boolean oSelected = (Boolean) tblColumns.getValueAt(nRow, 0);
				// The non-editable "Name" row can be neither shown nor hidden.
				bnShow.setEnabled(tblColumns.isCellEditable(nRow, 0) && !oSelected.booleanValue());
				bnHide.setEnabled(tblColumns.isCellEditable(nRow, 0) && oSelected.booleanValue());
			}
		});

		// Centers the dlg on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgSize = getSize();

		// Clamping keeps the location from going negative. Example: a 1024x768 screen and 350x450
		// dialog give location (337, 159).
		if (dlgSize.height > screenSize.height) {
			dlgSize.height = screenSize.height;
		}
		if (dlgSize.width > screenSize.width) {
			dlgSize.width = screenSize.width;
		}

		setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);

		
		// Each lookup gets the English text set in jbInit as its second argument.
		bnOk.setText(oNLS.getNLSControl("JAVAOKBUTTON", bnOk.getText()));		
		bnCancel.setText(oNLS.getNLSControl("JAVACANCELBUTTON", bnCancel.getText()));		
		bnShow.setText(oNLS.getNLSControl("JAVACHOOSECOLUMNSHOW", bnShow.getText()));		
		bnHide.setText(oNLS.getNLSControl("JAVACHOOSECOLUMNHIDE", bnHide.getText()));		
		bnMoveUp.setText(oNLS.getNLSControl("JAVACHOOSECOLUMNUP", bnMoveUp.getText()));		
		bnMoveDown.setText(oNLS.getNLSControl("JAVACHOOSECOLUMNDOWN", bnMoveDown.getText()));		
		txtHint.setText(oNLS.getNLSControl("JAVACHOOSECOLUMNHINT", txtHint.getText()));		
		
		this.setTitle(oNLS.getNLSControl("JAVATOOLSCHOOSECOLUMNS", this.getTitle()));			
		
		
		
	}

	/**
	 * <CODE>TableModel</CODE> for the columns table.
	 */
	private class ChooserTableModel extends AbstractTableModel {

		// instance members
		Vector rowData;

		/**
		 * Constructor
		 * 
		 * @param rowData Vector the table data
		 */
		ChooserTableModel(Vector rowData) {
			// The model keeps the caller's Vector itself, not a copy; each element is a DOM
			// Element describing one column.
			this.rowData = rowData;
		}

		public String getColumnName(int nCol) {
			return " ";
		}

		public int getRowCount() {
			return rowData.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int rowIndex, int colIndex) {
			Element column = (Element) rowData.get(rowIndex);
			switch (colIndex) {
				case 0 : // the shown attribute
					// Any "show" value other than "true" (case ignored) reads as not shown.
					return new Boolean(column.getAttribute("show"));
				case 1 : // the display name
					return column.getAttribute("displayname");
				default : // shouldn't get here, but return empty string row anyway
					return "";
			}
		}

		/**
		 * Moves the table row at the given index one row up.
		 * 
		 * @param sel int the index of the row.
		 */
		public void moveUp(int sel) {
			// Requires sel >= 1; Move Up is disabled on row 0.
			Node chooseNode = (Node) rowData.elementAt(sel);
			Node beforeNode = (Node) rowData.elementAt(sel - 1);
			move(chooseNode, beforeNode);
		}

		/**
		 * Moves the table row at the given index one row down.
		 * 
		 * @param sel int the index of the row.
		 */
		public void moveDown(int sel) {
			// Requires sel below the last row. Example: sel 2 puts row 3 in front of row 2,
			// swapping them.
			Node chooseNode = (Node) rowData.elementAt(sel + 1);
			Node beforeNode = (Node) rowData.elementAt(sel);
			move(chooseNode, beforeNode);
		}

		/**
		 * Internal implementation of the moving.
		 */
		private void move(Node chooseNode, Node beforeNode) {
			// insertBefore moves chooseNode out of its old place in the DOM. The Vector is not
			// reordered by this, so rows are reloaded from SmOffLineExplorerPref.
			Node parentNode = beforeNode.getParentNode();
			parentNode.insertBefore(chooseNode, beforeNode);
			parentNode.normalize();
			rowData = SmOffLineExplorerPref.getInstance().getColums();
			// This clears the table selection, which is why the listener ignores a negative row
			// and the move handlers reselect.
			this.fireTableDataChanged();
		}

		/**
		 * Overridden. The display name column and the "Name" row are not editable.
		 */
		public boolean isCellEditable(int rowIndex, int mColIndex) {
			// The "Name" row is identified by its display name, so its show flag cannot be
			// toggled.
			if (mColIndex == 1) {
				// display name column
				return false;
			}
			// the "Name" column is always shown
			
			if (getValueAt(rowIndex, 1).toString().equals("Name"))
				return false;
			else
				return true;
		}

		public void setValueAt(Object aValue, int rowIndex, int mColIndex) {
			switch (mColIndex) {
				case 0 : // show flag
					Boolean shown = (Boolean) aValue;
					Element column = (Element) rowData.elementAt(rowIndex);
					// Writes straight into the caller's Element; chooseColums puts it back unless
					// OK is pressed.
					column.setAttribute("show", ((Boolean) aValue).toString());
					break;

				default : // shouldn't get here, do nothing
					break;
			}
			return;
		}

		public Class getColumnClass(int columnIndex) {
			// Takes the class from row 0, so column 0 reports Boolean and renders as a check box;
			// the table needs at least one row.
			return getValueAt(0, columnIndex).getClass();
		}
	}

	/**
	 * Builds the controls of the dialog.
	 */
	private void jbInit() throws Exception {
		// Null layouts: every control is placed by the fixed pixel bounds below.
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
		jScrollPane1.getViewport().setBackground(Color.WHITE);
		bnMoveUp.setBounds(new Rectangle(243, 45, 92, 22));
		bnMoveUp.setEnabled(false);
		bnMoveUp.setText("Move Up");
		bnMoveUp.addActionListener(new ColumnsChooser_bnMoveUp_actionAdapter(this));
		bnCancel.setBounds(new Rectangle(243, 390, 92, 22));
		bnCancel.setText("Cancel");
		bnCancel.addActionListener(new ColumnsChooser_bnCancel_actionAdapter(this));
		this.getContentPane().add(panel1, null);
		bnShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				showColumn(true);
			}
		});
		bnHide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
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
		panel1.setBounds(new Rectangle(0, 0, 600, 600));
	}

	/**
	 * The show or hide action performed.
	 * 
	 * @param bShow boolean the choice
	 */
	private void showColumn(boolean bShow) {
		int nRow = tblColumns.getSelectedRow();
		// Nothing is selected, so there is nothing to show or hide.
		if (nRow < 0) {
			return;
		}
		tblColumns.setValueAt(new Boolean(bShow), nRow, 0);
		tblColumns.repaint();

		bnShow.setEnabled(!bShow);
		bnHide.setEnabled(bShow);

	}

	/**
	 * Returns the selected columns as a <CODE>Vector</CODE>.
	 * Returns null if the dialog was canceled.
	 * 
	 * @return Vector
	 */
	public Vector getChoosedColumns() {
		// bOk is set only by OK; Cancel or closing the window yields null.
		if (!bOk) {
			return null;
		}

		Vector columns = new Vector();
		// Collects display names of shown rows, in the current row order after any moves.
		for (int nCurrRow = 0; nCurrRow < tblColumns.getRowCount(); nCurrRow++) {
			Boolean bSelected = (Boolean) tblColumns.getValueAt(nCurrRow, 0);
			if (bSelected.booleanValue()) {
				columns.addElement(tblColumns.getValueAt(nCurrRow, 1));
			}
		}
		return columns;
	}

	/**
	 * Presents a modal <CODE>ColumnsChooser</CODE> dialog for choosing columns.
	 * Returns the selected columns as a <CODE>Vector</CODE> or null if the dialog was canceled.
	 * 
	 * @return Vector
	 */
	public static Vector chooseColums(Vector columns, BrariLioFileExplorerNLS oNLS) {
		ColumnsChooser chooser = new ColumnsChooser(columns, oNLS);
		chooser.setResizable(false);
		// The show flags as they were; without OK they and the order are put back.
		Vector shown = new Vector();
		for (int i = 0; i < columns.size(); i++)
			shown.addElement(((Element) columns.get(i)).getAttribute("show"));
		// Waits here until OK or Cancel hides the dialog.
		chooser.setVisible(true);
		if (!chooser.bOk)
			for (int i = 0; i < columns.size(); i++) {
				((Element) columns.get(i)).setAttribute("show", (String) shown.get(i));
				((Node) columns.get(i)).getParentNode().appendChild((Node) columns.get(i));
			}
		return chooser.getChoosedColumns();
	}

	public void jButton3_actionPerformed(ActionEvent e) {

	}

	public void bnOk_actionPerformed(ActionEvent e) {
		bOk = true;
		setVisible(false);
	}

	public void bnCancel_actionPerformed(ActionEvent e) {
		setVisible(false);
	}

	public void bnMoveDown_actionPerformed(ActionEvent e) {
		ChooserTableModel chModel = (ChooserTableModel) tblColumns.getModel();
		int sel = tblColumns.getSelectedRow();
		chModel.moveDown(sel);
		// Reselects the moved row, which also refreshes the button states through the selection
		// listener.
		tblColumns.setRowSelectionInterval(sel + 1, sel + 1);
	}

	public void bnMoveUp_actionPerformed(ActionEvent e) {
		ChooserTableModel chModel = (ChooserTableModel) tblColumns.getModel();
		int sel = tblColumns.getSelectedRow();
		chModel.moveUp(sel);
		tblColumns.setRowSelectionInterval(sel - 1, sel - 1);
	}
}
