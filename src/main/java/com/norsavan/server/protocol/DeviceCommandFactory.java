/*
 * Converts protocol commands to and from framed byte arrays. A frame holds two 0xff header bytes,
 * a version byte that is written as 0, a length byte, the two-byte serial number at 4..5, a
 * four-byte checksum at 6..9 and the command body from offset 10, whose first byte is the command
 * type. getCommandByte fills these fields and computes the checksum last, over the assembled
 * frame. The two parse methods check the header and version, slice the fields back out and choose
 * the command class from the type byte. checkCheckSum recomputes the same checksum on a copy of a
 * received frame.
 */
package com.norsavan.server.protocol;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.BaseCommand;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;
import com.norsavan.server.protocol.cmd.device.DCMD01_PlugCommandUpInfo;
import com.norsavan.server.protocol.cmd.device.DCMD02_PlugCommandUpState;
import com.norsavan.server.protocol.cmd.device.DCMD04_PlugCommandDisconnect;
import com.norsavan.server.protocol.cmd.device.DCMD06_PlugCommandRespAddPlugInDevice;
import com.norsavan.server.protocol.cmd.device.DCMD08_PlugCommandRespDeletePlugInDevice;
import com.norsavan.server.protocol.cmd.device.DCMD0A_PlugCommandRespExecResult;
import com.norsavan.server.protocol.cmd.device.DCMD0B_PlugCommandImmediateUp;
import com.norsavan.server.protocol.cmd.device.DCMD0D_PlugCommandRespTakeOVer;
import com.norsavan.server.protocol.cmd.device.DCMD10_PlugCommandConfigSucc;
import com.norsavan.server.protocol.cmd.server.DCMD03_PlugServerDisconnectCommand;
import com.norsavan.server.protocol.cmd.server.DCMD05_PlugServerAddPlugInDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD09_PlugServerControlDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD0C_PlugServerRequestAPPTakeOver;
import com.norsavan.server.protocol.cmd.server.DCMD0E_PlugServerJumpCommand;
import com.norsavan.server.protocol.cmd.server.DCMDFF_PlugServerHeartbeatCommand;

import java.io.IOException;

/**
 * This factory is used to do:
 * 1.Parse command(byte[]) to command object.
 * 2.Create command from command object to byte[]
 * 3.Check command
 * 
 * @ClassName: DeviceCommandFactory
 */
public class DeviceCommandFactory {

	/**
	 * Lazily created shared instance. The class has no other fields, so callers share no mutable
	 * state through it.
	 */
	private static DeviceCommandFactory ft;

	/**
	 * Synchronized so that two first callers cannot each create their own instance.
	 */
	public synchronized static DeviceCommandFactory getInstance() {
		if (ft == null) {
			ft = new DeviceCommandFactory();
		}
		return ft;
	}

	/**
	 * Decodes commands sent by a device. It throws CommandException -1 for a short frame or a bad
	 * header, -5 for a nonzero version and -2 for an unknown type byte. It does not compare the
	 * length byte or the checksum; checkCheckSum does the checksum comparison separately.
	 */
	public DeviceClientCommand parseDeviceClientCommand(byte[] data) throws CommandException  {
		if (!checkData(data)) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Data is illeage, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtil.byte2Hex(data),
						1);
			}
			throw new CommandException(-1,
					ErrorCode.getErrMsg(-1));
		}

		byte ver = data[2];
		
		// Only version 0 is accepted, which is the value getCommandByte always writes.
		if (ver != 0) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Error version, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtil.byte2Hex(data),
						1);
			}
			throw new CommandException(-5,
					ErrorCode.getErrMsg(-5));
		}

		byte[] serNo = new byte[2];
		System.arraycopy(data, 4, serNo, 0, 2);

		byte[] checkSum = new byte[4];
		System.arraycopy(data, 6, checkSum, 0, checkSum.length);

		// The body is everything after the 10-byte header. checkData's minimum of 11 bytes
		// guarantees that commandData[0] exists.
		byte[] commandData = new byte[data.length - 10];
		System.arraycopy(data, 10, commandData, 0, commandData.length);

		DeviceClientCommand command = null;
		byte type = commandData[0];
		switch (type) {
		case 0x01:
			// Each command class parses the body itself and then receives the version, serial
			// number and checksum taken from the header.
			command = new DCMD01_PlugCommandUpInfo().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x02:
			command = new DCMD02_PlugCommandUpState().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x04:
			command = new DCMD04_PlugCommandDisconnect().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x06:
			command = new DCMD06_PlugCommandRespAddPlugInDevice().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x08:
			command = new DCMD08_PlugCommandRespDeletePlugInDevice().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x0A:
			command = new DCMD0A_PlugCommandRespExecResult().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x0B:
			command = new DCMD0B_PlugCommandImmediateUp().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x0D:
			command = new DCMD0D_PlugCommandRespTakeOVer().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x10:
			command = new DCMD10_PlugCommandConfigSucc().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		default:
			if (LogUtil.debug(4)) {
				LogUtil.log("Parse error, unkonwn command!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Unable to parse command from the bytes: \n"
						+ ProtocolUtil.byte2Hex(data), 1);
			}
			throw new CommandException(-2,
					ErrorCode.getErrMsg(-2));
		}
		return command;
	}
	

	/**
	 * Handles frames the same way as parseDeviceClientCommand, but the type byte selects among
	 * server commands. The 0xFF case needs the cast because that literal exceeds the byte range.
	 */
	public DeviceServerCommand parseServerCommand(byte[] data) throws CommandException 
			 {
		if (!checkData(data)) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Illegal data, ignore it!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtil.byte2Hex(data),
						1);
			}
			throw new CommandException(-1,
					ErrorCode.getErrMsg(-1));
		}
		
		byte ver = data[2];
		if (ver != 0) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Error version, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtil.byte2Hex(data),
						1);
			}
			throw new CommandException(-5,
					ErrorCode.getErrMsg(-5));
		}

		byte[] serNo = new byte[2];
		System.arraycopy(data, 4, serNo, 0, 2);

		byte[] checkSum = new byte[4];
		System.arraycopy(data, 6, checkSum, 0, checkSum.length);

		byte[] commandData = new byte[data.length - 10];
		System.arraycopy(data, 10, commandData, 0, commandData.length);
		DeviceServerCommand command = null;
		byte type = commandData[0];
		switch (type) {
		case (byte) 0xFF:
			command = new DCMDFF_PlugServerHeartbeatCommand().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x03:
			command = new DCMD03_PlugServerDisconnectCommand().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x05:
			command = new DCMD05_PlugServerAddPlugInDeviceCommand().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x09:
			command = new DCMD09_PlugServerControlDeviceCommand().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x0C:
			command = new DCMD0C_PlugServerRequestAPPTakeOver().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		case 0x0E:
			command = new DCMD0E_PlugServerJumpCommand().fromBytes(commandData).setParameter(ver,serNo,checkSum);
			break;
		default:
			if (LogUtil.debug(4)) {
				LogUtil.log("Parse error, unkonwn command!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ProtocolUtil.byte2Hex(data),
						1);
			}
			throw new CommandException(-2,
					ErrorCode.getErrMsg(-2));
		}
		return command;
	}

	/**
	 * Assigns serNo and protocolVer on cmd before getBytes runs, so encoding changes the command
	 * object, which also keeps the computed checksum. For a 5-byte body, length is 15 and the body
	 * fills offsets 10..14.
	 */
	public byte[] getCommandByte(BaseCommand cmd, byte[] serNo, byte[] key) throws IOException,CommandException {
		checkParam(serNo,key);
		cmd.serNo=serNo;
		cmd.protocolVer=0;
		byte[] cmdData = cmd.getBytes();
		int length = cmdData.length + 10;

		byte[] data = new byte[length];
		fillHeader(data);
		fillVer(data, cmd.getProtocolVer());
		// Only the low eight bits of the length are stored, so a 266-byte frame records 10.
		fillLength(data, length);
		fillSerNo(data, cmd.getSerNo());
		fillCommand(data, cmdData);
		// This must come after every other field is written, because the sum covers the whole
		// frame with only bytes 6..9 cleared.
		cmd.checkSum = calCheckSum(data, cmd.getSerNo(), key);
		fillCheckSum(data, cmd.checkSum);
		return data;
	}

	/**
	 * Works on a copy because calCheckSum clears and rewrites bytes 6..9; the received checksum is
	 * read from the original array beforehand. serNo and key must match the ones used for
	 * encoding. calCheckSum indexes serNo[1] and key[0..3] without checking lengths.
	 */
	public static boolean checkCheckSum(byte[] data, byte[] serNo, byte[] key) {
		boolean result = false;
		byte[] tempData = new byte[data.length];
		System.arraycopy(data, 0, tempData, 0, tempData.length);
		byte[] tempCheck = new byte[4];
		for (int i = 0; i < 4; i++) {
			tempCheck[i] = data[i + 6];
		}
		byte[] check = calCheckSum(tempData, serNo, key);

		for (int i = 0; i < check.length; i++) {
			if (check[i] != tempCheck[i]) {
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Requires at least 11 bytes (the 10-byte header plus a type byte) and both header bytes equal
	 * to 0xff. A null array is reported as illegal rather than throwing.
	 */
	private boolean checkData(byte[] data) {
		boolean result = true;
		if (data == null || data.length < 11) {
			if (LogUtil.debug(1)) {
				LogUtil.log("Data's length is illegal!", 1);
			}
			result = false;
		} else {
			if (data[0] != (byte) 0xff || data[1] != (byte) 0xff) {
				if (LogUtil.debug(1)) {
					LogUtil.log("Data's header is illegal for :\n"
							+ ProtocolUtil.byte2Hex(new byte[] { data[0],
									data[1] }), 1);
				}
				result = false;
			}
		}
		return result;
	}

	private void fillHeader(byte[] data) {
		data[0] = (byte) 0xff;
		data[1] = data[0];
	}

	private void fillVer(byte[] data, byte ver) {
		data[2] = ver;
	}

	private void fillLength(byte[] data, int length) {
		data[3] = (byte) length;
	}

	private void fillSerNo(byte[] data, byte[] serNo) {
		for (int i = 0; i < serNo.length; i++) {
			data[i + 4] = serNo[i];
		}
	}

	private void fillCommand(byte[] data, byte[] commandBytes) {
		for (int i = 0; i < commandBytes.length; i++) {
			data[i + 10] = commandBytes[i];
		}
	}

	private void fillCheckSum(byte[] data, byte[] checkSum) {
		for (int i = 0; i < checkSum.length; i++) {
			data[i + 6] = checkSum[i];
		}
	}
	
	/**
	 * Calculates the checksum of data, writes it into bytes 6..9 of data and returns it.
	 */
	private static byte[] calCheckSum(byte[] data, byte[] serNo, byte[] key) {
		// Each checksum byte is its group sum plus serNo[1] plus the matching key byte; from the
		// second byte on it also adds the previous checksum byte, all wrapping modulo 256. With
		// sums {1,2,3,4}, serNo[1]=1 and key {1,2,3,4}, the bytes are 3, then 2+1+2+3=8, then
		// 3+1+3+8=15, then 4+1+4+15=24.
		byte[] check = new byte[4];
		byte[] sum = getChecksum(data);
		check[0] = (byte) (sum[0] + serNo[1] + key[0]);
		data[6] = check[0];
		check[1] = (byte) (sum[1] + serNo[1] + key[1] + data[6]);
		data[7] = check[1];
		check[2] = (byte) (sum[2] + serNo[1] + key[2] + data[7]);
		data[8] = check[2];
		check[3] = (byte) (sum[3] + serNo[1] + key[3] + data[8]);
		data[9] = check[3];
		return check;
	}

	// Clears the checksum field, then sums the bytes into four interleaved accumulators.
	private static byte[] getChecksum(byte[] data) {
		// Zeroing 6..9 first makes the sum independent of any checksum already in the frame, so
		// encoding and verification reach the same value.
		data[9] = 0x00;
		data[8] = 0x00;
		data[7] = 0x00;
		data[6] = 0x00;
		byte[] sum = new byte[4];
		// Each pass consumes four bytes (the explicit increments plus the loop's own), so sum[k]
		// collects every byte whose index modulo 4 is k. For a 15-byte frame, sum[3] gets indices
		// 3, 7 and 11, and the last pass stops after index 14.
		for (int i = 0; i < data.length; i++) {
			if (i < data.length) {
				sum[0] += data[i++];
			}
			if (i < data.length) {
				sum[1] += data[i++];
			}
			if (i < data.length) {
				sum[2] += data[i++];
			}
			if (i < data.length) {
				sum[3] += data[i];
			}
		}
		return sum;
	}
	
	/**
	 * Runs before getCommandByte writes anything to cmd, so a rejected serial number or key leaves
	 * the command untouched. Both checks throw the same code -3, so only the log shows which
	 * parameter failed.
	 */
	private void checkParam(byte[] serNo,byte[] key) throws CommandException{
		int length = 2;
		if(!ProtocolUtil.checkBytesLength(serNo,length)){
			if(LogUtil.debug(1)){
				LogUtil.log(String.format("Parameter SN error，length should be %d，actual is %d\n", length,serNo.length),1);
			}
			if(LogUtil.debug(1)){
				LogUtil.log(ProtocolUtil.byte2Hex(serNo), 1);
			}
			throw new CommandException(-3,ErrorCode.getErrMsg(-3));
		}
		length= 4;
		if(!ProtocolUtil.checkBytesLength(key, length)){
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("Parameter key error，length should be %d，actual is %d\n", length,key.length),1);
			}
			if(LogUtil.debug(1)){
				LogUtil.log(ProtocolUtil.byte2Hex(key), 1);
			}
			throw new CommandException(-3,ErrorCode.getErrMsg(-3));
		}
	}
}
