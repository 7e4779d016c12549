package com.ibm.bridge2java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

/** Dispatch and ActiveXCanvas on the native stand-in (stubs/src/main/c/bridge2java). */
class Bridge2JavaTest {

	@Test
	void createsPutsAndGetsAPropertyInvokesReleasesAndShowsACanvas() {
		System.load(System.getProperty("native.dir") + "/libbridge2java.so");
		System.setProperty("bridge2java.progids", "Stand.Sheet");
		Dispatch sheet = new Dispatch("Stand.Sheet");
		sheet.invoke_propput(new Jvariant("Total", 8), 3);
		assertEquals("Total", sheet.invoke_propget(3).StringVal());
		assertNotNull(sheet.invoke_method(new Jvariant[] { new Jvariant(7, 3) }, 1, (short) 1).StringVal());
		sheet.ReleaseObject();

		ActiveXCanvas canvas = new ActiveXCanvas();
		Frame frame = new Frame();
		frame.add(canvas);
		frame.setSize(200, 100);
		frame.setVisible(true);
		try {
			assertNotEquals(0, canvas.getCanvasHwnd());
		} finally {
			frame.dispose();
		}
	}
}
