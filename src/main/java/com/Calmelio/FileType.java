/*
 * Suffixes that today's data and control log file names must end with.
 */
package com.Calmelio;

public class FileType {
    public static String CTRL = "ctr";
    public static String TXT = "txt";
}
