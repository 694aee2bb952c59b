package app.ble.protocol;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for all BLE commands, providing common functionality for
 * command lifecycle management, dispatching, and synchronization.
 */
public class BleCommand implements Serializable {

    private static final String tag = PrefixedNameUtil.forClass(BleCommand.class);

    // Command lifecycle state
    private final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * The latch has a count of one and is released by the first finish(); later calls have no
     * further effect.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    
    // Command identification and metadata
    private final String uniqueKey;
    /**
     * One counter is shared by all command classes, and ids start at 1.
     */
    private static volatile long idCounter = 1L;

    // Command dispatching and execution
    private Dispatcher dispatcher;
    private EventId frame;
    private NamedValue response;
    
    /**
     * Creates a new BLE command with a unique identifier.
     */
    public BleCommand() {
        // The key looks like "7:BleCommand" for the seventh id. equals and hashCode use only this
        // key.
        this.uniqueKey = allocateId() + ":" + getClass().getSimpleName();
    }

    /**
     * Generates a unique identifier for this command.
     * 
     * @return A unique long identifier
     */
    protected long allocateId() {
        synchronized (BleCommand.class) {
            return idCounter++;
        }
    }
    
    /**
     * Gets the response received for this command.
     * 
     * @return The response value or null if no response received
     */
    public NamedValue getResponse() {
        return response;
    }

    /**
     * The state the dispatcher has moved this command to, which is the response it recorded.
     */
    public NamedValue getState() {
        return response;
    }
    
    /**
     * Sets the dispatcher responsible for executing this command.
     * 
     * @param dispatcher The dispatcher to use
     */
    protected void setDispatcher(Dispatcher<? extends BleCommand> dispatcher) {
        // This must be set before dispatch or send, because both call through it.
        this.dispatcher = dispatcher;
    }

    /**
     * Associates this command with a specific frame type.
     * 
     * @param frame The frame type to use
     */
    void setFrame(EventId frame) {
        this.frame = frame;
    }

    /**
     * Sets the command response.
     * 
     * @param response The response value
     */
    public void setResponse(NamedValue response) {
        this.response = response;
    }
    
    /**
     * Compares this command to another object based on the unique key.
     * 
     * @param obj The object to compare with
     * @return true if the objects are equal, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Classes must match exactly, so a subclass instance never equals a parent instance with
        // the same key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BleCommand other = (BleCommand) obj;
        return this.uniqueKey.equals(other.uniqueKey);
    }

    /**
     * Dispatches this command with the specified frame.
     * 
     * @param frame The frame to use for dispatching
     * @return true if dispatch was successful, false otherwise
     */
    public boolean dispatch(EventId frame) {
        return dispatcher.dispatch(frame, this);
    }

    /**
     * Marks this command as finished and releases any waiting threads.
     */
    protected void finish() {
        // The flag is set before the latch opens, so a thread released by the latch sees
        // isFinished() as true.
        this.finished.set(true);
        latch.countDown();
    }

    /**
     * Sends this command using the dispatcher.
     * 
     * @param frame The frame to use for sending
     * @throws TransitionException if a protocol error occurs
     */
    public void send(EventId frame) throws TransitionException {
        dispatcher.send(frame, this);
    }

    /**
     * Gets the hash code for this command based on its unique key.
     * 
     * @return The hash code
     */
    @Override
    public int hashCode() {
        // This is consistent with equals, since both use only uniqueKey.
        return this.uniqueKey.hashCode();
    }
    
    /**
     * Checks if this command has been finished.
     * 
     * @return true if finished, false otherwise
     */
    public boolean isFinished() {
        return finished.get();
    }
    
    /**
     * Gets a string representation of this command.
     * 
     * @return The unique key of this command
     */
    @Override
    public String toString() {
        return uniqueKey;
    }
}
