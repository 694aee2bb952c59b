package listeners;

/** Common type of the SDK's event listeners. */
public interface ItemListener {
}
