/*
 * Holds the header fields that every protocol command carries (protocol version, 2-byte serial
 * number, 4-byte checksum and the command byte) and declares the byte conversion that each
 * concrete command implements. Subclasses set CMDByte in their constructors, parse their body in
 * fromBytes and write it in getBytes. setParameter checks both array lengths before it assigns
 * anything, so a rejected call leaves the command unchanged.
 */
package com.norsavan.server.protocol.cmd;

import com.norsavan.protocol.exception.CommandException;
import com.norsavan.protocol.exception.ErrorCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;

import java.io.IOException;

/**
 * Command基类
 *
 */
public abstract class BaseCommand {

    /**
     * Static fields are hidden rather than overridden, so each subclass declares its own Command
     * value and copies it into CMDByte; reading Command through the BaseCommand type gives 0x00.
     */
    public static final byte Command = 0x00;

    public byte protocolVer = 0x00;  // protocolVer - 协议版本
    public byte[] serNo = new byte[2]; // serNo – 命令序列号，2个字节
    public byte[] checkSum = new byte[4]; // checkSum - 校验码，4个字节
    public byte CMDByte = 0x00; // CMDByte代表不同命令字对应的命令行，

    public byte getProtocolVer() {
        return protocolVer;
    }

    public void setProtocolVer(byte protocolVer) {
        this.protocolVer = protocolVer;
    }

    public BaseCommand setParameter(byte ver, byte[] SerNo, byte[] checkSum) throws CommandException {
        checkParam(SerNo, checkSum);
        this.setProtocolVer(ver);
        this.setSerNo(SerNo);
        this.setCheckSum(checkSum);
        return this;
    }

    /**
     * Requires serNo to be exactly 2 bytes and checkSum exactly 4, as judged by
     * ProtocolUtil.checkBytesLength. On the first failure it logs the expected and actual length
     * and the hex bytes when debug level 1 is on, then throws error -3.
     */
    private void checkParam(byte[] serNo, byte[] checkSum) throws CommandException {
        int length = 2;
        if (!ProtocolUtil.checkBytesLength(serNo, length)) {
            if (LogUtil.debug(1)) {
                LogUtil.log(String.format("Parameter serNo error，length should be %d，actual is %d\n", length, serNo.length), 1);
            }
            if (LogUtil.debug(1)) {
                LogUtil.log(ProtocolUtil.byte2Hex(serNo), 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }
        length = 4;
        if (!ProtocolUtil.checkBytesLength(checkSum, length)) {
            if (LogUtil.debug(1)) {
                LogUtil.log(String.format("Parameter checkSum error，length should be %d，actual is %d\n", length, checkSum.length), 1);
            }
            if (LogUtil.debug(1)) {
                LogUtil.log(ProtocolUtil.byte2Hex(checkSum), 1);
            }
            throw new CommandException(-3, ErrorCode.getErrMsg(-3));
        }
    }

    public byte[] getSerNo() {
        return serNo;
    }

    /**
     * Stores the array reference without a length check; only setParameter validates.
     */
    public BaseCommand setSerNo(byte[] serNo) {
        this.serNo = serNo;
        return this;
    }

    public byte[] getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(byte[] checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * custom type of Command convert a byte array to a Command
     *
     * @param data：a byte array of Command
     * @return Command
     * @throws CommandException
     */
    public abstract BaseCommand fromBytes(byte[] data) throws CommandException;

    /**
     * custom type convert to byte array
     *
     * @return byte array
     * @throws IOException
     * @throws CommandException
     */
    public abstract byte[] getBytes() throws IOException, CommandException;
}
