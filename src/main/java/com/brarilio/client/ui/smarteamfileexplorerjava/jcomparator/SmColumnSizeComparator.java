/*
 * Orders size column cells numerically, ascending, by their long value.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jcomparator;

import com.brarilio.client.ui.smarteamfileexplorerjava.jtype.SmColumnSize;

import java.util.Comparator;

public class SmColumnSizeComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		SmColumnSize s1 = (SmColumnSize)o1;
		SmColumnSize s2 = (SmColumnSize)o2;
		long long1 = s1.getAsLong();
		long long2  = s2.getAsLong();

		int result = 0;

		if (long1 != long2)
		{
			// Yields only -1, 0 or 1, never a subtraction that could overflow; sizes 5 and 3 give
			// 1.
			result = (long1 > long2) ? 1 : -1;
		}
		
		return result;
	}
}
