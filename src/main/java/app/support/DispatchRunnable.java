/*
 * Defers one log dispatch: run() passes the stored tag and listener to LogglyLogger.INSTANCE's
 * logger, on whichever thread executes it.
 */
package app.support;

public final class DispatchRunnable implements Runnable {
    final String tag;
    final LogglyLogger listener;

    public DispatchRunnable(String tag, LogglyLogger loggerListener) {
        this.tag = tag;
        this.listener = loggerListener;
    }

    @Override
    public final void run() {
        LogglyLogger.INSTANCE.getLogger().log(tag, listener);
    }
}
