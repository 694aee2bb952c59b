package app.ble.protocol;

/**
 * Connection state with a session key that can be reset.
 */
public final class ResettableState extends BaseState {
    
    /**
     * The session key.
     */
    public String sessionKey;
    
    /**
     * Clears the session key and the error.
     */
    public void reset() {
        // Other BaseState fields are left as they are.
        sessionKey = null;
        error = null;
    }
}
