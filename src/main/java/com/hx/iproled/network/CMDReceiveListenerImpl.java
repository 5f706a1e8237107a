/*
 * Turns each parsed server command into updates of the shared device list in GlobalData and into
 * Android Messages for every Handler registered in Notification.callbackHandlers. receiveCMD picks
 * a branch by command byte, and each branch posts a MessageElementSet code in Message.arg1,
 * sometimes with a result or payload. Changes to the device list run while holding the
 * GlobalData.infos lock. Connection errors arrive through errorMessage and are posted the same
 * way.
 */
package com.hx.iproled.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.device.TranDevice;
import com.tordelin.tcl.util.GlobalData;

import java.util.List;

public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener {

	@Override
	public void receiveCMD(ServerCommand cmd) {
		// Bytes with no case fall to default, so those commands reach no handler.
		switch (cmd.CMDByte) {
		case 0x01:			
			sendResult2Handler(MessageElementSet.ARG1_1);
			break;
		case 0x03:
			CMD03_ServerLoginRespond cmd03 = (CMD03_ServerLoginRespond) cmd;
			GlobalData.userInfo = cmd03.info;
			// A refused login posts the negated code (-3 rather than 3). The returned user info is
			// stored in either case.
			if (cmd03.result) {
				sendResult2Handler(MessageElementSet.ARG1_3);
			} else {
				sendResult2Handler(-MessageElementSet.ARG1_3);
			}

			break;
		case 0x05:
			CMD05_ServerRespondAllDeviceList cmd05 = (CMD05_ServerRespondAllDeviceList) cmd;
			List<TranDevice> devices = cmd05.deviceList;
			// The list is rebuilt from scratch on each reply, so devices missing from this reply
			// are dropped.
			GlobalData.clearDeviceInfos();
			// keep only devices of subtype GlobalData.type
			for (TranDevice device : devices) {
				if (device.subtype == GlobalData.type)
				{
					GlobalData.addInfo(device);
				}
			}
			sendResult2Handler(MessageElementSet.ARG1_5,-1);
			break;
		case 0x07:
			// A status reply leaves the stored list unchanged. It only posts the index of the
			// matching device as a decimal string in obj, e.g. "2" for the third entry. If no id
			// matches, nothing is posted.
			synchronized (GlobalData.infos) {
				CMD07_ServerRespondDeviceStatus cmd07 = (CMD07_ServerRespondDeviceStatus) cmd;
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).id
							.equals(cmd07.status.id)) {
						sendResult2Handler(MessageElementSet.ARG1_7, i + "");
						break;
					}
				}
			}
			break;
		case 0x47:			
			sendResult2Handler(MessageElementSet.ARG1_47);
			break;
		case 0x09:
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) cmd;
			synchronized (GlobalData.infos) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					TranDevice devInfo = GlobalData.getInfos().get(i);
					if (devInfo.id.equals(cmd09.status.id)) {
						TranDevice tranDevice = cmd09.status;
						
						devInfo.online = tranDevice.online;
						devInfo.devdata = tranDevice.devdata;
						// Removing and re-adding at the same index keeps the updated device in its
						// place.
						GlobalData.getInfos().remove(i);
						GlobalData.getInfos().add(i, devInfo);
						System.out.println("trandevicestate="+tranDevice.devdata);
						break;
					}
				}

				// With isWait3sToFreshView set, ARG1_9 is not posted here and startTimer9 is
				// started instead. Otherwise a pending timer is cancelled and ARG1_9 is posted
				// right away.
				if (PublicCmdHelper.getInstance().isWait3sToFreshView) {
					PublicCmdHelper.getInstance().startTimer9();
				} else {
					PublicCmdHelper.getInstance().cancelTimer9();
					sendResult2Handler(MessageElementSet.ARG1_9);
				}
			}

			break;
		case 0x0B:
			CMD0B_ServerRegisterResult cmd0B = (CMD0B_ServerRegisterResult) cmd;
			sendResult2Handler(MessageElementSet.ARG1_0B, cmd0B.result);
			break;
		case 0x0D:
			CMD0D_ServerAddMasterDeviceResult cmd0D = (CMD0D_ServerAddMasterDeviceResult) cmd;
			sendResult2Handler(MessageElementSet.ARG1_0D, cmd0D.result);
			break;
		case 0x0F:
			synchronized (GlobalData.infos) {
				CMD0F_ServerAddSlaveDeviceResult cmd0F = (CMD0F_ServerAddSlaveDeviceResult) cmd;
				sendResult2Handler(MessageElementSet.ARG1_0F, cmd0F.result);
			}
			break;
		case 0x11:
			synchronized (GlobalData.infos) {
				CMD11_ServerDelDeviceResult cmd11 = (CMD11_ServerDelDeviceResult) cmd;
				// Only a successful delete removes the entry, but the result is posted either way.
				if (cmd11.result) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).id
								.equals(cmd11.status.id)) {
							GlobalData.removeInfos(i);
							break;
						}
					}
				}
				sendResult2Handler(MessageElementSet.ARG1_11, cmd11.result);
			}
			break;
		case 0x13:
			synchronized (GlobalData.infos) {
				CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) cmd;
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).id
							.equals(cmd13.status.id)) {
						// The server's copy replaces the stored device at the same index. If no id
						// matches, no message is posted.
						GlobalData.removeInfos(i);
						GlobalData.infos.add(i, cmd13.status);
						sendResult2Handler(MessageElementSet.ARG1_13,
								cmd13.result);
						break;
					}
				}
			}
			break;
		case 0x15:
			sendResult2Handler(MessageElementSet.ARG1_15, cmd);
			break;
		// CMDByte is a signed byte, so 0xFC (252 as an int) must be cast to match it. The cast
		// gives -4.
		case (byte) 0xFC:
			CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) cmd;
			synchronized (GlobalData.infos) {
				// Each listed device updates the first stored entry with the same id, and
				// unmatched devices are ignored. A single ARG1_FC follows once all of them are
				// processed.
				for (TranDevice info : cmdfc.deviceList) {
					for (int i=0;i<GlobalData.getInfos().size() ; i++) {
						TranDevice devInfo = GlobalData.getInfos().get(i);
						if (devInfo.id.equals(info.id)) {
							devInfo.online = info.online;
							devInfo.devdata = info.devdata;
							devInfo.netinfo = info.netinfo;
							GlobalData.getInfos().remove(i);
							GlobalData.getInfos().add(i, devInfo);
							break;
						}
					}
				}
				
				sendResult2Handler(MessageElementSet.ARG1_FC);		
			}

			break;		
		case (byte) 0xFF:
			// The whole exception command goes to handlers as obj.
			CMDFF_ServerException cmdff = (CMDFF_ServerException) cmd;
			sendResult2Handler(MessageElementSet.ARG1_FF, cmdff);
			break;
		default:
			break;
		}
	}

	private void sendResult2Handler(int arg1) {
		// Each handler gets a new Message, because Android refuses to queue one Message object
		// that is already in use.
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message message = new Message();
			message.arg1 = arg1;
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(message);
		}
	}

	private void sendResult2Handler(int arg1, Object obj) {
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message message = new Message();
			message.arg1 = arg1;
			message.obj = obj;
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(message);
		}
	}
	
	private void sendResult2Handler(int arg1, int arg2) {
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message message = new Message();
			message.arg1 = arg1;
			message.arg2 = arg2;
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Only the device-list reply uses this overload.
	 */
	private void sendResult2Handler(int arg1, int arg2,Object obj) {
		for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
			Message message = new Message();
			message.arg1 = arg1;
			message.arg2 = arg2;
			message.obj = obj;
			System.out.println("obj: " +message.obj);
			Handler handler = Notification.callbackHandlers.get(i);
			handler.sendMessage(message);
		}
	}

	@Override
	public void errorMessage(int arg1) {
		// The arg1 passed in is ignored, and every error is posted as ARG1_E1.
		sendResult2Handler(MessageElementSet.ARG1_E1);
	}

	public static void logPrint(String msg, char showlevel) {
		String TAG = "CMDReceiveListenerImpl";
		switch (showlevel) {
		case 'v':
			Log.v(TAG, msg);
			break;
		case 'd':
			Log.d(TAG, msg);
			break;
		case 'i':
			Log.i(TAG, msg);
			break;
		case 'w':
			Log.w(TAG, msg);
			break;
		case 'e':
			Log.e(TAG, msg);
			break;
		// Unknown level characters fall back to info level.
		default: // 如果没有则默认情况下打印出来
			Log.i(TAG, msg);
		}
	}

}
