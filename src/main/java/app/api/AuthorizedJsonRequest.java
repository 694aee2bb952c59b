/*
 * JSON request with a typed response, used only for the login call from ApiClient.sendJsonBody.
 * Each getHeaders call adds the common headers into the map it was built with and returns that
 * same map.
 */
package app.api;

import java.util.Map;

import com.android.volley.Response;

@SuppressWarnings("rawtypes")
class AuthorizedJsonRequest extends ApiRequest {

	final ApiClient client;
	final Map headers;

	AuthorizedJsonRequest(ApiClient client, int method, String url, String jsonRequest, Response.Listener listener,
			Response.ErrorListener errorListener, Class responseType, Map headers) {
		super(method, url, jsonRequest, listener, errorListener, responseType);
		this.client = client;
		this.headers = headers;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map getHeaders() {
		client.addCommonHeaders(headers);
		return headers;
	}

}
