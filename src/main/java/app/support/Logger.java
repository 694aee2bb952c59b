/*
 * Static wrappers over android.util.Log. The tag comes from tag(caller), and a message goes
 * through String.format only when arguments are given. reportError also queues a line on
 * LogglyLogger's single-thread executor for the remote log.
 */
package app.support;

import android.util.Log;

/**
 * Device log with a tag taken from the caller (its class); reportError also sends the line to the
 * remote log.
 */
public class Logger {

    public static void d(Object caller, String format, Object... args) {
        Log.d(tag(caller), format(format, args));
    }

    public static void debug(Object caller, String format, Object... args) {
        d(caller, format, args);
    }

    public static void info(Object caller, String message) {
        Log.i(tag(caller), message);
    }

    public static void e(Object caller, Throwable error, String format, Object... args) {
        Log.e(tag(caller), format(format, args), error);
    }

    public static void error(Object caller, Throwable error, String format, Object... args) {
        e(caller, error, format, args);
    }

    public static void reportError(Object caller, Throwable error, String message) {
        e(caller, error, "%s", message);
        // The remote line is the tag, ":E " and the message, then ", " and the error's text when
        // there is an error, e.g. "Foo:E failed, java.io.IOException: x".
        LogglyLogger.executor.execute(new DispatchRunnable(tag(caller) + ":E " + message
                + (error != null ? ", " + error : ""), LogglyLogger.INSTANCE));
    }

    static String tag(Object caller) {
        if (caller == null) {
            return "MIDANOR";
        }
        Class<?> type = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        // Anonymous classes have an empty simple name, so their full name, such as "app.Foo$1", is
        // used instead.
        return type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is logged as it stands, so a '%' in a plain message is not
        // parsed; a null format becomes "null".
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
