/*
 * Client-side counterpart of CMDHelper: it sends ClientCommands, decodes incoming packets as
 * ServerCommands and remembers the serial number of the latest server packet. The read thread
 * writes SerNum in onResolvedPacket, and sending threads read it in sendCMD, so both sides go
 * through lock. A command sent with SerNum 0 takes the stored value. For example, after a server
 * packet with serial 7 arrives, a new command with serial 0 goes out carrying 7, while one already
 * set to 5 keeps 5. Calling parseCMD resets the stored serial to 0 and replaces the resolver.
 */
package com.norsavan.protocol;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.CommandFactory;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.protocol.other.ResolvePacketUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClientCMDHelper implements ResolvePacketUtil.PacketListener {

	/**
	 * Serial of the last server packet that parsed or passed checkData; 0 before any arrives and
	 * after each parseCMD.
	 */
	private short SerNum = 0;

	private static ClientCMDHelper instance;

	private ResolvePacketUtil packetUtil;

	/** 解析完成后用的listener */
	private CommandListener listener;

	/**
	 * Guards SerNum between the parsing thread and any threads that send.
	 */
	private Object lock = new Object();

	public static synchronized ClientCMDHelper getInstance() {
		if (instance == null) {
			instance = new ClientCMDHelper();
			// The global log level is set to 2 only when the instance is first created.
			LogUtil.Default_LogLevel = 2;
		}
		return instance;
	}

	public void sendCMD(OutputStream out, ClientCommand command) throws IOException {
				if (LogUtil.debug(2)) {
					LogUtil.log(getClass().getSimpleName() + "sending " + command.getClass().getSimpleName() + " command", 2);
					LogUtil.log(ProtocolUtil.dumpObjectValue(command), 2);
				}
				// 未指定序列号的指令沿用最近收到的服务器序列号
				synchronized (lock) {
					if (command.SerNum == 0) {
						command.SerNum = SerNum;
					}
				}
				// Encoding happens after the serial is settled, so the command object is final
				// when it is turned into bytes.
				byte[] buffer = CommandFactory.getInstance().getCommandByte(command);
				
				out.write(buffer);
				out.flush();

				if (LogUtil.debug(2)) {
					LogUtil.log(getClass().getSimpleName() + "send " + command.getClass().getSimpleName() + " command successfully", 2);
				}
	}

	/**
	 * 将命令对象转为byte[]
	 */
	public byte[] getCommandBytes(ClientCommand cmd) {
		return CommandFactory.getInstance().getCommandByte(cmd);
	}

	/** 解析服务器端发来的指令 */
	public void parseCMD(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		parseCMD(bais);
	}

	/** 解析服务器端发来的指令 */
	public void parseCMD(InputStream is) throws Exception {

		// Reset so that commands on a new stream do not reuse a serial taken from an earlier
		// stream.
		synchronized (lock) {
			SerNum = 0;
		}
		if (packetUtil != null) {
			packetUtil.destroy();
			packetUtil = null;
		}
		packetUtil = new ResolvePacketUtil(is);
		packetUtil.setOnResolvedPacketListener(this);
		packetUtil.resolve();
	}

	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResolvedPacket(byte[] data) {
		ServerCommand cmd = null;
		try {
			// Any parse exception is swallowed and leaves cmd null, which sends control to the
			// failure branch below.
			cmd = CommandFactory.getInstance().parseServerCMD(data);
		} catch (Exception e) {
		}
		if (cmd != null) {
			synchronized (lock) {
				// Stored before the listener runs, so a reply sent from the callback with serial 0
				// carries this packet's serial.
				SerNum = cmd.SerNum;
			}
			if (LogUtil.debug(2)) {
				LogUtil.log(getClass().getSimpleName() + "read " + cmd.getClass().getSimpleName() + " command success", 2);
				LogUtil.log(ProtocolUtil.dumpObjectValue(cmd), 2);
			}

			if (listener != null) {
				listener.onReceiveCommand(cmd);
			}
		} else {
			if (LogUtil.debug(4)) {
				LogUtil.log(getClass().getSimpleName() + "read command fail", 4);
			}
			
			// 数据校验通过时仍记录其序列号
			if (CommandFactory.getInstance().checkData(data)) {
				short temp = CommandFactory.getInstance().getSerNum(data);
				synchronized (lock) {
					SerNum = temp;
				}
			}
		}
	}

	public interface CommandListener {
		/** 当解析到一条命令时的回调函数，在解析线程中运行，请不要花时间在这个函数上！ */
		void onReceiveCommand(ServerCommand cmd);
	}
}
