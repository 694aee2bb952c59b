package sdk;

/** Outcome of an SDK call or event. */
public interface BleLibException {
    boolean isSuccess();
}
