package com.norsavan.protocol.other;

import com.norsavan.protocol.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Splits a byte stream into packets and hands each to a listener. resolve blocks while reading the
 * stream into a growable buffer; once 7 bytes are in, the first two must each be -86, and bytes 3
 * to 6 give the total packet length, header included. When that many bytes are held they are
 * delivered, and any surplus is parsed again by a recursive call on a byte-array stream that
 * shares the same state. An 18-byte read of all zeros is delivered as an empty packet.
 */
public class ResolvePacketUtil {

    public interface PacketListener {
        void onResolvedPacket(byte[] packet);
    }

    private static final int kLimitSize = 1024 * 256;// 最大256K
    private static final int initialBufferLength = 1024 * 80;

    private PacketListener listener;
    /**
     * Shared by every resolve call: buffer holds idx received bytes, length is the declared packet
     * length or 0 while the header is unread, and needLength caps the next read.
     */
    private byte[] buffer = new byte[initialBufferLength];
    private int length = 0;
    private int idx = 0;
    private int needLength = buffer.length;

    private InputStream is;

    public ResolvePacketUtil(InputStream is) {
        this.is = is;
        clear();
    }

    /**
     * Closes the stream, ignoring any error, and drops the listener so no further packets are
     * delivered.
     */
    public void destroy(){
        try {
            is.close();
        } catch (Exception e) {
        }
        listener = null;
    }

    /**
     * Discards buffered data but keeps a buffer that was grown for a large packet.
     */
    public void clear() {
        length = 0;
        idx = 0;
        needLength = buffer.length;
    }

    public void resolve() throws Exception {
        resolve(is);
    }

    private void resolve(InputStream is) throws Exception {
        int readLength = 0;

        // For the recursive byte-array call, -1 means the surplus is used up; a partial packet
        // stays in buffer and the outer loop keeps reading the live stream into it.
        while ((readLength = is.read(buffer, idx, needLength)) != -1) {
            idx += readLength;

            // 收到18字节、全部为0的数据时，回调一个空包
            boolean isEqualsZero = false;
            // Tested only when exactly 18 bytes are held.
            if (idx == 18) {
                for (int i = 0; i < idx; i++) {
                    if (buffer[i] != 0) {
                        isEqualsZero = false;
                        break;
                    } else {
                        isEqualsZero = true;
                    }
                }
            }

            if (isEqualsZero) {
                byte[] packet = new byte[0];
                clear();
                if (listener != null)
                    listener.onResolvedPacket(packet);
                continue;
            }


            if (length == 0) {
                // 头部不足7个字节时继续等待
                needLength = buffer.length - idx;
                if (idx >= 7) {
                    boolean check = checkHeader(buffer);
                    if (!check) {
                        if (LogUtil.debug(1))
                            LogUtil.log(getClass().getSimpleName() + "Header is illegal, ignore!",1);
                        // A bad header discards everything buffered and reading restarts at index
                        // 0.
                        clear();
                        continue;
                    }
                    // Read little-endian, e.g. {0x20, 0, 0, 0} gives 32.
                    length = ProtocolUtil.readInt(new byte[]{buffer[3],
                            buffer[4], buffer[5], buffer[6]});

                    if (LogUtil.debug(0))
                        LogUtil.log(getClass().getSimpleName() + "Packet's length is : " + length,0);

                    // Zero, negative, or more than 262144 bytes is rejected and the buffered data
                    // dropped.
                    if (length <= 0 || length > kLimitSize) {
                        if (LogUtil.debug(1))
                            LogUtil.log(getClass().getName() + "Packet's length beyond the limit: "
                                            + buffer.length + ", ignore!",3);
                        clear();
                        continue;
                    }

                    // 当前的buffer的大小无法写下所要求的数据，分配一个新的对应大小的缓冲区;
                    if (length > buffer.length) {
                        LogUtil.log(getClass().getName() + "Packet's length beyond the buffer's length: "
                                        + buffer.length + ", allocate new buffer for it."
                                ,3);
                        // The buffer grows to exactly length bytes, keeping what is held; the next
                        // pass sets needLength to length - idx.
                        byte[] tempData = new byte[length];
                        System.arraycopy(buffer, 0, tempData, 0, idx);
                        buffer = null;
                        buffer = tempData;
                        continue; // 继续读取数据
                    }
                }
            }

            if (length > 0) {
                if (idx >= length) {// 不再等待数据，触发接口给客户端进行包处理;

                    if (LogUtil.debug(0))
                        LogUtil.log(getClass().getName() + "Got packet, start parse...",0);

                    // Example: with length 32 and 50 bytes held, bytes 0 to 31 are delivered and
                    // bytes 32 to 49 are parsed again.
                    byte[] packet = ProtocolUtil.subData(buffer, 0, length);
                    if (listener != null)
                        listener.onResolvedPacket(packet);

                    // 多余部分分开重新解析
                    if (idx > length) {
                        int restLength = idx - length;
                        byte[] restData = ProtocolUtil.subData(buffer, length,
                                restLength);
                        clear();
                        // clear runs first so the surplus is parsed as a new packet from index 0.
                        resolve(restData);
                    } else
                        clear();
                } else
                    needLength = length - idx;
            }
        }
    }

    private boolean checkHeader(byte[] data) {
        boolean check = true;
        // Only the first two bytes are checked here.
        if ((data[0] != -86) || (data[1] != -86)) {
            check = false;
            if (LogUtil.debug(1))
                LogUtil.log("Packet header is illegal for :"
                                + ProtocolUtil.byte2Hex(new byte[]{data[0],
                                data[1]})
                        ,1);
        }

        return check;
    }

    /**
     * Wraps the surplus so the stream loop can parse it with the same state.
     */
    private void resolve(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        resolve(bais);
    }

    /**
     * The listener is called on the thread running resolve; with none set, packets are dropped.
     */
    public void setOnResolvedPacketListener(PacketListener listener) {
        this.listener = listener;
    }
}
