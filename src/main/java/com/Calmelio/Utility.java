/*
 * Builds log file names and finds today's data or control file in the configured log directory. A
 * new name is prefix, timestamp, a dot and the extension. Today's file is any entry whose name
 * starts with the prefix plus today's yyyyMMdd and ends with the type suffix, so a file named by
 * getUniqueFileName is found again on later calls the same day.
 */
package com.Calmelio;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    public static String getUniqueFileName() {
        return getUniqueFileName(Config.getFileNameExtension());
    }

    public static String getUniqueFileName(String extension) {
        StringBuilder sb = new StringBuilder();
        // SSSS pads milliseconds to four digits, so the timestamp has 18 digits and 42 ms becomes
        // "0042".
        sb.append(Config.getFileNamePrefix())
                .append(new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date()))
                .append(".")
                .append(extension);
        return sb.toString();
    }

    public static FileName getTodayFile() {
        FileName fileName = new FileName();

        String logDir = Config.getLogDir();
        // When logdir is not an existing, readable directory, listFiles returns null and a new
        // name is given, which FileLog then fails to open.
        File dir = new File(logDir);
	FileFilter fileFilter = new FileFilter() {
            
            @Override
            public boolean accept(File file) {

                StringBuilder sb = new StringBuilder();
		// With prefix "smdr" this is "smdr" plus eight date digits, which every unique name made
		// that day also starts with.
		sb.append(Config.getFileNamePrefix()).append(new SimpleDateFormat("yyyyMMdd").format(new Date()));

		// Matches the fixed "txt" suffix, not the configured extension, so a new name is found
		// later only if fileextension ends in "txt".
		if ((file.getName().startsWith(sb.toString())) && (file.getName().endsWith(FileType.TXT))) {
                    return true;
                } else {
                    return false;
                }
            }
	};
        File[] files = dir.listFiles(fileFilter);

	if (files != null && files.length > 0) {
            // listFiles gives no guaranteed order, so with several matching files any one of them
            // may be chosen.
            fileName.FileName = files[0].getName();
            fileName.Path = logDir;
            fileName.fullFileName = fileName.Path + fileName.FileName;

	} else {
            // The file is not created here; FileOutputStream in append mode creates it on the
            // first write.
            fileName.FileName = getUniqueFileName();
            fileName.Path = logDir;
            fileName.fullFileName = fileName.Path + fileName.FileName;

	}
      return fileName;
    }

    /**
     * Same lookup as getTodayFile, but it matches names ending in "ctr", and a new name ends in
     * the control extension.
     */
    public static FileName getTodayCtrFile() {
        FileName fileName = new FileName();

        String logDir = Config.getLogDir();
        File dir = new File(logDir);
	FileFilter fileFilter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                StringBuilder sb = new StringBuilder();
		sb.append(Config.getFileNamePrefix()).append(new SimpleDateFormat("yyyyMMdd").format(new Date()));

		// Matches the fixed "ctr" suffix, so a new control name is found later only if
		// filecontrolextension ends in "ctr".
		if ((file.getName().startsWith(sb.toString())) && (file.getName().endsWith(FileType.CTRL))) {
                    return true;
                } else {
                    return false;
                }
            }
	};
        File[] files = dir.listFiles(fileFilter);

	if (files != null && files.length > 0) {
            fileName.FileName = files[0].getName();
            fileName.Path = logDir;
            fileName.fullFileName = fileName.Path + fileName.FileName;

	} else {
            fileName.FileName = getUniqueFileName(Config.getFileNameControlExtension());
            fileName.Path = logDir;
            fileName.fullFileName = fileName.Path + fileName.FileName;

	}
      return fileName;
    }
    public static FileName getFileName() {
        // Reuse today's file if one exists
        FileName file = getTodayFile();
        if (file.FileName == "") {
            file.FileName = getUniqueFileName();
            file.Path = Config.getLogDir();
            file.fullFileName = file.Path + file.FileName;
         }


        return file;
    }

}
