/*
 * String request for bodyless calls such as deletes and booking checks. The reply stays a raw
 * String, and getHeaders adds the common headers to its own map each time it is asked.
 */
package app.api;

import java.util.Map;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

class AuthorizedStringRequest extends StringRequest {

	final ApiClient client;
	final Map<String, String> headers;

	AuthorizedStringRequest(ApiClient client, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			Map<String, String> headers) {
		super(method, url, listener, errorListener);
		this.client = client;
		this.headers = headers;
	}

	@Override
	public Map<String, String> getHeaders() {
		client.addCommonHeaders(headers);
		return headers;
	}

}
