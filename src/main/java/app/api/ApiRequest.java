/*
 * Sends a Volley request whose JSON reply Gson turns into an instance of the given class, and
 * attaches any parsed error body to failures. Volley calls parseNetworkResponse for replies it
 * treats as successful and parseNetworkError for failed ones. List-type results also get their
 * total from an X-Total-Count header.
 */
package app.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.support.JsonUtils;
import app.support.Logger;

public class ApiRequest<T> extends JsonRequest<T> {
  private final Class<T> responseClass;
  private final Gson parser;

  public ApiRequest(int method, String url, String tag, Response.Listener<T> listener,
                    Response.ErrorListener errorListener, final Class<T> clazz) {
    super(method, url, tag, listener, errorListener);
    responseClass = clazz;
    parser = JsonUtils.createJsonMapper();
    // A 10 s timeout, one retry and a backoff multiplier of 1.0, so a request is tried at most
    // twice.
    setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
  }

  /**
   * Keeps the original error for its message and carries the parsed error body, which is null when
   * there was no body or it could not be parsed.
   */
  public static class ErrorAwareVolleyError extends VolleyError {
    private final VolleyError original;
    private final com.midanor.building.model.ErrorResponse errorResponse;

    public ErrorAwareVolleyError(VolleyError original, com.midanor.building.model.ErrorResponse errorResponse) {
      super(original.networkResponse);
      this.original = original;
      this.errorResponse = errorResponse;
    }

    public com.midanor.building.model.ErrorResponse getErrorResponse() {
      return errorResponse;
    }

    @Override
    public String getLocalizedMessage() {
      return original.getLocalizedMessage();
    }
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError) {
    com.midanor.building.model.ErrorResponse errorResponse = null;
    // Only a failure with a response body can hold an error document, so a failure without one
    // leaves errorResponse null.
    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
      try {
        String json = new String(volleyError.networkResponse.data, "utf-8");
        errorResponse = JsonUtils.parseErrorResponse(json);
      } catch (IOException e) {
        // The parse failure is only logged, so the caller still gets the wrapped error.
        Logger.error(this, e, "failed to parse error response");
      }
    }
    // A null input is replaced by VolleyError("unknown") so the wrapper's constructor never
    // dereferences null.
    return super.parseNetworkError(new ErrorAwareVolleyError(volleyError != null ? volleyError : new VolleyError("unknown"), errorResponse));
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    try {
      // The charset comes from the Content-Type header, falling back to UTF-8.
      String payload = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      Logger.debug(this, "response: url %s, %s, %d", getUrl(), this, response.statusCode);
      Logger.debug(this, "response: payload %s", payload);
      T payloadObject = parser.fromJson(payload, responseClass);

      // List responses carry the total item count in a header
      try {
        // Example: a class named OrderListResponse with header X-Total-Count: 42 gets
        // setTotal(42L). It needs a public setTotal(Long), because getMethod matches the boxed
        // type exactly. Any failure here is logged and the parsed body is still returned.
        if (responseClass.getSimpleName().endsWith("ListResponse")) {
          if (response.headers != null) {
            String totalCountHeader = response.headers.get("X-Total-Count");
            if (totalCountHeader != null) {
              java.lang.reflect.Method setTotal = responseClass.getMethod("setTotal", Long.class);
              setTotal.invoke(payloadObject, Long.valueOf(totalCountHeader));
            }
          }
        }
      } catch (Exception e) {
        Logger.error(this, e, "Failed to handle X-Total-Count header");
      }

      return Response.success(payloadObject, HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
      Logger.error(this, e, "Failed to parse request: " + this);
      return Response.error(new ParseError(e));
    }
  }
}
