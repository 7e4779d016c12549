/*
 * Keeps Directory Browser filter switches as static flags. The values are shared across the whole
 * program and last until a setter changes them. Each getter and setter reads or writes one flag
 * and does nothing else: no checks and no links between flags.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jview;

/**
 * 
 * This class stores the local filter option values for DirectoryBrowser
 */
public class SmFilterOption {
	/**
	 * Starts true, like the absent, checked-out, viewed, referenced and not-referenced flags.
	 */
	private static boolean isFilterOptionUndefinedFiles = true;

	public static boolean getIsFilterOptionUndefinedFiles() {
		return isFilterOptionUndefinedFiles;
	}

	public static void setFilterOptionUndefinedFiles(
			boolean isFilterOptionUndefinedFiles) {
		SmFilterOption.isFilterOptionUndefinedFiles = isFilterOptionUndefinedFiles;
	}

	private static boolean isFilterOptionAbsentFiles = true;

	public static boolean getIsFilterOptionAbsentFiles() {
		return isFilterOptionAbsentFiles;
	}

	public static void setFilterOptionAbsentFiles(
			boolean isFilterOptionAbsentFiles) {
		SmFilterOption.isFilterOptionAbsentFiles = isFilterOptionAbsentFiles;
	}

	/**
	 * One of only two flags that start false; the other is showTemporarySubFolder.
	 */
	private static boolean isFilterOptionAccompniedFiles = false;

	public static boolean getIsFilterOptionAccompniedFiles() {
		return isFilterOptionAccompniedFiles;
	}

	public static void setFilterOptionAccompniedFiles(
			boolean isFilterOptionAccompniedFiles) {
		SmFilterOption.isFilterOptionAccompniedFiles = isFilterOptionAccompniedFiles;
	}

	private static boolean isFilterOptionCheckedOut = true;

	public static boolean getIsFilterOptionCheckedOut() {
		return isFilterOptionCheckedOut;
	}

	public static void setFilterOptionCheckedOut(boolean isFilterOptionCheckedOut) {
		SmFilterOption.isFilterOptionCheckedOut = isFilterOptionCheckedOut;
	}

	private static boolean isFilterOptionViewedFiles = true;

	public static boolean getIsFilterOptionViewedFiles() {
		return isFilterOptionViewedFiles;
	}

	public static void setFilterOptionViewedFiles(
			boolean isFilterOptionViewedFiles) {
		SmFilterOption.isFilterOptionViewedFiles = isFilterOptionViewedFiles;
	}

	/**
	 * The referenced and not-referenced flags are independent, so both may be true, or both false,
	 * at once.
	 */
	private static boolean isFilterOptionReferenced = true;

	public static boolean getIsFilterOptionReferenced() {
		return isFilterOptionReferenced;
	}

	public static void setFilterOptionReferenced(boolean isFilterOptionReferenced) {
		SmFilterOption.isFilterOptionReferenced = isFilterOptionReferenced;
	}

	private static boolean isFilterOptionNotReferenced = true;

	public static boolean getIsFilterOptionNotReferenced() {
		return isFilterOptionNotReferenced;
	}

	public static void setFilterOptionNotReferenced(
			boolean isFilterOptionNotReferenced) {
		SmFilterOption.isFilterOptionNotReferenced = isFilterOptionNotReferenced;
	}

	/**
	 * Named without the isFilterOption prefix, but its getter still uses the getIs form.
	 */
	private static boolean showTemporarySubFolder = false;

	public static boolean getIsShowTemporarySubFolder() {
		return showTemporarySubFolder;
	}

	public static void setShowTemporarySubFolder(boolean showTemporarySubFolder) {
		SmFilterOption.showTemporarySubFolder = showTemporarySubFolder;
	}
}
