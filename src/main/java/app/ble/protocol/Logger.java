package app.ble.protocol;

/**
 * Logging interface used by the BLE protocol classes.
 */
public interface Logger {

    /**
     * Logs a verbose debug statement.
     *
     * @param statement The statement to log.
     */
    void logVerbose(String statement);

    /**
     * Logs a debug statement.
     *
     * @param statement The statement to log.
     */
    void logDebug(String statement);

    /**
     * Logs an informational statement.
     *
     * @param statement The statement to log.
     */
    void logNotice(String statement);

    /**
     * Logs an error statement.
     *
     * @param statement The statement to log.
     */
    void reportError(String statement);

    /**
     * Like the other methods, this logs the statement, together with the throwable passed in.
     */
    void logWarning(String s, Throwable e);

    /**
     * Error-level counterpart of logWarning; it also takes a throwable.
     */
    void logError(String s, Throwable e);
}
