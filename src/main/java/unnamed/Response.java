/*
 * Holds an immutable HTTP response: the request, protocol, status, handshake, headers, body,
 * linked network, cache and prior responses, timings and exchange. newBuilder copies every field
 * into a ResponseBuilder so a changed response can be built from it. close hands the release to
 * the body, and headerValue is a static lookup on the headers.
 */
package unnamed;

import java.io.Closeable;

public final class Response implements Closeable {
    public final WebResourceCache request;
    public final HttpProtocol protocol;
    public final String message;
    public final int code;
    public final HandshakeInfo handshake;
    public final HeaderSet headers;
    public final HttpBody body;
    public final Response networkResponse;
    public final Response cacheResponse;
    public final Response priorResponse;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;
    public final TaskState exchange;

    public Response(WebResourceCache request, HttpProtocol protocol, String message, int code,
                   HandshakeInfo handshake, HeaderSet headers, HttpBody body, Response networkResponse, Response cacheResponse,
                   Response priorResponse, long sentRequestAtMillis, long receivedResponseAtMillis, TaskState exchange) {
        // The getClass calls throw NullPointerException for a null request, protocol or message;
        // every other reference may be null.
        request.getClass();
        protocol.getClass();
        message.getClass();
        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.exchange = exchange;
    }

    /**
     * Returns null when the named header is absent, otherwise whatever HeaderSet.get returned for
     * that name.
     */
    public static String headerValue(Response response, String name) {
        response.getClass();
        String value = response.headers.get(name);
        if (value == null) {
            return null;
        }
        return value;
    }

    @Override
    public final void close() {
        HttpBody body = this.body;
        // Only a response carrying a body may be closed; a bodiless one is reported through
        // ApiAssertions.illegalState instead.
        if (body != null) {
            body.close();
        } else {
            ApiAssertions.illegalState("response is not eligible for a body and must not be closed");
        }
    }

    public final ResponseBuilder newBuilder() {
        ResponseBuilder builder = new ResponseBuilder(0);
        builder.request = request;
        builder.protocol = protocol;
        builder.code = code;
        builder.message = message;
        builder.handshake = handshake;
        // Headers are converted with headers.newBuilder(), whereas body, handshake and the linked
        // responses are handed over as the same object references.
        builder.headers = headers.newBuilder();
        builder.body = body;
        builder.networkResponse = networkResponse;
        builder.cacheResponse = cacheResponse;
        builder.priorResponse = priorResponse;
        builder.sentRequestAtMillis = sentRequestAtMillis;
        builder.receivedResponseAtMillis = receivedResponseAtMillis;
        builder.exchange = exchange;
        return builder;
    }

    @Override
    public final String toString() {
        // The URL comes from request.url, and headers and body are left out of the text.
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url=" + request.url + "}";
    }
}
