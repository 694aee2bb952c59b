package hb;

import db.e0_2;
import db.x_2;

import javax.annotation.Nullable;

/** A response body built from a Content-Type string, a content length and a source. */
public final class h_2 extends e0_2 {
    @Nullable
    private final String X;
    private final long Y;
    private final ob.e_2 Z;

    public h_2(@Nullable String contentType, long contentLength, ob.e_2 source) {
        X = contentType;
        Y = contentLength;
        Z = source;
    }

    @Override
    public x_2 A() {
        // A null content type gives a null media type instead of being parsed.
        return X != null ? x_2.d(X) : null;
    }

    @Override
    public ob.e_2 D() {
        return Z;
    }

    @Override
    public long o() {
        return Y;
    }
}
