/*
 * Stand-in for com.example.smartlinklib, a lamp maker's Wi-Fi provisioning library that no
 * registry serves. Instead of coding the credentials into broadcast packet lengths, it sends
 * "SMARTLINK:<ssid>:<password>" by UDP to the LED controller stand-in (port 40000 on the host of
 * the setting smartlink.host, 127.0.0.1 by default) every 500 ms, and reports the module that
 * answers "SMARTLINK:<mac>", or a time-out after 20 s.
 */
package com.example.smartlinklib;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class SmartLinkManipulator {

	public interface ConnectCallBack {
		void onConnectTimeOut();

		void onConnectOk();

		void onConnect(ModuleInfo moduleInfo);
	}

	private static SmartLinkManipulator instance;

	private String ssid;
	private String password;
	private volatile boolean running;
	private DatagramSocket socket;

	public static synchronized SmartLinkManipulator getInstence(Context context) {
		if (instance == null) {
			instance = new SmartLinkManipulator();
		}
		return instance;
	}

	public void setConnection(String ssid, String password) {
		this.ssid = ssid;
		this.password = password;
	}

	public void Startconnection(final ConnectCallBack callBack) {
		StopConnection();
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] message = ("SMARTLINK:" + ssid + ":" + password).getBytes();
				long end = System.currentTimeMillis() + 20000;
				try {
					socket = new DatagramSocket();
					socket.setSoTimeout(500);
					InetAddress address = InetAddress.getByName(System.getProperty("smartlink.host", "127.0.0.1"));
					byte[] buffer = new byte[256];
					while (running && System.currentTimeMillis() < end) {
						socket.send(new DatagramPacket(message, message.length, address, 40000));
						DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
						try {
							socket.receive(reply);
						} catch (SocketTimeoutException e) {
							continue;
						}
						String text = new String(reply.getData(), 0, reply.getLength());
						if (text.startsWith("SMARTLINK:")) {
							callBack.onConnect(new ModuleInfo(text.substring(10)));
							callBack.onConnectOk();
							return;
						}
					}
				} catch (Exception e) {
					if (!running) {
						return;
					}
				}
				if (running) {
					callBack.onConnectTimeOut();
				}
			}
		}).start();
	}

	public void StopConnection() {
		running = false;
		if (socket != null) {
			socket.close();
		}
	}
}
