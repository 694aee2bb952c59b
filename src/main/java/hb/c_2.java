/*
 * Declares nine operations without bodies: three taking a response, or a request with a content
 * length that may throw ProtocolException, then cancel, two argument-less void calls, one taking
 * the request that may throw IOException, one returning a nullable response builder for an
 * expect-continue flag, and an accessor for gb.e_2.
 */
package hb;

import db.b0_2;
import db.d0_2;

import java.io.IOException;
import java.net.ProtocolException;

import javax.annotation.Nullable;

import ob.s_2;
import ob.t_2;

/** Writes HTTP requests and reads HTTP responses on a connection. */
public interface c_2 {
    long a(d0_2 response);

    s_2 b(b0_2 request, long contentLength) throws ProtocolException;

    t_2 c(d0_2 response);

    void cancel();

    void d();

    void e();

    void f(b0_2 request) throws IOException;

    @Nullable
    d0_2.a_2 g(boolean expectContinue) throws IOException;

    gb.e_2 h();
}
