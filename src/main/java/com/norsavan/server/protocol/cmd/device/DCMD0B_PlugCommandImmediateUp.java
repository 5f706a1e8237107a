package com.norsavan.server.protocol.cmd.device;

/**
 * The device's unasked state report. Same layout as DCMD0A: [0] command, [1..7] SN, [8] onLine,
 * [9] status length, [10..] status bytes.
 */
public class DCMD0B_PlugCommandImmediateUp extends DCMD0A_PlugCommandRespExecResult {

    public static final byte Command = 0x0B;

    public DCMD0B_PlugCommandImmediateUp() {
        this.CMDByte = Command;
    }

    public DCMD0B_PlugCommandImmediateUp(byte[] SN, byte onLine, byte[] status) {
        this.CMDByte = Command;
        this.SN = SN;
        this.onLine = onLine;
        this.status = status;
    }
}
