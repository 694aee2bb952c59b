package app.ble.protocol;

/**
 * Logger whose methods all have empty bodies, so every message, error and throwable passed to it
 * is discarded without side effects.
 */
public class NoOpLogger implements Logger {
    @Override
    public void logError(String message, Throwable exception) {}

    @Override
    public void logWarning(String message, Throwable exception) {}

    @Override
    public void reportError(String error) {}

    @Override
    public void logDebug(String message) {}

    @Override
    public void logNotice(String message) {}

    @Override
    public void logVerbose(String message) {}
}
