/*
 * Creates one logger per class that writes to Android logcat, tagged with the name
 * PrefixedNameUtil gives for that class.
 */
package app.ble.protocol;

import android.util.Log;

/**
 * Hands out loggers that write to logcat under the class's prefixed name.
 */
public class LoggerFactory {

    public static Logger getLogger(Class c) {
        final String tag = PrefixedNameUtil.forClass(c);
        return new Logger() {
            // String.valueOf turns a null message into the text "null"; logNotice writes at info
            // level, and reportError writes at error level without a throwable.
            public void logVerbose(String s) { Log.v(tag, String.valueOf(s)); }
            public void logDebug(String s) { Log.d(tag, String.valueOf(s)); }
            public void logNotice(String s) { Log.i(tag, String.valueOf(s)); }
            public void reportError(String s) { Log.e(tag, String.valueOf(s)); }
            public void logWarning(String s, Throwable e) { Log.w(tag, String.valueOf(s), e); }
            public void logError(String s, Throwable e) { Log.e(tag, String.valueOf(s), e); }
        };
    }
}
