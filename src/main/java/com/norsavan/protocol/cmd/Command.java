/*
 * Base for protocol commands. It holds the command byte, a 2-byte serial number and a 1-byte
 * protocol version, and supplies default byte conversion that subclasses override.
 */
package com.norsavan.protocol.cmd;

public class Command
{
	/**
	 * Each subclass hides this constant with its own code and copies it into CMDByte in its
	 * constructors.
	 */
	public static final byte Command = 0x0;

	public short SerNum = 0;// 命令序号 2B

	private byte protocolVer = 0;// 协议版本号 1B

	public byte CMDByte = Command;// 命令类型 1B

	// *************************************************************************************************
	/*
	 * 将命令转化为字节流，根据需要重写
	 */
	public byte[] getBytes()
	{
		// The default encoding is the command byte alone; the serial number and version are not
		// written here.
		byte[] ret = new byte[1];
		ret[0] = CMDByte;
		return ret;
	}

	/*
	 * 将字节流转化为命令，根据需要重写
	 */
	public Command fromBytes(byte[] bytes)
	{
		return this;
	}
	// *************************************************************************************************

	public byte getProtocolVer()
	{
		return protocolVer;
	}

	public void setProtocolVer(byte protocolVer)
	{
		this.protocolVer = protocolVer;
	}

	public Command setVerAndSerNum(byte protocolVer, short serNum)
	{
		this.protocolVer = protocolVer;
		this.setSerNum(serNum);
		return this;
	}

	public short getSerNum()
	{
		return SerNum;
	}

	public Command setSerNum(short serNum)
	{
		SerNum = serNum;
		return this;
	}

}
