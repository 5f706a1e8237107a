/*
 * Sends a scene id and a device id as JSON behind the command byte. getBytes serializes this
 * object itself with the Gson from getExcludeAnnotationGsonInstance, and the two ids are the
 * fields marked @Expose. fromBytes parses the body into a temporary SCMD38_DelSceneDevice, copies
 * both ids onto this instance and returns it.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * SCMD38<br>
 * 删除场景联控<br>
 * 删除场景联控<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD38_DelSceneDevice  extends ClientCommand {
	
	public static final byte Command = 0x38;
	
	@Expose
	public String sceneid;
	@Expose
	public String devid;
	
	public SCMD38_DelSceneDevice(){
		this.CMDByte = Command;
	}
	
	public SCMD38_DelSceneDevice(String sceneid, String devid){
		this.CMDByte = Command;
		this.sceneid = sceneid;
		this.devid = devid;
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
		SCMD38_DelSceneDevice cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
			// The temporary object serves only as a parse target. An empty body gives null here,
			// and the copies below then throw NullPointerException.
			SCMD38_DelSceneDevice obj = gson.fromJson(json, SCMD38_DelSceneDevice.class);
			this.sceneid = obj.sceneid;
			this.devid = obj.devid;
		}
		return cmd;
	}
}
