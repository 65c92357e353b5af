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

class DBLogTest {

    @Test
    void writeStoresTheRecordInSmdrEvents() throws Exception {
        String data = "store " + System.nanoTime();
        assertTrue(new DBLog().Write(LogType.DATA, data, "127.0.0.1"));

        try (Connection conn = ConnectionFactory.getInstance().getConnection();
                PreparedStatement query = conn.prepareStatement("SELECT rowtype FROM SmdrEvents WHERE eventData = ?")) {
            query.setString(1, data);
            ResultSet rows = query.executeQuery();
            assertTrue(rows.next());
            assertEquals(LogType.DATA, rows.getString(1));
            assertFalse(rows.next());
        }
    }

    @Test
    void writeReturnsFalseAndLogsTheFailureWhenTheDatabaseIsUnreachable() throws Exception {
        Path config = Path.of("config.properties");
        String settings = Files.readString(config);
        try {
            // A later key wins: nothing listens on port 1 of this machine.
            Files.writeString(config, settings + "\nconnectionstring=jdbc:postgresql://localhost:1/smdr\n");
            assertFalse(new DBLog().Write(LogType.DATA, "unstored " + System.nanoTime(), "127.0.0.1"));
        } finally {
            Files.writeString(config, settings);
        }
        assertTrue(Files.readAllLines(Path.of(Utility.getTodayFile().fullFileName)).stream()
                .anyMatch(line -> line.startsWith(LogType.EXCP + "|") && line.contains("localhost:1")));
    }
}
