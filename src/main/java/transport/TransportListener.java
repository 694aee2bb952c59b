package transport;

/** Registered per transport with the core. */
public interface TransportListener {
}
