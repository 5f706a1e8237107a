package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/**
 * A request with no payload: the whole frame is the single command byte.
 */
public class CMD2C_QueryNormalDevice extends ClientCommand {

	public static final byte Command = 0x2C;

	public CMD2C_QueryNormalDevice(){
		CMDByte = Command;
	}

	public byte[] getBytes() {
		return new byte[] { CMDByte };
	}

	/**
	 * @param bytes
	 *            : one byte of {@link #Command}. This command has no additional
	 *            data.
	 */
	public ClientCommand fromBytes(byte[] bytes) {
		CMD2C_QueryNormalDevice result = this;
		if (bytes == null) {
			result = null;
		} else {
			CMDByte = bytes[0];
		}

		return result;
	}

	public String toString() {
		// Empty because this command carries no fields.
		return "";
	}

}
