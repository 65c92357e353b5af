/*
 * Tests SdmrReader both inside this JVM and as a child process. The first test swaps System.out to
 * capture main's replies to incomplete arguments. The second starts a loopback server in place of
 * the PBX and launches SdmrReader in a new JVM pointed at it. It then sends a newline to the
 * child's standard input and expects the child to exit, and each line the server handed out to
 * appear exactly once in today's log file.
 */
package com.Calmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SdmrReaderTest {

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void mainPrintsTheUsageLineWithoutAnIpAndAsksForAMissingPort() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so everything main prints reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            // Without -hostip, main is expected to print the usage help.
            SdmrReader.main(new String[] {"-type=smdr", "-hostport=1752"});
            assertTrue(printed.toString().startsWith("Help: java -jar"), printed.toString());
            printed.reset();
            // With an IP but no -hostport, the only output expected is the missing-port message.
            SdmrReader.main(new String[] {"-hostip=127.0.0.1"});
            assertEquals("Port is required", printed.toString().trim());
        } finally {
            // Restores the real console even when an assertion fails, so later tests print
            // normally.
            System.setOut(console);
        }
    }

    @Test
    void enterStopsTheReaderAndEachRecordReadIsLoggedOnce() throws Exception {
        String data = "call " + System.nanoTime();
        List<String> served = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port. Binding to loopback keeps the server local.
        try (ServerSocket pbx = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    // Each connection gets one line numbered by how many lines were served before
                    // it, e.g. "call 123 0" and then "call 123 1". The line is added to served
                    // before it is written. Closing pbx at the end of the try makes accept throw,
                    // which ends this thread.
                    while (true) {
                        try (Socket socket = pbx.accept()) {
                            String line = data + " " + served.size();
                            served.add(line);
                            socket.getOutputStream().write((line + "\n").getBytes());
                        }
                    }
                } catch (IOException closed) {
                }
            }).start();

            // The child runs the same java binary with the same class path. Its output and errors
            // are discarded, so a full pipe cannot block it.
            Process reader = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), SdmrReader.class.getName(),
                    "-hostip=127.0.0.1", "-hostport=" + pbx.getLocalPort())
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
            // A single newline acts as pressing Enter. The flush is needed because the stream is
            // buffered.
            reader.getOutputStream().write('\n');
            reader.getOutputStream().flush();
            // waitFor returns false if the child is still running after 30 s. destroy runs in both
            // cases, so a hung child does not outlive the test.
            boolean stopped = reader.waitFor(30, TimeUnit.SECONDS);
            reader.destroy();
            assertTrue(stopped);
        }
        List<String> log = Files.readAllLines(Path.of(Utility.getTodayFile().fullFileName));
        // Without this check, an empty list would let the loop below pass without checking
        // anything.
        assertFalse(served.isEmpty());
        for (String line : served) {
            // A count of exactly one fails both a record that was never logged and one logged
            // twice. The line itself is the failure message.
            assertEquals(1, log.stream().filter(l -> l.startsWith("1|127.0.0.1|") && l.endsWith("|SDMR|" + line)).count(), line);
        }
    }
}
