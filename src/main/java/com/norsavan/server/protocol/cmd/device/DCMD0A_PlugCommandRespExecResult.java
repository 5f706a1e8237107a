/*
 * Handles command 0x0A, an execution result reported by a device: a 7-byte SN, an onLine byte and
 * a length-prefixed status. It uses the same frame as the add and delete replies, with onLine at
 * byte 8 where they hold result. Byte 9 is the status length L, and the status starts at byte 10.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DCMD0A_PlugCommandRespExecResult extends DeviceClientCommand {

    public static final byte Command = 0x0A;

    public byte[] SN;   // SN - 设备SN号，7个字节
    public byte onLine; // onLine - 设备是否在线
    public byte[] status; // status - 状态字节，是一个byte数组

    public DCMD0A_PlugCommandRespExecResult() {
        this.CMDByte = Command;
    }

    public DCMD0A_PlugCommandRespExecResult(byte[] SN, byte onLine, byte[] status) {
        this.CMDByte = Command;
        this.SN = SN;
        this.onLine = onLine;
        this.status = status;
    }

    @Override
    public DeviceClientCommand fromBytes(byte[] bytes) throws CommandException {
        // 10 bytes reach exactly the length byte, so an empty status is a valid frame.
        if (bytes == null || bytes.length < 10) {
            throw new CommandException(-4, ErrorCode.getErrMsg(-4));
        }

        this.CMDByte = bytes[0];
        this.SN = ProtocolUtil.subData(bytes, 1, 7);

        int offset = 1 + SN.length;
        onLine = bytes[offset];

        offset += 1;
        int length = ProtocolUtil.readByte(bytes[offset]);
        // Equivalent to L <= bytes.length - 10. With 15 bytes, L from 0 to 5 is accepted and 6
        // fails with -4; anything after the L status bytes is left unread.
        if (length <= bytes.length - 3 - SN.length) {
            offset += 1;
            status = ProtocolUtil.subData(bytes, offset, length);
        } else {
            // error
            throw new CommandException(-4, ErrorCode.getErrMsg(-4));
        }

        return this;
    }

    @Override
    public byte[] getBytes() throws IOException, CommandException {
        checkParam(SN);
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(CMDByte);
        baos.write(SN);
        baos.write(onLine);
        // getBytes checks only SN. The prefix written here is the low 8 bits of status.length, so
        // it equals the length only for statuses of up to 255 bytes.
        baos.write(status.length);
        baos.write(status);

        baos.flush();
        data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {

        }
        return data;
    }

    private void checkParam(byte[] SN) throws CommandException {
        int length = 7;
        if (!ProtocolUtil.checkBytesLength(SN, length)) {
            if (LogUtil.debug(1)) {
                LogUtil.log(String.format("SN参数出错，长度应该为%d，实际长度为%d\n", length, SN.length), 1);
            }
            if (LogUtil.debug(1)) {
                LogUtil.log(ProtocolUtil.byte2Hex(SN), 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }
    }
}
