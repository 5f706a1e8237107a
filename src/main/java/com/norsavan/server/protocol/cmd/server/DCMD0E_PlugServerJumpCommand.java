/*
 * Builds and parses the 0x0E jump command, a 7-byte body holding the command code, a 4-byte IP and
 * a 2-byte port. The wire layout is identical to the 0x0C notice, and only the field names differ.
 * fromBytes reads the fields from fixed offsets, and getBytes validates the lengths before writing
 * them in the same order.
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
 * 服务器 通知插座跳转命令<br>
 * 服务器直接通知某个插座跳转 不经过APP，插座类型设备通信不需要APP确认，APP可以直接操作<br>
 * 数据长度 7byte<br>
 * 
 */
public class DCMD0E_PlugServerJumpCommand extends DeviceServerCommand{
	public static final byte Command = 0x0E;
	public byte[] ip;//4
	public byte[] port;//2
	
	public DCMD0E_PlugServerJumpCommand() {
		CMDByte = Command;
	}
	
	public DCMD0E_PlugServerJumpCommand(byte[] ip,byte[] port){
		super();
		CMDByte = Command;
		
		this.ip = ip;
		this.port = port;
	}

	@Override
	public DeviceServerCommand fromBytes(byte[] data) throws CommandException {
		// At least 7 bytes are needed, and the remainder beyond the port is not read.
		if(data == null || data.length < (1+4+2)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		// data[0] becomes the code without being compared to Command.
		CMDByte = data[0];
		
		ip = ProtocolUtil.subData(data, 1, 4);
		// The port starts right after the 4 IP bytes, at offset 5.
		port = ProtocolUtil.subData(data, 1+ip.length, 2);
		
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		// Running checkParam first means a length error throws -3 before any output is built.
		checkParam(ip, port);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		
		//写 数据
		os.write(ip);
		os.write(port);	
		
		os.flush();
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}
	
	/**
	 * The IP must be 4 bytes and the port 2 bytes. On a mismatch it logs the lengths and a hex
	 * dump when LogUtil.debug(1) is true, then throws -3.
	 */
	private void checkParam(byte[] ip, byte[] port) throws CommandException{
		int length = 4;
		if(!ProtocolUtil.checkBytesLength(ip, length)){
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("ip参数出错，长度应该为%d，实际长度为%d\n", 
						length,ip.length), 1);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log(ProtocolUtil.byte2Hex(ip),1);
			}
			throw new CommandException(-3, ErrorCode.getErrMsg(-3));
		}
		length = 2;
		if(!ProtocolUtil.checkBytesLength(port, length)){
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("port参数出错，长度应该为%d，实际长度为%d\n", 
						length,port.length), 1);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log(ProtocolUtil.byte2Hex(port),1);
			}
			throw new CommandException(-3, ErrorCode.getErrMsg(-3));
		}
	}
}
