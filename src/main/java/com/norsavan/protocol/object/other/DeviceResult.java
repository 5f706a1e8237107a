/*
 * Server result that adds a TranDevice info object to the inherited result flag. The no-arg
 * constructor leaves result false and info null.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.TranDevice;

public class DeviceResult extends ServerResult {
	private static final long serialVersionUID = 5048843984256709182L;
	
	public TranDevice info;
	
	public DeviceResult() {}
	
	public DeviceResult(boolean result, TranDevice status) {
		this.result = result;
		this.info = status;
	}
	
	
	@Override
	public String toString() {
		// Appends info to the parent's text, so a null info prints as info:null.
		return super.toString() + ", info:" + info;
	}
	
}
