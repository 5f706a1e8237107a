/*
 * Carries command 0x02, a batch of device state records. fromBytes drops the command byte, cuts
 * the rest into records with splitInfoData and decodes each one through DeviceInfo.fromByte.
 * getBytes writes the command byte, then each record's getByte output back to back. A record is a
 * 9-byte head whose last byte (index 8) holds a name length N, followed by N bytes, so it spans 9
 * + N bytes.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;
import com.norsavan.server.protocol.cmd.object.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DCMD02_PlugCommandUpState extends DeviceClientCommand {

    public static final byte Command = 0x02;

    public List<DeviceInfo> infos;

    public DCMD02_PlugCommandUpState() {
        this.CMDByte = Command;
    }

    public DCMD02_PlugCommandUpState(List<DeviceInfo> infos) {
        this.CMDByte = Command;
        this.infos = infos;
    }

    @Override
    public DeviceClientCommand fromBytes(byte[] bytes) throws CommandException {
        // 10 bytes is the smallest frame: the command byte plus one 9-byte record head with N = 0.
        if (bytes == null || bytes.length < 10) {
            throw new CommandException(-4, ErrorCode.getErrMsg(-4));
        }

        this.CMDByte = bytes[0];

        byte[] data = ProtocolUtil.subData(bytes, 1, bytes.length - 1);

        List<byte[]> infosData = this.splitInfoData(data);
        infos = new ArrayList<>();
        for (byte[] tempData : infosData) {
            DeviceInfo info = new DeviceInfo().fromByte(tempData);
            infos.add(info);
        }

        return this;
    }

    @Override
    public byte[] getBytes() throws IOException, CommandException {
        // A null or empty list is rejected with error -3, so the output always holds at least one
        // record.
        checkParam(infos);
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(this.CMDByte);

        for (DeviceInfo info : infos) {
            baos.write(info.getByte());
        }

        baos.flush();
        data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {

        }
        return data;
    }

    private void checkParam(List<DeviceInfo> infos) throws CommandException {
        if (infos == null || infos.size() == 0) {
            if (LogUtil.debug(1)) {
                LogUtil.log("infos参数没有数据，出错!", 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }
    }

    private List<byte[]> splitInfoData(byte[] data) throws CommandException {
        List<byte[]> infos = new ArrayList<>();
        int start = 0;
        int end = 0;

        // The loop ends through the two breaks, because end is only kept when it is within
        // data.length. Example: 21 bytes with data[8] = 3 and data[20] = 0 give records 0-11 and
        // 12-20; then 0 bytes remain and the loop stops.
        while (end <= data.length) {
            // Parsing stops once fewer than 9 bytes remain.
            if (data.length - start < 9) { // 剩下的不足以计算长度，跳出循环
                break;
            }

            int deviceLength = ProtocolUtil.readByte(data[start + 8]); // 设备名称长度占一个字节，所以设备名最长为255

            end = start + 9 + deviceLength;

            if (end > data.length) { // 数组越界，跳出循环
                break;
            }

            byte[] temp = ProtocolUtil.subData(data, start, end - start);
            infos.add(temp);

            start = end;
        }

        // Leftover bytes that do not form a whole record are dropped without error; the parse
        // fails with -4 only when no record comes out at all.
        if (infos.size() == 0) { // 没有解析出任何数据
            if (LogUtil.debug(1)) {
                LogUtil.log("解析数据，出错!", 1);
            }
            throw new CommandException(-4, ErrorCode.getErrMsg(-4));
        }

        return infos;
    }
}
