/*
 * Forwards Move Down clicks to ColumnsChooser.bnMoveDown_actionPerformed, which moves the selected
 * column below the next one and keeps the moved row selected.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnsChooser_bnMoveDown_actionAdapter implements ActionListener {
	private ColumnsChooser adaptee;

	ColumnsChooser_bnMoveDown_actionAdapter(ColumnsChooser adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.bnMoveDown_actionPerformed(e);
	}
}
