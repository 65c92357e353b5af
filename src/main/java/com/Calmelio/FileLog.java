/*
 * Appends pipe-separated text lines to the day's log files in the configured log directory. Every
 * call reopens its file in append mode through the shared static writers, writes one line and
 * closes the file. Write with an ip targets the data file and falls back to the two-argument Write
 * on error. WriteCtrl targets the control file and falls back to the three-argument Write. The
 * two-argument Write is the last resort and prints its own errors to standard output.
 */
package com.Calmelio;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

public class FileLog {

    /**
     * Reassigned on every call, so a value here belongs only to the call in progress.
     */
    static Writer out;
    static BufferedWriter bw;

    public static void Write(String type, String data, String ip) {
        try {
    String fullFileName = Utility.getTodayFile().fullFileName;
            out = new OutputStreamWriter(new FileOutputStream(fullFileName, true));
            bw = new BufferedWriter(out);
            StringBuilder sb = new StringBuilder(type);
            // The line layout is type|ip|date|SDMR|data; type "1", ip "h" and data "abc" give
            // "1|h|<Date.toString() text>|SDMR|abc".
            sb.append("|").append(ip).append("|").append(new Date().toString()).append("|").append("SDMR").append("|").append(data);
            bw.write(sb.toString());
            bw.newLine();
            bw.close();
        } catch (Exception e) {
            FileLog.Write(LogType.EXCP, e.getMessage());
        } finally {
            try {
                if (out != null) {
                    // Closing bw already closed out; this covers a failure that happened before
                    // bw.close was reached.
                    out.close();
                }
            } catch (IOException e) {
                FileLog.Write(LogType.EXCP, e.getMessage());
            }
        }

    }
    public static void WriteCtrl(String type, String data, String ip) {
        try {
    String fullFileName = Utility.getTodayCtrFile().fullFileName;
            out = new OutputStreamWriter(new FileOutputStream(fullFileName, true));
            bw = new BufferedWriter(out);
            StringBuilder sb = new StringBuilder(type);
            sb.append("|").append(ip).append("|").append(new Date().toString()).append("|").append("SDMR").append("|").append(data);
            bw.write(sb.toString());
            bw.newLine();
            bw.close();
        } catch (Exception e) {
            FileLog.Write(LogType.EXCP, e.getMessage(), ip);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                FileLog.Write(LogType.EXCP, e.getMessage(), ip);
            }
        } 
    }


    public static void Write(String type, String data) {
        try {
   String fullFileName = Utility.getTodayFile().fullFileName;
            out = new OutputStreamWriter(new FileOutputStream(fullFileName, true));
            bw = new BufferedWriter(out);
            StringBuilder sb = new StringBuilder(type);
            // A shorter layout, type|date|data, with no ip or SDMR field.
            sb.append("|").append(new Date().toString()).append("|").append(data);
            bw.write(sb.toString());
            bw.newLine();
            bw.close();
        } catch (Exception e) {
    // Printing here instead of logging keeps a failing log file from sending this method back into
    // itself.
    System.out.println(e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }

    }

}
