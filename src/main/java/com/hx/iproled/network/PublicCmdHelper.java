/*
 * Keeps one TCP connection to the command server and moves protocol commands over it. A reader
 * thread hands the input stream to ClientCMDHelper, whose listener re-arms a 65-second idle timer,
 * acts on a few server command bytes and passes each command to the registered CMDReceiveListener.
 * sendCmd reconnects when there is no connected socket, then queues each command on one of two
 * WriteThreads that share the socket's output stream; commands matched by isOptimizeCMD go to a
 * second writer that spaces out resends after server error code 40. Sent 0x08 and received 0x09
 * commands feed a periodic task that resends unanswered 0x08 commands.
 */
package com.hx.iproled.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norsavan.protocol.CMDHelper;
import com.norsavan.protocol.ClientCMDHelper;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.tordelin.tcl.util.GlobalData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PublicCmdHelper {

    /**
     * Only passed by sendCmd to initConnected when reconnecting; initConnected takes its endpoint
     * from GlobalData instead.
     */
    static public String host;

    static public int port;

    /**
     * Guards lazy creation of the singleton in getInstance; it is public, so other code can lock
     * on it too.
     */
    static public Object lock = new Object();

    private static PublicCmdHelper instance;

    private CMDReceiveListener cmdlistener;

    private ClientCMDHelper helper;

    private Socket socket;

    private Thread readThread;

    private WriteThread writeThread;

    /**
     * Second writer on the same output stream, fed only by sendCmdBusy with commands accepted by
     * isOptimizeCMD; recreated by initWriteThread.
     */
    private WriteThread busyWriteThread;

    /**
     * One-shot timer re-armed by each received command; if it fires, it tears down the threads and
     * the socket and reports -1.
     */
    private Timer idleTimer;

    /**
     * Online-check task and its timer; both are null while no check runs, and the writer and the
     * 0x09 handler test the task for null before using it.
     */
    private TimerTask2JudgeDeviceOnline tt2judgeDeviceOnline;

    private Timer t2judgeDeviceOnline;

    /**
     * One-shot timer from startTimer9; cancelTimer9 cancels it but leaves it in the field.
     */
    private Timer timer9;

    /**
     * Period in ms of the online-check task.
     */
    private final int TRAVELTIME = 5000;

    /**
     * Whether a received 0x03 may start the online check.
     */
    private boolean is2judgeDeviceOnline = true;

    /**
     * Idle limit in ms: 65 s with no received command closes the connection.
     */
    private int TIMEOUT = 65000;

    private final String TAG = "PublicCmdHelper";

    /**
     * Pause in ms before each 0x08 command is written.
     */
    private final int SEND_CMD8_SLEEP_TIME = 60;
    /**
     * 调用releaseThread后为false，此时下一次读写失败不作为错误上报。
     */
    private boolean readThreadFlag = true;

    /**
     * When true, writers record the isOptimizeCMD command they send and delay it according to
     * busy_time; when false they send at once.
     */
    private boolean isOptimizeBusy = true;

    /**
     * Last optimize command a writer started, which the code-40 handling resends.
     */
    private ClientCommand busy_cmd = null;

    /**
     * Count of code-40 resends of busy_cmd, from 0 to 4.
     */
    private int busy_time = 0;

    /**
     * Cleared on connect, by cancelTimer9 and on each 0xFF error.
     */
    public boolean isWait3sToFreshView = false;

    /**
     * Delay in ms before startTimer9 posts its refresh message.
     */
    private final int FRESH_VIEW_WAIT_TIME = 3000;

    private boolean isLog = true;

    /**
     * 取消2(判断设备是否在线)计时器.
     */
    private void cancelT2judgeDeviceOnline() {
        // Nulling the task is how the writer and the 0x09 handler learn that the check is off.
        if (tt2judgeDeviceOnline != null) {
            tt2judgeDeviceOnline.cancel();
            tt2judgeDeviceOnline = null;
        }
        if (t2judgeDeviceOnline != null) {
            t2judgeDeviceOnline.cancel();
            t2judgeDeviceOnline = null;
        }
    }

    /**
     * open to Judge Device Online
     */
    public void openTimer2judgeDeviceOnline(){
        // Only allows the next 0x03 to start the check; nothing is scheduled here.
        is2judgeDeviceOnline = true;
    }

    /**
     * close to Judge Device Online
     */
    public void closeTimer2judgeDeviceOnline(){
        // Stops a running check first, so pending resends end at once, then blocks restarts.
        cancelT2judgeDeviceOnline();

        is2judgeDeviceOnline = false;
    }

    /**
     * 启动2(判断设备是否在线)计时器.
     */
    private void startT2judgeDeviceOnline() {
        //停止上次
        cancelT2judgeDeviceOnline();

        //启动新的
        t2judgeDeviceOnline = new Timer();
        // A fresh task starts with an empty list, so devices tracked by the previous task are
        // forgotten.
        tt2judgeDeviceOnline = new TimerTask2JudgeDeviceOnline();
        // Runs at once, then every 5000 ms until cancelled.
        t2judgeDeviceOnline.schedule(tt2judgeDeviceOnline, 0, TRAVELTIME);
    }

    public void setMaxTimeReceiveCMDFB(int time) {
    }

    /**
     * Lazily creates the one shared instance under the static lock.
     */
    public static PublicCmdHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PublicCmdHelper();
            }
            return instance;
        }
    }

    /**
     * Overwrites socket, readThread and writeThread without stopping what they held
     * (initWriteThread releases only the busy writer), so sendCmd calls releaseThread and
     * closeSocket first.
     */
    public synchronized void initConnected(String host, int port)
            throws UnknownHostException, IOException {

        // Re-arms error reporting for the new connection.
        readThreadFlag = true;

        //连接
        socket = new Socket();
        // Connects to GlobalData.HOST on GlobalData.PORT; the host and port arguments play no
        // part in the endpoint.
        socket.connect(new InetSocketAddress(GlobalData.HOST, GlobalData.PORT));

        //替换helper中的key
        CMDHelper.getInstance().key = "";

        //客户端读写兼容协议解析帮助类
        initClientCMDHelper();

        //启动读线程
        try {
            // If the input stream can't be obtained, the error is only printed and no reader runs;
            // the writers below still start.
            startReadThread(helper, socket.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        //读写分离 启动写线程
        try {
            // Two writer threads share one output stream. This one takes ordinary commands, and
            // the one from initWriteThread takes commands matched by isOptimizeCMD.
            writeThread = new WriteThread(helper, socket.getOutputStream());
            writeThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // getOutputStream is called outside any try here, so a failure propagates out of
        // initConnected as IOException.
        initWriteThread(helper,socket.getOutputStream());

        isWait3sToFreshView = false;
    }

    private void initClientCMDHelper() {

        // Each connection registers its listener again on the shared ClientCMDHelper instance.
        helper = ClientCMDHelper.getInstance();
        //侦听反馈命令
        helper.setCommandListener(new ClientCMDHelper.CommandListener() {

            @Override
            public void onReceiveCommand(ServerCommand cmd) {

                // Every received command, of any type, moves the idle deadline 65 s forward.
                startIdleTimer();

                switch (cmd.CMDByte) {
                    //在连接成功后会下发01，更新CMDHelper中的key。
                    case 0x01:
                        CMD01_ServerLoginPermit cmd01_ServerLoginPermit = (CMD01_ServerLoginPermit) cmd;
                        CMDHelper cmdHelper = CMDHelper.getInstance();
                        // The login permit's key replaces the empty key set at connect.
                        cmdHelper.key = cmd01_ServerLoginPermit.key;
                        break;

                    //*2(检查是否离线)再点击具体设备的时候才启动;*2(检查是否离线)在返回3的时候再启动
                    case 0x03:
                        // The online check starts only once the server sends 0x03, and each 0x03
                        // restarts it with an empty list.
                        if (is2judgeDeviceOnline) {
                            startT2judgeDeviceOnline();
                        }
                        break;

                    //上报信息
                    case 0x09:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) cmd;
                        if (tt2judgeDeviceOnline != null) {
                            // For a tracked device this updates its entry: the reply time is set,
                            // and needCheck follows the reported online flag, so an offline report
                            // stops resends. For an untracked id, getItemInfo returns an entry
                            // that is not stored.
                            tt2judgeDeviceOnline.getItemInfo(cmd09.status.id).setRec9TimeAndCheckable(System.currentTimeMillis(),cmd09.status.online);
                        }
                        break;

                    case CMDFF_ServerException.Command:
                        isWait3sToFreshView = false;
                        CMDFF_ServerException cmdFF = (CMDFF_ServerException) cmd;

                        //连续轮询指令出错。
                        if(cmdFF.code == 40){
                            try {
                                // A null busy_cmd throws here; the catch prints it, and the error
                                // still goes to the listener.
                                if (isOptimizeCMD(getBusy_cmd().CMDByte)) {

                                    if(getBusy_time() < 4){
                                        sendCmd(getBusy_cmd());
                                        busyTimeIncrease();
                                        return;
                                    }else{
                                        setCmdAndTime(null, 0);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                // Every command not held back by the code-40 resend reaches the outside listener,
                // including 0x01, 0x03 and 0x09.
                if (cmdlistener != null)
                    cmdlistener.receiveCMD(cmd);
            }

        });
    }

    public void setCmdlistener(CMDReceiveListener listener) {
        this.cmdlistener = listener;
    }

    /**
     * Replaces any pending idle deadline with a fresh one.
     */
    private void startIdleTimer() {
        cancelIdleTimer();
        idleTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // releaseThread sets readThreadFlag false, so the reader's failure on the closed
                // stream does not add a second -1.
                releaseThread();
                closeSocket();

                if (cmdlistener != null) {
                    cmdlistener.errorMessage(-1);
                }
            }


        };
        idleTimer.schedule(task, TIMEOUT);

        log("Timer start!");
    }

    /**
     * parseCMD runs the whole read loop on this thread, and the thread ends once it returns or
     * throws.
     */
    private void startReadThread(final ClientCMDHelper helper, final InputStream inputStream) {
        readThread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    helper.parseCMD(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();

                    // A read failure closes the socket and is reported as -1, unless releaseThread
                    // ran first; in that case the flag is just re-armed.
                    closeSocket();

                    if (!readThreadFlag) {
                        readThreadFlag = true;
                    } else {
                        if (cmdlistener != null)
                            cmdlistener.errorMessage(-1);
                    }

                }
            }
        });
        readThread.start();

    }

    /**
     * closeSocket nulls the field, so a closed connection reads false here.
     */
    public boolean isConnected() {
        if (socket != null) {
            return socket.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Send cmd command.
     *
     * @param cmd cmd命令行
     */
    public void sendCmd(final ClientCommand cmd) {

        // With no connected socket, the connection is rebuilt before queuing. If releaseThread
        // left the flag false, this one command is dropped instead and the flag re-armed.
        if (socket == null || (!socket.isConnected())) {

            if (!readThreadFlag) {
                readThreadFlag = true;
                return;
            }

            try {

                releaseThread();
                closeSocket();
                initConnected(host, port);
            } catch (Exception e) {
                // A failed reconnect is reported as -2, unlike the -1 used for a lost connection.
                // If connect itself failed, both writer fields are still null from releaseThread,
                // so the command below is dropped.
                closeSocket();
                if (cmdlistener != null) {
                    cmdlistener.errorMessage(-2);
                }
                e.printStackTrace();
            }
        }

        // Optimize commands take the busy writer; all others take the ordinary writer.
        if(isOptimizeCMD(cmd.CMDByte)){
            sendCmdBusy(cmd);
        }else{
            if (writeThread != null) {

                writeThread.sendCMD(cmd);
            }
        }


    }

    /**
     * Closing the socket makes a read blocked on its stream throw, which ends the reader; nulling
     * the field makes isConnected and sendCmd see no connection.
     */
    public synchronized void closeSocket() {
        cancelIdleTimer();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /**
     * 取消空闲检测.
     */
    private void cancelIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    /**
     * Stops the timers and all three threads but leaves the socket open; the idle task and sendCmd
     * follow it with closeSocket.
     */
    public synchronized void releaseThread() {
        cancelIdleTimer();

        cancelTimer9();

        releaseThreadBusy();

        cancelT2judgeDeviceOnline();

        try {
            if (writeThread != null) {
                // A writer that wakes with a queued command returns on stop before sending it; the
                // interrupt wakes one blocked in wait or sleep.
                writeThread.stop = true;
            }
            writeThread.interrupt();
            writeThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        readThreadFlag = false;
        if (readThread != null) {
            try {
                // An interrupt does not unblock a socket read; the reader ends when closeSocket
                // closes its stream.
                readThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            readThread = null;
        }

    }

    public void cancelTimer9() {
        this.isWait3sToFreshView = false;
        if (timer9 != null) {
            timer9.cancel();
        }
    }

    public void startTimer9() {
        log("start");
        cancelTimer9();
        timer9 = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                log("send cmd09 to view");
                // Handlers are messaged from last to first, each with a new Message carrying only
                // arg1.
                for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
                    Message msg = new Message();
                    msg.arg1 = MessageElementSet.ARG1_9;
                    Handler handler = Notification.callbackHandlers.get(i);
                    handler.sendMessage(msg);
                }
            }
        };
        timer9.schedule(task, FRESH_VIEW_WAIT_TIME);
    }

    /**
     * errorMessage gets -1 for a lost or idle connection and -2 when the reconnect in sendCmd
     * fails.
     */
    public static interface CMDReceiveListener {

        void receiveCMD(ServerCommand cmd);

        void errorMessage(int errorCode);

    }

    /**
     * Drains a FIFO queue onto the shared output stream one command at a time.
     */
    class WriteThread extends Thread {
        /**
         * The synchronized list also serves as the monitor for wait and notifyAll.
         */
        private List<ClientCommand> cmdList = Collections.synchronizedList(new ArrayList<ClientCommand>());
        private OutputStream os;
        public boolean stop = false;

        private ClientCMDHelper helper;

        public WriteThread(ClientCMDHelper helper, OutputStream os) {
            this.helper = helper;
            this.os = os;
        }

        /**
         * The add and the emptiness test in hasCMD both lock this list, so a command added while
         * the writer is about to wait is seen, and no wakeup is lost.
         */
        public void sendCMD(ClientCommand cmd) {
            cmdList.add(cmd);
            synchronized (cmdList) {
                cmdList.notifyAll();
            }
        }

        @Override
        public void run() {

            // interrupted() clears the interrupt status as it tests it, so a pending interrupt
            // ends the loop here.
            while (!interrupted()) {
                try {
                    if (hasCMD()) {

                        if (stop) {
                            return;
                        }

                        // The head is read but kept until it is written, so a command whose write
                        // fails stays queued.
                        ClientCommand cmd = cmdList.get(0);

                        if(isOptimizeBusy){
                            if(isOptimizeCMD(cmd.CMDByte)){
                                setBusy_cmd(cmd);

                                if(getBusy_time() != 0){
                                    try {
                                        // Delay in ms from busy_time: 1 gives 2000, 2 is treated
                                        // as 1 and also gives 2000, 3 gives 4000 and 4 gives 5000.
                                        long t = (getBusy_time() == 2 ? 1:getBusy_time()) * 1000 + 1000 ;

                                        log("busy_count is " + getBusy_time() +"; wait  " + t + "s to send cmd");
                                        Thread.sleep(t);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // Only releaseThread and releaseThreadBusy interrupt a
                                        // writer, so it ends without sending.
                                        return;
                                    }
                                }
                            }else{
                                // An ordinary command resets the retry state shared with the
                                // code-40 handling, in whichever writer carries it.
                                busy_cmd = null;
                                busy_time = 0;
                            }
                        }

                        if(cmd.CMDByte == 0x08){
                            try {
                                //小小休息60毫秒
                                Thread.sleep(SEND_CMD8_SLEEP_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }

                            // Stores the command per device so the online check can resend it;
                            // setSend8TimeAndCmd8 keeps the older send time while no 0x09 has
                            // arrived since.
                            if (tt2judgeDeviceOnline != null) {
                                CMD08_ControlDevice cmd08_ControlDevice = (CMD08_ControlDevice) cmd;
                                InfoOfJudgeDOnline info = tt2judgeDeviceOnline.getItemInfo(cmd08_ControlDevice.status.id);
                                info.setSend8TimeAndCmd8(System.currentTimeMillis(), (CMD08_ControlDevice) cmd);
                                tt2judgeDeviceOnline.addItem(info);
                            }
                        }

                        helper.sendCMD(os, cmd);

                        cmdList.remove(cmd);
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();

                    try {
                        // Setting the interrupt again makes the while test fail, ending the
                        // writer.
                        this.interrupt();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                    // A write failure while the flag is set closes the socket and reports -1;
                    // after releaseThread it only re-arms the flag and exits.
                    if (readThreadFlag) {

                        try {
                            this.interrupt();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        closeSocket();

                        if (cmdlistener != null) {
                            cmdlistener.errorMessage(-1);
                        }
                    } else {
                        readThreadFlag = true;
                        return;
                    }
                }
            }
            cmdList = null;
        }

        /**
         * Returns false even after a wakeup, so run loops and checks again; an interrupt during
         * wait throws out to run.
         */
        private boolean hasCMD() throws InterruptedException {
            if (cmdList.size() > 0) {
                return true;
            } else {

                synchronized (cmdList) {
                    if (cmdList.isEmpty())
                        cmdList.wait();
                }

                return false;
            }
        }
    }

    /**
     * 用于判断设备是否在线类.
     */
    public class TimerTask2JudgeDeviceOnline extends TimerTask {
        private List<InfoOfJudgeDOnline> list = Collections.synchronizedList(new ArrayList<InfoOfJudgeDOnline>());
        /**
         * With longTime 5000 and times 5, a device's 0x08 is resent only within 25 s of the first
         * unanswered send.
         */
        private int longTime = 1000 * 5;
        private int times = 5;

        public TimerTask2JudgeDeviceOnline() {
        }

        /**
         * Linear search by device id; an unknown id gets a new entry that is not added to the
         * list.
         */
        public InfoOfJudgeDOnline getItemInfo(String dId) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceId().equals(dId)) {
                    return list.get(i);
                }
            }
            return new InfoOfJudgeDOnline(dId);
        }

        /**
         * Drops the entry with the same device id before appending, which keeps one entry per
         * device.
         */
        public boolean addItem(InfoOfJudgeDOnline info) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceId().equals(info.getDeviceId())) {
                    list.remove(i);
                }
            }
            return list.add(info);
        }

        public boolean removeOnList(InfoOfJudgeDOnline info) {
            return list.remove(info);
        }

        public boolean removeOnList(String deviceId) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceId().equals(deviceId)) {
                    return list.remove(list.get(i));
                }
            }
            return false;
        }

        public void clearOnList() {
            list.clear();
        }

        @Override
        public void run() {
            for (int i = 0; i < list.size(); i++) {
                try {
                    InfoOfJudgeDOnline info = list.get(i);
                    // Resends when checking is on for the device and its last 0x08 went out after
                    // its last 0x09. Example: 12 s after the first send, 12000 / 5000 = 2 < 5, so
                    // it resends; from 25 s on the quotient is 5 or more and resending stops.
                    if (info.isNeedCheck() && info.getSend8Time() > info.getRec9Time()) {
                        if (isTimeout(info.getSend8Time())) {
                            // The resend passes through the writer's 0x08 path, which keeps the
                            // original send time, so the 25 s window is not extended.
                            sendCmd(info.getCmd8());
                            log("send cmd8 to judge online!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean isTimeout(long l) {
            // -1 means no send has been recorded.
            if (l == -1) return false;

            long i = System.currentTimeMillis();

            // Integer division counts whole 5 s periods since the send.
            int repeat_T = ((int) ((i - l) / longTime));

            log("repeat time:" + repeat_T);

            if (repeat_T < times) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * add judge device online information class
     */
    public class InfoOfJudgeDOnline {
        private String deviceId = null;
        /**
         * -1 in either time means none recorded yet.
         */
        private long send8Time = -1;
        private long rec9Time = -1;
        private CMD08_ControlDevice cmd8 = null;
        /**
         * Stays true until a 0x09 reports the device offline.
         */
        private boolean needCheck = true;

        public InfoOfJudgeDOnline() {
        }

        public InfoOfJudgeDOnline(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public long getSend8Time() {
            return send8Time;
        }

        public void setSend8Time(long send8Time) {
            this.send8Time = send8Time;
        }

        public long getRec9Time() {
            return rec9Time;
        }

        public void setRec9Time(long rec9Time) {
            this.rec9Time = rec9Time;
        }

        public CMD08_ControlDevice getCmd8() {
            return cmd8;
        }

        public void setCmd8(CMD08_ControlDevice cmd8) {
            this.cmd8 = cmd8;
        }

        public boolean isNeedCheck() {
            return needCheck;
        }

        public void setNeedCheck(boolean needCheck) {
            this.needCheck = needCheck;
        }

        public void setRec9TimeAndCheckable(long rec9Time,boolean isCheck) {
            log("setRec9Time:" + rec9Time + "And Checkable:" + (isCheck ? "true":"false"));
            this.rec9Time = rec9Time;
            this.needCheck = isCheck;
        }

        public void setSend8TimeAndCmd8(long send8Time, CMD08_ControlDevice cmd8) {
            log("setSend8Time:" + send8Time + "AndCmd8 id:" + cmd8.status.id);
            // send8Time moves only on the first send or after a reply; repeated unanswered sends
            // keep the first time, which is what isTimeout measures from.
            if (this.rec9Time > this.send8Time || this.send8Time == -1) {
                this.send8Time = send8Time;
            }
            this.cmd8 = cmd8;
        }
    }


    /**
     * Replaces any busy writer with one on the given stream and resets the retry state.
     */
    public void initWriteThread(ClientCMDHelper helper,OutputStream os){
        releaseThreadBusy();
        busyWriteThread = new WriteThread(helper, os);
        busyWriteThread.start();
        busy_cmd = null;
        busy_time = 0;
    }

    /**
     * Commands are dropped while no busy writer exists.
     */
    public void sendCmdBusy(ClientCommand cmd){
        if (busyWriteThread != null) {
            busyWriteThread.sendCMD(cmd);
        }
    }

    /**
     * Sets no stop flag: an interrupt during wait or sleep ends the writer, and one arriving
     * during a write is seen by the loop test after it.
     */
    public void releaseThreadBusy(){

        cancelTimer9();

        try {
            if (busyWriteThread != null) {
                busyWriteThread.interrupt();
            }
            busyWriteThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOptimizeBusy(boolean optimizeBusy) {
        isOptimizeBusy = optimizeBusy;
    }

    public boolean isOptimizeBusy(){
        return isOptimizeBusy;
    }

    public void setCmdAndTime(ClientCommand cmd,int busyCount){
        this.busy_cmd = cmd;
        this.busy_time = busyCount;
    }

    /**
     * The eleven command bytes that use the busy writer, its delay and the code-40 resend.
     */
    public boolean isOptimizeCMD(int CMDByte){
        return CMDByte == 0x0A ||
                CMDByte == 0x0C ||
                CMDByte == 0x0E ||
                CMDByte == 0x10 ||
                CMDByte == 0x58 ||
                CMDByte == 0x60 ||
                CMDByte == 0x62 ||
                CMDByte == 0x64 ||
                CMDByte == 0x66 ||
                CMDByte == 0x68 ||
                CMDByte == 0x6A;
    }

    public void setBusy_cmd(ClientCommand busy_cmd) {
        this.busy_cmd = busy_cmd;
    }

    public ClientCommand getBusy_cmd() {
        return busy_cmd;
    }

    /**
     * Called once per code-40 resend.
     */
    public void busyTimeIncrease() {
        this.busy_time += 1;
    }

    public void setBusy_time(int busy_time) {
        this.busy_time = busy_time;
    }

    public int getBusy_time() {
        return busy_time;
    }

    public void closeLogPrint(){
        isLog = false;
    }

    public void openLogPrint(){
        isLog = true;
    }

    /**
     * Writes to the Android log at info level only while logging is on.
     */
    private void log(String str){
        if(isLog) {
            Log.i(TAG, str);
        }
    }

}
