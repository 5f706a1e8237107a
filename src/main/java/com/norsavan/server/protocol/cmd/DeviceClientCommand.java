/*
 * Narrows the return types of setParameter and fromBytes to DeviceClientCommand, so calls on
 * device-sent commands chain without casts.
 */
package com.norsavan.server.protocol.cmd;

import com.norsavan.protocol.exception.CommandException;

public abstract class DeviceClientCommand extends BaseCommand {

    @Override
    public DeviceClientCommand setParameter(byte ver, byte[] SerNo, byte[] checkSum) throws CommandException {
        super.setParameter(ver, SerNo, checkSum);
        return this;
    }

    @Override
    public abstract DeviceClientCommand fromBytes(byte[] bytes) throws CommandException;
}
