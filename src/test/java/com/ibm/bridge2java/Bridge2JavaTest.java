/*
 * Exercises Dispatch and ActiveXCanvas against the loaded bridge2java native library. A Dispatch
 * is created by ProgID, and the test puts and gets properties by dispatch id and invokes a method.
 * It adds and removes event listeners, using a weak reference to check that a removed listener is
 * no longer held. It then releases the object. Two canvases are shown in a frame to check that
 * each gets its own nonzero native window handle.
 */
package com.ibm.bridge2java;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Frame;
import java.lang.ref.WeakReference;
import java.util.EventListener;

import org.junit.jupiter.api.Test;

/** Dispatch and ActiveXCanvas on the native stand-in (stubs/src/main/c/bridge2java). */
class Bridge2JavaTest {

	@Test
	void createsPutsAndGetsAPropertyInvokesReleasesAndShowsACanvas() {
		// The library must be loaded before any Dispatch is built; its folder comes from the
		// native.dir property.
		System.load(System.getProperty("native.dir") + "/libbridge2java.so");
		System.setProperty("bridge2java.progids", "Stand.Sheet");
		Dispatch sheet = new Dispatch("Stand.Sheet");
		// Type 8 is the COM string variant, put at dispatch id 3.
		sheet.invoke_propput(new Jvariant("Total", 8), 3);
		assertEquals("Total", sheet.invoke_propget(3).StringVal());
		sheet.invoke_propput(new Jvariant(new int[] { 4, 2 }, 0x2003), 4); // VT_ARRAY | VT_I4
		assertArrayEquals(new int[] { 4, 2 }, (int[]) sheet.invoke_propget(4).ObjectVal());
		// Calls dispatch id 1 with a single VT_I4 argument; flag 1 is the COM method call.
		assertNotNull(sheet.invoke_method(new Jvariant[] { new Jvariant(7, 3) }, 1, (short) 1).StringVal());
		EventListener change = new EventListener() {};
		// The weak reference lets the test see whether anything still holds the listener after
		// removeListener.
		WeakReference<EventListener> released = new WeakReference<>(change);
		sheet.addListener("Change", change);
		sheet.addListener("Select", new EventListener() {});
		sheet.removeListener("Change", change);
		change = null;
		// Runs the garbage collector at most ten times, stopping once the reference is cleared.
		for (int i = 0; i < 10 && released.get() != null; i++)
			System.gc();
		assertNull(released.get()); // the native side let the removed listener go
		sheet.ReleaseObject();

		ActiveXCanvas canvas = new ActiveXCanvas(), second = new ActiveXCanvas();
		Frame frame = new Frame();
		frame.add(canvas);
		frame.add(second);
		frame.setSize(200, 100);
		frame.setVisible(true);
		try {
			// Handles exist only once the frame is visible. The finally block disposes of the
			// frame even if an assertion fails.
			assertNotEquals(0, canvas.getCanvasHwnd());
			assertNotEquals(second.getCanvasHwnd(), canvas.getCanvasHwnd());
		} finally {
			frame.dispose();
		}
	}
}
