/*
 * Listener for completion of the two registration steps, each reporting its status.
 */
package listeners;

import sdk.BleLibException;

/** SDK events, see EventDispatcher. */
public interface ItemHandle extends ItemListener {
    void backendRegistrationStartDoneEvent(BleLibException status);

    void backendRegistrationFinishedDoneEvent(BleLibException status);
}
