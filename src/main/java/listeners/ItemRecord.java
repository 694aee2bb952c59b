/*
 * Listener for a reader connection on an RF interface, with its status code.
 */
package listeners;

import sdk.EntryHolder;
import transport.AppIdMode;

/** SDK events, see EventDispatcher. */
public interface ItemRecord extends ItemListener {
    void readerConnectEvent(long readerId, AppIdMode mode, int connectionStatus, EntryHolder holder);
}
