/*
 * Listener for reader LC-message events (polling, a received message with its mode, an
 * added-message counter, a password request), each tagged with the RF interface.
 */
package listeners;

import model.EntryRecord;
import sdk.EntryHolder;

/** SDK events, see EventDispatcher. */
public interface ContentRequest extends ItemListener {
    void readerLcMessagePollingEvent(EntryRecord mode, EntryHolder holder);

    void readerLcMessageEvent(byte[] message, EntryRecord mode, EntryHolder holder);

    void readerAddedLcMessageEvent(int counter, EntryHolder holder);

    void readerPasswordRequestEvent(byte[] passwordHash, EntryHolder holder);
}
