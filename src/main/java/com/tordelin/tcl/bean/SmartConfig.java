/*
 * Provisions a device through SmartLinkManipulator, and falls back to a UDP sweep of the local /24
 * subnet when no device MAC is learned. startConfig() starts the library; its callbacks record the
 * MAC and, on timeout or on success without a MAC, start a Timer that probes one host every 10 ms.
 * A single ReceiveThread on the same socket waits for a reply containing CONFIG:. Results reach
 * the Handler as CONFIGSUCCESSED or CONFIGFAILED, and the getters then return what was found.
 */
package com.tordelin.tcl.bean;

import android.content.Context;
import android.os.Handler;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class SmartConfig
{

	private Context context;
	private SmartLinkManipulator sm;
    private String mac = "";
	private Handler handler;
	private DatagramSocket datagramSocket;
	private String ipAddress;
	private int host;
	private int ipCount = 0;
	private int broadcastCount;
	private ReceiveThread receiveThread;




	public static final int CONFIGSUCCESSED = 1000;
	public static final int CONFIGFAILED = 1001;
	public SmartConfig(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
	/**
	 * ip is an IPv4 address packed with the first octet in the low byte. mac is cleared so that
	 * onConnectOk can tell whether the module reported one.
	 */
	public void startConfig(String wifi, String pwd, int ip)
	{
        sm = SmartLinkManipulator.getInstence(context);
        sm.setConnection(wifi,pwd);
		host = ip;
		mac = "";
		sm.Startconnection(callback);
	}

	public String getMac()
	{
		return mac;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}


	SmartLinkManipulator.ConnectCallBack callback = new SmartLinkManipulator.ConnectCallBack()
	{
		@Override
		public void onConnectTimeOut()
		{
			// Posted so that stopping the library and starting the timer run on the handler's
			// thread.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					sm.StopConnection();
					startTimer();
				}
			});
		}

		@Override
		public void onConnectOk()
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					sm.StopConnection();
					// An OK with no MAC from onConnect still falls back to the UDP sweep.
					if(mac.equals(""))
						startTimer();
					else
						handler.sendEmptyMessage(CONFIGSUCCESSED);
				}
			});
		}

		@Override
		public void onConnect(ModuleInfo moduleInfo)
		{
			mac = moduleInfo.getMac();
		}
	};

	private Timer timer ;

	private void startTimer()
	{
		ipCount = 0;
		broadcastCount = 0;
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				startUdp();
			}
		};
		// No initial delay and a 10 ms period; the counters are reset so each sweep starts again
		// at host 1.
		timer.schedule(task, 0, 10);
	}

	private void cancelTimer()
	{
		if (timer != null)
			timer.cancel();

	}

	private void createSocket()
	{
		try
		{
			if(datagramSocket == null)
			datagramSocket = new DatagramSocket();
		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}
	}


	private void startUdp()
	{
		createSocket();
		ipCount++;
		broadcastCount++;
		// The count rises before this check, so 1523 probes go out (about 15 s, roughly six passes
		// over hosts 1 to 254) before CONFIGFAILED.
		if(broadcastCount >= 1524)
		{
			broadcastCount = 0;
			cancelTimer();
			if(receiveThread != null)
			{
				receiveThread.isStop = true;
				receiveThread.interrupt();
				receiveThread = null;
			}
			handler.sendEmptyMessage(CONFIGFAILED);
		}
		else{
			// The host part cycles from 1 to 254: on reaching 255 it wraps back to 1.
			if(ipCount >= 255)
				ipCount = 1;
			try
			{
				// Example: host 0x0A01A8C0 gives 192.168.1.<ipCount>, taking bytes from low to
				// high.
				String ip = String.format("%d.%d.%d" +
								".%d", host & 0xff, host >> 8 & 0xff, host >> 16 & 0xff, ipCount);
				InetAddress inetAddress = InetAddress.getByName(ip);
				String sendStr = "WIFICONFIG";
				byte []sendBuf;
				sendBuf =sendStr.getBytes();
				DatagramPacket sendPacket= new DatagramPacket(sendBuf, sendBuf.length, inetAddress, 40000);
				datagramSocket.send(sendPacket);
				System.out.println("ip" +ip);
				// Only one receiver is started; later ticks just pass it the current socket.
				if(receiveThread == null)
				{
					receiveThread  = new ReceiveThread();
					receiveThread.setDatagramSocket(datagramSocket);
					receiveThread.start();
				}
					else
						receiveThread.setDatagramSocket(datagramSocket);


			}
			catch (SocketException e)
			{
				// On any send failure, the socket, receiver and timer are torn down and
				// CONFIGFAILED is reported; all three catch blocks do the same.
				if(datagramSocket != null)
				{
					datagramSocket.close();
					datagramSocket = null;
				}
				if(receiveThread != null)
				{
					receiveThread.isStop = true;
					receiveThread.interrupt();
					receiveThread = null;
				}
				cancelTimer();
				handler.sendEmptyMessage(CONFIGFAILED);
				e.printStackTrace();

			}
			catch (UnknownHostException e)
			{
				if(datagramSocket != null)
				{
					datagramSocket.close();
					datagramSocket = null;
				}
				if(receiveThread != null)
				{
					receiveThread.isStop = true;
					receiveThread.interrupt();
					receiveThread = null;
				}
				cancelTimer();
				handler.sendEmptyMessage(CONFIGFAILED);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				if(datagramSocket != null)
				{
					datagramSocket.close();
					datagramSocket = null;
				}
				if(receiveThread != null)
				{
					receiveThread.isStop = true;
					receiveThread.interrupt();
					receiveThread = null;
				}
				cancelTimer();
				handler.sendEmptyMessage(CONFIGFAILED);
				e.printStackTrace();

			}
		}
	}

	class ReceiveThread extends Thread
	{

		private DatagramSocket datagramSocket;
		public boolean isStop;
		public void setDatagramSocket(DatagramSocket datagramSocket)
		{
			this.datagramSocket = datagramSocket;
		}

		@Override
		public void run()
		{
			byte []recvBuf = new byte[1024];
			DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
			while (!isStop)
			{
				try
				{
					datagramSocket.receive(recvPacket);
					String  recvStr =  new String(recvPacket.getData(), 0, recvPacket.getLength());
					System.out.println(recvStr);
					// Any other reply is ignored. A match stops the sweep, stores the sender's
					// address and takes everything after the first seven characters as the MAC.
					if(recvStr.contains("CONFIG:"))
					{
						cancelTimer();
						InetAddress address = recvPacket.getAddress();
						ipAddress = address.getHostAddress();
						mac = recvStr.substring(7);
						isStop = true;
						handler.sendEmptyMessage(CONFIGSUCCESSED);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				super.run();
			}
		}
	}

}
