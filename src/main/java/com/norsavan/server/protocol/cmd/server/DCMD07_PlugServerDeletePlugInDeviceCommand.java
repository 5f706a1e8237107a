/*
 * Builds and parses the 0x07 delete-device command, with the same 8-byte layout as the add
 * command: the code followed by a 7-byte SN. fromBytes takes the SN from offsets 1 to 7. getBytes
 * refuses to write an SN of the wrong length. The SN constructor does not validate its argument,
 * so any length error is reported only when getBytes is called.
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
 * 删除插座命令<br>
 * 用户在设置页面，删除某一个分类下的一个设备，通知服务器此类命令。<br>
 * 长度：frameHead(1byte) + 数据长度(2byte)<br>
 * 数据长度8byte：CMDcode(1byte) + SN(7byte)<br>
 * 
 */
public class DCMD07_PlugServerDeletePlugInDeviceCommand extends DeviceServerCommand{
	public static final byte Command = 0x07;
	
	public byte[] SN;//7
	
	public DCMD07_PlugServerDeletePlugInDeviceCommand(){
		CMDByte = Command;
	}

	public DCMD07_PlugServerDeletePlugInDeviceCommand(byte[] SN) {
		super();
		CMDByte = Command;

		this.SN = SN;

	}

	/**
	 * Needs 8 bytes or more (command code and 7-byte SN). SN takes the next 7 bytes.
	 */
	@Override
	public DeviceServerCommand fromBytes(byte[] data) throws CommandException {
		if(data == null || data.length < (1+7)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		// The code byte is accepted as received and is not checked against Command.
		CMDByte = data[0];
		SN = ProtocolUtil.subData(data, 1, 7);
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {

		// The check runs first, so a wrong-length SN throws -3 before the stream exists.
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
	 * Requires exactly 7 bytes. When LogUtil.debug(1) is true it logs both lengths and a hex dump,
	 * and in every case it throws -3 on failure.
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
