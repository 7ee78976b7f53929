/*
 * Uploads a local file as the raw request body and reports a fixed success string. Volley calls
 * getBody, which reads the whole file into memory, and sends it with the caller's headers. On a
 * successful response, parseNetworkResponse ignores the reply and yields "Uploaded" for the
 * listener. Header names are logged whenever headers are read.
 */
package app.network2;

import com.accenture.base.util.Logger2;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUploadRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final Map<String, String>       headers;
    private final File file;

    public FileUploadRequest(int method, String url, Response.ErrorListener fallbackErrorListener, Response.Listener<String> response, Map<String, String> headers, File file) {
        super(method, url, fallbackErrorListener);
        this.listener = response;
        // A null header map is replaced by an empty map.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.file = file;
    }

    @Override
    public Map<String, String> getHeaders() {
        for (String key : headers.keySet()) {
            Logger2.warn("Header " + key);
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The server's reply body is never read, so every success delivers the same "Uploaded"
        // string.
        return Response.success("Uploaded", getCacheEntry());
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        // The file is copied in 1024-byte chunks into a growing buffer, so the entire file is held
        // in memory, and try-with-resources closes the stream.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];

            int bytesRead;
            while ((bytesRead = fileInputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }

            return bos.toByteArray();

        } catch (Exception e) {
            // Any failure, including a missing file, is logged and rethrown so the request fails
            // instead of being sent with an empty body.
            Logger2.logException(e);
            throw new IllegalStateException("Unable to read upload file", e);
        }
    }
}
