package app.navigation;

import com.accenture.base.util.CurlLogger;

import java.nio.charset.Charset;

import pk.c_2;

public class CurlLogInterceptor extends CurlLogger implements dk.s_2 {

    @Override
    public dk.z_2 a(dk.s_2.a_2 interceptorChain) {
        dk.x_2 request = interceptorChain.b();

        curlBuilder = new StringBuilder("");
        curlBuilder
                .append("cURL ")
                .append("");
        curlBuilder.append(request.f().toUpperCase()).append(" ");

        for (String headerName : request.d().f()) {
            addHeader(headerName, request.d().c(headerName));
        }

        dk.y_2 body = request.a();
        if (body != null) {
            c_2 buffer = new c_2();
            body.f(buffer);
            dk.t_2 contentType = body.b();
            if (contentType != null) {
                addHeader("Content-Type", contentType.toString());
                Charset charset = contentType.b(UTF8);
                if (charset != null) {
                    curlBuilder.append("")
                            .append(buffer.U(charset))
                            .append("'");
                }
            }
        }

        curlBuilder.append(" \"").append(request.h()).append("\"");
        curlBuilder.append("");

        String curlCmd = curlBuilder.toString();
        logCurl(logTag, request.h().toString(), curlCmd);

        return interceptorChain.c(request);
    }

}
