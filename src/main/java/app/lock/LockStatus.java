package app.lock;

/**
 * A reader's LC message about the door: byte 0 version, byte 1 the command it answers (1 = open),
 * byte 2 the result (1 = done).
 */
public class LockStatus {
    private final byte[] message;

    public LockStatus(byte[] message) {
        this.message = message;
    }

    public boolean isUnlocked() {
        return message != null && message.length >= 3 && message[1] == 1 && message[2] == 1;
    }
}
