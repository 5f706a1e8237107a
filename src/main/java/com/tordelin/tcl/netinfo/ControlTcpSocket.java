/*
 * Keeps one shared TCP connection to port 50000 on a settable host and moves bytes both ways on
 * background threads. sendMessage hands bytes to a SendThread, which opens the socket on its first
 * run, starts a ReceiveThread, writes any pending bytes and then checks for more every 10 ms. The
 * ReceiveThread posts each chunk it reads to the handler as hex text. Both threads and callers
 * share socket, the streams and the two stop flags. stopSocket tears all of them down, and the
 * next sendMessage starts over.
 */
package com.tordelin.tcl.netinfo;

import android.os.Handler;
import android.os.Message;

import com.hx.iproled.network.MessageElementSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ControlTcpSocket {

	private String host = "";
	private Socket socket;

	private BufferedInputStream inputStream;
	private BufferedOutputStream outputStream;

	private ReceiveThread receiveThread;
	private SendThread sendThread;
	public boolean isReceiveStop;
	private boolean isSendStop;
	private Handler handler;

	private static final int port = 50000;
	public static ControlTcpSocket instance;
	
	

	private ControlTcpSocket() {
	}

	public static ControlTcpSocket getInstance() {
		if (instance == null) {
			instance = new ControlTcpSocket();
		}

		return instance;
	}

	/**
	 * A new host closes the old connection, then sends an empty array, which only starts a
	 * SendThread that connects to the new host. Passing the current host does nothing.
	 */
	public void setHost(String host) {
		if (!this.host.equals(host)) {
			this.stopSocket();
			this.host = host;
			sendMessage(new byte[] {});
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * While a SendThread runs, the bytes replace whatever it has not yet written, so two calls
	 * before a write keep only the second array.
	 */
	public void sendMessage(byte[] bytes) {
		try {
			if (sendThread == null) {
				this.isSendStop = false;
				sendThread = new SendThread();
				sendThread.setBytes(bytes);
				sendThread.start();
			} else {
				sendThread.setBytes(bytes);
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.isReceiveStop = true;
				this.isSendStop = true;
				if (sendThread != null) {
					sendThread.interrupt();
					sendThread = null;
				}
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	class SendThread extends Thread {
		byte[] bytes;

		public void setBytes(byte[] bytes) {
			this.bytes = bytes;
		}

		@Override
		public void run() {
			super.run();
			// The socket is made only when none exists, so a SendThread started after stopSocket
			// connects afresh. A failed connect leaves an unconnected socket, which the loop then
			// closes through stopSocket before it exits.
			if (socket == null) {
				socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(host, port));

					if (receiveThread == null) {
						isReceiveStop = false;
						receiveThread = new ReceiveThread();
						receiveThread.start();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			while (true) {
				if (interrupted() || isSendStop || socket == null) {
					break;
				}
				if (!socket.isConnected() || socket.isClosed()) {
					stopSocket();
				} else {
					// A stopped receive side means the connection is gone. Drop it and hand the
					// pending bytes to a new SendThread, which reconnects; this one ends.
					if (isReceiveStop) {
						stopSocket();
						sendMessage(bytes);
						break;
					}
					try {
						// An empty array means nothing is pending.
						if (bytes.length == 0) {
							sleep(10);
						} else {
							if (receiveThread == null) {
								isReceiveStop = false;
								receiveThread = new ReceiveThread();
								receiveThread.start();
							}
							outputStream = new BufferedOutputStream(
									socket.getOutputStream());
							System.out.println("sendbytes:"
									+ bytesToHexString(bytes));
							outputStream.write(bytes);
							outputStream.flush();
							// Clearing bytes after the flush marks the write done, so later passes
							// idle until sendMessage sets new bytes.
							bytes = new byte[] {};
						}
					} catch (IOException e) {
						// stopSocket clears sendThread, so the sendMessage that follows starts a
						// new SendThread that reconnects and retries the same bytes. Meanwhile
						// this thread, interrupted by stopSocket, leaves its loop.
						stopSocket();
						sendMessage(bytes);
						e.printStackTrace();
					} catch (InterruptedException e) {
						// Only stopSocket interrupts a send thread, and it has already let it go.
						break;
					}

				}
			}
		}

	}

	/**
	 * Reads up to 1024 bytes at a time and posts each chunk to the handler as an uppercase hex
	 * string in obj, with arg1 set to CONTROL_SUCCESS.
	 */
	class ReceiveThread extends Thread {
		@Override
		public void run() {
			while (true) {
				if (interrupted() || isReceiveStop || socket == null) {
					break;
				}
				if (socket.isConnected()) {
					try {
						// 获取输入流，读取信息
						// One stream per connection, so the bytes it buffers beyond this read
						// are read next time.
						if (inputStream == null)
							inputStream = new BufferedInputStream(
									socket.getInputStream());
						byte[] receives = new byte[1024];
						// read blocks until data arrives or the peer closes. A result of -1 means
						// the peer closed, and stopSocket then sets isReceiveStop, which ends this
						// loop.
						int len = inputStream.read(receives);
						if (len != -1) {
							byte[] bytes = new byte[len];
							for (int i = 0; i < bytes.length; i++) {
								bytes[i] = receives[i];
							}
							Message msg = new Message();
							System.out.println("recevice:"
									+ bytesToHexString(bytes));
							// For example, the bytes 0x0A and 0xFF arrive as the string "0AFF".
							msg.obj = bytesToHexString(bytes);
							msg.arg1 = MessageElementSet.CONTROL_SUCCESS;
							handler.sendMessage(msg);
						} else {
							stopSocket();
						}

					} catch (IOException e) {
						stopSocket();
						e.printStackTrace();
					} catch (NullPointerException e) {
						// With no handler set, handler.sendMessage throws NullPointerException,
						// and the connection is dropped here.
						stopSocket();
					}
				}
			}
			super.run();
		}
	}

	public boolean isConnected() {
		return socket == null ? false : socket.isConnected();
	}

	/**
	 * Each flag is set before its interrupt, so a woken thread sees the stop. Nulling the thread
	 * fields lets the next sendMessage build new ones. The finally block clears socket even when a
	 * close throws.
	 */
	public void stopSocket() {
		if (receiveThread != null) {
			isReceiveStop = true;
			receiveThread.interrupt();
			receiveThread = null;
		}

		if (sendThread != null) {
			isSendStop = true;
			sendThread.interrupt();
			sendThread = null;
		}
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			socket = null;
		}
	}

	/**
	 * bytes转换成大写十六进制字符串，src 为空时返回 null
	 */
	public String bytesToHexString(byte[] src) {
		// Each byte is masked to 0–255 and padded to two digits, then uppercased: {0x05, 0xAB}
		// gives "05AB". A null or empty array returns null, not "".
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}
}
