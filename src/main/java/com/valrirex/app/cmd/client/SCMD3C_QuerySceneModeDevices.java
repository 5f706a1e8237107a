/*
 * Sends a scene id exactly as SCMD30_DelScene does, but with command byte 0x3C, which replaces
 * 0x30 after the parent constructor runs.
 */
package com.valrirex.app.cmd.client;

/**
 * SCMD3C<br>
 * 查询场景联控<br>
 * 查询场景联控<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD3C_QuerySceneModeDevices extends SCMD30_DelScene {
	
	public static final byte Command = 0x3C;
	
	public SCMD3C_QuerySceneModeDevices(){
		this.CMDByte = Command;
	}
	
	public SCMD3C_QuerySceneModeDevices(String sceneid){
		this.CMDByte = Command;
		this.sceneid = sceneid;
	}
}
