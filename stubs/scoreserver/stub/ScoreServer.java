// Stand-in for the game's score server, which is not rebuilt here: a plain HTTP server on a port of
// this machine that keeps submitted scores in memory and answers top lists. JDK only; the game
// reaches it through the HTTP proxy setting that the README's start command passes.
//   java stubs/scoreserver/stub/ScoreServer.java 8080
package stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {
    private record Submission(String game, String series, String name, int score, String email, String country) {
    }

    public static HttpServer start(final int port) throws IOException {
        final List<Submission> submissions = new ArrayList<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            final Map<String, String> q = query(exchange);
            synchronized (submissions) {
                submissions.add(new Submission(q.get("game"), q.get("series"), q.get("name"), Integer.parseInt(q.get("score")), q.get("email"), q.get("country")));
            }
            reply(exchange, "OK");
        });
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            final Map<String, String> q = query(exchange);
            final String answer;
            synchronized (submissions) {
                answer = submissions.stream()
                        .filter(s -> s.game().equals(q.get("game")) && s.series().equals(q.get("series")))
                        .sorted((a, b) -> Integer.compare(b.score(), a.score()))
                        .limit(Integer.parseInt(q.get("top")))
                        .map(s -> s.name() + "~~" + s.score())
                        .collect(Collectors.joining("~~"));
            }
            reply(exchange, answer);
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(final HttpExchange exchange) {
        final Map<String, String> fields = new HashMap<>();
        for (final String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            final int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void reply(final HttpExchange exchange, final String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(final String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("score server stand-in on port " + args[0]);
    }
}
