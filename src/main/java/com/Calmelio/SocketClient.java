/*
 * Connects to the host and reads a single line for each Listen call, retrying the connection until
 * it succeeds. The socket and reader are closed after the line is read, so each instance serves
 * one Listen.
 */
package com.Calmelio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {

    String ip;
    int port;
    Socket socket;
    String message = "";
    BufferedReader bufferReader;
    /**
     * Waits between connection attempts, in milliseconds; the last one repeats.
     */
    int[] delays = {2000, 10000, 30000};
    String EOS = "\0";

    public SocketClient(String ip, int port) {

        this.ip = ip;
        this.port = port;

    }

    /**
     * Closes the socket if it reports being connected; used on read errors.
     */
    public void Finalize() {
        if (socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                FileLog.Write(LogType.EXCP, e.getMessage());
            }
        }

    }

    public String Listen() {

        StringBuilder s = new StringBuilder();
        int i = 0;

        while (true) {
            try {
                // Loops until connected: the waits are 2000, 10000 and 30000 ms, then 30000 ms
                // each time, because i is clamped to 2.
                socket = new Socket(this.ip, this.port);
                break;
            } catch (UnknownHostException e) {
                FileLog.Write(LogType.EXCP, e.getMessage());
            } catch (IOException e) {
                FileLog.Write(LogType.EXCP, e.getMessage());
            }

            try {
                Thread.sleep(this.delays[i]);
            } catch (InterruptedException ie) {

            }
            // Controlling the delay
            i++;
            if (i >= this.delays.length) {
                i = this.delays.length - 1;
            }
        }

        try {
            bufferReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        } catch (IOException e) {
            FileLog.Write(LogType.EXCP, e.getMessage());
            Finalize();
            // Failures return LogType.ERR, which callers test for by reference.
            return LogType.ERR;
        }
        try {
            String line = bufferReader.readLine();
            // Null means the server closed the connection without sending a line, which yields "".
            if (line != null) {
                s.append(line);
            }
            if (socket != null) {
                socket.close();
            }
            if (bufferReader != null) {
                bufferReader.close();
            }
          
            return s.toString();
        } catch (IOException e) {
            FileLog.Write(LogType.EXCP, e.getMessage());
            Finalize();
            return LogType.ERR;
        }
    }
}
