package app.ble.protocol;

import app.ble.session.Key;

class KeyUtils {

    /** Gives the key the readable flag tag (0x10) when the job's options ask for it (value 1). */
    static void applyConfig(Key key, int options) {
        TagMapCodec.addReadableTag(key, options);
    }
}
