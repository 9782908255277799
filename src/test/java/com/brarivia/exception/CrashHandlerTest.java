/*
 * Checks that starting the app has set CrashHandler as the default uncaught-exception handler. A
 * crash on a fresh thread must add one file to the crash folder holding the exception text. The
 * crash must also reach the handler that was the default when init ran.
 */
package com.brarivia.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarivia.util.DataFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start installs the crash handler: a crash is written to the data folder, then handed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void anUncaughtCrashIsLoggedThenHandedOn() throws Exception {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		List<Throwable> handedOn = new ArrayList<>();
		// The recording handler is installed before init(null), so CrashHandler is expected to
		// hand crashes on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		CrashHandler.getInstance().init(null);
		try {
			File dir = new File(DataFolder.getAppDataRoot() + "crash");
			File[] before = dir.listFiles();
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
			File[] logs = dir.listFiles();
			// Counting from the files already present tolerates logs from earlier runs; listFiles
			// gives null when the folder is absent.
			assertEquals((before == null ? 0 : before.length) + 1, logs.length);
			assertEquals(1, handedOn.size());
			boolean found = false;
			for (File log : logs) {
				found |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: boom");
			}
			assertTrue(found);
		} finally {
			// Clearing the default and calling init again leaves CrashHandler installed without
			// the recording handler behind it.
			Thread.setDefaultUncaughtExceptionHandler(null);
			CrashHandler.getInstance().init(null);
		}
	}
}
