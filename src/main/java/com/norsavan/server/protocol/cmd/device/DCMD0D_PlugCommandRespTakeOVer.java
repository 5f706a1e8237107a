/*
 * Builds and parses the 0x0D take-over reply, a fixed 8-byte body: command code, one result byte,
 * a 4-byte IP and a 2-byte port. fromBytes fills the public fields from a received array. getBytes
 * writes the same fields back in the same order once checkParam has accepted the IP and port
 * lengths. Both constructors set CMDByte to 0x0D, and the no-argument one leaves the other fields
 * for fromBytes to fill.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 完全透传的 插座设备向服务器请求转换命令<br>
 * 服务器向设备 途经app(APP进入完全透传的，只能是用户已经确认想要转到某个插座类型设备上的)，转交插座接管请求指令<br>
 * 数据长度 8byte<br>
 * 
 */
public class DCMD0D_PlugCommandRespTakeOVer extends DeviceClientCommand{
	public static final byte Command = 0x0D;
	public byte result;//操作结果： 0x00 成功 0x01 失败
	
	public byte[] APPIp;//4
	public byte[] APPPort;//2
	
	public DCMD0D_PlugCommandRespTakeOVer() {
		CMDByte = Command;
	}
	
	public DCMD0D_PlugCommandRespTakeOVer(byte result, byte[] APPIp, byte[] APPPort){
		super();
		CMDByte = Command;
		
		this.result = result;
		this.APPIp = APPIp;
		this.APPPort = APPPort;
	}

	@Override
	public DeviceClientCommand fromBytes(byte[] data) throws CommandException {
		// The minimum is 1+1+4+2 = 8 bytes, and any bytes past offset 7 are ignored.
		if(data == null || data.length < (1+1+4+2)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		// data[0] is stored as given and is not compared with Command.
		CMDByte = data[0];
		result = data[1];		
		APPIp = ProtocolUtil.subData(data, 2, 4);
		// The port offset follows the IP, so with an 8-byte array the IP is read from offsets 2 to
		// 5 and the port from offsets 6 and 7.
		APPPort = ProtocolUtil.subData(data, 2+APPIp.length, 2);
		
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		// The lengths are checked before the stream is created, so a bad IP or port throws -3 and
		// no bytes are produced.
		checkParam(APPIp, APPPort);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		
		os.write(result);
		//写 数据
		os.write(APPIp);
		os.write(APPPort);	
		
		
		os.flush();
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}
	
	/**
	 * Checks the IP first, then the port. On the first failure it logs the expected and actual
	 * length and a hex dump when LogUtil.debug(1) is true, then throws -3.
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
