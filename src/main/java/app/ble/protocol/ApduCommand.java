package app.ble.protocol;

/**
 * A request for one of the key's tags, named by its tag number (AccessProtocolLayer.transceive).
 */
public class ApduCommand extends ByteArrayKey {

    public ApduCommand(byte[] tagNumber) {
        super(tagNumber);
    }
}
