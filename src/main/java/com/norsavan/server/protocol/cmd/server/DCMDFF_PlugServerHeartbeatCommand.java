/*
 * The 0xFF heartbeat command, whose whole encoding is its single command byte. fromBytes needs one
 * byte and ignores anything after it. getBytes writes just that byte back.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DCMDFF_PlugServerHeartbeatCommand extends DeviceServerCommand {

	/** 服务器主动向PLUG发送的心跳包 */
	public static final byte Command = (byte) 0xFF;

	public DCMDFF_PlugServerHeartbeatCommand() {
		super();
		super.CMDByte = Command;
	}

	@Override
	public DeviceServerCommand fromBytes(byte[] bytes) throws CommandException {
		// A frame with only the command byte is complete. Only null or empty input raises error
		// -4.
		if (bytes == null || bytes.length < 1) {
			throw new CommandException(-4,
					ErrorCode.getErrMsg(-4));
		}
		// Whatever byte arrives is kept as CMDByte. It is not checked against Command.
		super.CMDByte = bytes[0];
		return this;
	}

	@Override
	public byte[] getBytes() throws IOException, CommandException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(super.CMDByte);
		baos.flush();
		byte[] data = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
		}
		return data;
	}
}
