/*
 * Wraps the system Wi-Fi and connectivity services taken from a Context. Scanning takes two calls:
 * startScan asks for a scan, and getWifiList reads the latest results. A new network is joined by
 * building a configuration with createWifiInfo and passing it to connectionConfiguration.
 * setEnable rejoins a network that is already saved, which it finds with IsExists.
 */
package com.tordelin.tcl.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Scans, joins and checks Wi-Fi networks through WifiManager.
 */
public class WifiHandler {

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
	}

	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;

	public WifiHandler(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isWiFiENABLE() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * True when the phone is connected through Wi-Fi.
	 */
	public boolean isAvailableNetWork() {
		// getNetworkInfo may return null, and that case counts as not connected.
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public WifiInfo getCurrentWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return wifiManager.getScanResults();
	}

	/**
	 * The saved configuration of this network, or null.
	 */
	public WifiConfiguration IsExists(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Saved SSIDs are stored in double quotes, so "home" is compared as "\"home\"".
				// The first match is returned.
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * Joins a saved network; false when it is not saved.
	 */
	public boolean setEnable(String ssid) {
		WifiConfiguration config = IsExists(ssid);
		return config != null && wifiManager.enableNetwork(config.networkId, true);
	}

	public boolean connectionConfiguration(WifiConfiguration config) {
		int id = wifiManager.addNetwork(config);
		// addNetwork gives -1 on failure; enableNetwork is then skipped and the method returns
		// false. Passing true as the second argument disables the other saved networks.
		return id != -1 && wifiManager.enableNetwork(id, true);
	}

	public WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (type == WifiCipherType.WIFICIPHER_WEP) {
				config.wepKeys[0] = "\"" + password + "\"";
				config.wepTxKeyIndex = 0;
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			}
		}
		return config;
	}
}
