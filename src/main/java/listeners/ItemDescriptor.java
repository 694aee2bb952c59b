/*
 * Listener for backend sync start and finish, file changes, and completion of a remove-file
 * request; the completion events carry a status.
 */
package listeners;

import sdk.BleLibException;
import sdk.EntryInfo;

/** SDK events, see EventDispatcher. */
public interface ItemDescriptor extends ItemListener {
    void backendSynchronizeStartEvent();

    void backendSynchronizeDoneEvent(BleLibException status);

    void backendFileChangedEvent(EntryInfo file);

    void backendRequestRemoveFileDoneEvent(BleLibException status);
}
