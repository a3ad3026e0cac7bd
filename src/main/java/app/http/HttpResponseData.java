/*
 * Bundles a finished HTTP exchange into fixed fields. The constructor wraps the final address in a
 * Request and the content type and bytes in a Body, so callers reach them through nested
 * accessors. The header list and byte array are kept as the references passed in, so later changes
 * the caller makes to them show through here.
 */
package app.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import app.header.HeaderEntry;

/**
 * An HTTP answer read whole: its status, headers and body, and the request as it ended (the
 * address after any redirect).
 */
public class HttpResponseData {
    private final Request request;
    private final int statusCode;
    private final String message;
    private final List<HeaderEntry> headers;
    private final Body body;

    /**
     * finalUrl is the address after any redirect; contentType may be null, which Body.contentType
     * then returns.
     */
    public HttpResponseData(URL finalUrl, int statusCode, String message, List<HeaderEntry> headers, String contentType, byte[] bytes) {
        this.request = new Request(finalUrl);
        this.statusCode = statusCode;
        this.message = message;
        this.headers = headers;
        this.body = new Body(contentType, bytes);
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<HeaderEntry> getHeaders() {
        return headers;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Returns the same Body object as getBody; both read the one built in the constructor.
     */
    public Body body() {
        return body;
    }

    public static class Request {
        private final URL url;

        Request(URL url) {
            this.url = url;
        }

        public URL getUrl() {
            return url;
        }
    }

    public static class Body {
        private final String contentType;
        private final byte[] bytes;

        Body(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The Content-Type header, e.g. "text/html; charset=UTF-8", or null. */
        public String contentType() {
            return contentType;
        }

        /**
         * Each call returns a new stream positioned at the first byte, so the body can be read any
         * number of times.
         */
        public InputStream byteStream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
