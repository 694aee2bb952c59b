// Stand-in for the Loggly remote log client (com.github.tony19:loggly-client, not served): instead
// of sending each line to the Loggly service it writes it to the device log under the client's tag.
package com.github.tony19.loggly;

import android.util.Log;

public class LogglyClient {

    public interface Callback {
        void success();

        void failure(String error);
    }

    private final String tag;

    public LogglyClient(String tag) {
        this.tag = tag;
    }

    public boolean log(String message, Callback callback) {
        Log.i(tag, String.valueOf(message));
        callback.success();
        return true;
    }
}
