package keys;

/**
 * Outcome of an opening: the lock's status byte and the encoded audit trail (null without one).
 */
public class KeyResult {
    private final byte status;
    private final String audit;

    public KeyResult(byte status, String audit) {
        this.status = status;
        this.audit = audit;
    }

    public int getStatus() {
        return status & 0xFF;
    }

    public String getAudit() {
        return audit;
    }

    @Override
    public String toString() {
        return "KeyResult{status=" + status + ", audit=" + audit + "}";
    }
}
