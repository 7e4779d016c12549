/*
 * Forwards Cancel clicks to ColumnsChooser.bnCancel_actionPerformed, which hides the dialog
 * without setting its OK flag, so chooseColums restores the columns.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnsChooser_bnCancel_actionAdapter implements ActionListener {
	private ColumnsChooser adaptee;

	ColumnsChooser_bnCancel_actionAdapter(ColumnsChooser adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.bnCancel_actionPerformed(e);
	}
}
