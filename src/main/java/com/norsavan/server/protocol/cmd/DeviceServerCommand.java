/*
 * Narrows the return types of setParameter and fromBytes to DeviceServerCommand, so calls on
 * server-side commands chain without casts.
 */
package com.norsavan.server.protocol.cmd;

import com.norsavan.protocol.exception.CommandException;

public abstract class DeviceServerCommand extends BaseCommand {

    @Override
    public DeviceServerCommand setParameter(byte ver, byte[] SerNo, byte[] checkSum) throws CommandException {
        super.setParameter(ver, SerNo, checkSum);
        return this;
    }

    @Override
    public abstract DeviceServerCommand fromBytes(byte[] bytes) throws CommandException;
}
