/*
 * Client-side base for commands; it narrows fromBytes and setVerAndSerNum to return ClientCommand
 * so chained calls keep that type.
 */
package com.norsavan.protocol.cmd;

public class ClientCommand extends Command
{

	@Override
	public ClientCommand fromBytes(byte[] bytes)
	{
		return this;
	}

	@Override
	public ClientCommand setVerAndSerNum(byte protocolVer, short serNum)
	{
		super.setVerAndSerNum(protocolVer, serNum);
		return this;
	}

}
