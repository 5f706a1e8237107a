/*
 * Payload for adding a master device that holds pass, mac, name, place and a reqpass flag. Every
 * field is public and can be set through the five-argument constructor.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

/**
 * 添加主机设备对象
 * 
 */
public class AddMasterDevice extends JSONObject {
	private static final long serialVersionUID = 7485988411445653408L;
	
	public String pass;
	public String mac;
	public String name;
	public String place;
	public boolean reqpass;
	
	/**
	 * Leaves every string null and reqpass false.
	 */
	public AddMasterDevice() {}
	
	/**
	 * 添加主机设备对象构造函数
	 * @param pass
	 * @param mac
	 * @param name
	 * @param place
	 * @param reqpass
	 */
	public AddMasterDevice(String pass, String mac, String name, String place,boolean reqpass) {
		this.pass = pass;
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.reqpass = reqpass;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order, with a space before the colon of the reqpass
		// label.
		return "pass:" + pass + ", mac:" + mac + ", name:" + name + ", place:" + place + ", reqpass :" + reqpass;
	}
}
