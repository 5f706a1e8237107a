/*
 * Encodes device commands with DeviceCommandFactory, using a two-byte serial and a four-byte key,
 * and parses them back. It also checks the CommandException code given for each kind of bad frame
 * or key. Frames sent by the device are read with parseDeviceClientCommand, and the control frame
 * DCMD09 is read with parseServerCommand.
 */
package com.norsavan.server.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.server.protocol.cmd.device.DCMD01_PlugCommandUpInfo;
import com.norsavan.server.protocol.cmd.device.DCMD02_PlugCommandUpState;
import com.norsavan.server.protocol.cmd.device.DCMD0B_PlugCommandImmediateUp;
import com.norsavan.server.protocol.cmd.object.DeviceInfo;
import com.norsavan.server.protocol.cmd.server.DCMD09_PlugServerControlDeviceCommand;

import org.junit.Test;

import java.util.Arrays;

public class DeviceProtocolTest {

	/**
	 * SER, KEY and SN are shared by every frame built here. The length of the key matters: a
	 * three-byte key is refused below.
	 */
	private static final byte[] SER = { 0, 1 };
	private static final byte[] KEY = { 1, 2, 3, 4 };
	private static final byte[] SN = { 1, 2, 3, 4, 5, 6, 7 };
	private final DeviceCommandFactory factory = DeviceCommandFactory.getInstance();

	@Test
	public void deviceCommandsEncodeAndParseBack() throws Exception {
		byte[] mac = { 0, 1, 2, 3, 4, 5 };
		DCMD01_PlugCommandUpInfo info = (DCMD01_PlugCommandUpInfo) factory.parseDeviceClientCommand(
				factory.getCommandByte(new DCMD01_PlugCommandUpInfo(mac, (byte) 18, new byte[] { 127, 0, 0, 1 }, mac), SER, KEY));
		assertArrayEquals(mac, info.MAC);
		assertEquals(18, info.type);

		// The two DeviceInfo entries have status arrays of different lengths (one byte and two),
		// so the parser must find where the first ends; the second entry's { 8, 7 } is checked.
		DCMD02_PlugCommandUpState state = (DCMD02_PlugCommandUpState) factory.parseDeviceClientCommand(factory.getCommandByte(
				new DCMD02_PlugCommandUpState(Arrays.asList(new DeviceInfo(SN, (byte) 1, new byte[] { 9 }), new DeviceInfo(SN, (byte) 0, new byte[] { 8, 7 }))), SER, KEY));
		assertEquals(2, state.infos.size());
		assertArrayEquals(new byte[] { 8, 7 }, state.infos.get(1).status);

		DCMD0B_PlugCommandImmediateUp up = (DCMD0B_PlugCommandImmediateUp) factory.parseDeviceClientCommand(
				factory.getCommandByte(new DCMD0B_PlugCommandImmediateUp(SN, (byte) 1, new byte[] { 5 }), SER, KEY));
		assertArrayEquals(new byte[] { 5 }, up.status);

		byte[] frame = factory.getCommandByte(new DCMD09_PlugServerControlDeviceCommand(SN, new byte[] { 1, 0 }), SER, KEY);
		// The checksum is checked on a clone, so frame stays exactly as built for the parse on the
		// next line.
		assertEquals(true, DeviceCommandFactory.checkCheckSum(frame.clone(), SER, KEY));
		assertArrayEquals(new byte[] { 1, 0 }, ((DCMD09_PlugServerControlDeviceCommand) factory.parseServerCommand(frame)).status);
	}

	@Test
	public void refusedFramesAndParameters() throws Exception {
		byte[] frame = factory.getCommandByte(new DCMD0B_PlugCommandImmediateUp(SN, (byte) 1, new byte[] { 5 }), SER, KEY);
		// Setting byte 2 to 1 gives code -5. It is set back to 0 before byte 10 is changed to 0x55
		// for code -2, so each case carries a single fault.
		frame[2] = 1;
		assertCode(-5, frame);
		frame[2] = 0;
		frame[10] = 0x55;
		assertCode(-2, frame);
		// Four bytes, FF FF 00 11, give code -1.
		assertCode(-1, new byte[] { (byte) 0xFF, (byte) 0xFF, 0, 11 });
		// A good frame cut to 12 bytes gives code -4.
		assertCode(-4, factory.getCommandByte(new DCMD0B_PlugCommandImmediateUp(SN, (byte) 1, new byte[] { 5 }), SER, KEY), 12);
		try {
			// A three-byte key is refused during encoding with code -3, before any frame exists.
			factory.getCommandByte(new DCMD0B_PlugCommandImmediateUp(SN, (byte) 1, new byte[0]), SER, new byte[3]);
			fail();
		} catch (CommandException e) {
			assertEquals(-3, e.code);
		}
	}

	/**
	 * The optional length truncates the frame with Arrays.copyOf before parsing. fail() reports a
	 * frame that parses without throwing.
	 */
	private void assertCode(int code, byte[] frame, int... length) {
		try {
			factory.parseDeviceClientCommand(length.length == 0 ? frame : Arrays.copyOf(frame, length[0]));
			fail();
		} catch (CommandException e) {
			assertEquals(code, e.code);
		}
	}
}
