/*
 * Implements ErrorListener by passing each error unchanged to CoreApi.reportErrorInfo.
 */
package bridge;

import app.connect.CoreApi;
import common.ErrorInfo;
import listener.ErrorListener;

public class EventForwarder implements ErrorListener {

    private CoreApi api;

    public EventForwarder(CoreApi api) {
        this.api = api;
    }

    @Override
    public void forwardError(ErrorInfo error) {
        api.reportErrorInfo(error);
    }
}
