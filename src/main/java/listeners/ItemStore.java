/*
 * Listener for RF interface state changes and for activation or deactivation of an id in an app-id
 * mode on an interface.
 */
package listeners;

import core.LibState;
import sdk.EntryHolder;
import transport.AppIdMode;

/** SDK events, see EventDispatcher. */
public interface ItemStore extends ItemListener {
    void sdkRfInterfaceChangeEvent(EntryHolder holder, LibState state);

    void sdkActivatedEvent(long id, AppIdMode mode, EntryHolder holder);

    void sdkDeactivatedEvent(long id, AppIdMode mode, EntryHolder holder);
}
