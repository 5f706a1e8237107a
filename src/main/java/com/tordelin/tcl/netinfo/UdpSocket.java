/*
 * Finds devices on the local /24 network by sending a fixed probe string over UDP to port 40000 at
 * each host address in turn. startUdp starts a 10 ms timer whose task calls startUdp again, so
 * each tick probes the next address through one shared DatagramSocket. A single ReceiveThread
 * reads replies on that socket. It adds each device not yet in GlobalData.infos and posts
 * BROADCAST_SUCCESS to the handler. stopUdp ends the timer and the receiver. A send failure closes
 * the socket, and the next tick makes a new one.
 */
package com.tordelin.tcl.netinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hx.iproled.network.MessageElementSet;
import com.norsavan.protocol.object.NetInfo;
import com.norsavan.protocol.object.device.TranDevice;
import com.tordelin.tcl.util.GlobalData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class UdpSocket {

	private int ipCount = 0;// 最后一个ip
	private Timer timer;
	private Context context;
	private int host;
	private Handler handler;

	private String ipAddress;
	private String mac;
	private DatagramSocket datagramSocket;
	private ReceiveThread receiveThread;
	private boolean isStop;
	private int broadcastCount;

	public UdpSocket(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * The lowest byte is the first octet: for 0x0101A8C0 the format in startUdp yields
	 * 192.168.1.x, and the top byte is ignored.
	 */
	public void setHost(int host) {
		this.host = host;
	}

	private void startTimer() {
		if (timer == null) {
			ipCount = 0;
			broadcastCount = 0;
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					startUdp();
				}
			};
			// The timer runs with no delay and a 10 ms period. A second call does nothing while
			// the timer exists.
			timer.schedule(timerTask, 0, 10);
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// 创建UDP通信对象
	private void createSocket() {
		try {
			if (datagramSocket == null) {
				datagramSocket = new DatagramSocket();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The DatagramSocket is left open here, so a later startUdp reuses it.
	 */
	public void stopUdp() {
		cancelTimer();
		broadcastCount = 0;
		ipCount = 0;
		if (receiveThread != null) {
			isStop = true;
			receiveThread.interrupt();
			receiveThread = null;
		}
	}

	// The timer's first run starts at once on its own thread, so the calls take turns.
	public synchronized void startUdp() {
		isStop = false;
		startTimer();
		createSocket();
		// The counter runs 1 to 254. After 254 it becomes 255, which resets it to 1, so address
		// .255 is never probed.
		ipCount++;
		if (ipCount >= 255) {
			ipCount = 1;
		}
		try {
			// 发送报文需要套接字和网络地址（IP地址和端口号），也用于接收设备的套接字
			InetAddress sendAddr;

			String sendString = String.format("%d.%d.%d.%d", host & 0xff,
					host >> 8 & 0xff, host >> 16 & 0xff, ipCount);
			sendAddr = InetAddress.getByName(sendString);
			String sendString2 = "iPROLEDMAC";
			// 格式化要发送的报文
			byte message[] = sendString2.getBytes();
			// 创建发送报文包
			DatagramPacket sendPkt = new DatagramPacket(message,
					message.length, sendAddr, 40000);
			// 发送UDP报文包
			datagramSocket.send(sendPkt);
			// Both branches point the receiver at the current socket, which may have been replaced
			// after a send failure.
			if (receiveThread == null) {
				receiveThread = new ReceiveThread();
				isStop = false;
				receiveThread.setDatagramSocket(datagramSocket);
				receiveThread.start();
			} else {
				isStop = false;
				receiveThread.setDatagramSocket(datagramSocket);
			}
		} catch (SocketException e) {
			stopUdpSocket();
			e.printStackTrace();
		} catch (UnknownHostException e) {
			stopUdpSocket();
			e.printStackTrace();
		} catch (IOException e) {
			stopUdpSocket();
			e.printStackTrace();
		}
	}

	private void stopUdpSocket() {
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
		if (receiveThread != null) {
			isStop = true;
			receiveThread.interrupt();
			receiveThread = null;
		}
	}

	class ReceiveThread extends Thread {
		private DatagramSocket datagramSocket;

		public void setDatagramSocket(DatagramSocket datagramSocket) {
			this.datagramSocket = datagramSocket;
		}

		@Override
		public void run() {
			byte recvBuf[] = new byte[1024];// 区分接收与发送的buffer
			DatagramPacket recvPkt = new DatagramPacket(recvBuf, recvBuf.length);// 接收
			try {
				// receive blocks until a packet arrives or the socket is closed, so isStop is seen
				// only between packets.
				while (!isStop) {
					datagramSocket.receive(recvPkt);// 堵塞接收
					String recvStr = new String(recvPkt.getData(), 0,
							recvPkt.getLength());
					// The reply prefix is eleven characters, so substring(11) keeps the text after
					// it as mac. The device id is "00" plus that text, and its name uses the text
					// from the seventh character on: "AABBCCDDEEFF" gives id "00AABBCCDDEEFF" and
					// name suffix "DDEEFF".
					if (recvStr.contains("iPROLEDMAC:")) {
						InetAddress fromAddress = recvPkt.getAddress();
						ipAddress = fromAddress.getHostAddress();
						mac = recvStr.substring(11);
						System.out.println("mac:" + mac);
						boolean isIN = false;
						for (int i = 0; i < GlobalData.infos.size(); i++) {
							TranDevice data = GlobalData.infos.get(i);
							if (data.id.equals("00" + mac)) {
								isIN = true;
								break;
							}
						}
						if (!isIN) {
							TranDevice info = new TranDevice("00" + mac, "",
									"iProLED_" + mac.substring(6), "", true,
									"A500010017000001000000000200000000010000020000030000000004000000000300000400005A");
							info.netinfo = new NetInfo("", "", ipAddress, false);
							GlobalData.infos.add(info);
							Message message = new Message();
							message.arg1 = MessageElementSet.BROADCAST_SUCCESS;
							handler.sendMessage(message);
						}
					}
				}
			} catch (IOException e) {
				// Clearing receiveThread lets the next startUdp tick start a fresh receiver.
				e.printStackTrace();
				if (receiveThread != null) {
					receiveThread.interrupt();
					isStop = true;
					receiveThread = null;
				}
			}
			super.run();
		}
	}
}
