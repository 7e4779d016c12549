/*
 * Lets a ColumnsChooser be registered as an ActionListener by passing each event to the chooser
 * given at construction.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes OK clicks to ColumnsChooser.bnOk_actionPerformed, which accepts the choice.
 */
class ColumnsChooser_bnOk_actionAdapter implements ActionListener {
	/**
	 * Set only by the constructor and never changed afterwards.
	 */
	private ColumnsChooser adaptee;

	ColumnsChooser_bnOk_actionAdapter(ColumnsChooser adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.bnOk_actionPerformed(e);
	}
}
