/*
 * Tests the CAD messaging calls in the order a page script makes them: SendMessageRequest starts a
 * request under an ID, GetMessageRequestStatus is polled while it is 1, and GetErrorCode then
 * gives the outcome. Before each test, the cad.messages property points at a fresh file in a
 * temporary folder, and the tests check whether anything was written there and what. Each test's
 * other cad.* settings are cleared afterwards. The @Order values put the not-installed and
 * slow-start cases before any request that succeeds.
 */
package com.brarilio.client.api.catiacommunicationjava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * CAD messaging as a page script calls it, against the CAD host stand-in (stubs.cad.CadHost).
 * Once started, the stand-in CAD program stays up for the JVM, so the tests that need it down run first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CADCommunicationJavaTest {
	/**
	 * JUnit builds a new test object for each test, so this instance is per test, but tblRequests
	 * is read statically and is shared by all of them.
	 */
	private final CADCommunicationJava cad = new CADCommunicationJava();
	private Path messages;

	/**
	 * Because this runs before every test, each test records to its own empty folder, and
	 * Files.exists(messages) stays false until something is sent.
	 */
	@BeforeEach
	void recordMessages(@TempDir Path dir) {
		messages = dir.resolve("messages.txt");
		System.setProperty("cad.messages", messages.toString());
	}

	/**
	 * Clearing after each test keeps a not-installed flag or a start delay from reaching the next
	 * test.
	 */
	@AfterEach
	void clearSettings() {
		System.clearProperty("cad.messages");
		System.clearProperty("cad.notInstalled");
		System.clearProperty("cad.startDelay");
	}

	/** Polls the status while the request runs, as a page script does; returns the last status. */
	private int waitForEnd(String requestID) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart, so about 10 seconds, while the status is 1. The
		// status is read once more after the loop, so a request still running at the limit returns
		// 1 and fails the caller's assertion.
		for (int i = 0; i < 100 && cad.GetMessageRequestStatus(requestID) == 1; i++)
			Thread.sleep(100);
		return cad.GetMessageRequestStatus(requestID);
	}

	@Test
	@Order(1)
	void cadProgramNotInstalledGivesErrorCode2() throws Exception {
		System.setProperty("cad.notInstalled", "true");
		// Even with the program marked not installed, the send returns 0. The failure shows only
		// as status and error code 2, and nothing reaches the message file.
		assertEquals(0, cad.SendMessageRequest("Open", cad.CreateParameters(), "notInstalled"));
		assertEquals(2, waitForEnd("notInstalled"));
		assertEquals(2, cad.GetErrorCode("notInstalled"));
		assertFalse(Files.exists(messages));
	}

	@Test
	@Order(2)
	void secondRequestIsBusyAndCancelAndCleanEndRequests() throws Exception {
		System.setProperty("cad.startDelay", "20000"); // the CAD program is slow to start: requests wait
		assertEquals(0, cad.SendMessageRequest("Open", cad.CreateParameters(), "first"));
		// The request's thread is taken from the static table so the test can check that
		// cancelling ends it.
		Thread first = (Thread) CADCommunicationJava.tblRequests.get("first");
		assertEquals(1, cad.GetMessageRequestStatus("first"));
		// While first is still waiting, a second send is refused with 1.
		assertEquals(1, cad.SendMessageRequest("Open", cad.CreateParameters(), "second"));
		// The next assertions require the thread to have ended by the time cancel returns, and
		// first's status to be back at 0.
		assertEquals(0, cad.CancelMessageRequest("first"));
		assertFalse(first.isAlive());
		assertEquals(0, cad.GetMessageRequestStatus("first"));

		// With first cancelled, the refused ID second is accepted this time.
		assertEquals(0, cad.SendMessageRequest("Open", cad.CreateParameters(), "second"));
		Thread second = (Thread) CADCommunicationJava.tblRequests.get("second");
		// Cleaning both stops the request's thread and removes its ID from the table.
		cad.CleanMessageRequest("second");
		assertFalse(second.isAlive());
		assertFalse(CADCommunicationJava.tblRequests.containsKey("second"));
		assertFalse(Files.exists(messages)); // nothing was sent
	}

	@Test
	@Order(3)
	void sendMessageRequestFiresTheEventWithEveryAttribute() throws Exception {
		ICallbackParameters params = cad.CreateParameters();
		ICallbackParameter file = params.addGuiCallbackParameter("file1");
		// The values hold an accented letter, an ampersand, quotes, and angle brackets, and the
		// event name holds an apostrophe. The check below therefore covers XML escaping of each,
		// while the accented letter is expected unchanged.
		file.addAttribute("name", "Pi\u00e8ce & \"1\"");
		file.addAttribute("revision", "B");
		params.addGuiCallbackParameter("file2").addAttribute("name", "<none>");
		assertEquals(0, cad.SendMessageRequest("Open'd", params, "open"));
		assertEquals(0, waitForEnd("open"));
		assertEquals(0, cad.GetErrorCode("open"));
		// Attributes are expected in the order they were added, each tagged with its parameter ID.
		// The whole file is passed as the failure message.
		assertTrue(Files.readString(messages).contains("<eventName>Open&apos;d</eventName><parameterAttributes>"
				+ "<attribute><parameterId>file1</parameterId><name>name</name><value>Pi\u00e8ce &amp; &quot;1&quot;</value></attribute>"
				+ "<attribute><parameterId>file1</parameterId><name>revision</name><value>B</value></attribute>"
				+ "<attribute><parameterId>file2</parameterId><name>name</name><value>&lt;none&gt;</value></attribute>"
				+ "</parameterAttributes>"), Files.readString(messages));
	}

	@Test
	@Order(4)
	void messageTheCadProgramCannotTakeGivesErrorCode2() throws Exception {
		// A message file inside a folder that does not exist makes the write fail within the
		// request, while the send itself still returns 0.
		System.setProperty("cad.messages", messages.resolveSibling("missing/messages.txt").toString()); // the send throws
		assertEquals(0, cad.SendMessageRequest("Open", cad.CreateParameters(), "notSent"));
		assertEquals(2, waitForEnd("notSent"));
		assertEquals(2, cad.GetErrorCode("notSent"));
	}
}
