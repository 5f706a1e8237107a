/*
 * Holds one device entry: a 7-byte SN, an online byte and a status block of variable length.
 * getByte writes the SN, the online byte, a one-byte status length and then the status bytes.
 * fromByte reads the same layout from offset 0. The SN length is enforced by checkParam both when
 * the object is constructed and again when it is written.
 */
package com.norsavan.server.protocol.cmd.object;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 设备信息： 备注： 电器：电器状态：0X00 延时时间(2字节) 备注：功率类插座：当前功率（2字节）工作模式（1字节，普通模式(8)0x01手动模式(8)：0x02定时模式：0X03联动模式：0X04智能模式(1)：0X05智能模式(2)：0X06智能模式(3)：0X07功率模式：0X08插座：开关: 0x00 开灯:0x01 锁锁定:0x02 锁 未锁:0x03
 *  网关：开关: 0x00 开灯:0x01 
 */
public class DeviceInfo {
	public byte[] SN;//7
	
	public byte onLine;//在线状态：0x00：离线 0x01：在线
	
	public byte[] status;
	
	public DeviceInfo(){
		
	}
	
	public DeviceInfo(byte[] SN,byte onLine, byte[] status)
			throws CommandException {
		super();
		// The SN is validated before any field is assigned, so a wrong-length SN throws -3 and no
		// object is returned.
		checkParam(SN);	
		this.SN = SN;
		this.onLine = onLine;
		this.status = status;
	}

	public byte[] getByte() throws IOException, CommandException{
		// The SN is checked again because the fields are public and may have changed since
		// construction.
		checkParam(SN);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		//设备的SN
		os.write(SN);
		//在线状态：0x00：离线 0x01：在线
		os.write(onLine);		
		//状态数据长度
		os.write(status.length);
		//状态数据
		os.write(status);
		  
		os.flush();
		byte[] b = os.toByteArray();
		try {os.close();} catch (Exception e) {}
		return b;
	}
	
	public DeviceInfo fromByte(byte[] data) throws CommandException{
		int position = 0;
		SN = ProtocolUtil.subData(data, position, 7);
		position+=SN.length;
		onLine = data[position];
		position+=1;
		int statusLength = ProtocolUtil.readByte(data[position]);
		position+=1;
		// For example, with a 12-byte array the position is 9 here and 3 bytes remain, so a
		// statusLength of 3 is read while a statusLength of 4 throws -4.
		if(statusLength > (data.length - position)){
			throw new CommandException(-4, ErrorCode.getErrMsg(-4));
		}
		status = ProtocolUtil.subData(data, position, statusLength);
		return this;
	}
	
	
	private void checkParam(byte[] SN) throws CommandException{
		int length = 7;
		if(!ProtocolUtil.checkBytesLength(SN, length)){
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("SN参数出错，长度应该为%d，实际长度为%d", 
						length,SN.length), 1);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log(ProtocolUtil.byte2Hex(SN),1);
			}
			throw new CommandException(-3, ErrorCode.getErrMsg(-3));
		}
	}

}
