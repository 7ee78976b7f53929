/*
 * Offers static HTTPS helpers for a JSON backend and for image downloads. getJson and postJson
 * build a base URL from stored values and append a relative path. The request then goes through
 * openConnection, SdkUtils.configureConnection and sendRequest, and parseJsonResponse accepts only
 * bodies whose "success" is true. fetchJson turns a 304 response into {"success": true} and copies
 * any ETag header into the result. downloadToFile streams a GET response into a file and deletes
 * it if it does not decode as a bitmap. The JSON helpers report failures as MktoException, with
 * I/O errors reduced to the message "IOException".
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dorderia.Dorderia;
import com.dorderia.errors.MktoException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class MktoHttpClient {
    /**
     * The munchkin id is required even when an explicit endpoint is stored. The relative URL is
     * later appended with no separator, so the base and the path must agree on the "/".
     */
    private static String buildMunchkinUrl(Context context) throws MktoException {
        String endpoint = SdkUtils.getStoredValue(context, "mkto.munchkinid");
        // A build may name the backend's address itself; else it is the account's host.
        String baseUrl = SdkUtils.getStoredValue(context, "mkto.endpoint");

        if (TextUtils.isEmpty(endpoint))
            throw new MktoException("Invalid munchkinId or endpoint");
        else if (!TextUtils.isEmpty(baseUrl))
            return baseUrl;
        else
            // example: https://123-abc-456.mktomma.com
            return String.format("https://%s.mktomma.com", endpoint);
    }

    static void downloadToFile(String url, File file) throws MktoException, IOException {
        HttpsURLConnection connection = null;

        try {
            // The cast throws ClassCastException for a non-HTTPS URL, and it is not caught here.
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(Dorderia.getNetworkTimeout());
            connection.setConnectTimeout(Dorderia.getNetworkTimeout());
            connection.setRequestProperty("User-Agent", "DorderiaSDK 0.8.1");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.connect();
            if (file != null) {
                // createNewFile does nothing if the file exists, and FileOutputStream then
                // truncates it, so a download replaces old content.
                file.createNewFile();
                OutputStream out = new FileOutputStream(file.getAbsolutePath());
                InputStream in = null;
                try {
                byte[] buffer = new byte[1024];
                int readLength = 0;

                in = connection.getInputStream();

                // read returns -1 at end of stream, which ends the copy. Each pass writes only the
                // bytes actually read.
                while ((readLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, readLength);
                }

                out.flush();
                } finally {
                    // Both streams are closed even if reading fails. The file is only checked
                    // after this.
                    out.close();
                    if (in != null)
                        in.close();
                }

                // Decoding the whole file as a bitmap is the validity check. A file that cannot be
                // decoded is deleted so it is not kept as a cache hit.
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                // verify if the image is valid
                if (bmp == null) {
                    file.delete();
                    // Underscores are turned back into spaces so the message shows a name close to
                    // the one requested.
                    throw new MktoException("Corrupted Image " + file.getName().replaceAll("_", " "));
                } else
                    SdkUtils.logInfo("Downloaded latest version: " + file.getName());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns the raw body without parsing. A MktoException thrown inside the try is not an
     * IOException, so it passes through unchanged.
     */
    private static String postRequest(String url, String jsonContent, Context context) throws MktoException {
        try {
            HttpsURLConnection connection = openConnection(url);
            if (connection == null)
                throw new MktoException("Invalid munchkinId or endpoint");
            SdkUtils.configureConnection(context, true, connection);

            HttpResponse response = sendRequest(connection, HttpMethod.PLANE_POST, jsonContent);
            return response.body;
        } catch (IOException e) {
            throw new MktoException("IOException");
        }
    }

    /**
     * The HttpResponse starts with status 400 and an empty body. getInputStream throws IOException
     * for error statuses, so in that case the caller gets the exception, not a response.
     */
    private static HttpResponse sendRequest(HttpURLConnection connection, HttpMethod method, String json) throws IOException {
        HttpResponse response = new HttpResponse();
        HttpURLConnection urlConnection = connection;

        try {
            urlConnection.setReadTimeout(Dorderia.getNetworkTimeout());
            urlConnection.setConnectTimeout(Dorderia.getNetworkTimeout());
            urlConnection.setRequestProperty("User-Agent", "DorderiaSDK 0.8.1");
            urlConnection.setDoInput(true);

            switch (method) {
            case PLANE_POST:
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                break;
            case FORM_POST:
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                break;
            case GET:
                urlConnection.setRequestMethod("GET");
                // GET sends no body, but it still declares a JSON content type.
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                break;
            }

            // The body is written before connect. getOutputStream opens the connection itself, so
            // the later connect call has no further effect on POST.
            if ((method == HttpMethod.PLANE_POST || method == HttpMethod.FORM_POST) &&
                !TextUtils.isEmpty(json)) {
                // write to json to the connection
                BufferedOutputStream output = new BufferedOutputStream(urlConnection.getOutputStream());
                // writeBody flushes its own buffer, and that flush passes through this wrapping
                // stream to the connection.
                writeBody(output, json);
            }

            urlConnection.connect();
            response.statusCode = urlConnection.getResponseCode();
            BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
            response.body = readStream(input);
            return response;
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Used both by getJson and directly with full URLs. A 304 response is reported as success
     * without parsing its body.
     */
    public static JSONObject fetchJson(String urlString, Context context) throws MktoException {
        try {

            HttpsURLConnection urlConnection = openConnection(urlString);
            if (urlConnection == null)
                throw new MktoException("Invalid munchkinId or endpoint");
            SdkUtils.configureConnection(context, true, urlConnection);

            HttpResponse response = sendRequest(urlConnection, HttpMethod.GET, null);

            if (response != null) {
                int statusCode = response.statusCode;

                // A 304 status means the server has no newer content, so a minimal success object
                // stands in for the body.
                if (statusCode != 0 && HttpURLConnection.HTTP_NOT_MODIFIED == statusCode) {
                    SdkUtils.logDebug("No update is available");

                    // return a json with success true
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("success", true);
                    } catch (JSONException e) {
                        SdkUtils.logDebug(e.getMessage());
                        throw new MktoException("Internal error occurred");
                    }
                    return jsonObject;
                } else {
                    JSONObject jsonObject = parseJsonResponse(response.body);

                    if (jsonObject == null) {
                        return jsonObject;
                    } else {
                        // add the etag to the result if present
                        try {
                            // The ETag is added only to bodies that already passed
                            // parseJsonResponse. A failure while storing it becomes a generic
                            // error.
                            String etag = urlConnection.getHeaderField("ETag");
                            if (etag != null) {
                                SdkUtils.logDebug("Etag is " + etag);
                                jsonObject.put("etag", etag);
                            }
                        } catch (Exception e) {
                            SdkUtils.logDebug("failed to save etag");
                            throw new MktoException("Internal error occurred");
                        }
                    }
                    return jsonObject;
                }
            } else {
                return null;
            }

        } catch (IOException e) {
            throw new MktoException("IOException");
        }

    }

    /**
     * Any failure, such as a malformed URL or a non-HTTPS scheme failing the cast, returns null.
     * Callers turn null into an "Invalid munchkinId or endpoint" error.
     */
    private static HttpsURLConnection openConnection(String urlString) {

        try {
            HttpsURLConnection urlConnection;
            URL url = new URL(urlString);
            urlConnection = (HttpsURLConnection) url.openConnection();
            return urlConnection;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONObject getJson(String relativeUrl, Context context) throws MktoException {

        if (TextUtils.isEmpty(relativeUrl)) {
            throw new MktoException("Invalid munchkinId or endpoint");
        }

        String baseUrl = buildMunchkinUrl(context);
        return fetchJson(baseUrl + relativeUrl, context);
    }

    /**
     * Returns the object only when "success" is true. Otherwise it throws the server's
     * "error_message" or "unknown error". MktoException is caught and rethrown before the generic
     * catch, so that the server's message is not replaced.
     */
    private static JSONObject parseJsonResponse(String json) throws MktoException {
        SdkUtils.logDebug(json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success", false);

            if (success) {
                return jsonObject;
            } else {
                if (jsonObject.has("error_message")) {
                    String reason = jsonObject.getString("error_message");
                    throw new MktoException(reason);
                } else {
                    throw new MktoException("unknown error");
                }
            }
        } catch (JSONException e) {
            throw new MktoException("JSONException");
        } catch (MktoException e) {
            throw e;
        } catch (Exception e) {
            throw new MktoException("Internal error occurred.");
        }
    }

    /**
     * An empty body is rejected as well as an empty path, so a POST always carries content.
     */
    public static JSONObject postJson(String relativeUrl, String json, Context context) throws MktoException {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(relativeUrl)) {
            throw new MktoException("Invalid munchkinId or endpoint");
        } else {
            String baseUrl = buildMunchkinUrl(context);
            String s = postRequest(baseUrl + relativeUrl, json, context);
            return parseJsonResponse(s);
        }
    }

    /**
     * readLine drops line terminators, so a multi-line body is joined into one line before
     * parsing.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder("");
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }

        reader.close();

        return builder.toString();
    }

    private static void writeBody(OutputStream onStream, String body) throws IOException {
        BufferedOutputStream output = new BufferedOutputStream(onStream);
        // getBytes uses the platform default charset, which on Android is UTF-8 and matches the
        // declared charset.
        output.write(body.getBytes());
        output.flush();
    }

    /**
     * Chooses the HTTP verb and Content-Type header in sendRequest. PLANE_POST sends the JSON text
     * labelled text/plain.
     */
    enum HttpMethod {
        PLANE_POST,
        FORM_POST,
        GET
    }

    private static class HttpResponse {
        String body = "";
        /**
         * This default is kept only until a status is read from the connection.
         */
        int statusCode = 400;

        HttpResponse() {}
    }

}
