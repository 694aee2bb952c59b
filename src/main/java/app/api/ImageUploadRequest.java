/*
 * Multipart image upload that takes its bytes from a content Uri through the app's
 * ContentResolver. MultipartRequest writes the body around the stream from openStream, while this
 * class supplies the headers.
 */
package app.api;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.support.Logger;

import com.android.volley.Response;

@SuppressWarnings("rawtypes")
class ImageUploadRequest extends MultipartRequest {

	final ApiClient client;

	final Map headers;

	final Uri uri;

	@SuppressWarnings("unchecked")
	ImageUploadRequest(ApiClient client, int method, String url,
			Response.Listener listener, Response.ErrorListener errorListener,
			Class responseType, Map headers, Uri uri) {
		super(method, url, listener, errorListener, responseType);
		this.client = client;
		this.headers = headers;
		this.uri = uri;
	}

	/**
	 * A missing file is logged and yields null, which makes MultipartRequest.getBody return a null
	 * body.
	 */
	@Override
	protected InputStream openStream() {
		try {
			ContentResolver resolver = client.context.getContentResolver();
			return resolver.openInputStream(uri);
		} catch (FileNotFoundException e) {
			Logger.e(this, e, "Failed to open uri: " + uri);
			return null;
		}
	}

	/**
	 * Adds only the token, User-agent and Accept, not the common JSON Content-Type, so the
	 * multipart type with its boundary comes from getBodyContentType.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map getHeaders() {
		String token = client.prefs.getToken();
		if (!TextUtils.isEmpty(token)) {
			headers.put("token", token);
		}
		headers.put("User-agent", client.userAgent);
		headers.put("Accept", "application/json");
		return headers;
	}

	/**
	 * No form fields are supplied; the whole body comes from getBody.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Map getParams() {
		return new HashMap();
	}

}
