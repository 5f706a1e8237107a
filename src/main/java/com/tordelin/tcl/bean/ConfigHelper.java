/*
 * Runs a device setup and then puts the phone back on the router. startConfig launches a
 * ConfigRunnable whose result arrives on a main-looper Handler; that handler records code and MAC
 * and starts reconnectNetWork, which tries one join method per step and arms a Timer. The timer
 * polls for a network, then either advances to the next method or reports through the listener and
 * stops. remark, code and mac are shared between the main and timer threads.
 */
package com.tordelin.tcl.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigHelper
{

	private ConfigHelperListerner listerner;
	//记录前进过程
	int remark=0;
	private ConfigRunnable configThread;
	private WifiHandler mWifiHandler;
	private Context context;
	private Timer timer;
	private Handler handler;
	private String wifi;
	private String wifiPwd;
	private String mac;
	private int code;

	
	/**
	 * 手机连接的路由器
	 * @param context
	 * @param wifi
	 * @param wifiPwd
	 * @param socketClient 是直接配置远程的服务器
	 * @param deviceContainSSID 设备包含的SSID
	 */
	public void startConfig(Context context, String wifi, String wifiPwd,
							ConfigRunnable.TYPE_CLIENT socketClient, String deviceContainSSID)
	{
		this.context = context;
		this.wifi = wifi;
		this.wifiPwd = wifiPwd;
		AllDatas.deviceWifi=deviceContainSSID;
		
		// The handler and WifiHandler are built on the first run, after context is set, and reused
		// by later runs.
		if(handler==null)
		{
			initConfig();
		}
		this.stopConfig();
		mac = null;
		configThread = new ConfigRunnable(mWifiHandler, handler, wifi, wifiPwd,
				socketClient);
		configThread.start();
	}

	public void stopConfig()
	{
		cancelTimer();
		if (configThread != null)
		{
			configThread.stop();
		}
		configThread = null;
	}

	private void initConfig()
	{
		if (mWifiHandler == null)
		{
			mWifiHandler = new WifiHandler(context);
		}

		handler = new Handler(context.getMainLooper(), new Handler.Callback()
		{

			@SuppressLint("DefaultLocale")
			@Override
			public boolean handleMessage(Message msg)
			{
				// On success msg.obj holds the MAC, upper-cased; resetting remark to 0 restarts
				// the join sequence from the first method.
				code = msg.what;
				if (code == AllDatas.SUCCESS_CONFIG)
					mac = msg.obj.toString().toUpperCase();
				else
					mac = null;
				remark=0;
				reconnectNetWork();
				return false;
			}

		});
	}

	private void startTimer()
	{
		cancelTimer();
		timer = new Timer();
		// 指定定时器执行的时间
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					int i = 0;
					// Polls every 2 s up to 10 times after the 2 s delay, roughly 22 s; then,
					// unless every method is spent, it tries the next one, whose startTimer
					// cancels this timer, and returns.
					while (!mWifiHandler.isAvailableNetWork())
					{
						if (i < 10)
						{
							// 每隔2秒检查一次网络
							Thread.sleep(1000 * 2);
							i++;
						} else
						{
							if(remark!=-1)
							{
								reconnectNetWork();
								return;
							}
							break;
						}
					}
					if (listerner != null)
					{
						String msg = null;
						try
						{
							// On failure the message is the ERRORS_CONFIG text for code; a code
							// outside 0..7 throws, is caught, and a null message is reported.
							if (mac == null)
								msg = AllDatas.ERRORS_CONFIG[code];
							else msg = mac;
						} catch (Exception e)
						{
							e.printStackTrace();
						}

						// Called on the Timer's background thread, not the main thread.
						listerner.result(code, msg);
					}
					stopConfig();

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}, 1000 * 2);
	}

	private void cancelTimer()
	{
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	private void reconnectNetWork()
	{
		// remark steps 0, 1, 2, -1: saved network first, then WPA and WEP with a password, or an
		// open network without one; a failed step recurses at once into the next and returns, so
		// only one timer starts.
		if(remark==0)
		{
			remark=1;
			if (mWifiHandler.IsExists(wifi) != null
					&& mWifiHandler.setEnable(wifi))
			{
				System.out.println("执行：第1种连接方式返回true");
			} else
			{
				System.out.println("执行：第1种连接方式返回false");
				reconnectNetWork();
				return;
			}
		}else{
			if(wifiPwd!=null && wifiPwd.length()>0){
				if(remark==1){
					remark=2;
					if (mWifiHandler.connectionConfiguration(mWifiHandler
							.createWifiInfo(wifi, wifiPwd,
									WifiHandler.WifiCipherType.WIFICIPHER_WPA)))
					{//执行第2种连接方式
						System.out.println("执行：第2种连接方式返回true");
					}else{
						System.out.println("执行：第2种连接方式返回false");
						//执行第3中连接方式
						reconnectNetWork();
						return;
					}
					
				}else if(remark==2){
					//执行第3中连接方式
					remark=-1;
					if (mWifiHandler.connectionConfiguration(mWifiHandler
							.createWifiInfo(wifi,wifiPwd,
									WifiHandler.WifiCipherType.WIFICIPHER_WEP)))
					{
						System.out.println("执行：第3种连接方式返回true");
					}else{
						System.out.println("执行：第3种连接方式返回false");
					}
				}
			}else{
				remark=-1;		
			//执行第4中连接方式
			if (mWifiHandler.connectionConfiguration(mWifiHandler
					.createWifiInfo(wifi, null,
							WifiHandler.WifiCipherType.WIFICIPHER_NOPASS)))
			{
				System.out.println("执行：第4种连接方式返回true");
			}else{
				System.out.println("执行：第4种连接方式返回false");
			}
			}
			}
		
		startTimer();
	}

	public void setListerner(ConfigHelperListerner listerner)
	{
		this.listerner = listerner;
	}

	public interface ConfigHelperListerner
	{
		public void result(int code, String msg);
	}
}
