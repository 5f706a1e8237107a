package com.norsavan.protocol.object.device;

public class PowerSocket extends Device {

	private static final long serialVersionUID = 5100453786653687149L;
	public boolean switchStatus; //开关状态
	public double realTimePower;		//实时电量
	public double voltage;				//电压
	public double electricCurrent;		//电流
	public double powerFactor;			//功率因数
	public double powerConsumption;	//电力消费量
	
	/**
	 * Sets type to DeviceTypeConst.TYPE_POWER_SOCKET.
	 */
	public PowerSocket() {
		super.type = DeviceTypeConst.TYPE_POWER_SOCKET;
	}
	
	/**
	 * 电量计量插座对象构造器
	 * @param id 设备ID
	 * @param pid 家族ID
	 * @param name 设备名称
	 * @param place 设备所在地
	 * @param onLine 在线状态
	 * @param switchStatus 开关状态
	 * @param realTimePower 实时电量
	 * @param voltage 电压
	 * @param electricCurrent 电流
	 * @param powerFactor 功率因数
	 * @param powerConsumption 电力消费量
	 */
	public PowerSocket(String id, String pid, String name, String place, boolean onLine, boolean switchStatus, double realTimePower, double voltage,
			double electricCurrent, double powerFactor, double powerConsumption, int iconVer, String iconUrl) {
		// subtype, firmver and iscenter keep their defaults (0, 0, false). Only the fields listed
		// below are assigned.
		super.type = DeviceTypeConst.TYPE_POWER_SOCKET;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;		
		this.online = onLine; 
		this.switchStatus = switchStatus; 
		this.realTimePower = realTimePower;
		this.voltage = voltage;
		this.electricCurrent = electricCurrent;
		this.powerFactor = powerFactor;
		this.powerConsumption = powerConsumption;
	}

	@Override
	public String toString() {
		// Output nests the Device fields inside parentheses, e.g. (id:a, ..., iscenter:false,
		// switchStatus:true, ...).
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(super.toString());
		builder.append(", switchStatus:").append(switchStatus);
		builder.append(", realTimePower:").append(realTimePower);
		builder.append(", voltage:").append(voltage);
		builder.append(", electricCurrent:").append(electricCurrent);
		builder.append(", powerFactor:").append(powerFactor);
		builder.append(", powerConsumption:").append(powerConsumption);
		builder.append(")");
		return builder.toString();
	}
	
}
