package com.brarilio.client.ui.smarteamfileexplorerjava.jofflineattribute;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** The folder checklist of Obtain / Clear offline attributes. */
class ClearDlgTest {

	private static Vector choose(boolean download, final boolean ok) {
		final ClearDlg dlg = new ClearDlg("/w/b", new Vector(Arrays.asList("/w/a", "/w/b", "/w/c")), new Vector(Arrays.asList("", "1/2/26", "")));
		final Timer press = new Timer(100, null);
		press.addActionListener(e -> {
			if (dlg.isShowing()) {
				press.stop();
				(ok ? dlg.bnOk : dlg.bnCancel).doClick();
			}
		});
		press.start();
		if (download)
			dlg.showDownloadDlg();   // modal: returns when the dialog is closed
		else
			dlg.showClearDlg();
		return dlg.getSelectedPaths();
	}

	@Test
	void okGivesTheCheckedFoldersAndCancelNone() {
		assertEquals(Arrays.asList("/w/b"), choose(true, true));   // the selected folder starts checked
		assertEquals(Arrays.asList(), choose(true, false));
		assertEquals(Arrays.asList(), choose(false, false));
	}
}
