/*
 * Holds a log file's name, its directory and their plain concatenation.
 */
package com.Calmelio;

public class FileName {
    public String FileName;
    public String Path;
    public String fullFileName;
}
