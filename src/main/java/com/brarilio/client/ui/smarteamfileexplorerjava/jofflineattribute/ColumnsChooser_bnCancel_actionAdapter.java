/*
 * Forwards Cancel button clicks to the ColumnsChooser handler, which hides the dialog and leaves
 * its OK flag false.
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
