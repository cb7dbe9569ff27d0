// Stand-in for the project's backend: multipart POST /cdn stores the part "file" (Bearer token
// checked, size limited) and answers {"remoteUrl": ...}, a URL of this server that serves it back.
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CdnRoute implements Route {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final StubState state;
    private final Supplier<String> baseUrl;

    CdnRoute(StubState state, Supplier<String> baseUrl) {
        this.state = state;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "POST");
        Http.bearer(exchange, state);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!contentType.startsWith("multipart/") || !boundary.find()) throw new Http.Failure(400, "multipart body expected");

        StubState.StoredFile file = filePart(Http.body(exchange), boundary.group(1));
        if (file == null) throw new Http.Failure(400, "part \"file\" missing");
        if (file.bytes.length > state.maxUploadBytes) {
            throw new Http.Failure(400, "file size exceeds the " + state.maxUploadBytes + " bytes limit");
        }
        String id = state.storeFile(file);
        JsonObject response = new JsonObject();
        response.addProperty("remoteUrl", baseUrl.get() + FilesRoute.PATH + id + "/"
                + URLEncoder.encode(file.name, StandardCharsets.UTF_8).replace("+", "%20"));
        Http.sendJson(exchange, 201, response);
    }

    /** The part named "file" of a multipart body, or null. */
    private static StubState.StoredFile filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) return null;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (name.find() && "file".equals(name.group(1))) {
                Matcher filename = FILENAME.matcher(headers);
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                byte[] bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the delimiter
                return new StubState.StoredFile(filename.find() ? filename.group(1) : "file", type, bytes);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
