/*
 * Uses the same JSON scene payload and codec as SCMD2E_AddScene; only the command byte differs.
 * Each constructor sets 0x32 after the parent constructor has set 0x2e.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.object.SceneMode;

/**
 * SCMD32:<br>
 * 修改场景属性<br>
 * 用于修改场景属性<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD32_ModifyScene extends SCMD2E_AddScene {
	
	public static final byte Command = 0x32;
	
	public SCMD32_ModifyScene(){
		this.CMDByte = Command;
	}
	
	public SCMD32_ModifyScene(SceneMode scene){
		this.CMDByte = Command;
		this.scene = scene;
	}
	
}
