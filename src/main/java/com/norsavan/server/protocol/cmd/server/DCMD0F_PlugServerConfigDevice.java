/*
 * Encodes and decodes the 0x0F device-server command, which carries a domain and a two-byte port.
 * On the wire it is the command byte, one length byte, the domain bytes, then two port bytes.
 * fromBytes fills domain and port from a received buffer. getBytes checks the port length and
 * writes the same layout.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DCMD0F_PlugServerConfigDevice extends DeviceServerCommand {

	/** PLUG给服务器配置向设备发送的域名 */
	public static final byte Command = 0x0F;

	/** 域名 */
	public byte[] domain;

	/** 端口号 */
	public byte[] port;

	public DCMD0F_PlugServerConfigDevice() {
		super();
		super.CMDByte = 0x0F;
	}

	public DCMD0F_PlugServerConfigDevice(byte[] domain, byte[] port) {
		super();
		super.CMDByte = 0x0F;
		this.domain = domain;
		this.port = port;
	}

	@Override
	public DeviceServerCommand fromBytes(byte[] bytes) throws CommandException {
		// Four bytes is the shortest valid frame: command, length, and two port bytes with an
		// empty domain.
		if (bytes == null || bytes.length < 4) {
			throw new CommandException(-4,
					ErrorCode.getErrMsg(-4));
		}
		int index = 0;
		super.CMDByte = bytes[index++];
		int length = ProtocolUtil.readByte(bytes[index++]);
		// The four fixed bytes must still fit. For a 10-byte buffer the length may be at most 6:
		// domain at offsets 2–7, port at 8–9.
		if (length > bytes.length - 4) {
			throw new CommandException(-4,
					ErrorCode.getErrMsg(-4));
		}

		this.domain = ProtocolUtil.subData(bytes, index, length);
		index = index + length;
		this.port = ProtocolUtil.subData(bytes, index, 2);
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		checkParam(port);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(super.CMDByte);
		// This length byte tells fromBytes where the domain ends and the port begins.
		baos.write(domain.length);
		baos.write(domain);
		baos.write(port);
		baos.flush();
		byte[] data = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Throws error -3 when ProtocolUtil.checkBytesLength rejects the port for length 2. At debug
	 * level 1 it first logs the expected and actual lengths and the port in hex.
	 */
	private void checkParam(byte[] port) throws CommandException {
		int length = 2;
		if (!ProtocolUtil.checkBytesLength(port, length)) {
			if (LogUtil.debug(1))
				LogUtil.log(String.format("port参数出错，长度应该为%d，实际长度为%d\n", length,
						port.length), 1);
			if (LogUtil.debug(1))
				LogUtil.log(ProtocolUtil.byte2Hex(port), 1);
			throw new CommandException(-3,
					ErrorCode.getErrMsg(-3));
		}
	}

}
