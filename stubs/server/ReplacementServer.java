/*
 * Replacement for the web services the app calls, none of which can be reached here: the app's own
 * lists, comments and signal tables (203.0.113.10, signals.example) and the quote service
 * (barchartjson.websol.barchart.com). It listens on 127.0.0.1 only and is meant as the target of
 * the standard http.proxyHost / http.proxyPort setting, so it answers by path and query whatever
 * host the request names. Its answers come from the files in stubs/data/: the lists, comments
 * and signal tables as stored JSON, images as stored PNGs, and the quote and the moving averages
 * computed from the daily bars in bars.csv.
 *
 * Run alone, from the project's root: java stubs/server/ReplacementServer.java PORT
 *
 * It reads requests itself rather than through com.sun.net.httpserver, which refuses the "^" that
 * the app puts in the quote service's query.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {

    /** What a request gets back. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String text) {
            return new Reply(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one request, given its method, its path and its decoded query. */
    public interface Routes {
        Reply answer(String method, String path, Map<String, String> query) throws IOException;
    }

    private static final Reply NOT_FOUND = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));

    private final ServerSocket socket;
    private final Routes routes;

    /** Starts listening on 127.0.0.1; port 0 takes a free one. */
    public ReplacementServer(int port, Routes routes) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.routes = routes;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "replacement-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(connection);
                    }
                });
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One request a connection: the request line, the headers, the body, then the reply. */
    private void serve(Socket connection) {
        try (Socket s = connection) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            for (int i = 0; i < length; i++) {
                in.read();
            }
            // A proxy's target names the whole URL: http://host/path?query.
            String target = requestLine[1];
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int mark = target.indexOf('?');
            String path = mark < 0 ? target : target.substring(0, mark);
            Map<String, String> query = new HashMap<>();
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            Reply reply = routes.answer(requestLine[0], path, query);
            if (reply == null) {
                reply = NOT_FOUND;
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Not Found") + "\r\n"
                    + "Content-Type: " + reply.type + "\r\n"
                    + "Content-Length: " + reply.body.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /** The services the app calls, answered from the files of a data folder. */
    public static Routes services(final Path data) {
        return new Routes() {
            @Override
            public Reply answer(String method, String path, Map<String, String> query) throws IOException {
                String[] parts = path.split("/");
                // /apps/<service>/<file>
                if (parts.length == 4 && parts[1].equals("apps")) {
                    String service = parts[2];
                    if (parts[3].equals("getData.php") && query.containsKey("analizimid")
                            && (service.equals("yorum") || service.equals("useryorum"))) {
                        String id = query.get("analizimid");
                        Path comments = data.resolve(service).resolve(id + ".json");
                        return Reply.json(id.matches("\\d+") && Files.exists(comments) ? read(comments) : "[]");
                    }
                    if (parts[3].equals("getData.php") && service.matches("analiz|sonuc|useranaliz|usersonuc")) {
                        return Reply.json(read(data.resolve(service + ".json")));
                    }
                    if (parts[3].equals("getData_Price.php") && service.matches("easybreakout|easytrend|easyrsi")) {
                        return Reply.json(read(data.resolve(service + ".json")));
                    }
                    Path image = data.resolve("resim").resolve(parts[3]);
                    if (service.equals("resim") && parts[3].matches("[\\w-]+\\.png") && Files.exists(image)) {
                        return new Reply(200, "image/png", Files.readAllBytes(image));
                    }
                }
                if (path.equals("/") && "jsonWatchlistData".equals(query.get("module")) && query.containsKey("symbols")) {
                    return Reply.json(watchlist(data, query.get("symbols")));
                }
                if (path.equals("/") && "jsonTechnicalAnalysis".equals(query.get("module")) && query.containsKey("symbol")) {
                    return Reply.json(movingAverages(data, query.get("symbol")));
                }
                return null;
            }
        };
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** The daily bars of one symbol ("^EURUSD" or "EURUSD"), oldest first: symbol,date,open,high,low,close. */
    private static List<String[]> bars(Path data, String symbol) throws IOException {
        List<String[]> bars = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("bars.csv"), StandardCharsets.UTF_8)) {
            String[] row = line.split(",");
            if (row[0].equals(symbol.replace("^", ""))) {
                bars.add(row);
            }
        }
        return bars;
    }

    /** open, high and low of the last bar; last = the last close; change = last close - the close before. */
    private static String watchlist(Path data, String symbols) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String symbol : symbols.split(",")) {
            List<String[]> bars = bars(data, symbol);
            if (bars.size() < 2) {
                continue;
            }
            String[] last = bars.get(bars.size() - 1);
            BigDecimal change = new BigDecimal(last[5]).subtract(new BigDecimal(bars.get(bars.size() - 2)[5]));
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"symbol\":\"").append(symbol)
                    .append("\",\"open\":\"").append(last[2])
                    .append("\",\"last\":\"").append(last[5])
                    .append("\",\"high\":\"").append(last[3])
                    .append("\",\"low\":\"").append(last[4])
                    .append("\",\"change\":\"").append(change.toPlainString()).append("\"}");
        }
        return json.append("]").toString();
    }

    /** The N-day moving average is the mean of the last N closes (of all of them, if fewer). */
    private static String movingAverages(Path data, String symbol) throws IOException {
        List<String[]> bars = bars(data, symbol);
        if (bars.isEmpty()) {
            return "[]";
        }
        StringBuilder json = new StringBuilder("[{\"symbol\":\"").append(symbol).append('"');
        for (int days : new int[]{5, 20, 50, 100}) {
            int n = Math.min(days, bars.size());
            BigDecimal sum = BigDecimal.ZERO;
            for (String[] bar : bars.subList(bars.size() - n, bars.size())) {
                sum = sum.add(new BigDecimal(bar[5]));
            }
            json.append(",\"").append(days).append("d_moving_average\":\"")
                    .append(sum.divide(BigDecimal.valueOf(n), 5, RoundingMode.HALF_UP).toPlainString()).append('"');
        }
        return json.append("}]").toString();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = new ReplacementServer(port, services(Paths.get("stubs", "data")));
        System.out.println("Listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
