/*
 * Tests SocketClient.Listen against a port that refuses connections at first and against a server
 * that closes at once. refusals counts exception lines in today's log that end in "Connection
 * refused". The first test uses it to wait until Listen has failed at least once before it binds
 * the port. Listen is then expected to return the line sent, without its newline. The second test
 * expects an empty string when the server accepts and closes without sending data.
 */
package com.Calmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SocketClientTest {

    static long refusals() throws IOException {
        Path log = Path.of(Utility.getTodayFile().fullFileName);
        // If today's log file does not exist yet, there are no logged refusals, so 0 is returned
        // without reading.
        return !Files.exists(log) ? 0 : Files.readAllLines(log).stream()
                .filter(line -> line.startsWith(LogType.EXCP + "|") && line.endsWith("Connection refused")).count();
    }

    @Test
    @Timeout(30)
    void listenLogsEachFailedConnectAndReadsTheLineOnceThePbxIsUp() throws Exception {
        int port;
        // The test binds port 0 and closes it at once to learn a port number with nothing
        // listening, so connects to it are refused until the test binds it again.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Earlier tests that day may already have logged refusals, so only an increase over this
        // baseline counts.
        long before = refusals();
        CompletableFuture<String> record = CompletableFuture.supplyAsync(() -> new SocketClient("127.0.0.1", port).Listen());
        // Polls every 50 ms until a new refusal is logged. The 30 s timeout bounds the wait.
        while (refusals() == before) {
            Thread.sleep(50);
        }
        // Listen waits 2 s after the first failure before it connects again.
        try (ServerSocket pbx = new ServerSocket(port); Socket socket = pbx.accept()) {
            // The trailing newline ends the record. Closing the socket after it lets Listen
            // return.
            socket.getOutputStream().write("0001 12/16 10:01 00:02:11 201\n".getBytes());
        }
        assertEquals("0001 12/16 10:01 00:02:11 201", record.get(10, TimeUnit.SECONDS));
    }

    @Test
    @Timeout(30)
    void listenReturnsNoRecordWhenThePbxClosesWithoutALine() throws Exception {
        try (ServerSocket pbx = new ServerSocket(0)) {
            CompletableFuture<String> record = CompletableFuture.supplyAsync(() -> new SocketClient("127.0.0.1", pbx.getLocalPort()).Listen());
            // Accepting and closing at once gives Listen end of stream before any line.
            pbx.accept().close();
            assertEquals("", record.get(10, TimeUnit.SECONDS));
        }
    }
}
