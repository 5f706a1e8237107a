/*
 * A base Activity that routes messages from the network layer to one handler method per protocol
 * step, and drives the connect, login and device-list sequence with the server. onCreate builds a
 * Handler on the main looper. onResume makes that Handler the sole entry in
 * Notification.callbackHandlers and gives it to the ControlTcpSocket singleton, and onPause
 * removes it. initServerConnect starts a timeout timer, shows a progress dialog and starts
 * Connect2ServerThread. Replies arrive by code: login on code 1 leads to a CMD04 device-list
 * request, and later replies cancel the timer and the dialog. Codes without a case, or every
 * message when useDefaultHandlerHandle is false, go to the registered OnHandlerCallbackListerner.
 */
package com.hx.iproled;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.obletia.db.DBHelper;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.Notification;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.netinfo.ControlTcpSocket;
import com.tordelin.tcl.netinfo.UdpSocket;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.MyApplication;
import com.tordelin.tcl.util.SharePreferenceUtil;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;

public abstract class ParActivity extends Activity{
	
	protected Context context;
	/**
	 * Static, so the setting is shared by every activity. When it is false, handleMessage skips
	 * the switch and forwards each message to the listener.
	 */
	public static boolean useDefaultHandlerHandle = true;
	private WifiManager mWifiManager;
	protected DBHelper dbHelper;
	/**
	 * Timeout given to TimerTaskHelper.startTimer in initServerConnect. When the timer fires, the
	 * dialog is cancelled and receiveE1_connectFail runs.
	 */
	public static final int INITSERVER_TIMEOUT=20000;
	
	/**
	 * Kept so that initServerConnect can flag and interrupt the previous attempt before it starts
	 * another.
	 */
	private Connect2ServerThread connect2ServerThread;
	/**
	 * Bound to the main looper, so handleMessage always runs on the UI thread, even for messages
	 * sent from network threads.
	 */
	private Handler handler;	
	private OnHandlerCallbackListerner callbackListerner;
	protected ControlTcpSocket controlTcpSocket;
	protected UdpSocket udpSocket;
	
	private SharePreferenceUtil sPreferenceUtil;
	private MyApplication myApplication;
	protected void initView(){};
	public final int CMD52_SLEEP_TIME = 1000;
	
	/**
	 * Reports whether the current Wi-Fi access point is the one recorded for GlobalData.device.
	 * The BSSID is normalised by getWIFIMac and compared with netinfo.apmac using a case-sensitive
	 * equals, so apmac matches only when it is stored uppercase without separators. The result is
	 * false when there is no BSSID, no device or no netinfo.
	 */
	protected boolean checkIsNet(){
		mWifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info=mWifiManager.getConnectionInfo();
		String bssid=info.getBSSID();
		boolean isSame=false;
        if(bssid != null && !bssid.equals("") ) {
        	String mac = getWIFIMac(bssid);
            
            System.out.println("路由器mac地址："+mac);
            
            if(GlobalData.device != null){
            	if(GlobalData.device.netinfo == null){
            		
            	}else
            	isSame = mac.equals(GlobalData.device.netinfo.apmac);
            }
        }
        
        return isSame;
	}
	
	/**
	 * Drops the colons, puts one zero in front of any group whose length is not 2, and uppercases
	 * the result. For example "a4:5e:0:1b:c:ff" becomes "A45E001B0CFF".
	 */
	private String getWIFIMac(String bssid) {
		String[] macs = bssid.split(":");
		String mac = "";
		for(int i = 0; i < macs.length; i++){
			if(macs[i].length() != 2){
				macs[i] = "0" + macs[i];
			}
			mac += macs[i];
		}
		
		return mac.toUpperCase();
	}

	/**
	 * Only one listener is kept, and a later call replaces it.
	 */
	public void setCallbackListerner(OnHandlerCallbackListerner callbackListerner) {
		this.callbackListerner = callbackListerner;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must run before the UdpSocket is built, because the socket is given the handler field
		// and would otherwise receive null.
		initHandler();
		
		dbHelper = DBHelper.getInstance(context);
		udpSocket = new UdpSocket(handler, context);
		udpSocket.setHost(getIP());
		
		IntentFilter mFilter = new IntentFilter();   
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mFilter);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(" par--onRestart", "onrestart");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Returns the int exactly as WifiInfo reports it, or 0 when there is no WifiManager or no
	 * connection info.
	 */
	protected int getIP(){
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if(wm != null)
		{
			WifiInfo wi = wm.getConnectionInfo();
			if(wi != null)
			{
				return wi.getIpAddress();
			}
		}
		
		return 0;
		
	}

	@Override
	protected void onResume() {
		System.out.println("ParActivity::Add handler");
		// Clearing before adding leaves this handler as the only entry, which drops any handler
		// left there by another activity.
		if(Notification.callbackHandlers.size() != 0){
			Notification.callbackHandlers.clear();
		}
		Notification.callbackHandlers.add(handler);
		
		// The singleton socket is pointed at this activity's handler on every resume, so replies
		// reach the activity in front.
		controlTcpSocket = ControlTcpSocket.getInstance();
		if(controlTcpSocket != null){
			controlTcpSocket.setHandler(handler);
		}
		
		// On a LAN, or when the Wi-Fi access point matches the device, the control socket is aimed
		// at the device's own IP.
		if(GlobalData.isLAN || checkIsNet()){
			if(GlobalData.device != null){
				controlTcpSocket.setHost(GlobalData.device.netinfo.devip);
			}
		}
		
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onPause() {
		System.out.println("ParActivity::Remove handler");
		// After this, messages that arrive while the activity is paused are no longer routed to
		// this handler.
		Notification.callbackHandlers.remove(handler);
		
		super.onPause();
	}
	
	protected String getRes(int id){
		return getText(id).toString();
	}
	
	public interface OnHandlerCallbackListerner{
		public void viewOperator(Message msg);
	}
	

	
	/**
	 * On each connectivity change it calls checkIsNet, which refreshes mWifiManager. The boolean
	 * it returns is not used here.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            	Log.d("mark", "网络状态已经改变");
            	checkIsNet();
            }
        }
	};
	public final String EXTRA_KEY_PAR="parent",
			PAR_SOCKET="socket",
			PAR_SWTICH="switch",
			EXTRA_KEY_DEVICE_ID="device_id",
			EXTRA_KEY_TIMER_INFO_ON = "timerInfo_on",
			EXTRA_KEY_TIMER_INFO_OFF = "timerInfo_off",
			KEY_CURRENCY_POSITION = "currency_position"
			;
	/**
	 * initialized handler
	 */
	private void initHandler(){
		// Returning false lets Handler's own handleMessage run as well, and this plain Handler
		// leaves that method empty.
		handler = new Handler(getMainLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(!useDefaultHandlerHandle){
					if(callbackListerner != null)
						callbackListerner.viewOperator(msg);
					return false;
				}
				// Each protocol code maps to a receive method, so a subclass changes a step by
				// overriding that method. RegisterActivity, for instance, does this for code 1.
				switch(msg.arg1){
					case MessageElementSet.ARG1_E1:
						receiveE1_connectFail();
						break;
					case MessageElementSet.ARG1_1:
						receive01_setLoginParam();
						break;
					case MessageElementSet.ARG1_3:
						receive03_userLoginSuccessSend04();
						break;
					case MessageElementSet.ARG1_0D:
						receive0D_Send04_GetAllDevice();
						break;
					case MessageElementSet.ARG1_5:
						receiveCMD05(msg);
						break;
					case MessageElementSet.ARG1_25:
						receiveCMD25();
						break;
					case MessageElementSet.ARG1_FF:
						receiveCMDFF(msg);
						break;
					case MessageElementSet.ARG1_FC:
						receiveCMDFC();
						break;
					case MessageElementSet.ARG1_LOAD_PHOTO_SUCCESS:
						receiveLoadPhotoSuccess(msg);
						break;
					case MessageElementSet.ARG1_LOAD_PHOTO_FAIL:
						receiveLoadPhotoFail(msg);
						break;
					case MessageElementSet.ARG1_UPLOAD_PHOTO_SUCCESS:
						receiveUploadPhotoSuccess(msg);
						break;
					case MessageElementSet.ARG1_UPLOAD_PHOTO_FAIL:
						receiveUploadPhotoFail(msg);
						break;
					// Codes specific to a subclass reach the listener through this default branch.
					default:
						if(callbackListerner != null)
							callbackListerner.viewOperator(msg);
						break;
				}
				return false;
			}
		});
	}
	
	String et2String(EditText et){
		return et.getText().toString();
	}
	
	/**
	 * Rotates the array left by one in place and returns the same array, so element 0 moves to the
	 * end. For example {Sun,Mon,…,Sat} becomes {Mon,…,Sat,Sun}. A one-element array is unchanged,
	 * and an empty array throws at week[0].
	 */
	String[] reverMondayAndSunday(String[] week){
		String sun=week[0];
		for(int i=0;i<week.length;i++){
			if(i!=week.length-1){
				week[i]=week[i+1];
			}else {
				week[i]=sun;
			}
			
		}
		
		return week;
	}
	/**
	 * Writes 1 for each true and leaves false entries at 0, the default value of a new int array.
	 * A null element throws when it is unboxed.
	 */
	int [] arrayReverBoolean2Int(List<Boolean> reWeek){
		int[] temp=new int[reWeek.size()];
		for(int i=0;i<reWeek.size();i++){
			if(reWeek.get(i)){
				temp[i]=1;
			}
		}
		return temp;
	}
	/**
	 * Only exactly 1 becomes true. Values such as 2 or -1 become false, so a round trip through
	 * both methods turns them into 0.
	 */
	List<Boolean> arrayReverInt2Boolean(int [] reWeek){
		List<Boolean>temp=new ArrayList<Boolean>();
		for(int i=0;i<reWeek.length;i++){
			temp.add(reWeek[i]==1);
		}
		return temp;
	}
	void receive0D_Send04_GetAllDevice(){
		PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
	}
	/**
	 * open thread to server
	 */
	void initServerConnect(){
		//timer as a timeout if thread is not executed successfully
		TimerTaskHelper.getInstance().startTimer(new TimerTask() {
			// Runs on the timer's thread when no reply has cancelled the timer in time.
			@Override
			public void run() {
				Util.cancelProgressDialog();
				receiveE1_connectFail();
			}
		}, INITSERVER_TIMEOUT, -1L);
		// Posted to the UI thread so that this method can be called from any thread. Existing
		// dialogs are closed before the progress dialog is shown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.cancelAllDialog();
				Util.showProgressDialog(context, null, "Connect..");
			}
		});
		
		// A previous connect thread is flagged and interrupted before a new one starts. It then
		// stops retrying and leaves the timer, the dialog and receiveE1_connectFail alone.
		if(connect2ServerThread != null){
			connect2ServerThread.isStop = true;
			try {
				// If the old thread is sleeping between retries, the interrupt ends the sleep. Its
				// loop then sees isStop and exits.
				connect2ServerThread.interrupt();
			} catch (Exception e) {
			}
			
			connect2ServerThread = null;
		}
		
		connect2ServerThread = new Connect2ServerThread();
		connect2ServerThread.start();
		
	}
	
	/**
	 * sends the login command
	 */
	void receive01_setLoginParam(){
		System.out.println("NetWorkHelper::CMD01_ServerLoginPermit");
		// The Application and the preferences are looked up on the first login and then reused.
		if(myApplication == null){
			myApplication = (MyApplication)getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}
		// The suffix GlobalData.FACTORY_ID is appended to the phone number. RegisterActivity
		// appends the same suffix when it registers, so the two must match.
		String user_phone = sPreferenceUtil.getPhone()+GlobalData.FACTORY_ID;
		String user_pw = sPreferenceUtil.getPw();
		
		// Whole hours of the raw offset, which ignores daylight saving. Integer division truncates
		// toward zero, so UTC+5:30 gives 19800/3600 = 5 and UTC-3:30 gives -3.
		int offset = (TimeZone.getDefault().getRawOffset()/1000/3600);
		
		CMD02_Login cmd02_Login = new CMD02_Login(user_phone, user_pw, offset, GlobalData.appEnv);
		PublicCmdHelper.getInstance().sendCmd(cmd02_Login);
		
	}
	
	/**
	 * no network
	 */
	void notNetWork(){
		// Choosing Sure restarts initServerConnect. Cancel has no listener, so nothing further
		// happens.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Util.showAlertDialog(context, "Warn",
						"Wether to reconnect server?", "Sure", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								initServerConnect();
								dialog.dismiss();
							}
						}, "Cancel", null);
			}
		});
	}
	
	
	/**
	 * initView is empty here, so these callbacks change the screen only in subclasses that
	 * override it.
	 */
	void receiveLoadPhotoSuccess(Message msg){
		initView();
	}
	void receiveLoadPhotoFail(Message msg){
		
	}
	void receiveUploadPhotoSuccess(Message msg){
		initView();
	}
	void receiveUploadPhotoFail(Message msg){
		
	}
	/**
	 * Releases the command helper's thread and socket and cancels the timeout and the dialog, then
	 * offers a reconnect. This runs from the timer thread, the connect thread and the handler, so
	 * the prompt is shown through runOnUiThread.
	 */
	void receiveE1_connectFail(){
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		// Both branches offer the same reconnect. They differ only in that the no-network dialog
		// has the title "Warn".
		if(!Util.detect(this)){
			notNetWork();
		}else {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Util.showAlertDialog(context, null,
							"Wether to reconnect server?",  "Sure", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									initServerConnect();
									dialog.dismiss();
								}
							}, "Cancel", null);
				}
			});
		}
	}
	void receive03_userLoginSuccessSend04(){
		PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
	}
	/**
	 * In both branches the timeout and the dialog end. initView runs only when GlobalData.infos is
	 * empty.
	 */
	void receiveCMD05(Message msg){
		if(GlobalData.infos.size()> 0){
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelProgressDialog();
		}else{
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelProgressDialog();
			initView();
		}
		
	}
	void receiveCMDFC(){
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
	}
	void receiveCMD25(){
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		initView();
	}
	/**
	 * msg.obj must be a CMDFF_ServerException: any other object throws ClassCastException, and
	 * null fails at ff.code. Each listed code shows the string resource er plus that code. Any
	 * other code, such as 3 or 617, shows othererror.
	 */
	void receiveCMDFF(Message msg){
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		CMDFF_ServerException ff = (CMDFF_ServerException)msg.obj;
		if(ff.code == 1){
			Toast.makeText(context, getRes(R.string.er1), Toast.LENGTH_SHORT).show();
		}else
			if(ff.code == 2){
				Toast.makeText(context, getRes(R.string.er2), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 5){
				Toast.makeText(context, getRes(R.string.er5), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 6){
				Toast.makeText(context, getRes(R.string.er6), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 7){
				Toast.makeText(context, getRes(R.string.er7), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 8){
				Toast.makeText(context, getRes(R.string.er8), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 10){
				Toast.makeText(context, getRes(R.string.er10), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 101){
				Toast.makeText(context, getRes(R.string.er101), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 102){
				Toast.makeText(context, getRes(R.string.er102), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 104){
				Toast.makeText(context, getRes(R.string.er104), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 105){
				Toast.makeText(context, getRes(R.string.er105), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 106){
				Toast.makeText(context, getRes(R.string.er106), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 107){
				Toast.makeText(context, getRes(R.string.er107), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 108){
				Toast.makeText(context, getRes(R.string.er108), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 109){
				Toast.makeText(context, getRes(R.string.er109), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 110){
				Toast.makeText(context, getRes(R.string.er110), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 111){
				Toast.makeText(context, getRes(R.string.er111), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 112){
				Toast.makeText(context, getRes(R.string.er112), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 516){
				Toast.makeText(context, getRes(R.string.er516), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 601){
				Toast.makeText(context, getRes(R.string.er601), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 602){
				Toast.makeText(context, getRes(R.string.er602), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 603){
				Toast.makeText(context, getRes(R.string.er603), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 604){
				Toast.makeText(context, getRes(R.string.er604), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 605){
				Toast.makeText(context, getRes(R.string.er605), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 606){
				Toast.makeText(context, getRes(R.string.er606), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 607){
				Toast.makeText(context, getRes(R.string.er607), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 608){
				Toast.makeText(context, getRes(R.string.er608), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 609){
				Toast.makeText(context, getRes(R.string.er609), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 610){
				Toast.makeText(context, getRes(R.string.er610), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 611){
				Toast.makeText(context, getRes(R.string.er611), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 612){
				Toast.makeText(context, getRes(R.string.er612), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 613){
				Toast.makeText(context, getRes(R.string.er613), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 614){
				Toast.makeText(context, getRes(R.string.er614), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 615){
				Toast.makeText(context, getRes(R.string.er615), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 616){
				Toast.makeText(context, getRes(R.string.er616), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 620){
				Toast.makeText(context, getRes(R.string.er620), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 621){
				Toast.makeText(context, getRes(R.string.er621), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 622){
				Toast.makeText(context, getRes(R.string.er622), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 623){
				Toast.makeText(context, getRes(R.string.er623), Toast.LENGTH_SHORT).show();
			}else if(ff.code == 624){
				Toast.makeText(context, getRes(R.string.er624), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, getRes(R.string.othererror), Toast.LENGTH_SHORT).show();
			}
	}
	/**
	 * communication thread to server, retried up to three times
	 */
 	class Connect2ServerThread extends Thread{
		/**
		 * Set from the UI side by initServerConnect. The loop checks it before each attempt, and
		 * the check after the loop reads it again.
		 */
		public boolean isStop = false;
		
		@Override
		public void run() {
			// count goes up only after a sleep completes. An interrupted sleep adds nothing, but
			// the loop still exits because isStop was set before the interrupt.
			int count=0;
			while(count < 3 && !isStop){
				try {
					// Each attempt releases the previous thread and socket, then connects to
					// PublicCmdHelper.host and port.
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					PublicCmdHelper.getInstance().initConnected(PublicCmdHelper.host, PublicCmdHelper.port);
					
					// On success the method returns and leaves the timer running. A reply handler
					// such as receiveCMD05 or receiveCMDFF cancels it later.
					return;
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// Three failed attempts therefore wait at least 6 seconds in total, plus
						// the time spent connecting.
						Thread.sleep(2000);
						count++;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				
			}
			
			// Reached only after three failed attempts or once isStop was set. A stopped thread
			// leaves the timer and the dialog to the attempt that replaced it.
			if(!isStop) {
				TimerTaskHelper.getInstance().cancelTimer();
				Util.cancelProgressDialog();
				receiveE1_connectFail();
			}
		}
	}
}
