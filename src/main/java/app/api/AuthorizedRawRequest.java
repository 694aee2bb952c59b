/*
 * Request that sends a body and hands the reply back as a plain String; used for password changes
 * and resets.
 */
package app.api;

import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

class AuthorizedRawRequest extends JsonRequest<String> {

	final ApiClient client;
	final Map headers;

	AuthorizedRawRequest(ApiClient client, int method, String url,
			String body, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map headers) {
		super(method, url, body, listener, errorListener);
		this.client = client;
		this.headers = headers;
	}

	/**
	 * Decodes the bytes with the platform default charset and derives cache entries from the
	 * response headers. No JSON parsing happens even though the class extends JsonRequest.
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = new String(response.data);
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map getHeaders() {
		client.addCommonHeaders(headers);
		return headers;
	}

}
