/*
 * Logs each OkHttp request as a cURL-style command line and then sends it on unchanged. The text
 * is built in curlBuilder, which is inherited from CurlLogger together with addHeader, charset,
 * logTag and logCurl.
 */
package app.navigation;

import com.accenture.base.util.CurlLogger;

import java.nio.charset.Charset;

import okio.Buffer;

public class CurlLogInterceptor extends CurlLogger implements okhttp3.Interceptor {

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain interceptorChain) throws java.io.IOException {
        okhttp3.Request request = interceptorChain.request();

        curlBuilder = new StringBuilder("");
        curlBuilder
                .append("cURL ")
                .append("");
        curlBuilder.append(request.method().toUpperCase()).append(" ");

        for (String headerName : request.headers().names()) {
            addHeader(headerName, request.headers().get(headerName));
        }

        okhttp3.RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a buffer so that its text can be logged.
            body.writeTo(buffer);
            okhttp3.MediaType contentType = body.contentType();
            if (contentType != null) {
                addHeader("Content-Type", contentType.toString());
                // Uses the charset named by the content type, otherwise the default held in
                // this.charset; without a content type the body text is not logged.
                Charset charset = contentType.charset(this.charset);
                if (charset != null) {
                    curlBuilder.append("")
                            .append(buffer.readString(charset))
                            .append("'");
                }
            }
        }

        curlBuilder.append(" \"").append(request.url()).append("\"");
        curlBuilder.append("");

        String curlCmd = curlBuilder.toString();
        logCurl(logTag, request.url().toString(), curlCmd);

        // The original request is passed on, so logging does not alter what is sent.
        return interceptorChain.proceed(request);
    }

}
