/*
 * Converts between raw protocol packets and command objects. Incoming bytes pass checkData
 * (length, 0xaa 0xaa header, keyed checksum), then parseClientCMD decrypts and decompresses the
 * body and dispatches on the command byte to build a ClientCommand. Outgoing commands go through
 * getCommandByte, which compresses and encrypts the body and fills the 17-byte header. Both
 * directions share one layout: header at 0–1, version at 2, length starting at 3, serial number at
 * 7–8, timestamp at 9–12, checksum at 13–16, command byte at 17 and the body after it. Keys come
 * from the key held by the CMDHelper singleton combined with timestamp bytes.
 */
package com.valrirex.app.cmd;

import com.norsavan.protocol.CMDHelper;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.log.ServerLoggerImpl;
import com.norsavan.protocol.other.ProtocolUtil;
import com.valrirex.app.cmd.client.SCMD02_Login;
import com.valrirex.app.cmd.client.SCMD04_GetAllDeviceList;
import com.valrirex.app.cmd.client.SCMD06_QueryDeviceStatus;
import com.valrirex.app.cmd.client.SCMD08_ControlDevice;
import com.valrirex.app.cmd.client.SCMD0A_Register;
import com.valrirex.app.cmd.client.SCMD0C_AddMasterDevice;
import com.valrirex.app.cmd.client.SCMD0E_AddSlaveDevice;
import com.valrirex.app.cmd.client.SCMD10_DelDevice;
import com.valrirex.app.cmd.client.SCMD12_ModifyDevice;
import com.valrirex.app.cmd.client.SCMD14_ModifyUserInfo;
import com.valrirex.app.cmd.client.SCMD16_QueryUserInfo;
import com.valrirex.app.cmd.client.SCMD18_AddTimerTask;
import com.valrirex.app.cmd.client.SCMD20_ModifyTimer;
import com.valrirex.app.cmd.client.SCMD22_DelTimer;
import com.valrirex.app.cmd.client.SCMD24_QueryTimer;
import com.valrirex.app.cmd.client.SCMD2C_QueryNormalDevice;
import com.valrirex.app.cmd.client.SCMD2E_AddScene;
import com.valrirex.app.cmd.client.SCMD30_DelScene;
import com.valrirex.app.cmd.client.SCMD32_ModifyScene;
import com.valrirex.app.cmd.client.SCMD34_QuerySceneList;
import com.valrirex.app.cmd.client.SCMD36_AddSceneDevice;
import com.valrirex.app.cmd.client.SCMD38_DelSceneDevice;
import com.valrirex.app.cmd.client.SCMD3A_ModifySceneDevice;
import com.valrirex.app.cmd.client.SCMD3C_QuerySceneModeDevices;
import com.valrirex.app.cmd.client.SCMD48_RegisterWithMethod;
import com.valrirex.app.cmd.client.SCMD4A_RegisterWithCode;
import com.valrirex.app.cmd.client.SCMD4C_CheckEmailOrPhone;
import com.valrirex.app.cmd.client.SCMD4E_SubmitServerResultCode;
import com.valrirex.app.cmd.client.SCMD50_ModifyPassByCode;
import com.valrirex.app.cmd.client.SCMD5C_QueryDeviceHistory;
import com.valrirex.app.cmd.client.SCMDFC_IdleSucc;
import com.valrirex.app.cmd.client.SCMDFE_Idle;

public class AppCommandFactory {
	
	private static AppCommandFactory instance;
	
	/**
	 * Synchronized so only one instance is built; the first call also sets the global LogUtil
	 * level to 0 and installs ServerLoggerImpl, so logging is configured as a side effect of first
	 * use.
	 */
	public static synchronized AppCommandFactory getInstance(){
		if(instance == null){
			instance = new AppCommandFactory();
			LogUtil.Default_LogLevel = 0;
			LogUtil.setLogger(new ServerLoggerImpl());
		}
		return instance;
	}
	
	/**
	 * Returns null when checkData rejects the packet or when the command byte matches no case (the
	 * unknown case is logged at debug level 1). Otherwise the command is built from the command
	 * byte plus the decoded body and stamped with the packet's version and serial number.
	 */
	public ClientCommand parseClientCMD(byte[] data){
		
		ClientCommand cmd = null;
		if(!checkData(data)) return null;
		
		byte ver = data[2];
		
		short SerNum = getSerNum(data);
		
		
		// Starts as only the command byte, so a packet of exactly 18 bytes carries no body and
		// this single byte is passed to fromBytes alone.
		byte[] commandData = {data[17]};
		
		//命令体经DES加密并GZip压缩
		if(data.length >= 19){
			// Body is everything from offset 18 to the end; e.g. a 50-byte packet gives a 32-byte
			// encrypted body.
			byte[]  tempData = ProtocolUtil.subData(data, 18, data.length - 18);
			
			// The four timestamp bytes at offsets 9–12 combine with the shared key to give the
			// same intermediate key the sender used; decryption comes before unGZip because the
			// sender compressed first and encrypted second.
			byte[] timeStamp = new byte[4];
			for(int i=0;i<timeStamp.length;i++){
				timeStamp[i] = data[i+9];
			}
			
			CMDHelper cmdHelper = CMDHelper.getInstance();
			
			byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
			byte[] desKey = ProtocolUtil.getDesKey(mideKey);
			tempData = ProtocolUtil.decryptBasedDes(tempData,
					desKey);
			tempData = ProtocolUtil.unGZip(tempData);
			
			
			commandData = ProtocolUtil.appendData(commandData, tempData);
		}
		
		
		// The command byte stays in front of the decoded body, so each command's fromBytes sees it
		// at index 0.
		byte Command = commandData[0];
		switch (Command) {
		case 0x02:
			cmd = new SCMD02_Login().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x04:
			cmd = new SCMD04_GetAllDeviceList().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x06:
			cmd = new SCMD06_QueryDeviceStatus().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x08:
			cmd = new SCMD08_ControlDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x0a:
			cmd = new SCMD0A_Register().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x0c:
			cmd = new SCMD0C_AddMasterDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x0e:
			cmd = new SCMD0E_AddSlaveDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x10:
			cmd = new SCMD10_DelDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x12:
			cmd = new SCMD12_ModifyDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x14:
			cmd = new SCMD14_ModifyUserInfo().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x16:
			cmd = new SCMD16_QueryUserInfo().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x18:
			cmd = new SCMD18_AddTimerTask().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x20:
			cmd = new SCMD20_ModifyTimer().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x22:
			cmd = new SCMD22_DelTimer().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x24:
			cmd = new SCMD24_QueryTimer().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x2c:
			cmd = new SCMD2C_QueryNormalDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x2e:
			cmd = new SCMD2E_AddScene().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x30:
			cmd = new SCMD30_DelScene().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x32:
			cmd = new SCMD32_ModifyScene().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;	
		case 0x34:
			cmd = new SCMD34_QuerySceneList().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x36:
			cmd = new SCMD36_AddSceneDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x38:
			cmd = new SCMD38_DelSceneDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x3a:
			cmd = new SCMD3A_ModifySceneDevice().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x3c:
			cmd = new SCMD3C_QuerySceneModeDevices().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x48:
			cmd = new SCMD48_RegisterWithMethod().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x4a:
			cmd = new SCMD4A_RegisterWithCode().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x4c:
			cmd = new SCMD4C_CheckEmailOrPhone().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x4e:
			cmd = new SCMD4E_SubmitServerResultCode().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x50:
			cmd = new SCMD50_ModifyPassByCode().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		case 0x5c:
			cmd = new SCMD5C_QueryDeviceHistory().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		// Casts are needed because the switch is on a signed byte: 0xfe and 0xfc are int literals
		// 254 and 252, outside byte range, while the cast values -2 and -4 match the received
		// bytes.
		case (byte)0xfe:
			cmd = new SCMDFE_Idle().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;	
		case (byte)0xfc:
			cmd = new SCMDFC_IdleSucc().fromBytes(commandData).setVerAndSerNum(ver, SerNum);
			break;
		default:
			if(LogUtil.debug(1)){
				LogUtil.log("解析出错，未知命令",1);
				LogUtil.log("未能解析出命令的数据是:"+ProtocolUtil.byte2Hex(data),1);
			}
			break;
		}
		return cmd;
	}
	
	/**
	 * Recomputes the checksum over the whole packet with the timestamp-derived key and compares it
	 * byte by byte with the four bytes stored at offsets 13–16; the first mismatch returns false.
	 */
	private boolean checkSum(byte[] data)
	{
		//校验和
		byte[] checkSum = new byte[4];
		for(int i=0;i<checkSum.length;i++){
			checkSum[i] = data[i+13];
		}
		
		CMDHelper cmdHelper = CMDHelper.getInstance();

		
		
		byte[] timeStamp = new byte[4];
		for(int i=0;i<timeStamp.length;i++){
			timeStamp[i] = data[i+9];
		}
		byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
		byte[] check = ProtocolUtil.calCheckSum(data, mideKey);
		
		for(int i=0;i<check.length;i++){
			if(check[i]!=checkSum[i]){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Has no length check of its own, so callers pass packets already accepted by checkData.
	 */
	public short getSerNum(byte[] data){
		//流水号
		byte[] SerData = new byte[2];
		for(int i=0;i<SerData.length;i++){
			SerData[i] = data[i+7];
		}
		return ProtocolUtil.readShort(SerData);
	}
	
	/**
	 * Checks run cheapest first: length, then the 0xaa 0xaa header, then the keyed checksum, which
	 * reads offsets up to 16 and so relies on the 18-byte minimum being confirmed first.
	 */
	public boolean checkData(byte[] data){
		//数据包长度最小为:18*8==144
		if((data == null) || (data.length < 18)){
			if(LogUtil.debug(1)){
				LogUtil.log("数据长度不正确",1);
			}
			return false;
		}
		
		//包头 2个字节
		if((data[0] != (byte)0xaa) || (data[1] != (byte)0xaa)){
			if(LogUtil.debug(1)){
				LogUtil.log("包头不正确,包头为:" + ProtocolUtil.byte2Hex(new byte[]{data[0],data[1]}),1);
			}
			return false;
		}
		
		//校验和
		if(!checkSum(data))
		{
			if(LogUtil.debug(1)){
				LogUtil.log("检验数据包失败",1);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a complete outgoing packet, with the timestamp taken as the current time in
	 * milliseconds times 1000. A one-byte command goes out as an 18-byte packet with no body,
	 * matching the length >= 19 test on the parse side. Longer commands keep their first byte in
	 * clear and have the rest compressed, then encrypted with a key derived from the timestamp.
	 */
	public byte[] getCommandByte(Command cmd){
		byte[] cmdData = cmd.getBytes();
		long time = System.currentTimeMillis() * 1000;
		if(cmdData.length > 1) {
			byte[] cmdHeader = {cmdData[0]};
			byte[] tempData = ProtocolUtil.subData(cmdData, 1,
					cmdData.length - 1);
			tempData = ProtocolUtil.gZip(tempData);
			byte[] timeStamp = ProtocolUtil.writeLong(time);
			CMDHelper cmdHelper = CMDHelper.getInstance();
			byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
			byte[] desKey = ProtocolUtil.getDesKey(mideKey);
			tempData = ProtocolUtil.encryptBasedDes(tempData,
					desKey);
			cmdData = ProtocolUtil.appendData(cmdHeader,tempData);
		}
		// Counts the 17 header bytes plus the command bytes; e.g. a command byte followed by a
		// 30-byte encrypted body gives 17 + 31 = 48.
		int length = 17+cmdData.length;
		byte[] data = new byte[length];
		fillHeader(data);
		fillVer(data, cmd.getProtocolVer());
		fillLength(data, length);
		fillSerNum(data, cmd.getSerNum());
		fillTimeStamp(data, time);
		fillCheckSum(data);
		
		//填充命令
		fillCommand(data,cmdData);
		//再次填充校验和
		fillCheckSum(data);
		return data;
	}

	/**
	 * Copies only the first four bytes of writeLong's output into offsets 9–12; these four are
	 * what the receiver reads back to derive its key and checksum.
	 */
	private void fillTimeStamp(byte[] data, long time) {
		byte[] timeStamp = ProtocolUtil.writeLong(time);
		data[9] = timeStamp[0];
		data[10] = timeStamp[1];
		data[11] = timeStamp[2];
		data[12] = timeStamp[3];
	}

	/**
	 * Reads the timestamp back out of the packet rather than taking it as an argument, so
	 * fillTimeStamp must run before this.
	 */
	private void fillCheckSum(byte[] data) {
		CMDHelper cmdHelper = CMDHelper.getInstance();
		byte[] timeStamp = new byte[4];
		for(int i=0;i<timeStamp.length;i++){
			timeStamp[i] = data[i+9];
		}
		byte[] mideKey = ProtocolUtil.GetMidKey(cmdHelper.key, timeStamp);
		byte[] checkSum = ProtocolUtil.calCheckSum(data, mideKey);
		for (int i = 0; i < checkSum.length; i++) {
			data[i + 13] = checkSum[i];
		}
	}
	private void fillCommand(byte[] data, byte[] cmdData) {
		for (int i = 0; i < cmdData.length; i++) {
			data[i + 17] = cmdData[i];
		}
	}

	/**
	 * Both header bytes become 0xaa, the value checkData tests for.
	 */
	private void fillHeader(byte[] data) {
		data[0] = (byte)0xaa;
		data[1] = data[0];
	}

	private void fillVer(byte[] data, byte ver) {
		data[2] = ver;
	}

	private void fillLength(byte[] data, int length) {
		byte[] lengthData = ProtocolUtil.writeInt(length);
		for (int i = 0; i < lengthData.length; i++) {
			data[i + 3] = lengthData[i];
		}

	}

	private void fillSerNum(byte[] data, short SerNum) {
		byte[] serNumData = ProtocolUtil.writeShort(SerNum);
		for (int i = 0; i < serNumData.length; i++) {
			data[i + 7] = serNumData[i];
		}

	}
	
}
