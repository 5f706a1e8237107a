/*
 * Sends one message over TCP to a fixed address on port 50000. It keeps the last reply text in mac
 * and the outcome in CONFIG_STATE. sendMessage releases any earlier exchange and starts a
 * ReceiveThread, which connects, writes the message, starts a 10-second timer and reads until the
 * stream ends. When the timer fires, it closes the socket, which ends a read still blocked. The
 * thread, the timer and release share socket, timer and isStop, so a new sendMessage cuts the old
 * exchange short.
 */
package com.tordelin.tcl.util;

import com.tordelin.tcl.bean.AllDatas;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class TcpSocket {   
      
    public String mac;  
    private boolean isStop = false;  
    private Socket socket;  
    private ReceiveThread thread;  
      
    Timer timer;  
    /**
     * CONFIG_STATE stays at the no-respond value until an attempt fails or a reply arrives.
     */
    public int CONFIG_STATE = AllDatas.CONFIG_STATE_DEVICE_NO_RESPOND;  
      
    /**
     * release sets isStop before the old thread is interrupted. isStop is cleared again only after
     * that, so the new thread starts unstopped.
     */
    public void sendMessage(byte[] message){  
        this.release();  
        isStop = false;  
        thread = new ReceiveThread(message);  
        thread.start();  
    }
	public final static String HOST = "192.168.1.100";
	public final static int PORT = 50000;

    /**
     * Any running timer is replaced, so each attempt gets a fresh 10-second limit counted from its
     * write.
     */
    private void startTimer(){  
        cancelTimer();  
        timer = new Timer();  
        timer.schedule(new TimerTask() {  
			
			@Override  
			public void run() {  
				closeSocket();  
				cancelTimer();  
			}  
		}, 10 * 1000);  
    }  
      
    private void cancelTimer(){  
        if (timer != null) {  
            timer.cancel();  
        }  
        timer = null;  
    }  
  
    /**
     * isStop is set first, so a thread woken from its retry pause returns. The timer, the thread
     * and the socket are then dropped in that order.
     */
    public void release()   
    {  
        isStop = true;  
        cancelTimer();  
        stopReadThread();  
        closeSocket();  
    }  
      
    public void stopReadThread()  
    {  
        if (thread != null) {  
            try {  
                thread.interrupt();  
            } catch (Exception e) {  
            }  
              
            thread = null;  
        }  
    }  
      
    public void closeSocket()   
    {  
        if (socket != null) {  
            try {  
                socket.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
            socket = null;  
        }  
    }  
      
    private class ReceiveThread extends Thread {  
          
        private int tryTime = 0;  
        private int Max_tryTime = 3;  
          
        private BufferedInputStream read;  
        private BufferedOutputStream write;  
          
        private byte[] message;  
          
        public ReceiveThread(byte[] mingWen)   
        {  
            message = mingWen;  
        }  
          
        public void run() {  
              
            super.run();  
              
            try {  
                tryTime = 0;  
                // The loop runs domain up to three times while not stopped. An IOException adds a
                // one-second pause before the next attempt.
                while (tryTime < Max_tryTime && !isStop) {  
                    tryTime ++;  
                    try {  
                    	domain();  
                    } catch (IOException e) {  
                        // CONFIG_STATE_FAIL records a failed attempt. CONFIG_STATE_SUCC is set
                        // once any reply arrives.
                        CONFIG_STATE = AllDatas.CONFIG_STATE_FAIL;  
                        Thread.sleep(1000);  
                        if (isStop) {  
                            return;  
                        }  
                    }  
                }  
            } catch (InterruptedException e) {  
                e.printStackTrace();  
                // Only release interrupts this thread. It has closed this thread's socket, and the
                // field may already hold the next exchange's socket.
                return;
            }  
              
            closeSocket();  
        }  
          
        private void domain()throws UnknownHostException, IOException{  
            // This drops a socket left by the previous attempt before opening a new one.
            closeSocket();
            socket = new Socket(HOST, PORT);    
              
            read = new BufferedInputStream(socket.getInputStream());  
            write = new BufferedOutputStream(socket.getOutputStream());  
            write.write(message);  
            write.flush();  
              
            byte[] readBuffer = new byte[1024];  
              
            startTimer();  
            int len = 0;  
            // Each chunk replaces mac, so only the last chunk read remains: replies "AB" then "CD"
            // leave "CD". A result of -1 at stream end stops the loop.
            while ((len = read.read(readBuffer)) > 0) {  
                mac = new String(readBuffer, 0, len);  
                readBuffer = new byte[1024];  
                  
                CONFIG_STATE = AllDatas.CONFIG_STATE_SUCC;  
            }  
              
        }  
    }  
      
    /**
     * byteTOString feeds the bytes through this stream.
     */
    public InputStream byteTOInputStream(byte[] in) throws Exception{    
            
          ByteArrayInputStream is = new ByteArrayInputStream(in);    
            
          return is;    
              
    }    
      
    public  String byteTOString(byte[] in) throws Exception{    
              
           InputStream is = byteTOInputStream(in);    
           return InputStreamTOString(is);    
    }    
      
    /**
     * Reads to end of stream in 1024-byte blocks, then decodes as ISO-8859-1, which maps each byte
     * to one char of the same code, so 0xE9 becomes 'é'.
     */
    public String InputStreamTOString(InputStream in) throws Exception{    
        
           ByteArrayOutputStream outStream = new ByteArrayOutputStream();    
           byte[] data = new byte[1024];    
           int count = -1;    
           while((count = in.read(data,0,1024)) != -1)    
               outStream.write(data, 0, count);   
            
           return new String(outStream.toByteArray(),"ISO-8859-1");    
    }    
}
