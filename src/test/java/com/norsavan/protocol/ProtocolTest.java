/*
 * Round-trips each client and server command listed below through CommandFactory, comparing class,
 * command byte, serial and toString after parsing, and checks that password values never reach the
 * log. It also feeds byte streams to ClientCMDHelper and CMDHelper, the singletons that cut a
 * stream into commands, and checks which frames are refused and with which CommandException code.
 * Logging and the CMDHelper key are static shared state, so the tests set them up and restore them
 * themselves.
 */
package com.norsavan.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.CommandFactory;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.*;
import com.norsavan.protocol.cmd.server.*;
import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.log.Logger;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.NetInfo;
import com.norsavan.protocol.object.Power;
import com.norsavan.protocol.object.QueryHistory;
import com.norsavan.protocol.object.Row;
import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.object.SceneMode;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.norsavan.protocol.object.device.Query;
import com.norsavan.protocol.object.device.SceneDevice;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.object.other.DeviceResult;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProtocolTest {

	private final CommandFactory factory = CommandFactory.getInstance();
	private static final String PASS = "Pa55word";

	@Before
	public void key() {
		// The shared CMDHelper key is reset before each test, so frames built in one test parse
		// the same whatever order the tests run in.
		CMDHelper.getInstance().key = "key";
	}

	/**
	 * Returns a new lamp on each call, so a test that edits one (as with center below) leaves the
	 * others unchanged.
	 */
	private static TranDevice lamp() {
		TranDevice lamp = new TranDevice("00ACCF23000001", "", "Lamp", "home", true, "A50101015A");
		lamp.netinfo = new NetInfo("A4053C000001", "home", "127.0.0.1", true);
		return lamp;
	}

	/**
	 * Holds one instance of each client command with filler arguments. The method is
	 * package-private, so other code in this package can reach the same list.
	 */
	static List<ClientCommand> clientCommands() {
		AppEnv env = new AppEnv("Android", "1", 1, null, "en", null, null);
		UserInfo user = new UserInfo("u%10007", PASS, null, "139", "u@example.com", 8, env);
		TimerTask task = new TimerTask();
		task.schedid = "1-on-1";
		SceneMode scene = new SceneMode();
		scene.sceneid = "s";
		DeviceStatus status = new DeviceStatus("d", "", "n", "", true, new ArrayList<Power>());
		return Arrays.asList(new CMD02_Login("u", PASS, 8, env), new CMD04_GetAllDeviceList(),
				new CMD06_QueryDeviceStatus("d"), new CMD08_ControlDevice(lamp()),
				new CMD0A_Register("u", PASS, "139", "u@example.com", env), new CMD0C_AddMasterDevice("", "ACCF23000001", "n", "pl"),
				new CMD0E_AddSlaveDevice("", "sn", "pid", "n", "pl", "1", "2"), new CMD10_DelDevice("d"),
				new CMD12_ModifyDevice(lamp()), new CMD14_ModifyUserInfo(true, PASS, user), new CMD16_QueryUserInfo(),
				new CMD18_AddTimerTask(task, lamp()), new CMD20_ModifyTimer(task, lamp()), new CMD22_DelTimer("1-on-1"),
				new CMD24_QueryTimer("d"), new CMD2C_QueryNormalDevice(), new CMD2E_AddScene(scene), new CMD30_DelScene("s"),
				new CMD32_ModifyScene(scene), new CMD34_QuerySceneList(),
				new CMD36_AddSceneDevice(new SceneDevice("s", true), status), new CMD38_DelSceneDevice("s", "d"),
				new CMD3A_ModifySceneDevice(new SceneDevice("s", false), status), new CMD3C_QuerySceneModeDevices("s"),
				new CMD46_ForgetPass("u", "u@example.com", "en"), new CMD48_RegisterWithMethod("en", "u", "e", "139", "sms"),
				new CMD4A_RegisterWithCode("1234", user, "t"), new CMD4C_CheckEmailOrPhone("en", "u", "e", "139", "email"),
				new CMD4E_SubmitServerResultCode("1234", "t"), new CMD50_ModifyPassByCode("t", "u", "1234", PASS),
				new CMD5E_QueryDeviceHistory("d", "a", "b", "day", 1, 10, "sum", true, 8), new CMDFE_Idle());
	}

	/**
	 * The server-side counterpart: one of each reply, with a field set on the nested objects
	 * (time, name, value) so those values show up in toString.
	 */
	static List<ServerCommand> serverCommands() {
		UserInfo user = new UserInfo("u", null, "1", "139", "u@example.com", 8, null);
		TimerTask task = new TimerTask();
		task.time = "07:30";
		SceneMode scene = new SceneMode();
		scene.name = "Night";
		Row row = new Row();
		row.value = "3";
		List<TranDevice> lamps = new ArrayList<TranDevice>(Arrays.asList(lamp()));
		return Arrays.asList(new CMD01_ServerLoginPermit("key", "127.0.0.1"), new CMD03_ServerLoginRespond(true, user),
				new CMD05_ServerRespondAllDeviceList(lamps), new CMD07_ServerRespondDeviceStatus(lamp()),
				new CMD09_ServerControlResult(lamp()), new CMD0B_ServerRegisterResult(true, user),
				new CMD0D_ServerAddMasterDeviceResult(true, lamp()), new CMD0F_ServerAddSlaveDeviceResult(true, lamp()),
				new CMD11_ServerDelDeviceResult(true, lamp()), new CMD13_ServerModifyDeviceResult(false, lamp()),
				new CMD15_ServerModifyUserResult(true, user), new CMD17_ServerQueryUserResult(user),
				new CMD19_ServerAddTimerResult(true), new CMD21_ServerModifyTimerResult(true), new CMD23_ServerDelTimerResult(false),
				new CMD25_ServerQueryTimerResult(Arrays.asList(new TimerInfo(task, lamp()))), new CMD2F_ServerAddSceneResult(true),
				new CMD31_ServerDelSceneResult(true), new CMD33_ServerModifySceneResult(true),
				new CMD35_ServerQuerySceneListResult(Arrays.asList(scene)), new CMD37_ServerAddSceneDeviceResult(true),
				new CMD39_ServerDelSceneDeviceResult(true), new CMD3B_ServerModifySceneDeviceResult(true),
				new CMD3D_ServerQuerySceneModeDevicesResult(Arrays.asList(new SceneDeviceInfo(new SceneDevice("s", true), new DeviceStatus(lamp())))),
				new CMD47_ServerForgetPassResult(true), new CMD49_ServerRegisterWithMethodResult("t", new Query("en", "u", "e", "139", "sms")),
				new CMD4B_ServerRegisterWithCodeResult(true), new CMD4D_ServerCheckEmaiOrPhone("t", null),
				new CMD4F_ServerSubmitCodeResult(true), new CMD51_ServerModifyPassWithCodeResult(true),
				new CMD5F_ServerQueryHisrotyResult(new QueryHistory("d", "a", "b", "day", 1, 10, "sum", true, 8), 1, Arrays.asList(row)),
				new CMDFB_ServerIdle(), new CMDFC_ServerNotifiOnline(lamps), new CMDFD_ServerIdleSucc(),
				new CMDFF_ServerException(2, "Wrong password"));
	}

	/**
	 * Equality here means the same class, command byte and toString, so a field that a command's
	 * toString leaves out is not compared.
	 */
	private static void assertSame(Command sent, Command read) {
		assertEquals(sent.getClass(), read.getClass());
		assertEquals(sent.CMDByte, read.CMDByte);
		assertEquals(sent.toString(), read.toString());
	}

	@Test
	public void everyCommandEncodesAndParsesBack() throws Exception {
		// The JSON dumps of the lowest log level leave passwords out.
		final StringBuilder log = new StringBuilder();
		LogUtil.setLogger(new Logger() {
			public void log(String msg, int level) {
				log.append(msg);
			}
		});
		// Level 0 is set so that every message the encode and parse calls produce is appended to
		// log.
		LogUtil.Default_LogLevel = 0;
		try {
			for (ClientCommand cmd : clientCommands()) {
				// A serial other than the default shows that it survives encoding: read.SerNum
				// must come back as 12.
				cmd.SerNum = 12;
				byte[] frame = factory.getCommandByte(cmd);
				Command read = factory.parseClientCMD(frame);
				assertSame(cmd, read);
				assertEquals(12, read.SerNum);
				assertSame(cmd, factory.parse(frame));
			}
		} finally {
			// The static level and logger are restored even when an assertion fails, so later
			// tests don't write into this test's builder.
			LogUtil.Default_LogLevel = 1;
			LogUtil.setLogger(new Logger() {
				public void log(String msg, int level) {
					System.out.println(msg);
				}
			});
		}
		assertFalse(log.toString().contains(PASS));
		// Copying a centre device that has no place checks that DeviceStatus(TranDevice) keeps
		// iscenter and the null place as they are.
		TranDevice center = lamp();
		center.iscenter = true;
		center.place = null;
		DeviceStatus copy = new DeviceStatus(center);
		assertTrue(copy.iscenter);
		assertNull(copy.place);
		// A DeviceResult with nothing set prints its info as "info:null".
		assertTrue(new DeviceResult().toString().endsWith("info:null"));
		// Server commands keep their default serial and are checked through both parseServerCMD
		// and parse.
		for (ServerCommand cmd : serverCommands()) {
			byte[] frame = factory.getCommandByte(cmd);
			assertSame(cmd, factory.parseServerCMD(frame));
			assertSame(cmd, factory.parse(frame));
		}
	}

	@Test
	public void helpersSplitStreamsIntoCommandsAndEchoTheSerial() throws Exception {
		// The idle packet is recognised when it arrives alone; the two frames come in one read.
		CMD01_ServerLoginPermit permit = new CMD01_ServerLoginPermit("key", "ip");
		permit.SerNum = 7;
		CMD05_ServerRespondAllDeviceList list = new CMD05_ServerRespondAllDeviceList();
		// The two serials differ (7 and 9), so the reply below can show which one it echoes.
		list.SerNum = 9;
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		frames.write(factory.getCommandByte(permit));
		frames.write(factory.getCommandByte(list));

		final List<Command> read = new ArrayList<Command>();
		ClientCMDHelper client = ClientCMDHelper.getInstance();
		client.setCommandListener(new ClientCMDHelper.CommandListener() {
			public void onReceiveCommand(ServerCommand cmd) {
				read.add(cmd);
			}
		});
		// The 18 zero bytes in front must be reported as CMD_Idle before the two real frames.
		client.parseCMD(new SequenceInputStream(new ByteArrayInputStream(new byte[18]), new ByteArrayInputStream(frames.toByteArray())));
		assertEquals(Arrays.asList(CMD_Idle.class, CMD01_ServerLoginPermit.class, CMD05_ServerRespondAllDeviceList.class),
				Arrays.asList(read.get(0).getClass(), read.get(1).getClass(), read.get(2).getClass()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		client.sendCMD(out, new CMD04_GetAllDeviceList());
		// The command written next carries serial 9, the one of the last command read, not the
		// permit's 7.
		assertEquals(9, factory.getSerNum(out.toByteArray()));

		read.clear();
		CMDHelper server = CMDHelper.getInstance();
		server.setCommandListener(new CMDHelper.CommandListener() {
			public void onReceiveCommand(Command cmd) {
				read.add(cmd);
			}
		});
		// CMDHelper must read the bytes ClientCMDHelper wrote as a CMD04_GetAllDeviceList, so both
		// helpers agree on framing.
		server.parseCMD(out.toByteArray());
		assertEquals(CMD04_GetAllDeviceList.class, read.get(0).getClass());
	}

	@Test
	public void badFramesAreRefused() throws Exception {
		byte[] frame = factory.getCommandByte(new CMD24_QueryTimer("d"));
		// Two bytes are changed, the last one and byte 13, and the frame must then be refused with
		// code -1.
		frame[frame.length - 1]++;
		frame[13]++;
		assertRefused(frame, -1);
		// The same frame cut to its first 17 bytes must also fail checkData.
		assertFalse(factory.checkData(Arrays.copyOf(frame, 17)));

		Command unknown = new Command();
		// 0x77 is used as a command byte that no parser accepts. Encoding it still works, but
		// parsing it gives code -2.
		unknown.CMDByte = 0x77;
		assertRefused(factory.getCommandByte(unknown), -2);

		// A header of length 0 and bytes that are no header are dropped; the frame after them is
		// read even when its first read brings only 6 bytes, one short of the length field's end.
		byte[] empty = factory.getCommandByte(new CMD04_GetAllDeviceList());
		// The end index 7 is exclusive, so bytes 3 to 6 are zeroed.
		Arrays.fill(empty, 3, 7, (byte) 0);
		byte[] list = factory.getCommandByte(new CMD05_ServerRespondAllDeviceList());
		final List<Command> read = new ArrayList<Command>();
		ClientCMDHelper client = ClientCMDHelper.getInstance();
		client.setCommandListener(new ClientCMDHelper.CommandListener() {
			public void onReceiveCommand(ServerCommand cmd) {
				read.add(cmd);
			}
		});
		// Four pieces arrive in this order: the emptied frame, seven bytes of 1, the first six
		// bytes of list, and the rest of list.
		client.parseCMD(new SequenceInputStream(Collections.enumeration(Arrays.<InputStream>asList(new ByteArrayInputStream(empty),
				new ByteArrayInputStream(new byte[] { 1, 1, 1, 1, 1, 1, 1 }), new ByteArrayInputStream(list, 0, 6),
				new ByteArrayInputStream(list, 6, list.length - 6)))));
		// Neither the emptied frame nor the 1 bytes yield a command, so exactly one command, the
		// list, reaches the listener.
		assertEquals(1, read.size());
		assertEquals(CMD05_ServerRespondAllDeviceList.class, read.get(0).getClass());
	}

	/**
	 * Each entry point refuses in its own way: parse returns null, while parseClientCMD and
	 * parseServerCMD both throw a CommandException carrying the expected code. fail() catches the
	 * case where either of them returns normally.
	 */
	private void assertRefused(byte[] frame, int code) {
		assertNull(factory.parse(frame));
		try {
			factory.parseClientCMD(frame);
			fail();
		} catch (CommandException e) {
			assertEquals(code, e.code);
		}
		try {
			factory.parseServerCMD(frame);
			fail();
		} catch (CommandException e) {
			assertEquals(code, e.code);
		}
	}
}
