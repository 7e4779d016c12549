/*
 * Forwards OK clicks to ColumnsChooser.bnOk_actionPerformed, which sets the OK flag and hides the
 * dialog, letting chooseColums return the shown columns.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnsChooser_bnOk_actionAdapter implements ActionListener {
	private ColumnsChooser adaptee;

	ColumnsChooser_bnOk_actionAdapter(ColumnsChooser adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.bnOk_actionPerformed(e);
	}
}
