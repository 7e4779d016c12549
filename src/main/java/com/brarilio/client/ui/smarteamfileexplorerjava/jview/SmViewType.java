/*
 * Keeps the current view mode as three static flags, and each setter makes its own flag the only
 * true one. Filtered view is on at startup.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jview;

public class SmViewType {
	private static boolean isFullView = false;

	public static boolean getIsFullView() {
		return isFullView;
	}

	public static void setFullView() {
		SmViewType.isFullView = true;
		SmViewType.isFilteredView = false;
		SmViewType.isFlatView = false;
	}

	private static boolean isFilteredView = true;

	public static boolean getIsFilteredView() {
		return isFilteredView;
	}

	public static void setFilteredView() {
		SmViewType.isFullView = false;
		SmViewType.isFilteredView = true;
		SmViewType.isFlatView = false;
	}

	private static boolean isFlatView = false;

	public static boolean getIsFlatView() {
		return isFlatView;
	}

	public static void setFlatView() {
		SmViewType.isFullView = false;
		SmViewType.isFilteredView = false;
		SmViewType.isFlatView = true;
	}

}
