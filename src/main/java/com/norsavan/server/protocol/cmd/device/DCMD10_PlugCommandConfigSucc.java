/*
 * Carries the 0x10 config-result reply, a two-byte body holding the command code and one result
 * byte, which fromBytes reads and getBytes writes in that order.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 配置信息成功<br>
 * 长度：frameHead(1byte) + 数据长度(2byte)<br>
 * 数据长度2byte：CMDcode(1byte) + result(1byte)<br>
 * 
 */
public class DCMD10_PlugCommandConfigSucc extends DeviceClientCommand{
	public static final byte Command = 0x10;
	
	public byte result;//配置信息是否成功，0：成功；1：失败;
	
	public DCMD10_PlugCommandConfigSucc() {
		CMDByte = Command;
	}
	
	public DCMD10_PlugCommandConfigSucc(byte result){
		super();
		CMDByte = Command;
		
		this.result = result;
	}

	@Override
	public DeviceClientCommand fromBytes(byte[] data) throws CommandException {
		// Two bytes is the minimum, bytes after the result are ignored, and data[0] is kept as the
		// code without checking it against Command.
		if(data == null || data.length < (1+1/*result 配置信息是否成功，0：成功；1：失败*/)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		CMDByte = data[0];
		result = data[1];
		
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		
		os.write(result);//配置信息是否成功，0：成功；1：失败
		
		os.flush();
		
		byte[] b = os.toByteArray();
		// Closing a ByteArrayOutputStream has no effect, so the empty catch drops nothing from the
		// result.
		try {os.close();} catch (Exception e) {}
		return b;
	}

}
