/*
 * Carries out one HTTP exchange through the chain's codec: it writes the request, sends any body,
 * reads the response headers and builds the response with send and receive times and a body. A
 * request with "Expect: 100-continue" reads headers before sending its body, an interim 100 reply
 * is read past, and a WebSocket 101 gets a different body. It ends by rejecting 204 and 205
 * replies that declare content.
 */
package hb;

import db.b0_2;
import db.d0_2;
import db.w_2;

import java.io.IOException;
import java.net.ProtocolException;

import ob.l_2;

/** Writes the request to the exchange and reads the server's response. */
public final class b_2 implements w_2 {
    /**
     * Set from the constructor's forWebSocket flag and only consulted when the reply is 101.
     */
    private final boolean a;

    public b_2(boolean forWebSocket) {
        this.a = forWebSocket;
    }

    @Override
    public d0_2 a(w_2.a_2 chain) throws IOException {
        g_2 realChain = (g_2) chain;
        gb.c_2 httpCodec = realChain.f();
        b0_2 request = realChain.e();

        // Taken before the request is written, so the response's send time covers the whole
        // exchange.
        long sentRequestMillis = System.currentTimeMillis();
        httpCodec.p(request);

        boolean responseHeadersStarted = false;
        d0_2.a_2 responseBuilder = null;
        if (f_2.b(request.g()) && request.a() != null) {
            // With "Expect: 100-continue" headers are read before any body is sent; if a response
            // builder comes back, the body is not written at all.
            if ("100-continue".equalsIgnoreCase(request.c("Expect"))) {
                httpCodec.g();
                httpCodec.n();
                responseHeadersStarted = true;
                responseBuilder = httpCodec.l(true);
            }

            if (responseBuilder == null) {
                if (request.a().f()) {
                    httpCodec.g();
                    ob.d_2 bufferedRequestBody = l_2.c(
                            httpCodec.d(request, true));
                    request.a().h(bufferedRequestBody);
                } else {
                    ob.d_2 bufferedRequestBody = l_2.c(
                            httpCodec.d(request, false));
                    request.a().h(bufferedRequestBody);
                    bufferedRequestBody.close();
                }
            } else {
                httpCodec.j();
                if (!httpCodec.c().n()) {
                    httpCodec.i();
                }
            }
        } else {
            httpCodec.j();
        }

        // The codec's f() runs unless a body exists and reports f() true, the case where h
        // received the unclosed buffered sink above.
        if (request.a() == null || !request.a().f()) {
            httpCodec.f();
        }
        if (!responseHeadersStarted) {
            httpCodec.n();
        }

        if (responseBuilder == null) {
            responseBuilder = httpCodec.l(false);
        }

        d0_2 response = responseBuilder
                .q(request)
                .h(httpCodec.c().k())
                .r(sentRequestMillis)
                .p(System.currentTimeMillis())
                .c();

        int code = response.A();
        // A 100 Continue is an interim status in HTTP, so a second response is built from the
        // codec with the same request and send time, and its code replaces the first.
        if (code == 100) {
            response = httpCodec.l(false)
                    .q(request)
                    .h(httpCodec.c().k())
                    .r(sentRequestMillis)
                    .p(System.currentTimeMillis())
                    .c();

            code = response.A();
        }

        httpCodec.m(response);

        // For a WebSocket call a 101 Switching Protocols reply gets eb.e_2.d as body in place of
        // the one the codec would build.
        if (a && code == 101) {
            response = response.b0()
                    .b(eb.e_2.d)
                    .c();
        } else {
            response = response.b0()
                    .b(httpCodec.k(response))
                    .c();
        }

        // Both the request's and the response's Connection headers are checked; either one saying
        // close leads to the codec's i() call.
        if ("close".equalsIgnoreCase(response.o0().c("Connection"))
                || "close".equalsIgnoreCase(response.C("Connection"))) {
            httpCodec.i();
        }

        // 204 No Content and 205 Reset Content must carry no body, so a positive length throws; a
        // 204 with length 12 gives "HTTP 204 had non-zero Content-Length: 12".
        if ((code == 204 || code == 205) && response.d().o() > 0) {
            throw new ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + response.d()
                            .o());
        }

        return response;
    }
}
