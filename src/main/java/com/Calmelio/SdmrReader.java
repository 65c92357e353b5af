/*
 * Takes host and port from the arguments or from config, then loops: it connects, reads one line
 * per connection and saves that line to the database. A saved line is also appended to the day's
 * data file; a line the database refused goes to the control file instead. The static message
 * field keeps the line between reading and saving, so the shutdown hook can see it. A key read
 * from the console ends the loop.
 */
package com.Calmelio;

import java.io.IOException;
import java.io.InputStreamReader;

public class SdmrReader {

    public static String message = "";
    public static String ip = "";
    public static int port;

    public static void main(String[] args) {
        if (args.length > 0) {
            // When any argument is given, config is not read, and a missing -hostport leaves port
            // at 0.
            ArgParser argParser = new ArgParser(args);
            ip = argParser.ip;
            port = argParser.port;
        } else {
            ip = Config.getIpServer();
            port = Config.getPort();
        }
        if (ip == null || ip.isEmpty()) {
            System.out.println("Help: java -jar  sdmrreader.jar -type=SMDR -hostIP=192.168.91 -hostport = 1752.");
            return;
        }
        if (port == 0) {
            System.out.println("Port is required");
            return;
        }
        System.out.format("Listening ip = %s and port %s... Press Enter to terminate ", ip, port);

        InputStreamReader ins = new InputStreamReader(System.in);

        // When the JVM exits, the hook stores a message that the loop has read but not yet stored.
        Runtime.getRuntime().addShutdownHook(new Thread() {

            @Override
            public void run() {
                System.out.println("Shuting down the process..");
                if (!message.isEmpty() && message != LogType.ERR) {
                    DBLog db = new DBLog();
                    if (db.Write(LogType.DATA, message, ip)) {

                        FileLog.Write(LogType.DATA, message, ip);
                    } else {

                        FileLog.WriteCtrl(LogType.DATA, message, ip);
                    }
                    try {
                        db.conn.close();
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        });

        while (true) {

            message = "";
            SocketClient sc = new SocketClient(ip, port);
            message = sc.Listen();
            // The reference comparison works because Listen returns the LogType.ERR constant
            // itself on failure.
            if (!message.isEmpty() && message != LogType.ERR) {
                DBLog db = new DBLog();
                if (db.Write(LogType.DATA, message, ip)) {

                    FileLog.Write(LogType.DATA, message, ip);
                } else {
                    FileLog.WriteCtrl(LogType.DATA, message, ip);
                }
                try {
                    // Write already closed this connection, so this closes it again; if DBLog
                    // failed to connect, conn is null and the catch prints the exception.
                    db.conn.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            message = "";

            try {

                // ready() does not block, so the console is checked only between messages, and a
                // pending Listen must return first.
                if (ins.ready()) {
                    int ch = ins.read();
                    if (ch > 0) {

                        break;

                    }
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        }
        try {
            ins.close();
        } catch (IOException ex) {

        }
        System.out.println("Proccess finished...");
        // exit runs the shutdown hook, which finds message empty and saves nothing.
        System.exit(0);

    }
}
