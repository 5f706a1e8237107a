/*
 * Manual driver for the client protocol over a real socket. client connects to a host on port 220,
 * installs a ClientCMDHelper listener and only then starts ReadThread, which feeds the socket
 * stream into parseCMD. The listener runs a login conversation step by step: a login permit stores
 * its key on CMDHelper and sends a login, a login response asks for the device list, the device
 * list triggers a timer query for the first device, and a server exception prints its info. Each
 * reply is written on a new thread so that the parsing thread, which runs the listener, returns at
 * once. The static helpers decode a fixed hex capture and read a serial from raw bytes.
 */
package com.norsavan.protocol;

import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.CommandFactory;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.TranDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Iterator;

public class Test {
	Socket socket;

	public static void main(String[] args) throws Exception {
		Test test = new Test();
		test.client();
	}

	/**
	 * Decodes a fixed hex capture into bytes and parses it as a client command, then prints the
	 * result.
	 */
	private static void t() throws Exception {
		String hexString = "AAAA004D000000AD9B1637817C791F8B0800000000000003AB564A2FCA2F2DF04C51B2523234323150D28108F825E6A602854C5ECED8FF62FD96171BA600D1B38EFD4AB500FD4A7D4631000000";


		byte[] data = hexStr2Str(hexString);

		Command cmd = CommandFactory.getInstance().parseClientCMD(data);
		System.err.println(cmd);
	}

	/**
	 * Each pair of hex digits becomes one byte, high digit times 16 plus low digit. For example,
	 * "AB" gives 10*16+11 = 171, stored as byte -85. Only uppercase digits are in the lookup
	 * string, and an odd final character is dropped because the length is halved with integer
	 * division.
	 */
	public static byte[] hexStr2Str(String hexStr) {
		String str ="0123456789ABCDEF";
		char[] hexs = hexStr.toCharArray();
		byte[] bytes = new byte[hexStr.length()/2];
		int n;
		
		for (int i = 0; i < bytes.length; i++) {
			n = str.indexOf(hexs[2*i]) * 16;
			n += str.indexOf(hexs[2*i+1]);
			bytes[i] = (byte) (n & 0xff);
		}
		return bytes;
	}

	private void test3() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				client();
			}
		}).start();
	}

	/**
	 * The listener is installed before the read thread starts, so the first server packet already
	 * has a handler. If the connection fails, the exception is printed and no read thread starts.
	 */
	private void client() {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(System.getProperty("server.host", "203.0.113.10"), 220));

			initClientCMDHelper();

			startReadThread(socket.getInputStream());
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initClientCMDHelper() {
		final CMDHelper helper = CMDHelper.getInstance();
		// Reset here and later replaced by the key carried in the login permit.
		helper.key = "";
		final ClientCMDHelper list = ClientCMDHelper.getInstance();
		list.setCommandListener(new ClientCMDHelper.CommandListener() {

			@Override
			public void onReceiveCommand(ServerCommand cmd) {
				// Dispatches on the command byte. Each cast relies on CommandFactory returning the
				// class that matches that byte.
				switch (cmd.CMDByte) {
				case CMD49_ServerRegisterWithMethodResult.Command:
					
					CMD49_ServerRegisterWithMethodResult cmd49=(CMD49_ServerRegisterWithMethodResult) cmd;
					String token =cmd49.token;
					System.out.println(token);
					break;
				case CMD01_ServerLoginPermit.Command:
					CMD01_ServerLoginPermit cmd01_ServerLoginPermit = (CMD01_ServerLoginPermit) cmd;
					// The key is stored on the CMDHelper singleton before the login command is
					// built and sent.
					helper.key = cmd01_ServerLoginPermit.key;
					
					AppEnv appEnv = new AppEnv("Android%10002", null, 10000, null, null, null, null);
					@SuppressWarnings("unused")
					CMD48_RegisterWithMethod cmd48 = new CMD48_RegisterWithMethod("zh_cn","13900000000%10004","","13900000000","sms");
				
					final CMD02_Login cmd02_Login = new CMD02_Login("13900000000%10007", "PASSWORD", 0, appEnv);
					// Sending on a separate thread keeps the callback short, since it runs on the
					// parsing thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								list.sendCMD(socket.getOutputStream(), cmd02_Login);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
						

					break;
				case CMD03_ServerLoginRespond.Command:
					// Built with no serial set, so sendCMD fills in the serial of this login
					// response.
					CMD04_GetAllDeviceList cmd04_GetAllDeviceList = new CMD04_GetAllDeviceList();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								list.sendCMD(socket.getOutputStream(), cmd04_GetAllDeviceList);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
				
					break;
				case CMD05_ServerRespondAllDeviceList.Command:
					CMD05_ServerRespondAllDeviceList cmd05 = (CMD05_ServerRespondAllDeviceList) cmd;
					Iterator<TranDevice> iterator = cmd05.deviceList.iterator();					
					// An if rather than a loop, so only the first device is queried: a list of
					// three sends one query, and an empty list sends none.
					if (iterator.hasNext()) {						
							Device device = iterator.next();
							if (device instanceof TranDevice) {
								 TranDevice tranDevice = (TranDevice) device;
								final CMD24_QueryTimer cmd24_QueryTimer = new CMD24_QueryTimer(tranDevice.id);		
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											list.sendCMD(socket.getOutputStream(), cmd24_QueryTimer);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						
					}
					break;
				case CMDFF_ServerException.Command:
					CMDFF_ServerException cmdFF = (CMDFF_ServerException) cmd;
					System.out.println(cmdFF.info);
					break;
				default:
					break;
				}

			}
			
		});
	}

	/**
	 * Sends a command through CMDHelper on its own thread, so the caller does not wait on the
	 * socket write.
	 */
	@SuppressWarnings("unused") 
	private static void writeThread(final CMDHelper helper, final Socket socket,
			final ServerCommand cmd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					helper.sendCMD(socket.getOutputStream(), cmd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void startReadThread(InputStream inputStream) {
		ReadThread readThread = new ReadThread(inputStream);
		readThread.start();
	}

	private static void sendDevices(CMDHelper helper, OutputStream os)
			throws IOException {
	}

	/**
	 * Reads a big-endian unsigned 16-bit value from the first two bytes, for example {0x01, 0x02}
	 * gives 258. The input needs at least two bytes.
	 */
	private static int getSerNum(byte[] data) {
		return ((data[0] & 0xff) << 8) | ((data[1]) & 0xff);
	}

	private static void test() {

	}

	/**
	 * Runs parseCMD on the socket stream; the thread ends when parseCMD returns or throws, and an
	 * exception is printed.
	 */
	class ReadThread extends Thread {
		public boolean stop = false;
		private InputStream inputStream;

		public ReadThread(InputStream inputStream) {
			this.inputStream = inputStream;
		}

		public void run() {
			try {
				 ClientCMDHelper helper = ClientCMDHelper.getInstance();
				 // Uses the same singleton whose listener initClientCMDHelper installed.
				 helper.parseCMD(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
				if (stop) {
				}
			}
		}

	}
}
