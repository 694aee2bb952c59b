package hb;

import db.b0_2;
import db.v_2;

import java.net.Proxy;

public final class i_2 {

    /** Builds the HTTP/1.1 request line for the request. */
    public static String a(b0_2 request, Proxy.Type proxyType) {
        StringBuilder result = new StringBuilder();
        result.append(request.g());
        result.append(' ');
        // The full URL is used only when f() is false and the proxy is an HTTP proxy. Otherwise
        // only the path and query are sent, as in "GET /a?x=1 HTTP/1.1".
        if (b(request, proxyType)) {
            result.append(request.i());
        } else {
            result.append(c(request.i()));
        }
        result.append(" HTTP/1.1");
        return result.toString();
    }

    /**
     * Returns true if the request line should contain the full URL rather than only the path:
     * a plain HTTP request sent through an HTTP proxy.
     */
    private static boolean b(b0_2 request, Proxy.Type proxyType) {
        return !request.f() && proxyType == Proxy.Type.HTTP;
    }

    /** Returns the URL's path, followed by its query if it has one. */
    public static String c(v_2 url) {
        String path = url.g();
        String query = url.i();
        // For path "/a" and query "x=1" this gives "/a?x=1". A null query gives "/a", while an
        // empty query gives "/a?".
        return query != null ? (path + '?' + query) : path;
    }
}
