package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_心跳应答, the command byte alone as 0xFB.
 * Command=0xFD
 */
public class CMDFD_ServerIdleSucc extends CMDFB_ServerIdle {
	public static final byte Command = (byte) 0xFD;

	public CMDFD_ServerIdleSucc() {
		CMDByte = Command;
	}
}
