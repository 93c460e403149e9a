// Part of the stand-in for the app's central server, which can't be had here (see CentralServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call to the stand-in, read the ways Retrofit sends them: query (@QueryMap), form
 * (@FieldMap), JSON (@Body) and multipart (@Part).
 */
final class Request {
    /** A multipart part that carries a file. */
    static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    private final HttpExchange exchange;
    private final byte[] body;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.body = exchange.getRequestBody().readAllBytes();
        readForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    /** A parameter the call must carry. */
    String require(String name) throws CentralServer.ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "missing parameter " + name);
        }
        return value;
    }

    JsonElement json() throws CentralServer.ApiError {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new CentralServer.ApiError(CentralServer.BAD_REQUEST, "body is not JSON");
        }
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(String boundary) {
        // Latin-1 keeps one char per byte, so indexes into the text are indexes into the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int pos = text.indexOf("--" + boundary);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length() - 2)) {
            int headStart = text.indexOf("\r\n", pos) + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int end = text.indexOf(delimiter, headEnd);
            if (headStart < 2 || headEnd < 0 || end < 0) {
                return;
            }
            String head = text.substring(headStart, headEnd);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                files.put(name, new Part(fileName, data));
            }
            pos = end + 2;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
