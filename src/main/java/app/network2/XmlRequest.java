/*
 * Fetches XML with GET and maps it into the target class through the application router's fromXml,
 * passing optional args from setArgs. The body is decoded with the header charset, then decoded
 * again if the XML declaration names a different encoding. SAX failures become an XmlParseError
 * carrying the URL and raw text, and other failures become a plain ParseError.
 */
package app.network2;

import app.common.BaseApplication;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

public class XmlRequest<T> extends BaseRequest<T> {

    /**
     * Captures an encoding attribute value made of word characters and hyphens; for example,
     * encoding="ISO-8859-1" yields ISO-8859-1.
     */
    private static final Pattern ENCODING_PATTERN = Pattern.compile("encoding=\"([\\w\\-]+)\"");

    private final Class<T>       clazz;
    private Object[]             args             = null;

    public XmlRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
            Response.ErrorListener fallbackErrorListener) {
        super(Method.GET, url, headers, listener, fallbackErrorListener);
        this.clazz = clazz;
    }

    public static String findEncoding(String defaultEncoding, String body) {
        Matcher matcher = ENCODING_PATTERN.matcher(body);
        // Only the first match anywhere in the body counts, and with no match the default is
        // returned.
        if (matcher.find()) {
            return matcher.group(1);
        }
        return defaultEncoding;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String xmlString = null;
        try {
            String detectedEncoding = HttpHeaderParser.parseCharset(response.headers);
            xmlString = new String(response.data, detectedEncoding);
            String xmlEncoding = findEncoding(detectedEncoding, xmlString);
            // The comparison is case-sensitive, so "utf-8" against a header charset of "UTF-8"
            // still re-decodes to the same text. An unknown encoding name throws and ends up as a
            // ParseError.
            if (!detectedEncoding.equals(xmlEncoding)) {
                xmlString = new String(response.data, xmlEncoding);
            }
            return Response.success(BaseApplication.getRouter().fromXml(xmlString, clazz, args), HttpHeaderParser.parseCacheHeaders(response));
        } catch (SAXException e) {
            return Response.error(new XmlParseError(getUrl(), xmlString, e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public XmlRequest<T> setArgs(Object... args) {
        this.args = args;
        return this;
    }

    private static final class XmlParseError extends ParseError {
        private final String url;
        private final String content;

        private XmlParseError(String url, String content, Throwable e) {
            super(e);
            this.url = url;
            this.content = content;
        }

        @Override
        public String getMessage() {
            return "Cannot parse xml url " + url + " content: [" + content + "]";
        }
    }

}
