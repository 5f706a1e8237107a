/*
 * A timer modification request that uses the TimerTask and TranDevice payload and the encoding of
 * SCMD18_AddTimerTask under command byte 32.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.TranDevice;

public class SCMD20_ModifyTimer extends SCMD18_AddTimerTask {
	public final static byte Command = 32;
	
	/**
	 * The implicit super() first sets the byte to 24; this line then replaces it with 32.
	 */
	public SCMD20_ModifyTimer(){
		this.CMDByte = SCMD20_ModifyTimer.Command;
	}
	
	public SCMD20_ModifyTimer(TimerTask schedinfo,TranDevice ctrlinfo){
		this.CMDByte = SCMD20_ModifyTimer.Command;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}
}
