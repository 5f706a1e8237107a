/*
 * A device deletion request that reuses the device-id payload and both methods of
 * SCMD06_QueryDeviceStatus, differing only in command byte 16.
 */
package com.valrirex.app.cmd.client;

public class SCMD10_DelDevice extends SCMD06_QueryDeviceStatus {
	public final static byte Command = 16;
	
	public SCMD10_DelDevice(){
		this.CMDByte = SCMD10_DelDevice.Command;
	}
	
	public SCMD10_DelDevice(String devid){
		this.CMDByte = SCMD10_DelDevice.Command;
		this.devid = devid;
	}
}
