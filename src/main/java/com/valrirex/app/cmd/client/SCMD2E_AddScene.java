/*
 * Carries one SceneMode as JSON behind the command byte. getBytes turns scene into JSON with the
 * Gson from ProtocolUtil.getGsonInstance and hands it with CMDByte to ProtocolUtil.getBytes.
 * fromBytes reverses this by taking bytes[0] as the command and the rest as JSON.
 * SCMD32_ModifyScene reuses both methods with its own command byte.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.SceneMode;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD2e:<br>
 * 添加场景（立即生成）<br>
 * 用于添加场景（立即生成）<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD2E_AddScene extends ClientCommand {
	
	public static final byte Command = 0x2e;
	
	public SceneMode scene;
	
	public SCMD2E_AddScene(){
		this.CMDByte = Command;
	}

	public SCMD2E_AddScene(SceneMode scene){
		this.CMDByte = Command;
		this.scene = scene;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(this.scene);
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD2E_AddScene cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			// Decoding fills and returns this instance rather than a new one, so any earlier scene
			// is replaced. The text after bytes[0] is decoded with the platform default charset.
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// If the input holds only the command byte, the JSON string is empty, Gson returns
			// null for it, and scene ends up null.
			cmd.scene = gson.fromJson(json, SceneMode.class);
			
		}
		return cmd;
	}

}
