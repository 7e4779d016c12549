/*
 * Orders icon column cells by delegating to SmLocalState.compare; arguments that are not ImageIcon
 * instances throw ClassCastException.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator;

import com.brarilio.client.ui.smarteamfileexplorerjava.jstate.SmLocalState;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SmColumnIconComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return SmLocalState.compare((ImageIcon)o1, (ImageIcon)o2);
	}
}
