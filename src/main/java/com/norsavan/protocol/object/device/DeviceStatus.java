/*
 * Adds network info and a list of Power entries, one per way, to the device record. isPower and
 * setPower treat only the first entry as the device's switch. The no-arg and field constructors
 * set type to TYPE_DEVICE, while the copy constructor keeps the source's type.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.NetInfo;
import com.norsavan.protocol.object.Power;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备状态对象
 * 
 */
public class DeviceStatus extends Device {

	private static final long serialVersionUID = -6391103832361848685L;
	
	public NetInfo netinfo;
	public List<Power> power = new ArrayList<Power>();

	public DeviceStatus() {
		super.type = DeviceTypeConst.TYPE_DEVICE;
	}
	
	/**
	 * Copies the scalar fields and shares netinfo by reference. It rebuilds power with new Power
	 * objects, so toggling the copy leaves the source unchanged. A source whose power list is null
	 * throws NullPointerException at size().
	 */
	public DeviceStatus(DeviceStatus device) {
		this.id = device.id;
		this.pid= device.pid;
		this.name = device.name;
		this.place = device.place;
		this.subtype = device.subtype;
		this.firmver = device.firmver;
		this.type = device.type;
		this.online = device.online;
		this.iscenter = device.iscenter;
		this.netinfo = device.netinfo;
		this.power = new ArrayList<Power>();
		for (int i = 0; i < device.power.size(); i++) {
			Power temp = device.power.get(i);
			this.power.add(new Power(temp.way, temp.on));
		}
		
	}
	
	/**
	 * 设备状态对象构造器
	 * @param id
	 * @param pid
	 * @param name
	 * @param place
	 * @param onLine
	 * @param power
	 */
	public DeviceStatus(String id, String pid, String name, String place, boolean onLine, List<Power> power) {
		super.type = DeviceTypeConst.TYPE_DEVICE;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.online = onLine;
		// The caller's list is stored as given, so later edits to that list change this object; a
		// null list makes isPower return false.
		this.power = power;
	}
	
	public List<Power> getPowers() {
		return power;
	}

	public void setPowers(List<Power> powers) {
		this.power = powers;
	}
	
	public boolean isPower() {
		// Reads only the first entry: a null or empty list gives false, and [way 0 off, way 1 on]
		// also gives false.
		return this.power == null || this.power.size() == 0 ? false : this.power.get(0).on;
	}
	
	public void setPower(boolean power) {
		// With no entries, builds a one-entry list on way 0; otherwise only the first entry's flag
		// changes and the other ways keep theirs.
		if (this.power == null || this.power.size() == 0) {
			this.power = new ArrayList<Power>();
			Power p = new Power(0, power);
			this.power.add(p);
		} else {
			this.power.get(0).on = power;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", netinfo:").append(netinfo);
		builder.append(", power:").append(power);
		builder.append(")");
		return builder.toString();
	}
	
}
