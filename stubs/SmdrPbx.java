// Stand-in for the PBX (a device, not part of this project): a plain SMDR port for trying the
// program by hand. Run with no build: java stubs/SmdrPbx.java PORT
// It listens on 127.0.0.1:PORT and, to each connection, writes the next line of its standard
// input and a newline and closes it, as SocketClient.Listen reads. At the end of its input it stops.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SmdrPbx {

    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            String line;
            while ((line = in.readLine()) != null) {
                try (Socket socket = server.accept()) {
                    OutputStream out = socket.getOutputStream();
                    out.write((line + "\n").getBytes());
                    out.flush();
                }
            }
        }
    }
}
