package app.ble.protocol;

/**
 * Told when an event has no transition from a command's state; it logs the refusal.
 */
public class DefaultErrorHandler implements Callback {
    private final Logger log = LoggerFactory.getLogger(DefaultErrorHandler.class);

    public void onUnhandled(EventId event, NamedValue state) {
        log.logNotice("No transition on " + event + " from " + state);
    }
}
