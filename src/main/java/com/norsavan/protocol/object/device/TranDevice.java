package com.norsavan.protocol.object.device;

/**
 * 透传设备对象
 * 
 */
public class TranDevice extends DeviceStatus {
	
	private static final long serialVersionUID = -7419053283145457314L;
	public String devdata; // 设备数据内容 
	
	public TranDevice() {
		super.type = DeviceTypeConst.TYPE_DEVICE;
	}
	
	/**
	 * 透传设备对象构造器
	 * @param id
	 * @param pid
	 * @param name
	 * @param place
	 * @param online
	 * @param devdata
	 */
	public TranDevice(String id, String pid, String name, String place, boolean online, String devdata) {
		// DeviceStatus() has already run and set type to TYPE_DEVICE and power to an empty list, so
		// isPower() is false until setPower is called.
		super.type = DeviceTypeConst.TYPE_DEVICE;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.online = online;
		this.devdata = devdata;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", devdata:").append(devdata);
		builder.append(")");
		return builder.toString();
	}
}
