/*
 * Orders file-name column cells by comparing their toString text with SmFileComparator.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnFileName;
import com.brarilio.framework.jcomparator.SmFileComparator;

import java.util.Comparator;

public class SmColumnFileNameComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		String s1 = ((SmColumnFileName)o1).toString();
		String s2 = ((SmColumnFileName)o2).toString(); 
		
		// A new SmFileComparator is built on each call, so no comparator state carries over
		// between comparisons.
		SmFileComparator fileComp = new SmFileComparator();
		return fileComp.compare(s1, s2);
	}
}
