/*
 * Encodes and decodes command 0x04, which has no body. fromBytes needs at least one byte and keeps
 * only the first one as CMDByte, ignoring any trailing bytes. getBytes emits that single byte with
 * no parameter check, since there are no fields to validate.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DCMD04_PlugCommandDisconnect extends DeviceClientCommand {

    public static final byte Command = 0x04;

    public DCMD04_PlugCommandDisconnect() {
        this.CMDByte = Command;
    }

    @Override
    public DeviceClientCommand fromBytes(byte[] bytes) throws CommandException {
        if (bytes == null || bytes.length < 1) {
            throw new CommandException(-4, ErrorCode.getErrMsg(-4));
        }

        this.CMDByte = bytes[0];

        return this;
    }

    @Override
    public byte[] getBytes() throws IOException, CommandException {
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(CMDByte);
        baos.flush();
        data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {

        }
        return data;
    }
}
