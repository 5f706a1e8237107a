/*
 * Builds client frames with the app's CommandFactory and checks that AppCommandFactory turns them
 * into the matching SCMD classes with their fields and serial intact. It also checks that
 * AppCommandFactory returns null for a damaged frame or an unknown command byte.
 */
package com.valrirex.app.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsavan.protocol.CMDHelper;
import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.CommandFactory;
import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.norsavan.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.device.TranDevice;
import com.valrirex.app.cmd.client.SCMD02_Login;
import com.valrirex.app.cmd.client.SCMD08_ControlDevice;
import com.valrirex.app.cmd.client.SCMD10_DelDevice;
import com.valrirex.app.cmd.client.SCMD3C_QuerySceneModeDevices;

import org.junit.Test;

public class AppCommandFactoryTest {

	/**
	 * Every frame is built with the CMDHelper key set to "key" and serial 5, so the parsed SerNum
	 * can be checked against 5.
	 */
	private static byte[] frame(Command cmd) {
		CMDHelper.getInstance().key = "key";
		cmd.SerNum = 5;
		return CommandFactory.getInstance().getCommandByte(cmd);
	}

	@Test
	public void clientFramesBecomeServerSideCommands() {
		AppCommandFactory factory = AppCommandFactory.getInstance();
		SCMD02_Login login = (SCMD02_Login) factory.parseClientCMD(frame(new CMD02_Login("u%10007", "p", 8, new AppEnv("Android", null, 1, null, null, null, null))));
		assertEquals("u%10007", login.username);
		assertEquals("p", login.password);
		assertEquals(8, login.offset);
		assertEquals(5, login.SerNum);
		TranDevice lamp = new TranDevice("00ACCF23000001", "", "Lamp", "", true, "A50101015A");
		// For control commands, the lamp's id must end up in the parsed command's status.id.
		assertEquals("00ACCF23000001", ((SCMD08_ControlDevice) factory.parseClientCMD(frame(new CMD08_ControlDevice(lamp)))).status.id);
		assertEquals("d", ((SCMD10_DelDevice) factory.parseClientCMD(frame(new CMD10_DelDevice("d")))).devid);
		assertEquals("s", ((SCMD3C_QuerySceneModeDevices) factory.parseClientCMD(frame(new CMD3C_QuerySceneModeDevices("s")))).sceneid);
	}

	@Test
	public void badAndUnknownFramesGiveNothing() {
		AppCommandFactory factory = AppCommandFactory.getInstance();
		byte[] bad = frame(new CMD10_DelDevice("d"));
		// Changing byte 14 makes AppCommandFactory return null rather than throw.
		bad[14]++;
		assertNull(factory.parseClientCMD(bad));
		Command unknown = new Command();
		unknown.CMDByte = 0x77;
		// CommandFactory.parseClientCMD throws with code -2 for command byte 0x77, but
		// AppCommandFactory must return null for it.
		assertNull(factory.parseClientCMD(frame(unknown)));
	}
}
