/*
 * Carries the 0x03 disconnect command, whose whole body is the single command-code byte.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 服务器端连接断开命令<br>
 * 客户端 -> 服务器端<br>
 * 长度：frameHead(1byte) + 数据长度(2byte)<br>
 * 数据长度1byte：CMDcode(1byte)<br>
 * 
 */
public class DCMD03_PlugServerDisconnectCommand extends DeviceServerCommand{
	public static final byte Command = 0x03;
	
	/**
	 * There is no payload, so only the code is set, and getBytes returns a one-byte array.
	 */
	public DCMD03_PlugServerDisconnectCommand(){
		CMDByte = Command;
	}

	@Override
	public DeviceServerCommand fromBytes(byte[] data) throws CommandException {
		// One byte is enough, extra bytes are ignored, and data[0] is stored without being
		// compared to Command.
		if(data == null || data.length < 1/*CMDCode:1byte*/){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		CMDByte = data[0];
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		
		os.flush();
		
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}

}
