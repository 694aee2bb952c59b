/*
 * Default request for JSON endpoints with a typed response, used on the retry path through
 * ApiClient.sendJsonRequest. getHeaders writes the common headers, with the current token, into
 * the map it holds and returns it.
 */
package app.api;

import java.util.Map;

import com.android.volley.Response;

@SuppressWarnings("rawtypes")
class AuthorizedRequest extends ApiRequest {

	final ApiClient client;
	final Map headers;

	AuthorizedRequest(ApiClient client, int method, String url,
			String jsonRequest, Response.Listener listener,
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
