package app.support;

import android.text.TextUtils;

import com.midanor.building.model.ErrorResponse;

import l5.e_2;
import l5.f_2;
import l5.t_2;

public class JsonUtils {

    public static ErrorResponse parseErrorResponse(final String data) {
        try {
            e_2 mapper = new e_2();
            return mapper.h(data, ErrorResponse.class);
        } catch (t_2 ex) {
            Logger.e(JsonUtils.class, ex, "failed to parse error response");
        }
        return null;
    }

    public static e_2 createJsonMapper() {
        return new f_2().b();
    }

    public static <T> T parseJsonOrNull(final e_2 mapper, final String json, final Class<T> valueType) {
        BuildingHelper.assertNotMainThread();
        return TextUtils.isEmpty(json) ? null : mapper.h(json, valueType);
    }
}
