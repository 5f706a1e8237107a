/*
 * Sends a scene id as JSON behind the command byte. getBytes serializes this whole object with the
 * Gson from getExcludeAnnotationGsonInstance, and sceneid is the only field here marked @Expose.
 * fromBytes parses the body into a temporary SCMD30_DelScene and copies its sceneid.
 * SCMD3C_QuerySceneModeDevices inherits both methods unchanged.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * SCMD30:<br>
 * 删除场景<br>
 * 用于删除场景<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD30_DelScene extends ClientCommand {

	public static final byte Command = 0x30;
	
	@Expose
	public String sceneid;
	
	public SCMD30_DelScene(){
		this.CMDByte = Command;
	}
	
	public SCMD30_DelScene(String id){
		this.CMDByte = Command;
		sceneid = id;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD30_DelScene cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
			// If nothing follows the command byte, Gson returns null, and reading .sceneid throws
			// NullPointerException.
			cmd.sceneid = gson.fromJson(json, SCMD30_DelScene.class).sceneid;
			
		}
		return cmd;
	}

}
