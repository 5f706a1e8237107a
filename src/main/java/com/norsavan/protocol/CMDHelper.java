/*
 * Singleton that turns Command objects into bytes for an output stream and turns an input stream
 * back into Commands. sendCMD encodes through CommandFactory, writes and flushes. parseCMD wraps
 * the stream in a fresh ResolvePacketUtil and registers this object as its packet listener. Each
 * resolved packet returns through onResolvedPacket, is decoded as a client command and is passed
 * to the CommandListener, so the listener should be set before parsing starts.
 */
package com.norsavan.protocol;

import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.CommandFactory;
import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.protocol.other.ResolvePacketUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CMDHelper implements ResolvePacketUtil.PacketListener {

	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static CMDHelper instance;
	
	/**
	 * Public and assigned by callers; no code in this class reads it.
	 */
	public String key;
	
	private ResolvePacketUtil packetUtil;
	/** 解析完成后用的listener */
	private CommandListener listener;
	
	/**
	 * Synchronized so that two threads calling this first at the same time cannot build two
	 * instances.
	 */
	public static synchronized CMDHelper getInstance() {
		if (instance == null) {
			instance = new CMDHelper();
		}
		return instance;
	}
	
	public void sendCMD(OutputStream out, Command command) throws IOException {
		byte[] buffer = CommandFactory.getInstance().getCommandByte(command);
		out.write(buffer);
		out.flush();
		
		LogUtil.log(getClass().getSimpleName()+"sending "+command.getClass().getSimpleName()+" command", 2);
	}
	
	/** 将命令对象转为byte[] */
	public byte[] getCommandBytes(Command cmd) {
		return CommandFactory.getInstance().getCommandByte(cmd);
	}

	/** 解析客户端发来的指令 */
	public void parseCMD(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		parseCMD(bais);
		
		bais.close();
	}
	
	/** 解析客户端发来的指令 */
	public void parseCMD(InputStream is) throws Exception {
		// The previous resolver is destroyed before it is replaced, so at most one resolver held
		// here reports packets to this listener.
		if (packetUtil != null) {
			packetUtil.destroy();
			packetUtil = null;
		}
		
		packetUtil = new ResolvePacketUtil(is);
		packetUtil.setOnResolvedPacketListener(CMDHelper.this);
		packetUtil.clear();
		packetUtil.resolve();
	}
	
	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResolvedPacket(byte[] data) {
		// Only CommandException is caught: a malformed packet is printed and skipped without
		// reaching the listener, while other runtime exceptions propagate to the resolver.
		try {
			Command cmd = CommandFactory.getInstance().parseClientCMD(data);
			// The object dump is built only when level 2 logging is enabled, which avoids the cost
			// otherwise.
			if (LogUtil.debug(2)) {
				LogUtil.log(getClass().getSimpleName()+"read "+cmd.getClass().getSimpleName()+" command success", 2);
                LogUtil.log(ProtocolUtil.dumpObjectValue(cmd), 2);
			}
			
			if (listener != null) {
				listener.onReceiveCommand(cmd);
			}
		} catch (CommandException e) {
			e.printStackTrace();
		}
	}
	
	public interface CommandListener {
		/** 当解析到一条命令时的回调函数，在解析线程中运行，请不要花时间在这个函数上！ */
		public void onReceiveCommand(Command cmd);
	}
}
