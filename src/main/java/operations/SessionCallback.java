package operations;

/** Channel on which the backend sends the registration code. */
public enum SessionCallback {
    SMS, EMAIL, NONE
}
