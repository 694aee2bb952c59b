/*
 * Builds and queues calls to the residence REST API through a Volley queue. Each public endpoint
 * method formats a relative path. One of the send helpers then prefixes the base URL, copies
 * caller headers into a fresh map, wraps the caller's error listener in an AuthRetryListener and
 * passes a RequestFactory to enqueue, which logs and queues the first request. On HTTP 401 that
 * listener logs in once with stored credentials, saves the new token and user id in prefs and
 * rebuilds the request from the factory. Request classes read prefs when their headers are
 * fetched, so the rebuilt request carries the fresh token.
 */
package app.api;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.align.android.R;
import com.midanor.building.SmartBuildingApplication;
import com.midanor.building.model.AuthenticationResponse;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.Comment;
import com.midanor.building.model.CommentListResponse;
import com.midanor.building.model.Device;
import com.midanor.building.model.DeviceResponse;
import com.midanor.building.model.HomeResponse;
import com.midanor.building.model.ImageResponse;
import com.midanor.building.model.Reaction;
import com.midanor.building.model.Report;
import com.midanor.building.model.Residence;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.VehicleResponse;
import com.midanor.building.model.VisitorResponse;
import com.midanor.building.model.WorkOrderResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.building.ui.PreferencesStore;
import app.support.ActivityUtils;
import app.support.CredentialStore;
import app.support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class ApiClient {

	/**
	 * The base comes from the api.url system property, with a built-in default, and ends in %s so
	 * String.format can append a relative path. Paths go in as an argument, not as the format, so
	 * escapes already in them survive. For example, cancelBooking with id 42 has its own format
	 * turn %%20 into %20, giving booking/42?motive=Canceled%20by%20resident.
	 */
	private static final String API_URL = System.getProperty("api.url", "https://api.residence-app.example/") + "%s";
	private static final String API_IMAGE_URL = "image";
	private static final String API_AUTHENTICATE_URL = "authenticate";
	private static final String API_BUILDING_URL = "building/%s";
	private static final String API_HOME_URL = "home/user/%s/building/%s/residence/%s";
	private static final String API_ADD_USER_DEVICE_URL = "user/%s/device";
	private static final String API_GET_USER_DETAILS_URL = "user/%s";
	private static final String API_UPDATE_USER_PHOTO_URL = "user/%s/photo";
	private static final String API_CHANGE_PASSWORD_URL = "user/%s/changePassword";
	private static final String API_FORGOT_PASSWORD_URL = "forgotPassword";
	private static final String API_VISITOR_URL = "visitor";
	private static final String API_DELETE_VISITOR_URL = "visitor/%s";
	private static final String API_WORK_ORDER_URL = "work-order";
	private static final String API_DELETE_WORK_ORDER_URL = "work-order/%s";
	/**
	 * The session token goes into the query string as midanorToken, here and in the service
	 * booking path, besides the token header added by the request classes.
	 */
	private static final String API_AMENITY_BOOKING_URL = "amenity/%s/booking?midanorToken=%s";
	private static final String API_SERVICE_BOOKING_URL = "service/%s/booking?midanorToken=%s";
	private static final String API_ASSA_ABLOY_CONFIRM_URL = "device/%s/confirmAssaAbloyMobileAccessKeyEndpoint";
	private static final String API_SOLLAVIA_CONFIRM_URL = "device/%s/confirmSollaviaDeviceRegistration";
	private static final String API_ASSA_ABLOY_RENEW_URL = "device/%s/renewAssaAbloyMobileAccessKeyInvitationCode";
	private static final String API_BUILDING_COMMENT_URL = "comment/building/%s";
	private static final String API_BUILDING_COMMENT_DETAILS_URL = "comment/building/%s/%s";
	private static final String API_BUILDING_COMMENTS_URL = "comment/building/%s?itemType=%s&itemId=%s";
	private static final String API_BUILDING_COMMENT_REPORT_URL = "comment/building/%s/%s/report";
	private static final String API_BUILDING_COMMENT_REACTION_URL = "comment/building/%s/%s/reaction";
	private static final String API_IMAGE_DETAILS_URL = "image/%s";
	private static final String API_BOOKING_URL = "booking/%s?motive=Canceled%%20by%%20resident";
	private static final String API_CAR_REQUEST_URL = "car/%s/request";
	/**
	 * Computed once in the constructor and sent as User-agent on every request, including image
	 * uploads.
	 */
	final String userAgent;
	final Context context;
	final PreferencesStore prefs;
	/**
	 * Replaced in the constructor when robotium is true; shutdown stops whichever queue is held
	 * here.
	 */
	private RequestQueue requestQueue;

	/**
	 * A default Volley queue is always created first, because the robotium branch borrows its
	 * cache before stopping it. The user agent has the form name/version (brand model; Android
	 * sdk; Scale/N.00), where N is the pixel size of R.dimen.one_dp, so 3 gives Scale/3.00.
	 */
	@SuppressWarnings("unchecked")
	public ApiClient(Context context, boolean robotium) {
		super();
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
		if (robotium) {
			requestQueue = createRequestQueueAggressive(context);
		}
		prefs = SmartBuildingApplication.getInstance(context)
				.getSessionStore();
		userAgent = String.format(Locale.US, "%s/%s (%s %s; Android %s; Scale/%d.00)",
				ActivityUtils.getAppName(context),
				ActivityUtils.getVersionName(context), Build.BRAND,
				Build.MODEL, Build.VERSION.SDK_INT,
				context.getResources().getDimensionPixelSize(R.dimen.one_dp));
	}

	private PreferencesStore getPrefs() {
		return prefs;
	}

	/**
	 * Returns a queue with a single network thread, so requests run one after another, reusing the
	 * default queue's cache. It reads the requestQueue field, so it must run after that field
	 * holds the default queue; the local variable of the same name shadows the field only from its
	 * declaration on.
	 */
	private RequestQueue createRequestQueueAggressive(Context context) {
		Cache cache = requestQueue.getCache();
		// The default queue only lends its cache; its dispatchers are stopped so they do not leak.
		requestQueue.stop();
		Network network = new BasicNetwork(new HurlStack());
		RequestQueue requestQueue = new RequestQueue(cache, network, 1);
		requestQueue.start();
		return requestQueue;
	}

	/**
	 * Called from getHeaders of the Authorized request classes, so it runs when Volley asks for
	 * headers, not when the request is built, and the token reflects prefs at that moment. It
	 * writes into the given map, and the token header is added only when the stored token is
	 * non-empty. Accept-Language carries only the language code of the default locale, for example
	 * fr.
	 */
	final void addCommonHeaders(Map<String, String> headers) {
		String accessToken = prefs.getToken();
		boolean hasAccessToken = !TextUtils.isEmpty(accessToken);
		if (hasAccessToken) {
			headers.put("token", accessToken);
		}
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		headers.put("Accept-Language", Locale.getDefault().getLanguage());
		headers.put("User-agent", userAgent);
		headers.put("midanor-origin", context.getString(R.string.midanorOrigin));
		headers.put("midanor-origin-version",
				ActivityUtils.getVersionName(context));
		headers.put("midanor-origin-os", "Android");
		headers.put("midanor-origin-os-version", Build.VERSION.RELEASE);
	}

	private Map<String, String> newHeaderMap() {
		return new HashMap<String, String>();
	}

	/**
	 * Only changePassword uses this; when no user id is stored the header is left out.
	 */
	private void addUserIdHeader(Map<String, String> headers) {
		String userId = getPrefs().getUserId();
		if (!TextUtils.isEmpty(userId)) {
			headers.put("userId", userId);
		}
	}

	/**
	 * Same flow as sendJsonRequest, but builds a multipart ImageUploadRequest that reads the image
	 * from the given content Uri; headers passed here are merged with the ones ImageUploadRequest
	 * adds itself.
	 */
	private <T> Request<T> uploadFile(Map<String, String> headers, Uri uri,
			String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Class<T> responseType) {
		String fullUrl = String.format(API_URL, url);
		Map<String, String> allHeaders = newHeaderMap();
		if (headers != null) {
			allHeaders.putAll(headers);
		}
		AuthRetryListener retryListener = new AuthRetryListener(context,
				getPrefs(), this, errorListener);
		return enqueue(requestErrorListener -> newUploadRequest(fullUrl, listener, responseType,
				allHeaders, uri, requestErrorListener), retryListener);
	}

	/**
	 * The factory is stored on the retry listener before the first request is made, because a 401
	 * on that request rebuilds it from the factory. Only the first request is returned; a retried
	 * request is a new object added by the listener, so callers holding this return value do not
	 * see it.
	 */
	private <T> Request<T> enqueue(RequestFactory<T> factory,
			AuthRetryListener retryListener) {
		retryListener.setPendingRequest(factory);
		Request<T> request = factory.create(retryListener);
		logCurl(request);
		return requestQueue.add(request);
	}

	/**
	 * Default path for endpoints with a JSON response: the body, if any, is sent as given and the
	 * reply is parsed into responseType by AuthorizedRequest.
	 */
	private <T> Request<T> sendJsonRequest(final int method,
			Map<String, String> headers, String body, String url,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			Class<T> responseType) {
		String fullUrl = String.format(API_URL, url);
		Map<String, String> allHeaders = newHeaderMap();
		if (headers != null) {
			allHeaders.putAll(headers);
		}
		AuthRetryListener retryListener = new AuthRetryListener(context,
				getPrefs(), this, errorListener);
		return enqueue(requestErrorListener -> newJsonRequest(method, fullUrl, body, listener,
				responseType, allHeaders, requestErrorListener), retryListener);
	}

	/**
	 * Bodyless request whose reply is handed back as a String through AuthorizedStringRequest;
	 * used for deletes, image details and booking checks.
	 */
	private Request<String> sendStringRequest(int method,
			Map<String, String> headers, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		String fullUrl = String.format(API_URL, url);
		Map<String, String> allHeaders = newHeaderMap();
		if (headers != null) {
			allHeaders.putAll(headers);
		}
		AuthRetryListener retryListener = new AuthRetryListener(context,
				getPrefs(), this, errorListener);
		return enqueue(requestErrorListener -> newStringRequest(method, fullUrl, listener, allHeaders,
				requestErrorListener), retryListener);
	}

	/**
	 * Like sendStringRequest but sends a body through AuthorizedRawRequest, which also returns the
	 * reply as a plain String.
	 */
	private Request<String> sendStringRequestWithHeaders(int method,
			Map<String, String> headers, String body, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		String fullUrl = String.format(API_URL, url);
		Map<String, String> allHeaders = newHeaderMap();
		if (headers != null) {
			allHeaders.putAll(headers);
		}
		AuthRetryListener retryListener = new AuthRetryListener(context,
				getPrefs(), this, errorListener);
		return enqueue(requestErrorListener -> newRawRequest(method, fullUrl, body, listener, allHeaders,
				requestErrorListener), retryListener);
	}

	private Request<String> newStringRequest(int method, String url,
			Response.Listener<String> listener, Map<String, String> headers,
			Response.ErrorListener errorListener) {
		return new AuthorizedStringRequest(this, method, url, listener,
				errorListener, headers);
	}

	@SuppressWarnings("unchecked")
	private <T> MultipartRequest<T> newUploadRequest(String url,
			Response.Listener<T> listener, Class<T> responseType,
			Map<String, String> headers, Uri uri, Response.ErrorListener retryListener) {
		return new ImageUploadRequest(this, Method.POST, url, listener,
				retryListener, responseType, headers, uri);
	}

	@SuppressWarnings("unchecked")
	private <T> Request<T> newJsonRequest(int method, String url, String body,
			final Response.Listener<T> listener, Class<T> responseType,
			final Map<String, String> headers, final Response.ErrorListener errorListener) {
		return new AuthorizedRequest(this, method, url, body, listener,
				errorListener, responseType, headers);
	}

	private Request<String> newRawRequest(int method, String url, String body,
			final Response.Listener<String> listener,
			final Map<String, String> headers, final Response.ErrorListener errorListener) {
		return new AuthorizedRawRequest(this, method, url, body, listener,
				errorListener, headers);
	}

	/**
	 * Only sendJsonBody uses this, so requests built here skip the 401 retry.
	 */
	private <T> AuthorizedJsonRequest newAuthorizedJsonRequest( int method, String url, String body,
			final Response.Listener<T> listener, Class<T> responseType,
			final Map<String, String> headers, final Response.ErrorListener errorListener) {
		return new AuthorizedJsonRequest(this, method, url, body, listener,
				errorListener, responseType, headers);
	}

	/**
	 * Public entry for a GET on any relative path, parsed into responseType, with the usual retry
	 * on 401.
	 */
	public <T> Request<T> get(String url, Class<T> responseType,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		return sendJsonRequest(Method.GET, null, null, url, listener,
				errorListener, responseType);
	}

	/**
	 * Cancels everything queued, then stops the dispatcher threads; nothing in this class starts
	 * the queue again.
	 */
	public void shutdown() {
		cancelPending();
		requestQueue.stop();
	}

	/**
	 * Match-all filter for cancelPending, so every request queued in this client at that moment is
	 * cancelled, retried ones included.
	 */
	private static boolean acceptAll(Request<?> request) {
		return true;
	}

	public void cancelPending() {
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				return acceptAll(request);
			}

		});
	}

	/**
	 * Posts the image as multipart form data to the image path and parses the reply as
	 * ImageResponse.
	 */
	public void uploadImage(Uri uri, Response.Listener<ImageResponse> listener,
			final Response.ErrorListener errorListener) {
		uploadFile(null, uri, API_IMAGE_URL, listener, errorListener,
				ImageResponse.class);
	}

	/**
	 * The reply is passed on as a raw String rather than parsed.
	 */
	public void getImage(String imageId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequest(Method.GET, null,
				String.format(API_IMAGE_DETAILS_URL, imageId), listener,
				errorListener);
	}

	/**
	 * The building id is read from BuildingHelper at call time, so the request follows whichever
	 * building is current then.
	 */
	public void getBuilding(Response.Listener<BuildingResponse> listener,
                            Response.ErrorListener errorListener) {
		sendJsonRequest(Method.GET, null, null, String.format(API_BUILDING_URL, app.support.BuildingHelper.getCurrentBuildingId(context)),
				listener, errorListener, BuildingResponse.class);
	}

	/**
	 * Needs a current residence. Without one, no request is sent and the error listener is called
	 * at once, on the calling thread, with a VolleyError wrapping an IllegalStateException.
	 * Example: user u1, building b2, residence r3 and stored device d4 give
	 * home/user/u1/building/b2/residence/r3?deviceId=d4; with no device id the query is left off.
	 */
	public void getHome(final Response.Listener<HomeResponse> listener,
			final Response.ErrorListener errorListener) {
		Residence residence = app.support.BuildingHelper.getCurrentResidence(context);
		if (residence != null) {
			String url = String.format(API_HOME_URL, getPrefs().getUserId(), app.support.BuildingHelper.getCurrentBuildingId(context),
					residence.getId());
			String deviceId = getPrefs().getDeviceId();
			if (!TextUtils.isEmpty(deviceId)) {
				url = url + "?deviceId=" + deviceId;
			}
			sendJsonRequest(Method.GET, null, null, url, listener,
					errorListener, HomeResponse.class);
		} else {
			VolleyError error = new VolleyError(new IllegalStateException());
			errorListener.onErrorResponse(error);
		}
	}

	/**
	 * Fetches the profile of the user id stored in prefs.
	 */
	public void getUser(Response.Listener<UserResponse> listener,
			Response.ErrorListener errorListener) {
		sendJsonRequest(Method.GET, null, null, String.format(
				API_GET_USER_DETAILS_URL, getPrefs().getUserId()), listener,
				errorListener, UserResponse.class);
	}

	/**
	 * Sends email, password and limitForResident=true as a JSON body. It goes through
	 * sendJsonBody, not the retry wrapper, so a 401 here reaches errorListener directly; this
	 * keeps AuthRetryListener from looping when it calls this method. Returns null when the JSON
	 * cannot be built, and errorListener then gets the invalid_request_data message synchronously.
	 */
	public Request<AuthenticationResponse> authenticate(String username,
			String password,
			Response.Listener<AuthenticationResponse> listener,
			Response.ErrorListener errorListener) {
		Request<AuthenticationResponse> request = null;
		JSONObject credentials = new JSONObject();
		try {
			credentials.put("email", username);
			credentials.put("password", password);
			credentials.put("limitForResident", true);
			String body = credentials.toString();
			request = sendJsonBody(Method.POST, null, body,
					API_AUTHENTICATE_URL, listener, errorListener,
					AuthenticationResponse.class);
		} catch (JSONException e) {
			VolleyError error = new VolleyError(
					context.getString(R.string.invalid_request_data));
			errorListener.onErrorResponse(error);
		}

		return request;
	}

	/**
	 * Same header and URL handling as sendJsonRequest, but the caller's error listener is attached
	 * directly, with no AuthRetryListener and no factory.
	 */
	@SuppressWarnings("unchecked")
	private <T> Request<T> sendJsonBody(int method,
			Map<String, String> headers, String body, String url,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			Class<T> responseType) {
		url = String.format(API_URL, url);
		Map<String, String> allHeaders = newHeaderMap();
		if (headers != null) {
			allHeaders.putAll(headers);
		}
		final Request<T> request = newAuthorizedJsonRequest(
                method, url, body, listener, responseType, allHeaders,
                errorListener);
		logCurl(request);
		return requestQueue.add(request);
	}

	/**
	 * Registers a device for the stored user; the body is passed through unchanged.
	 */
	public void addUserDevice(String body,
			final Response.Listener<DeviceResponse> listener,
			final Response.ErrorListener errorListener) {
		sendJsonRequest(Method.POST, null, body, String.format(
				API_ADD_USER_DEVICE_URL, getPrefs().getUserId()), listener,
				errorListener, DeviceResponse.class);
	}

	/**
	 * Sends data as is and returns the reply as a String; a token header is added only if one is
	 * stored.
	 */
	public void forgotPassword(String data,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequestWithHeaders(Method.POST, null, data,
				API_FORGOT_PASSWORD_URL, listener, errorListener);
	}

	/**
	 * The user id goes both in the path and, when stored, in a userId header.
	 */
	public void changePassword(String json,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		String url = String.format(API_CHANGE_PASSWORD_URL, getPrefs()
				.getUserId());

		Map<String, String> headers = newHeaderMap();
		addUserIdHeader(headers);

		sendStringRequestWithHeaders(Method.PATCH, headers, json, url, listener,
				errorListener);
	}

	/**
	 * Same multipart upload as uploadImage, sent to the stored user's photo path, with the reply
	 * parsed as a UserResponse.
	 */
	public void updateUserPhoto(Uri uri,
			Response.Listener<UserResponse> listener,
			final Response.ErrorListener errorListener) {
		uploadFile(null, uri,
				String.format(API_UPDATE_USER_PHOTO_URL, getPrefs()
						.getUserId()), listener, errorListener,
				UserResponse.class);
	}

	/**
	 * This and the two confirm methods below send a bodyless PATCH on a device path built from
	 * device.getId() and parse a DeviceResponse.
	 */
	public void renewDeviceAccessKey(Device device,
			Response.Listener<DeviceResponse> listener,
			Response.ErrorListener errorListener) {
		String url = String.format(API_ASSA_ABLOY_RENEW_URL, device.getId());
		sendJsonRequest(Method.PATCH, (Map<String, String>) null, null, url,
				listener, errorListener, DeviceResponse.class);
	}

	public void confirmAssaAbloyDevice(Device device,
			Response.Listener<DeviceResponse> listener,
			Response.ErrorListener errorListener) {
		String url = String.format(API_ASSA_ABLOY_CONFIRM_URL, device.getId());
		sendJsonRequest(Method.PATCH, (Map<String, String>) null, null, url,
				listener, errorListener, DeviceResponse.class);
	}

	public void confirmSollaviaDevice(Device device,
			Response.Listener<DeviceResponse> listener,
			Response.ErrorListener errorListener) {
		String url = String.format(API_SOLLAVIA_CONFIRM_URL, device.getId());
		sendJsonRequest(Method.PATCH, (Map<String, String>) null, null, url,
				listener, errorListener, DeviceResponse.class);
	}

	/**
	 * itemType and itemId are inserted into the query as given; the building id comes from
	 * BuildingHelper at call time, as in the other comment methods.
	 */
	public void getComments(String itemType, String itemId,
                            Response.Listener<CommentListResponse> listener,
                            Response.ErrorListener errorListener) {
		sendJsonRequest(
				Method.GET,
				null,
				null,
				String.format(API_BUILDING_COMMENTS_URL, app.support.BuildingHelper.getCurrentBuildingId(context),
						itemType, itemId), listener, errorListener,
				CommentListResponse.class);
	}

	public void createComment(String body,
			final Response.Listener<Comment> listener,
			final Response.ErrorListener errorListener) {
		sendJsonRequest(Method.POST, null, body, String.format(
				API_BUILDING_COMMENT_URL, app.support.BuildingHelper.getCurrentBuildingId(context)), listener,
				errorListener, Comment.class);
	}

	/**
	 * The reply is returned as a raw String.
	 */
	public void deleteComment(String commentId,
			final Response.Listener<String> listener,
			final Response.ErrorListener errorListener) {
		sendStringRequest(
				Method.DELETE,
				null,
				String.format(API_BUILDING_COMMENT_DETAILS_URL, app.support.BuildingHelper.getCurrentBuildingId(context),
						commentId), listener, errorListener);
	}

	public void reportComment(String commentId, String body,
			final Response.Listener<Report> listener,
			final Response.ErrorListener errorListener) {
		sendJsonRequest(Method.POST, null, body, String.format(
				API_BUILDING_COMMENT_REPORT_URL,
				app.support.BuildingHelper.getCurrentBuildingId(context), commentId), listener,
				errorListener, Report.class);
	}

	public void addCommentReaction(String commentId, String body,
			final Response.Listener<Reaction> listener,
			final Response.ErrorListener errorListener) {
		sendJsonRequest(
				Method.POST,
				null,
				body,
				String.format(API_BUILDING_COMMENT_REACTION_URL,
						app.support.BuildingHelper.getCurrentBuildingId(context), commentId), listener, errorListener,
				Reaction.class);
	}

	/**
	 * Same path and body handling as addCommentReaction, sent with PATCH instead of POST.
	 */
	public void updateCommentReaction(String commentId, String body,
			final Response.Listener<Reaction> listener,
			final Response.ErrorListener errorListener) {
		sendJsonRequest(
				Method.PATCH,
				null,
				body,
				String.format(API_BUILDING_COMMENT_REACTION_URL,
						app.support.BuildingHelper.getCurrentBuildingId(context), commentId), listener, errorListener,
				Reaction.class);
	}

	/**
	 * Visitors and work orders below are created with POST and a parsed JSON reply, and deleted by
	 * id with a DELETE whose reply stays a String.
	 */
	public void createVisitor(String body,
			Response.Listener<VisitorResponse> listener,
			Response.ErrorListener errorListener) {
		sendJsonRequest(Method.POST, null, body, API_VISITOR_URL, listener,
				errorListener, VisitorResponse.class);
	}

	public void deleteVisitor(String visitorId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequest(Method.DELETE, null,
				String.format(API_DELETE_VISITOR_URL, visitorId), listener,
				errorListener);
	}

	public void createWorkOrder(String body,
			Response.Listener<WorkOrderResponse> listener,
			Response.ErrorListener errorListener) {
		sendJsonRequest(Method.POST, null, body, API_WORK_ORDER_URL, listener,
				errorListener, WorkOrderResponse.class);
	}

	public void deleteWorkOrder(String workOrderId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequest(Method.DELETE, null,
				String.format(API_DELETE_WORK_ORDER_URL, workOrderId), listener,
				errorListener);
	}

	/**
	 * The booking check reply is not parsed; callers get the raw String.
	 */
	public void checkAmenityBooking(String amenityId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequest(Method.GET, null, String.format(
				API_AMENITY_BOOKING_URL, amenityId, getPrefs().getToken()),
				listener, errorListener);
	}

	public void checkServiceBooking(String serviceId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequest(Method.GET, null, String.format(
				API_SERVICE_BOOKING_URL, serviceId, getPrefs().getToken()),
				listener, errorListener);
	}

	/**
	 * The cancellation motive is fixed in the query string; only the booking id varies.
	 */
	public void cancelBooking(String bookingId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		sendStringRequest(Method.DELETE, null,
				String.format(API_BOOKING_URL, bookingId), listener,
				errorListener);
	}

	/**
	 * POST with no body; the car id is only in the path.
	 */
	public void requestCar(String carId,
			Response.Listener<VehicleResponse> listener, Response.ErrorListener errorListener) {
		sendJsonRequest(Method.POST, null, null, String.format(
				API_CAR_REQUEST_URL, carId), listener,
				errorListener, VehicleResponse.class);
	}

	/**
	 * Writes a curl-style debug line with method, headers and URL. Only GET, POST, PUT and DELETE
	 * get a name; PATCH and others give -X "". Calling getBody and getHeaders here has effects:
	 * getHeaders fills the request's header map through addCommonHeaders. For multipart uploads,
	 * getBody reads the whole image, which Volley reads again when sending.
	 */
	private static void logCurl(Request<?> request) {
		StringBuilder curl = new StringBuilder();

		curl.append(">> HTTP(S) request: curl ");

		String command = "";
		switch (request.getMethod()) {
		case Method.GET:
			command = "GET";
			break;
		case Method.POST:
			command = "POST";
			break;
		case Method.PUT:
			command = "PUT";
			break;
		case Method.DELETE:
			command = "DELETE";
			break;
		}
		curl.append("-X \"").append(command).append("\"");

		try {
			if (request.getBody() != null) {
				curl.append(" -D ");

				// Bodies may carry credentials, so only a placeholder is logged.
				curl.append("'").append("<redacted>").append("'");
			}

			// The token header value is replaced by a placeholder; all other headers are logged as
			// they are.
			for (String headerName : request.getHeaders().keySet()) {
				String headerValue = "token".equals(headerName) ? "<redacted>"
						: request.getHeaders().get(headerName);
				curl.append(" -H '").append(headerName).append(": ")
						.append(headerValue)
						.append("'");
			}

			curl.append(" \"").append(request.getUrl()).append("\"");

			Logger.d(ApiClient.class,  curl.toString());
		} catch (AuthFailureError e) {
			Logger.e(ApiClient.class, e, "Unable to get body of response or headers for curl logging");
		} catch (Throwable t) {
			// Logging failures are ignored.
		}
	}

	/**
	 * Builds a fresh request bound to the given error listener; enqueue uses it for the first
	 * attempt and AuthRetryListener for the single retry.
	 */
	interface RequestFactory<T> {
		Request<T> create(Response.ErrorListener errorListener);
	}

	/**
	 * Re-authenticates once with the stored credentials on HTTP 401 and then
	 * sends the pending request again.
	 */
	private static class AuthRetryListener implements Response.ErrorListener,
			Response.Listener<AuthenticationResponse> {

		private final Context context;
		private final PreferencesStore prefs;
		private final ApiClient client;
		private final Response.ErrorListener listener;
		/**
		 * Set after the first 401 starts a login; from then on errors that reach this listener,
		 * such as a failed login, go to the caller. The retried request reports its errors to the
		 * caller directly.
		 */
		private boolean retried;
		/**
		 * Set by enqueue before the first request is created; it stays null only if enqueue has
		 * not run.
		 */
		private RequestFactory pendingRequest;

		public AuthRetryListener(Context context, PreferencesStore prefs,
				ApiClient client, Response.ErrorListener listener) {
			super();
			this.context = context;
			this.prefs = prefs;
			this.client = client;
			this.listener = listener;
		}

		/**
		 * Called when the new login succeeds. Stores the new token and user id, then queues a
		 * request rebuilt from the factory with the caller's error listener rather than this one,
		 * so the retry cannot start another login.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(AuthenticationResponse response) {
			String token = response.getToken();
			String userId = response.getUserId();
			prefs.saveString("token", token);
			prefs.saveString("userId", userId);
			if (pendingRequest != null) {
				client.requestQueue.add(pendingRequest.create(listener));
			}
		}

		public void setPendingRequest(RequestFactory requestFactory) {
			this.pendingRequest = requestFactory;
		}

		/**
		 * Only the first error carrying an HTTP 401 status starts a login; errors without a
		 * network response and any other status pass straight to the caller. Trace: 401, then
		 * authenticate(this, this) and retried = true; a failing login then comes back here and is
		 * forwarded.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			if (!retried) {
				NetworkResponse networkResponse = error.networkResponse;
				if (networkResponse != null) {
					int statusCode = networkResponse.statusCode;
					if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						String username = CredentialStore.loadCredential(context,
								"email");
						String password = CredentialStore.loadCredential(context,
								"password");
						client.authenticate(username, password, this, this);
						retried = true;
						return;
					}
				}
			}

			listener.onErrorResponse(error);
		}

	};

}
