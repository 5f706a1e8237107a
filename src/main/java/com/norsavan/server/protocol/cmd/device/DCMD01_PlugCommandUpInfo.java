/*
 * Builds and parses command 0x01, in which a device reports its MAC, terminal type, 4-byte network
 * address, router MAC and a center flag. On the wire, byte 0 is the command, bytes 1-6 the MAC,
 * byte 7 the type, bytes 8-11 deviceIP, bytes 12-17 routeMAC, and an optional byte 18 holds
 * centerFlag. fromBytes walks this layout with a running offset. getBytes checks the three array
 * lengths before it writes the same fields in the same order.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DCMD01_PlugCommandUpInfo extends DeviceClientCommand {

    public static final byte Command = 0x01;

    public byte centerFlag = 0x01; // 主页面标识, byte 1，默认1
    public byte[] MAC;       // MAC - MAC地址，6个字节
    public byte type;        // type - 终端类型
    public byte[] deviceIP;  // deviceIP - 网络地址
    public byte[] routeMAC;  // routeMAC - 路由MAC地址，6个字节

    public DCMD01_PlugCommandUpInfo() {
        this.CMDByte = Command;
    }

    public DCMD01_PlugCommandUpInfo(byte[] MAC, byte type, byte[] deviceIP, byte[] routeMAC) {
        this.CMDByte = Command;
        this.MAC = MAC;
        this.type = type;
        this.deviceIP = deviceIP;
        this.routeMAC = routeMAC;
    }

    @Override
    public DeviceClientCommand fromBytes(byte[] bytes) throws CommandException {
        // 18 is the fixed part: 1 command byte + 6 MAC + 1 type + 4 deviceIP + 6 routeMAC. Shorter
        // input fails with error -4.
        if (bytes == null || bytes.length < 18) {
            throw new CommandException(-4, ErrorCode.getErrMsg(-4));
        }
        // The command byte is taken from the data as it is, so a parsed object reports whatever
        // byte came first.
        this.CMDByte = bytes[0];
        this.MAC = ProtocolUtil.subData(bytes, 1, 6);

        // With a 6-byte MAC the offset is 7 for type, then 8 for deviceIP and 12 for routeMAC.
        int offset = 1 + MAC.length;
        this.type = bytes[offset];

        offset += 1;
        deviceIP = ProtocolUtil.subData(bytes, offset, 4);

        offset += deviceIP.length;
        routeMAC = ProtocolUtil.subData(bytes, offset, 6);

        // The flag is byte 18, after routeMAC. If it is missing, the field becomes 0, not the
        // default 1.
        if (bytes.length >= 19) { // centerFlag is an optional trailing byte
            this.centerFlag = bytes[18];
        } else {
            this.centerFlag = 0;
        }

        return this;
    }

    @Override
    public byte[] getBytes() throws IOException, CommandException {
        checkParam(MAC, type, deviceIP, routeMAC);
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(CMDByte);
        baos.write(MAC);
        baos.write(type);
        baos.write(deviceIP);
        baos.write(routeMAC);
        // centerFlag is always written, so the output is 19 bytes; an 18-byte input parsed by
        // fromBytes serializes back to 19 bytes with a trailing 0.
        baos.write(centerFlag);
        baos.flush();
        data = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the swallowed exception cannot lose
        // data already taken by toByteArray.
        try {
            baos.close();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Checks MAC for 6 bytes, deviceIP for 4 and routeMAC for 6, in that order, and throws error
     * -3 at the first mismatch. The type argument is not checked.
     */
    private void checkParam(byte[] MAC, byte type, byte[] deviceIP, byte[] routeMAC) throws CommandException {
        int length = 6;
        if (!ProtocolUtil.checkBytesLength(MAC, length)) {
            if (LogUtil.debug(1)) {
                LogUtil.log(String.format("MAC参数出错，长度应该为%d，实际长度为%d\n", length, MAC.length), 1);
            }
            if (LogUtil.debug(1)) {
                LogUtil.log(ProtocolUtil.byte2Hex(MAC), 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }

        length = 4;
        if (!ProtocolUtil.checkBytesLength(deviceIP, length)) {
            if (LogUtil.debug(1)) {
                LogUtil.log(String.format("deviceIP参数出错，长度应该为%d，实际长度为%d\n", length, deviceIP.length), 1);
            }
            if (LogUtil.debug(1)) {
                LogUtil.log(ProtocolUtil.byte2Hex(deviceIP), 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }

        length = 6;
        if (!ProtocolUtil.checkBytesLength(routeMAC, length)) {
            if (LogUtil.debug(1)) {
                LogUtil.log(String.format("routeMAC参数出错，长度应该为%d，实际长度为%d\n", length, routeMAC.length), 1);
            }
            if (LogUtil.debug(1)) {
                LogUtil.log(ProtocolUtil.byte2Hex(routeMAC), 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }
    }
}
