package com.ibm.bridge2java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.EventListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Dispatch and ActiveXCanvas on the native stand-in (stubs/src/main/c/bridge2java). */
class Bridge2JavaTest {

	@BeforeAll
	static void loadStandIn() {
		System.load(System.getProperty("native.dir") + "/libbridge2java.so");
		System.setProperty("bridge2java.progids", "Stand.Sheet,Stand.Chart");
	}

	@Test
	void createsObjectsByProgId() {
		Dispatch sheet = new Dispatch("Stand.Sheet");
		Dispatch chart = new Dispatch("stand.chart");
		assertTrue(sheet.IDispatch > 0);
		assertNotEquals(sheet.IDispatch, chart.IDispatch);
	}

	@Test
	void unknownProgIdRaisesComException() {
		ComException e = assertThrows(ComException.class, () -> new Dispatch("No.Such"));
		assertTrue(e.getMessage().contains("No.Such"));
	}

	@Test
	void keepsPropertiesById() {
		Dispatch sheet = new Dispatch("Stand.Sheet");
		sheet.invoke_propput(new Jvariant("Total", 8), 3);
		sheet.invoke_propput(new Jvariant(42, 3), 4);
		sheet.invoke_propput(new Jvariant(43, 3), 4);
		assertEquals("Total", sheet.invoke_propget(3).StringVal());
		assertEquals(43, sheet.invoke_propget(4).ObjectVal());
		assertNull(sheet.invoke_propget(5).StringVal());
		sheet.ReleaseObject();
		assertThrows(ComException.class, () -> sheet.invoke_propget(3));
	}

	@Test
	void invokeRecordsTheCallAndAnswersIt() {
		Dispatch chart = new Dispatch("Stand.Chart");
		Jvariant[] args = { new Jvariant(7, 3), new Jvariant("pie", 8) };
		chart.invoke_method_void(args, 2, (short) 1);
		assertEquals("Stand.Chart #2 flags 1: 7, pie", chart.invoke_method(args, 2, (short) 1).StringVal());
		assertEquals("Stand.Chart #3 flags 2 clsid {C1}: 7", chart.invoke_method_clsid(args, 1, "{C1}", (short) 2).StringVal());
	}

	@Test
	void keepsListenersByHandleUntilRemoved() {
		Dispatch sheet = new Dispatch("Stand.Sheet");
		sheet.addListener("Change", new EventListener() {});
		int first = sheet.pCEventListener;
		sheet.addListener("Change", new EventListener() {});
		int second = sheet.pCEventListener;
		assertNotEquals(first, second);
		sheet.removeListener("Change", null);
		sheet.addListener("Click", new EventListener() {});
		assertEquals(second, sheet.pCEventListener);
	}

	@Test
	void canvasGetsItsHandleWhenShown() {
		ActiveXCanvas canvas = new ActiveXCanvas();
		assertEquals(0, canvas.getCanvasHwnd());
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
