/*
 * Tests FileLog's writers against today's files in the configured log directory. Each of the first
 * two tests writes two records that carry a payload unique to the run. assertTodaysFileHoldsBoth
 * then scans the files whose names start with the prefix and today's date, and keeps those that
 * hold the payload. It expects exactly one such file, with the right extension and with both lines
 * in the order written. The last test uses DBLogTest.withSetting to set logdir to missing/. It
 * checks the names built for today and that each write call returns without throwing.
 */
package com.Calmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class FileLogTest {

    /**
     * Asserts that, of the files in logdir named with the prefix and today's date, only one holds
     * lines with data: its name ends in extension, and it holds a record line for "data a" and
     * then one for "data b".
     */
    static void assertTodaysFileHoldsBoth(String data, String extension) throws IOException {
        // The prefix is followed by the date as eight digits, year then month then day, with no
        // separators.
        String today = Config.getFileNamePrefix() + new SimpleDateFormat("yyyyMMdd").format(new Date());
        // A TreeMap keeps the file names sorted, so the failure message built from
        // found.toString() lists them in a stable order.
        Map<String, List<String>> found = new TreeMap<>();
        // try-with-resources closes the directory stream that Files.list keeps open.
        try (Stream<Path> files = Files.list(Path.of(Config.getLogDir()))) {
            for (Path file : files.filter(f -> f.getFileName().toString().startsWith(today)).toList()) {
                List<String> lines = Files.readAllLines(file).stream().filter(line -> line.contains(data)).toList();
                if (!lines.isEmpty()) {
                    found.put(file.getFileName().toString(), lines);
                }
            }
        }
        // If the payload turns up in more than one file, for example in both the log and the
        // control file, the message lists each of them with its lines.
        assertEquals(1, found.size(), found.toString());
        assertTrue(found.keySet().iterator().next().endsWith("." + extension));
        List<String> lines = found.values().iterator().next();
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).matches("1\\|127\\.0\\.0\\.1\\|[^|]+\\|SDMR\\|" + data + " a"), lines.get(0));
        assertTrue(lines.get(1).matches("1\\|127\\.0\\.0\\.1\\|[^|]+\\|SDMR\\|" + data + " b"), lines.get(1));
    }

    @Test
    void writeAppendsEachRecordToTodaysLogFile() throws IOException {
        String data = "logged " + System.nanoTime();
        FileLog.Write(LogType.DATA, data + " a", "127.0.0.1");
        FileLog.Write(LogType.DATA, data + " b", "127.0.0.1");
        assertTodaysFileHoldsBoth(data, Config.getFileNameExtension());
    }

    @Test
    void writeCtrlAppendsEachRecordToTodaysControlFileAlone() throws IOException {
        String data = "refused " + System.nanoTime();
        // WriteCtrl takes the same arguments as Write, but its records are expected only in the
        // file with the control extension.
        FileLog.WriteCtrl(LogType.DATA, data + " a", "127.0.0.1");
        FileLog.WriteCtrl(LogType.DATA, data + " b", "127.0.0.1");
        assertTodaysFileHoldsBoth(data, Config.getFileNameControlExtension());
    }

    @Test
    void aMissingLogDirectoryStillGivesTodaysNamesAndEachWriteReturns() throws Throwable {
        DBLogTest.withSetting("logdir=missing/", () -> {
            assertTrue(Utility.getTodayFile().fullFileName.startsWith("missing/"));
            assertTrue(Utility.getTodayCtrFile().fullFileName.startsWith("missing/"));
            // The two-argument Write, the three-argument Write and WriteCtrl are each called, so
            // every write path meets the absent directory.
            FileLog.Write(LogType.EXCP, "unlogged");
            FileLog.Write(LogType.DATA, "unlogged", "127.0.0.1");
            FileLog.WriteCtrl(LogType.DATA, "unlogged", "127.0.0.1");
        });
    }
}
