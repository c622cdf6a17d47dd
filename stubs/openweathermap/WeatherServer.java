/* Stand-in for the OpenWeatherMap server, on this machine; requests reach it through the JVM's HTTP proxy setting.
   GET /data/2.5/weather?q=<city> answers the city's current weather from cities.json beside this file, the city
   matched without regard to case; an unknown city gets a 404. GET /img/w/<name>.png answers icon.png beside this
   file, one amber disc. */
package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherServer {
    /** The path of each request, in the order they came. */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final JSONObject cities;
    private final byte[] icon;
    private final HttpServer server;

    public WeatherServer() throws IOException, JSONException {
        cities = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/openweathermap/cities.json")),
                StandardCharsets.UTF_8));
        icon = Files.readAllBytes(Paths.get("stubs/openweathermap/icon.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Points the JVM's HTTP proxy setting at this server, so that requests for any http URL come here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        int status = 404;
        byte[] body = new byte[0];
        if (path.equals("/data/2.5/weather")) {
            // Every parameter but q is ignored here, the API key among them; the real service
            // answers 401 without a valid appid.
            JSONObject city = cities.optJSONObject(city(exchange.getRequestURI().getRawQuery()));
            status = city == null ? 404 : 200;
            body = (city == null ? "{\"cod\":\"404\",\"message\":\"city not found\"}" : city.toString())
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/img/w/") && path.endsWith(".png")) {
            status = 200;
            body = icon;
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String city(String rawQuery) {
        for (String parameter : String.valueOf(rawQuery).split("&")) {
            if (parameter.startsWith("q=")) {
                return URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }
}
