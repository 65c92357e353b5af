/*
 * Reads settings from config.properties into one shared Properties object, reloading the file on
 * every getter call before returning the requested key. Each load merges into the same object, so
 * a key read once stays available if a later load fails, and the file's current values overwrite
 * older ones. A missing file or read error is printed, and the getter still answers from what was
 * loaded before, or with its default.
 */
package com.Calmelio;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class Config {

    static Properties prop = new Properties();

    public static String getCurrentDir() {
        // The getters open the relative name "config.properties", which resolves against this same
        // directory.
        return System.getProperty("user.dir");
    }

    public static String getConnectionString() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // A return in finally runs after the catch, so the getter yields a value instead of an
            // exception, and a missing key yields "".
            return prop.getProperty("connectionstring", "");
        }
    }

    public static String getIpServer() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("ipserver", "");
        }
    }

    public static int getPort() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // A missing or non-numeric port key makes Integer.parseInt throw
            // NumberFormatException; "" fails and "1752" gives 1752.
            return Integer.parseInt(prop.getProperty("port", ""));
        }
    }

    public static String getDbUser() {

        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("dbuser", "");
        }
    }

    public static String getDBPassword() {

        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("dbpassword", "");
        }
    }

    public static String getDriverClassName() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("driverclassname", "");
        }
    }

    public static String getFileNamePrefix() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("fileprefix", "");
        }
    }

    public static String getFileNameExtension() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("fileextension", "");
        }
    }
    public static String getFileNameControlExtension() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            return prop.getProperty("filecontrolextension", "");
        }
    }
        public static String getLogDir() {
        try {
            prop.load(new FileInputStream("config.properties"));
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Utility appends file names straight onto this value, so it needs a trailing path
            // separator; "logs/" gives "logs/name.txt".
            return prop.getProperty("logdir", "");
        }
    }
}
