/*
 * Codes written as each log line's first field and as the database rowtype.
 */
package com.Calmelio;

public class LogType {

    public static String INFO = "2";
    public static String DATA = "1";
    public static String EXCP = "3";
    public static String ERR = "-1";
}
