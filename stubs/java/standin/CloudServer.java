/*
 * Stand-in for the cloud server (a server that commands the lamps, not rebuilt here). It speaks
 * the project's own protocol through the project's own classes: CMDHelper reads the client's
 * commands and CommandFactory encodes the replies, each with the SerNum of its request. Users,
 * their lamps and each lamp's state (LampState) live in memory, seeded from stubs/seed.json.
 * On connect it sends CMD01 with the (empty) protocol key, and a CMDFB every 30 s keeps the
 * connection alive. As CMDHelper parses one stream at a time, a new connection replaces the last.
 *
 * Run: java -cp ... standin.CloudServer  (settings: server.port 220, server.seed stubs/seed.json)
 * Errors it answers with CMDFF: 1 unknown user, 2 wrong password, 5 user exists, 6 unknown device,
 * 7 device already added, 8 not logged in, 9 not a control frame, 10 email does not match,
 * 0 unsupported command.
 */
package standin;

import com.google.gson.reflect.TypeToken;
import com.norsavan.protocol.CMDHelper;
import com.norsavan.protocol.Test;
import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD0A_Register;
import com.norsavan.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.norsavan.protocol.cmd.client.CMD12_ModifyDevice;
import com.norsavan.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD46_ForgetPass;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD47_ServerForgetPassResult;
import com.norsavan.protocol.cmd.server.CMDFB_ServerIdle;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CloudServer {

	static class Account {
		UserInfo info;
		List<TranDevice> devices = new ArrayList<TranDevice>();
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, LampState> lamps = new HashMap<String, LampState>();

	public static void main(String[] args) throws Exception {
		new CloudServer(new FileReader(System.getProperty("server.seed", "stubs/seed.json")))
				.start(Integer.getInteger("server.port", 220));
		Thread.currentThread().join();
	}

	public CloudServer(Reader seed) {
		List<Account> list = ProtocolUtil.getGsonInstance().fromJson(seed, new TypeToken<List<Account>>() {}.getType());
		for (Account account : list) {
			accounts.put(account.info.name, account);
		}
	}

	/** Listens on the loopback address; each connection is served on a thread of its own. */
	public void start(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("CloudServer: listening on port " + port);
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								new Session(socket).serve();
							}
						}).start();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	private LampState lamp(String id) {
		synchronized (lamps) {
			LampState lamp = lamps.get(id);
			if (lamp == null) {
				lamp = new LampState();
				lamps.put(id, lamp);
			}
			return lamp;
		}
	}

	private static String hex(byte[] data) {
		return ProtocolUtil.byte2Hex(data).toUpperCase();
	}

	class Session implements CMDHelper.CommandListener {
		private final Socket socket;
		private OutputStream out;
		private Account account;

		Session(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			Timer keepAlive = new Timer(true);
			try {
				out = socket.getOutputStream();
				// A client starts with the empty key and takes the one CMD01 names. The key is one per
				// JVM, shared with an app running in it, so the stand-in keeps it empty.
				CMDHelper helper = CMDHelper.getInstance();
				helper.key = "";
				helper.setCommandListener(this);
				send(new CMD01_ServerLoginPermit(helper.key, socket.getInetAddress().getHostAddress()), (short) 0);
				keepAlive.schedule(new java.util.TimerTask() {
					@Override
					public void run() {
						send(new CMDFB_ServerIdle(), (short) 0);
					}
				}, 30000, 30000);
				helper.parseCMD(socket.getInputStream());
			} catch (Exception e) {
				System.out.println("CloudServer: connection closed: " + e);
			} finally {
				keepAlive.cancel();
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		private void send(ServerCommand reply, short serNum) {
			reply.SerNum = serNum;
			try {
				synchronized (this) {
					CMDHelper.getInstance().sendCMD(out, reply);
				}
			} catch (IOException e) {
				System.out.println("CloudServer: send failed: " + e);
			}
		}

		@Override
		public void onReceiveCommand(Command cmd) {
			send(answer(cmd), cmd.SerNum);
		}

		private ServerCommand answer(Command cmd) {
			switch (cmd.CMDByte) {
			case CMD02_Login.Command:
				return login((CMD02_Login) cmd);
			case CMD0A_Register.Command:
				return register((CMD0A_Register) cmd);
			case CMD46_ForgetPass.Command:
				return forgetPass((CMD46_ForgetPass) cmd);
			default:
				break;
			}
			if (account == null) {
				return new CMDFF_ServerException(8, "Please log in first");
			}
			switch (cmd.CMDByte) {
			case CMD04_GetAllDeviceList.Command:
				for (TranDevice device : account.devices) {
					device.devdata = hex(lamp(device.id).current());
				}
				return new CMD05_ServerRespondAllDeviceList(new ArrayList<TranDevice>(account.devices));
			case CMD08_ControlDevice.Command:
				return control(((CMD08_ControlDevice) cmd).status);
			case CMD0C_AddMasterDevice.Command:
				return addDevice((CMD0C_AddMasterDevice) cmd);
			case CMD10_DelDevice.Command:
				TranDevice deleted = find(((CMD10_DelDevice) cmd).devid);
				if (deleted == null) {
					return new CMDFF_ServerException(6, "Device does not exist");
				}
				account.devices.remove(deleted);
				return new CMD11_ServerDelDeviceResult(true, deleted);
			case CMD12_ModifyDevice.Command:
				TranDevice modified = ((CMD12_ModifyDevice) cmd).device;
				TranDevice device = find(modified.id);
				if (device == null) {
					return new CMDFF_ServerException(6, "Device does not exist");
				}
				device.name = modified.name;
				device.place = modified.place;
				return new CMD13_ServerModifyDeviceResult(true, device);
			case CMD14_ModifyUserInfo.Command:
				CMD14_ModifyUserInfo cmd14 = (CMD14_ModifyUserInfo) cmd;
				if (cmd14.changepass) {
					if (!account.info.pass.equals(cmd14.oldpass)) {
						return new CMDFF_ServerException(2, "Wrong password");
					}
					account.info.pass = cmd14.info.pass;
				}
				return new CMD15_ServerModifyUserResult(true, publicInfo(account));
			case CMD24_QueryTimer.Command:
				return timers(((CMD24_QueryTimer) cmd).devid);
			default:
				return new CMDFF_ServerException(0, "Unsupported command");
			}
		}

		private ServerCommand login(CMD02_Login cmd) {
			Account found = accounts.get(cmd.username);
			if (found == null) {
				return new CMDFF_ServerException(1, "User does not exist");
			}
			if (!found.info.pass.equals(cmd.password)) {
				return new CMDFF_ServerException(2, "Wrong password");
			}
			account = found;
			return new CMD03_ServerLoginRespond(true, publicInfo(account));
		}

		private ServerCommand register(CMD0A_Register cmd) {
			if (accounts.containsKey(cmd.username)) {
				return new CMDFF_ServerException(5, "User already exists");
			}
			Account created = new Account();
			created.info = new UserInfo(cmd.username, cmd.password, null, cmd.phone, cmd.email, 0, cmd.env);
			accounts.put(cmd.username, created);
			return new CMD0B_ServerRegisterResult(true, publicInfo(created));
		}

		private ServerCommand forgetPass(CMD46_ForgetPass cmd) {
			Account found = accounts.get(cmd.user);
			if (found == null) {
				return new CMDFF_ServerException(1, "User does not exist");
			}
			if (!cmd.email.equals(found.info.email)) {
				return new CMDFF_ServerException(10, "Email does not match");
			}
			System.out.println("CloudServer: the password of " + cmd.user + " would be mailed to " + cmd.email);
			return new CMD47_ServerForgetPassResult(true);
		}

		private ServerCommand control(TranDevice status) {
			TranDevice device = find(status.id);
			if (device == null) {
				return new CMDFF_ServerException(6, "Device does not exist");
			}
			byte[] state = lamp(device.id).apply(Test.hexStr2Str(status.devdata));
			if (state == null) {
				return new CMDFF_ServerException(9, "Not a control frame");
			}
			device.devdata = hex(state);
			return new CMD09_ServerControlResult(device);
		}

		private ServerCommand addDevice(CMD0C_AddMasterDevice cmd) {
			String id = "00" + cmd.mac;
			if (find(id) != null) {
				return new CMDFF_ServerException(7, "Device already added");
			}
			TranDevice device = new TranDevice(id, "", cmd.name, cmd.place, true, hex(lamp(id).current()));
			device.subtype = 10007;
			account.devices.add(device);
			return new CMD0D_ServerAddMasterDeviceResult(true, device);
		}

		private ServerCommand timers(String devid) {
			TranDevice device = find(devid);
			if (device == null) {
				return new CMDFF_ServerException(6, "Device does not exist");
			}
			List<TimerInfo> timers = new ArrayList<TimerInfo>();
			for (int[] timer : lamp(devid).timersOn()) {
				TimerTask task = new TimerTask();
				task.schedid = timer[0] + (timer[1] == 1 ? "-on-" : "-off-") + timer[2];
				task.time = String.format("%02d:%02d", timer[3], timer[4]);
				task.enabled = true;
				timers.add(new TimerInfo(task, device));
			}
			return new CMD25_ServerQueryTimerResult(timers);
		}

		private TranDevice find(String id) {
			for (TranDevice device : account.devices) {
				if (device.id.equals(id)) {
					return device;
				}
			}
			return null;
		}

		private UserInfo publicInfo(Account account) {
			UserInfo info = account.info;
			return new UserInfo(info.name, null, info.id, info.phone, info.email, info.offset, info.env);
		}
	}
}
