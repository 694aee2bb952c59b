package app.ble.protocol;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

/**
 * Hands a door reader's APDUs to the HCE side of the stack: a SELECT starts an HceStackCoordinator
 * for the version it announces, and the result is processed when the reader goes.
 */
public class HceApduService extends HostApduService {
    /** ISO 7816 status word "no precise diagnosis". */
    private static final byte[] NO_PRECISE_DIAGNOSIS = {(byte) 0x6F, (byte) 0x00};
    private HceStackCoordinator coordinator;

    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle extras) {
        try {
            if (apdu.length > 1 && apdu[0] == 0x00 && apdu[1] == (byte) 0xA4) {
                StackVersionDetector.StackVersion version = new StackVersionDetector().detectStackVersion(apdu);
                coordinator = new HceStackCoordinator(version);
                return version.getSelectResponse();
            }
            return coordinator.transceive(apdu);
        } catch (RuntimeException e) {
            return NO_PRECISE_DIAGNOSIS;
        }
    }

    @Override
    public void onDeactivated(int reason) {
        if (coordinator != null) {
            coordinator.process();
        }
    }
}
