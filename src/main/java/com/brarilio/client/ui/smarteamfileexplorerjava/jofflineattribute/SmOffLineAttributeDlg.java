/*
 * Shows the offline attributes of a set of file components in a read-only table inside a non-modal
 * dialog with no owner frame. Each constructor chains to the three-argument one, which lays out
 * the panel, scroll pane and table and packs the dialog. The component-based constructor then
 * builds the column list with getColumns, fills one row per component with
 * getAttributesTableModel, and sizes and centres the window.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import com.brarilio.client.api.smartfilecatalogofflinejava.ISmAttributes;
import com.brarilio.client.api.smartfilecatalogofflinejava.ISmFileComponents;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class SmOffLineAttributeDlg extends JDialog
{

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable tblAttributes = new JTable();

	public SmOffLineAttributeDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);

		try
		{
			// Closing the window disposes of the dialog instead of only hiding it.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			// Packing happens before any model is set, so the component-based constructor replaces
			// this size with a fixed 400 by 200.
			pack();
		}
		catch (Exception e)
		{
			// A layout failure is only printed, and construction still completes.
			e.printStackTrace();
		}
	}

	public SmOffLineAttributeDlg()
	{
		// Leaves the table without a component model.
		this(null, "Offline Attributes", false);
	}
	

	public SmOffLineAttributeDlg(ISmFileComponents fileComponents)
	{
		this(null, "Offline Attributes", false);
		
	        TableModel model = getAttributesTableModel(fileComponents);
	        tblAttributes.setModel(model);
		
		setSize(400,  200);
		Dimension d = getToolkit().getScreenSize();
		  // Centres on the screen; for example, on 1920 by 1080 the dialog is placed at 960 - 200
		  // = 760 and 540 - 100 = 440.
		  setLocation(d.width /2 - getWidth() /2, d.height /2 - getHeight() /2);
	}
	
	/**
	 * A null or empty input gives an empty 0x0 model. Cells hold the attribute items themselves,
	 * and attributes a component lacks stay null.
	 */
	public TableModel getAttributesTableModel(ISmFileComponents smFileComponents)
	{
	  if( smFileComponents == null ||
	      smFileComponents.getCount() == 0 ){
		  return new DefaultTableModel(0, 0);
	  }
	  
	  Vector columns = getColumns(smFileComponents);
	  
	  DefaultTableModel attrTabModel = new AttributesTableModel(this,
			  								columns, 0);

	  for(int i = 0; i < smFileComponents.getCount(); i++)
	  {		  
		// The row has one slot per column and always at least two, so indexes 0 and 1 exist.
		Object rowData[] = new Object[columns.size()];
		ISmAttributes brariLioAttributes = smFileComponents.getItem(i).getBrariLioAttributes();

	    rowData[0] = smFileComponents.getItem(i).getFileName();
	    rowData[1] = smFileComponents.getItem(i).getComponentName();
	    
		// Attributes are placed after the file and component names, so a same-named attribute
		// overwrites them.
		for(int j = 0; j < brariLioAttributes.getCount(); j++)
		{
		  // indexOf returns the first matching column, so an attribute named File or Component
		  // lands in column 0 or 1.
		  int colIx = columns.indexOf(brariLioAttributes.getItem(j).getAttributeName());
		  if( colIx >= 0 )
		    rowData[colIx] = brariLioAttributes.getItem(j);
		}
		
		attrTabModel.addRow(rowData);
	  }
	  
	  return attrTabModel;
	}
	
	static class AttributesTableModel extends DefaultTableModel{

		private final SmOffLineAttributeDlg dialog;
		
		AttributesTableModel(SmOffLineAttributeDlg dlg, Vector columns, int rowCount){
			super(columns, rowCount);	
			dialog = dlg;	
		}
		/**
		 * Every cell is read-only, whatever the row or column.
		 */
		public boolean isCellEditable(int row, int col){
		    return false;
		}
	}
	
	/**
	 * Columns are File and Component, followed by each distinct attribute name in the order it is
	 * first seen across all components.
	 */
	private Vector getColumns(ISmFileComponents smFileComponents){
		
		Vector columns = new Vector();
		columns.addElement("File");
		columns.addElement("Component");

		for(int i = 0; i < smFileComponents.getCount(); i++)
		{
		  ISmAttributes brariLioAttributes = 
		  	smFileComponents.getItem(i).getBrariLioAttributes();

		  for(int j = 0; j < brariLioAttributes.getCount(); j++)
		  {
	      String colName = brariLioAttributes.getItem(j).getAttributeName();
		    // Duplicate names are skipped by equals comparison, with a linear search for each
		    // attribute.
		    if(columns.indexOf(colName) < 0 )
		      columns.addElement(colName);
		  }
		}
		return columns;	  
	}

	private void jbInit() throws Exception
	{
	  panel1.setLayout(borderLayout1);
		getContentPane().add(panel1);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		// The table becomes the viewport's view, so it scrolls in the centre of the panel.
		jScrollPane1.getViewport().add(tblAttributes);
	}
}
