/*
 * Exercises DeviceCommandFactory end to end from main: it encodes three commands into frames using
 * one two-byte serial number and one four-byte key, then feeds each frame back to the parser for
 * its direction. The two device commands go through parseDeviceClientCommand and the disconnect
 * command goes through parseServerCommand. Parse results are discarded, and any CommandException
 * thrown ends the run.
 */
package com.norsavan.server.protocol;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.server.protocol.cmd.device.DCMD01_PlugCommandUpInfo;
import com.norsavan.server.protocol.cmd.device.DCMD02_PlugCommandUpState;
import com.norsavan.server.protocol.cmd.object.DeviceInfo;
import com.norsavan.server.protocol.cmd.server.DCMD03_PlugServerDisconnectCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Device/Client message and check
 * 
 * @ClassName:DeviceClientCMDHelper
 */
public class DeviceClientCMDHelper {

	public static void main(String[] args) throws IOException,CommandException {
		
		DeviceCommandFactory factory = DeviceCommandFactory.getInstance();
		// test parse and create
		byte[] serNo = new byte[2];
		// Only serNo[1] enters the checksum in calCheckSum, so this is the serial byte that
		// changes the encoded checksum.
		serNo[1] = 1;
		byte[] key = new byte[4];

		key[0] = 1;
		key[1] = 2;
		key[2] = 3;
		key[3] = 4;
		byte[] macAddr = new byte[6];
		macAddr[1] = 1;
		macAddr[2] = 2;
		macAddr[3] = 3;
		macAddr[4] = 4;
		macAddr[5] = 5;
		byte[] deviceIP = new byte[4];
		deviceIP[0] = 0x11;
		deviceIP[1] = 0x22;
		deviceIP[2] = 0x33;
		deviceIP[3] = 0x44;
		byte[] routeMac = new byte[6];
		routeMac[0] = 0x07;
		routeMac[1] = 0x08;
		routeMac[2] = 0x09;
		routeMac[3] = 0x10;
		routeMac[4] = 0x11;
		routeMac[5] = 0x12;
		DCMD01_PlugCommandUpInfo cmd1 = new DCMD01_PlugCommandUpInfo(macAddr,(byte)18,deviceIP,routeMac);
		
		byte[] result = factory.getCommandByte(cmd1, serNo, key);
		factory.parseDeviceClientCommand(result);
		
		
		
		byte[] sn1 = new byte[7];
		sn1[1] = 1;
		sn1[2] = 2;
		sn1[3] = 3;
		sn1[4] = 4;
		sn1[5] = 5;
		sn1[6] = 6;
		byte[] sn2 = new byte[7];
		sn2[0] = 7;
		sn2[1] = 8;
		sn2[2] = 9;
		sn2[3] = 10;
		sn2[4] = 11;
		sn2[5] = 12;
		sn2[6] = 13;
		byte online1 = 0;
		byte online2 = 1;
		byte[] type1 = new byte[1];
		type1[0] = (byte)0x90;
		byte[] type2 = new byte[4];
		type2[0] = 0x10;
		type2[1] = 0x20;
		type2[2] = 0x30;
		type2[3] = 0x40;
		
		DeviceInfo info1 = new DeviceInfo(sn1,online1,type1);
		DeviceInfo info2 = new DeviceInfo(sn2,online2,type2);
		
		List<DeviceInfo> infos = new ArrayList<>();
		infos.add(info1);
		infos.add(info2);
		
		DCMD02_PlugCommandUpState cmd2 = new DCMD02_PlugCommandUpState(infos);
		
		result = factory.getCommandByte(cmd2, serNo, key);
		
		// Byte 7 lies in the checksum field. parseDeviceClientCommand never compares those bytes
		// with a recomputed sum, so the altered frame still parses.
		result[7] = 0x52;
		factory.parseDeviceClientCommand(result);
		
		DCMD03_PlugServerDisconnectCommand cmd3 = new DCMD03_PlugServerDisconnectCommand();
		result = factory.getCommandByte(cmd3, serNo, key);
		// Type 0x03 appears only in parseServerCommand's switch. The same frame given to
		// parseDeviceClientCommand would throw CommandException -2.
		factory.parseServerCommand(result);
		System.out.println();

	}
}
