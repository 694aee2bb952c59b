/*
 * Declares the events an RF library reports to the plugin: library state changes, reads and writes
 * on a service with their request id, service enable and disable, and disconnection;
 * onWriteRequest alone returns a boolean answer.
 */
package core;

import java.util.UUID;
import transport.AppIdMode;

/** Events of an RF library (BLE GATT server) towards the plugin. */
public interface LibCallback {
    void onLibStateChanged(LibSource source, LibState state);

    boolean onWriteRequest(LibSource source, long id, AppIdMode mode, UUID requestId);

    void onDataWritten(LibSource source, long id, AppIdMode mode, byte[] data, UUID requestId);

    void onDataRead(LibSource source, long id, AppIdMode mode, byte[] data, UUID requestId);

    void onServiceEnabled(LibSource source, long id, AppIdMode mode);

    void onServiceDisabled(LibSource source, long id, AppIdMode mode);

    void onDisconnected(LibSource source, UUID service);
}
