/*
 * Base for single-file multipart uploads. getBody wraps the bytes from the subclass's openStream
 * in one form-data part named image between boundary lines, and getBodyContentType announces the
 * same boundary. Both must use the one value fixed at construction.
 */
package app.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.android.volley.Response;

public abstract class MultipartRequest<T> extends ApiRequest<T> {

    private final Response.Listener<T> listener;
    private final String boundary;

    public MultipartRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> jsonResponseClass) {
        super(method, url, null, listener, errorListener, jsonResponseClass);
        this.listener = listener;
        // The boundary is apiclient- plus the construction time in milliseconds, and it stays
        // fixed for the life of the request.
        this.boundary = "apiclient-" + System.currentTimeMillis();
    }

    protected abstract InputStream openStream();

    /**
     * Forwards parsed results to the listener kept here.
     */
    @Override
    protected void deliverResponse(T t) {
        listener.onResponse(t);
    }

    /**
     * Returns null, so no body is sent, when the stream cannot be opened or reading fails.
     */
    @Override
    public byte[] getBody()  {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {

            dos.writeBytes("--" + boundary + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=\"image\"" + "\r\n");
            dos.writeBytes("Content-Type: image/jpeg" + "\r\n");
            dos.writeBytes("\r\n");

            try (InputStream inputStream = openStream()) {
                if (inputStream == null) {
                    return null;
                }
                // A stream may report nothing available yet, so the buffer never gets empty.
                byte[] buffer = new byte[Math.min(Math.max(inputStream.available(), 8192), 1024 * 1024)];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, read);
                }
            }

            dos.writeBytes("\r\n");
            dos.writeBytes("--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }
}
