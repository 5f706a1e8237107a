/*
 * Stand-in for com.example.smartlinklib, a lamp maker's Wi-Fi provisioning library that no
 * registry serves: the module that answered a provisioning run.
 */
package com.example.smartlinklib;

public class ModuleInfo {

	private final String mac;

	public ModuleInfo(String mac) {
		this.mac = mac;
	}

	public String getMac() {
		return mac;
	}
}
