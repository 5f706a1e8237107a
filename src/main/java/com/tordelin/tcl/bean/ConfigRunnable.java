/*
 * Runs a phone-side Wi-Fi provisioning sequence on its own thread and reports the outcome as a
 * Handler message. run() goes through the steps in order: scan for an SSID starting with
 * AllDatas.deviceWifi, join that open network, wait for a usable network, then send the home Wi-Fi
 * name and password over TcpSocket and poll it for a state and MAC. Each step has its own retry
 * count and sleep, and running out of retries sends an error code and ends run(). start(), stop()
 * and restart() own both the thread and the TcpSocket.
 */
package com.tordelin.tcl.bean;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;

import com.tordelin.tcl.util.TcpSocket;

public class ConfigRunnable implements Runnable {

    /**
     * Checked only once, at the start of run(); after that it decides whether an interrupt is
     * reported, because stop() sets it before interrupting.
     */
    private boolean isStop = false;
    ;
    private String wifi = "";
    private String wifiPwd = "";
    /**
     * Device MAC copied from tcpClient; whether it is non-null at the end of run() decides between
     * SUCCESS_CONFIG and ERROR_READ_DEVICE_MAC.
     */
    private String mac;

    private WifiHandler wifiHandler;
    private Handler handler;


    /**
     * socket 连接状态，为可切换，预留多种连接方式
     */
    public enum TYPE_CLIENT {
        TCP_CLIENT, UDP_CLIENT
    }

    ;

    private TcpSocket tcpClient;

    /**
     * Only TCP_CLIENT has a sending branch in run(); with UDP_CLIENT step five sends nothing and
     * the report depends on mac alone.
     */
    private TYPE_CLIENT socketClient = TYPE_CLIENT.TCP_CLIENT;

    private Thread thread;

    private int CONFIG_STATE;

    final int SLEEP_RE_WAIT_TIME = 3000;    //睡眠间隔，寻找1，2步骤重试间隔
    final int FOUND_RE_TIMES = 3;            //寻找连接最多重试次数
    final int CONNECT_RE_TIMES = 3;            //连接最多重试次数
    final int SLEEP_CHECK_CONNECTED = 2000; //检查是否连接成功时的睡眠间隔
    final int CHECK_TIMES = 20;                //检查设备与手机端的IP连接重试次数
    final int READ_MAC_TIMES = 20;            //读取设备数据重试次数
    final int SLEEP_RE_READ_MAC = 1000;        //读取设备数据时的睡眠时间，读取失败后尝试读取
    final int SEND_INFO_TO_DEVICE_TIMES = 20;//给设备发送WIFI、PWD信息，重试次数
    final int SLEEP_RE_SEND_INFO = 1000;    //给设备发送WIFI、PWD信息失败后睡眠多久进行重试


    public ConfigRunnable(WifiHandler _wifiHandler,
                          Handler _handler,
                          String _wifi,
                          String _wifiPwd,
                          TYPE_CLIENT _client) {
        wifiHandler = _wifiHandler;
        handler = _handler;
        wifi = _wifi;
        wifiPwd = _wifiPwd;
        this.socketClient = _client;

    }

    /**
     * 设置socket连接方式
     *
     * @param _client
     */
    public void setSocketClient(TYPE_CLIENT _client) {
        this.socketClient = _client;
    }

    @Override
    public void run() {
        if (!isStop) {
            try {
                /*****************************************************************************
                 * 第一步，寻找设备，尝试FOUND_RE_TIMES次
                 *****************************************************************************/
                int step1_times = 0;
                // foundDevice() runs up to four times (the first try plus FOUND_RE_TIMES retries),
                // with three 3000 ms sleeps, before ERROR_NO_DEVICE.
                while (!foundDevice()) {
                    if (step1_times >= FOUND_RE_TIMES) {
                        handlerSend(AllDatas.ERROR_NO_DEVICE);
                        return;
                    }
                    Thread.sleep(SLEEP_RE_WAIT_TIME);
                    step1_times++;
                }//end 第一步

                    /*****************************************************************************
                     * 第二步，连接到设备WIFI，尝试CONNECT_RE_TIMES次
                     *****************************************************************************/
                int step2_times = 0;
                while (!changeWIFIConnectToDeviceWIFI()) {
                    if (step2_times >= CONNECT_RE_TIMES) {
                        handlerSend(AllDatas.ERROR_CONNECT_TO_DEVICE);
                        return;
                    }
                    Thread.sleep(SLEEP_RE_WAIT_TIME);
                    step2_times++;
                }//end 第二步

                    /*****************************************************************************
                     * 第三步，检查手机与设备之间的WIFI连接，尝试CHECK_TIMES次
                     *****************************************************************************/
                int step3_times = 0;
                // The do-while always sleeps before the first check; after 20 sleeps of 2000 ms
                // (about 40 s) without a usable network it reports ERROR_CONNECT_DEVICE_TIMEOUT.
                do {
                    if (step3_times >= CHECK_TIMES) {
                        handlerSend(AllDatas.ERROR_CONNECT_DEVICE_TIMEOUT);
                        return;
                    }
                    Thread.sleep(SLEEP_CHECK_CONNECTED);
                    step3_times++;
                } while (!wifiHandler.isAvailableNetWork());//end 第三步

                    /*****************************************************************************
                     * 第五步，给设备发送WIFI信息
                     *****************************************************************************/
                int step5_times = 0;
                // 根据socket连接方式选择进行连接操作
                if (socketClient == TYPE_CLIENT.TCP_CLIENT)
                    step5_times = tcpCommunication();

                // -100 means tcpCommunication already released the socket and sent
                // ERROR_READ_DEVICE_STATU.
                if (step5_times == -100)
                    return;
                // Polling can also end early when the phone leaves the device network, so mac may
                // still be null here.
                if (tcpClient != null) {
                    mac = tcpClient.mac;

                }
                stop();
                handlerSend(mac != null ? AllDatas.SUCCESS_CONFIG : AllDatas.ERROR_READ_DEVICE_MAC);
            } catch (InterruptedException e) {
                // When stop() caused the interrupt, isStop is already true and no error message is
                // sent.
                if (!isStop)
                    handlerSend(AllDatas.ERROR_CONFIGTHREAD_BREAK);
                System.err.println(e);
            }

        }
    }

    /**
     * 步骤2，手机Wi-Fi连接到设备Wi-Fi
     *
     * @return 连接成功返回true，否则返回false
     */
    private boolean changeWIFIConnectToDeviceWIFI() {
        boolean connected = false;
        String dWifi = wifiHandler.getCurrentWifiInfo().getSSID();

        // Returns false at once when Wi-Fi is off. The SSID is compared both bare and wrapped in
        // double quotes, because Android can report it either way; a match skips reconnecting.
        if (wifiHandler.isWiFiENABLE()) {

            //当前解析的wifi已经是设置的wifi
            if (dWifi.equals(AllDatas.deviceWifi)
                    || dWifi.equals("\"" + AllDatas.deviceWifi + "\""))
                connected = true;
            else {
                //连接到设备Wi-Fi
                WifiConfiguration wifiConfig = wifiHandler.createWifiInfo(AllDatas.deviceWifi, null, WifiHandler.WifiCipherType.WIFICIPHER_NOPASS);
                // Joins the device access point as an open network; the link is only confirmed
                // later in step three.
                connected = wifiHandler.connectionConfiguration(wifiConfig);
            }//end 连接到设备Wi-Fi
        }
        return connected;
    }

    /**
     * 步骤1，寻找设备wifi名称
     *
     * @return 扫描到设备返回true，否则返回false
     */
    private boolean foundDevice() {
        boolean found = false;
        //扫描设备
        wifiHandler.startScan();

        if (wifiHandler.getWifiList() != null)
            for (int i = 0; i < wifiHandler.getWifiList().size(); i++) {

                String wssid = wifiHandler.getWifiList().get(i).SSID;
                // Prefix match: the first matching SSID's full name replaces AllDatas.deviceWifi,
                // so step two and later scans use that exact name.
                if (wssid.startsWith(AllDatas.deviceWifi)) {
                    found = true;
                    AllDatas.deviceWifi = wssid;
                    System.out.println("发现设备ssid: " + wifiHandler.getWifiList().get(i).SSID);
                    return found;
                }
            }//end 扫描设备列表循环
        return found;

    }

    /**
     * tcp协议传输
     *
     * @throws InterruptedException
     */
    private int tcpCommunication() throws InterruptedException {

        int step5_times = 0;
        if (tcpClient == null)
            tcpClient = new TcpSocket();

        // Sent only once per call as one newline-terminated line; the loop below only polls for
        // the answer.
        String str = "wificonfig/" + wifi + "/" + wifiPwd + "\n";
        tcpClient.sendMessage(str.getBytes());

        //监听CONFIG_STATE，当CONFIG_STATE==1，发送成功，跳出循环
        while (step5_times <= SEND_INFO_TO_DEVICE_TIMES) {
            Thread.sleep(SLEEP_RE_SEND_INFO);
            CONFIG_STATE = tcpClient.CONFIG_STATE;
            if (CONFIG_STATE == AllDatas.CONFIG_STATE_SUCC) { //已成功连接
                CONFIG_STATE = AllDatas.CONFIG_STATE_DEVICE_NO_RESPOND; //重置配置标志
                mac = tcpClient.mac;
                break;
            }

            //检查手机连接WiFi
            try {
                // Leaving the device SSID, or losing the network while on it, ends polling without
                // an error message. Exceptions from this check are only logged.
                String wssid = wifiHandler.getCurrentWifiInfo().getSSID();
                if (wssid.equals(AllDatas.deviceWifi) || wssid.equals("\"" + AllDatas.deviceWifi + "\"")) {
                    if (!wifiHandler.isAvailableNetWork())
                        break;
                } else
                    break;
            } catch (Exception e) {
                System.err.println(e);
            }//end 检查手机WIFI

            if (step5_times == SEND_INFO_TO_DEVICE_TIMES) {
                tcpClient.release();
                tcpClient = null;
                handlerSend(AllDatas.ERROR_READ_DEVICE_STATU);

                step5_times = -100;
                break;
            }

            step5_times++;

        }// end while( step5_times <= SEND_INFO_TO_DEVICE_TIMES )
        return step5_times;
    }

    public void start() {
        isStop = false;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * 重新开始
     */
    public void restart() {

        stop();

        start();

    }

    /**
     * Each cleanup has its own try, so a failed socket release still lets the thread be
     * interrupted, which wakes run() from any sleep.
     */
    public void stop() {
        isStop = true;
        try {
            if (tcpClient != null) {
                tcpClient.release();
                tcpClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (thread != null) {
                thread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * State 0 with a known mac sends the mac; otherwise the message object is
     * AllDatas.ERRORS_CONFIG[state], so state must be a valid index into it.
     */
    private void handlerSend(int state) {
        if (state == 0 && mac != null) {
            if (handler != null)
                handler.obtainMessage(state, mac).sendToTarget();
        } else
        if (handler != null)
            handler.obtainMessage(state, AllDatas.ERRORS_CONFIG[state]).sendToTarget();
    }
}
