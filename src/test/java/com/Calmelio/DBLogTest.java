/*
 * Tests DBLog.Write against the database that ConnectionFactory reaches. One test writes a record
 * and reads it back from SmdrEvents by its payload. The other points the connection string at a
 * closed local port through withSetting, then expects Write to return false and today's log file
 * to gain an exception line naming that address.
 */
package com.Calmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class DBLogTest {

    @Test
    void writeStoresTheRecordInSmdrEvents() throws Exception {
        // System.nanoTime makes the payload unique to this run, so the lookup by eventData can
        // expect exactly one row even when earlier runs left rows behind.
        String data = "store " + System.nanoTime();
        assertTrue(new DBLog().Write(LogType.DATA, data, "127.0.0.1"));

        try (Connection conn = ConnectionFactory.getInstance().getConnection();
                PreparedStatement query = conn.prepareStatement("SELECT rowtype FROM SmdrEvents WHERE eventData = ?")) {
            query.setString(1, data);
            ResultSet rows = query.executeQuery();
            assertTrue(rows.next());
            // The rowtype column is expected to hold the LogType.DATA value itself as a string.
            assertEquals(LogType.DATA, rows.getString(1));
            // A second matching row would mean Write stored the record more than once.
            assertFalse(rows.next());
        }
    }

    /**
     * Runs the calls with the setting added at the end of config.properties, where a later key
     * wins, then restores the file.
     */
    static void withSetting(String setting, Executable calls) throws Throwable {
        Path config = Path.of("config.properties");
        String settings = Files.readString(config);
        try {
            // The leading newline puts the override on a line of its own even when the file does
            // not end in one.
            Files.writeString(config, settings + "\n" + setting + "\n");
            calls.execute();
        } finally {
            // Runs in finally, so the original text comes back even when the calls throw or an
            // assertion inside them fails.
            Files.writeString(config, settings);
        }
    }

    @Test
    void writeReturnsFalseAndLogsTheFailureWhenTheDatabaseIsUnreachable() throws Throwable {
        // Nothing listens on port 1 of this machine.
        withSetting("connectionstring=jdbc:postgresql://localhost:1/smdr",
                () -> assertFalse(new DBLog().Write(LogType.DATA, "unstored " + System.nanoTime(), "127.0.0.1")));
        // This runs after the setting is restored, so the log file name comes from the original
        // config.
        assertTrue(Files.readAllLines(Path.of(Utility.getTodayFile().fullFileName)).stream()
                .anyMatch(line -> line.startsWith(LogType.EXCP + "|") && line.contains("localhost:1")));
    }
}
