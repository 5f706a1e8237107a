/*
 * Plain device record of public fields that DeviceStatus and PowerSocket extend, with a toString
 * that prints every field as label:value.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.JSONObject;

/**
 * 设备对象
 * 
 */
public class Device extends JSONObject {
	
	private static final long serialVersionUID = 6396727198013709511L;
	public String id; 			//设备ID
	public String pid;			//家族ID
	public String name;			//设备名称
	public String place;		//设备所在地
	public int subtype;		// 子类型
	public int firmver;		// 固件版本
	public int type;			// 主类型
	public boolean online; // 在线状态
	public boolean iscenter;// 是否是中心
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id:").append(id);
		builder.append(", pid:").append(pid);
		builder.append(", name:").append(name);
		builder.append(", place:").append(place);
		builder.append(", subtype:").append(subtype);
		builder.append(", firmver:").append(firmver);
		builder.append(", type:").append(type);
		builder.append(", onLine:").append(online);
		builder.append(", iscenter:").append(iscenter);
		return builder.toString();
	}
}
