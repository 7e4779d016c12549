/*
 * Holds the current file result set in static fields shared across the program. timeStamp changes
 * only on clearList, so callers can compare a saved stamp with isTableChanged to see whether the
 * table was cleared since then.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import com.brarilio.client.api.smartfilecatalogjava.ISmFile;
import com.brarilio.client.api.smartfilecatalogjava.ISmResultItems;
import com.brarilio.client.ui.smarteamfileexplorerjava.jexc.SmartExplorerGeneralException;
import com.brarilio.framework.jutil.SmartUtils;

public class SmartTableFiles {
	public static ISmResultItems files;

	public static long timeStamp;

	/**
	 * Does not touch timeStamp.
	 */
	public static void setNewFiles(ISmResultItems newFiles) {
		files = newFiles;
	}

	/**
	 * 
	 * This method is used to clear the table.
	 */
	public static void clearList() {
		timeStamp = System.currentTimeMillis();
		files = null;

	}

	/**
	 * 
	 * @return ISmFile
	 * @param fileName
	 *            java.lang.String
	 */
	public static ISmFile getSmFileByFileName(String fileName)
		throws SmartExplorerGeneralException {
		if (files == null) {
			throw new SmartExplorerGeneralException(
				"SmartTableFile not initialized ");
		}
		// Linear scan returning the first file whose name matches under the platform-dependent
		// comparison, or null.
		int len = files.getCount();
		for (int i = 0; i < len; i++) {
			ISmFile smFile = files.getItem(i).getSmFile();
			if (SmartUtils.fileCompareOSDepend(smFile.getName(), fileName))
				return smFile;
		}
		return null;
	}

	public static long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * A stamp taken before the last clearList differs and returns true.
	 */
	public static boolean isTableChanged(long ts) {
		return (ts != timeStamp);
	}

}
