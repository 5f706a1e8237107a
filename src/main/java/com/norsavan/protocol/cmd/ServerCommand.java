/*
 * Server-side base for commands; it narrows fromBytes and setVerAndSerNum to return ServerCommand
 * so chained calls keep that type.
 */
package com.norsavan.protocol.cmd;

public class ServerCommand extends Command
{

	@Override
	public ServerCommand fromBytes(byte[] bytes)
	{
		return this;
	}

	@Override
	public ServerCommand setVerAndSerNum(byte protocolVer, short serNum)
	{
		super.setVerAndSerNum(protocolVer, serNum);
		return this;
	}

}
