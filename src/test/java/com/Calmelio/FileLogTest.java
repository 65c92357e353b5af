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

    /** The files in logdir named with the prefix and today's date that hold data, with those lines. */
    static Map<String, List<String>> todaysLinesWith(String data) throws IOException {
        String today = Config.getFileNamePrefix() + new SimpleDateFormat("yyyyMMdd").format(new Date());
        Map<String, List<String>> found = new TreeMap<>();
        try (Stream<Path> files = Files.list(Path.of(Config.getLogDir()))) {
            for (Path file : files.filter(f -> f.getFileName().toString().startsWith(today)).toList()) {
                List<String> lines = Files.readAllLines(file).stream().filter(line -> line.contains(data)).toList();
                if (!lines.isEmpty()) {
                    found.put(file.getFileName().toString(), lines);
                }
            }
        }
        return found;
    }

    static void assertRecordLines(List<String> lines, String... data) {
        assertEquals(data.length, lines.size());
        for (int i = 0; i < data.length; i++) {
            assertTrue(lines.get(i).matches("1\\|127\\.0\\.0\\.1\\|[^|]+\\|SDMR\\|" + data[i]), lines.get(i));
        }
    }

    @Test
    void writeAppendsEachRecordToTodaysLogFile() throws IOException {
        String data = "logged " + System.nanoTime();
        FileLog.Write(LogType.DATA, data + " a", "127.0.0.1");
        FileLog.Write(LogType.DATA, data + " b", "127.0.0.1");

        Map<String, List<String>> found = todaysLinesWith(data);
        assertEquals(1, found.size(), found.toString());
        assertTrue(found.keySet().iterator().next().endsWith("." + Config.getFileNameExtension()));
        assertRecordLines(found.values().iterator().next(), data + " a", data + " b");
    }

    @Test
    void writeCtrlAppendsEachRecordToTodaysControlFileAlone() throws IOException {
        String data = "refused " + System.nanoTime();
        FileLog.WriteCtrl(LogType.DATA, data + " a", "127.0.0.1");
        FileLog.WriteCtrl(LogType.DATA, data + " b", "127.0.0.1");

        Map<String, List<String>> found = todaysLinesWith(data);
        assertEquals(1, found.size(), found.toString());
        assertTrue(found.keySet().iterator().next().endsWith("." + Config.getFileNameControlExtension()));
        assertRecordLines(found.values().iterator().next(), data + " a", data + " b");
    }
}
