/*
 * Stand-in for the LED controller (a device, not rebuilt here), on this machine's loopback
 * address (setting led.host, 127.0.0.1) with the MAC of the setting led.mac.
 * UDP 40000: "iPROLEDMAC" -> "iPROLEDMAC:<mac>", "WIFICONFIG" -> "CONFIG:<mac>", and
 * "SMARTLINK:<ssid>:<password>" from the provisioning stand-in -> "SMARTLINK:<mac>".
 * TCP 50000: reads the 5-, 9- and 11-byte control frames (A5 ... 5A), applies each to the
 * addressed group with LampState and writes that group's 40-byte state frame back in one write.
 *
 * Run: java -cp ... standin.LedController
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LedController {

	private final String mac;
	private final LampState lamp = new LampState();

	public LedController(String mac) {
		this.mac = mac;
	}

	public static void main(String[] args) throws Exception {
		new LedController(System.getProperty("led.mac", "ACCF23A1B2C3"))
				.start(InetAddress.getByName(System.getProperty("led.host", "127.0.0.1")));
		Thread.currentThread().join();
	}

	public void start(InetAddress address) throws IOException {
		final DatagramSocket udp = new DatagramSocket(40000, address);
		final ServerSocket tcp = new ServerSocket(50000, 50, address);
		System.out.println("LedController " + mac + ": listening on " + address.getHostAddress());
		daemon(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[256];
				while (true) {
					try {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						udp.receive(packet);
						String reply = answer(new String(packet.getData(), 0, packet.getLength()));
						if (reply != null) {
							byte[] data = reply.getBytes();
							udp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
						}
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		daemon(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = tcp.accept();
						daemon(new Runnable() {
							@Override
							public void run() {
								control(socket);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
	}

	private String answer(String request) {
		if (request.equals("iPROLEDMAC")) {
			return "iPROLEDMAC:" + mac;
		}
		if (request.equals("WIFICONFIG")) {
			return "CONFIG:" + mac;
		}
		if (request.startsWith("SMARTLINK:")) {
			System.out.println("LedController " + mac + ": joined Wi-Fi " + request.split(":")[1]);
			return "SMARTLINK:" + mac;
		}
		return null;
	}

	private void control(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				if (b != 0xA5) {
					continue;
				}
				byte group = in.readByte();
				byte cmd = in.readByte();
				byte[] frame = new byte[cmd == 8 ? 11 : cmd == 9 ? 9 : 5];
				frame[0] = (byte) 0xA5;
				frame[1] = group;
				frame[2] = cmd;
				in.readFully(frame, 3, frame.length - 3);
				byte[] state = lamp.apply(frame);
				if (state != null) {
					out.write(state);
					out.flush();
				}
			}
		} catch (IOException e) {
			System.out.println("LedController " + mac + ": connection closed: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}
}
