/*
 * Gson helpers for reading server JSON: an error-body parser that returns null on malformed input,
 * a default mapper factory, and a generic parser that maps empty text to null.
 */
package app.support;

import android.text.TextUtils;

import com.midanor.building.model.ErrorResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {

    public static ErrorResponse parseErrorResponse(final String data) {
        try {
            Gson mapper = new Gson();
            return mapper.fromJson(data, ErrorResponse.class);
        } catch (JsonSyntaxException ex) {
            Logger.e(JsonUtils.class, ex, "failed to parse error response");
        }
        return null;
    }

    public static Gson createJsonMapper() {
        return new GsonBuilder().create();
    }

    /**
     * BuildingHelper.assertNotMainThread runs before parsing. Malformed JSON throws
     * JsonSyntaxException here, unlike in parseErrorResponse.
     */
    public static <T> T parseJsonOrNull(final Gson mapper, final String json, final Class<T> valueType) {
        BuildingHelper.assertNotMainThread();
        return TextUtils.isEmpty(json) ? null : mapper.fromJson(json, valueType);
    }
}
