package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 服务器 查询设备当前状态<br>
 * 服务器接收查询命令<br>
 * 长度 不定frameHead(1byte) + 数据长度(2byte)<br>
 * 数据长度1+7+1+不定byte：CMDCode(1byte) + SN(7byte) + statusLength(1byte) + status byte)<br>
 * 备注：<br>
 * 功率类插座状态：<br>
 * CMDCode(1byte)[0x09] + SN(7byte) + statusLength(1byte) +
 * + workMode(1byte) + switchStatus(1byte) + lockStatus(1byte) + lockValue(1byte) 
 *				 + electricQuantity(2byte) + electricOfTime(2byte) + delayTime(2byte) + power(2byte)  + reserve(3byte)
 * 
 * 网关状态：<br>
 * CMDCode(1)[0x09] + SN(7) + statusLength(1) + switchStatus(1byte)
 * 
 * 指令分类：<br>
 * 普通类电器控制，例如插座，灯泡，开关，插座状态内容：<br>
 * 1，开关机: 0x00 关机 :0x01 锁锁定:0x02 锁 未锁:0x03<br>
 * 2，锁开关锁定  0x00 开锁 :0x01 锁 根据指令改变<br>
 * 3，锁锁值  32- 127 根据指令改变<br>
 * 4，延时时间: 2字节 无需命令时候为0xFFFF 定时则剩余时间根据状态命令给出 单位：分钟<br>
 * 5，状态标识符: 2byte  1：开关机 2：锁定 3：锁值 4：锁开关 5：时间 6：定时 8：电量空360 9 请求设置分类
 * 
 *  功率类插座状态：<br>
 * 1,工作状态：0X00：普通模式(8)0x01,手动模式(8)：0x02,定时模式：0X03,联动模式：0X04,智能模式(1)：0X05,智能模式(2)：0X06,智能模式(3)：0X07,功率模式：0X08<br>
 * 2,开关机： 0:关机:1 开机<br>
 * 3,锁：AA关闭  BB打开<br>
 * 4,锁值：“0-100”<br>
 * 5,电量：数字<br>
 * 6,已消耗电量:数字<br>
 * 7,延时时间(24h):数字<br>
 * 8,当前功率（4字节）数字<br>
 * 9,剩余时间多少分钟：3字节：“0000”<br>
 * 
 * 
 */
public class DCMD09_PlugServerControlDeviceCommand extends DeviceServerCommand{
	public static final byte Command = 0x09;
	
	public byte[] SN;//7定义各自的ID号数
	
	public byte[] status; //作用：插座:控制的状态
	
	public DCMD09_PlugServerControlDeviceCommand() {
		CMDByte = Command;
	}
	
	public DCMD09_PlugServerControlDeviceCommand(byte[] SN,byte[] status) {
		super();
		CMDByte = Command;
		
		this.SN = SN;
		this.status = status;
	}

	/**
	 * Layout is command code, 7-byte SN, one length byte at offset 8, then status from offset 9.
	 * Nine bytes is the floor, which allows an empty status.
	 */
	@Override
	public DeviceServerCommand fromBytes(byte[] data) throws CommandException {
		if(data == null || data.length < (1+7+1)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		CMDByte = data[0];
		SN = ProtocolUtil.subData(data, 1, 7);
		int statusLength = ProtocolUtil.readByte(data[1+SN.length]);
		// Bytes remaining from offset 9 must cover the declared length, otherwise error -4.
		// Example: a 13-byte frame leaves 4 bytes, so a length byte of 5 is rejected and 4 is
		// accepted; extra trailing bytes are ignored.
		if(statusLength > (data.length - 1 - SN.length - 1)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		status = ProtocolUtil.subData(data, 1+SN.length+1, statusLength);
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		// Only SN is validated. status must be non-null and at most 255 bytes, because its length
		// is written as one byte.
		checkParam(SN);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		//写 CMDCode 
		os.write(CMDByte);
		//设备的SN
		os.write(SN);
		//写statusLength
		os.write(status.length);
		//写 status
		os.write(status);
		
		os.flush();
		
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}
	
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
