package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards to bnOk_actionPerformed rather than jButton3_actionPerformed. It is registered on bnOk.
 */
class ColumnsChooser_jButton3_actionAdapter implements ActionListener {
	private ColumnsChooser adaptee;

	ColumnsChooser_jButton3_actionAdapter(ColumnsChooser adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.bnOk_actionPerformed(e);
	}
}
