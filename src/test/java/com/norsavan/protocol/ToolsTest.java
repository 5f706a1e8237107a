/*
 * Runs the command-line tools end to end: a local server seeded from stubs/seed.json on port 220,
 * Test.main talking to it, and the round trip inside DeviceClientCMDHelper.main.
 */
package com.norsavan.protocol;

import static org.junit.Assert.assertTrue;

import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.log.Logger;
import com.norsavan.server.protocol.DeviceClientCMDHelper;

import java.io.FileReader;
import java.net.BindException;

import standin.CloudServer;

public class ToolsTest {

	@org.junit.Test(timeout = 15000)
	public void testLogsInListsAndQueriesTimers() throws Exception {
		try {
			new CloudServer(new FileReader("stubs/seed.json")).start(220);
		} catch (BindException e) {
			// a copy of the stand-in already serves this JVM
		}
		final StringBuffer log = new StringBuffer();
		LogUtil.setLogger(new Logger() {
			public void log(String msg, int level) {
				log.append(msg).append('\n');
			}
		});
		Test.main(new String[0]);
		// Test.main's progress shows only through the log. This loop polls it every 10 ms until a
		// timer query reply has been read, and the 15 s timeout ends the test if one never is.
		while (log.indexOf("read CMD25_ServerQueryTimerResult") < 0) {
			Thread.sleep(10);
		}
		assertTrue(log.indexOf("read CMD03_ServerLoginRespond") >= 0);
		assertTrue(log.indexOf("read CMD05_ServerRespondAllDeviceList") >= 0);
	}

	@org.junit.Test
	public void deviceClientCmdHelperRunsItsRoundTrip() throws Exception {
		DeviceClientCMDHelper.main(new String[0]);
	}
}
