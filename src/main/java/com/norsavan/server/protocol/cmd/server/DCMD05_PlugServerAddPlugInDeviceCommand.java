/*
 * Builds and parses the 0x05 add-device command, an 8-byte body holding the command code followed
 * by a 7-byte SN. fromBytes copies the SN out of a received array. getBytes validates the SN
 * through checkParam and then writes the code and the SN. The constructor taking an SN stores it
 * unchecked, so a wrong length only surfaces as -3 when getBytes is called.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 新添插座广播命令<br>
 * 用户在设置页面或微信公众号，选择不同分类设备添加,给插座设置该分类下的一个字段，随机给插座添加SN后，通知服务器此类命令。<br>
 * 长度：frameHead(1byte) + 数据长度(2byte)<br>
 * 数据长度8byte：CMDcode(1byte) + SN(7byte)<br>
 * 
 */
public class DCMD05_PlugServerAddPlugInDeviceCommand extends DeviceServerCommand{
	public static final byte Command = 0x05;
	
	public byte[] SN;//7
	
	public DCMD05_PlugServerAddPlugInDeviceCommand(){
		CMDByte = Command;
	}

	public DCMD05_PlugServerAddPlugInDeviceCommand(byte[] SN) {
		super();
		CMDByte = Command;

		this.SN = SN;
	}
	
	/**
	 * At least 8 bytes: command code plus 7-byte SN. SN is the 7 bytes after the command code.
	 */
	@Override
	public DeviceServerCommand fromBytes(byte[] data) throws CommandException {
		if(data == null || data.length < (1+7)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		CMDByte = data[0];
		// data[0] is kept as the code as received, without comparing it to Command.
		SN = ProtocolUtil.subData(data, 1, 7);
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		// Validation happens before anything is written, so a failure throws -3 and produces no
		// partial array.
		checkParam(SN);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		//设备的SN
		os.write(SN);
		
		os.flush();
		
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}
	
	/**
	 * Requires exactly 7 bytes. On failure it logs the expected and actual length and a hex dump
	 * when LogUtil.debug(1) is true, then throws -3.
	 */
	private void checkParam(byte[] SN) throws CommandException{
		int length = 7;
		if(!ProtocolUtil.checkBytesLength(SN, length)){
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("SN参数出错，长度应该为%d，实际长度为%d\n", 
						length,SN.length), 1);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log(ProtocolUtil.byte2Hex(SN),1);
			}
			throw new CommandException(-3, ErrorCode.getErrMsg(-3));
		}
	}

}
