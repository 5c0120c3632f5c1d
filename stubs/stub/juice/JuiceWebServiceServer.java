// Stand-in for the Juice web service: a local HTTP server answering the JSON POST actions the
// app sends, keeping one body per record in memory, so the app and tests run offline.
package stub.juice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JuiceWebServiceServer {

    /** Action to "operation record", operation being get, keep or delete. */
    private static final Map<String, String> ACTIONS = Map.ofEntries(
            Map.entry("getZones", "get zones"),
            Map.entry("getSeatMap", "get seatMap"),
            Map.entry("insertTransaction", "keep transaction"),
            Map.entry("deleteTransaction", "delete transaction"),
            Map.entry("v3/insertOrder", "keep order"),
            Map.entry("getRerunAvailability", "get rerunAvailability"),
            Map.entry("getTransactions", "get transaction"),
            Map.entry("getTransactionOrders", "get order"),
            Map.entry("getOrderTickets", "get order"),
            Map.entry("updateCustomer", "keep customer"),
            Map.entry("deleteCustomer", "delete customer"),
            Map.entry("uploadCustomerPicture", "keep picture"),
            Map.entry("getSeasonItem", "get season"),
            Map.entry("getChatRooms", "get chatRooms"));

    private final HttpServer server;
    private final Map<String, String> records = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    public JuiceWebServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request received, as "action body", oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(action + " " + body);
        }
        String work = ACTIONS.get(action);
        if (!"POST".equals(exchange.getRequestMethod()) || work == null) {
            send(exchange, 404, null);
            return;
        }
        String operation = work.substring(0, work.indexOf(' '));
        String record = work.substring(work.indexOf(' ') + 1);
        synchronized (records) {
            if (operation.equals("keep")) {
                records.put(record, body);
                send(exchange, 200, body);
            } else if (operation.equals("get")) {
                send(exchange, 200, records.getOrDefault(record, "{}"));
            } else if (records.remove(record) != null) {
                send(exchange, 200, "{}");
            } else {
                send(exchange, 404, null);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        JuiceWebServiceServer server = new JuiceWebServiceServer(port);
        System.out.println("Juice web service stand-in listening on port " + server.getPort());
    }
}
