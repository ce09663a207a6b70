/*
 * STAND-IN for the device's local location service (test class path only, never in the app).
 * In server mode MockLocationThread's ZeroMQ REQ socket sends
 * {"Action":"SendPosition","data":{"Lat":"..","Lng":".."}} to tcp://localhost:7878 (7888, 7898)
 * and waits for one reply. This is a JeroMQ REP socket bound on 127.0.0.1 at those three ports
 * that answers "OK" to each message and records the positions it received.
 */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationService {
    public static final int[] PORTS = {7878, 7888, 7898};

    public record Position(double lat, double lng) {
    }

    /** Every position received since start(), oldest first. */
    public static final List<Position> positions = Collections.synchronizedList(new ArrayList<>());
    private static ZContext context;
    private static Thread thread;
    private static volatile boolean running;

    private LocationService() {
    }

    /** Binds the ports and starts answering; later calls do nothing. */
    public static synchronized void start() {
        if (context != null) return;
        positions.clear();
        context = new ZContext();
        ZMQ.Socket socket = context.createSocket(SocketType.REP);
        for (int port : PORTS) socket.bind("tcp://127.0.0.1:" + port);
        socket.setReceiveTimeOut(200);
        running = true;
        thread = new Thread(() -> serve(socket), "stub-location");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() throws InterruptedException {
        if (context == null) return;
        running = false;
        thread.join();
        context.close();
        context = null;
    }

    private static void serve(ZMQ.Socket socket) {
        while (running) {
            String message = socket.recvStr();
            if (message == null) continue;
            try {
                JsonObject data = JsonParser.parseString(message).getAsJsonObject().getAsJsonObject("data");
                positions.add(new Position(data.get("Lat").getAsDouble(), data.get("Lng").getAsDouble()));
            } catch (RuntimeException e) {
                // not a position: answered all the same
            }
            socket.send("OK");
        }
    }
}
