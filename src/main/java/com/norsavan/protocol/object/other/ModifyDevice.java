/*
 * Payload naming a device by devid together with a new name and place; the no-arg constructor
 * leaves all three null.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class ModifyDevice extends JSONObject {
	private static final long serialVersionUID = -2931150774147053463L;
	
	public String devid;
	
	public String name;
	
	public String place;
	
	public ModifyDevice() {}
	
	/**
	 * 
	 * @param devid
	 * @param name
	 * @param place
	 */
	public ModifyDevice(String devid, String name, String place) {
		this.devid = devid;
		this.name = name;
		this.place = place;
	}

	@Override
	public String toString() {
		// The name label has no colon, so devid d1, name n1 and place p1 print as devid:d1,
		// namen1, place:p1.
		return "devid:" + devid + ", name" + name + ", place:" + place ;
	}
}
