/*
 * parse takes the boundary from the Content-Type header, or else from the body's first line. It
 * cuts the body at each "--boundary" until the closing one, drops the line break before each
 * delimiter and passes each piece to part. part splits headers from data at the first blank line
 * (CRLF or bare LF) and reads content-type and content-disposition's name and filename; a piece
 * with no blank line becomes all data.
 */
package localbackend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the local stand-in for the app's own backend (see LocalBackend): reads a
 * multipart/form-data body (RFC 7578) into its parts, on the JDK only.
 */
final class Multipart {

    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    private Multipart() {
    }

    static List<Part> parse(byte[] body, String contentType) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        List<Part> parts = new ArrayList<>();
        if (boundary == null && body.length > 2 && body[0] == '-' && body[1] == '-') {
            // a Content-Type header without its boundary: the body's first line names it
            int eol = 2;
            while (eol < body.length && body[eol] != '\r' && body[eol] != '\n') eol++;
            boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1).trim();
        }
        if (boundary == null) return parts;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            parts.add(part(Arrays.copyOfRange(body, start, Math.max(start, end))));
            pos = next;
        }
        return parts;
    }

    private static Part part(byte[] raw) {
        Part p = new Part();
        if (raw.length >= 2 && raw[0] == '\r' && raw[1] == '\n') { // a part without headers
            p.data = Arrays.copyOfRange(raw, 2, raw.length);
            return p;
        }
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int headerEnd = indexOf(raw, crlf2, 0);
        int dataStart = headerEnd + 4;
        if (headerEnd < 0) {
            headerEnd = indexOf(raw, new byte[]{'\n', '\n'}, 0);
            dataStart = headerEnd + 2;
        }
        if (headerEnd < 0) {
            p.data = raw;
            return p;
        }
        String headers = new String(raw, 0, headerEnd, StandardCharsets.UTF_8);
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-type")) p.contentType = value;
            if (key.equals("content-disposition")) {
                for (String param : value.split(";")) {
                    String q = param.trim();
                    int eq = q.indexOf('=');
                    if (eq < 0) continue;
                    String k = q.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                    String v = q.substring(eq + 1).trim();
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    if (k.equals("name")) p.name = v;
                    if (k.equals("filename")) p.filename = v;
                }
            }
        }
        p.data = Arrays.copyOfRange(raw, dataStart, raw.length);
        return p;
    }

    private static int skipLineEnd(byte[] b, int i) {
        while (i < b.length && (b[i] == ' ' || b[i] == '\t')) i++;
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
