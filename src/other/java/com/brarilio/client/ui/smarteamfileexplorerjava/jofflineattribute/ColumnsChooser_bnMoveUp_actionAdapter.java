/*
 * Forwards Move Up clicks to ColumnsChooser.bnMoveUp_actionPerformed, which moves the selected
 * column above its predecessor and reselects it one row higher.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnsChooser_bnMoveUp_actionAdapter implements ActionListener {
	private ColumnsChooser adaptee;

	ColumnsChooser_bnMoveUp_actionAdapter(ColumnsChooser adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.bnMoveUp_actionPerformed(e);
	}
}
