/*
 * Builds and parses the 0x0C take-over notice, a 7-byte body made of the command code, a 4-byte
 * app IP and a 2-byte app port. fromBytes slices the IP and port from fixed offsets. getBytes
 * writes them back after checkParam has checked both lengths. The layout matches the 0x0D reply
 * except that it has no result byte, so every offset here is one lower.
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
 * 插座向服务器请求转换命令<br>
 * 服务器通知插座设备 通知接管请求的APP的IP及端口信息<br>
 * 数据长度 7byte<br>
 * 
 */
public class DCMD0C_PlugServerRequestAPPTakeOver extends DeviceServerCommand{
	public static final byte Command = 0x0C;
	public byte[] APPIp;//4
	public byte[] APPPort;//2
	
	public DCMD0C_PlugServerRequestAPPTakeOver() {
		CMDByte = Command;
	}
	
	public DCMD0C_PlugServerRequestAPPTakeOver(byte[] APPIp, byte[] APPPort){
		super();
		CMDByte = Command;
		this.APPIp = APPIp;
		this.APPPort = APPPort;
	}

	@Override
	public DeviceServerCommand fromBytes(byte[] data) throws CommandException {
		// The minimum is 1+4+2 = 7 bytes, and any extra bytes are ignored.
		if(data == null || data.length < (1+4+2)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		CMDByte = data[0];
		
		APPIp = ProtocolUtil.subData(data, 1, 4);
		// In a 7-byte array the IP occupies offsets 1 to 4 and the port offsets 5 and 6.
		APPPort = ProtocolUtil.subData(data, 1+APPIp.length, 2);
		
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		// The lengths are checked before writing, so a wrong IP or port length throws -3 and
		// returns nothing.
		checkParam(APPIp, APPPort);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		
		//写 数据
		os.write(APPIp);
		os.write(APPPort);	
		
		os.flush();
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}
	
	/**
	 * Checks the IP against 4 bytes, then the port against 2. The first mismatch is logged when
	 * LogUtil.debug(1) is true and then throws -3.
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
