/*
 * Holds one STOMP frame as a command, a list of headers and an optional body, and converts between
 * that form and wire text. parse reads the first line as the command and the following key:value
 * lines as headers, then takes everything up to a NUL as the body. serialize writes the same
 * layout and ends it with a NUL.
 */
package com.brinovo.android.backspin.common.network.stomp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StompMessage {
    /**
     * Key and value must each be one run with no colon or whitespace. A value containing a colon
     * or a space does not match, and that line ends the header block.
     */
    private final static Pattern HEADER_PATTERN = Pattern.compile("([^:\\s]+)\\s*:\\s*([^:\\s]+)");

    private final String command;
    private final List<StompHeader> headers;
    private final String body;

    public StompMessage(String command, List<StompHeader> headers, String body) {
        this.command = command;
        this.headers = headers;
        this.body = body;
    }

    public static StompMessage parse(@Nullable String message) {
        // blank input (e.g. a heart-beat line feed) yields an UNKNOWN message without headers
        if (message == null || message.trim().isEmpty()) {
            return new StompMessage("UNKNOWN", null, message);
        }

        Scanner lines = new Scanner(new StringReader(message));
        lines.useDelimiter("\\n");

        String command = lines.next();

        List<StompHeader> headers = new ArrayList<>();
        // hasNext with a pattern requires the whole next line to match, so the first line that is
        // not a single key:value pair stops the loop.
        while (lines.hasNext(HEADER_PATTERN)) {
            String line = lines.next();
            Matcher matcher = HEADER_PATTERN.matcher(line);
            // The token already matched hasNext, so find() succeeds and sets both groups; for
            // example, "destination:/topic/a" gives key destination and value /topic/a.
            matcher.find();
            headers.add(new StompHeader(matcher.group(1), matcher.group(2)));
        }
        lines.skip("\\s\\s?"); // skip header/body separator line

        // With NUL as the delimiter, the next token runs up to the frame terminator, so the body
        // may contain line feeds. If nothing is left, the body is null.
        lines.useDelimiter("\0");
        String body = lines.hasNext() ? lines.next() : null;

        return new StompMessage(command, headers, body);
    }

    @NonNull
    public String serialize(boolean addBodySeparator) {
        StringBuilder message = new StringBuilder();
        message.append(command).append('\n');
        for (StompHeader header : headers) {
            message.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        message.append('\n');
        if (body != null) {
            message.append(body);
            if (addBodySeparator) {
                message.append("\n\n");
            }
        }

        return message.append("\0").toString();
    }

    @Nullable
    public String getHeader(String key) {
        // A blank parsed message has null headers, so this guard returns null instead of
        // iterating.
        if (headers == null) {
            return null;
        }
        for (StompHeader header : headers) {
            // Keys are compared exactly and case-sensitively, and the first match wins over any
            // later duplicates.
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String getBody() {
        return this.body;
    }

    public String getCommand() {
        return this.command;
    }
}
