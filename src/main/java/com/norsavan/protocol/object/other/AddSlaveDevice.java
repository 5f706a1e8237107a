package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

/**
 * 添加从机设备对象
 * 
 */
public class AddSlaveDevice extends JSONObject {
	private static final long serialVersionUID = 479417915278515731L;
	
	public String pass;
	public String sn;
	public String pid;
	public String name;
	public String place;
	/**
	 * type and subType are Strings here, unlike the int type and subtype in Device.
	 */
	public String type;
	public String subType;
	
	public AddSlaveDevice() {}
	
	/**
	 * 添加从机
	 * @param pass 指令密码
	 * @param sn 指令SN
	 * @param pid 父设备ID
	 * @param name 设备名
	 * @param place 设备所在地
	 * @param type 设备类型
	 * @param subType 设备的子类型
	 */
	public AddSlaveDevice(String pass, String sn,String pid,String name,String place,String type,String subType) {
		// All seven arguments are Strings in the order pass, sn, pid, name, place, type, subType,
		// so a swap compiles without error.
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = type;
		this.subType = subType;
	}

	@Override
	public String toString() {
		return "pass:" + pass + ", sn:" + sn + ", pid:" + pid + ", name:" + name + ", type:" + type + ", subType:" + subType;
	}
}
