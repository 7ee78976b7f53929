package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * <p>This class is used for buffered reading of lines. For purposes of this class, a line ends
 * with {@code "\n"} or {@code
 * "\r\n"}. Input is decoded using the given character
 * set.
 */
class LineReader implements Closeable {
    private final InputStream in;
    private final Charset charset;
    /*
     * Buffered data is stored in {@code buffer}. As long as no exception occurs, 0 <= start <= end
     * and the data in the range [start, end) is buffered for reading. At end of input, if there is
     * an unterminated line, we set end == -1, otherwise end == start. If the underlying
     * {@code InputStream} throws an {@code IOException}, end may remain as either start or -1.
     */
    private byte[] buffer;
    private int start;
    private int end;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset the charset used to decode data.
     * @throws NullPointerException if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative or the charset is not supported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if ((in == null) || (charset == null)) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        // Only the one charset equal to Charsets.SUPPORTED is accepted. This is why the
        // charset.name() decodes below are not expected to fail.
        if (!(charset.equals(Charsets.SUPPORTED))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with the specified charset and the default capacity.
     *
     * @param in the {@code InputStream} to read data from.
     * @param charset the charset used to decode data.
     * @throws NullPointerException if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if the charset is not supported.
     */
    public LineReader(InputStream in, Charset charset) {
        // Default buffer of 8192 bytes; longer lines still work, because they spill into the
        // output stream.
        this(in, 8192, charset);
    }

    /**
     * Fills the buffer with data. In order to preserve state, the caller is responsible for copying
     * data from buffer[start..end) before calling this method.
     */
    private void fill() throws IOException {
        int result = in.read(buffer, 0, buffer.length);
        // End of input is signalled by an exception, never by a null line.
        if (result == -1) throw new EOFException();
        start = 0;
        end = result;
    }

    /**
     * @return true if the reader has reached the end of the InputStream
     */
    public boolean isEof() {
        // True only when input ended while a partial, unterminated line was pending. Input ending
        // right after a terminator still throws EOFException, but end stays equal to start.
        return end == -1;
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and marking this reader as closed.
     *
     * @throws IOException for errors when closing the underlying {@code InputStream}.
     */
    public void close() throws IOException {
        // Locks on the stream so close cannot run while a line is being read. A null buffer marks
        // the reader as closed, so a second close does nothing.
        synchronized (in) {
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line of text from the underlying {@code InputStream}.
     *
     * <p>A line is represented by zero or more characters followed by {@code "\n"} or {@code
     * "\r\n"}. The string does not include the newline
     * sequence.
     *
     * @return the contents of the line.
     * @throws EOFException if the end of the input is reached before a line terminator.
     * @throws IOException for underlying {@code InputStream} errors or if the reader is closed.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fill()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == start.
            if (buffer == null) throw new IOException("LineReader is closed");
            if (start >= end) fill();
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = start; i != end; ++i) {
                if (buffer[i] == '\n') {
                    // The check on i != start keeps the scan from looking before this line.
                    // Example: bytes "ab\r\n" with start 0 find LF at 3, see CR at 2, and return
                    // "ab".
                    int lineEnd = (i != start && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, start, lineEnd - start, charset.name());
                    start = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out =
                    new ByteArrayOutputStream(end - start + 80) {
                        @Override
                        public String toString() {
                            // Strips a CR that ended one fill when its LF begins the next.
                            // Example: "ab\r" then "\n" writes nothing more and yields "ab".
                            int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                            try {
                                return new String(buf, 0, length, charset.name());
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError(e); // Since we control the charset this will never happen.
                            }
                        }
                    };

            while (true) {
                // Copy the pending bytes before fill() overwrites the buffer.
                out.write(buffer, start, end - start);
                // Mark unterminated line in case fill throws EOFException or IOException.
                end = -1;
                fill();
                // fill() resets start to 0, so this scans only the freshly read bytes.
                for (int i = start; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != start) out.write(buffer, start, i - start);
                        start = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
