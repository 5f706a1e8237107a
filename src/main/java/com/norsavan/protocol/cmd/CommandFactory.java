/*
 * Turns raw protocol frames into command objects and builds outgoing frames from command objects,
 * using one shared factory obtained through getInstance. A frame holds the two 0xAA marker bytes,
 * a version byte at offset 2, a length starting at offset 3, a serial number at offsets 7–8,
 * timestamp bytes at 9–12, checksum bytes at 13–16, the command code at 17, and an optional body
 * from 18 on. Incoming frames go through checkData (marker, minimum length, checksum). The body is
 * then decrypted and decompressed before a switch on the code picks the concrete command class.
 * getCommandByte runs the same steps in reverse. Every checksum and body key is derived from
 * CMDHelper's shared key combined with the frame's own timestamp bytes, so sender and receiver
 * must hold the same CMDHelper key.
 */
package com.norsavan.protocol.cmd;

import com.norsavan.protocol.CMDHelper;
import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD0A_Register;
import com.norsavan.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.norsavan.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.norsavan.protocol.cmd.client.CMD12_ModifyDevice;
import com.norsavan.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.norsavan.protocol.cmd.client.CMD16_QueryUserInfo;
import com.norsavan.protocol.cmd.client.CMD18_AddTimerTask;
import com.norsavan.protocol.cmd.client.CMD20_ModifyTimer;
import com.norsavan.protocol.cmd.client.CMD22_DelTimer;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.norsavan.protocol.cmd.client.CMD2E_AddScene;
import com.norsavan.protocol.cmd.client.CMD30_DelScene;
import com.norsavan.protocol.cmd.client.CMD32_ModifyScene;
import com.norsavan.protocol.cmd.client.CMD34_QuerySceneList;
import com.norsavan.protocol.cmd.client.CMD36_AddSceneDevice;
import com.norsavan.protocol.cmd.client.CMD38_DelSceneDevice;
import com.norsavan.protocol.cmd.client.CMD3A_ModifySceneDevice;
import com.norsavan.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.norsavan.protocol.cmd.client.CMD46_ForgetPass;
import com.norsavan.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.norsavan.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.norsavan.protocol.cmd.client.CMD4C_CheckEmailOrPhone;
import com.norsavan.protocol.cmd.client.CMD4E_SubmitServerResultCode;
import com.norsavan.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.norsavan.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.norsavan.protocol.cmd.client.CMDFE_Idle;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.norsavan.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.norsavan.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.norsavan.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.norsavan.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.norsavan.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.norsavan.protocol.cmd.server.CMD47_ServerForgetPassResult;
import com.norsavan.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.norsavan.protocol.cmd.server.CMD4B_ServerRegisterWithCodeResult;
import com.norsavan.protocol.cmd.server.CMD4D_ServerCheckEmaiOrPhone;
import com.norsavan.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.norsavan.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.norsavan.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.norsavan.protocol.cmd.server.CMDFB_ServerIdle;
import com.norsavan.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.norsavan.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.cmd.server.CMD_Idle;
import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;

/**
 * 命令工厂类
 * 
 * 根据数据包解析出对应的 <code> Command </code> .
 * 
 */
public class CommandFactory {

	/**
	 * 唯一实例
	 */
	private static CommandFactory instance;

	/**
	 * 获取单例
	 * @return 返回命令工厂实例
	 */
	public static synchronized CommandFactory getInstance() {
		// Lazy creation is guarded by the synchronized method, so concurrent first callers cannot
		// each create a separate factory; every later call returns the same object.
		if (instance == null) {
			instance = new CommandFactory();
		}
		return instance;
	}

	/**
	 * 根据收到的消息包解析出具体的 {@code Command}
	 * @param data 待解析的消息包
	 * @return 返回解析的命令正确则返回 {@code Command}<br>
	 *          失败则返回null
	 */
	public Command parse(byte[] data) {
		Command command;
		// An empty array skips every check and is treated as a keep-alive. A non-empty array must
		// instead pass checkData, which also rejects anything shorter than 18 bytes.
		if (data.length == 0) {
			//KEEP IDLE PACKET
			command = new CMD_Idle();
		} else {
			//check the data
			if (!checkData(data)) {
				// A failed length, marker or checksum check gives null here rather than an
				// exception, so callers of parse must test for null; checkData has already logged
				// the reason.
				command = null;
			} else {
				//protocol ver
				byte protocolVer = data[2];
				//get serNum
				short SerNum = getSerNum(data);
				// The decoded command always begins with the code byte at offset 17, which is
				// never compressed or encrypted; any plaintext body is appended after it so
				// fromBytes sees code followed by payload.
				byte commandData[] = { data[17] };
				// A 19-byte or longer frame carries at least one body byte after the code; a frame
				// of exactly 18 bytes has only the code, and commandData stays one byte long.
				if (data.length >= 19) {
					//got data body without command
					byte[] tempData = ProtocolUtil.subData(data, 18, data.length - 18);
					//timeStamp
					byte[] timeStamp = new byte[4];
					// These are the same four timestamp bytes that checkSum used, so the body key
					// matches the one that validated the frame.
					for (int i = 0; i < timeStamp.length; i++) {
						timeStamp[i] = data[i + 9];
					}
					CMDHelper cmdHelper = CMDHelper.getInstance();
					// The key chain is shared key plus timestamp into a middle key, then into a
					// DES key. Because the timestamp differs per frame, each frame's body is
					// decrypted with its own derived key.
					byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
					byte[] desKey = ProtocolUtil.getDesKey(mideKey);
					// Decryption must come before gunzip because getCommandByte compresses first
					// and encrypts second; swapping these two calls would feed ciphertext to the
					// decompressor.
					tempData = ProtocolUtil.decryptBasedDes(tempData, desKey);
					tempData = ProtocolUtil.unGZip(tempData);
					// For example, code byte 0x05 and a decrypted body of 20 bytes give a 21-byte
					// commandData whose first byte is still 0x05.
					commandData = ProtocolUtil.appendData(commandData, tempData);
				}
				//get command code
				byte commandCode = commandData[0];
				// parse accepts both request codes and result codes in one switch, unlike
				// parseClientCMD and parseServerCMD. Each branch builds a fresh command, lets it
				// read commandData, then stamps it with the frame's version and serial number.
				switch (commandCode) {
					// The cast is needed because Java bytes are signed: the frame byte 0xFF reads
					// as -1, and an unmodified int literal 0xFF (255) would never match it.
					case (byte) 0xFF :
						command = new CMDFF_ServerException().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;

					case (byte) 0xFB :
						command = new CMDFB_ServerIdle().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case (byte) 0xFE :
						command = new CMDFE_Idle().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case (byte) 0xFD :
						command = new CMDFD_ServerIdleSucc().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case (byte) 0xFC :
						command = new CMDFC_ServerNotifiOnline().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x01 :
						command = new CMD01_ServerLoginPermit().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x02 :
						command = new CMD02_Login().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x03 :
						command = new CMD03_ServerLoginRespond().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x04 :
						command = new CMD04_GetAllDeviceList().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x05 :
						command = new CMD05_ServerRespondAllDeviceList().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x06 :
						command = new CMD06_QueryDeviceStatus().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x07 :
						command = new CMD07_ServerRespondDeviceStatus().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x08 :
						command = new CMD08_ControlDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x09 :
						command = new CMD09_ServerControlResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x0A :
						command = new CMD0A_Register().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x0B :
						command = new CMD0B_ServerRegisterResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x0C :
						command = new CMD0C_AddMasterDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x0D :
						command = new CMD0D_ServerAddMasterDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x0E :
						command = new CMD0E_AddSlaveDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x0F :
						command = new CMD0F_ServerAddSlaveDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x10 :
						command = new CMD10_DelDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x11 :
						command = new CMD11_ServerDelDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x12 :
						command = new CMD12_ModifyDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x13 :
						command = new CMD13_ServerModifyDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x14 :
						command = new CMD14_ModifyUserInfo().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x15 :
						command = new CMD15_ServerModifyUserResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x16 :
						command = new CMD16_QueryUserInfo().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x17 :
						command = new CMD17_ServerQueryUserResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x18 :
						command = new CMD18_AddTimerTask().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x19 :
						command = new CMD19_ServerAddTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x20:
						command = new CMD20_ModifyTimer().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x21:
						command = new CMD21_ServerModifyTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x22:
						command = new CMD22_DelTimer().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x23:
						command = new CMD23_ServerDelTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x24:
						command = new CMD24_QueryTimer().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x25:
						command = new CMD25_ServerQueryTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x2c:
						command = new CMD2C_QueryNormalDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x2e:
						command = new CMD2E_AddScene().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x2f:
						command = new CMD2F_ServerAddSceneResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x30:
						command = new CMD30_DelScene().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x31:
						command = new CMD31_ServerDelSceneResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x32:
						command = new CMD32_ModifyScene().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x33:
						command = new CMD33_ServerModifySceneResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x34:
						command = new CMD34_QuerySceneList().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x35:
						command = new CMD35_ServerQuerySceneListResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x36:
						command = new CMD36_AddSceneDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x37:
						command = new CMD37_ServerAddSceneDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x38:
						command = new CMD38_DelSceneDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x39:
						command = new CMD39_ServerDelSceneDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x3a:
						command = new CMD3A_ModifySceneDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x3b:
						command = new CMD3B_ServerModifySceneDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x3c:
						command = new CMD3C_QuerySceneModeDevices().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;

					case 0x3d:
						command = new CMD3D_ServerQuerySceneModeDevicesResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x46:
						command = new CMD46_ForgetPass().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x47:
						command = new CMD47_ServerForgetPassResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x48:
						command = new CMD48_RegisterWithMethod().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x49:
						command = new CMD49_ServerRegisterWithMethodResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x4a:
						command = new CMD4A_RegisterWithCode().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x4b:
						command = new CMD4B_ServerRegisterWithCodeResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x4c:
						command = new CMD4C_CheckEmailOrPhone().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x4d:
						command = new CMD4D_ServerCheckEmaiOrPhone().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x4e:
						command = new CMD4E_SubmitServerResultCode().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x4f:
						command = new CMD4F_ServerSubmitCodeResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x50:
						command = new CMD50_ModifyPassByCode().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x51:
						command = new CMD51_ServerModifyPassWithCodeResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x5e:
						command = new CMD5E_QueryDeviceHistory().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					case 0x5f:
						command = new CMD5F_ServerQueryHisrotyResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
						break;
					default :
						// The log text, including the hex dump of the whole frame, is built only
						// inside these guards, so the conversion cost is paid only when that log
						// level is enabled.
						if(LogUtil.debug(4)){
							LogUtil.log("Parse error, unkonwn command!", 4);
						}
						if(LogUtil.debug(1)){
							LogUtil.log("Unable to parse command from the bytes: \n"+ProtocolUtil.byte2Hex(data), 1);
						}
						// An unknown code is reported the same way as a bad frame, by a null
						// result, so the caller cannot tell the two failures apart from the return
						// value.
						command = null;
						break;
				}
			}
		}
		return command;
	}

	/**
	 * Decodes a frame that must carry a client request, reporting problems as CommandException
	 * instead of null. There is no empty-array branch, so an empty or null array fails checkData
	 * and raises code -1.
	 */
	public ClientCommand parseClientCMD(byte[] data) throws CommandException {
		ClientCommand command;
		//check the data
		if (!checkData(data)) {
			if(LogUtil.debug(4)){
				LogUtil.log("Illegal data, ignore it!", 4);
			}
			// Code -1 marks a frame rejected by checkData; the message text comes from ErrorCode
			// for that code.
			int code = -1;
			throw new CommandException(code, ErrorCode.getErrMsg(code));
		}
		//protocol ver
		byte protocolVer = data[2];
		//get serNum
		short SerNum = getSerNum(data);
		// The decoding steps here match parse exactly: code byte at offset 17, body from 18
		// decrypted with the timestamp-derived DES key, then decompressed.
		byte commandData[] = { data[17] };
		if (data.length >= 19) {
			//got data body without command
			byte[] tempData = ProtocolUtil.subData(data, 18, data.length - 18);
			//timeStamp
			byte[] timeStamp = new byte[4];
			for (int i = 0; i < timeStamp.length; i++) {
				timeStamp[i] = data[i + 9];
			}
			CMDHelper cmdHelper = CMDHelper.getInstance();
			byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
			byte[] desKey = ProtocolUtil.getDesKey(mideKey);
			tempData = ProtocolUtil.decryptBasedDes(tempData, desKey);
			tempData = ProtocolUtil.unGZip(tempData);
			commandData = ProtocolUtil.appendData(commandData, tempData);
		}
		//get command code
		byte commandCode = commandData[0];
		// Only request codes and 0xFE are listed. A valid frame carrying a server result code such
		// as 0x03 falls to the default and throws.
		switch (commandCode) {
			case (byte) 0xFE :
				command = new CMDFE_Idle().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x02 :
				command = new CMD02_Login().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x04 :
				command = new CMD04_GetAllDeviceList().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x06 :
				command = new CMD06_QueryDeviceStatus().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x08 :
				command = new CMD08_ControlDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x0A :
				command = new CMD0A_Register().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x0C :
				command = new CMD0C_AddMasterDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x0E :
				command = new CMD0E_AddSlaveDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x10 :
				command = new CMD10_DelDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x12 :
				command = new CMD12_ModifyDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x14 :
				command = new CMD14_ModifyUserInfo().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x16 :
				command = new CMD16_QueryUserInfo().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x18 :
				command = new CMD18_AddTimerTask().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x20:
				command = new CMD20_ModifyTimer().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x22:
				command = new CMD22_DelTimer().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x24:
				command = new CMD24_QueryTimer().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x2c:
				command = new CMD2C_QueryNormalDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x2e:
				command = new CMD2E_AddScene().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x30:
				command = new CMD30_DelScene().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x32:
				command = new CMD32_ModifyScene().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x34:
				command = new CMD34_QuerySceneList().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x36:
				command = new CMD36_AddSceneDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x38:
				command = new CMD38_DelSceneDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x3a:
				command = new CMD3A_ModifySceneDevice().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x3c:
				command = new CMD3C_QuerySceneModeDevices().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x46:
				command = new CMD46_ForgetPass().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x48:
				command = new CMD48_RegisterWithMethod().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x4a:
				command = new CMD4A_RegisterWithCode().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x4c:
				command = new CMD4C_CheckEmailOrPhone().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x4e:
				command = new CMD4E_SubmitServerResultCode().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x50:
				command = new CMD50_ModifyPassByCode().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			case 0x5e:
				command = new CMD5E_QueryDeviceHistory().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
				break;
			default :
				if(LogUtil.debug(4)){
					LogUtil.log("Parse error, unkonwn command!", 4);
				}
				if(LogUtil.debug(1)){
					LogUtil.log("Unable to parse command from the bytes: \n"+ProtocolUtil.byte2Hex(data), 1);
				}
				// Code -2 separates an unrecognised command code from a malformed frame (-1), so
				// callers can react differently to each.
				int code = -2;
				throw new CommandException(code, ErrorCode.getErrMsg(code));
		}
		return command;
	}

	/**
	 * Server-side counterpart of parseClientCMD. It accepts the empty keep-alive array like parse,
	 * but throws CommandException where parse would return null.
	 */
	public ServerCommand parseServerCMD(byte[] data) throws CommandException {
		ServerCommand command;
		// Only an array of length zero takes this path; a one-byte array still goes to checkData
		// and fails its length test with code -1.
		if (data.length == 0) {
			//KEEP IDLE PACKET
			command = new CMD_Idle();
		} else {
			//check the data
			if (!checkData(data)) {
				if(LogUtil.debug(4)){
					LogUtil.log("Illegal data, ignore it!", 4);
				}
				int code = -1;
				throw new CommandException(code, ErrorCode.getErrMsg(code));
			}
			//protocol ver
			byte protocolVer = data[2];
			//get serNum
			short SerNum = getSerNum(data);
			byte commandData[] = { data[17] };
			if (data.length >= 19) {
				//got data body without command
				byte[] tempData = ProtocolUtil.subData(data, 18, data.length - 18);
				//timeStamp
				byte[] timeStamp = new byte[4];
				for (int i = 0; i < timeStamp.length; i++) {
					timeStamp[i] = data[i + 9];
				}
				CMDHelper cmdHelper = CMDHelper.getInstance();
				byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
				byte[] desKey = ProtocolUtil.getDesKey(mideKey);
				tempData = ProtocolUtil.decryptBasedDes(tempData, desKey);
				tempData = ProtocolUtil.unGZip(tempData);
				commandData = ProtocolUtil.appendData(commandData, tempData);
			}
			//get command code
			byte commandCode = commandData[0];
			// Only result codes and the 0xFF, 0xFB, 0xFC and 0xFD control codes are accepted.
			// 0xFE, which parse and parseClientCMD both accept, is not listed here and throws -2.
			switch (commandCode) {
				case (byte) 0xFF :
					command = new CMDFF_ServerException().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case (byte) 0xFB :
					command = new CMDFB_ServerIdle().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case (byte) 0xFD :
					command = new CMDFD_ServerIdleSucc().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case (byte) 0xFC :
					command = new CMDFC_ServerNotifiOnline().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x01 :
					command = new CMD01_ServerLoginPermit().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x03 :
					command = new CMD03_ServerLoginRespond().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x05 :
					command = new CMD05_ServerRespondAllDeviceList().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x07 :
					command = new CMD07_ServerRespondDeviceStatus().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x09 :
					command = new CMD09_ServerControlResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x0B :
					command = new CMD0B_ServerRegisterResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x0D :
					command = new CMD0D_ServerAddMasterDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x0F :
					command = new CMD0F_ServerAddSlaveDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x11 :
					command = new CMD11_ServerDelDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x13 :
					command = new CMD13_ServerModifyDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x15 :
					command = new CMD15_ServerModifyUserResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x17 :
					command = new CMD17_ServerQueryUserResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x19 :
					command = new CMD19_ServerAddTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x21:
					command = new CMD21_ServerModifyTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x23:
					command = new CMD23_ServerDelTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x25:
					command = new CMD25_ServerQueryTimerResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x2f:
					command = new CMD2F_ServerAddSceneResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x31:
					command = new CMD31_ServerDelSceneResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x33:
					command = new CMD33_ServerModifySceneResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x35:
					command = new CMD35_ServerQuerySceneListResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x37:
					command = new CMD37_ServerAddSceneDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x39:
					command = new CMD39_ServerDelSceneDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x3b:
					command = new CMD3B_ServerModifySceneDeviceResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x3d:
					command = new CMD3D_ServerQuerySceneModeDevicesResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x47:
					command = new CMD47_ServerForgetPassResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x49:
					command = new CMD49_ServerRegisterWithMethodResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x4b:
					command = new CMD4B_ServerRegisterWithCodeResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x4d:
					command = new CMD4D_ServerCheckEmaiOrPhone().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x4f:
					command = new CMD4F_ServerSubmitCodeResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x51:
					command = new CMD51_ServerModifyPassWithCodeResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				case 0x5f:
					command = new CMD5F_ServerQueryHisrotyResult().fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
					break;
				default :
					if(LogUtil.debug(4)){
						LogUtil.log("Parse error, unkonwn command!", 4);
					}
					if(LogUtil.debug(1)){
						LogUtil.log("Unable to parse command from the bytes: \n "+ProtocolUtil.byte2Hex(data), 1);
					}
					// The whole frame is dumped in hex before throwing, so an unrecognised code
					// can be inspected from the log at that level.
					int code = -2;
					throw new CommandException(code, ErrorCode.getErrMsg(code));
			}
		}
		return command;
	}

	/**
	 * 校验数据
	 * @param data 待校验的消息内容
	 * @return 如果校验通过则返回true，否则返回false
	 */
	private boolean checkSum(byte[] data) {
		// The four received checksum bytes sit at offsets 13–16, between the timestamp and the
		// command code.
		byte[] checkSum = new byte[4];
		for (int i = 0; i < checkSum.length; i++) {
			checkSum[i] = data[i + 13];
		}

		CMDHelper cmdHelper = CMDHelper.getInstance();
		// The middle key is derived from the frame's own timestamp bytes, the same way
		// fillCheckSum derives it on the sending side. A frame whose timestamp bytes were altered
		// therefore yields a different key and fails the comparison.
		byte[] timeStamp = new byte[4];
		for (int i = 0; i < timeStamp.length; i++) {
			timeStamp[i] = data[i + 9];
		}
		byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
		// calCheckSum is given the complete frame and the middle key. Its output is compared byte
		// by byte with the stored bytes, and the first mismatch rejects the frame.
		byte[] check = ProtocolUtil.calCheckSum(data, mideKey);
		for (int i = 0; i < check.length; i++) {
			if (check[i] != checkSum[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 根据收到的数据获取流水号
	 * @param data 数据
	 * @return 返回short类型流水号
	 */
	public short getSerNum(byte[] data) {
		// The serial number is the two bytes at offsets 7 and 8, read back with
		// ProtocolUtil.readShort, the counterpart of the writeShort call in fillSerNum.
		byte[] SerData = new byte[2];
		for (int i = 0; i < SerData.length; i++) {
			SerData[i] = data[i + 7];
		}
		return ProtocolUtil.readShort(SerData);
	}

	/**
	 * 检验数据合法性，正确则返回true，否则返回false
	 * 不以AAAA开头则返回false
	 * @param data 待校验数据
	 * @return boolean 数据正确返回true
	 */
	public boolean checkData(byte[] data) {
		// Checks run in order: a non-null array of at least 18 bytes (the 17 header bytes plus the
		// code byte), then the 0xAA 0xAA marker, then the checksum. The checksum is computed only
		// when both earlier checks pass, because checkSum reads offsets up to 16 unconditionally.
		boolean normal = false;
		//first : the length should cover the 17-byte header plus the command byte
		if (data != null && data.length >= 18) {
			//second :the header should  be AAAA
			if (data[0] == (byte) 0xAA && data[1] == (byte) 0xAA) {
				//third ,check checkSum
				if (!checkSum(data)) {
					if(LogUtil.debug(4)){
						LogUtil.log("Check data's checkSum fail!", 4);
					}
				} else {
					//OK ,it's normal
					normal = true;
				}
			} else {
				if(LogUtil.debug(4)){
					// Only the two marker bytes are dumped here, not the whole frame.
					LogUtil.log("Data's header is illegal for :\n"+ProtocolUtil.byte2Hex(new byte[]{data[0],data[1]}), 4);
				}
			}
		} else {
			if(LogUtil.debug(4)){
				LogUtil.log("Data's length is illegal!", 4);
			}
		}
		return normal;
	}

	/**
	 * 获取实际的要发送的数据包
	 * @param cmd 要发送命令
	 * @return 返回最终发送的数据包
	 */
	public byte[] getCommandByte(Command cmd) {
		// The first byte of cmd.getBytes() is taken as the command code and the rest as the body.
		// A one-byte result is framed as is, with no compression or encryption.
		byte[] cmdData = cmd.getBytes();
		//get timestamp
		long time = System.currentTimeMillis() * 1000;
		//get command code by the first byte
		if (cmdData.length > 1) {
			//Gzip
			byte[] cmdHeader = { cmdData[0] };
			// Only the body after the code byte is compressed and encrypted, so the receiver can
			// read the code at offset 17 without any key.
			byte[] tempData = ProtocolUtil.subData(cmdData, 1, cmdData.length - 1);
			tempData = ProtocolUtil.gZip(tempData);
			//encrypt with key
			byte[] timeStamp = ProtocolUtil.writeLong(time);
			//get des key
			CMDHelper cmdHelper = CMDHelper.getInstance();
			// The body key comes from the same time value that fillTimeStamp later writes into the
			// frame. The receiver rebuilds the key from those frame bytes, so both steps must use
			// the single time value taken above.
			byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
			byte[] desKey = ProtocolUtil.getDesKey(mideKey);
			//encrypt
			tempData = ProtocolUtil.encryptBasedDes(tempData, desKey);
			// The code byte is put back in front of the encrypted body, giving the layout that
			// parse expects from offset 17 onward.
			cmdData = ProtocolUtil.appendData(cmdHeader, tempData);
		}
		//create a array to store the whole command
		int length = 17 + cmdData.length;
		// The total length is the 17 header bytes plus code and body. For example, a code-only
		// command gives 17 + 1 = 18 bytes, and a code with a 24-byte encrypted body gives 42.
		byte[] data = new byte[length];
		//process the header
		fillHeader(data);
		// The fill order matters: the header fields and body must all be in place before
		// fillCheckSum runs, because the checksum is computed over the whole array and keyed by
		// the timestamp bytes.
		fillVer(data, cmd.getProtocolVer());
		fillLength(data, length);
		fillSerNum(data, cmd.getSerNum());
		fillTimeStamp(data, time);
		fillCommand(data, cmdData);
		// The checksum is filled last; moving any fill call after it would change covered bytes
		// without updating offsets 13–16, and the receiver's checkSum would reject the frame.
		fillCheckSum(data);
		return data;
	}

	/**
	 * 填充时间戳（前4字节）到最终发送的数据包
	 * @param data 原始数据包
	 * @param time 当前时间戳
	 */
	private void fillTimeStamp(byte[] data, long time) {
		// Only the first four bytes of writeLong's output reach the frame. The receiver derives
		// its keys from just these four bytes at offsets 9–12.
		byte[] timeStamp = ProtocolUtil.writeLong(time);
		data[9] = timeStamp[0];
		data[10] = timeStamp[1];
		data[11] = timeStamp[2];
		data[12] = timeStamp[3];
	}

	/**
	 * 填充校验和
	 * @param data 拟发送的数据
	 */
	private void fillCheckSum(byte[] data) {
		// The key is rebuilt from offsets 9–12 of the array rather than passed in, so this method
		// depends on fillTimeStamp having already run on the same array.
		CMDHelper cmdHelper = CMDHelper.getInstance();
		byte[] timeStamp = new byte[4];
		for (int i = 0; i < timeStamp.length; i++) {
			timeStamp[i] = data[i + 9];
		}
		byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
		byte[] checkSum = ProtocolUtil.calCheckSum(data, mideKey);
		for (int i = 0; i < checkSum.length; i++) {
			// The computed bytes overwrite offsets 13–16 in place, one per index of calCheckSum's
			// output.
			data[i + 13] = checkSum[i];
		}
	}

	/**
	 * 填充指定命令
	 * @param data 拟发送的数据
	 * @param cmdData 命令字节数据
	 */
	private void fillCommand(byte[] data, byte[] cmdData) {
		for (int i = 0; i < cmdData.length; i++) {
			// The command bytes start at offset 17, right after the checksum field, and run to the
			// end of the array sized in getCommandByte.
			data[i + 17] = cmdData[i];
		}
	}

	/**
	 * 填充指定的AAAA
	 * @param data 拟发送的数据
	 */
	private void fillHeader(byte[] data) {
		data[0] = (byte) 0xAA;
		// Copying data[0] makes both marker bytes 0xAA, which is exactly what checkData tests for
		// at offsets 0 and 1.
		data[1] = data[0];
	}

	/**
	 * 填充指定版本号到拟发送的数据中
	 * @param data 拟发送的数据
	 * @param ver 版本号
	 */
	private void fillVer(byte[] data, byte ver) {
		// The version byte at offset 2 is what the parse methods read back and pass to
		// setVerAndSerNum.
		data[2] = ver;
	}

	/**
	 * 设置数据长度
	 * @param data 拟发送的数据
	 * @param length 拟发送的数据的长度
	 */
	private void fillLength(byte[] data, int length) {
		// The total frame length, not just the body length, is written starting at offset 3, so
		// for a code-only command the stored value is 18.
		byte[] lengthData = ProtocolUtil.writeInt(length);
		for (int i = 0; i < lengthData.length; i++) {
			data[i + 3] = lengthData[i];
		}
	}

	/**
	 * 设置流水号
	 * @param data 拟发送的数据
	 * @param SerNum 流水号
	 */
	private void fillSerNum(byte[] data, short SerNum) {
		// The serial number is written at offsets 7–8, where getSerNum reads it back, so a reply
		// can carry the serial number of the frame it answers.
		byte[] serNumData = ProtocolUtil.writeShort(SerNum);
		for (int i = 0; i < serNumData.length; i++) {
			data[i + 7] = serNumData[i];
		}
	}
}
