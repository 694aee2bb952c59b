/*
 * Numbers LC messages with a counter that initCounter takes from the core, and passes each
 * numbered message to the core. The other methods each forward one core call and rethrow its
 * CommandException as LcMessageException, keeping the core's status.
 */
package lcmessage;

import app.connect.CommandException;
import app.connect.CoreApi;
import model.FileKey;
import model.LcMessage;
import model.MessageSource;
import model.MessageTarget;
import org.json.JSONArray;
import transport.TransportType;

/** Numbers reader messages and keeps them in the core's store until the backend has them. */
public class LcMessageStore {
    private final CoreApi core;
    /**
     * The last number handed out; if initCounter has not run, numbering starts from 0 and the
     * first message gets 1.
     */
    private int counter;

    public LcMessageStore(CoreApi core) {
        this.core = core;
    }

    public void initCounter() throws LcMessageException {
        try {
            counter = core.getRetryCount();
        } catch (CommandException e) {
            throw new LcMessageException(e.getStatus(), e);
        }
    }

    public int getCounter() {
        return counter;
    }

    public synchronized void storeMessage(MessageSource source, MessageTarget target, FileKey fileKey, long mobileAppId,
                                          String deviceName, TransportType transport, byte[] data) throws LcMessageException {
        try {
            // The message gets counter + 1, and counter advances only after the core accepts it,
            // so a failed call uses up no number.
            core.registerListener(new LcMessage(counter + 1, source, target, fileKey, mobileAppId, deviceName, transport, data));
            counter++;
            core.cancelCommand(transport);
        } catch (CommandException e) {
            throw new LcMessageException(e.getStatus(), e);
        }
    }

    /** The messages marked by markPending. */
    public JSONArray getPendingMessages() throws LcMessageException {
        try {
            return core.getLogEntries();
        } catch (CommandException e) {
            throw new LcMessageException(e.getStatus(), e);
        }
    }

    public void markPending() throws LcMessageException {
        try {
            // Passes the current counter value to the core as the mark.
            core.readRegister(counter);
        } catch (CommandException e) {
            throw new LcMessageException(e.getStatus(), e);
        }
    }

    public void clearPending() throws LcMessageException {
        try {
            core.getBatteryLevel();
        } catch (CommandException e) {
            throw new LcMessageException(e.getStatus(), e);
        }
    }
}
