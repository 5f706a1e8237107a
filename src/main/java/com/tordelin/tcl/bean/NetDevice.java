/*
 * Serializable device record that adds a numeric id and an IP string to TranDevice.
 */
package com.tordelin.tcl.bean;

import com.norsavan.protocol.object.device.TranDevice;

import java.io.Serializable;

public class NetDevice extends TranDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    public int Id;
    public String ip;

}
